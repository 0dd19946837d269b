// Stand-in for the WeChat SDK's WXAPIFactory (no registry serves it): plain sign-in/payment; no WeChat app is present,
// requests are accepted but nothing signs in or pays and no reply ever comes back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public int getWXAppSupportAPI() {
				return 0;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}
		};
	}
}
