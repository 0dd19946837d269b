/*
 * Sends the app's site-related requests: ticket purchase and order queries to the ticket service,
 * saving an order and fetching an attraction's introduction from the app service, and a specialty
 * delivery lookup. One lazily created instance is shared. Each public method forwards to a Tag
 * method, passing TWITTER_DEFAULT_SEARCH_TERM and TWITTER_DEFAULT_PAGE_SIZE, and the Tag method
 * builds a Volley request and adds it to RequestManager's queue. The POST calls send the caller's
 * JSONObject as the body and answer with a JSONObject. The attraction lookup is a GET whose reply
 * goes to a listener typed on AttractionInfo.
 */
package elmerel.guide.model.sites;

import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import elmerel.guide.model.GsonRequest;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.LogUtil;

import org.json.JSONObject;

public class SiteManager {
    // 景区景点信息相关参数
    public static String GET_ATTRACTION_INTRO_BY_ID = "http://api.guide.example:8089/AppService.svc/GetAttractionIntroById?attrId=";

    // 订票
    private static String SCENICTICKET =
            "http://203.0.113.10:8012/"
                    + "/ZZS200_ThirdPartySale/ThirdPartyTicketSaleService.svc/rest/TicketUnionCall";

    private static String saveorder = "http://api.guide.example:8089/AppService.svc/SubmitOrder";

    // 特产快递
    private static String SPEC_KD = "http://192.168.1.50:8070/app/api/" + "/receiver/getDefault.jhtml";

    /**
     * Passed as pagesize by each public wrapper to its Tag method.
     */
    public static int TWITTER_DEFAULT_PAGE_SIZE = 10;

    private static SiteManager mInstance;

    private static String TWITTER_DEFAULT_SEARCH_TERM = "CapTech";

    /**
     * The runtime class's simple name, which is SiteManager for the instance getInstance creates;
     * used in the log lines below.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static SiteManager getInstance() {
        if (mInstance == null) {
            mInstance = new SiteManager();
        }
        return mInstance;
    }

    // 获取订票结果
    public <T> void getOrderTicketResult(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, JSONObject map) {
        getOrderTicketResultTag(listener, errorListener, TWITTER_DEFAULT_SEARCH_TERM,
                TWITTER_DEFAULT_PAGE_SIZE, map);
    }

    public void getOrderTicketResultTag(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String tag,
                                        int pagesize, JSONObject map) {
        // Parsing and rebuilding adds no query parameters, so the request goes to the constant's
        // address with map as the JSON body.
        Uri uri = Uri.parse(SCENICTICKET).buildUpon()
                .build();
        String url = uri.toString();
        Log.i(TAG, "PostSendValidaty: uri = " + url);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, map,
                listener, errorListener);
        RequestManager.getRequestQueue().add(request);
    }

    // ===================开始预定门票
    public <T> void getsaveorder(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, JSONObject map) {
        getsaveorderTag(listener, errorListener, TWITTER_DEFAULT_SEARCH_TERM,
                TWITTER_DEFAULT_PAGE_SIZE, map);
    }

    public void getsaveorderTag(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String tag,
                                int pagesize, JSONObject map) {
        // Unlike the two ticket calls, this one posts to the app service and writes no log line.
        Uri uri = Uri.parse(saveorder).buildUpon()
                .build();
        String url = uri.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, map,
                listener, errorListener);
        RequestManager.getRequestQueue().add(request);
    }
    // -----------------------------------------------

    // ===================现场直接购票
    public <T> void getScenicTicket(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, JSONObject map) {
        getScenicTicketTag(listener, errorListener, TWITTER_DEFAULT_SEARCH_TERM,
                TWITTER_DEFAULT_PAGE_SIZE, map);
    }

    public void getScenicTicketTag(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String tag,
                                   int pagesize, JSONObject map) {
        Uri uri = Uri.parse(SCENICTICKET).buildUpon()
                .build();
        String url = uri.toString();
        // Logs at error level, whereas getOrderTicketResultTag, which posts to the same address in
        // the same way, logs at info level.
        Log.e(TAG, "PostSendValidaty: uri = " + url);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, map,
                listener, errorListener);
        RequestManager.getRequestQueue().add(request);
    }

    // -----------------------------------------------

    // 按编号获取景点介绍
    public <T> void GetAttractionIntroById(Response.Listener<AttractionInfo> listener,
                                           Response.ErrorListener errorListener, String Id) {
        GetAttractionIntroByIdTag(listener, errorListener, Id,
                TWITTER_DEFAULT_SEARCH_TERM, TWITTER_DEFAULT_PAGE_SIZE);
    }

    public void GetAttractionIntroByIdTag(Response.Listener<AttractionInfo> listener,
                                          Response.ErrorListener errorListener, String Id, String tag,
                                          int pagesize) {
        Uri uri = Uri.parse(GET_ATTRACTION_INTRO_BY_ID).buildUpon()
                .build();
        // The Id is concatenated as given and becomes the value of the trailing query key: an Id
        // of 12 gives a URL ending in attrId=12, and a null Id appends the text null.
        String url = uri.toString() + Id;
        Log.i(TAG, "getScenicAttractiontag: uri = " + url);
        // A GET with no body; the class object is passed alongside the AttractionInfo-typed
        // listener.
        GsonRequest<AttractionInfo> request = new GsonRequest<AttractionInfo>(
                Request.Method.GET, url, AttractionInfo.class, listener,
                errorListener);
        LogUtil.v(TAG + " " + request.toString());
        RequestManager.getRequestQueue().add(request);
    }

    // 特产快递
    public <T> void getSpecialtyKdResult(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, JSONObject map) {
        getSpecialtyKdResultTag(listener, errorListener, TWITTER_DEFAULT_SEARCH_TERM,
                TWITTER_DEFAULT_PAGE_SIZE, map);
    }

    public void getSpecialtyKdResultTag(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String tag,
                                        int pagesize, JSONObject map) {
        // Posts map to the delivery endpoint, which shares its base string with the two capture
        // endpoints in OverseeManager.
        Uri uri = Uri.parse(SPEC_KD).buildUpon()
                .build();
        String url = uri.toString();
        Log.i(TAG, "PostSendValidaty: uri = " + url);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, map,
                listener, errorListener);
        RequestManager.getRequestQueue().add(request);
    }
}
