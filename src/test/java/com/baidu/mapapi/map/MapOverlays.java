package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** Test helper: what a stand-in map holds (overlay count, a polyline's points). */
public final class MapOverlays {
	private MapOverlays() {
	}

	public static int count(MapView v) {
		return v.getMap().overlays.size();
	}

	public static List<LatLng> points(Polyline line) {
		return line.points;
	}
}
