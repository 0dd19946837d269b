// Stand-in for the Tencent street view SDK's Marker (no registry serves it): a point in the panorama; the stand-in draws nothing.
package com.tencent.tencentmap.streetviewsdk;

import android.graphics.Bitmap;

public class Marker {
	public Marker(double latitude, double longitude) {
	}

	public Marker(double latitude, double longitude, Bitmap icon) {
	}

	public void onClick(float x, float y) {
	}

	public float onGetItemScale(double distance, float curScale) {
		return curScale;
	}

	public void updateIcon(Bitmap icon) {
	}
}
