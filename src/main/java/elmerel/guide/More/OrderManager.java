/*
 * Lazily created singleton that sends a GET request with no parameters to a fixed order-number
 * endpoint. GsonRequest parses the reply into OrderNoData. The result reaches the caller's
 * listener, or the error reaches the error listener, once the shared Volley queue runs the
 * request.
 */
package elmerel.guide.More;

import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import elmerel.guide.model.GsonRequest;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.order.OrderNoData;
import elmerel.guide.util.LogUtil;

public class OrderManager {

    private static OrderManager mInstance;
    private final String TAG = this.getClass().getSimpleName();
    public static int TWITTER_DEFAULT_PAGE_SIZE = 10;
    private static String TWITTER_DEFAULT_SEARCH_TERM = "CapTech";

    private static String APPLY_ORDERNO = "http://api.example:8089/AppService.svc/ApplyOrderId";

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static OrderManager getInstance() {
        if (mInstance == null) {
            mInstance = new OrderManager();
        }
        return mInstance;
    }

    public <T> void ApplyOrderNo(Listener<OrderNoData> listener, ErrorListener errorListener) {
        // Forwards to ApplyOrderNoTag with the class defaults for tag and page size.
        ApplyOrderNoTag(listener, errorListener, TWITTER_DEFAULT_SEARCH_TERM, TWITTER_DEFAULT_PAGE_SIZE);
    }
    public void ApplyOrderNoTag(Listener<OrderNoData> listener, ErrorListener errorListener,
            String tag, int resultsPerPage) {
            // Parsing and rebuilding the URI leaves the fixed address unchanged as the request
            // URL, with nothing appended.
            Uri uriBuilder = Uri.parse(APPLY_ORDERNO).buildUpon().build();
            String uri = uriBuilder.toString();
            Log.i(TAG, "get OrderNo: uri = " + uri);
            GsonRequest<OrderNoData> request = new GsonRequest<OrderNoData>(
            Request.Method.GET,
            uri,
            OrderNoData.class, listener, errorListener);
            LogUtil.v(TAG + " " + request.toString());
            // Adding the request to the shared queue starts it; the outcome arrives only through
            // the two listeners.
            RequestManager.getRequestQueue().add(request);
        }
}
