/*
 * Lists the guides who applied to a given order by joining two GET replies. On creation it loads
 * all guides (page 1, size 10000); a non-empty reply reaches mHandler as message 5. That message
 * stores the guides and requests the committed applications for the order id from the Intent. A
 * non-empty application reply arrives as MSG_SUCCESS, and modifyData matches each application's
 * goods id against guide ids to fill the list adapter. Pull-to-refresh repeats the chain after two
 * seconds, and messages 2, 3 and 4 close the progress dialog, with toasts for failure and no data.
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
import com.google.gson.reflect.TypeToken;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.book.bean.CiceroneBean;
import elmerel.guide.model.ApplyBean;
import elmerel.guide.util.Constants;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends ActivityEx{
	
	private final String TAG = this.getClass().getSimpleName();
	private Activity act;
	private ListView lv;
	private TextView title;
	/**
	 * modifyData fills allList, descList, productIds and applicationIds in step, so index k of
	 * each refers to the same matched application and guide pair.
	 */
	private List<ApplyBean.Traders> list;// 所有的申请单
	private List<CiceroneBean> travelRouteBeans;// 所有的导游
	private List<CiceroneBean> allList;
	private List<String> productIds;// 产品id
	private List<String> descList; //申请单描述
	private List<String> applicationIds;
	private RequestQueue queue;
	private SwipeRefreshLayout swipeRefreshLayout;
	private double latitude;
	private double longitude;
	private String orderId = "";
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILED = 1;
	/**
	 * Created on the main thread; the request callbacks send the literal codes 2 to 5 handled
	 * below.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				Log.d(TAG, "提交成功");
				closeProgressDialog();
				list = (List<ApplyBean.Traders>) msg.obj;
				modifyData();
				break;

			case 2:
				closeProgressDialog();
				Toast.makeText(act, getString(R.string.fail), Toast.LENGTH_SHORT).show();
				break;
			case 3: //网络异常
				closeProgressDialog();
				break;
			case 4:
				closeProgressDialog();
				Toast.makeText(act, getString(R.string.nodata), Toast.LENGTH_SHORT).show();
				break;
			case 5:
				travelRouteBeans = (List<CiceroneBean>) msg.obj;
				// The application request starts only after the guides are stored, because
				// modifyData needs both lists; type 0 selects the application parser in upData.
				upData("http://203.0.113.10:8066/api/application/check?contractId=" + orderId
						+ "&status=committed",0);
				break;
				
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find__ml);
		ExitApplication.getInstance().addActivity(this);
		act = GuideActivity.this;
		orderId = getIntent().getStringExtra("id");//当前订单的id
		latitude = getIntent().getDoubleExtra("latitude", 0.0);
		longitude = getIntent().getDoubleExtra("longitude", 0.0);
		initTitleBar();
		// Page 1 with size 10000 fetches the guides in one request.
		getDataFromService(Constants.getCiceroneDataUrl(1, 10000, ""));
	}

	/**
	 * The lists are rebuilt on every call. Each application whose goods id, parsed as an int,
	 * equals a guide id adds one row. For example, goods ids "7" and "9" against guides 7 and 8
	 * give one row: guide 7 with the first application's description. A non-numeric goods id makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	protected void modifyData() {
		descList = new ArrayList<String>();
		allList = new ArrayList<CiceroneBean>();
		productIds = new ArrayList<String>();
		applicationIds = new ArrayList<String>();
		Log.d("test", "所有的申请单:  " + list+"所有的导游: "+travelRouteBeans);
		// If either list is null, the adapter is left as it was.
		if (list != null && travelRouteBeans != null) {
			for (int i = 0; i < list.size(); i++) {
				String productId = list.get(i).getGoodsId();
				String id = list.get(i).getProductId();
				String applicationId = String.valueOf(list.get(i).getId());
				for (int j = 0; j < travelRouteBeans.size(); j++) {
					int tid = travelRouteBeans.get(j).getId();
					if (Integer.parseInt(productId) == tid) {
						allList.add(travelRouteBeans.get(j));
						descList.add(list.get(i).getDesc());
						productIds.add(id);
						applicationIds.add(applicationId);
					}
				}
			}
			GuideAdapter gArrayAdapter = new GuideAdapter(act,
					allList,descList);
			lv.setAdapter(gArrayAdapter);
			gArrayAdapter.setTitleView(title);
			gArrayAdapter.notifyDataSetChanged();
		}
	}

	private void initTitleBar() {
		// The title count comes from the "receive" extra, or 0 if absent, not from the number of
		// matched rows.
		int size=this.getIntent().getIntExtra("receive",0);
		title = (TextView) findViewById(R.id.title);
		title.setText(size+"个导游接单");
		// getData and upData both queue on this, so initTitleBar must run before
		// getDataFromService.
		queue = Volley.newRequestQueue(this);
		LinearLayout btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Hides the refresh spinner after 2000 ms and then reloads the whole chain.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(false);
						// 刷新
						getDataFromService(Constants.getCiceroneDataUrl(1,
									10000, ""));
					}
				}, 2000);
			}
		});
		swipeRefreshLayout.setColorSchemeResources(R.color.order_person);
		lv = (ListView) findViewById(R.id.lv_ml);
	}


	/**
	 * The new thread only calls getData, which queues a Volley request; Volley delivers the
	 * listeners on the main thread.
	 */
	private void getDataFromService(String url) {
		showProgressDialog("正在加载中...");
		final String url1 = url;
		new Thread(new Runnable() {
			@Override
			public void run() {
				getData(url1);
			}
		}).start();
	}

	/**
	 * 获取数据
	 */
	protected void getData(String url) {
		// A null or empty guide list sends message 4; a non-empty one sends message 5 with the
		// list as obj; a network error sends message 3.
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Type type = new TypeToken<ArrayList<CiceroneBean>>() {
						}.getType();
						Gson gson = new Gson();
						travelRouteBeans = gson.fromJson(response.toString(),
								type);
						if (travelRouteBeans != null
								&& travelRouteBeans.size() != 0) {
							Message message = mHandler.obtainMessage(5,
									travelRouteBeans);
							mHandler.sendMessage(message);
						} else
							mHandler.sendEmptyMessage(4);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendEmptyMessage(3);
					}
				});
		// Five-second timeout with one retry; Volley adds timeout × 1.0 on retry, so the retry
		// waits 5000 + 5000 = 10000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		queue.add(request);
	}
	
	// 0:返回申请单
	private void upData(String url,final int type) {
		// Only type 0 is parsed; any other type sends no message.
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String respose) {
						Log.d(TAG, respose);
						if (type == 0) {
							Gson gson = new Gson();
							ApplyBean bean = gson.fromJson(respose.toString(),
									ApplyBean.class);
							// Status true with a non-empty result sends MSG_SUCCESS, status true
							// with an empty result sends 4, and a false status or null bean sends
							// 2.
							if (bean != null && bean.isStatus() == true) {
								list = bean.getResult();
								if (list != null && list.size() != 0) {
									Message message = new Message();
									message.what = MSG_SUCCESS;
									message.obj = list;
									mHandler.sendMessage(message);
								} else
									mHandler.sendEmptyMessage(4);
							}
							else 
								mHandler.sendEmptyMessage(2);	
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendEmptyMessage(3);
					}
				});
		// No retry policy is set, so Volley's default policy applies.
		queue.add(request);
	}
}
