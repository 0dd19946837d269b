package elmerel.guide.model;

import java.io.Serializable;

/**
 * One place found by a shake. category tells the kind (1 spot ...). Sent on under "shakeResult".
 */
public class ShakeResult implements Serializable {
	private int id;
	private int category;
	private String name;
	private String description;
	private String image;
	private Message message;

	public int getId() {
		return id;
	}

	public int getCategory() {
		return category;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getImage() {
		return image;
	}

	public Message getMessage() {
		return message;
	}
}
