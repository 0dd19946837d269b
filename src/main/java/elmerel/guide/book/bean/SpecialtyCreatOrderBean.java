package elmerel.guide.book.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of creating a specialty order: the result message, and the order's sn, name, payable
 * amount, ordered items and receiver. It travels to the pay screen in an Intent.
 */
public class SpecialtyCreatOrderBean implements Serializable {

	private Message message;
	private String sn;
	private String name;
	private double amountPayable;
	private List<Order> order;
	private Receiver receiver;

	public Message getMessage() {
		return message;
	}

	public String getSn() {
		return sn;
	}

	public String getName() {
		return name;
	}

	public double getAmountPayable() {
		return amountPayable;
	}

	public List<Order> getOrder() {
		return order;
	}

	public Receiver getReceiver() {
		return receiver;
	}

	/**
	 * type "success" or an error type, with the text in content.
	 */
	public static class Message implements Serializable {

		private String type;
		private String content;

		public String getType() {
			return type;
		}

		public String getContent() {
			return content;
		}
	}

	public static class Order implements Serializable {

		private String[] specifications;
		private int quantity;

		public String[] getSpecifications() {
			return specifications;
		}

		public int getQuantity() {
			return quantity;
		}
	}

	public static class Receiver implements Serializable {

		private String areaName;
		private String address;

		public String getAreaName() {
			return areaName;
		}

		public String getAddress() {
			return address;
		}
	}
}
