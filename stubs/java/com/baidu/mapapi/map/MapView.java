// Stand-in for the Baidu map SDK's MapView (no registry serves it): a plain FrameLayout that holds
// one BaiduMap. It draws no tiles; a tap is projected (Web Mercator around the map status) to the
// nearest visible marker within 24 dp, which goes to the marker click listener, or else to a LatLng
// for the map click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	boolean scaleControl = true, zoomControls = true;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showScaleControl(boolean show) {
		scaleControl = show;
	}

	public void showZoomControls(boolean show) {
		zoomControls = show;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	int widthOrScreen() {
		return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
	}

	int heightOrScreen() {
		return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
	}

	/** World size in pixels at the current zoom (256 px tiles). */
	private double world() {
		return 256 * Math.pow(2, map.getMapStatus().zoom);
	}

	static double mercX(LatLng p) {
		return (p.longitude + 180) / 360;
	}

	static double mercY(LatLng p) {
		double s = Math.sin(Math.toRadians(p.latitude));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			return true;
		if (event.getAction() != MotionEvent.ACTION_UP)
			return super.onTouchEvent(event);
		LatLng c = map.getMapStatus().target;
		double w = world(), cx = mercX(c) * w, cy = mercY(c) * w;
		double x = event.getX() - widthOrScreen() / 2.0, y = event.getY() - heightOrScreen() / 2.0;
		Marker hit = null;
		double best = 24 * getResources().getDisplayMetrics().density;
		for (Overlay o : map.overlays) {
			if (!(o instanceof Marker) || !o.visible)
				continue;
			LatLng p = ((Marker) o).getPosition();
			double d = Math.hypot(mercX(p) * w - cx - x, mercY(p) * w - cy - y);
			if (d <= best) {
				best = d;
				hit = (Marker) o;
			}
		}
		performClick();
		if (hit != null && map.markerClickListener != null) {
			map.markerClickListener.onMarkerClick(hit);
		} else if (map.mapClickListener != null) {
			double mx = (cx + x) / w, my = (cy + y) / w;
			double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
			map.mapClickListener.onMapClick(new LatLng(lat, mx * 360 - 180));
		}
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
