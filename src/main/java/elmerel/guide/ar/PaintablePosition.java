/*
 * Wraps another paintable in a canvas transform: translate to (x, y), scale, then rotate. The
 * transform is undone by restore after painting, so it never leaks into later drawing.
 */
package elmerel.guide.ar;

import android.graphics.Canvas;

/**
 * Paints another object with its top-left corner at (x, y), turned by angle degrees about its
 * centre and scaled.
 */
public class PaintablePosition extends PaintableObject {
	private PaintableObject paintable;
	private float x;
	private float y;
	private float angle;
	private float scale;

	public PaintablePosition(PaintableObject paintable, float x, float y, float angle, float scale) {
		set(paintable, x, y, angle, scale);
	}

	public void set(PaintableObject paintable, float x, float y, float angle, float scale) {
		if (paintable == null) {
			throw new NullPointerException();
		}
		this.paintable = paintable;
		this.x = x;
		this.y = y;
		this.angle = angle;
		this.scale = scale;
	}

	@Override
	public void paint(Canvas canvas) {
		if (canvas == null) {
			throw new NullPointerException();
		}
		canvas.save();
		canvas.translate(x, y);
		canvas.scale(scale, scale);
		// The pivot is given in the scaled space, so the wrapped object's unscaled half-size lands
		// on its drawn centre.
		canvas.rotate(angle, paintable.getWidth() / 2, paintable.getHeight() / 2);
		paintable.paint(canvas);
		canvas.restore();
	}

	@Override
	public float getWidth() {
		// The reported size is scaled but ignores rotation; for example, width 40 at scale 1.5
		// gives 60.
		return paintable.getWidth() * scale;
	}

	@Override
	public float getHeight() {
		return paintable.getHeight() * scale;
	}
}
