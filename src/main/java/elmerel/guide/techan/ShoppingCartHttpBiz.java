/*
 * Fetches the shopping cart list over HTTP with Volley and turns the JSON reply into
 * ShoppingCartBean objects. requestOrderList starts a new thread that only builds and enqueues a
 * GET request. The reply is parsed to a JSONObject and handed to the caller's ResponseCallBack
 * with code 0. The caller then passes it to handleOrderList, which uses isSuccess to decide
 * whether to parse the list.
 */
package elmerel.guide.techan;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.model.RequestManager;
import elmerel.guide.util.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartHttpBiz {

	public static void requestOrderList(String url, final Context context,
			final ResponseCallBack callback) {

		getCartList(url, context, callback);

	}

	public static List<ShoppingCartBean> handleOrderList(JSONObject data, int code) {
		List<ShoppingCartBean> mList = null;
		// Returns null rather than an empty list when the reply is rejected, so callers must check
		// for null.
		if (isSuccess(data, code)) {
			mList = JsonReponseHandler
					.getListFromJsonWithPageEntity(data,
							new TypeToken<List<ShoppingCartBean>>() {
							}.getType());
		}
		return mList;
	}

	private static void getCartList(final String url, final Context context,
			final ResponseCallBack callback) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				getCartList2Service(url, context, callback);
			}
		}).start();

	}

	protected static void getCartList2Service(final String url,
			final Context context, final ResponseCallBack callback) {
		LogUtil.e("获取购物车列表url=" + url);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtil.e("获取购物车列表response=" + response);
						try {
							// A body that is not valid JSON is only printed, and the callback is
							// then never called.
							callback.handleResponse(new JSONObject(response),
									0);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.e("获取购物车列表error=" + error);
						Toast.makeText(context, "获取购物车失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
		// 设置超时时间为5秒，重试一次
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				5000, 1, 1.0f));

		RequestManager.getRequestQueue().add(stringRequest);

	}

	public static boolean isSuccess(JSONObject data, int code) {
		// Either a nonzero code or a null object counts as failure; the JSON content itself is not
		// inspected.
		if (code != 0 || data == null) {
			return false;
		}

		return true;
	}

}
