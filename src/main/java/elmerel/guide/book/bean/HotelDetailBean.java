/*
 * Holds the full detail record of one hotel product as plain state: text fields, numeric scores
 * and prices, counters, a recommend flag, image and review lists, score breakdown objects, and
 * four nested groups for parking, restaurant, facilities and outdoor activities. Every accessor
 * only reads or writes its own field, with no validation, defaults or derived values, so the bean
 * reflects exactly what was loaded into it. The four nested classes are inner (non-static)
 * classes, so each instance is bound to an enclosing HotelDetailBean. toString walks the fields,
 * nested groups included, into one debug line.
 */
package elmerel.guide.book.bean;

import elmerel.guide.model.ProductImages;
import elmerel.guide.model.OfficialScoreInfo;
import elmerel.guide.model.Reviews;
import elmerel.guide.model.ZzInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable covers the whole object graph, so any non-null field of a type from elsewhere
 * (ProductImages, Reviews, SpecificationItems, OfficialScoreInfo, ZzInfo) must also be
 * serializable for writing to succeed.
 */
public class HotelDetailBean implements Serializable{
	private String tenantId; // "tenantId": "",
	/**
	 * Scores here and below are doubles that start at 0.0, so an unset score cannot be told apart
	 * from a real zero.
	 */
	private double reviewedScore;  // "reviewedScore":6
	/**
	 * The list reference is kept exactly as passed in and is null until set.
	 */
	private List<ProductImages> productImages; // "productImages":[],
	/**
	 * phone and hotelTelephone are separate fields and nothing keeps them in step.
	 */
	private String phone;//"phone": "Top 1 ",
	private double totalScore; // "totalScore":162,
	private String hotelInformation;// "hotelInformation": "Top 1 ",
	private String bus;// "bus": "Top 1 ",
	private String memo;// "memo": "Top 1 ",
	private String hotelBrand;//"hotelBrand": "Top 1 ",
	private String hotelTelephone;//"hotelTelephone": "",
	private double qualificationScore;//"qualificationScore":2,
	private double score;// "score":156,
	private double consume;//"consume":0,
	/**
	 * id and productId are independent ints and are both 0 until set.
	 */
	private int id;// "id":1,
	private double gradeRateScore;//"gradeRateScore":5,
	private String hotelAddress;//"hotelAddress": "",
	private String hotelName;//"hotelName": "速8",
	/**
	 * Coordinates are kept as text; nothing here parses or range-checks them.
	 */
	private String hotelAbscissa;//"hotelAbscissa": "87.625817",
	private String name;//"name":"Top 1 ",
	private String practicalTips; // "practicalTips":"Top 1 ",
	/**
	 * The accessors are isRecommend() and setRecommend(), so bean-style tools see the property
	 * name recommend. The default is false.
	 */
	private boolean isRecommend;//"isRecommend":true,  true 推荐， false不推荐 
	private String hotelOrdinate; // "hotelOrdinate": "43.812424",
	private String facilities; // "facilities": " Top 1 ",
	private List<Reviews> reviews;//"评论",
	/**
	 * marketPrice, price and discount are stored independently; nothing here computes one from the
	 * others.
	 */
	private double marketPrice;//"marketPrice":206
	private String text; //"text":文字
	private String sn;//"sn":"",
	private List<SpecificationItems> specificationItems; // "specificationItems":[]
	private String bookingNotes;//"bookingNotes": "Top 1 ",
	/**
	 * This single path is held apart from productImages and is not updated when that list changes.
	 */
	private String image; //"image":""  , 第一张图片路径
	private String recommendReason;//"recommendReason":"1356694.money"
	/**
	 * weekHits and hits are separate counters, and neither is updated by anything in this class.
	 */
	private int weekHits; //"weekHits":0,
	private String tenantName;//"tenantName":null,
	private double discount;//"discount":100,
	private int productId;//"productId":62,
	private String hotelLevel; //"hotelLevel":"Top 1 ",
	private int hits;//"hits":13,
	private double price; //"price":1,
	private  int scoreCount; //"scoreCount":32,
	private String hotelRoom;//"hotelRoom": "Top 1 ",
	private String policy;//"policy": "Top 1 ",
	private double officialScore;//"officialScore":5,
	private String introduction;//"introduction":"")
	/**
	 * This and the next two objects stay null until a setter runs.
	 */
	private OfficialScoreInfo officialScoreInfo;// 官方评分详情
	private MultipleScorePercent multipleScorePercent;// 多维度评分占比,非模型
	private ZzInfo zzInfo;// 织网评分,非模型
	
	
	/**
	 * latitude and longitude duplicate the role of hotelAbscissa and hotelOrdinate, but the two
	 * pairs are set separately.
	 */
	private String latitude;//"latitude": "Top 1 ", 纬度
	private String  longitude;;//"longitude": "Top 1 ",  经度
	/**
	 * address and hotelAddress are separate fields, and either can be set without the other.
	 */
	private String address;//"address": "Top 1 ", // 详细地址 
	
