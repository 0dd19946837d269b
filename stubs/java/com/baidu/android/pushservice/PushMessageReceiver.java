// Stand-in for the Baidu push SDK's PushMessageReceiver (no registry serves it): the callbacks the app's receiver
// implements, reached through onReceive from the broadcasts of the push service (the app's manifest registers its
// receiver for these actions): a bind result (PushManager.startWork), a message and a notification click.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String TAG = PushMessageReceiver.class.getSimpleName();
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	@Override
	public void onReceive(Context context, Intent intent) {
		String custom = intent.getStringExtra("custom_content");
		if (ACTION_RECEIVE.equals(intent.getAction()))
			onBind(context, intent.getIntExtra("error_code", 0), intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
					intent.getStringExtra("channel_id"), intent.getStringExtra("request_id"));
		else if (ACTION_MESSAGE.equals(intent.getAction()))
			onMessage(context, intent.getStringExtra("message"), custom);
		else if (ACTION_CLICK.equals(intent.getAction()))
			onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"), custom);
	}

	public abstract void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

	public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);
}
