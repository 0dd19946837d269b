/*
 * Holds a travel route detail as a status code plus a chain datas, then rows, then product.
 * ProductBean carries the route's names, area, supplier, minimum price, remind text, images,
 * travel items and fee lists. Callers reach route data through getDatas().getRows().getProduct(),
 * so a null at any level ends that chain with a NullPointerException. The classes expose getters
 * only, and none is Serializable, so this tree cannot go in a Bundle as it is.
 */
package elmerel.guide.book;

import elmerel.guide.model.ProductImages;
import java.util.List;

/**
 * Reply of the route detail call.
 */
public class NewTravelRouteDetailBean {
	private int code;
	private DatasBean datas;

	public int getCode() {
		return code;
	}

	public DatasBean getDatas() {
		return datas;
	}

	public static class DatasBean {
		private RowsBean rows;

		public RowsBean getRows() {
			return rows;
		}

		public static class RowsBean {
			/**
			 * The pid of rows is a String, while the product's id is an int; nothing here ties the
			 * two together.
			 */
			private String pid;
			private ProductBean product;

			public String getPid() {
				return pid;
			}

			public ProductBean getProduct() {
				return product;
			}

			public static class ProductBean {
				private int id;
				private String name;
				private String fullName;
				private String areaName;
				private String supplierName;
				private double minSellPrice;
				private String remind;
				/**
				 * Uses the model's ProductImages type directly, with no local subclass.
				 */
				private List<ProductImages> productImages;
				/**
				 * Each LineTravalsBean holds only a list of activities, each a title and content;
				 * no day number or date is stored, so position in the list is the only order.
				 */
				private List<LineTravalsBean> lineTravals;
				/**
				 * Included and excluded fees have the same shape (name, content) but are distinct
				 * classes, so one list type cannot hold both.
				 */
				private List<FeeIncludeBean> feeInclude;
				private List<FeeExcludesBean> feeExcludes;

				public int getId() {
					return id;
				}

				public String getName() {
					return name;
				}

				public String getFullName() {
					return fullName;
				}

				public String getAreaName() {
					return areaName;
				}

				public String getSupplierName() {
					return supplierName;
				}

				public double getMinSellPrice() {
					return minSellPrice;
				}

				public String getRemind() {
					return remind;
				}

				public List<ProductImages> getProductImages() {
					return productImages;
				}

				public List<LineTravalsBean> getLineTravals() {
					return lineTravals;
				}

				public List<FeeIncludeBean> getFeeInclude() {
					return feeInclude;
				}

				public List<FeeExcludesBean> getFeeExcludes() {
					return feeExcludes;
				}

				public static class LineTravalsBean {
					private List<ActivitiesBean> activities;

					public List<ActivitiesBean> getActivities() {
						return activities;
					}

					public static class ActivitiesBean {
						private String title;
						private String content;

						public String getTitle() {
							return title;
						}

						public String getContent() {
							return content;
						}
					}
				}

				public static class FeeIncludeBean {
					private String name;
					private String content;

					public String getName() {
						return name;
					}

					public String getContent() {
						return content;
					}
				}

				public static class FeeExcludesBean {
					private String name;
					private String content;

					public String getName() {
						return name;
					}

					public String getContent() {
						return content;
					}
				}
			}
		}
	}
}
