package elmerel.guide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dashed line through the middle of the view: vertical when the view is taller than wide,
 * horizontal otherwise (the stop line of a bus route row).
 */
public class DashedLineView extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	public DashedLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0xFFBBBBBB);
		mPaint.setStrokeWidth(2);
		mPaint.setPathEffect(new DashPathEffect(new float[] { 8, 6 }, 0));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPath.reset();
		if (getHeight() > getWidth()) {
			mPath.moveTo(getWidth() / 2f, 0);
			mPath.lineTo(getWidth() / 2f, getHeight());
		} else {
			mPath.moveTo(0, getHeight() / 2f);
			mPath.lineTo(getWidth(), getHeight() / 2f);
		}
		canvas.drawPath(mPath, mPaint);
	}
}
