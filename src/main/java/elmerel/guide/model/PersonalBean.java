/*
 * Holds the user's profile reply: avatar path, nickname, gender and mobile, all Strings read
 * through getters.
 */
package elmerel.guide.model;

import elmerel.guide.model.login.RegistrationGetCodeResult;

/**
 * Reply of the personal-info call.
 */
public class PersonalBean {
	private String imgpath;
	private String nickname;
	private String gender;
	private String mobile;
	/**
	 * Status of the call, typed as RegistrationGetCodeResult; null if the reply carried none.
	 */
	private RegistrationGetCodeResult message;

	public String getImgpath() {
		return imgpath;
	}

	public String getNickname() {
		return nickname;
	}

	public String getGender() {
		return gender;
	}

	public String getMobile() {
		return mobile;
	}

	public RegistrationGetCodeResult getMessage() {
		return message;
	}
}
