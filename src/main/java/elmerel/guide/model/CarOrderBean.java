package elmerel.guide.model;

import elmerel.guide.model.login.RegistrationGetCodeResult;
import java.io.Serializable;

/**
 * Reply of the charter-car order call. It is handed on to payment under "car".
 */
public class CarOrderBean implements Serializable {
	private RegistrationGetCodeResult message;
	private String sn;
	private double amount;

	public RegistrationGetCodeResult getMessage() {
		return message;
	}

	public String getSn() {
		return sn;
	}

	public double getAmount() {
		return amount;
	}
}
