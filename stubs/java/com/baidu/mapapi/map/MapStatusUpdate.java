// Stand-in for the Baidu map SDK's MapStatusUpdate (no registry serves it): a change of the map
// status; unset parts (null target, NaN zoom) keep their current value.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
	final LatLng target;
	final float zoom;
	final LatLngBounds bounds;

	MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
	}
}
