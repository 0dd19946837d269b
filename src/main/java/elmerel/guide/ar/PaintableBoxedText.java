/*
 * Lays out boxed text once in set and draws that layout in paint. set measures the font, wraps the
 * text character by character and stores the box size. getWidth and getHeight report that size,
 * and paint uses it to centre the icon and the lines. Calling set again lays out the box anew.
 */
package elmerel.guide.ar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * An icon followed by text in a half-transparent box with a white border. The text is wrapped so
 * that no line is wider than maxWidth.
 */
public class PaintableBoxedText extends PaintableObject {
	private static final int BORDER_COLOR = Color.rgb(255, 255, 255);
	private static final int BACKGROUND_COLOR = Color.argb(160, 0, 0, 0);
	private static final int TEXT_COLOR = Color.rgb(255, 255, 255);

	private Bitmap icon;
	private List<String> lines = new ArrayList<String>();
	private float pad;
	private float iconSize;
	private float lineHeight;
	private float ascent;
	private float width;
	private float height;

	public PaintableBoxedText(Bitmap icon, String text, float fontSize, float maxWidth) {
		this.icon = icon;
		set(text, fontSize, maxWidth);
	}

	public void set(String text, float fontSize, float maxWidth) {
		mPaint.setTextSize(fontSize);
		pad = fontSize / 2;
		// Paint.ascent is negative, so it is negated to get the distance from a line's top to its
		// baseline.
		ascent = -mPaint.ascent();
		lineHeight = ascent + mPaint.descent();
		iconSize = icon != null ? lineHeight * 1.5f : 0;
		float textRoom = maxWidth - iconSize - pad * 3;

		lines.clear();
		float textWidth = 0;
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// A character starts a new line only when the current line is non-empty, so a
			// character wider than textRoom still gets a line of its own. Empty text yields one
			// empty line.
			if (line.length() > 0 && mPaint.measureText(line.toString() + c) > textRoom) {
				lines.add(line.toString());
				line.setLength(0);
			}
			line.append(c);
		}
		lines.add(line.toString());
		for (String l : lines) {
			textWidth = Math.max(textWidth, mPaint.measureText(l));
		}

		// Example: font size 20 gives a pad of 10; with an icon 30 wide and text 100 wide, the box
		// is 30 + 100 + 30 = 160 wide.
		width = iconSize + textWidth + pad * (icon != null ? 3 : 2);
		height = Math.max(iconSize, lineHeight * lines.size()) + pad * 2;
	}

	@Override
	public void paint(Canvas canvas) {
		if (canvas == null) {
			throw new NullPointerException();
		}
		setFill(true);
		setColor(BACKGROUND_COLOR);
		paintRect(canvas, 0, 0, width, height);
		setFill(false);
		setColor(BORDER_COLOR);
		paintRect(canvas, 0, 0, width, height);

		float textLeft = pad;
		if (icon != null) {
			// save and restore keep the icon's translate and scale from moving or shrinking the
			// text drawn after it.
			canvas.save();
			canvas.translate(pad, (height - iconSize) / 2);
			canvas.scale(iconSize / icon.getWidth(), iconSize / icon.getHeight());
			paintBitmap(canvas, icon, 0, 0);
			canvas.restore();
			textLeft = iconSize + pad * 2;
		}
		setFill(true);
		setColor(TEXT_COLOR);
		float top = (height - lineHeight * lines.size()) / 2;
		for (int i = 0; i < lines.size(); i++) {
			paintText(canvas, textLeft, top + ascent + i * lineHeight, lines.get(i));
		}
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}
}
