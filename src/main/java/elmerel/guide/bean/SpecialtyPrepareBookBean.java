package elmerel.guide.bean;

/**
 * Reply of the specialty booking preparation; only its status code is read (0 = success).
 */
public class SpecialtyPrepareBookBean {

	private int code;

	public int getCode() {
		return code;
	}
}
