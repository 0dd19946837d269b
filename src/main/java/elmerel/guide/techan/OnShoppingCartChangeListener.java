/*
 * Callback for shopping-cart item value changes and select-all state.
 */
package elmerel.guide.techan;

/**
 * 购物车监听接口
 */
public interface OnShoppingCartChangeListener {

	public void onDataChange(String id, String value);

	public void onSelectItem(boolean isSelectedAll);

}
