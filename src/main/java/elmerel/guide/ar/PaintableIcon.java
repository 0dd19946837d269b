/*
 * Makes a scaled copy of the bitmap once, so painting needs no scaling and the width and height
 * are the requested size. A null bitmap fails at construction.
 */
package elmerel.guide.ar;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A bitmap scaled to the given size.
 */
public class PaintableIcon extends PaintableObject {
	private Bitmap bitmap;

	public PaintableIcon(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			throw new NullPointerException();
		}
		this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	@Override
	public void paint(Canvas canvas) {
		paintBitmap(canvas, bitmap, 0, 0);
	}

	@Override
	public float getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public float getHeight() {
		return bitmap.getHeight();
	}
}
