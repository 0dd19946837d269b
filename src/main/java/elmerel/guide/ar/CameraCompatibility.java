/*
 * Looks up two framework methods by reflection once, when the class loads, and calls them through
 * static helpers. getRotation reports the default display's rotation and falls back to 1 on any
 * failure. getSupportedPreviewSizes returns the camera's preview size list, or null, and rethrows
 * unchecked exceptions raised inside the reflected call.
 */
package elmerel.guide.ar;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 通过反射调用相机预览尺寸和屏幕旋转方法
 */
public class CameraCompatibility {
	/**
	 * Set once by the static initializer; if the first lookup throws, the second is skipped and
	 * stays null.
	 */
	private static Method getSupportedPreviewSizes, mDefaultDisplay_getRotation;

	static {
		initCompatibility();
	}

	private static void initCompatibility() {
		try {
			getSupportedPreviewSizes = Camera.Parameters.class.getMethod("getSupportedPreviewSizes", new Class[] {});

			mDefaultDisplay_getRotation = Display.class.getMethod("getRotation", new Class[] {});

		} catch (NoSuchMethodException nsme) {

		}
	}

	public static int getRotation(Activity activity) {
		// 1 is returned whenever the display lookup or the reflective call fails, since every
		// exception is caught below.
		int result = 1;
		try {
			WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			Display mDefaultDisplay = windowManager.getDefaultDisplay();
			Object o = mDefaultDisplay_getRotation.invoke(mDefaultDisplay);
			if (o != null) {
				result = (Integer) o;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public static List<Camera.Size> getSupportedPreviewSizes(Camera.Parameters parameters) {
		List<Camera.Size> result = null;
		try {
			Object rawResult = getSupportedPreviewSizes.invoke(parameters);
			if (rawResult != null) {
				result = (List<Camera.Size>) rawResult;
			}
		} catch (InvocationTargetException ite) {
			// Unwraps the exception thrown inside the reflected method so callers see the original
			// unchecked type; checked causes are wrapped in a RuntimeException.
			Throwable cause = ite.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			} else if (cause instanceof Error) {
				throw (Error) cause;
			} else {
				throw new RuntimeException(ite);
			}
		} catch (IllegalAccessException ie) {
			ie.printStackTrace();
		}
		return result;
	}
}
