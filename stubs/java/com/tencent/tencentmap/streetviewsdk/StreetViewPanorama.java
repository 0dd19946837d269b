// Stand-in for the Tencent street view SDK's StreetViewPanorama (no registry serves it): keeps the feature switches;
// no scene is loaded, so the listeners are never called and markers are not drawn.
package com.tencent.tencentmap.streetviewsdk;

public class StreetViewPanorama {
	public interface OnStreetViewPanoramaChangeListener {
		void onStreetViewPanoramaChange(String panoramaId);
	}

	public interface OnStreetViewPanoramaFinishListner {
		void OnStreetViewPanoramaFinish(boolean finished);
	}

	public interface OnStreetViewPanoramaCameraChangeListener {
		void onStreetViewPanoramaCameraChange(StreetViewPanoramaCamera camera);
	}

	/**
	 * The switches start on and are only stored: nothing here reads them, so turning off panning
	 * or zoom changes no gesture, unlike the SDK, where these setters govern the view.
	 */
	private boolean panning = true, indoorGuidance = true, streetNames = true, zoom = true,
			userNavigation = true, streetGallery = true, scenceName = true, indoorLinkPoi = true;

	StreetViewPanorama() {
	}

	public void setPosition(double latitude, double longitude) {
	}

	public void setPosition(String panoramaId) {
	}

	public void addMarker(Marker marker) {
	}

	public void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
	}

	public void setOnStreetViewPanoramaFinishListener(OnStreetViewPanoramaFinishListner listener) {
	}

	public void setOnStreetViewPanoramaCameraChangeListener(OnStreetViewPanoramaCameraChangeListener listener) {
	}

	public boolean isPanningGesturesEnabled() { return panning; }
	public void setPanningGesturesEnabled(boolean b) { panning = b; }
	public boolean isIndoorGuidanceEnabled() { return indoorGuidance; }
	public void setIndoorGuidanceEnabled(boolean b) { indoorGuidance = b; }
	public boolean isStreetNamesEnabled() { return streetNames; }
	public void setStreetNamesEnabled(boolean b) { streetNames = b; }
	public boolean isZoomGesturesEnabled() { return zoom; }
	public void setZoomGesturesEnabled(boolean b) { zoom = b; }
	public boolean isUserNavigationEnabled() { return userNavigation; }
	public void setUserNavigationEnabled(boolean b) { userNavigation = b; }
	public boolean isStreetGalleryEnabled() { return streetGallery; }
	public void setStreetGalleryEnabled(boolean b) { streetGallery = b; }
	public boolean isScenceNameEnabled() { return scenceName; }
	public void setScenceNameEnabled(boolean b) { scenceName = b; }
	public boolean isIndoorLinkPoiEnabled() { return indoorLinkPoi; }
	public void setIndoorLinkPoiEnabled(boolean b) { indoorLinkPoi = b; }
}
