package elmerel.guide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.aprilbrother.aprilbrothersdk.Beacon;

import java.util.ArrayList;
import java.util.List;

/**
 * Beacon scanner overlay: range rings, a sweep line turned by the degree, and one dot per beacon
 * found, nearer the centre the stronger its signal (RSSI -30 dBm at the centre, -100 dBm at the
 * edge), spread round the circle in the order they were found.
 */
public class ViewfinderView extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mDegree;
	private List<Beacon> mBeacons = new ArrayList<Beacon>();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStrokeWidth(3);
	}

	public void setDegree(int degree) {
		mDegree = degree;
	}

	public void drawViewfinder() {
		invalidate();
	}

	public void addPossibleResultPoint(ArrayList<Beacon> beacons) {
		mBeacons = new ArrayList<Beacon>(beacons);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - 4;
		mPaint.setColor(0x6600FF00);
		mPaint.setStyle(Paint.Style.STROKE);
		for (int i = 1; i <= 3; i++) {
			canvas.drawCircle(cx, cy, r * i / 3, mPaint);
		}
		double sweep = Math.toRadians(mDegree);
		canvas.drawLine(cx, cy, cx + (float) (r * Math.sin(sweep)), cy - (float) (r * Math.cos(sweep)), mPaint);
		mPaint.setColor(0xFFFF6600);
		mPaint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < mBeacons.size(); i++) {
			float f = Math.max(0.1f, Math.min(1f, (-mBeacons.get(i).getRssi() - 30) / 70f));
			double a = 2 * Math.PI * i / mBeacons.size();
			canvas.drawCircle(cx + (float) (f * r * Math.sin(a)), cy - (float) (f * r * Math.cos(a)), 8, mPaint);
		}
	}
}
