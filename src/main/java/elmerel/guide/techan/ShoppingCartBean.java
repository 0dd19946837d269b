package elmerel.guide.techan;

import java.util.List;

/**
 * One entry of the cart list (the "pageEntity" array): one shop's goods, shown as one group of the
 * cart's expandable list.
 */
public class ShoppingCartBean {
	private String commercialTenantName;
	private List<Goods> goods;

	public String getCommercialTenantName() {
		return commercialTenantName;
	}

	public List<Goods> getGoods() {
		return goods;
	}

	public static class Goods {
		private int id;
		private String name;
		private double price;
		private int quantity;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public double getPrice() {
			return price;
		}

		public int getQuantity() {
			return quantity;
		}
	}
}
