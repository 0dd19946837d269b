// Stand-in for the Baidu push SDK's PushManager (no registry serves it): plain push; starting work binds to nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
