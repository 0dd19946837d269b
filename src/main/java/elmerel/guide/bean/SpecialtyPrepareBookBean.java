package elmerel.guide.bean;

import elmerel.guide.book.bean.SpecialtyKDBean;

/**
 * Reply of the specialty booking preparation: its status code (0 = success) and the delivery
 * methods the goods can be sent with.
 */
public class SpecialtyPrepareBookBean extends SpecialtyKDBean {

	private int code;

	public int getCode() {
		return code;
	}
}
