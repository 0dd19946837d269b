package elmerel.guide.bean;

import java.util.List;

/**
 * One page of the hotel list for the map and list screens: status code (0 = success), and in
 * datas the total count and the companies (hotels) of this page.
 */
public class MapHotelBean {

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
		private List<Companys> companys;

		public int getTotal() {
			return total;
		}

		public List<Companys> getCompanys() {
			return companys;
		}
	}

	public static class Companys {
		private int companyId;
		private String name;
		private String hotelLevel;
		private String address;
		private String phone;
		private double price;
		private String lat;
		private String lng;
		private List<CompanyImgs> companyImgs;

		public int getCompanyId() {
			return companyId;
		}

		public String getName() {
			return name;
		}

		public String getHotelLevel() {
			return hotelLevel;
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

		public String getLat() {
			return lat;
		}

		public String getLng() {
			return lng;
		}

		public List<CompanyImgs> getCompanyImgs() {
			return companyImgs;
		}
	}
}
