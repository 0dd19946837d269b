// Stand-in for the Baidu map SDK's MyLocationConfiguration (no registry serves it): how the
// my-location layer is shown.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL
	}

	final LocationMode locationMode;
	final boolean enableDirection;
	final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.locationMode = mode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}
}
