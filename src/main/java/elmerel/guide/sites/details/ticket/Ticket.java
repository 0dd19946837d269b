/*
 * Ticket order record that Gson fills from JSON. Each field maps to a key of the same capitalised
 * name through SerializedName. Instances can also be built in code with the full constructor or
 * set field by field. TotalPrice is stored as given and is not computed from the prices and
 * counts.
 */
package elmerel.guide.sites.details.ticket;

import com.google.gson.annotations.SerializedName;

//门票
public class Ticket {

	/**
	 * Prices and counts are ints, so fractional amounts in the JSON cannot be held.
	 */
	@SerializedName("PersonPrice")
	private int PersonPrice;
	@SerializedName("PersonNum")
	private int PersonNum;
	@SerializedName("ChildPrice")
	private int ChildPrice;
	@SerializedName("ChildNum")
	private int ChildNum;
	/**
	 * Kept separately from PersonPrice*PersonNum + ChildPrice*ChildNum; nothing here keeps the two
	 * in agreement.
	 */
	@SerializedName("TotalPrice")
	private int TotalPrice;
	@SerializedName("TicketName")
	private String TicketName;
	@SerializedName("OwnerName")
	private String OwnerName;
	@SerializedName("OwnerPhoneNumber")
	private String OwnerPhoneNumber;
	@SerializedName("OrderTime")
	private String OrderTime;
	@SerializedName("OrderCode")
	private String OrderCode;
	@SerializedName("TicketNum")
	private int TicketNum;

	
	/**
	 * Lists every field except TicketNum.
	 */
	@Override
	public String toString() {
		return "Ticket [PersonPrice=" + PersonPrice + ", PersonNum="
				+ PersonNum + ", ChildPrice=" + ChildPrice + ", ChildNum="
				+ ChildNum + ", TotalPrice=" + TotalPrice + ", TicketName="
				+ TicketName + ", OwnerName=" + OwnerName
				+ ", OwnerPhoneNumber=" + OwnerPhoneNumber + ", OrderTime="
				+ OrderTime + ", OrderCode=" + OrderCode + "]";
	}

	/**
	 * No-argument constructor, usable by Gson when it creates instances before setting fields.
	 */
	public Ticket() {

	}

	/**
	 * Arguments follow the field order, with the ticket count last.
	 */
	public Ticket(int personPrice, int personNum, int childPrice, int childNum,
			int totalPrice, String ticketName, String ownerName,
			String ownerPhoneNumber, String orderTime, String orderCode,int ticketnum) {
		super();
		PersonPrice = personPrice;
		PersonNum = personNum;
		ChildPrice = childPrice;
		ChildNum = childNum;
		TotalPrice = totalPrice;
		TicketName = ticketName;
		OwnerName = ownerName;
		OwnerPhoneNumber = ownerPhoneNumber;
		OrderTime = orderTime;
		OrderCode = orderCode;
		TicketNum=ticketnum;
	}

	public int getPersonPrice() {
		return PersonPrice;
	}

	public void setPersonPrice(int personPrice) {
		PersonPrice = personPrice;
	}

	public int getPersonNum() {
		return PersonNum;
	}

	public void setPersonNum(int personNum) {
		PersonNum = personNum;
	}

	public int getChildPrice() {
		return ChildPrice;
	}

	public void setChildPrice(int childPrice) {
		ChildPrice = childPrice;
	}

	public int getChildNum() {
		return ChildNum;
	}

	public void setChildNum(int childNum) {
		ChildNum = childNum;
	}

	public int getTotalPrice() {
		return TotalPrice;
	}

	public void setTotalPrice(int totalPrice) {
		TotalPrice = totalPrice;
	}

	public String getTicketName() {
		return TicketName;
	}

	public void setTicketName(String ticketName) {
		TicketName = ticketName;
	}

	public String getOwnerName() {
		return OwnerName;
	}

	public void setOwnerName(String ownerName) {
		OwnerName = ownerName;
	}

	public String getOwnerPhoneNumber() {
		return OwnerPhoneNumber;
	}

	public void setOwnerPhoneNumber(String ownerPhoneNumber) {
		OwnerPhoneNumber = ownerPhoneNumber;
	}

	public String getOrderTime() {
		return OrderTime;
	}

	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}

	public String getOrderCode() {
		return OrderCode;
	}

	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}

	public int getTicketNum() {
		return TicketNum;
	}

	public void setTicketNum(int ticketNum) {
		TicketNum = ticketNum;
	}

}