	/**
	 * Returns the inner Parking instance as stored, or null if none was set.
	 */
	public Parking getParking() {
		return parking;
	}
	public void setParking(Parking parking) {
		this.parking = parking;
	}
	public Restaurant getRestaurant() {
		return restaurant;
	}
	public void setRestaurant(Restaurant restaurant) {
		this.restaurant = restaurant;
	}
	/**
	 * The getter and setter use ArrayList rather than List, so callers must pass an ArrayList.
	 */
	public ArrayList<Facility> getFacility() {
		return facility;
	}
	public void setFacility(ArrayList<Facility> facility) {
		this.facility = facility;
	}
	public OutDoor getOutDoor() {
		return outDoor;
	}
	public void setOutDoor(OutDoor outDoor) {
		this.outDoor = outDoor;
	}
	/////------停车场信息 ------
	public class Parking implements Serializable{
		private ArrayList<ProductImages> images; //停车场图片                             
		private String parkingDesc;//停车场描述及标签                       
		/**
		 * The count is stored apart from images, and nothing ties it to images.size().
		 */
		private int parkingAlbums;//停车场图片总数
		/**
		 * Returns the stored list itself, so a caller's changes to it appear in this object.
		 */
		public ArrayList<ProductImages> getImages() {
			return images;
		}
		public void setImages(ArrayList<ProductImages> images) {
			this.images = images;
		}
		public String getParkingDesc() {
			return parkingDesc;
		}
		public void setParkingDesc(String parkingDesc) {
			this.parkingDesc = parkingDesc;
		}
		public int getParkingAlbums() {
			return parkingAlbums;
		}
		public void setParkingAlbums(int parkingAlbums) {
			this.parkingAlbums = parkingAlbums;
		}
		@Override
		public String toString() {
			// ArrayList prints its elements inside brackets, and a null list or description prints
			// as null.
			return "Parking [images=" + images + ", parkingDesc="
					+ parkingDesc + ", parkingAlbums=" + parkingAlbums + "]";
		}
		
	}
	//餐厅
	public class Restaurant implements Serializable{
		/**
		 * Kept apart from images, so the total can differ from the number of cover images held.
		 */
		private int restaurantAlbums; // "餐厅图片总数",
		private ArrayList<ProductImages> images;//"餐厅封面图",
		private String restaurantDesc;// "餐厅描述", 
		public int getRestaurantAlbums() {
			return restaurantAlbums;
		}
		public void setRestaurantAlbums(int restaurantAlbums) {
			this.restaurantAlbums = restaurantAlbums;
		}
		public ArrayList<ProductImages> getImages() {
			return images;
		}
		public void setImages(ArrayList<ProductImages> images) {
			this.images = images;
		}
		public String getRestaurantDesc() {
			return restaurantDesc;
		}
		public void setRestaurantDesc(String restaurantDesc) {
			this.restaurantDesc = restaurantDesc;
		}
		@Override
		public String toString() {
			return "Restaurant [restaurantAlbums=" + restaurantAlbums
					+ ", images=" + images + ", restaurantDesc="
					+ restaurantDesc + "]";
		}
		
	}
	
	
	//酒店设施
	public class Facility implements Serializable{
		private int sign; //"服务标识", // -1 表示免费， -2 表示 另付费  0.正整数 表示打分
		private String attr;//"服务描述"  ,
		public int getSign() {
			return sign;
		}
		public void setSign(int sign) {
			this.sign = sign;
		}
		public String getAttr() {
			return attr;
		}
		public void setAttr(String attr) {
			this.attr = attr;
		}
		@Override
		public String toString() {
			return "Facility [sign=" + sign + ", attr=" + attr + "]";
		}
		
	}
	
