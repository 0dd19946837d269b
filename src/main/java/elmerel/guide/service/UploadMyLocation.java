package elmerel.guide.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;

import elmerel.guide.bean.InitResult;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.Constants;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：定时上传自己的位置信息服务
 * 
 */
public class UploadMyLocation extends Service {

	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	private Timer timer;
	private TimerTask task;
	private String channelId = "";
	private String uesrId = "";
	private String url = "";
	private boolean isCan = false;
	private UpLocationReceiver receiver;
	private String SwitchButtonStatusKey="SettingActivity_switchButtonStatus";

	
	
	/**
	 * Uploading needs both the channelId and the phone number. Without them the settings switch is
	 * forced off, and neither the request nor the receiver is started.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		channelId = (String) SharedPreferencesUtils.getParam(
				this, "channelId", "");
		uesrId = (String) SharedPreferencesUtils.getParam(
				this, "phone", "");
		
		if(!TextUtils.isEmpty(channelId)&&!TextUtils.isEmpty(uesrId))
		{
			url = Constants.InitChannelId(channelId, uesrId);
			LogUtil.e("上传位置服务，初始化URL"+url);
			initBaiduPushMsgChannelId();
			registerReceiver();	
		}
		else {
      
		  LogUtil.e("上传位置服务，channelId="+channelId+"uesrId="+uesrId);
		  
		   SharedPreferencesUtils.setParam(getApplicationContext(), SwitchButtonStatusKey, false);
		}	
		return super.onStartCommand(intent, flags, startId);
		
	}

	

	@Override
	public void onDestroy() {
		super.onDestroy();

		//取消注册广播接收器
		unRegisterReceiver();
		
		// The receiver is unregistered first. Then location updates and the timer are stopped so
		// no further uploads fire after destroy.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
		if (timer != null) {
			timer.cancel();
		}
		if (task != null) {
			task.cancel();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Runs only after the channel request succeeds. Any running client is stopped first so the new
	 * option takes effect on start.
	 */
	private void intiLocation() {

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
		// Matches the 60000 ms timer period, so each timer tick can be used by the next fix.
		int span = 60000;// 一分钟一次请求
		option.setScanSpan(span);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
		option.setOpenGps(true);// 可选，默认false,设置是否使用gps
		option.setLocationNotify(false);// 可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
		option.setIgnoreKillProcess(false);// 可选，默认false，定位SDK内部是一个SERVICE
		if (mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
		mLocationClient.setLocOption(option);
		mLocationClient.start();

		// Replaces any previous timer, so repeated successes never leave two timers setting the
		// flag.
		StartTimer();
	}


	/**
	 * Created as a field while the service is constructed, so intiLocation runs on the thread that
	 * created the service rather than on the request thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 关联百度推送消息成功
				intiLocation();//启动百度定位
				LogUtil.e("关联百度推送消息成功");
				break;
			case 2://关联百度推送消息失败
				LogUtil.e("关联百度推送消息失败");
				break;
			case 3://上传位置成功
				LogUtil.e("上传位置成功");
				break;
			case 4://上传位置失败
				LogUtil.e("上传位置失败");
				break;
			}
		};
	};

	private void initBaiduPushMsgChannelId() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();

				StringRequest stringRequest = new StringRequest(url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Gson gson = new Gson();
								InitResult initResult = gson.fromJson(response,
										InitResult.class);
								// Both a false status and a network error send 2, which leaves
								// location stopped.
								if (initResult.isStatus()) {
									
									handler.sendEmptyMessage(1);	
												
								} else {
									handler.sendEmptyMessage(2);									
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
									handler.sendEmptyMessage(2);									 
							}
						});

				RequestManager.getRequestQueue().add(stringRequest);

			}
		};
		thread.start();
	}

	

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(final BDLocation location) {
			// The flag is consumed here, so at most one upload happens per timer tick however
			// often fixes arrive.
			if (isCan()) {
				setCan(false);
                UploadLocation(location);
			}
		}

	}

	private void UploadLocation(BDLocation location) {
		final String upload =Constants.GetUploadLocationUrl(uesrId, location.getLongitude(), location.getLatitude());
		LogUtil.e("上传地址"+upload);
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				StringRequest stringRequest = new StringRequest(upload,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								LogUtil.e("上传结果"+response);
								JSONObject json;
								try {
									json = new JSONObject(response);
									// Only the exact value "success" counts. A body that is not
									// JSON sends no message at all.
									if(json.getString("status").equals("success"))
									{
										handler.sendEmptyMessage(3);
									}
									else {
										handler.sendEmptyMessage(4);
									}
									
								} catch (JSONException e) {
									e.printStackTrace();									
								}
								
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								handler.sendEmptyMessage(4);
							}
						});

				RequestManager.getRequestQueue().add(stringRequest);

			}
		};
		thread.start();
	}

	/**
	 * The first tick runs immediately, so the first fix after start is uploaded.
	 */
	private void StartTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			task = null;
		}
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				setCan(true);
			}
		};
		timer.schedule(task, 0, 60000);
	}

	/**
	 * Synchronized because the timer thread and the location callback both touch the flag.
	 */
	private synchronized void setCan(boolean isCan) {
		this.isCan = isCan;
	}

	private synchronized boolean isCan() {
		return isCan;
	}
	
	
	class UpLocationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only "Open" starts the client. Any other value stops it, and the timer keeps running
			// either way.
			String action=intent.getStringExtra("isOpen");

			if( action.equals("Open")){

				Log.e("Test","启动上传服务");
				if(!mLocationClient.isStarted())
					mLocationClient.start();

			}else{
				Log.e("Test","停止上传服务");
				if(mLocationClient.isStarted())
	                 mLocationClient.stop();
			}
			
		}

	}
	
	private void registerReceiver(){
		receiver=new UpLocationReceiver();
		IntentFilter updateIntent = new IntentFilter(Constants.UpLocationReceiver);
		registerReceiver(receiver, updateIntent);
	}
	
	private void unRegisterReceiver(){
		// 未注册时（缺少channelId或手机号）不需要取消
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

}
