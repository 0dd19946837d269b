/*
 * Shows toasts through one static Toast that every overload shares. The first call creates it, and
 * later calls only change its text and duration before showing it again, so a new message replaces
 * the current one.
 */
package elmerel.guide.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast mToast;

    public static void showToast(Context context, CharSequence text, int duration) {
        if(mToast == null) {
            mToast = Toast.makeText(context, text, duration);
        } else {
            mToast.setText(text);
            mToast.setDuration(duration);
        }
        mToast.show();
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId, int duration) {
        if(mToast == null) {
            mToast = Toast.makeText(context, context.getResources().getString(resId), duration);
        } else {
            // The id is resolved through the context the shared toast was first created with.
            mToast.setText(resId);
            mToast.setDuration(duration);
        }
        mToast.show();
    }
}
