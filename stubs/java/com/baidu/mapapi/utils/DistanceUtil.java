// Stand-in for the Baidu map SDK's DistanceUtil (no registry serves it): great-circle distance.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {
	/** Metres between two points (haversine, mean earth radius). */
	public static double getDistance(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
