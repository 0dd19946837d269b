// Stand-in for the Umeng share SDK's WeChat callback Activity (no registry serves it): a plain Activity, no share client calls back.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
