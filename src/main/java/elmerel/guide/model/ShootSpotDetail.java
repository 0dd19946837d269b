package elmerel.guide.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of one photo spot with its images; distance is in kilometres.
 */
public class ShootSpotDetail {
	private String content;
	private String address;
	private double distance;
	private ArrayList<ProductImages> productImages;

	public String getContent() {
		return content;
	}

	public String getAddress() {
		return address;
	}

	public double getDistance() {
		return distance;
	}

	public ArrayList<ProductImages> getProductImages() {
		return productImages;
	}
}
