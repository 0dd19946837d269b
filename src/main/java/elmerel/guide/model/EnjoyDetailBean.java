/*
 * Holds the leisure detail reply as one nested result object: the venue's text fields, scores,
 * coordinates, and its image, spec, review and score-info lists. Values are only read back through
 * getters, and with no setters or constructor nothing in this file changes them once the object is
 * filled. The object is passed on as Serializable, so every value reachable from it must serialize
 * too; the nested types declared here (result, spec_items, reviews and pics) all implement
 * Serializable.
 */
package elmerel.guide.model;

import elmerel.guide.book.bean.MultipleScorePercent;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of the leisure detail call. Sent to the tabs under "detail".
 */
public class EnjoyDetailBean implements Serializable {
	/**
	 * Null until filled, and getResult hands it back as is, so callers must check it before
	 * reading any field.
	 */
	private result result;

	public result getResult() {
		return result;
	}

	/**
	 * Most scores, the price and both coordinates arrive here as Strings, so they must be parsed
	 * before any arithmetic or map use.
	 */
	public static class result implements Serializable {
		private String id;
		private String name;
		private String address;
		private String telephone;
		private String totalScore;
		private String tenantName;
		private String price;
		private String qualifyScore;
		private String officialScore;
		private String publicScore;
		private String coverPic;
		private String showTime;
		private String bookingNotes;
		/**
		 * A null or non-numeric latitude or longitude makes Double.parseDouble throw, so a map
		 * caller has to guard the parse.
		 */
		private String latitude;
		private String longitude;
		private String intro;
		private String detailUrl;
		/**
		 * The only numeric score of the reply, and a primitive, so a reply without it reads as
		 * 0.0, the same as a real zero score.
		 */
		private double reviewedScore;
		/**
		 * For this object to serialize, the runtime class of each list must be serializable
		 * (ArrayList is); the List interface itself is not.
		 */
		private List<ProductImages> productImages;
		private List<spec_items> spec_items;
		private List<reviews> reviews;
		private ZzInfo zzInfo;
		private OfficialScoreInfo officialScoreInfo;
		private MultipleScorePercent multipleScorePercent;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getAddress() {
			return address;
		}

		public String getTelephone() {
			return telephone;
		}

		public String getTotalScore() {
			return totalScore;
		}

		public String getTenantName() {
			return tenantName;
		}

		public String getPrice() {
			return price;
		}

		public String getQualifyScore() {
			return qualifyScore;
		}

		public String getOfficialScore() {
			return officialScore;
		}

		public String getPublicScore() {
			return publicScore;
		}

		public String getCoverPic() {
			return coverPic;
		}

		public String getShowTime() {
			return showTime;
		}

		public String getBookingNotes() {
			return bookingNotes;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public String getIntro() {
			return intro;
		}

		public String getDetailUrl() {
			return detailUrl;
		}

		public double getReviewedScore() {
			return reviewedScore;
		}

		public List<ProductImages> getProductImages() {
			return productImages;
		}

		public List<spec_items> getSpec_items() {
			return spec_items;
		}

		public List<reviews> getReviews() {
			return reviews;
		}

		public ZzInfo getZzInfo() {
			return zzInfo;
		}

		public OfficialScoreInfo getOfficialScoreInfo() {
			return officialScoreInfo;
		}

		public MultipleScorePercent getMultipleScorePercent() {
			return multipleScorePercent;
		}

		/**
		 * One priced option; unlike the outer price this price is a double, so a missing value
		 * reads as 0.0.
		 */
		public static class spec_items implements Serializable {
			private String name;
			private double price;

			public String getName() {
				return name;
			}

			public double getPrice() {
				return price;
			}
		}

		/**
		 * One review; its score and publishTime are Strings, so any ordering on them is text
		 * order, where "10" sorts before "9".
		 */
		public static class reviews implements Serializable {
			private String reviewerImage;
			private String reviewerName;
			private String score;
			private String publishTime;
			private String comment;
			/**
			 * pics is the sibling class declared in result, not inside reviews, and the name
			 * resolves through the enclosing class; each picture is an object with a source rather
			 * than a bare String.
			 */
			private List<pics> pics;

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

			public List<pics> getPics() {
				return pics;
			}
		}

		/**
		 * Wraps one picture's source string; getSource returns null when the reply had none.
		 */
		public static class pics implements Serializable {
			private String source;

			public String getSource() {
				return source;
			}
		}
	}
}
