/*
 * Wraps a single ticket information string with a plain getter and setter.
 */
package elmerel.guide.model.QRTrain;

public class TicketInfoBean{

	private String ticketInfo;

	public void setTicketInfo(String ticketInfo) {
		this.ticketInfo = ticketInfo;
	}

	public String getTicketInfo() {
		return ticketInfo;
	}
	
	
}
