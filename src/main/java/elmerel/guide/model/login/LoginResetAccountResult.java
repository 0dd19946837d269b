package elmerel.guide.model.login;

/**
 * Reply of the reset-password, contact and feedback posts; status is true when it worked.
 */
public class LoginResetAccountResult {
	private boolean status;

	public boolean isStatus() {
		return status;
	}
}
