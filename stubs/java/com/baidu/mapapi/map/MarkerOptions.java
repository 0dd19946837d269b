// Stand-in for the Baidu map SDK's MarkerOptions (no registry serves it).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Builds a Marker with position, icon, zIndex and extra info; draggable is kept but, unlike the
 * SDK, never reaches the marker.
 */
public class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private BitmapDescriptor icon;
	private int zIndex;
	private Bundle extraInfo;
	private boolean draggable;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public MarkerOptions extraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	@Override
	Overlay newOverlay() {
		Marker m = new Marker();
		m.position = position;
		m.icon = icon;
		m.zIndex = zIndex;
		m.extraInfo = extraInfo;
		return m;
	}
}
