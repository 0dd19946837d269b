package elmerel.guide.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rounded-corner image of the list rows (thumbnails, avatars), with smaller corners than
 * RoundAngleImageView.
 */
public class RoundAngleImageView1 extends RoundAngleImageView {

	public RoundAngleImageView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 4 * getResources().getDisplayMetrics().density;
	}
}
