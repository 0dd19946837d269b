/*
 * Charter-car data with its list of reviews. Being Serializable lets the whole object, reviews
 * included, be passed under car. That needs every nested object to be serializable: CarReviews is
 * declared so, and the objects in its productImages list must be too.
 */
package elmerel.guide.model;

import java.io.Serializable;
import java.util.List;

/**
 * One charter car with its reviews. Sent on under "car".
 */
public class CarBean implements Serializable {
	private String name;
	private String performance;
	private String phone;
	private String image;
	private String text;
	private double price;
	private double score;
	private List<CarReviews> reviews;

	public String getName() {
		return name;
	}

	public String getPerformance() {
		return performance;
	}

	public String getPhone() {
		return phone;
	}

	public String getImage() {
		return image;
	}

	public String getText() {
		return text;
	}

	public double getPrice() {
		return price;
	}

	public double getScore() {
		return score;
	}

	public List<CarReviews> getReviews() {
		return reviews;
	}

	public static class CarReviews implements Serializable {
		private String thumbnail;
		private String name;
		private double score;
		private long createDate;
		private String content;
		private List<ProductImages> productImages;

		public String getThumbnail() {
			return thumbnail;
		}

		public String getName() {
			return name;
		}

		public double getScore() {
			return score;
		}

		public long getCreateDate() {
			return createDate;
		}

		public String getContent() {
			return content;
		}

		public List<ProductImages> getProductImages() {
			return productImages;
		}
	}
}
