/*
 * Holds the my-comments reply: a type and content status pair beside the list of the user's
 * comments. Each comment names its goods by id and name and carries a review type, text, numeric
 * score, creation time and image list, all read through getters only.
 */
package elmerel.guide.model;

import java.util.List;

/**
 * Reply of the my-comments call.
 */
public class MyCommentsBean {
	/**
	 * type and content sit at the top level of this reply, in the same shape as Message, rather
	 * than inside a nested message object.
	 */
	private String type;
	private String content;
	private List<comments> comments;

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public List<comments> getComments() {
		return comments;
	}

	public static class comments {
		private int goodsId;
		private String goodsName;
		private String reviewType;
		private String content;
		/**
		 * score and createDate are primitives, so absent values read as 0.0 and 0 rather than
		 * null.
		 */
		private double score;
		private long createDate;
		private List<ProductImages> productImages;

		public int getGoodsId() {
			return goodsId;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public String getReviewType() {
			return reviewType;
		}

		public String getContent() {
			return content;
		}

		public double getScore() {
			return score;
		}

		public long getCreateDate() {
			return createDate;
		}

		public List<ProductImages> getProductImages() {
			return productImages;
		}
	}
}
