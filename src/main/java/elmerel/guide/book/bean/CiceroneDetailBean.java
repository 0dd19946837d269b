/*
 * Holds one detail record as a mutable JavaBean. It is a flat set of private fields, each read and
 * written through a public getter and setter, plus nested score, qualification and review objects
 * held by reference. Nothing is computed or validated: each setter stores its argument as given
 * and each getter returns it. Unset numbers therefore read as 0 or 0.0, unset booleans as false,
 * and unset objects or lists as null. toString joins every field into one line, and Serializable
 * lets a populated instance travel as a whole through Java serialization.
 */
package elmerel.guide.book.bean;

import elmerel.guide.model.OfficialScoreInfo;
import elmerel.guide.model.Reviews;
import elmerel.guide.model.ZzInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes the nested objects as part of this one. Serializing a populated
 * instance therefore succeeds only if the ZzInfo, Reviews, MultipleScorePercent and
 * OfficialScoreInfo values, and the List given to setReviews, are serializable themselves.
 */
public class CiceroneDetailBean implements Serializable {
	/**
	 * Held as a double here, so a whole amount such as 200 reads back as 200.0 and prints that way
	 * in toString.
	 */
	private double consume;
	private int id;
	private String serviceSchedule;
	private double gradeRateScore;
	private String title;
	private String name;
	/**
	 * The boolean fields carry an is prefix, but their accessors drop it. isDriving() and
	 * setDriving form the bean property driving, so any mapping done by bean property sees
	 * driving, not isDriving.
	 */
	private boolean isDriving;
	private boolean isRealName;
	private ZzInfo zzInfo;
	private String text;
	private String sn;
	/**
	 * Stored by reference: setReviews keeps the caller's list, so later changes to that list show
	 * through getReviews. The field stays null until it is set, and callers must check for that.
	 */
	private List<Reviews> reviews;
	private String image;
	private String address;
	/**
	 * An int, unlike the double score fields, so it prints without a decimal part, for example 12
	 * rather than 12.0.
	 */
	private int scoreCount;
	private String tenantName;
	private String serviceContent;
	private double discount;
	private double price;
	private String hotTip;
	private double officialScore;
	private String introduction;
	private int serviceCount;
	private MultipleScorePercent multipleScorePercent;
	private double score;
	private double qualificationScore;
	private OfficialScoreInfo officialScoreInfo;
	private String phone;
	/**
	 * The accessors isHasGuideCard() and setHasGuideCard make the bean property hasGuideCard,
	 * following the same rule as driving and realName.
	 */
	private boolean isHasGuideCard;
	private double touristScore;
	private double reviewedScore;
	private String tenantId;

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

	public double getTouristScore() {
		return touristScore;
	}

	public void setTouristScore(double touristScore) {
		this.touristScore = touristScore;
	}

	public boolean isHasGuideCard() {
		return isHasGuideCard;
	}

	public void setHasGuideCard(boolean isHasGuideCard) {
		this.isHasGuideCard = isHasGuideCard;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public OfficialScoreInfo getOfficialScoreInfo() {
		return officialScoreInfo;
	}

	public void setOfficialScoreInfo(OfficialScoreInfo officialScoreInfo) {
		this.officialScoreInfo = officialScoreInfo;
	}

	public double getQualificationScore() {
		return qualificationScore;
	}

	public void setQualificationScore(double qualificationScore) {
		this.qualificationScore = qualificationScore;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public MultipleScorePercent getMultipleScorePercent() {
		return multipleScorePercent;
	}

	/**
	 * Keeps the given object itself, so changes made to it afterwards are visible through this
	 * bean.
	 */
	public void setMultipleScorePercent(
			MultipleScorePercent multipleScorePercent) {
		this.multipleScorePercent = multipleScorePercent;
	}

	public int getServiceCount() {
		return serviceCount;
	}

	public void setServiceCount(int serviceCount) {
		this.serviceCount = serviceCount;
	}

	public double getConsume() {
		return consume;
	}

	public void setConsume(double consume) {
		this.consume = consume;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getServiceSchedule() {
		return serviceSchedule;
	}

	public void setServiceSchedule(String serviceSchedule) {
		this.serviceSchedule = serviceSchedule;
	}

	public double getGradeRateScore() {
		return gradeRateScore;
	}

	public void setGradeRateScore(double gradeRateScore) {
		this.gradeRateScore = gradeRateScore;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isDriving() {
		return isDriving;
	}

	public void setDriving(boolean isDriving) {
		this.isDriving = isDriving;
	}

	public boolean isRealName() {
		return isRealName;
	}

	public void setRealName(boolean isRealName) {
		this.isRealName = isRealName;
	}

	public ZzInfo getZzInfo() {
		return zzInfo;
	}

	public void setZzInfo(ZzInfo zzInfo) {
		this.zzInfo = zzInfo;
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

	public List<Reviews> getReviews() {
		return reviews;
	}

	public void setReviews(List<Reviews> reviews) {
		this.reviews = reviews;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTenantName() {
		return tenantName;
	}

	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}

	public String getServiceContent() {
		return serviceContent;
	}

	public void setServiceContent(String serviceContent) {
		this.serviceContent = serviceContent;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public int getScoreCount() {
		return scoreCount;
	}

	public void setScoreCount(int scoreCount) {
		this.scoreCount = scoreCount;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHotTip() {
		return hotTip;
	}

	public void setHotTip(String hotTip) {
		this.hotTip = hotTip;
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

	/**
	 * Lists fields in an order different from their declarations, starting with tenantId. String
	 * concatenation prints null references as null and doubles in Double.toString form, so 4.5
	 * prints as 4.5 and an unset double as 0.0. Nested objects and the reviews list contribute
	 * whatever their own toString returns. A newly added field appears in the output only if it is
	 * appended here by hand.
	 */
	@Override
	public String toString() {
		return "CiceroneDetailBean [tenantId=" + tenantId + ", reviewedScore="
				+ reviewedScore + ", touristScore=" + touristScore
				+ ", isHasGuideCard=" + isHasGuideCard + ", phone=" + phone
				+ ", officialScoreInfo=" + officialScoreInfo
				+ ", qualificationScore=" + qualificationScore + ", score="
				+ score + ", multipleScorePercent=" + multipleScorePercent
				+ ", serviceCount=" + serviceCount + ", consume=" + consume
				+ ", id=" + id + ", serviceSchedule=" + serviceSchedule
				+ ", gradeRateScore=" + gradeRateScore + ", title=" + title
				+ ", name=" + name + ", isDriving=" + isDriving
				+ ", isRealName=" + isRealName + ", zzInfo=" + zzInfo
				+ ", text=" + text + ", sn=" + sn + ", reviews=" + reviews
				+ ", image=" + image + ", tenantName=" + tenantName
				+ ", serviceContent=" + serviceContent + ", discount="
				+ discount + ", scoreCount=" + scoreCount + ", price=" + price
				+ ", address=" + address + ", hotTip=" + hotTip
				+ ", officialScore=" + officialScore + ", introduction="
				+ introduction + "]";
	}

}
