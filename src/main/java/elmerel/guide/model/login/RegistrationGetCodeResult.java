package elmerel.guide.model.login;

import java.io.Serializable;

/**
 * A {type, content} reply of the account calls (codes, sign-up, sign-in, feedback, profile and
 * address edits): type "success" or an error, with content as the text.
 */
public class RegistrationGetCodeResult implements Serializable {
	private String type;
	private String content;

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}
}
