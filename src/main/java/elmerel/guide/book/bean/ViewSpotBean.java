/*
 * Carries the data for one scenic spot as a serializable holder whose getters and setters store
 * and return values without checks. Location values such as latitude, longitude and distance are
 * kept as strings, so any arithmetic on them needs parsing by the caller, while score, scoreCount,
 * hits and price are numeric. The field declarations are split around the first accessors; Java
 * resolves fields regardless of their position in the class, so those early accessors behave
 * exactly like the rest.
 */
package elmerel.guide.book.bean;

import java.io.Serializable;

/** 
 * @ClassName: ViewSpotBean 
 * @Description: 景点
 */
public class ViewSpotBean implements Serializable {

	private String address;

	private String bus;

	private String caption;

	private String distance;
	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getSn() {
		return sn;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setTypeNo(String typeNo) {
		this.typeNo = typeNo;
	}

	public String getTypeNo() {
		return typeNo;
	}

	private String sn;

	private String text;

	private String typeNo;

	private int hits;

	private int id;

	private String image;

	private String introduction;

	/**
	 * isRecommended is a String rather than a boolean; its getter returns the stored text
	 * unchanged, so callers compare against whatever text the producer used.
	 */
	private String isRecommended;

	private String latitude;

	private String longitude;

	private String name;

	private String openTime;

	private String recommendedReason;

	/**
	 * score and scoreCount are stored independently; neither setter touches the other, so the pair
	 * stays consistent only if callers set both together.
	 */
	private double score;

	private int scoreCount;

	private String taxi;

	/**
	 * price is a double paired with the free-text unit field; the class never combines them, so
	 * showing a price with its unit is left to the caller.
	 */
	private double price;
	
	private String unit;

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

	public void setScore(double score) {
		this.score = score;
	}

	public double getScore() {
		return score;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}

	public void setRecommendedReason(String recommendedReason) {
		this.recommendedReason = recommendedReason;
	}

	public String getRecommendedReason() {
		return recommendedReason;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDistance() {
		return distance;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public int getHits() {
		return hits;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getPrice() {
		return price;
	}

	public void setScoreCount(int scoreCount) {
		this.scoreCount = scoreCount;
	}

	public int getScoreCount() {
		return scoreCount;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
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

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
	
}
