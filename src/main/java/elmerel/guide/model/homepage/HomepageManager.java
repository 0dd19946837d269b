/*
 * Sends the two travel HTTP calls through the shared Volley queue from RequestManager. The first
 * is a GET for one entry by id, decoded by GsonRequest into GetTrainDataResult. The second POSTs a
 * JSON filter body and hands the reply back as a raw JSONObject. getInstance creates the single
 * instance on its first call, and the two public non-Tag methods only forward to their Tag
 * counterparts.
 */
package elmerel.guide.model.homepage;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import elmerel.guide.model.GsonRequest;
import elmerel.guide.model.RequestManager;

import org.json.JSONObject;

public class HomepageManager {

    private static HomepageManager mInstance;
    private static String GetTravelData_Path = "http://192.168.1.50:8070/app/api//tt/_";
    private static String GetAllTravelData_Path = "http://192.168.1.50:8070/app/api//tt/filter";
    public static HomepageManager getInstance(){
        if(mInstance==null){
            mInstance = new HomepageManager();
        }
        return mInstance;
    }
    public  <T> void getTravelDataResult(Response.Listener<GetTrainDataResult> listener, Response.ErrorListener errorListener,String travelId)
    {
        getTravelDataResultTag(listener,errorListener,travelId);
    }
    public <T> void getAllTravelDataResult(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,JSONObject jsonObject)
    {
        getAllTravelDataResultTag(listener,errorListener,jsonObject);
    }
    public void getTravelDataResultTag(Response.Listener<GetTrainDataResult> listener, Response.ErrorListener errorListener,String travelId){
        StringBuilder builder = new StringBuilder();
        // Parsing and rebuilding with no changes yields the base string. The id is then appended
        // with no separator, so an id of abc becomes the base path followed by abc, and it must
        // already be URL-safe.
        String strUrl = Uri.parse(GetTravelData_Path).buildUpon().build().toString();
        builder.append(strUrl).append(travelId);
        GsonRequest<GetTrainDataResult> gsonReq = new GsonRequest<GetTrainDataResult>(Request.Method.GET, builder.toString(), GetTrainDataResult.class,listener, errorListener);
        // This call only enqueues the request; the result arrives later, asynchronously, through
        // listener or errorListener.
        RequestManager.getRequestQueue().add(gsonReq);
    }
    public void getAllTravelDataResultTag(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,JSONObject jsonObject){
        StringBuilder builder = new StringBuilder();
        String strUrl = Uri.parse(GetAllTravelData_Path).buildUpon().build().toString();
        builder.append(strUrl);
        // jsonObject becomes the POST body, and the response is parsed as a JSONObject and passed
        // to listener without mapping.
        JsonObjectRequest json = new JsonObjectRequest(Request.Method.POST,builder.toString(),jsonObject,listener,errorListener);
        RequestManager.getRequestQueue().add(json);
    }


}
