package elmerel.guide.util;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * A form POST (the params map, form-encoded by Volley); the reply arrives as a String.
 */
public class PostRequest extends StringRequest {
	private Map<String, String> mParams;

	public PostRequest(String url, Map<String, String> params, ResponseListener listener) {
		super(Method.POST, url, listener, listener);
		mParams = params;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mParams;
	}
}
