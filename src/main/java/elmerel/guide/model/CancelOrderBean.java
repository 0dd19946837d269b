package elmerel.guide.model;

/**
 * Reply of the order cancel call: type "success" or an error, with content as the text.
 */
public class CancelOrderBean {
	private String type;
	private String content;

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}
}
