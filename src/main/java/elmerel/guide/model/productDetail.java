package elmerel.guide.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the WeChat shop product call. Sent on under "detail" and "pay"; prices are in fen.
 */
public class productDetail implements Serializable {
	private int errcode;
	private Product_info product_info;

	public int getErrcode() {
		return errcode;
	}

	public Product_info getProduct_info() {
		return product_info;
	}

	public static class Product_info implements Serializable {
		private Product_base product_base;
		private ArrayList<sku_list> sku_list;
		private Attrext attrext;

		public Product_base getProduct_base() {
			return product_base;
		}

		public ArrayList<sku_list> getSku_list() {
			return sku_list;
		}

		public Attrext getAttrext() {
			return attrext;
		}

		public static class Product_base implements Serializable {
			private String name;
			private String main_img;
			private String detail_html;
			private List<Property> property;

			public String getName() {
				return name;
			}

			public String getMain_img() {
				return main_img;
			}

			public String getDetail_html() {
				return detail_html;
			}

			public List<Property> getProperty() {
				return property;
			}

			public static class Property implements Serializable {
				private String id;
				private String vid;

				public String getId() {
					return id;
				}

				public String getVid() {
					return vid;
				}
			}
		}

		public static class sku_list implements Serializable {
			private long price;

			public long getPrice() {
				return price;
			}
		}

		public static class Attrext implements Serializable {
			private Location location;

			public Location getLocation() {
				return location;
			}

			public static class Location implements Serializable {
				private String province;
				private String city;

				public String getProvince() {
					return province;
				}

				public String getCity() {
					return city;
				}
			}
		}
	}
}
