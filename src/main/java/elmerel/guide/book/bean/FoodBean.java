package elmerel.guide.book.bean;

import elmerel.guide.model.NearBean;

/**
 * Element type of the restaurant recommendation adapter, which shows a nearby place's name and image.
 */
public class FoodBean extends NearBean {

}
