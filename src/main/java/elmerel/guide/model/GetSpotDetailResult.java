/*
 * Holds the full detail of one spot as returned by the server: identity (id, sn, name, typeNo),
 * location (address, longitude, latitude and travel notes), text blocks, images, price and
 * discount, several scores and nested score objects, consultations and reviews. Every member is a
 * field with a plain getter and setter that store and return values unchanged, so the object is a
 * passive container shaped after the JSON in the sample comments above its fields. The field names
 * copy those JSON keys, including the underscored practical_tips, booking_notes and self_driving,
 * which a name-based mapper such as Gson needs in order to match them. Nested values go into
 * OfficialScoreInfo, ZzInfo, MultipleScorePercent and the list element types.
 */
package elmerel.guide.model;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable so a whole detail with its nested objects can be written out in one
 * piece; each nested type must be Serializable too, or writing fails with
 * NotSerializableException.
 */
public class GetSpotDetailResult implements Serializable {


    /**
     * specificationValue : []
     */

    private List<SpecificationValue> specificationValue;
    /**
     * tenantId : 1
     */

    private String tenantId;
    /**
     * reviewedScore : 5
     */

    private double reviewedScore;
    /**
     * touristScore : 5
     */

    private double touristScore;

    /**
     * self_driving is free text kept as the server sends it, and its underscore keeps it equal to
     * the JSON key.
     */
    private String self_driving;
    /**
     * price : 17.0
     * image : /products/54_240_180.jpg
     * productImages : []
     * discount : 0
     * officialScoreInfo : {"officialScoreItem":[{"score":"","evaluate":"不优秀","items":"1、门前道路占用较严重。"},{"score":"","evaluate":"基本完好","items":"1、陈列空间利用率不高。"},{"score":"","evaluate":"尚好","items":"1、手机、微信等有接触型支付功能不完善。"}],"officialScoreTotal":"60"}
     * practical_tips : 无
     * booking_notes : 无
     * scoreCount : 105
     * score : 1
     * gradeRateScore : 0
     * qualificationScore : 0
     * multipleScorePercent : {"officialPercent":0,"commercialTenantPercent":0,"reviewedPercent":0}
     * id : 54
     * isRecommended : false
     * openTime : 无
     * sn : 2015010710
     * consume : 1
     * typeNo : 2
     * consultations : []
     * zzInfo : {"zzScoreItem":[{"score":"","evaluate":"不优秀","items":"1、门前道路占用较严重。"},{"score":"","evaluate":"基本完好","items":"1、陈列空间利用率不高。"},{"score":"","evaluate":"尚好","items":"1、手机、微信等有接触型支付功能不完善。"}],"zzScoreTotal":"60"}
     * text :
     * detailUrl : /mobile/spot/detail/5.jhtml
     * officialScore : 0
     * reviews : []
     */

    private double price;
    /**
     * image and detailUrl are server-relative paths in the sample, starting with a slash, so the
     * host must be prefixed to form a full address before loading them.
     */
    private String image;
    private String caption;
    private String tenantName;
    private String phone;
    private String recommendedReason;
    /**
     * discount is an int, so the JSON must carry a whole number here, such as the sample's 0.
     */
    private int discount;
    /**
     * officialScoreItem : [{"score":"","evaluate":"不优秀","items":"1、门前道路占用较严重。"},{"score":"","evaluate":"基本完好","items":"1、陈列空间利用率不高。"},{"score":"","evaluate":"尚好","items":"1、手机、微信等有接触型支付功能不完善。"}]
     * officialScoreTotal : 60
     */

    private OfficialScoreInfo officialScoreInfo;
    private String taxi;
    private String bus;
    private String practical_tips;
    private String booking_notes;
    /**
     * scoreCount is a whole-number count (105 in the sample), while score and the other score
     * fields are doubles that can hold fractions.
     */
    private int scoreCount;
    private double score;
    private double gradeRateScore;
    /**
     * qualificationScore, gradeRateScore, reviewedScore, touristScore and officialScore are
     * separate values; nothing in this class combines them into score or weights them by
     * multipleScorePercent.
     */
    private double qualificationScore;
    /**
     * officialPercent : 0
     * commercialTenantPercent : 0
     * reviewedPercent : 0
     */

    private MultipleScorePercent multipleScorePercent;
    /**
     * id is an int and sn a String; sn stays text, so leading zeros or values past int range are
     * kept as sent.
     */
    private int id;
    /**
     * isRecommended is a String although the sample shows a bare false, so callers get text and
     * must compare it, for example with "true".equals(...), rather than test it as a boolean.
     */
    private String isRecommended;
    private String introduction;
    private String openTime;
    /**
     * longitude and latitude are Strings; a map or distance calculation must parse them, for
     * example with Double.parseDouble, and handle null or empty text first.
     */
    private String longitude;
    private String sn;
    private int consume;
    /**
     * typeNo is a String even though the sample gives 2, so comparisons must use text, for example
     * "2".equals(typeNo).
     */
    private String typeNo;
    /**
     * The list fields consultations, reviews, productImages and specificationValue are null when
     * the JSON lacks them and empty when it has [] as in the sample, so callers should check for
     * both before iterating.
     */
    private List<Consultations> consultations;
    /**
     * zzScoreItem : [{"score":"","evaluate":"不优秀","items":"1、门前道路占用较严重。"},{"score":"","evaluate":"基本完好","items":"1、陈列空间利用率不高。"},{"score":"","evaluate":"尚好","items":"1、手机、微信等有接触型支付功能不完善。"}]
     * zzScoreTotal : 60
     */

