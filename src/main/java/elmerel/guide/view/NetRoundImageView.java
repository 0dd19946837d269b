/*
 * Rebuilds a circular clip on each draw, centred in the view with the shorter side as diameter,
 * before NetworkImageView paints; a 120 by 80 view shows a circle of radius 40 and leaves the rest
 * unpainted.
 */
package elmerel.guide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Volley NetworkImageView drawn as a circle (avatars).
 */
public class NetRoundImageView extends NetworkImageView {
	private final Path mPath = new Path();

	public NetRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPath.reset();
		mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
