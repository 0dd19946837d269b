package elmerel.guide.bean;

/**
 * Reply of the code login: status code (0 = success), message, and the user in datas.
 */
public class LoginResponse {

	private int code;
	private String message;
	private DatasBean datas;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public DatasBean getDatas() {
		return datas;
	}

	public static class DatasBean {
		private int id;
		private String username;
		private String headImg;

		public int getId() {
			return id;
		}

		public String getUsername() {
			return username;
		}

		public String getHeadImg() {
			return headImg;
		}
	}
}
