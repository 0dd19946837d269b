package elmerel.guide.book.bean;

import java.io.Serializable;

/**
 * @ClassName: TravelRouteOrderResultBean
 * @Description: 形象展示预定结果对象
 */
@SuppressWarnings("serial")
public class TravelRouteOrderResultBean implements Serializable {
}
