/*
 * Carries one order reminder as eleven text fields, each with a getter and a setter, so one side
 * fills it through the setters and another reads the same values back. No setter checks, trims or
 * converts its value, and a field that is never set reads as null.
 */
package elmerel.guide.bean;

/**
 * Order reminder pushed with msgType "order" and kept in BaiduOrderRemindTable; all values are
 * text.
 */
public class OrderRemind {

	/**
	 * The ids are held as text, so they match only as exact strings; "007" and "7" are different
	 * values.
	 */
	private String userId;
	private String goodsId;
	private String orderId;
	private String productName;
	private String productType;
	private String productDesc;
	/**
	 * Start and end times are plain strings with no parsing, so ordering reminders by time needs
	 * the caller to parse them first.
	 */
	private String timeStart;
	private String timeEnd;
	/**
	 * The ticket count is text as well; arithmetic on it needs a parse that copes with null or
	 * non-numeric values.
	 */
	private String ticketCount;
	private String roomType;
	private String carAttribute;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getTimeStart() {
		return timeStart;
	}

	public void setTimeStart(String timeStart) {
		this.timeStart = timeStart;
	}

	public String getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(String timeEnd) {
		this.timeEnd = timeEnd;
	}

	public String getTicketCount() {
		return ticketCount;
	}

	public void setTicketCount(String ticketCount) {
		this.ticketCount = ticketCount;
	}

	public String getRoomType() {
		return roomType;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	public String getCarAttribute() {
		return carAttribute;
	}

	public void setCarAttribute(String carAttribute) {
		this.carAttribute = carAttribute;
	}
}