	//户外活动
	public class OutDoor implements Serializable{
		/**
		 * Kept independent of images, so the total and the cover list are maintained separately.
		 */
		private int outDoorAlbums; // i 户外活动图片总数",
		private String outDoorDesc; // "户外活动描述及标签",
		private ArrayList<ProductImages> images; //	"户外活动封面图"
		public int getOutDoorAlbums() {
			return outDoorAlbums;
		}
		public void setOutDoorAlbums(int outDoorAlbums) {
			this.outDoorAlbums = outDoorAlbums;
		}
		public String getOutDoorDesc() {
			return outDoorDesc;
		}
		public void setOutDoorDesc(String outDoorDesc) {
			this.outDoorDesc = outDoorDesc;
		}
		public ArrayList<ProductImages> getImages() {
			return images;
		}
		public void setImages(ArrayList<ProductImages> images) {
			this.images = images;
		}
		@Override
		public String toString() {
			return "OutDoor [outDoorAlbums=" + outDoorAlbums + ", outDoorDesc="
					+ outDoorDesc + ", images=" + images + "]";
		}
		
	}
	
	/**
	 * Java allows these fields to be declared after the accessors above that use them. All four
	 * are null until set.
	 */
	private ArrayList<Facility> facility; //酒店设施
	private OutDoor outDoor;// 户外活动
	private Parking parking; // 停车场
	private Restaurant restaurant; // 餐厅
	
	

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
	 * Returns the live list rather than a copy, so changes by the caller affect this bean.
	 */
	public List<ProductImages> getProductImages() {
		return productImages;
	}
	public void setProductImages(List<ProductImages> productImages) {
		this.productImages = productImages;
	}
	
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public double getTotalScore() {
		return totalScore;
	}
	public void setTotalScore(double totalScore) {
		this.totalScore = totalScore;
	}
	public String getHotelInformation() {
		return hotelInformation;
	}
	public void setHotelInformation(String hotelInformation) {
		this.hotelInformation = hotelInformation;
	}
	public String getBus() {
		return bus;
	}
	public void setBus(String bus) {
		this.bus = bus;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getHotelBrand() {
		return hotelBrand;
	}
	public void setHotelBrand(String hotelBrand) {
		this.hotelBrand = hotelBrand;
	}
	public String getHotelTelephone() {
		return hotelTelephone;
	}
	public void setHotelTelephone(String hotelTelephone) {
		this.hotelTelephone = hotelTelephone;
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
	public double getGradeRateScore() {
		return gradeRateScore;
	}
	public void setGradeRateScore(double gradeRateScore) {
		this.gradeRateScore = gradeRateScore;
	}
	public String getHotelAddress() {
		return hotelAddress;
	}
	public void setHotelAddress(String hotelAddress) {
		this.hotelAddress = hotelAddress;
	}
	public String getHotelName() {
		return hotelName;
	}
	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}
	public String getHotelAbscissa() {
		return hotelAbscissa;
	}
	public void setHotelAbscissa(String hotelAbscissa) {
		this.hotelAbscissa = hotelAbscissa;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPracticalTips() {
		return practicalTips;
	}
	public void setPracticalTips(String practicalTips) {
		this.practicalTips = practicalTips;
	}
	/**
	 * Reads the field isRecommend through the accessor pair named under the property recommend.
	 */
	public boolean isRecommend() {
		return isRecommend;
	}
	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}
	public String getHotelOrdinate() {
		return hotelOrdinate;
	}
	public void setHotelOrdinate(String hotelOrdinate) {
		this.hotelOrdinate = hotelOrdinate;
	}
	public String getFacilities() {
		return facilities;
	}
	public void setFacilities(String facilities) {
		this.facilities = facilities;
	}
	/**
	 * Returns the stored reviews list as is, which is null if it was never set.
	 */
	public List<Reviews> getReviews() {
		return reviews;
	}
	public void setReviews(List<Reviews> reviews) {
		this.reviews = reviews;
	}
	public double getMarketPrice() {
		return marketPrice;
	}
	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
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
	/**
	 * SpecificationItems comes from this package, so it needs no import.
	 */
	public List<SpecificationItems> getSpecificationItems() {
		return specificationItems;
	}
	public void setSpecificationItems(List<SpecificationItems> specificationItems) {
		this.specificationItems = specificationItems;
	}
	
	public String getBookingNotes() {
		return bookingNotes;
	}
	public void setBookingNotes(String bookingNotes) {
		this.bookingNotes = bookingNotes;
	}
	/**
	 * This path is separate from productImages and is not derived from it.
	 */
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getRecommendReason() {
		return recommendReason;
	}
	public void setRecommendReason(String recommendReason) {
		this.recommendReason = recommendReason;
	}
	public int getWeekHits() {
		return weekHits;
	}
	public void setWeekHits(int weekHits) {
		this.weekHits = weekHits;
	}
	public String getTenantName() {
		return tenantName;
	}
	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}
	/**
	 * Returns the stored value unchanged; it is neither applied to price nor scaled.
	 */
	public double getDiscount() {
		return discount;
	}
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	public int getProductId() {
		return productId;
	}
	public void setProductId(int productId) {
		this.productId = productId;
	}
	public String getHotelLevel() {
		return hotelLevel;
	}
	public void setHotelLevel(String hotelLevel) {
		this.hotelLevel = hotelLevel;
	}
	public int getHits() {
		return hits;
	}
	public void setHits(int hits) {
		this.hits = hits;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	/**
	 * scoreCount is stored without any link to the score fields.
	 */
	public int getScoreCount() {
		return scoreCount;
	}
	public void setScoreCount(int scoreCount) {
		this.scoreCount = scoreCount;
	}
	public String getHotelRoom() {
		return hotelRoom;
	}
	public void setHotelRoom(String hotelRoom) {
		this.hotelRoom = hotelRoom;
	}
	public String getPolicy() {
		return policy;
	}
	public void setPolicy(String policy) {
		this.policy = policy;
	}
	/**
	 * officialScore is a plain double held apart from officialScoreInfo.
	 */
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
	/**
	 * Returns null unless a MultipleScorePercent was set.
	 */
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
	
	/**
	 * Returns the text as stored, with no numeric conversion.
	 */
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
	/**
	 * The field it reads is declared just below these accessors.
	 */
	public String getDetailUrl() {
		return detailUrl;
	}
	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
	/**
	 * detailUrl is null until set.
	 */
	private String detailUrl;//详情图片地址


	@Override
	public String toString() {
		// The fields are chained in a fixed order, and a newly added field appears only if it is
		// appended to this chain. Nested objects print through their own toString, for example
		// parking as Parking [images=null, parkingDesc=null, parkingAlbums=0] when it is empty.
		// Null references print null, and doubles print with a decimal part, such as 6.0.
		return "HotelDetailBean [tenantId=" + tenantId + ", reviewedScore="
				+ reviewedScore + ", productImages=" + productImages
				+ ", phone=" + phone + ", totalScore=" + totalScore
				+ ", hotelInformation=" + hotelInformation + ", bus=" + bus
				+ ", memo=" + memo + ", hotelBrand=" + hotelBrand
				+ ", hotelTelephone=" + hotelTelephone + ", qualificationScore="
				+ qualificationScore + ", score=" + score + ", consume="
				+ consume + ", id=" + id + ", gradeRateScore=" + gradeRateScore
				+ ", hotelAddress=" + hotelAddress + ", hotelName=" + hotelName
				+ ", hotelAbscissa=" + hotelAbscissa + ", name=" + name
				+ ", practicalTips=" + practicalTips + ", isRecommend="
				+ isRecommend + ", hotelOrdinate=" + hotelOrdinate
				+ ", facilities=" + facilities + ", reviews=" + reviews
				+ ", marketPrice=" + marketPrice + ", text=" + text + ", sn="
				+ sn + ", specificationItems=" + specificationItems
				+ ", bookingNotes=" + bookingNotes + ", image=" + image
				+ ", recommendReason=" + recommendReason + ", weekHits="
				+ weekHits + ", tenantName=" + tenantName + ", discount="
				+ discount + ", productId=" + productId + ", hotelLevel="
				+ hotelLevel + ", hits=" + hits + ", price=" + price
				+ ", scoreCount=" + scoreCount + ", hotelRoom=" + hotelRoom
				+ ", policy=" + policy + ", officialScore=" + officialScore
				+ ", introduction=" + introduction + ", latitude=" + latitude
				+ ", longitude=" + longitude + ", address=" + address
				+ ", parking=" + parking + ", restaurant=" + restaurant
				+ ", facility=" + facility + ", outDoor=" + outDoor
				+ ", officialScoreInfo=" + officialScoreInfo
				+ ", multipleScorePercent=" + multipleScorePercent
				+ ", zzInfo=" + zzInfo + "]";
	}
	
	
	
	
	 
	
}
