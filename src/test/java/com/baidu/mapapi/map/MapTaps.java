package com.baidu.mapapi.map;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/** Test helper: the markers on a stand-in MapView, and a finger tap on one of them. */
public final class MapTaps {
	private MapTaps() {
	}

	public static List<Marker> markers(MapView v) {
		List<Marker> out = new ArrayList<>();
		for (Overlay o : v.getMap().overlays) {
			if (o instanceof Marker) {
				out.add((Marker) o);
			}
		}
		return out;
	}

	/** Centres the map on the marker and taps the middle of the view. */
	public static void tap(MapView v, Marker m) {
		v.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(m.getPosition()));
		float x = v.widthOrScreen() / 2f, y = v.heightOrScreen() / 2f;
		long t = SystemClock.uptimeMillis();
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
