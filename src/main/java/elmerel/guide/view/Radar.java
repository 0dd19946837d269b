package elmerel.guide.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar disc: range rings with the places' bitmap (drawn by the caller in this view's size) on
 * top, turned by the round angle in degrees so that it follows the device heading.
 */
public class Radar extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mRound;
	private Bitmap mBgbmp;

	public Radar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
		mPaint.setColor(0x8800CC66);
	}

	public void setRound(int round) {
		mRound = round;
	}

	public void setBgbmp(Bitmap bgbmp) {
		mBgbmp = bgbmp;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - 2;
		for (int i = 1; i <= 3; i++) {
			canvas.drawCircle(cx, cy, r * i / 3, mPaint);
		}
		if (mBgbmp != null) {
			canvas.save();
			canvas.rotate(mRound, cx, cy);
			canvas.drawBitmap(mBgbmp, 0, 0, null);
			canvas.restore();
		}
	}
}
