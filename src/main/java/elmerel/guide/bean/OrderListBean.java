package elmerel.guide.bean;

import java.util.List;

/**
 * Reply of the user's order list: status code (0 = success) and the orders in
 * datas.orderInfo; category (ticket, line, specialty, room, team, guide ...) picks the detail
 * screen.
 */
public class OrderListBean {

	private int code;
	private DatasBean datas;

	public int getCode() {
		return code;
	}

	public DatasBean getDatas() {
		return datas;
	}

	public static class DatasBean {
		private List<OrderInfoBean> orderInfo;

		public List<OrderInfoBean> getOrderInfo() {
			return orderInfo;
		}

		public static class OrderInfoBean {
			private int id;
			private String sn;
			private String category;
			private String orderStatus;
			private String fullName;
			private String date;
			private double amount;
			private double totalAmount;

			public int getId() {
				return id;
			}

			public String getSn() {
				return sn;
			}

			public String getCategory() {
				return category;
			}

			public String getOrderStatus() {
				return orderStatus;
			}

			public String getFullName() {
				return fullName;
			}

			public String getDate() {
				return date;
			}

			public double getAmount() {
				return amount;
			}

			public double getTotalAmount() {
				return totalAmount;
			}
		}
	}
}
