package elmerel.guide.bean;

/**
 * Reply with only a status code (0 = success) and a message.
 */
public class SimpleResponse {

	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
