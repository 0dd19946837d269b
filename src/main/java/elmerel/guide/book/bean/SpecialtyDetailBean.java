/*
 * Holds one specialty as flat values plus nested parts: images, ZzInfo, official score info, score
 * percents, purchasable variants and reviews. The overall score and its three parts are separate
 * fields, and nothing here derives one from the others. Only the id, name, image, phone, moblie,
 * introduction and productImages fields have setters; the rest are read-only. MultipleScorePercent
 * has no import, so it resolves to a type in this same package.
 */
package elmerel.guide.book.bean;

import elmerel.guide.model.OfficialScoreInfo;
import elmerel.guide.model.ProductImages;
import elmerel.guide.model.Reviews;
import elmerel.guide.model.ZzInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of one specialty: texts, prices, scores and their breakdown, images, the variants
 * (products) and the reviews. It travels in Bundles and Intents, so it is Serializable.
 */
public class SpecialtyDetailBean implements Serializable {

	private int id;
	private String name;
	private String image;
	private String phone;
	/**
	 * Write-only here: it has a setter but no getter, so it cannot be read back through this
	 * class, while phone can.
	 */
	private String moblie;
	private String introduction;
	private double price;
	/**
	 * Kept apart from price; nothing in this class applies the discount, so getPrice() returns the
	 * stored price unchanged.
	 */
	private double discount; // 100 = no discount
	private double score;
	private double qualificationScore;
	private double officialScore;
	private double reviewedScore;
	/**
	 * The commercial tenant's id and name are read-only here; nothing in this class keeps them
	 * consistent with each other.
	 */
	private int commercialTenantId;
	private String commercialTenantName;
	private List<ProductImages> productImages;
	private ZzInfo zzInfo;
	private OfficialScoreInfo officialScoreInfo;
	private MultipleScorePercent multipleScorePercent;
	/**
	 * The element types have lower-case names and resolve to the nested classes below, not to the
	 * Products class of this package or the model's Reviews.
	 */
	private List<products> products;
	/**
	 * Each element is the nested reviews class, which adds nothing to Reviews.
	 */
	private List<reviews> reviews;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setMoblie(String moblie) {
		this.moblie = moblie;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public double getPrice() {
		return price;
	}

	public double getDiscount() {
		return discount;
	}

	public double getScore() {
		return score;
	}

	public double getQualificationScore() {
		return qualificationScore;
	}

	public double getOfficialScore() {
		return officialScore;
	}

	public double getReviewedScore() {
		return reviewedScore;
	}

	public int getCommercialTenantId() {
		return commercialTenantId;
	}

	public String getCommercialTenantName() {
		return commercialTenantName;
	}

	public List<ProductImages> getProductImages() {
		return productImages;
	}

	public void setProductImages(List<ProductImages> productImages) {
		this.productImages = productImages;
	}

	public ZzInfo getZzInfo() {
		return zzInfo;
	}

	public OfficialScoreInfo getOfficialScoreInfo() {
		return officialScoreInfo;
	}

	public MultipleScorePercent getMultipleScorePercent() {
		return multipleScorePercent;
	}

	public List<products> getProducts() {
		return products;
	}

	public List<reviews> getReviews() {
		return reviews;
	}

	/**
	 * One visitor review; the fields are those of Reviews.
	 */
	public static class reviews extends Reviews {
	}

	/**
	 * One purchasable variant: id, price, stock and its specification texts.
	 */
	public static class products implements Serializable {

		/**
		 * The variant's own id, distinct from the specialty id of the outer class.
		 */
		private int id;
		private double price;
		/**
		 * Stock is counted per variant, so one variant can be sold out while another still has
		 * stock.
		 */
		private int stock;
		private String specificationName;
		/**
		 * getSpecifications() returns this array itself, not a copy, so a caller that changes its
		 * elements changes this object.
		 */
		private String[] specifications;

		public int getId() {
			return id;
		}

		public double getPrice() {
			return price;
		}

		public int getStock() {
			return stock;
		}

		public String getSpecificationName() {
			return specificationName;
		}

		public String[] getSpecifications() {
			return specifications;
		}
	}
}
