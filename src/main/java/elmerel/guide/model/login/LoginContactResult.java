package elmerel.guide.model.login;

/**
 * Reply of the contact call: the user's contact details.
 */
public class LoginContactResult {
	private ContactResult result;

	public ContactResult getResult() {
		return result;
	}

	public static class ContactResult {
		private Contact contact;

		public Contact getContact() {
			return contact;
		}

		public static class Contact {
			private String displayName;
			private String nickName;
			private String phone;
			private String email;

			public String getDisplayName() {
				return displayName;
			}

			public String getNickName() {
				return nickName;
			}

			public String getPhone() {
				return phone;
			}

			public String getEmail() {
				return email;
			}
		}
	}
}
