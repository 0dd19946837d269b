/*
 * Lists the travel routes that match a contract's committed applications, each with that
 * application's description. onCreate reads the contract id from the intent and requests the full
 * route list. Its success posts message 5, and only then is the second request for the contract's
 * applications sent. When that one succeeds, MSG_SUCCESS runs modifyData, which joins the two
 * results by route id and binds them to the list. Both Volley callbacks only store fields and post
 * messages, so all dialog and list work happens in handleMessage; pull-to-refresh restarts the
 * same two-step chain.
 */
package elmerel.guide.Fragment.Didi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.book.bean.TravelRouteBean;
import elmerel.guide.model.ApplyBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于展示旅行社申请信息列表
 */
public class TravelAgencyActivity extends ActivityEx {

	private final String TAG = this.getClass().getSimpleName();
	private String orderId = "";
	private List<ApplyBean.Traders> list;
	/**
	 * Dispatches both requests' results by code: 0 stores the applications and joins, 2 means the
	 * application reply was missing or had a false status, 3 is a network error, 4 is an empty
	 * result, and 5 means the routes are loaded and the application request should start.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:// 请求成功
				Log.d(TAG, "提交成功");
				closeProgressDialog();
				list = (List<ApplyBean.Traders>) msg.obj;
				modifyData();
				break;
			case 2:// 请求不成功
				closeProgressDialog();
				Toast.makeText(act, getString(R.string.fail), Toast.LENGTH_SHORT).show();
				break;
			case 3:
				closeProgressDialog();
				break;
			case 4:
				closeProgressDialog();
				Toast.makeText(act, getString(R.string.nodata), Toast.LENGTH_SHORT).show();
				break;
			// The progress dialog is left open here on purpose, so it spans both requests and
			// closes only on the second request's outcome (0, 2, 3 or 4).
			case 5:
				travelRouteBeans = (List<TravelRouteBean>) msg.obj;
				// Starting the application request only after the routes are stored means
				// travelRouteBeans from this load is already set when modifyData runs.
				String url = "http://203.0.113.10:8066/api/application/check?contractId=" + orderId + "&status=committed";
				upData(url, 0);
				break;

			}

		}

	};

	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILED = 1;
	private Activity act;
	private RequestQueue queue;
	private List<TravelRouteBean> travelRouteBeans;
	private ListView lv;
	private List<TravelRouteBean> allList;
	private SwipeRefreshLayout swipeRefreshLayout;
	private List<String> applicationIds;
	private List<String> productIds;
	private List<String> descs;
	private double latitude;
	private double longitude;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find__ml);
		ExitApplication.getInstance().addActivity(this);
		act = this;
		orderId = getIntent().getStringExtra("id");
		latitude = getIntent().getDoubleExtra("latitude", 0);
		longitude = getIntent().getDoubleExtra("longitude", 0);
		initTitleBar();
		String url = "http://tourshop.example:8000/app/api/lineTravel/list.jhtml?pageNumber=1&pageSize=100";
		getDataFromService(url);
	}

	/**
	 * For each application with a non-empty goodsId, every route whose id equals the parsed
	 * goodsId is appended, and the application's desc goes into descs at the same index, keeping
	 * both lists parallel for the adapter. Example: goodsIds "7", "", "9" against route ids 9, 7
	 * give allList [route 7, route 9] and descs [desc1, desc3]. If either source list is null, the
	 * adapter is left unchanged.
	 */
	protected void modifyData() {
		allList = new ArrayList<>();
		descs = new ArrayList<>();
		Log.d("test", "list:  " + list + "travelRouteBeans: " + travelRouteBeans);
		if (list != null && travelRouteBeans != null) {
			for (int i = 0; i < list.size(); i++) {
				String goodsId = list.get(i).getGoodsId();
				String desc = list.get(i).getDesc();
				if (!TextUtils.isEmpty(goodsId)) {
					for (int j = 0; j < travelRouteBeans.size(); j++) {
						int id = travelRouteBeans.get(j).getId();
						if(Integer.parseInt(goodsId)  == id){
							allList.add(travelRouteBeans.get(j));
							descs.add(desc);
						}
					}
				}
			}
			TravelAgencyAdapter adapter = new TravelAgencyAdapter(act,allList,descs);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * 初始化标题栏、下拉刷新和列表
	 */
	private void initTitleBar() {
		// A missing "receive" extra defaults to 0, so the title then reports zero routes.
		int i = getIntent().getIntExtra("receive", 0);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("已推荐" + i + "个行程线路");
		// The queue must exist before the first getDataFromService call in onCreate, because
		// getData and upData add to it.
		queue = Volley.newRequestQueue(this);

		LinearLayout btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Runs on the main thread after two seconds: it hides the spinner first, then
				// reloads, and the reload shows its own progress dialog.
				mHandler.postDelayed(new Runnable() {
					public void run() {
						swipeRefreshLayout.setRefreshing(false);
						String url = "http://tourshop.example:8000/app/api/lineTravel/list.jhtml?pageNumber=1&pageSize=100";
						getDataFromService(url);
					}
				}, 2000);
			}
		});

		swipeRefreshLayout.setColorSchemeResources(R.color.order_person);
		lv = (ListView) findViewById(R.id.lv_ml);
	}

	/**
	 * 从服务器获取数据
	 */
	private void getDataFromService(final String url) {
		showProgressDialog("正在加载中...");
		// This thread only builds and enqueues the request; the network work itself is done by the
		// Volley queue.
		new Thread (new Runnable() {
			@Override
			public void run() {
				getData(url);
			}
		}).start();
	}

	protected void getData(String url) {

		StringRequest request = new StringRequest(StringRequest.Method.GET, url,new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				Type type = new TypeToken<ArrayList<TravelRouteBean>>() {
				}.getType();

				Gson gson = new Gson();
				// The parsed list is stored in the field and also sent with message 5; a null or
				// empty parse result posts 4 instead.
				travelRouteBeans = gson.fromJson(result.toString(), type);
				if (travelRouteBeans != null && travelRouteBeans.size() != 0) {
					Message message = mHandler.obtainMessage(5, travelRouteBeans);
					mHandler.sendMessage(message);

				} else {
					mHandler.sendEmptyMessage(4);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				mHandler.sendEmptyMessage(3);
			}
		});
		// A 5-second timeout, one retry and a backoff multiplier of 1.0 mean a dead server costs
		// about two timeouts before message 3.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		queue.add(request);
	}
	
	
	/**
	 * Only type 0 is handled; for any other type a successful response posts no message, so the
	 * progress dialog would stay open.
	 */
	private void upData(String url, final int type) {

		StringRequest jsonObjectRequest = new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String string) {
				Log.d(TAG, string);
				if (type == 0) {
					Gson gson = new Gson();
					ApplyBean applyBean = gson.fromJson(string.toString(), ApplyBean.class);
					// A null body or false status posts 2, while a true status with a null or
					// empty result posts 4.
					if (applyBean != null && applyBean.isStatus()) {
						list = applyBean.getResult();
						if (list != null && list.size() != 0) {
							Message message = new Message();
							message.what = MSG_SUCCESS;
							message.obj = list;
							mHandler.sendMessage(message);
						} else {
							mHandler.sendEmptyMessage(4);
						}
					} else {
						mHandler.sendEmptyMessage(2);
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override

			public void onErrorResponse(VolleyError arg0) {
				mHandler.sendEmptyMessage(3);
			}
		});
		queue.add(jsonObjectRequest);

	}

}
