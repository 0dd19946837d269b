package elmerel.guide.book.bean;

import java.io.Serializable;

/**
 * One service line of a hotel's default room: name, answer (e.g. 有/无) and price text.
 */
public class DefaultRoomServices implements Serializable {

	private String name;
	private String answer;
	private String price;

	public String getName() {
		return name;
	}

	public String getAnswer() {
		return answer;
	}

	public String getPrice() {
		return price;
	}
}
