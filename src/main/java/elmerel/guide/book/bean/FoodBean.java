package elmerel.guide.book.bean;

/**
 * Element type of the restaurant recommendation adapter; no member of it is read.
 */
public class FoodBean {

}
