/*
 * One cart line. quantity is its only settable field, so the cart changes counts in place while
 * id, name and price stay as received. It is Serializable so it can go into an Intent extra.
 */
package elmerel.guide.model.Cart;

import java.io.Serializable;

/**
 * One dish in the food cart.
 */
public class CartDataBean implements Serializable {
	private int id;
	private String name;
	private double price;
	private int quantity;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getPrice() {
		return price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
