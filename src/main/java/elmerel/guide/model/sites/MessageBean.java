package elmerel.guide.model.sites;

import java.io.Serializable;

/**
 * A {type, content} reply message of the cart delete call.
 */
public class MessageBean implements Serializable {
	private String type;
	private String content;

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}
}
