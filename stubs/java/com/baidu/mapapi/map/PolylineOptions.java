// Stand-in for the Baidu map SDK's PolylineOptions (no registry serves it).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a Polyline from a copy of the given points, width 5 and black by default.
 */
public class PolylineOptions extends OverlayOptions {
	private List<LatLng> points = new ArrayList<LatLng>();
	private int width = 5, color = 0xff000000;

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions points(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	@Override
	Overlay newOverlay() {
		Polyline p = new Polyline();
		p.points = points;
		p.width = width;
		p.color = color;
		return p;
	}
}
