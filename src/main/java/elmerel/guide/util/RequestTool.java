/*
 * Sends Volley StringRequests for GET and form POST through RequestManager's queue, giving each
 * the same retry policy first. getInstance creates the single instance lazily under the class
 * lock.
 */
package elmerel.guide.util;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import elmerel.guide.model.RequestManager;

/**
 * String GET and form POST on the shared Volley queue.
 */
public class RequestTool {
	private static RequestTool instance;

	public static synchronized RequestTool getInstance() {
		if (instance == null) {
			instance = new RequestTool();
		}
		return instance;
	}

	public void Request2NetForGet(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		add(new StringRequest(Request.Method.GET, url, listener, errorListener));
	}

	public void Request2NetForPost(String url, final Map<String, String> params, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		add(new StringRequest(Request.Method.POST, url, listener, errorListener) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		});
	}

	private void add(StringRequest request) {
		// 10 s for the first try and one retry; Volley grows the timeout by the multiplier, so the
		// retry waits 20 s.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		RequestManager.getRequestQueue().add(request);
	}
}
