package elmerel.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

/**
 * Catches exceptions that no thread handles: logs them, opens ErrorActivity (whose Restart button
 * relaunches the app) and ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static CrashHandler instance = new CrashHandler();
	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		Intent intent = new Intent(mContext, ErrorActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		mContext.startActivity(intent);
		Process.killProcess(Process.myPid());
	}
}
