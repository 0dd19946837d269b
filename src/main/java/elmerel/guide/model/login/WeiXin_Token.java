package elmerel.guide.model.login;

/**
 * Access token reply of the WeChat token call.
 */
public class WeiXin_Token {
	private String access_token;

	public String getAccess_token() {
		return access_token;
	}
}
