// Stand-in for the Baidu map SDK's CircleOptions (no registry serves it).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Only visibility and zIndex reach the overlay: newOverlay gives a bare Overlay where the SDK
 * gives a Circle.
 */
public class CircleOptions extends OverlayOptions {
	private LatLng center;
	private int fillColor, radius, zIndex;
	private Stroke stroke;
	private boolean visible = true;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions fillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public int getFillColor() {
		return fillColor;
	}

	public CircleOptions radius(int radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions stroke(Stroke stroke) {
		this.stroke = stroke;
		return this;
	}

	public CircleOptions visible(boolean visible) {
		this.visible = visible;
		return this;
	}

	public CircleOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	@Override
	Overlay newOverlay() {
		Overlay o = new Overlay();
		o.visible = visible;
		o.zIndex = zIndex;
		return o;
	}
}
