/*
 * Holds a specialty detail as a tree: response, then DatasBean with pid and productJson, then
 * ProductJsonBean with the texts and three lists (AfterSalesService, ProductImagesBean, SkuBean).
 * Every class in the tree has setters, so the whole detail can also be built in code. Many members
 * have setters only: responseTime, message, most ProductJsonBean texts and both AfterSalesService
 * fields can be written but not read back through this class. The classes are Serializable, but
 * Java serialization of the tree also needs the list objects and their elements to be
 * serializable.
 */
package elmerel.guide.bean;

import elmerel.guide.model.ProductImages;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of one specialty product: status code (0 = success), response time, message, and in
 * datas the product id and its productJson (texts, images, after-sale items and the sku list
 * with price, stock and buy limits). It travels to the introduction tab in a Bundle.
 */
public class TeChanDetailResponse implements Serializable {

	private int code;
	/**
	 * Set-only: there is no getter, so the value is kept but not exposed to other code.
	 */
	private long responseTime;
	private String message;
	private DatasBean datas;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setResponseTime(long responseTime) {
		this.responseTime = responseTime;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public DatasBean getDatas() {
		return datas;
	}

	public void setDatas(DatasBean datas) {
		this.datas = datas;
	}

	/**
	 * Both members can be read and written; getProductJson() is the route to every product text,
	 * image and sku.
	 */
	public static class DatasBean implements Serializable {

		private int pid;
		private ProductJsonBean productJson;

		public int getPid() {
			return pid;
		}

		public void setPid(int pid) {
			this.pid = pid;
		}

		public ProductJsonBean getProductJson() {
			return productJson;
		}

		public void setProductJson(ProductJsonBean productJson) {
			this.productJson = productJson;
		}

		public static class ProductJsonBean implements Serializable {

			private String licenseNo;
			/**
			 * Stocking and production dates are plain strings; no date format is enforced or
			 * parsed here.
			 */
			private String inStockDate;
			private List<AfterSalesService> afterSalesService;
			private String specialtyBrand;
			private String startAreaCity;
			private String memo;
			private String sellingPoint;
			private String factoryName;
			private String specific;
			private String factoryAddress;
			private String standardNo;
			private String areaCity;
			private String produceDate;
			private String name;
			private String refundInfo;
			private String contactWay;
			/**
			 * Images of the product; each element is a ProductImagesBean, which has exactly the
			 * fields of ProductImages.
			 */
			private List<ProductImagesBean> productImages;
			/**
			 * The purchasable variants; each SkuBean has its own price, stock and buy limits, so a
			 * chosen variant is looked up by its position in this list.
			 */
			private List<SkuBean> sku;

			public void setLicenseNo(String licenseNo) {
				this.licenseNo = licenseNo;
			}

			public void setInStockDate(String inStockDate) {
				this.inStockDate = inStockDate;
			}

			public void setAfterSalesService(List<AfterSalesService> afterSalesService) {
				this.afterSalesService = afterSalesService;
			}

			public void setSpecialtyBrand(String specialtyBrand) {
				this.specialtyBrand = specialtyBrand;
			}

			public void setStartAreaCity(String startAreaCity) {
				this.startAreaCity = startAreaCity;
			}

			public String getMemo() {
				return memo;
			}

			public void setMemo(String memo) {
				this.memo = memo;
			}

			public void setSellingPoint(String sellingPoint) {
				this.sellingPoint = sellingPoint;
			}

			public void setFactoryName(String factoryName) {
				this.factoryName = factoryName;
			}

			public void setSpecific(String specific) {
				this.specific = specific;
			}

			public void setFactoryAddress(String factoryAddress) {
				this.factoryAddress = factoryAddress;
			}

			public void setStandardNo(String standardNo) {
				this.standardNo = standardNo;
			}

			public void setAreaCity(String areaCity) {
				this.areaCity = areaCity;
			}

			public void setProduceDate(String produceDate) {
				this.produceDate = produceDate;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setRefundInfo(String refundInfo) {
				this.refundInfo = refundInfo;
			}

			public String getContactWay() {
				return contactWay;
			}

			public void setContactWay(String contactWay) {
				this.contactWay = contactWay;
			}

			public List<ProductImagesBean> getProductImages() {
				return productImages;
			}

			public void setProductImages(List<ProductImagesBean> productImages) {
				this.productImages = productImages;
			}

			public List<SkuBean> getSku() {
				return sku;
			}

			public void setSku(List<SkuBean> sku) {
				this.sku = sku;
			}

			/**
			 * Both fields are set-only, so an after-sale item cannot be read back through this
			 * class.
			 */
			public static class AfterSalesService implements Serializable {

				private String afterSaleJsonMemo;
				private String afterSaleJsonName;

				public void setAfterSaleJsonMemo(String afterSaleJsonMemo) {
					this.afterSaleJsonMemo = afterSaleJsonMemo;
				}

				public void setAfterSaleJsonName(String afterSaleJsonName) {
					this.afterSaleJsonName = afterSaleJsonName;
				}
			}

			/**
			 * Adds no members; it only gives the productImages list a named element type.
			 */
			public static class ProductImagesBean extends ProductImages {
			}

			public static class SkuBean implements Serializable {

				/**
				 * The sku price is an int, unlike the double prices of the other replies, so a
				 * fractional value such as 9.5 cannot be held here.
				 */
				private int price;
				/**
				 * The lower buy limit has a setter but no getter, while maxBuyNum and stock have
				 * both, so code using this class can read the upper limit and the stock but not
				 * the lower limit.
				 */
				private int minBuyNum;
				private String specification;
				private String title;
				private int stock;
				private int maxBuyNum;

				public int getPrice() {
					return price;
				}

				public void setPrice(int price) {
					this.price = price;
				}

				public void setMinBuyNum(int minBuyNum) {
					this.minBuyNum = minBuyNum;
				}

				public String getSpecification() {
					return specification;
				}

				public void setSpecification(String specification) {
					this.specification = specification;
				}

				public String getTitle() {
					return title;
				}

				public void setTitle(String title) {
					this.title = title;
				}

				public int getStock() {
					return stock;
				}

				public void setStock(int stock) {
					this.stock = stock;
				}

				public int getMaxBuyNum() {
					return maxBuyNum;
				}

				public void setMaxBuyNum(int maxBuyNum) {
					this.maxBuyNum = maxBuyNum;
				}
			}
		}
	}
}
