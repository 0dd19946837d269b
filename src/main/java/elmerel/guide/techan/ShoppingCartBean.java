package elmerel.guide.techan;

/**
 * One entry of the cart list (the "pageEntity" array), shown as one group of the cart's
 * expandable list.
 */
public class ShoppingCartBean {

}
