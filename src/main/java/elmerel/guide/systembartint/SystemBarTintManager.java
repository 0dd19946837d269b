package elmerel.guide.systembartint;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the status bar of a window drawn under a translucent status bar
 * (FLAG_TRANSLUCENT_STATUS): a view of the status bar's height is laid over the top of the decor
 * view and painted with the tint colour.
 */
public class SystemBarTintManager {
	private View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decorViewGroup = (ViewGroup) activity.getWindow().getDecorView();
		mStatusBarTintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
		params.gravity = Gravity.TOP;
		mStatusBarTintView.setLayoutParams(params);
		mStatusBarTintView.setVisibility(View.GONE);
		decorViewGroup.addView(mStatusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setTintColor(int color) {
		mStatusBarTintView.setBackgroundColor(color);
	}

	private static int getStatusBarHeight(Resources res) {
		int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
	}
}
