// Stand-in for the WeChat SDK's BaseResp (no registry serves it): a reply from WeChat with the fields the app reads.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String openId;
	public String transaction;

	public abstract int getType();
}
