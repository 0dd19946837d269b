/*
 * Holds the rental-car list reply: a status flag and a list of cars whose fields are all Strings.
 * Each car row is Serializable; the outer reply is not.
 */
package elmerel.guide.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the rental-car list call.
 */
public class RentalCarListResult {
	/**
	 * A primitive boolean, so a reply without status reads as false; its getter is named
	 * getStatus, not isStatus.
	 */
	private boolean status;
	private ArrayList<RentalListResult> result;

	public boolean getStatus() {
		return status;
	}

	public ArrayList<RentalListResult> getResult() {
		return result;
	}

	public static class RentalListResult implements Serializable {
		private String id;
		private String name;
		private String image;
		/**
		 * price and score are text, so numeric sorting or totals need parsing first.
		 */
		private String price;
		private String score;
		private String attr;
		private String takePlace;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getImage() {
			return image;
		}

		public String getPrice() {
			return price;
		}

		public String getScore() {
			return score;
		}

		public String getAttr() {
			return attr;
		}

		public String getTakePlace() {
			return takePlace;
		}
	}
}
