package elmerel.guide.bean;

/**
 * Reply of the location upload; only its status is read.
 */
public class InitResult {

	private boolean status;

	public boolean isStatus() {
		return status;
	}
}
