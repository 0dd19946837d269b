package elmerel.guide.bean;

import java.util.List;

/**
 * Booking preparation of a hotel room: status code (0 = success), and in datas the daily
 * prices, the room product and the amount.
 */
public class HotelBookBean {

	private int code;
	private DatasBean datas;

	public int getCode() {
		return code;
	}

	public DatasBean getDatas() {
		return datas;
	}

	public static class DatasBean {

		private List<PricesBean> prices;
		private ProductBean product;
		private double amount;

		public List<PricesBean> getPrices() {
			return prices;
		}

		public ProductBean getProduct() {
			return product;
		}

		public double getAmount() {
			return amount;
		}

		public static class PricesBean {

			private double price;

			public double getPrice() {
				return price;
			}
		}

		public static class ProductBean {

			private int pid;
			private String name;
			private String companyType;

			public int getPid() {
				return pid;
			}

			public String getName() {
				return name;
			}

			public String getCompanyType() {
				return companyType;
			}
		}
	}
}
