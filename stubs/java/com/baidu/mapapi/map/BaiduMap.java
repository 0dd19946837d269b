// Stand-in for the Baidu map SDK's BaiduMap (no registry serves it): the state behind a MapView. It
// keeps the added overlays (clear() drops them), the map status, the my-location data and settings,
// and the click listeners, which MapView calls on a tap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state behind one MapView. addOverlay links each new overlay back to this map so that
 * Overlay.remove works, and clear unlinks them all. setMapStatus keeps the current target or zoom
 * where the update leaves it unset. For bounds, it centres on their Mercator midpoint and fits the
 * zoom to the view, held between 3 and 21.
 */
public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	private final UiSettings uiSettings = new UiSettings();
	private int mapType = MAP_TYPE_NORMAL;
	private boolean trafficEnabled, myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	OnMapClickListener mapClickListener;
	OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	public void clear() {
		for (Overlay o : overlays)
			o.map = null;
		overlays.clear();
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		LatLng target = update.target != null ? update.target : status.target;
		float zoom = Float.isNaN(update.zoom) ? status.zoom : update.zoom;
		LatLngBounds b = update.bounds;
		if (b != null) {
			double n = MapView.mercY(b.northeast), s = MapView.mercY(b.southwest);
			double e = MapView.mercX(b.northeast), w = MapView.mercX(b.southwest);
			double y = (n + s) / 2, lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
			target = new LatLng(lat, (b.northeast.longitude + b.southwest.longitude) / 2);
			double fit = Math.min(view.widthOrScreen() / (256 * Math.max(e - w, 1e-9)),
					view.heightOrScreen() / (256 * Math.max(s - n, 1e-9)));
			zoom = (float) Math.max(3, Math.min(21, Math.log(fit) / Math.log(2)));
		}
		status = new MapStatus(target, zoom);
	}

	/**
	 * Applies the change at once, unlike the SDK, which animates it.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}
}
