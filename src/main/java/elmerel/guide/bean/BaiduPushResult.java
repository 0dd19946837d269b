/*
 * Serializable wrapper around a single BaiduPsuhMsg, whose own toString is embedded in this one's
 * output.
 */
package elmerel.guide.bean;

import java.io.Serializable;

public class BaiduPushResult implements Serializable {

	private BaiduPsuhMsg pushMessage;

	public BaiduPsuhMsg getPushMessage() {
		return pushMessage;
	}

	public void setPushMessage(BaiduPsuhMsg pushMessage) {
		this.pushMessage = pushMessage;
	}

	@Override
	public String toString() {
		return "BaiduPsuhResult [pushMessage=" + pushMessage + "]";
	}
}
