package elmerel.guide.model;

/**
 * Reply of the shake food detail call.
 */
public class ShakeFoodDetailResult {
	private String title;
	private String content;
	private Message message;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public Message getMessage() {
		return message;
	}
}
