/*
 * Posts JSON bodies to two fixed server endpoints, one that returns the list of captured entries
 * and one that accepts an uploaded entry, and hands each reply to the caller's Volley listeners.
 * One lazily created instance is shared. Each public wrapper forwards straight to its Tag method,
 * which builds the request and adds it to the queue that RequestManager supplies. Nothing comes
 * back from these calls directly; results arrive only through the listener or error listener
 * passed in.
 */
package elmerel.guide.model.oversee;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import elmerel.guide.model.RequestManager;

import org.json.JSONObject;

public class OverseeManager {

    /**
     * Created by the first getInstance call and returned unchanged by every later one.
     */
    private static OverseeManager mInstance;

    /**
     * Both endpoints are joined from the same base string; the Tag methods parse them into a Uri
     * and back without adding any query parameters.
     */
    private static String
            Oversee_GetOslist_Path = "http://192.168.1.50:8070/app/api/" + "/capture/find",
            Oversee_UploadMsg_path = "http://192.168.1.50:8070/app/api/" + "/capture/up";

    public static OverseeManager getInstance() {
        if (mInstance == null) {
            mInstance = new OverseeManager();
        }
        return mInstance;
    }

    // 获取当前截获的列表
    public <T> void getAllMsgResult(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, JSONObject map) {
        getAllMsgResultTag(listener, errorListener, map);
    }

    public void getAllMsgResultTag(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, JSONObject map) {
        // Parsing and rebuilding adds nothing, so the request goes to the constant's address and
        // map becomes the JSON body of the POST.
        Uri uri = Uri.parse(Oversee_GetOslist_Path).buildUpon()
                .build();
        String url = uri.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, map,
                listener, errorListener);
        // The method returns as soon as the request is queued; the listeners fire later, when the
        // shared queue has run it.
        RequestManager.getRequestQueue().add(request);
    }

    // 上传当前截获的信息
    public <T> void getUploadMsgResult(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, JSONObject map) {
        getUploadMsgTag(listener, errorListener, map);
    }

    public void getUploadMsgTag(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, JSONObject m) {
        Uri uri = Uri.parse(Oversee_UploadMsg_path).buildUpon()
                .build();
        String url = uri.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, m,
                listener, errorListener);
        RequestManager.getRequestQueue().add(request);
    }
}
