/*
 * Holds one detail record as a mutable JavaBean: contact and location data, scores, and nested
 * lists of ProductImages, RoomsBean, FoodsBean and Reviews entries. No method computes or checks
 * anything. Setters store the argument as given, lists included by reference, and getters return
 * the stored value, so unset numbers read as 0 or 0.0 and unset strings, objects and lists as
 * null. toString flattens the fields into one line for logging, and Serializable lets the whole
 * record, nested entries included, go through Java serialization.
 */
package elmerel.guide.book.bean;

import elmerel.guide.model.ProductImages;
import elmerel.guide.model.OfficialScoreInfo;
import elmerel.guide.model.Reviews;
import elmerel.guide.model.ZzInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every nested value with this object. A populated instance serializes
 * only if the four list element types, the List implementations passed in, and OfficialScoreInfo,
 * MultipleScorePercent and ZzInfo are all serializable.
 */
public class FoodDetailBean implements Serializable {
	private double reviewedScore;
	private String phone;
	private String commercialTenantName;
	private double score;
	private double qualificationScore;
	/**
	 * An int here, while the same name is a double in CiceroneDetailBean. Values copied between
	 * the two beans must be converted, and a fractional amount would lose its fraction.
	 */
	private int consume;
	private String contacts;
	private int id;
	private double gradeRateScore;
	private String name;
	/**
	 * Longitude and latitude are kept as Strings, with no numeric parsing or range check. Code
	 * that needs numbers must parse them itself and handle null or non-numeric text.
	 */
	private String longitude;
	private List<ProductImages> productImages;
	/**
	 * RoomsBean and FoodsBean come from this bean's own package, so they need no import.
	 */
	private List<RoomsBean> rooms;
	private List<Reviews> reviews;
	private String text;
	private String sn;
	private int commercialTenantId;
	private String image;
	private int productId;
	/**
	 * An int here, but a double in CiceroneDetailBean, so a value such as 8.5 cannot be stored
	 * here without truncation.
	 */
	private int discount;
	/**
	 * Kept apart from phone and contacts. Its accessors are getMoblie and setMoblie, so the bean
	 * property name is moblie, spelled exactly as written, for anything that maps by property.
	 */
	private String moblie;
	private List<FoodsBean> foods;
	/**
	 * A double here, but an int in CiceroneDetailBean, so it prints with a decimal part, for
	 * example 12.0.
	 */
	private double scoreCount;
	private double price;
	private String address;
	private String latitude;
	private double officialScore;
	private String introduction;
	private OfficialScoreInfo officialScoreInfo;
	private MultipleScorePercent multipleScorePercent;
	private ZzInfo zzInfo;
	/**
	 * The last field. toString does not include it, so it never shows in logged output.
	 */
	private String detailUrl;

	public void setReviewedScore(double reviewedScore) {
		this.reviewedScore = reviewedScore;
	}

	public double getReviewedScore() {
		return reviewedScore;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setCommercialTenantName(String commercialTenantName) {
		this.commercialTenantName = commercialTenantName;
	}

	public String getCommercialTenantName() {
		return commercialTenantName;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public double getScore() {
		return score;
	}

	public void setQualificationScore(double qualificationScore) {
		this.qualificationScore = qualificationScore;
	}

	public double getQualificationScore() {
		return qualificationScore;
	}

	public void setConsume(int consume) {
		this.consume = consume;
	}

	public int getConsume() {
		return consume;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getContacts() {
		return contacts;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setGradeRateScore(double gradeRateScore) {
		this.gradeRateScore = gradeRateScore;
	}

	public double getGradeRateScore() {
		return gradeRateScore;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLongitude() {
		return longitude;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so adding to that list later changes what
	 * getProductImages returns.
	 */
	public void setProductImages(List<ProductImages> productImages) {
		this.productImages = productImages;
	}

	public List<ProductImages> getProductImages() {
		return productImages;
	}

	public void setRooms(List<RoomsBean> rooms) {
		this.rooms = rooms;
	}

	public List<RoomsBean> getRooms() {
		return rooms;
	}

	public void setReviews(List<Reviews> reviews) {
		this.reviews = reviews;
	}

	public List<Reviews> getReviews() {
		return reviews;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getSn() {
		return sn;
	}

	public void setCommercialTenantId(int commercialTenantId) {
		this.commercialTenantId = commercialTenantId;
	}

	public int getCommercialTenantId() {
		return commercialTenantId;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getProductId() {
		return productId;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public int getDiscount() {
		return discount;
	}

	public void setMoblie(String moblie) {
		this.moblie = moblie;
	}

	public String getMoblie() {
		return moblie;
	}

	/**
	 * Stores the given list of FoodsBean entries by reference. Each entry carries its own price,
	 * stock and flags, and this bean does not total or check them.
	 */
	public void setFoods(List<FoodsBean> foods) {
		this.foods = foods;
	}

	public List<FoodsBean> getFoods() {
		return foods;
	}

	public void setScoreCount(double scoreCount) {
		this.scoreCount = scoreCount;
	}

	public double getScoreCount() {
		return scoreCount;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getPrice() {
		return price;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setOfficialScore(double officialScore) {
		this.officialScore = officialScore;
	}

	public double getOfficialScore() {
		return officialScore;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getIntroduction() {
		return introduction;
	}

	public OfficialScoreInfo getOfficialScoreInfo() {
		return officialScoreInfo;
	}

	public void setOfficialScoreInfo(OfficialScoreInfo officialScoreInfo) {
		this.officialScoreInfo = officialScoreInfo;
	}

	public MultipleScorePercent getMultipleScorePercent() {
		return multipleScorePercent;
	}

	public void setMultipleScorePercent(
			MultipleScorePercent multipleScorePercent) {
		this.multipleScorePercent = multipleScorePercent;
	}

	public ZzInfo getZzInfo() {
		return zzInfo;
	}

	public void setZzInfo(ZzInfo zzInfo) {
		this.zzInfo = zzInfo;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	/**
	 * Appends every field except detailUrl through String concatenation. Nulls print as null, ints
	 * without a decimal and doubles with one, so an unset consume prints 0 and an unset price 0.0.
	 * The lists and nested objects print through their own toString.
	 */
	@Override
	public String toString() {
		return "FoodDetailBean [reviewedScore=" + reviewedScore + ", phone="
				+ phone + ", commercialTenantName=" + commercialTenantName
				+ ", score=" + score + ", qualificationScore="
				+ qualificationScore + ", consume=" + consume + ", contacts="
				+ contacts + ", id=" + id + ", gradeRateScore="
				+ gradeRateScore + ", name=" + name + ", longitude="
				+ longitude + ", productImages=" + productImages + ", rooms="
				+ rooms + ", reviews=" + reviews + ", text=" + text + ", sn="
				+ sn + ", commercialTenantId=" + commercialTenantId
				+ ", image=" + image + ", productId=" + productId
				+ ", discount=" + discount + ", moblie=" + moblie + ", foods="
				+ foods + ", scoreCount=" + scoreCount + ", price=" + price
				+ ", address=" + address + ", latitude=" + latitude
				+ ", officialScore=" + officialScore + ", introduction="
				+ introduction + ", officialScoreInfo=" + officialScoreInfo
				+ ", multipleScorePercent=" + multipleScorePercent
				+ ", zzInfo=" + zzInfo + "]";
	}

}
