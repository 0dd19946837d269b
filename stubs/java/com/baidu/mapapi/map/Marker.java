// Stand-in for the Baidu map SDK's Marker (no registry serves it): an icon at a point on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	LatLng position;
	BitmapDescriptor icon;

	public LatLng getPosition() {
		return position;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}
}
