// Stand-in for the Umeng share SDK's Weibo callback Activity (no registry serves it): a plain Activity, no share client calls back.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
