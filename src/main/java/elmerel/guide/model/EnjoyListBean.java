/*
 * Holds the leisure list reply as a list of summary rows, each with id, name, image, star text,
 * intro, price and distance, read through getters only.
 */
package elmerel.guide.model;

import java.util.List;

/**
 * Reply of the leisure list call.
 */
public class EnjoyListBean {
	private List<result> result;

	public List<result> getResult() {
		return result;
	}

	public static class result {
		/**
		 * The id is an int here but a String in EnjoyDetailBean.result, so passing it to the
		 * detail side needs a conversion such as String.valueOf.
		 */
		private int id;
		private String name;
		private String image;
		private String star;
		private String intro;
		private double price;
		private String distance;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getImage() {
			return image;
		}

		public String getStar() {
			return star;
		}

		public String getIntro() {
			return intro;
		}

		public double getPrice() {
			return price;
		}

		public String getDistance() {
			return distance;
		}
	}
}
