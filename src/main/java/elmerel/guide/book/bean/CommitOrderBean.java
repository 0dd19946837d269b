package elmerel.guide.book.bean;

/**
 * Reply of committing a guide order; its message type tells success.
 */
public class CommitOrderBean {

	private Message message;

	public Message getMessage() {
		return message;
	}

	/**
	 * type "success" or an error type, with the text in content.
	 */
	public static class Message {

		private String type;
		private String content;

		public String getType() {
			return type;
		}

		public String getContent() {
			return content;
		}
	}
}
