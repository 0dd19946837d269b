/*
 * Draws rings that grow by one hundredth of the largest radius per frame and fade as they grow.
 * start sets the flag and asks for a draw. Each onDraw while started advances the rings, adds a
 * new one when due, and schedules the next frame 30 ms later, so the animation keeps itself going
 * until stop clears the flag and the rings.
 */
package elmerel.guide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Sonar animation: while started, rings spread from the centre and fade out as they grow.
 */
public class WhewView extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Radius of each ring as a fraction (0..1) of the largest radius. */
	private final List<Float> mRings = new ArrayList<Float>();
	private boolean mStarting;

	public WhewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFF3BA4F2);
	}

	public boolean isStarting() {
		return mStarting;
	}

	public void start() {
		mStarting = true;
		invalidate();
	}

	public void stop() {
		mStarting = false;
		mRings.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!mStarting) {
			return;
		}
		// Walks backwards so that removing a finished ring doesn't shift the indexes still to
		// visit.
		for (int i = mRings.size() - 1; i >= 0; i--) {
			float r = mRings.get(i) + 0.01f;
			if (r > 1) {
				mRings.remove(i);
			} else {
				mRings.set(i, r);
			}
		}
		// A new ring starts at 0 once the newest one is past a third of the way out, which at 0.01
		// per frame is roughly every 34 frames and keeps about three rings in view.
		if (mRings.isEmpty() || mRings.get(mRings.size() - 1) > 0.33f) {
			mRings.add(0f);
		}
		float max = Math.min(getWidth(), getHeight()) / 2f;
		for (float r : mRings) {
			// Alpha falls linearly from 160 at the centre to 0 at the edge, so r = 0.5 gives 80.
			mPaint.setAlpha((int) ((1 - r) * 160));
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * max, mPaint);
		}
		postInvalidateDelayed(30);
	}
}
