package elmerel.guide.model.login;

/**
 * WeChat user info reply.
 */
public class WeiXin_UserInfo {
	private String nickname;
	private String headimgurl;
	private String unionid;

	public String getNickname() {
		return nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public String getUnionid() {
		return unionid;
	}
}
