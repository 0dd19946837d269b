/*
 * Carries the details of one travel route as a plain serializable data holder: each getter returns
 * its field and each setter stores its argument with no checks or conversion. Lists such as
 * reviews, products and productImages are kept by reference, so the caller and this object share
 * the same list. Nested model objects (OfficialScoreInfo, ZzInfo, MultipleScorePercent and the
 * list element types) are ordinary fields, so Java serialization of a filled instance needs those
 * objects to be serializable too. No field is derived from another, and unset fields keep Java
 * defaults: null for objects and zero for numbers.
 */
package elmerel.guide.book.bean;

import elmerel.guide.model.OfficialScoreInfo;
import elmerel.guide.model.Reviews;
import elmerel.guide.model.ZzInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @Description: (旅游线路详情)
 */
public class TravelRouteDetailBean implements Serializable {

	/**
	 * Holds the list reference passed to setReviews, not a copy, so changes made through the list
	 * returned by getReviews are seen by every holder of that same list.
	 */
	private List<Reviews> reviews;// 评论
	private String image;// 图片
	private String text;// 描述
	private String sn;
	private int consume;
	private String recommended;
	private int id;// ID
	/**
	 * CostDesc and costDescription (declared further down) are two separate fields with their own
	 * accessors; writing one never updates the other, so a reader must use the same accessor pair
	 * the producer filled.
	 */
	private String CostDesc;// 费用说明
	private String clusterDate;
	private String lineTravelName;

	/**
	 * Price is a float and discount an int; the class never applies discount to price, so any
	 * discounted amount has to be worked out by the caller.
	 */
	private float price;// 单价
	private int discount;
	private String trafficMode;// 交通方式
	private String BookingGuide;// 预定指南

	/**
	 * Products resolves to the class in this package, while productImages below uses the type from
	 * elmerel.guide.model.
	 */
	private List<Products> products;
	private String type;// 线路类型
	private String departureCity;// 出发城市
	private String travelDays;// 行程天数
	/**
	 * The score fields mix types: score, officialScore, qualificationScore and reviewedScore are
	 * double while gradeRateScore is float; each holds exactly what its setter last received, or 0
	 * if never set.
	 */
	private double score;
	private String name;// 线路标题
	/**
	 * Kept as a raw long with no date conversion anywhere in the class, so whatever unit the
	 * producer used is passed through unchanged.
	 */
	private long lineTravelCreateDate;
	private float gradeRateScore;// 星级评分
	private double officialScore;
	private double qualificationScore;//资质评分
	private double reviewedScore;
	private String phone;//电话
	private OfficialScoreInfo officialScoreInfo;
	private List<elmerel.guide.model.ProductImages> productImages;
	private String tenantId;// 商家ID
	/**
	 * Written with its full package name, yet it is the same MultipleScorePercent named by the
	 * accessors below, because this class lives in that package.
	 */
	private elmerel.guide.book.bean.MultipleScorePercent multipleScorePercent;
	private ZzInfo zzInfo;
	private String introduction;//路线介绍
	private String costDescription;//费用说明
	private String detailUrl;//详情地址
	/**
	 * lineTravelId is independent of id: each has its own setter and neither value is copied into
	 * the other.
	 */
	private int lineTravelId;
	private String tenantName;//旅游商家名称

	
	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public double getReviewedScore() {
		return reviewedScore;
	}

	public void setReviewedScore(double reviewedScore) {
		this.reviewedScore = reviewedScore;
	}

	/**
	 * Returns the stored list itself, which stays null until setProductImages is called.
	 */
	public List<elmerel.guide.model.ProductImages> getProductImages() {
		return productImages;
	}

