/*
 * Issues a Volley request and has Gson turn the response body into an instance of the class given
 * at construction. Volley calls parseNetworkResponse on a worker thread to decode and map the
 * body, then deliverResponse passes the result to the listener. A decoding or JSON syntax error
 * reaches the error listener as a ParseError instead. The last text parsed stays readable through
 * getJsonStr.
 */
package elmerel.guide.model;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import elmerel.guide.util.LogUtil;

import java.io.UnsupportedEncodingException;

/**
 * 自定以的请求，可以获得json字符串
 *
 * @param <T>
 */
public class GsonRequest<T> extends Request<T> {
	private final Gson mGson;
	private final Class<T> mClass;
	private final Response.Listener<T> mListener;
    private String mJsonStr;

	public GsonRequest(int method, String url, Class<T> clazz,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mClass = clazz;
		mListener = listener;
		mGson = new Gson();
        mJsonStr=null;
	}

	/**
	 * The body is decoded with the charset from the Content-Type header. If the header has none,
	 * UTF-8 is used.
	 */
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonStr = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            Log.v("jsfdfdsgfsdagadson",response.toString());
            LogUtil.v("jsfdfdsgfsdagadson"+response.toString());

           // A top-level array is wrapped, so [1,2] becomes {"results":[1,2]} and the target class
           // needs a results field to receive it; only the very first character is checked, so
           // leading whitespace skips the wrap.
           if(jsonStr.startsWith("[")) {
               //List
               mJsonStr = "{\"results\":" + jsonStr + "}";
           }else {
               mJsonStr=jsonStr;
           }
            Log.v("mJsonStr",mJsonStr);
            LogUtil.v("mJsonStr"+mJsonStr);

			return Response.success(mGson.fromJson(mJsonStr, mClass),
                    HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
		}

	}

    /**
     * 获得json字符串
     * @return
     */
    public String getJsonStr(){
        // Returns null until a response has been parsed, and afterwards the decoded, possibly
        // wrapped, text.
        return mJsonStr;
    }
	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}
}
