package elmerel.guide.bean;

/**
 * One ticket line of the date/people picker: its name and its price text.
 */
public class TicketItemBean {

	private String ticketName;
	private String ticketPrice;

	public TicketItemBean(String ticketName, String ticketPrice) {
		this.ticketName = ticketName;
		this.ticketPrice = ticketPrice;
	}

	public String getTicketName() {
		return ticketName;
	}

	public String getTicketPrice() {
		return ticketPrice;
	}
}
