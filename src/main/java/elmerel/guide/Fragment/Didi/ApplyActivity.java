/*
 * Shows the hotels whose traders responded to a contract, by chaining two GET requests and joining
 * their results. The hotel list is fetched first with the coordinates from the intent. Handler
 * message 5 then stores it and requests the application check for the contract id, whose
 * successful result returns as MSG_SUCCESS and is matched against the hotels in modifyData. Both
 * responses meet only in the handler, so hotelBeans is set before list is joined. Pull-to-refresh
 * reruns the same chain.
 */
package elmerel.guide.Fragment.Didi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.book.bean.HotelBean;
import elmerel.guide.model.ApplyBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ApplyActivity extends ActivityEx {

	private final String TAG = this.getClass().getSimpleName();
	private ListView lv;
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILED = 1;
	private RequestQueue queue;
	private Activity act;
	private int[] images = { R.drawable.u63, R.drawable.u65, 
			R.drawable.u63};
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Traders returned by the application check; each is matched to a hotel through its goods id.
	 */
	private List<ApplyBean.Traders> list;
	private List<HotelBean> allList;
	/**
	 * Hotels from the first request, kept so the second response can be joined with them.
	 */
	private List<HotelBean> hotelBeans;
	private String orderId = "";
	/**
	 * productIds and applicationIds run in parallel with allList: index k of each belongs to the
	 * same matched trader.
	 */
	private List<String> productIds;
	private List<String> applicationIds;
	private double latitude;
	private double longitude;
	private Handler myHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find__ml);
		ExitApplication.getInstance().addActivity(this);
		act = this;
		myHandler = new Handler();
		// The "id" extra is sent as the contractId of the check request; latitude and longitude
		// fall back to 0 when absent.
		orderId = getIntent().getStringExtra("id");
		latitude = getIntent().getDoubleExtra("latitude", 0);
		longitude = getIntent().getDoubleExtra("longitude", 0);
		// Must run before the first fetch, since it creates the request queue that getData adds
		// to.
		initTitleBar();
		
		
		 final String url =
		 "http://tourshop.example:8000/app/api/hotel/list.jhtml?rankType=scoreDesc" +
		 "&pageNumber=1&pageSize=100&" + "longitude=" + longitude +
		 "&latitude=" + latitude;
		 getDataFromService(url);

	}

	protected void modifyData() {
		allList = new ArrayList<HotelBean>();
		productIds = new ArrayList<String>();
		applicationIds = new ArrayList<String>();
		
		Log.d("test", "list: " + " " + list + "hotelBeans: " + hotelBeans);
		if (list != null && hotelBeans != null) {
			for (int i = 0; i < list.size(); i++) {
				String goodsId = list.get(i).getGoodsId();
				String productId = list.get(i).getProductId();
				String applicationId = String.valueOf(list.get(i).getId());
				for (int j = 0; j < hotelBeans.size(); j++) {
					int id = hotelBeans.get(j).getId();
					// goodsId is parsed on every inner pass, and a non-numeric id throws
					// NumberFormatException, which is not caught here. Example: a trader with
					// goodsId "12", productId "p" and id 7 against hotels 12 and 15 yields allList
					// [hotel 12], productIds ["p"], applicationIds ["7"].
					if (Integer.parseInt(goodsId) == id) {
						allList.add(hotelBeans.get(j));
						productIds.add(productId);
						applicationIds.add(applicationId);
					}
				}
			}
			// A new adapter is built on each pass, so a refresh replaces the whole list.
			ApplyAdapter adapter = new ApplyAdapter(act, allList, productIds, applicationIds);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

	}

	private void initTitleBar() {
		int count = getIntent().getIntExtra("receive", 0);
		((TextView) findViewById(R.id.title)).setText(count + "个管家接单");
		queue = Volley.newRequestQueue(this);
		((LinearLayout) findViewById(R.id.btnReturn))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {

						// After two seconds the swipe spinner is stopped and the full two-request
						// chain starts again under the progress dialog.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								swipeRefreshLayout.setRefreshing(false);
								final String url = "http://tourshop.example:8000/app/api/hotel/list.jhtml?rankType=scoreDesc" +
										 "&pageNumber=1&pageSize=100&" + "longitude=" + longitude +
										 "&latitude=" + latitude;
								getDataFromService(url);
							}
						}, 2000);
					}
				});
		// 设置下拉进度的颜色
		swipeRefreshLayout.setColorSchemeResources(R.color.order_person);
		lv = (ListView) findViewById(R.id.lv_ml);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				Log.d(TAG, "提交成功");
				closeProgressDialog();
				list = (List<ApplyBean.Traders>) msg.obj;
				modifyData();
				break;
			// The check response could not be read or reported a false status.
			case 2:
				closeProgressDialog();
				Toast.makeText(act, getString(R.string.fail),
						Toast.LENGTH_SHORT).show();
				break;
			// Network error from either request: only the dialog is closed, with no message shown.
			case 3:
				closeProgressDialog();
				break;
			case 4:
				closeProgressDialog();
				Toast.makeText(act, getString(R.string.nodata),
						Toast.LENGTH_SHORT).show();
				break;
			// The hotel list arrived; the progress dialog stays open until the check response ends
			// the chain with MSG_SUCCESS, 2, 3 or 4.
			case 5:
				 hotelBeans = (List<HotelBean>) msg.obj;
				  final String url =
				  "http://203.0.113.10:8066/api/application/check?contractId="
				  + orderId + "&status=committed"; upData(url, 0); break;
				 
			}

		}
	};

	private void getDataFromService(final String url) {
		showProgressDialog("正在加载中...");
		// The thread only enqueues the request; the Volley queue performs it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getData(url);
			}
		}).start();
	}

	protected void getData(String url) {
		StringRequest rq = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Type type = new TypeToken<ArrayList<HotelBean>>() {
						}.getType();
						Gson gson = new Gson();
						try {
							// Malformed JSON is treated like an empty result and leads to message
							// 4.
							hotelBeans = gson.fromJson(response.toString(),
									type);
						} catch (JsonParseException e) {
							hotelBeans = null;
						}

						if (hotelBeans == null || hotelBeans.size() == 0) {
							mHandler.sendEmptyMessage(4);
							return;
						}
						Message msg = mHandler.obtainMessage(5, hotelBeans);
						mHandler.sendMessage(msg);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendEmptyMessage(3);
					}
				});
		// Five-second timeout per attempt, with Volley's default retry count and backoff.
		rq.setRetryPolicy(new DefaultRetryPolicy(5000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(rq);
	}

	private void upData(String url, final int i) {
		StringRequest rq = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, response);
						// Only mode 0, the check request, is handled; for any other value the
						// response is only logged.
						if (i == 0) {
							Gson gson = new Gson();
							ApplyBean bean = gson.fromJson(response.toString(),
									ApplyBean.class);
							if (bean != null && bean.isStatus()) {
								list = bean.getResult();
								// An empty trader list reports "no data" instead of showing an
								// empty list.
								if (list == null || list.size() == 0) {
									mHandler.sendEmptyMessage(4);
									return;
								}
								Message msg = new Message();
								msg.what = MSG_SUCCESS;
								msg.obj = list;
								mHandler.sendMessage(msg);
							} else {
								mHandler.sendEmptyMessage(2);
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendEmptyMessage(3);
					}
				});
		queue.add(rq);
	}

}
