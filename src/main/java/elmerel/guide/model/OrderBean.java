package elmerel.guide.model;

/**
 * Reply of the demand-order submit calls; status is true when the order was taken.
 */
public class OrderBean {
	private boolean status;

	public boolean isStatus() {
		return status;
	}
}
