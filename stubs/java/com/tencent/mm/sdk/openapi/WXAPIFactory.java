// Stand-in for the WeChat SDK's WXAPIFactory (no registry serves it): plain sign-in/payment. No WeChat app is present
// to sign in, and nobody pays: a pay request is answered unpaid (cancelled, errCode -2) as WeChat answers, by starting
// the app's wxapi.WXPayEntryActivity, whose handleIntent hands the pay response (type 5) to onResp. Only a test's own
// call to answerPayWith may set another errCode, for the requests sent after it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	private static final int PAY = 5;
	private static int payErrCode = -2;

	public static void answerPayWith(int errCode) {
		payErrCode = errCode;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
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
				if (req instanceof PayReq)
					context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("wx_resp_type", PAY).putExtra("wx_resp_errcode", payErrCode));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				final int type = intent.getIntExtra("wx_resp_type", 0);
				if (type == 0)
					return false;
				BaseResp resp = new BaseResp() {
					@Override
					public int getType() {
						return type;
					}
				};
				resp.errCode = intent.getIntExtra("wx_resp_errcode", -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
