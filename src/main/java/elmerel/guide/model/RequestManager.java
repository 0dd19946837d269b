package elmerel.guide.model;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley queue of the app. WisdomApplication calls init once in onCreate; every
 * request is then added to getRequestQueue().
 */
public class RequestManager {
	private static RequestQueue mRequestQueue;

	private RequestManager() {
	}

	public static void init(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
	}

	public static RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			throw new IllegalStateException("RequestManager.init was not called");
		}
		return mRequestQueue;
	}
}
