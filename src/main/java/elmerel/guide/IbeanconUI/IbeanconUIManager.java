/*
 * Lazily created singleton that builds a GET request for an integer id against a fixed server base
 * path. GsonRequest parses the JSON reply into IbeaconUIIdResult, and the request goes on the
 * shared Volley queue. Results and errors reach the caller only through the listeners passed in;
 * no method returns data.
 */
package elmerel.guide.IbeanconUI;

import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import elmerel.guide.model.GsonRequest;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.LogUtil;

public class IbeanconUIManager {

    private static IbeanconUIManager mInstance;
    private final String TAG = this.getClass().getSimpleName();
    public static int TWITTER_DEFAULT_PAGE_SIZE = 10;
    private static String TWITTER_DEFAULT_SEARCH_TERM = "CapTech";

    private String servePath = "http://guide.example:8000";

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static IbeanconUIManager getInstance() {
        if (mInstance == null) {
            mInstance = new IbeanconUIManager();
        }
        return mInstance;
    }

    public <T> void getIbeaconUIId(Listener<IbeaconUIIdResult> listener, ErrorListener errorListener, int id) {
        // Forwards to getIbeaconUIIdTag with the class defaults as tag and page size.
        getIbeaconUIIdTag(listener, errorListener, id, TWITTER_DEFAULT_SEARCH_TERM, TWITTER_DEFAULT_PAGE_SIZE);
    }
    public void getIbeaconUIIdTag(Listener<IbeaconUIIdResult> listener,
                                  ErrorListener errorListener, int Id, String tag, int resultsPerPage) {
        Uri uriBuilder = Uri.parse(servePath).buildUpon().build();
        // The id is appended after "/_", so id 42 gives the base path followed by "/_42".
        String uri = uriBuilder + "/_" + String.valueOf(Id);
        Log.i(TAG, "getAroundScenic: uri = " + uri);
        GsonRequest<IbeaconUIIdResult> request = new GsonRequest<IbeaconUIIdResult>(
                Request.Method.GET,
                uri,
                IbeaconUIIdResult.class, listener, errorListener);
        LogUtil.v(TAG + " " + request.toString());
        // Queuing is the last step; the request runs asynchronously, and listener or errorListener
        // is called later.
        RequestManager.getRequestQueue().add(request);
    }

}
