/*
 * Holds one photo spot with its location and distance; all fields are primitives or Strings, so
 * the whole object serializes as is.
 */
package elmerel.guide.model;

import java.io.Serializable;

/**
 * One photo spot near the user. Markers carry it under "extraInfo".
 */
public class ShootSpot implements Serializable {
	private int id;
	private String image;
	private String address;
	private double latitude;
	private double longitude;
	/**
	 * distance is a number, but its unit is a separate String, so the two are shown together;
	 * unset coordinates and distance read 0.0.
	 */
	private double distance;
	private String unit;

	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getDistance() {
		return distance;
	}

	public String getUnit() {
		return unit;
	}
}
