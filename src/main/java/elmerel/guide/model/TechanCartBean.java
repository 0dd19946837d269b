/*
 * Holds a specialty cart as it is handed to the order form: the total, the default receiver and
 * shipping method, the cart lines, and the shipping methods on offer. Every nested type implements
 * Serializable, so the object serializes as long as its two lists are of a serializable list
 * class. Nothing here computes the total or checks it against the lines; the class only holds the
 * values it was given.
 */
package elmerel.guide.model;

import java.io.Serializable;
import java.util.List;

/**
 * The specialty cart sent to the order form: items, default receiver and shipping methods.
 */
public class TechanCartBean implements Serializable {
	private double totalAmount;
	private DefaultReceiver defaultReceiver;
	/**
	 * DefaultShippingMethod and ShippingMethods have the same three fields but are separate types,
	 * so the default is not an element of shippingMethods, and matching the two goes by id.
	 */
	private DefaultShippingMethod defaultShippingMethod;
	private List<CartItems> cartItems;
	private List<ShippingMethods> shippingMethods;

	public double getTotalAmount() {
		return totalAmount;
	}

	public DefaultReceiver getDefaultReceiver() {
		return defaultReceiver;
	}

	public DefaultShippingMethod getDefaultShippingMethod() {
		return defaultShippingMethod;
	}

	public List<CartItems> getCartItems() {
		return cartItems;
	}

	public List<ShippingMethods> getShippingMethods() {
		return shippingMethods;
	}

	/**
	 * Default delivery address, split into areaname, street and address, with the consignee and
	 * phone.
	 */
	public static class DefaultReceiver implements Serializable {
		private int id;
		private String consignee;
		private String areaname;
		private String street;
		private String address;
		private String phone;

		public int getId() {
			return id;
		}

		public String getConsignee() {
			return consignee;
		}

		public String getAreaname() {
			return areaname;
		}

		public String getStreet() {
			return street;
		}

		public String getAddress() {
			return address;
		}

		public String getPhone() {
			return phone;
		}
	}

	public static class DefaultShippingMethod implements Serializable {
		private int id;
		private String name;
		private double shipPrice;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public double getShipPrice() {
			return shipPrice;
		}
	}

	/**
	 * One cart line; an unset price or quantity reads as 0.0 or 0.
	 */
	public static class CartItems implements Serializable {
		private int id;
		private String goodsName;
		private String specificationName;
		private double price;
		private int quantity;

		public int getId() {
			return id;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public String getSpecificationName() {
			return specificationName;
		}

		public double getPrice() {
			return price;
		}

		public int getQuantity() {
			return quantity;
		}
	}

	public static class ShippingMethods implements Serializable {
		private int id;
		private String name;
		private double shipPrice;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public double getShipPrice() {
			return shipPrice;
		}
	}
}
