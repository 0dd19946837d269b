package elmerel.guide.util;

import android.util.Log;

/**
 * The app's log calls, all under one tag.
 */
public class LogUtil {
	private static final String TAG = "elmerel.guide";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void v(String msg) {
		Log.v(TAG, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
