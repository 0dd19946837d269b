/*
 * Lays a rounded red badge over a target view by putting a FrameLayout, holding the target and the
 * badge, in the target's place. The constructor does the swap at once, so the target must already
 * have a parent. Position and margins are read only when toggle shows the badge, so setters called
 * while it is visible apply on the next show.
 */
package elmerel.guide.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small count label laid over a corner of a target view. The target is moved into a FrameLayout
 * that takes its place and also holds the badge. Positions: 1 top left, 2 top right, 3 bottom
 * left, 4 bottom right, 5 centre. The badge starts hidden; toggle shows or hides it.
 */
public class BadgeView extends TextView {
	/**
	 * Kept so setBadgeBackgroundColor recolours the drawable already set as background.
	 */
	private final GradientDrawable mBackground = new GradientDrawable();
	private int mPosition = 2;
	private int mMarginHorizontal;
	private int mMarginVertical;

	public BadgeView(Context context, View target) {
		super(context);
		mBackground.setCornerRadius(8 * getResources().getDisplayMetrics().density);
		mBackground.setColor(Color.RED);
		setBackground(mBackground);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setGravity(Gravity.CENTER);
		setVisibility(View.GONE);
		ViewGroup parent = (ViewGroup) target.getParent();
		// Index and layout params are read before removal so the frame takes the target's exact
		// slot and size.
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(context);
		// The target fills the frame; the badge, added after it, is drawn on top.
		frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		frame.addView(this);
		parent.addView(frame, index, lp);
	}

	public void setBadgePosition(int position) {
		mPosition = position;
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		mMarginHorizontal = horizontal;
		mMarginVertical = vertical;
	}

	public void setBadgeBackgroundColor(int color) {
		mBackground.setColor(color);
	}

	public void toggle() {
		if (getVisibility() == View.VISIBLE) {
			setVisibility(View.GONE);
			return;
		}
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		switch (mPosition) {
		case 1:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case 3:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case 4:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case 5:
			lp.gravity = Gravity.CENTER;
			break;
		// Position 2 and any unknown value give top right.
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		}
		// The same margin applies to both sides on each axis, pushing the badge in from its edges.
		lp.setMargins(mMarginHorizontal, mMarginVertical, mMarginHorizontal, mMarginVertical);
		setLayoutParams(lp);
		setVisibility(View.VISIBLE);
	}
}