    private ZzInfo zzInfo;
    /**
     * text may be empty, as in the sample, as well as null.
     */
    private String text;
    private String latitude;
    private String detailUrl;
    private String address;

    private String name;
    /**
     * officialScore is a plain double, separate from the total inside officialScoreInfo, which is
     * text; this class does not keep the two in step.
     */
    private double officialScore;
    /**
     * content :
     * nickName :
     * name : 测试
     * reviewType : 2
     * score : 1
     * createDate : 1421438095000
     * isShow : true
     */

    private List<Reviews> reviews;
    /**
     * imgpath : /static/2015/1/17/63d7227a-88ce-4636-969f-78de75d577ab.jpg
     * thumbnail : /static/2015/1/17/63d7227a-88ce-4636-969f-78de75d577ab-thumbnail.jpg
     */

    private List<ProductImages> productImages;

    public void setSpecificationValue(List<SpecificationValue> specificationValue) {
        this.specificationValue = specificationValue;
    }

    public List<SpecificationValue> getSpecificationValue() {
        return specificationValue;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setReviewedScore(double reviewedScore) {
        this.reviewedScore = reviewedScore;
    }

    public double getReviewedScore() {
        return reviewedScore;
    }

    public void setTouristScore(double touristScore) {
        this.touristScore = touristScore;
    }

    public double getTouristScore() {
        return touristScore;
    }

    public void setSelf_driving(String self_driving) {
        this.self_driving = self_driving;
    }

    public String getSelf_driving() {
        return self_driving;
    }

    public void setProductImages(List<ProductImages> productImages) {
        this.productImages = productImages;
    }

    public List<ProductImages> getProductImages() {
        return productImages;
    }


    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Stores the given reference itself, so later changes to the passed object show through
     * getOfficialScoreInfo.
     */
    public void setOfficialScoreInfo(OfficialScoreInfo officialScoreInfo) {
        this.officialScoreInfo = officialScoreInfo;
    }

    public OfficialScoreInfo getOfficialScoreInfo() {
        return officialScoreInfo;
    }

    public void setTaxi(String taxi) {
        this.taxi = taxi;
    }

    public String getTaxi() {
        return taxi;
    }

    public void setBus(String bus) {
        this.bus = bus;
    }

    public String getBus() {
        return bus;
    }

    public void setPractical_tips(String practical_tips) {
        this.practical_tips = practical_tips;
    }

    public String getPractical_tips() {
        return practical_tips;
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

    public void setMultipleScorePercent(MultipleScorePercent multipleScorePercent) {
        this.multipleScorePercent = multipleScorePercent;
    }

    public MultipleScorePercent getMultipleScorePercent() {
        return multipleScorePercent;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setConsume(int consume) {
        this.consume = consume;
    }

    public int getConsume() {
        return consume;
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

    public void setIsRecommended(String isRecommended) {
        this.isRecommended = isRecommended;
    }

    public String getIsRecommended() {
        return isRecommended;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setConsultations(List<Consultations> consultations) {
        this.consultations = consultations;
    }

    public List<Consultations> getConsultations() {
        return consultations;
    }

    public void setZzInfo(ZzInfo zzInfo) {
        this.zzInfo = zzInfo;
    }

    public ZzInfo getZzInfo() {
        return zzInfo;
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

    /**
     * The list is held by reference, so adding to the list returned by getReviews changes this
     * object's data.
     */
    public void setReviews(List<Reviews> reviews) {
        this.reviews = reviews;
    }

    public List<Reviews> getReviews() {
        return reviews;
    }

    public void setTypeNo(String typeNo) {
        this.typeNo = typeNo;
    }

    public String getTypeNo() {
        return typeNo;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCaption() {
        return caption;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getTenantName() {
        return tenantName;
    }


    public void setRecommendedReason(String recommendedReason) {
        this.recommendedReason = recommendedReason;
    }

    public String getRecommendedReason() {
        return recommendedReason;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getDiscount() {
        return discount;
    }


    public void setBooking_notes(String booking_notes) {
        this.booking_notes = booking_notes;
    }

    public String getBooking_notes() {
        return booking_notes;
    }

    public void setScoreCount(int scoreCount) {
        this.scoreCount = scoreCount;
    }

    public int getScoreCount() {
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

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
