/*
 * Shows a waiting screen for one order whose id comes from the launching intent. It combines a map
 * centered on the device's location, a countdown, and a 5000 ms poll that counts the traders who
 * have accepted. Poll results and countdown ticks reach the views and are broadcast as intents
 * that carry the count and the remaining time. The countdown text also acts as state: once it
 * reads "00:00", back and cancel close the screen directly. Everything started in initView is
 * stopped again in onDestroy.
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
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.Fragment.Didi.GuideActivity;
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

public class WaitGuideorderActivity extends ActivityEx implements
		View.OnClickListener {

	/**
	 * Held so the anonymous listeners, the handler and the inner timer can show toasts, finish the
	 * screen or write preferences.
	 */
	private Activity mActivity;

	private MapView mMapView;

	private BaiduMap mBaiduMap;

	private MyLocationListener mMyLocationListener;

	/**
	 * Coordinates are requested as bd09ll, so getLat can hand fixes straight to the map without
	 * converting them.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;

	private String tempcoor = "bd09ll";

	private LocationClient mLocationClient;

	/**
	 * Stays false until the first location fix, so the marker and the camera move happen only
	 * once.
	 */
	private boolean isFirst = false;

	private Marker mMarker;

	/**
	 * Last location fix; it is null until the first callback arrives, which is why onClick checks
	 * it before adding coordinates.
	 */
	private BDLocation Mylocation;

	private static final int MSG_SUCCESS = 0;

	private static final int MSG_FAILED = 1;

	private static final int RECYLE = 2;

	private WhewView whewView;

	private LinearLayout rl_order_receive;

	private TextView tv_order_time;

	private TimerTask mTimerTask_receive;

	/**
	 * Polling timer; it is null when not running, so stopTimer can run from both onFinish and
	 * onDestroy.
	 */
	private Timer mReceive;

	private TextView tv_order_charter;

	private List<ApplyBean.Traders> list;

	private String orderId = "";

	private TextView didi_receive_num;

	/**
	 * Highest accepted count seen so far; it starts at 0, or at the "num" extra when an earlier
	 * countdown is resumed.
	 */
	private int sum = 0;

	private boolean isPlay = false;

	private TimeCount timeCount;

	/**
	 * Poll results arrive here from the Volley listener, and the RECYLE loop and the dialog post
	 * here too, so all view updates happen on the thread that created the handler.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SUCCESS:
				// The cast relies on upData always posting MSG_SUCCESS with the trader list as
				// obj.
				list = (List<ApplyBean.Traders>) msg.obj;
				didi_receive_num.setText(list.size() + "");
				// The sound plays only when the count grows: if sum is 2 and 3 traders arrive, it
				// plays once and sum becomes 3, and a later list of 3 stays silent.
				if (sum < list.size()) {
					// 播放提示音
					SoundPoolClient.getInstance().playSound();
					sum = list.size();
				}
				// 广播
				Intent intent = new Intent();
				intent.setAction("elmerel.guide.didi.guide");
				intent.putExtra("sum", sum);
				sendBroadcast(intent);
				break;
			case MSG_FAILED:
				Toast.makeText(mActivity, "获取失败", Toast.LENGTH_SHORT).show();
				break;
			case RECYLE:
				// Re-posts itself every 5000 ms, so once started this loop runs until onDestroy
				// removes RECYLE.
				mHandler.sendEmptyMessageDelayed(RECYLE, 5000);
				break;
			// Finishes the screen on MSG_LEAVE; this class never sends it, but mHandler is
			// handed to NoticeDialog below.
			case NoticeDialog.MSG_LEAVE:
				mActivity.finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Receives the countdown text in the click and key handlers; "00:00" means the wait has ended.
	 */
	private String time = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waitorder);
		mActivity = this;
		ExitApplication.getInstance().addActivity(this);
		initView();
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Teardown stops the polling timer, the countdown, the RECYLE loop, location updates and
		// the map view, so none of them can call back into a destroyed screen.
		super.onDestroy();
		// 停止刷新数据
		stopTimer();
		// 停止计时器
		if (timeCount != null) {
			timeCount.cancel();
			timeCount = null;
		}
		// 停止循环消息
		mHandler.removeMessages(2);
		// 停止定位
		mLocationClient.unRegisterLocationListener(mMyLocationListener);
		mLocationClient.stop();
		// 销毁地图
		mMapView.onDestroy();
	}

	private void stopTimer() {
		if (mReceive != null) {
			mReceive.cancel();
			mReceive = null;
		}
	}

	/**
	 * Runs getDataFromService at once, then every 5000 ms on the Timer's own thread.
	 */
	private void startReceive() {
		mReceive = new Timer();
		mTimerTask_receive = new TimerTask() {
			@Override
			public void run() {
				// 从远程获取已接单数据
				getDataFromService();
			}
		};
		mReceive.schedule(mTimerTask_receive, 0, 5000);
	}

	/**
	 * Each tick starts a short thread that only builds the query and enqueues a Volley request;
	 * the answer is handled in upData's listener.
	 */
	protected void getDataFromService() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://203.0.113.10:8066/api/application/check?contractId=" + orderId
						+ "&status=committed";
				LogUtil.e("刷新抢单状态地址" + url);
				upData(url);
			}
		}).start();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		// 接收参数
		orderId = getIntent().getStringExtra("id");
		LogUtil.e("传来的参数id" + orderId);
		// The "isFirst" extra decides between a fresh two-minute countdown and resuming one with
		// the remaining time passed in.
		isPlay = getIntent().getBooleanExtra("isFirst", false);
		// 设置标题
		TextView titleTv = (TextView) findViewById(R.id.title);
		titleTv.setText("等待接单");
		// 返回按钮
		LinearLayout btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		// 取消
		TextView tv_cell = (TextView) findViewById(R.id.tv_cell);
		tv_cell.setVisibility(View.VISIBLE);
		tv_cell.setText("取消");
		tv_cell.setOnClickListener(this);

		/** 地图显示部分 **/
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		setLocationOption();
		// 波纹
		whewView = (WhewView) findViewById(R.id.whewView);
		// 已接收订单的父布局
		rl_order_receive = (LinearLayout) findViewById(R.id.rl_order_receive);
		rl_order_receive.setOnClickListener(this);

		// 倒计时显示
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		// 底部文字显示
		tv_order_charter = (TextView) findViewById(R.id.tv_order_charter);
		tv_order_charter.setText("个导游已接单，去看看~~");
		// 小圆点显示个数
		didi_receive_num = (TextView) findViewById(R.id.didi_receive_num);
		didi_receive_num.setText("0");

		// A fresh wait uses 120000 ms, so the first tick shows about "02:00". A resumed wait uses
		// time_guide, which defaults to 0, and restores the earlier count into sum.
		if (isPlay) {
			timeCount = new TimeCount(120000, 1000);
			timeCount.start();
		} else {
			long time_guide = getIntent().getLongExtra("time_guide", 0);
			sum = getIntent().getIntExtra("num", 0);
			timeCount = new TimeCount(time_guide, 1000);
			timeCount.start();
		}
		// 不断获得已接单的单数
		startReceive();
		// 波纹
		if (whewView.isStarting()) {
			whewView.stop();
			mHandler.removeMessages(RECYLE);
		} else {
			whewView.start();
			mHandler.sendEmptyMessage(RECYLE);
		}
	}

	/**
	 * 刷新抢单状态
	 */
	private void upData(String url) {
		// The response is parsed into ApplyBean; a true status posts the trader list as
		// MSG_SUCCESS, a false status posts MSG_FAILED, and a transport error only shows a toast.
		StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtil.e("刷新抢单状态" + response);
						Gson gson = new Gson();
						ApplyBean apply = gson.fromJson(response.toString(),
								ApplyBean.class);
						if (apply.isStatus()) {
							list = apply.getResult();
							Message msg = mHandler
									.obtainMessage(MSG_SUCCESS, list);
							mHandler.sendMessage(msg);
						} else {
							mHandler.sendEmptyMessage(MSG_FAILED);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(mActivity, "网络错误", Toast.LENGTH_SHORT)
								.show();
					}
				});
		RequestManager.getRequestQueue().add(request);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnReturn:
			// When the countdown already reads "00:00" the screen closes at once. Otherwise a
			// NoticeDialog is built with mHandler, so the dialog can post back to this screen.
			time = tv_order_time.getText().toString().trim();
			if (time.equals("00:00")) {
				finish();
			} else {
				// 获取Dialog
				NoticeDialog dialog = new NoticeDialog(mActivity, mHandler);
				dialog.showDialog();
			}
			break;
		// Same expiry check as the back button, but a running wait is cancelled on the server
		// instead of asking for confirmation.
		case R.id.tv_cell:
			time = tv_order_time.getText().toString().trim();
			if (time.equals("00:00")) {
				finish();
			} else {
				getCancel();
			}
			break;
		case R.id.rl_order_receive:
			// The count is read back from the badge text, which is only ever "0" or a list size,
			// so parseInt gets a number.
			int receive = Integer
					.parseInt(didi_receive_num.getText().toString());
			Intent intent = new Intent(mActivity, GuideActivity.class);
			intent.putExtra("receive", receive);
			intent.putExtra("id", orderId);
			// 尚未定位成功时不传坐标
			if (Mylocation != null) {
				intent.putExtra("latitude", Mylocation.getLatitude());
				intent.putExtra("longitude", Mylocation.getLongitude());
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置定位
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		// 设置定位模式
		option.setLocationMode(tempMode);
		// 返回的定位结果是百度经纬度，默认值gcj02
		option.setCoorType(tempcoor);
		// 设置发起定位请求的间隔时间为3000ms
		option.setScanSpan(3000);
		// 返回的定位结果包含地址信息
		option.setIsNeedAddress(true);
		// 打开GPS
		option.setOpenGps(true);
		// 是否在gps有效时按照1S1次频率输出GPS结果
		option.setLocationNotify(true);
		// 定位服务随应用进程结束
		option.setIgnoreKillProcess(false);
		// The options are applied before start so the first request already uses them.
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	// 接受定位数据
	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {

			// Only the first fix places the marker and centers the map at zoom 17. Later fixes,
			// about every 3000 ms, only replace Mylocation, so the marker stays where it was first
			// put.
			if (!isFirst) {
				BitmapDescriptor descriptor = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_gcoding);
				MarkerOptions option = new MarkerOptions()
						.position(getLat(location)) // 必传参数：位置坐标
						.icon(descriptor) // 必传参数：图标
						.zIndex(5);
				mMarker = (Marker) mBaiduMap.addOverlay(option); // 定位坐标
				MapStatus mMapStatus = new MapStatus.Builder()
						.target(getLat(location)).zoom(17).build();
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
						.newMapStatus(mMapStatus);
				mBaiduMap.setMapStatus(mMapStatusUpdate);
				isFirst = true;
			}
			Mylocation = location;
		}
	}

	// 定位结果转为坐标
	private LatLng getLat(BDLocation location) {
		// No coordinate conversion happens here; the values are already bd09ll because of
		// setCoorType.
		LatLng latLng = new LatLng(location.getLatitude(),
				location.getLongitude());
		return latLng;
	}

	/**
	 * 计时器
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// "mm:ss" is applied to the remaining milliseconds, e.g. 95000 ms shows "01:35", and
			// anything under 1000 ms shows "00:00".
			SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
			String time = formatter.format(millisUntilFinished);
			tv_order_time.setText(time);
			// 时间
			String time2 = tv_order_time.getText().toString().trim();
			// 广播
			Intent intent = new Intent();
			intent.setAction("elmerel.guide.didi.guide.timeout");
			intent.putExtra("time_guide", millisUntilFinished);
			intent.putExtra("time", time2);
			intent.putExtra("sum", sum);
			sendBroadcast(intent);
		}

		@Override
		public void onFinish() {
			// "00:00" is the value the back and cancel handlers test for, and polling stops here
			// so no more counts arrive. Unlike onTick, this broadcast carries no time_guide.
			tv_order_time.setText("00:00");
			// 停止刷新数据
			stopTimer();
			// 时间
			String time = tv_order_time.getText().toString().trim();
			// 广播
			Intent intent = new Intent();
			intent.setAction("elmerel.guide.didi.guide.timeout");
			intent.putExtra("time", time);
			intent.putExtra("sum", sum);
			sendBroadcast(intent);

		}
	}

	/**
	 * 取消订单
	 */
	private void getCancel() {
		// The cancel request is enqueued from a separate thread, just as polling is.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getCancelFromService();
			}
		}).start();
	}

	/**
	 * 取消订单
	 */
	protected void getCancelFromService() {
		// A POST to the cancel endpoint for orderId. Only a nested status of "canceled" clears the
		// stored order id, shows success, finishes the screen and stops polling; any other status
		// shows a failure toast.
		String url = "http://203.0.113.10:8066/api/contract/cancel/" + orderId;
		StringRequest request = new StringRequest(
				com.android.volley.Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						DidiCancel did = new Gson().fromJson(response.toString(),
								DidiCancel.class);
						// Each level of the parsed result is checked for null before its status is
						// read, so a partial body shows no toast at all.
						if (did != null) {
							DidiCancel.DidiResult result = did.getResult();
							if (result != null) {
								DidiCancel.DidiResult.ResultDetail resultDetail = result.getResult();
								if (resultDetail != null) {
									if (resultDetail.getStatus().equals(
											"canceled")) {
										// 清空存储的滴滴订单id
										SharedPreferencesUtils.setParam(mActivity,
												"guide_didi_id", "");
										showToast("订单取消成功");
										mActivity.finish();
										// 停止刷新数据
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
					public void onErrorResponse(VolleyError error) {
						mHandler.sendEmptyMessage(3);
					}
				});
		// Requests time out after 5000 ms, with one retry and a backoff multiplier of 1.0.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		RequestManager.getRequestQueue().add(request);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While time remains, the back key shows the dialog and returns true to consume the event,
		// so the screen stays open. At "00:00" the screen finishes and the event also goes to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			time = tv_order_time.getText().toString().trim();
			if (time.equals("00:00")) {
				finish();
			} else {
				// 获取Dialog
				NoticeDialog dialog = new NoticeDialog(mActivity, mHandler);
				dialog.showDialog();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
