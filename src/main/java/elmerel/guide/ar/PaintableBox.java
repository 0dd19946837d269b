/*
 * A rectangle drawn from the canvas origin, filled with a background colour and then outlined in a
 * border colour, using PaintableObject's fill, colour and rectangle helpers. By default the border
 * is opaque white and the fill is black at alpha 128, about half transparent.
 */
package elmerel.guide.ar;

import android.graphics.Canvas;
import android.graphics.Color;

public class PaintableBox extends PaintableObject {
	
	private float width=0.0F;
	private float height=0.0F;
	private int borderColor=Color.rgb(255,255,255);
	private int backgroundColor=Color.argb(128,0,0,0);
	
	public PaintableBox(float width,float height,int borderColor,int backgroundColor)
	{
		set(width,height,borderColor,backgroundColor);
	}
	
	public PaintableBox(float width,float height)
	{
		this(width,height,Color.rgb(255,255,255),Color.argb(128,0,0,0));
	}

	/**
	 * Changes only the size and keeps the current colours.
	 */
	public void set(float width,float height)
	{
		set(width,height,borderColor,backgroundColor);
	}
	
	public void set(float width,float height,int borderColor,int backgroundColor)
	{
		this.width=width;
		this.height=height;
		this.borderColor=borderColor;
		this.backgroundColor=backgroundColor;
	}
	
	public void paint(Canvas canvas)
	{
		// A null canvas fails here at once rather than inside the drawing helpers.
		if(canvas==null)
			throw new NullPointerException();
		
		// The fill goes first so the border, drawn second, stays visible on top of it.
		setFill(true);
		setColor(backgroundColor);
		paintRect(canvas,0,0,width,height);
		
		setFill(false);
		setColor(borderColor);
		paintRect(canvas,0,0,width,height);
	}

	public float getWidth()  { return width;  }
	public float getHeight() { return height; }
}
