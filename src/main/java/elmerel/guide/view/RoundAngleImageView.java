/*
 * Clips each draw to a rounded rectangle covering the whole view, with corner radius mRadius, then
 * lets ImageView paint inside it. mRadius is 6 dp here and is protected so a subclass constructor
 * can overwrite it after this one runs.
 */
package elmerel.guide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is drawn with rounded corners.
 */
public class RoundAngleImageView extends ImageView {
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();
	protected float mRadius;

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 6 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(0, 0, getWidth(), getHeight());
		mPath.reset();
		mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
