/*
 * Serializable data bean for one booking request. It holds user and contact data, coordinates,
 * restaurant options, hotel options, fee fields and record metadata. Every field except _dv and
 * rank is a String, so counts, dates and amounts stay as text and the bean neither parses nor
 * checks them. Fields are reached only through the plain getter and setter pairs, and toString
 * concatenates every field. The class declares no serialVersionUID, so the runtime derives one
 * from the class structure, and adding or removing fields changes it.
 */
package elmerel.guide.model;

import java.io.Serializable;

public class DidiBean implements Serializable{
	/**
	 * Null until set, like every String field here; toString prints unset fields as "null".
	 */
	private String user_id;
	/**
	 * Kept as text; any date format is up to the code that fills it and the code that reads it.
	 */
	private String bookingTime;
	private String productType;
	private String productName;
	/**
	 * Free text; the bean does no format check on the phone number or the address.
	 */
	private String yourPhone;
	private String yourAddress;
	/**
	 * Coordinates are Strings here, unlike the doubles in ArViewModel. A caller needing numbers
	 * must parse them, for example with Double.parseDouble, which throws NumberFormatException on
	 * non-numeric text.
	 */
	private String latitude;
	private String longitude;
	
	//餐厅预定
	//用餐人数
	private String headCount;
	//想吃美食
	private String wanna_eat;
	
	//寻乐类型
	private String happy_type;
	/**
	 * The three fun-type options are separate Strings, so several can be set at once, and nothing
	 * ties them to happy_type.
	 */
	private String happyType_economic;//经济
	private String happyType_comfort;//舒适
	private String happyType_luxury;//豪华
	
	/**餐厅环境*/
	private String dining_env;
	//包房
	private String diningEnv_vip;//贵宾厅

	/**
	 * Each dining-environment option is its own String, and none is kept consistent with
	 * dining_env by this class.
	 */
	private String diningEnv_ordinary;//寻常包房
	//散座
	private String diningEnv_hall;//大厅

	//人均消费
	private String expense_per_person;
	
	
	
	//酒店预定
	//预定房间数
	private String roomCount;
	//房间类型
	private String roomType;
	//顶层房
	private String hotelTypeTop;
	//老店
	private String hotelTypeOld;
	//公寓
	private String hotelTypeApartment;
	//日期 入住
	private String checkIn;
	//日期 离开
	private String checkOut;
	
	//独立卫生间
	private String independent_toilet;
	//早餐
	private String breakfast;
	//娱乐设施
	private String entertainment;
	//会餐厅
	private String dininghall;
	//24小时热水
	private String hotwater24;
	//wifi
	private String wifi;
	//空调
	private String aircondition;
	//免费停车场
	private String freeparking;
	//住宿类型
	private String hotelType;
	
	//费用
	private String total_fee;
	//费用分配
	private String fee_type;
	//目标地址
	private String targetAddress;
	/**
	 * Plain text with no set of allowed values defined in this class.
	 */
	private String strategy;
	
	
	//附加数据
	private String status;
	/**
	 * desc through crtBy form the metadata block that toString prints after the booking fields.
	 */
	private String desc;
	/**
	 * int, so it reads 0 when never set, unlike the String fields, which read null.
	 */
	private int _dv ;
	/**
	 * int, defaulting to 0; rank is not used for ordering anywhere in this class.
	 */
	private int  rank;	
	private String updOn;
	private String crtOn;
	private String lFlg;
	/**
	 * Record identifier, separate from user_id; both are free Strings with no uniqueness check
	 * here.
	 */
	private String _id;
	private String updBy;
	private String crtBy;
	
	/**
	 * Accessor names keep the field's underscore, so bean introspection sees a property named
	 * "_dv".
	 */
	public int get_dv() {
		return _dv;
	}

