package elmerel.guide.model;

/**
 * Reply of the rental-car order call: the message and the new order sn.
 */
public class RentalCarBean {
	private Message message;
	private String sn;

	public Message getMessage() {
		return message;
	}

	public String getSn() {
		return sn;
	}
}
