package elmerel.guide.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A focusable PopupWindow around a content view, closed by a tap outside it. Builder creates the
 * window; showAtViewDown shows it below an anchor. Without a size it is as wide as the screen and
 * as high as its content.
 */
public class PopupWindowUtil {
	private View contentView;
	private int width;
	private int height;
	private PopupWindow popupWindow;

	public PopupWindowUtil(Activity activity, View contentView) {
		this(activity, contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public PopupWindowUtil(Activity activity, View contentView, int width, int height) {
		this.contentView = contentView;
		this.width = width;
		this.height = height;
	}

	public PopupWindowUtil Builder() {
		popupWindow = new PopupWindow(contentView, width, height, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		return this;
	}

	public PopupWindow showAtViewDown(View anchor, int xoff, int yoff) {
		if (popupWindow == null) {
			Builder();
		}
		popupWindow.showAsDropDown(anchor, xoff, yoff);
		return popupWindow;
	}

	public boolean isShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	public void Dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
}
