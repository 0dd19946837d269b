// Stand-in for the Baidu map SDK's Polyline (no registry serves it): a line through points on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {
	List<LatLng> points;
	int width, color;
}
