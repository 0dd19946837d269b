/*
 * Adds no behaviour of its own; everything comes from the inherited WXCallbackActivity.
 */
package elmerel.guide.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	//这个类继承WXCallbackActivity，每次微信分享回调都会跳转到到这个Activity
}
