package elmerel.guide.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission requests. Request codes: 1 storage, 2 location, 3 phone call; the answer
 * comes to the activity's onRequestPermissionsResult.
 */
public class PermissionUtil {
	private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION};
	private static final String[] CALL_PHONE = {Manifest.permission.CALL_PHONE};

	public interface Callback {
		// 已有权限
		void True();

		// 没有权限，已发起申请
		void False();
	}

	public static void verifyStoragePermissions(Activity activity) {
		request(activity, STORAGE, 1);
	}

	public static void verifyLocationPermissions(Activity activity) {
		request(activity, LOCATION, 2);
	}

	public static void verifyCallPhonePermissions(Activity activity, Callback callback) {
		if (request(activity, CALL_PHONE, 3)) {
			callback.True();
		} else {
			callback.False();
		}
	}

	/**
	 * True when every permission is held already; otherwise asks for them and returns false.
	 */
	private static boolean request(Activity activity, String[] permissions, int requestCode) {
		for (String p : permissions) {
			if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(activity, permissions, requestCode);
				return false;
			}
		}
		return true;
	}
}
