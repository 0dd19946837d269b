/*
 * Holds the ticket detail reply as a chain: datas holds one company, and the company holds its
 * text fields, coordinates, an image list and a list of named, priced ticket types. Reading a
 * company field means walking getDatas().getCompany(), and either step can be null.
 */
package elmerel.guide.model;

import java.util.List;

/**
 * Reply of the ticket detail call.
 */
public class NewGetSpotDetailResult {
	/**
	 * Null when the reply had no datas; getDatas().getCompany() then throws a
	 * NullPointerException.
	 */
	private DatasBean datas;

	public DatasBean getDatas() {
		return datas;
	}

	public static class DatasBean {
		private CompanyBean company;

		public CompanyBean getCompany() {
			return company;
		}

		public static class CompanyBean {
			private int companyId;
			private String name;
			private String address;
			private String description;
			/**
			 * lat and lng are Strings and must be parsed before any numeric use.
			 */
			private String lat;
			private String lng;
			private List<CompanyImgsBean> companyImgs;
			private List<CompanyTypesBean> companyTypes;

			public int getCompanyId() {
				return companyId;
			}

			public String getName() {
				return name;
			}

			public String getAddress() {
				return address;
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

			public List<CompanyImgsBean> getCompanyImgs() {
				return companyImgs;
			}

			public List<CompanyTypesBean> getCompanyTypes() {
				return companyTypes;
			}

			/**
			 * Each image carries two separate strings, source and cover.
			 */
			public static class CompanyImgsBean {
				private String source;
				private String cover;

				public String getSource() {
					return source;
				}

				public String getCover() {
					return cover;
				}
			}

			/**
			 * One ticket type; price is a primitive double, so a missing price reads as 0.0.
			 */
			public static class CompanyTypesBean {
				private String name;
				private double price;

				public String getName() {
					return name;
				}

				public double getPrice() {
					return price;
				}
			}
		}
	}
}
