/*
 * Wraps a status flag and the list of traders returned. Traders is a static nested class, so it
 * can be created without an enclosing ApplyBean.
 */
package elmerel.guide.model;

import java.util.List;

/**
 * Reply of the demand-order check call: the traders who took the order.
 */
public class ApplyBean {
	private boolean status;
	private List<Traders> result;

	public boolean isStatus() {
		return status;
	}

	public List<Traders> getResult() {
		return result;
	}

	public static class Traders {
		private int id;
		private String goodsId;
		private String productId;
		private String desc;
		private String dining_env;

		public int getId() {
			return id;
		}

		public String getGoodsId() {
			return goodsId;
		}

		public String getProductId() {
			return productId;
		}

		public String getDesc() {
			return desc;
		}

		public String getDining_env() {
			return dining_env;
		}
	}
}
