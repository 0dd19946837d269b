// Stand-in for the Baidu push SDK's PushManager (no registry serves it): plain push, served in the app's own process.
// Starting work binds at once: each receiver that the app registers for PushMessageReceiver.ACTION_RECEIVE gets
// onBind with this install's channel id, made once and kept in the stand-in's own preferences.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.Random;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences ids = context.getSharedPreferences("pushservice", Context.MODE_PRIVATE);
		if (!ids.contains("channel_id")) {
			Random random = new Random();
			ids.edit().putString("channel_id", String.valueOf(Math.abs(random.nextLong())))
					.putString("user_id", String.valueOf(Math.abs(random.nextLong()))).commit();
		}
		Intent bind = new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra("error_code", 0).putExtra("app_id", apiKey).putExtra("user_id", ids.getString("user_id", null))
				.putExtra("channel_id", ids.getString("channel_id", null))
				.putExtra("request_id", String.valueOf(System.currentTimeMillis()));
		// handed over as a broadcast to a manifest receiver is: a new instance of the registered class
		for (ResolveInfo r : context.getPackageManager().queryBroadcastReceivers(bind, 0)) {
			try {
				BroadcastReceiver receiver = (BroadcastReceiver) context.getClassLoader().loadClass(r.activityInfo.name).newInstance();
				receiver.onReceive(context.getApplicationContext(), bind);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
