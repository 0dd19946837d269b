/*
 * Holds one parsed food list page, which is read through getters; no field of it can be set from
 * code.
 */
package elmerel.guide.bean;

import java.util.List;

/**
 * One page of the restaurant (food) list: status code (0 = success), and in datas the total
 * count and the products of this page.
 */
public class FoodListBean {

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
		private String address;
		private String specialty;// 特色
		private String phone;
		private int sales;
		private double sellPrice;
		/**
		 * The latitude and longitude arrive as strings and must be parsed before they are used as
		 * numbers.
		 */
		private String lat;
		private String lng;

		public int getPid() {
			return pid;
		}

		public String getName() {
			return name;
		}

		public String getProductImage() {
			return productImage;
		}

		public String getAddress() {
			return address;
		}

		public String getSpecialty() {
			return specialty;
		}

		public String getPhone() {
			return phone;
		}

		public int getSales() {
			return sales;
		}

		public double getSellPrice() {
			return sellPrice;
		}

		public String getLat() {
			return lat;
		}

		public String getLng() {
			return lng;
		}
	}
}
