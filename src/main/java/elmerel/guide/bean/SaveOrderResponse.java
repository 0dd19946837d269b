package elmerel.guide.bean;

/**
 * Reply of saving an order: status code (0 = success) and the created order (amount and sn) in
 * datas.order, which go on to payment. Each product kind's reply has this shape.
 */
public class SaveOrderResponse {

	private int code;
	private DatasBean datas;

	public int getCode() {
		return code;
	}

	public DatasBean getDatas() {
		return datas;
	}

	public static class DatasBean {

		private OrderBean order;

		public OrderBean getOrder() {
			return order;
		}

		public static class OrderBean {

			private double amount;
			private String sn;

			public double getAmount() {
				return amount;
			}

			public String getSn() {
				return sn;
			}
		}
	}
}
