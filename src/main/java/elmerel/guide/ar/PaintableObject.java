package elmerel.guide.ar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Something that paints itself at the canvas origin and knows its size. Subclasses draw through
 * the shared paint: setFill and setColor choose how the next shape is drawn.
 */
public abstract class PaintableObject {
	protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public abstract float getWidth();

	public abstract float getHeight();

	public abstract void paint(Canvas canvas);

	public void setFill(boolean fill) {
		mPaint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
	}

	public void setColor(int c) {
		mPaint.setColor(c);
	}

	public void paintRect(Canvas canvas, float x, float y, float width, float height) {
		if (canvas == null) {
			throw new NullPointerException();
		}
		canvas.drawRect(x, y, x + width, y + height, mPaint);
	}

	public void paintBitmap(Canvas canvas, Bitmap bitmap, float left, float top) {
		if (canvas == null || bitmap == null) {
			throw new NullPointerException();
		}
		canvas.drawBitmap(bitmap, left, top, mPaint);
	}

	public void paintText(Canvas canvas, float x, float y, String text) {
		if (canvas == null || text == null) {
			throw new NullPointerException();
		}
		canvas.drawText(text, x, y, mPaint);
	}
}
