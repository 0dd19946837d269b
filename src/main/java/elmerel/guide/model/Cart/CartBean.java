/*
 * Carries one cart snapshot: its item rows, an effective price and a product quantity. It is
 * Serializable so it can travel wherever Java serialization is used. All three fields are simply
 * stored and returned, with no checks.
 */
package elmerel.guide.model.Cart;

import java.io.Serializable;
import java.util.List;

public class CartBean implements Serializable {

	private List<CartDataBean> data;
	private double effectivePrice;
	private int productQuantity;
	
	public void setData(List<CartDataBean> data) {
		this.data = data;
	}
	public List<CartDataBean> getData() {
		return data;
	}
	public void setEffectivePrice(double effectivePrice) {
		this.effectivePrice = effectivePrice;
	}
	public double getEffectivePrice() {
		return effectivePrice;
	}
	public void setProductQuantity(int productQuantity) {
		this.productQuantity = productQuantity;
	}
	public int getProductQuantity() {
		return productQuantity;
	}
}
