// Stand-in for the Tencent street view SDK's StreetViewPanoramaView (no registry serves it): a plain android View, it draws no panorama.
package com.tencent.tencentmap.streetviewsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StreetViewPanoramaView extends View {
	private final StreetViewPanorama panorama = new StreetViewPanorama();

	public StreetViewPanoramaView(Context context) {
		super(context);
	}

	public StreetViewPanoramaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StreetViewPanorama getStreetViewPanorama() {
		return panorama;
	}
}
