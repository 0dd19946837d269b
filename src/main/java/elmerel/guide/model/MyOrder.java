/*
 * Wraps one order row as the static nested type Order, which implements Serializable so it can be
 * passed on whole; the outer class carries no state.
 */
package elmerel.guide.model;

import java.io.Serializable;

/**
 * Holder of one order of the order list, sent to MyorderDetail under "order".
 */
public class MyOrder {

	/**
	 * Static, so an Order is built without any MyOrder instance.
	 */
	public static class Order implements Serializable {
		private String productName;
		private String productType;
		/**
		 * Count, fee and times are all Strings; arithmetic needs parsing first, and a null or
		 * non-numeric value makes Integer.parseInt or Double.parseDouble throw.
		 */
		private String productCount;
		private String total_fee;
		private String out_trade_no;
		private String bookingTime;
		private String crtOn;

		public String getProductName() {
			return productName;
		}

		public String getProductType() {
			return productType;
		}

		public String getProductCount() {
			return productCount;
		}

		public String getTotal_fee() {
			return total_fee;
		}

		public String getOut_trade_no() {
			return out_trade_no;
		}

		public String getBookingTime() {
			return bookingTime;
		}

		public String getCrtOn() {
			return crtOn;
		}
	}
}
