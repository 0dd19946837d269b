package elmerel.guide.util;

import com.android.volley.Response;

/**
 * Receives both outcomes of a PostRequest / PostUploadRequest: the reply text or the error.
 */
public interface ResponseListener extends Response.Listener<String>, Response.ErrorListener {
}
