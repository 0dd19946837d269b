/*
 * Carries the reply to a cart removal: a message, the resulting effective price, the remaining
 * cart rows and a product quantity. The accessors store and return values exactly as given.
 */
package elmerel.guide.model.Cart;

import elmerel.guide.model.sites.MessageBean;

import java.io.Serializable;
import java.util.List;

public class DeleteCartBean implements Serializable {

	private MessageBean message;
	private double effectivePrice;
	private List<CartDataBean> cartList;
	private int productQuantity;
	
	public void setMessage(MessageBean message) {
		this.message = message;
	}
	public MessageBean getMessage() {
		return message;
	}
	public void setEffectivePrice(double effectivePrice) {
		this.effectivePrice = effectivePrice;
	}
	public double getEffectivePrice() {
		return effectivePrice;
	}
	public void setCartList(List<CartDataBean> cartList) {
		this.cartList = cartList;
	}
	public List<CartDataBean> getCartList() {
		return cartList;
	}
	public void setProductQuantity(int productQuantity) {
		this.productQuantity = productQuantity;
	}
	public int getProductQuantity() {
		return productQuantity;
	}
	/**
	 * Builds a one-line debug text from all four fields. The message and cartList print through
	 * their own toString, and a null field prints as the word null.
	 */
	@Override
	public String toString() {
		return "DeleteCartBean [message=" + message + ", effectivePrice="
				+ effectivePrice + ", cartList=" + cartList
				+ ", productQuantity=" + productQuantity + "]";
	}

}
