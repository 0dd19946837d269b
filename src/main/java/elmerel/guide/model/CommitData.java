package elmerel.guide.model;

import java.io.Serializable;

/**
 * Holder of the {type, content} reply message of the submit and upload calls.
 */
public class CommitData {

	public static class Message implements Serializable {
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