	public void setProductImages(List<elmerel.guide.model.ProductImages> productImages) {
		this.productImages = productImages;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTravelDays() {
		return travelDays;
	}

	public void setTravelDays(String travelDays) {
		this.travelDays = travelDays;
	}

	public String getDepartureCity() {
		return departureCity;
	}

	public void setDepartureCity(String departureCity) {
		this.departureCity = departureCity;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public double getQualificationScore() {
		return qualificationScore;
	}

	public void setQualificationScore(double qualificationScore) {
		this.qualificationScore = qualificationScore;
	}

	public String getClusterDate() {
		return clusterDate;
	}

	public void setClusterDate(String clusterDate) {
		this.clusterDate = clusterDate;
	}

	public String getLineTravelName() {
		return lineTravelName;
	}

	public void setLineTravelName(String lineTravelName) {
		this.lineTravelName = lineTravelName;
	}

	public String getRecommended() {
		return recommended;
	}

	public void setRecommended(String recommended) {
		this.recommended = recommended;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCostDesc() {
		return CostDesc;
	}

	/**
	 * The parameter name differs from the field only in case, so the bare assignment reaches the
	 * CostDesc field without needing this.
	 */
	public void setCostDesc(String costDesc) {
		CostDesc = costDesc;
	}

	public int getConsume() {
		return consume;
	}

	public void setConsume(int consume) {
		this.consume = consume;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getGradeRateScore() {
		return gradeRateScore;
	}

	public void setGradeRateScore(float gradeRateScore) {
		this.gradeRateScore = gradeRateScore;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBookingGuide() {
		return BookingGuide;
	}

	/**
	 * Same pattern as setCostDesc: the lower-case parameter is assigned to the capitalised
	 * BookingGuide field.
	 */
	public void setBookingGuide(String bookingGuide) {
		BookingGuide = bookingGuide;
	}

	public List<Products> getProducts() {
		return products;
	}

	public void setProducts(List<Products> products) {
		this.products = products;
	}

	public String getTrafficMode() {
		return trafficMode;
	}

	public void setTrafficMode(String trafficMode) {
		this.trafficMode = trafficMode;
	}

	public String getCostDescription() {
		return costDescription;
	}

	public void setCostDescription(String costDescription) {
		this.costDescription = costDescription;
	}

	public List<Reviews> getReviews() {
		return reviews;
	}

	public void setReviews(List<Reviews> reviews) {
		this.reviews = reviews;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
	public int getLineTravelId() {
		return lineTravelId;
	}

	public void setLineTravelId(int lineTravelId) {
		this.lineTravelId = lineTravelId;
	}

	public String getTenantName() {
		return tenantName;
	}

	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public long getLineTravelCreateDate() {
		return lineTravelCreateDate;
	}

	public void setLineTravelCreateDate(long lineTravelCreateDate) {
		this.lineTravelCreateDate = lineTravelCreateDate;
	}

	public double getOfficialScore() {
		return officialScore;
	}

	public void setOfficialScore(double officialScore) {
		this.officialScore = officialScore;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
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

	public void setMultipleScorePercent(MultipleScorePercent multipleScorePercent) {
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
	 * Builds the text by string concatenation, so null references print as "null" and lists print
	 * through their own toString; detailUrl is the only field left out of the output.
	 */
	@Override
	public String toString() {
		return "TravelRouteDetailBean [tenantId=" + tenantId + ", reviewedScore=" + reviewedScore + ", productImages="
				+ productImages + ", phone=" + phone + ", travelDays=" + travelDays + ", departureCity=" + departureCity
				+ ", score=" + score + ", qualificationScore=" + qualificationScore + ", clusterDate=" + clusterDate
				+ ", lineTravelName=" + lineTravelName + ", recommended=" + recommended + ", type=" + type
				+ ", CostDesc=" + CostDesc + ", consume=" + consume + ", id=" + id + ", gradeRateScore="
				+ gradeRateScore + ", name=" + name + ", BookingGuide=" + BookingGuide + ", products=" + products
				+ ", trafficMode=" + trafficMode + ", costDescription=" + costDescription + ", reviews=" + reviews
				+ ", text=" + text + ", sn=" + sn + ", image=" + image + ", lineTravelId=" + lineTravelId
				+ ", tenantName=" + tenantName + ", discount=" + discount + ", price=" + price
				+ ", lineTravelCreateDate=" + lineTravelCreateDate + ", officialScore=" + officialScore
				+ ", introduction=" + introduction + ", officialScoreInfo=" + officialScoreInfo
				+ ", multipleScorePercent=" + multipleScorePercent + ", zzInfo=" + zzInfo + "]";
	}

	
	
}
