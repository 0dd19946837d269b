// Stand-in for the Baidu map SDK's MapStatusUpdateFactory (no registry serves it).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate newLatLng(LatLng target) {
		return new MapStatusUpdate(target, Float.NaN, null);
	}

	public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
		return new MapStatusUpdate(target, zoom, null);
	}

	/** Centres on the bounds at the largest zoom that shows them all in the map view. */
	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
		return new MapStatusUpdate(null, Float.NaN, bounds);
	}

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status.target, status.zoom, null);
	}
}
