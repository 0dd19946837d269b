package elmerel.guide.bean;

/**
 * Reply of an account/address call: only the status code is read (0 = success).
 */
public class EditAddressResponse {

	private int code;

	public int getCode() {
		return code;
	}
}
