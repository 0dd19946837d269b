/*
 * Holds a hotel detail reply as nested objects: a caller goes from getDatas() to getCompany(),
 * then to that company's image, room type and product lists. The classes offer getters only. Only
 * Company and the nested Products implement Serializable; the outer bean and Datas do not, so only
 * the Company part can be put in a Bundle.
 */
package elmerel.guide.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of one hotel: datas.company holds its data, images, room types and the bookable
 * products. Company travels to the booking tab in a Bundle, so it and its parts are
 * Serializable.
 */
public class MapHotelDetailBean {

	/**
	 * Null if nothing set it, and then getDatas().getCompany() throws a NullPointerException.
	 */
	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public static class Datas {
		private Company company;

		public Company getCompany() {
			return company;
		}
	}

	public static class Company implements Serializable {
		private int companyId;
		private String name;
		private String address;
		private String phone;
		private double price;
		private String description;
		/**
		 * Latitude and longitude are held as text, so code that places the hotel on a map has to
		 * parse them into numbers.
		 */
		private String lat;
		private String lng;
		private List<CompanyImgs> companyImgs;
		private List<RoomTypes> roomTypes;
		/**
		 * The bookable products of this hotel, each with its own name, title, refund rule text and
		 * minimum sell price.
		 */
		private List<Products> products;

		public int getCompanyId() {
			return companyId;
		}

		public String getName() {
			return name;
		}

		public String getAddress() {
			return address;
		}

		public String getPhone() {
			return phone;
		}

		public double getPrice() {
			return price;
		}

		public String getDescription() {
			return description;
		}

		public String getLat() {
			return lat;
		}

		public String getLng() {
			return lng;
		}

		public List<CompanyImgs> getCompanyImgs() {
			return companyImgs;
		}

		public List<RoomTypes> getRoomTypes() {
			return roomTypes;
		}

		public List<Products> getProducts() {
			return products;
		}
	}

	/**
	 * A nested type, separate from the Products class in the book.bean package; List<Products> in
	 * Company resolves to this one.
	 */
	public static class Products implements Serializable {
		private int pid;
		private String name;
		private String title;
		private String refundRule;
		private double minSellPrice;

		public int getPid() {
			return pid;
		}

		public String getName() {
			return name;
		}

		public String getTitle() {
			return title;
		}

		public String getRefundRule() {
			return refundRule;
		}

		public double getMinSellPrice() {
			return minSellPrice;
		}
	}
}
