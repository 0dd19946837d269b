/*
 * Runs the waiting screen shown after an order is placed: a countdown, a sonar-style animation, a
 * map marker at the device's first location fix, and a running count of recommended responders. A
 * Timer polls the check endpoint every 5 seconds and Gson parses each reply into ApplyBean.
 * Results go through mHandler, which updates the count, plays a sound when it grows and broadcasts
 * it. The countdown broadcasts the remaining time on each tick and at the end. Once the display
 * reads "00:00", back, return and cancel close the screen at once; before that they open a dialog
 * or post a cancel request.
 */
package elmerel.guide.model.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.google.gson.Gson;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.Fragment.Didi.TravelAgencyActivity;
import elmerel.guide.R;
import elmerel.guide.model.ApplyBean;
import elmerel.guide.model.DidiCancel;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.NoticeDialog;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.SoundPoolClient;
import elmerel.guide.view.WhewView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 等待接单页面
 * 
 */
public class WaitAgencyorderActivity extends ActivityEx implements
		View.OnClickListener {

	/**
	 * Message codes for mHandler; RECYLE drives a self-repeating 5-second loop.
	 */
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILED = 1;
	private static final int RECYLE = 2;
	/**
	 * Counts down the wait; its onTick and onFinish write tv_order_time, which the back and cancel
	 * handlers read to decide whether time is up.
	 */
	private TimeCount timeCount;
	/**
	 * Poll timer; it is null while no polling is running, so stopTimer can be called more than
	 * once.
	 */
	private Timer mReceive;
	private Activity mActivity;
	private String orderId = "";
	private TextView tv_order_time, tv_order_charter;
	private TextView didi_receive_num;
	private LinearLayout rl_order_receive;
	private String time = "";
	// 定位相关
	private MapView mMapView;
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	private BaiduMap mBaiduMap;
	private Marker mMarker;
	/**
	 * Stays false until the first location fix is handled, so the marker and camera are set only
	 * once even though fixes keep arriving every 3 seconds.
	 */
	private boolean isFirst;
	/**
	 * Null until the first fix; opening the agency list needs it for the coordinates passed on.
	 */
	private BDLocation Mylocation;
	// 设置相关参数
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "bd09ll";
	private WhewView whewView; // 声纳动画

	/**
	 * Taken from the intent's "isFirst" extra: true starts a fresh 2-minute wait, false resumes
	 * with the remaining time and count passed in.
	 */
	private boolean isPlay = false;
	/**
	 * Highest responder count seen so far. For example, with sum 2 a result of 3 plays the sound
	 * and sets sum to 3; another result of 3 plays nothing.
	 */
	private int sum = 0;
	private TimerTask mTimerTask_receive;
	private List<ApplyBean.Traders> list;

	/**
	 * Created during construction, so it is bound to the main thread's looper and its cases may
	 * touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SUCCESS:
				list = (List<ApplyBean.Traders>) msg.obj;
				didi_receive_num.setText("已为您推荐" + list.size());
				if (sum < list.size()) {
					SoundPoolClient.getInstance().playSound();
					sum = list.size();
				}
				// Broadcast after every successful poll, even when the count has not changed.
				Intent i = new Intent();
				i.setAction("elmerel.guide.didi.agency");
				i.putExtra("travelsum", sum);
				sendBroadcast(i);
				break;
			case MSG_FAILED:
				Toast.makeText(mActivity, "获取失败", Toast.LENGTH_SHORT).show();
				break;
			case RECYLE:
				// Re-posts itself every 5000 ms with no other work; the loop runs until
				// removeMessages(RECYLE) is called.
				mHandler.sendEmptyMessageDelayed(RECYLE, 5000);
				break;
			// NoticeDialog.MSG_LEAVE closes this screen; the handler is passed to NoticeDialog.
			case NoticeDialog.MSG_LEAVE:
				mActivity.finish();
				break;
			default:
				break;
			}

		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waitorder);
		mActivity = this;
		ExitApplication.getInstance().addActivity(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Stops the poll timer, the countdown, the RECYLE loop and the location client, so none of them
	 * fire after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
		if (timeCount != null) {
			timeCount.cancel();
			timeCount = null;
		}
		mHandler.removeMessages(RECYLE);
		// Unregisters the listener before stopping, so a late fix cannot touch the map after
		// mMapView.onDestroy.
		mLocationClient.unRegisterLocationListener(mMyLocationListener);
		mLocationClient.stop();
		mMapView.onDestroy();
	}

	private void stopTimer() {
		if (mReceive != null) {
			mReceive.cancel();
			mReceive = null;
		}
	}

	/**
	 * 轮询刷新拉取抢单状态
	 */
	private void startReceive() {
		mReceive = new Timer();
		mTimerTask_receive = new TimerTask() {
			public void run() {
				getDataFromService();
			}
		};
		// A delay of 0 makes the first poll run immediately, and then one runs every 5000 ms.
		mReceive.schedule(mTimerTask_receive, 0, 5000);
	}

	protected void getDataFromService() {
		// The thread only builds the URL and queues a Volley request, so each poll ends quickly.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://203.0.113.1:8066/api/application/check?contractId="
						+ orderId + "&status=committed";
				LogUtil.e("刷新抢单状态地址" + url);
				upData(url);
			}
		}).start();
	}

	private void initView() {
		// No default is given: if the extra is missing, orderId becomes null and Java string
		// concatenation puts "null" into the request URLs.
		orderId = getIntent().getStringExtra("id");
		LogUtil.e("传来的参数id" + orderId);
		isPlay = getIntent().getBooleanExtra("isFirst", false);
		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("等待接单");
		LinearLayout btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		TextView tv_cell = (TextView) findViewById(R.id.tv_cell);
		tv_cell.setVisibility(View.VISIBLE);
		tv_cell.setText("取消");
		tv_cell.setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap
				.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
		setLocationOption();
		whewView = (WhewView) findViewById(R.id.whewView);
		rl_order_receive = (LinearLayout) findViewById(R.id.rl_order_receive);
		rl_order_receive.setOnClickListener(this);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		tv_order_charter = (TextView) findViewById(R.id.tv_order_charter);
		tv_order_charter.setText("个行程线路，去看看~~");
		didi_receive_num = (TextView) findViewById(R.id.didi_receive_num);
		didi_receive_num.setText("0");

		// The fresh path uses 120000 ms, which is 2:00. The resume path reads "time_travel",
		// defaulting to 0; with 0 the timer finishes as soon as it starts, so the display goes
		// straight to "00:00".
		if (isPlay) {
			timeCount = new TimeCount(120000, 1000);
			timeCount.start();
		} else {
			long second = getIntent().getLongExtra("time_travel", 0);
			sum = getIntent().getIntExtra("num", 0);
			timeCount = new TimeCount(second, 1000);
			timeCount.start();
		}

		startReceive();

		// Switches the animation and the RECYLE loop on or off together, so both are always in the
		// same state.
		if (whewView.isStarting()) {
			whewView.stop();
			mHandler.removeMessages(RECYLE);
		} else {
			whewView.start();
			mHandler.sendEmptyMessage(RECYLE);
		}
	}

	/**
	 * 抢单网络请求
	 */
	private void upData(String url) {
		StringRequest jsonArrayRequest = new StringRequest(url,

				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtil.e("刷新抢单状态" + response);
						ApplyBean bean = new Gson().fromJson(
								response.toString(), ApplyBean.class);
						// A false status only shows a toast. The network error listener below does
						// the same, so polling goes on after either failure.
						if (bean.isStatus()) {
							list = bean.getResult();
							Message msg = mHandler.obtainMessage(MSG_SUCCESS,
									list);
							mHandler.sendMessage(msg);
						} else {
							mHandler.sendEmptyMessage(MSG_FAILED);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Toast.makeText(mActivity, "网络错误", Toast.LENGTH_SHORT).show();

					}
				});
		RequestManager.getRequestQueue().add(jsonArrayRequest);
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.btnReturn:
			time = tv_order_time.getText().toString().trim();
			// "00:00" is the text onFinish writes; this string match is the only test for whether
			// the wait has ended.
			if (time.equals("00:00")) {
				finish();
			} else {
				new NoticeDialog(mActivity, mHandler).showDialog();
			}
			break;
		case R.id.tv_cell:
			time = tv_order_time.getText().toString().trim();
			if (time.equals("00:00")) {
				finish();
			} else {
				getCancel();
			}
			break;
		case R.id.rl_order_receive:
			// Taps are ignored until at least one poll has succeeded and one location fix has
			// arrived.
			if (list == null || Mylocation == null) {
				break;
			}
			i = new Intent(mActivity, TravelAgencyActivity.class);
			i.putExtra("receive", list.size());
			i.putExtra("id", orderId);
			i.putExtra("latitude", Mylocation.getLatitude());
			i.putExtra("longitude", Mylocation.getLongitude());
			startActivity(i);
			break;
		default:
			break;
		}
	};

	// 定位监听内部类
	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (!isFirst) {
				LatLng latLng = new LatLng(27.150486, 115.001564); // 范围的中心点
				// A fix that falls outside the circle of radius 100000 around latLng is replaced
				// by the centre point. That changed location is what Mylocation keeps and what is
				// passed on later.
				if (!SpatialRelationUtil
						.isCircleContainsPoint(
								latLng,
								100000,
								new LatLng(location.getLatitude(), location
										.getLongitude()))) {
					location.setLatitude(latLng.latitude);
					location.setLongitude(latLng.longitude);
				}
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_gcoding);
				// 构建MarkerOption，用于在地图上添加Marker
				MarkerOptions option = new MarkerOptions()
						.position(getLat(location)).icon(bitmap).zIndex(5);
				mMarker = (Marker) (mBaiduMap.addOverlay(option));

				// 设置地图显示的中心点
				mBaiduMap.setMapStatus(MapStatusUpdateFactory
						.newMapStatus(new MapStatus.Builder()
								.target(getLat(location)).zoom(17.0f).build()));
				Mylocation = location;
				isFirst = true;
			}
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// The text is set before it is read back on the next lines, so the broadcast carries
			// "00:00".
			tv_order_time.setText("00:00");
			// Polling stops at timeout, but the RECYLE loop and location updates keep running
			// until onDestroy.
			stopTimer();
			String time = tv_order_time.getText().toString().trim();
			Intent i = new Intent();
			i.setAction("elmerel.guide.didi.agency.timeout");
			i.putExtra("time", time);
			i.putExtra("travelsum", sum);
			sendBroadcast(i);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Formats the remaining milliseconds as minutes:seconds. For example, 95000 ms shows
			// as "01:35".
			SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
			String time = formatter.format(millisUntilFinished);
			tv_order_time.setText(time);
			String times = tv_order_time.getText().toString().trim();
			Intent i = new Intent();
			i.setAction("elmerel.guide.didi.agency.timeout");
			// Uses the same "time_travel" key that initView reads when resuming, together with the
			// current count.
			i.putExtra("time_travel", millisUntilFinished);
			i.putExtra("time", times);
			i.putExtra("travelsum", sum);
			sendBroadcast(i);
		}
	}

	/**
	 * 设置定位参数
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 返回的定位结果是百度经纬度，默认值gcj02
		option.setScanSpan(3000);// 设置发起定位请求的间隔时间为3000ms
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		option.setOpenGps(true); // 打开gps
		option.setLocationNotify(true); // 设置是否当GPS有效时按照1S1次频率输出GPS结果
		option.setIgnoreKillProcess(false); // 定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认杀死
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	private LatLng getLat(BDLocation location) {
		LatLng latLng = new LatLng(location.getLatitude(),
				location.getLongitude());
		return latLng;
	}

	/**
	 * 取消订单
	 */
	private void getCancel() {
		// Only queues the request; Volley delivers its callbacks later.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getCancelFromService();
			}
		}).start();
	}

	protected void getCancelFromService() {
		StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST,
				"http://203.0.113.1:8066/api/contract/cancel/" + orderId,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						DidiCancel bean = new Gson().fromJson(
								response.toString(), DidiCancel.class);
						// If bean is null, RECYLE is posted. If an inner result level is null,
						// nothing happens and no toast is shown.
						if (bean != null) {
							DidiCancel.DidiResult result = bean.getResult();
							if (result != null) {
								DidiCancel.DidiResult.ResultDetail resultDetail = result.getResult();
								if (resultDetail != null) {
									if (resultDetail.getStatus().equals(
											"canceled")) {
										// Clears the stored "agency_didi_id" before closing, so
										// later screens no longer see this order.
										SharedPreferencesUtils.setParam(
												mActivity, "agency_didi_id",
												"");
										showToast("订单取消成功");
										mActivity.finish();
										stopTimer();
									} else {
										showToast("订单取消失败");
									}
								}
							}
						} else {
							mHandler.sendEmptyMessage(RECYLE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						mHandler.sendEmptyMessage(MSG_FAILED + 2);
					}
				});

		// Each attempt times out after 5000 ms and is retried with Volley's default retry count
		// and backoff multiplier.
		jsonArrayRequest
				.setRetryPolicy(new DefaultRetryPolicy(5000,
						DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestManager.getRequestQueue().add(jsonArrayRequest);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true so the system does not also close the screen; the "00:00" test matches the
		// return button's.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			time = tv_order_time.getText().toString().trim();
			if (time.equals("00:00")) {
				finish();
			} else {
				new NoticeDialog(mActivity, mHandler).showDialog();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
