package elmerel.guide.model;

import java.io.Serializable;

/**
 * A {type, content} reply message; type is "success" when the call worked.
 */
public class Message implements Serializable {
	private String type;
	private String content;

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}
}
