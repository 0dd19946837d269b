// Stand-in for the WeChat SDK's BaseReq (no registry serves it): a request handed to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