	public void set_dv(int _dv) {
		this._dv = _dv;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getUpdOn() {
		return updOn;
	}

	public void setUpdOn(String updOn) {
		this.updOn = updOn;
	}

	public String getCrtOn() {
		return crtOn;
	}

	public void setCrtOn(String crtOn) {
		this.crtOn = crtOn;
	}

	public String getlFlg() {
		return lFlg;
	}

	public void setlFlg(String lFlg) {
		this.lFlg = lFlg;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getUpdBy() {
		return updBy;
	}

	public void setUpdBy(String updBy) {
		this.updBy = updBy;
	}

	public String getCrtBy() {
		return crtBy;
	}

	public void setCrtBy(String crtBy) {
		this.crtBy = crtBy;
	}

	/**
	 * Accessor names follow the underscored field name, giving the property "user_id" rather than
	 * "userId".
	 */
	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	

	public String getBookingTime() {
		return bookingTime;
	}

	public void setBookingTime(String bookingTime) {
		this.bookingTime = bookingTime;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getYourPhone() {
		return yourPhone;
	}

	public void setYourPhone(String yourPhone) {
		this.yourPhone = yourPhone;
	}

	public String getYourAddress() {
		return yourAddress;
	}

	public void setYourAddress(String yourAddress) {
		this.yourAddress = yourAddress;
	}

	/**
	 * Returns the raw text as stored, with no conversion or trimming.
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

	/**
	 * headCount is text, so a count such as "4" must be parsed by the caller before any
	 * arithmetic.
	 */
	public String getHeadCount() {
		return headCount;
	}

	public void setHeadCount(String headCount) {
		this.headCount = headCount;
	}

	public String getWanna_eat() {
		return wanna_eat;
	}

	public void setWanna_eat(String wanna_eat) {
		this.wanna_eat = wanna_eat;
	}

	public String getExpense_per_person() {
		return expense_per_person;
	}

	public void setExpense_per_person(String expense_per_person) {
		this.expense_per_person = expense_per_person;
	}
	

	public String getDining_env() {
		return dining_env;
	}

	public void setDining_env(String dining_env) {
		this.dining_env = dining_env;
	}

	/**
	 * roomCount is a String, like headCount, and is not checked to be a positive number.
	 */
	public String getRoomCount() {
		return roomCount;
	}

	public void setRoomCount(String roomCount) {
		this.roomCount = roomCount;
	}

	public String getIndependent_toilet() {
		return independent_toilet;
	}

	public void setIndependent_toilet(String independent_toilet) {
		this.independent_toilet = independent_toilet;
	}

	public String getBreakfast() {
		return breakfast;
	}

	public void setBreakfast(String breakfast) {
		this.breakfast = breakfast;
	}
	

	public String getHotelType() {
		return hotelType;
	}

	public void setHotelType(String hotelType) {
		this.hotelType = hotelType;
	}

	/**
	 * The fee is stored as text, so sums need parsing first, for example into a BigDecimal.
	 */
	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getFee_type() {
		return fee_type;
	}

	public void setFee_type(String fee_type) {
		this.fee_type = fee_type;
	}

	public String getStrategy() {
		return strategy;
	}

	public void setStrategy(String strategy) {
		this.strategy = strategy;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getRoomType() {
		return roomType;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	public String getHotelTypeTop() {
		return hotelTypeTop;
	}

	public void setHotelTypeTop(String hotelTypeTop) {
		this.hotelTypeTop = hotelTypeTop;
	}

	public String getHotelTypeOld() {
		return hotelTypeOld;
	}

	public void setHotelTypeOld(String hotelTypeOld) {
		this.hotelTypeOld = hotelTypeOld;
	}

	public String getHotelTypeApartment() {
		return hotelTypeApartment;
	}

	public void setHotelTypeApartment(String hotelTypeApartment) {
		this.hotelTypeApartment = hotelTypeApartment;
	}

	/**
	 * checkIn and checkOut are independent Strings, and the bean does not check that checkOut
	 * falls after checkIn.
	 */
	public String getCheckIn() {
		return checkIn;
	}

	public void setCheckIn(String checkIn) {
		this.checkIn = checkIn;
	}

	public String getCheckOut() {
		return checkOut;
	}

	public void setCheckOut(String checkOut) {
		this.checkOut = checkOut;
	}

	public String getEntertainment() {
		return entertainment;
	}

	public void setEntertainment(String entertainment) {
		this.entertainment = entertainment;
	}

	public String getDininghall() {
		return dininghall;
	}

	public void setDininghall(String dininghall) {
		this.dininghall = dininghall;
	}

	public String getHotwater24() {
		return hotwater24;
	}

	public void setHotwater24(String hotwater24) {
		this.hotwater24 = hotwater24;
	}

	public String getWifi() {
		return wifi;
	}

	public void setWifi(String wifi) {
		this.wifi = wifi;
	}

	public String getAircondition() {
		return aircondition;
	}

	public void setAircondition(String aircondition) {
		this.aircondition = aircondition;
	}

	public String getFreeparking() {
		return freeparking;
	}

	public void setFreeparking(String freeparking) {
		this.freeparking = freeparking;
	}

	

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getHappy_type() {
		return happy_type;
	}

	public void setHappy_type(String happy_type) {
		this.happy_type = happy_type;
	}
	

	public String getHappyType_economic() {
		return happyType_economic;
	}

	public void setHappyType_economic(String happyType_economic) {
		this.happyType_economic = happyType_economic;
	}

	public String getHappyType_comfort() {
		return happyType_comfort;
	}

	public void setHappyType_comfort(String happyType_comfort) {
		this.happyType_comfort = happyType_comfort;
	}

	public String getHappyType_luxury() {
		return happyType_luxury;
	}

	public void setHappyType_luxury(String happyType_luxury) {
		this.happyType_luxury = happyType_luxury;
	}

	public String getDiningEnv_vip() {
		return diningEnv_vip;
	}

	public void setDiningEnv_vip(String diningEnv_vip) {
		this.diningEnv_vip = diningEnv_vip;
	}

	public String getDiningEnv_ordinary() {
		return diningEnv_ordinary;
	}

	public void setDiningEnv_ordinary(String diningEnv_ordinary) {
		this.diningEnv_ordinary = diningEnv_ordinary;
	}

	public String getDiningEnv_hall() {
		return diningEnv_hall;
	}

	public void setDiningEnv_hall(String diningEnv_hall) {
		this.diningEnv_hall = diningEnv_hall;
	}


	public String getTargetAddress() {
		return targetAddress;
	}

	public void setTargetAddress(String targetAddress) {
		this.targetAddress = targetAddress;
	}

	/**
	 * Lists every field by hand, with targetAddress last even though it is declared earlier. A new
	 * field shows up here only if it is appended explicitly.
	 */
	@Override
	public String toString() {
		return "DidiBean [user_id=" + user_id + ", bookingTime="
				+ bookingTime + ", productType=" + productType
				+ ", productName=" + productName + ", yourPhone=" + yourPhone
				+ ", yourAddress=" + yourAddress + ", latitude=" + latitude
				+ ", longitude=" + longitude + ", headCount=" + headCount
				+ ", wanna_eat=" + wanna_eat + ", happy_type=" + happy_type
				+ ", happyType_economic=" + happyType_economic
				+ ", happyType_comfort=" + happyType_comfort
				+ ", happyType_luxury=" + happyType_luxury + ", dining_env="
				+ dining_env + ", diningEnv_vip=" + diningEnv_vip
				+ ", diningEnv_ordinary=" + diningEnv_ordinary
				+ ", diningEnv_hall=" + diningEnv_hall
				+ ", expense_per_person=" + expense_per_person
				+ ", roomCount=" + roomCount + ", roomType=" + roomType
				+ ", hotelTypeTop=" + hotelTypeTop + ", hotelTypeOld="
				+ hotelTypeOld + ", hotelTypeApartment=" + hotelTypeApartment
				+ ", checkIn=" + checkIn + ", checkOut=" + checkOut
				+ ", independent_toilet=" + independent_toilet + ", breakfast="
				+ breakfast + ", entertainment=" + entertainment
				+ ", dininghall=" + dininghall + ", hotwater24=" + hotwater24
				+ ", wifi=" + wifi + ", aircondition=" + aircondition
				+ ", freeparking=" + freeparking + ", hotelType=" + hotelType
				+ ", total_fee=" + total_fee + ", fee_type=" + fee_type
				+ ", strategy=" + strategy + ", status=" + status + ", desc="
				+ desc + ", _dv=" + _dv + ", rank=" + rank + ", updOn="
				+ updOn + ", crtOn=" + crtOn + ", lFlg="
				+ lFlg + ", _id=" + _id + ", updBy=" + updBy + ", crtBy="
				+ crtBy +", targetAddress=" + targetAddress +"]";
	}

}
