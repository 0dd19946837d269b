// Stand-in for the Baidu map SDK's Stroke (no registry serves it): an outline width and colour.
package com.baidu.mapapi.map;

public class Stroke {
	final int strokeWidth;
	final int color;

	public Stroke(int strokeWidth, int color) {
		this.strokeWidth = strokeWidth;
		this.color = color;
	}
}
