package elmerel.guide.ar;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the AR view: the markers around the user, the user's position and the compass
 * heading (degrees from north) the camera looks at.
 */
public abstract class ARData {
	private static final Object lock = new Object();
	private static final List<Marker> markers = new ArrayList<Marker>();
	private static Location currentLocation;
	private static float azimuth;

	/**
	 * Stores the new position; every marker's distance is measured again from it.
	 */
	public static void setCurrentLocation(Location location) {
		synchronized (lock) {
			currentLocation = location;
			for (Marker marker : markers) {
				marker.calcDistance(location);
			}
		}
	}

	/**
	 * Replaces the markers with the latest search result, measured from the current position.
	 */
	public static void setMarkers(List<Marker> list) {
		synchronized (lock) {
			markers.clear();
			for (Marker marker : list) {
				if (currentLocation != null) {
					marker.calcDistance(currentLocation);
				}
				markers.add(marker);
			}
		}
	}

	public static float getAzimuth() {
		return azimuth;
	}
}
