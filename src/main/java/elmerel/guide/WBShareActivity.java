/*
 * Receives the Weibo share callback, inheriting all behaviour from the share library's base
 * activity.
 */
package elmerel.guide;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
