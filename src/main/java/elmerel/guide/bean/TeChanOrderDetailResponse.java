/*
 * Holds one order detail reached through getDatas().getOrderInfo(). The classes expose read-only
 * getters over the order's number, amounts, dates, contact data and status. Nothing converts or
 * checks a value.
 */
package elmerel.guide.bean;

/**
 * Reply of the order detail call: status code (0 = success) and the order in
 * datas.orderInfo.
 */
public class TeChanOrderDetailResponse {

	private int code;
	private DatasBean datas;

	public int getCode() {
		return code;
	}

	public DatasBean getDatas() {
		return datas;
	}

	public static class DatasBean {
		private OrderInfoBean orderInfo;

		public OrderInfoBean getOrderInfo() {
			return orderInfo;
		}

		public static class OrderInfoBean {
			private String sn;
			private double totalAmount;
			private String orderStatus;// 未支付, 等待审核, 已发货, 已消费 ...
			private String productName;
			/**
			 * The dates are plain strings; nothing here parses or compares them.
			 */
			private String date;
			private String edate;
			private String contactMobile;
			private String contactName;
			private String contactIdcard;
			private String createDate;
			/**
			 * Price, quantity and totalAmount are separate fields; nothing here checks that
			 * totalAmount equals price times quantity, so price 20.0 and quantity 3 need not come
			 * with 60.0.
			 */
			private double price;
			private int quantity;
			private long autoCancelTime;

			public String getSn() {
				return sn;
			}

			public double getTotalAmount() {
				return totalAmount;
			}

			public String getOrderStatus() {
				return orderStatus;
			}

			public String getProductName() {
				return productName;
			}

			public String getDate() {
				return date;
			}

			public String getEdate() {
				return edate;
			}

			public String getContactMobile() {
				return contactMobile;
			}

			public String getContactName() {
				return contactName;
			}

			public String getContactIdcard() {
				return contactIdcard;
			}

			public String getCreateDate() {
				return createDate;
			}

			public double getPrice() {
				return price;
			}

			public int getQuantity() {
				return quantity;
			}

			public long getAutoCancelTime() {
				return autoCancelTime;
			}
		}
	}
}
