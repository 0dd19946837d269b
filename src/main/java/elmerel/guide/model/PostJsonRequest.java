/*
 * Sends a request with form parameters taken from a map, and Gson turns the response body into an
 * instance of the given class. Volley reads the map through getParams; parseNetworkResponse then
 * decodes and maps the reply on a worker thread, and deliverResponse passes the result to the
 * listener. Decoding or JSON syntax errors become a ParseError for the error listener.
 */
package elmerel.guide.model;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * post请求
 */
public class PostJsonRequest<T> extends Request<T> {
private Response.Listener<T> mListener;
    private Map<String,String> mMap;
    private String mJsonStr;
    private final Class<T> mClass;
    private final Gson mGson;
    //比get请求多一个参数 Map<String, String> map
    public PostJsonRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener,Map<String, String> map,Class<T> clazz) {
        // Unlike GsonRequest, the class comes last here, with the map just before it.
        super(method, url, errorListener);
        mListener=listener;
        mMap=map;
        mJsonStr=null;
        mClass=clazz;
        mGson = new Gson();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map into the body for POST and PUT, so the request body is not
        // JSON; only the response is parsed as JSON. A null map sends no body.
        return mMap;
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonStr = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            Log.v("json",jsonStr);
            // A top-level array is wrapped as {"results": ...} so it can map onto a class that has
            // a results field.
            if(jsonStr.startsWith("[")) {
                //List
                mJsonStr = "{\"results\":" + jsonStr + "}";
            }else {
                mJsonStr=jsonStr;
            }
            Log.v("mJsonStr",mJsonStr);
            return Response.success(mGson.fromJson(mJsonStr, mClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
