package elmerel.guide.bean;

import java.util.List;

/**
 * One page of the specialty list: status code (0 = success), and in datas the total count and
 * the products of this page.
 */
public class SpecialtyListBean {

	private int code;
	private Datas datas;

	public int getCode() {
		return code;
	}

	public Datas getDatas() {
		return datas;
	}

	public static class Datas {
		private int total;
		private List<Product> product;

		public int getTotal() {
			return total;
		}

		public List<Product> getProduct() {
			return product;
		}
	}

	public static class Product {
		private int pid;
		private String name;
		private String productImage;
		private String sellingPoint;
		private double sellPrice;

		public int getPid() {
			return pid;
		}

		public String getName() {
			return name;
		}

		public String getProductImage() {
			return productImage;
		}

		public String getSellingPoint() {
			return sellingPoint;
		}

		public double getSellPrice() {
			return sellPrice;
		}
	}
}
