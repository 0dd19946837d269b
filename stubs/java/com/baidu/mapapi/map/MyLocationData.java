// Stand-in for the Baidu map SDK's MyLocationData (no registry serves it): the position shown by the
// map's my-location layer.
package com.baidu.mapapi.map;

/**
 * Holds a my-location fix made by its Builder; any value not set stays 0.
 */
public class MyLocationData {
	final double latitude, longitude;
	final float accuracy, direction;

	MyLocationData(double latitude, double longitude, float accuracy, float direction) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.accuracy = accuracy;
		this.direction = direction;
	}

	public static class Builder {
		private double latitude, longitude;
		private float accuracy, direction;

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public Builder accuracy(float accuracy) {
			this.accuracy = accuracy;
			return this;
		}

		public Builder direction(float direction) {
			this.direction = direction;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(latitude, longitude, accuracy, direction);
		}
	}
}
