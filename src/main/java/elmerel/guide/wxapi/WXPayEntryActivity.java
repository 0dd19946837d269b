/*
 * Receives WeChat payment results: onCreate and onNewIntent pass the incoming intent to the
 * IWXAPI, which calls back onResp. For payment responses, onResp turns the error code into a
 * result text, sets the static flags in Constants, saves the text under WeiXinPayMsg, toasts it
 * and finishes.
 */
package elmerel.guide.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.util.Constants;
import elmerel.guide.util.SharedPreferencesUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = WXPayEntryActivity.class.getSimpleName();

	private IWXAPI api;
	private Activity mContext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	    setContentView(R.layout.pay_result);
	    
	    ExitApplication.getInstance().addActivity(this);
	    
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see this delivery rather than the
		// original launch.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode + "---openId="+resp.openId+"---transaction="+resp.transaction);
		// Stays empty for any error code other than 0, -1 or -2, so an empty string is then saved
		// and toasted.
		String result="";
		
		// 5: 微信支付回调
		if (resp.getType() == 5) {
			// A cancelled payment (-2) sets only the text, leaving pay_ok and WeixinPatStatus as
			// earlier responses left them.
			if (resp.errCode == 0) {
				Constants.pay_ok = true;
				Constants.WeixinPatStatus = 200;
				result="支付成功";
			} else if (resp.errCode == -1) {
				Constants.pay_ok = false;
				Constants.WeixinPatStatus = 500;
				result="支付失败";
			} else if (resp.errCode == -2) {
				result="支付取消";
			}
			//保存支付结果
			SharedPreferencesUtils.setParam(mContext, "WeiXinPayMsg", result);
			
			Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
