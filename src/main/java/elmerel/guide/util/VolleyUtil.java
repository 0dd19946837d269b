/*
 * Holds one Volley RequestQueue shared through a static field. initialize creates it from the
 * given context on the first call and starts it, and getRequestQueue returns it, throwing if
 * initialize has not run.
 */
package elmerel.guide.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyUtil {
    private static RequestQueue mRequestQueue;

    public static void initialize(Context context) {
        synchronized (VolleyUtil.class) {
            if (mRequestQueue == null) {
                synchronized (VolleyUtil.class) {
                    if (mRequestQueue == null) {
                        mRequestQueue = Volley.newRequestQueue(context);
                    }
                }
            }
            // start is called on every initialize, not only on the call that created the queue.
            mRequestQueue.start();
        }
    }

    public static RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            throw new RuntimeException("请先初始化mRequestQueue");
        }
        return mRequestQueue;
    }
}
