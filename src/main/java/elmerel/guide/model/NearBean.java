/*
 * Holds one nearby place as flat fields read through getters; the integer category is what tells a
 * spot from a hotel, food stall or other kind. With only primitive and String fields, the whole
 * object serializes as is.
 */
package elmerel.guide.model;

import java.io.Serializable;

/**
 * One place near the user (spot, hotel, food, toilet, park...), as listed by the nearby calls.
 * category tells the kind.
 */
public class NearBean implements Serializable {
	private int id;
	private int category;
	private String name;
	private String description;
	private String image;
	private String address;
	private String phone;
	/**
	 * Coordinates are primitives, so a place sent without them reads as 0.0, 0.0 rather than null.
	 */
	private double latitude;
	private double longitude;
	/**
	 * distance is text and unit is kept apart from it, so a display joins the two.
	 */
	private String distance;
	private String unit;
	private double price;
	private double score;
	/**
	 * scoreCount is a double, so showing it as a count needs a cast or rounding.
	 */
	private double scoreCount;

	public int getId() {
		return id;
	}

	public int getCategory() {
		return category;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getImage() {
		return image;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getDistance() {
		return distance;
	}

	public String getUnit() {
		return unit;
	}

	public double getPrice() {
		return price;
	}

	public double getScore() {
		return score;
	}

	public double getScoreCount() {
		return scoreCount;
	}
}
