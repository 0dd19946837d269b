/*
 * Holds the rental-car detail reply: a status flag and one car with its attributes, phone, price,
 * type detail, public score and reviews. The car and its reviews implement Serializable, so they
 * can be passed on apart from the outer reply.
 */
package elmerel.guide.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the rental-car detail call.
 */
public class RentalDetailResult {
	/**
	 * false both when the call reports failure and when status was absent from the reply.
	 */
	private boolean status;
	private RentalDeResult result;

	public boolean getStatus() {
		return status;
	}

	public RentalDeResult getResult() {
		return result;
	}

	/**
	 * Every scalar here is a String, id and price included, so numeric use needs parsing.
	 */
	public static class RentalDeResult implements Serializable {
		private String id;
		private String name;
		private String attr;
		private String telephone;
		private String price;
		private String carTypeDetail;
		private String publicScore;
		private List<RetalDelReviews> reviews;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getAttr() {
			return attr;
		}

		public String getTelephone() {
			return telephone;
		}

		public String getPrice() {
			return price;
		}

		public String getCarTypeDetail() {
			return carTypeDetail;
		}

		public String getPublicScore() {
			return publicScore;
		}

		public List<RetalDelReviews> getReviews() {
			return reviews;
		}

		public static class RetalDelReviews implements Serializable {
			private String reviewerImage;
			private String reviewerName;
			private String score;
			private String publishTime;
			private String comment;
			/**
			 * Pictures are bare Strings here, unlike EnjoyDetailBean's reviews, where each picture
			 * is an object with a source field.
			 */
			private List<String> pics;

			public String getReviewerImage() {
				return reviewerImage;
			}

			public String getReviewerName() {
				return reviewerName;
			}

			public String getScore() {
				return score;
			}

			public String getPublishTime() {
				return publishTime;
			}

			public String getComment() {
				return comment;
			}

			public List<String> getPics() {
				return pics;
			}
		}
	}
}
