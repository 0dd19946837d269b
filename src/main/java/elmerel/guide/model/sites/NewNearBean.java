package elmerel.guide.model.sites;

import java.util.List;

/**
 * Reply of the ticket list call: one page of scenic spots.
 */
public class NewNearBean {
	private int code;
	private DatasBean datas;

	public int getCode() {
		return code;
	}

	public DatasBean getDatas() {
		return datas;
	}

	public static class DatasBean {
		private int total;
		private List<CompanysBean> companys;

		public int getTotal() {
			return total;
		}

		public List<CompanysBean> getCompanys() {
			return companys;
		}

		public static class CompanysBean {
			private int companyId;
			private String name;
			private String address;
			private String phone;
			private String lat;
			private String lng;
			private String sightLevel;
			private double price;
			private List<CompanyImgsBean> companyImgs;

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

			public String getLat() {
				return lat;
			}

			public String getLng() {
				return lng;
			}

			public String getSightLevel() {
				return sightLevel;
			}

			public double getPrice() {
				return price;
			}

			public List<CompanyImgsBean> getCompanyImgs() {
				return companyImgs;
			}

			public static class CompanyImgsBean {
				private String cover;

				public String getCover() {
					return cover;
				}
			}
		}
	}
}
