// Stand-in for the Baidu map SDK's LatLngBounds (no registry serves it): the smallest box holding the
// points given to its Builder.
package com.baidu.mapapi.model;

public class LatLngBounds {
	public final LatLng northeast;
	public final LatLng southwest;

	LatLngBounds(LatLng northeast, LatLng southwest) {
		this.northeast = northeast;
		this.southwest = southwest;
	}

	public static class Builder {
		private double north = -90, south = 90, east = -180, west = 180;
		private boolean empty = true;

		public Builder include(LatLng p) {
			north = Math.max(north, p.latitude);
			south = Math.min(south, p.latitude);
			east = Math.max(east, p.longitude);
			west = Math.min(west, p.longitude);
			empty = false;
			return this;
		}

		public LatLngBounds build() {
			if (empty)
				return null;
			return new LatLngBounds(new LatLng(north, east), new LatLng(south, west));
		}
	}
}
