/*
 * Fills a ViewFlipper with one single-line TextView per notice and lets its timer flip between
 * them. Each change is animated by a vertical slide lasting half a second.
 */
package elmerel.guide.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * One-line notice ticker: each notice slides up into view in turn, every 3 seconds while flipping.
 */
public class MarqueeView extends ViewFlipper {

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(3000);
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
	}

	private static Animation slide(float fromY, float toY) {
		// Offsets are fractions of the view's own height: the incoming view moves up from one
		// height below into place, and the outgoing one moves from its place to one height above.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(500);
		return animation;
	}

	public void startWithList(List<String> notices) {
		// Clears earlier notices, so a repeated call replaces the list instead of adding to it.
		removeAllViews();
		for (String notice : notices) {
			TextView text = new TextView(getContext());
			text.setText(notice);
			text.setSingleLine(true);
			text.setEllipsize(TextUtils.TruncateAt.END);
			text.setGravity(Gravity.CENTER_VERTICAL);
			addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		// One notice or none is left static, since there is nothing to flip to.
		if (notices.size() > 1) {
			startFlipping();
		}
	}
}
