package elmerel.guide.bean;

import elmerel.guide.model.ProductImages;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of one restaurant (food) product: status code (0 = success), and in datas the product
 * id and its productJson.
 */
public class FoodDetailBean {

	private int code;
	private DatasBean datas;

	public int getCode() {
		return code;
	}

	public DatasBean getDatas() {
		return datas;
	}

	public static class DatasBean {

		private int pid;
		private ProductJson productJson;

		public int getPid() {
			return pid;
		}

		public ProductJson getProductJson() {
			return productJson;
		}
	}

	/**
	 * The restaurant itself; it travels to the introduction tabs in a Bundle.
	 */
	public static class ProductJson implements Serializable {

		private String name;
		private String address;
		private String specialty;
		private String feeInfo;
		private String lat;
		private String lng;
		private DayPrice dayPrice;
		private List<ProductImages> productImages;

		public String getName() {
			return name;
		}

		public String getAddress() {
			return address;
		}

		public String getSpecialty() {
			return specialty;
		}

		public String getFeeInfo() {
			return feeInfo;
		}

		public String getLat() {
			return lat;
		}

		public String getLng() {
			return lng;
		}

		public DayPrice getDayPrice() {
			return dayPrice;
		}

		public List<ProductImages> getProductImages() {
			return productImages;
		}
	}

	/**
	 * Price of the current day.
	 */
	public static class DayPrice implements Serializable {

		private double price;

		public double getPrice() {
			return price;
		}
	}
}
