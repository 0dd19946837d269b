/*
 * Shows live position data in an activity's views. GPS fixes from LocationManager fill the
 * latitude and longitude fields and are also converted to the coordinate system of the
 * LocationClient fixes. Each LocationClient fix is then compared with the latest converted GPS
 * fix, and the distance between them is shown as an error value. A GpsStatus listener counts the
 * satellites used in the fix, and an accelerometer listener counts steps that are folded into a
 * step total whenever a LocationClient fix arrives. Callbacks hand toast and error text to a
 * Handler; the two-argument constructor builds everything, Start registers it and Stop unregisters
 * it.
 */
package elmerel.guide.util;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;

import elmerel.guide.R;

import java.util.HashMap;
import java.util.Iterator;

public class GetGpsAllInfo {
	LocationManager locMan;
	private Activity act;
	private View view;
	TextView Longitude, Latitude, gpsState, gpsNum, showError, MoveVelocity,locationAddress;
	ImageView Satelite;
	int count;
	LatLng[] latlng1 = new LatLng[1];
	/**
	 * Holds a single slot: the latest GPS fix in converted coordinates with its arrival time,
	 * written by onLocationChanged and read by MyLocationListenner.
	 */
	Gps[] myl;
	
	
	// 百度地图(开始)-----------------------------------------------------------------
	LocationClient mLocClient;
	MyLocationListenner myListener;

	/**
	 * Each fix first folds pending steps into the step display, then posts the distance to the
	 * latest GPS fix to the handler when that fix is recent enough.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
             countDistance();
			Gps gps = myl[0];
			// Null means no GPS fix has arrived yet; fixes older than 1000 ms are skipped, so with
			// both sources updating every 1000 ms only close pairs are compared.
			if (gps != null && System.currentTimeMillis() - gps.getTime() <= 1000) {
				double distance = DistanceUtil.getDistance(
						getLatLng(gps.getWgLat(), gps.getWgLon()),
						getLatLng(location.getLatitude(),
								location.getLongitude()));
				Message message = handler.obtainMessage();
				message.what = showError1;
				message.obj = distance;
				handler.sendMessage(message);
			}
			locationAddress.setText(location.getAddrStr());
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	// gps定位-----------------------------------------------
	LocationListener listener;

	// gps状态监听-----------------------------------
	GpsStatus.Listener gpsLis;

	// 根据Location更新经纬度显示
	private void updateView(Location location) {

		// Null arrives from onProviderDisabled, and from onProviderEnabled when there is no last
		// known location.
		if (location != null) {
			// The displayed values come from the Gps object returned by PositionUtil, not from the
			// raw Location fields.
			Gps gps = PositionUtil.gps84_To_Gcj02(location.getLatitude(),
					location.getLongitude());
			double wgLat = gps.getWgLat();
			double wgLon = gps.getWgLon();
			Latitude.setText(wgLat + "");
			Longitude.setText(wgLon + "");

		} else {
			gpsState.setText("位置信息为空" + "," + "请选择空旷地点，保持启用GPS设备");
		}
	}

	// 实例化各个对象
	private void initView() {
		Latitude = (TextView) view.findViewById(R.id.Latitude);
		Longitude = (TextView) view.findViewById(R.id.Longitude);
		gpsState = (TextView) view.findViewById(R.id.gpsState);
		gpsNum = (TextView) view.findViewById(R.id.gpsNum);
		showError = (TextView) view.findViewById(R.id.ShowError);
		MoveVelocity = (TextView) view.findViewById(R.id.MoveVelocity);
		Satelite = (ImageView) view.findViewById(R.id.Satelite);
		locationAddress = (TextView) view.findViewById(R.id.locationAddress);

		// 计步参数
		mYOffset = 480 * 0.5f;
		// With mYOffset at 240, the step detector reads only mScale[1], which scales each
		// accelerometer axis before the 240 shift is added.
		mScale[0] = -(0.05098581f * mYOffset);
		mScale[1] = -(mYOffset * 0.016666668f);

		// Static, so every instance shares the last value set here; a swing between a minimum and
		// a maximum must exceed 3 to count as a step.
		SENSITIVITY = 3;// SENSITIVITY灵敏度
		snrNote = new HashMap<Integer, Float>();
		useNote = new HashMap<Integer, Boolean>();
	}

	/**
	 * Builds the listeners only; none is registered until Start runs.
	 */
	private void initListener() {
		listener = new LocationListener() {
			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
				// One message is obtained per call, and it is sent only in the three matched
				// cases.
				Message message = handler.obtainMessage();
				switch (status) {
				case LocationProvider.OUT_OF_SERVICE:// GPS服务区外
					message.what = showToast;
					message.obj = "GPS服务区外";
					handler.sendMessage(message);

					gpsNum.setText("");

					Satelite.setImageResource(R.drawable.no_signal);
					break;
				case LocationProvider.TEMPORARILY_UNAVAILABLE:// 暂停服务
					message.what = showToast;
					message.obj = "GPS暂停服务";
					handler.sendMessage(message);

					gpsNum.setText("");
					break;
				case LocationProvider.AVAILABLE:// 正常
					message.what = showToast;
					message.obj = "GPS可见";
					handler.sendMessage(message);

					Satelite.setImageResource(R.drawable.have_signal);
					break;
				}
			}

			@Override
			public void onProviderEnabled(String provider) {
				Message message = handler.obtainMessage();
				message.what = showToast;
				message.obj = "GPS开启";
				handler.sendMessage(message);
				// Only enabled providers are considered; a missing last known location reaches
				// updateView as null, which shows the empty-position hint.
				Criteria criteria = getCriteria();
				Location location = locMan.getLastKnownLocation(locMan
						.getBestProvider(criteria, true));
				updateView(location);
			}

			@Override
			public void onProviderDisabled(String provider) {
				Message message = handler.obtainMessage();
				message.what = showToast;
				message.obj = "GPS禁用";
				handler.sendMessage(message);
				updateView(null);
				gpsNum.setText("");
			}

			@Override
			public void onLocationChanged(Location location) {
				// 坐标转换
				CoordinateConverter converter = new CoordinateConverter();
				// Converts from the GPS system so the stored fix can be compared with
				// LocationClient fixes in MyLocationListenner.
				converter.from(CoordinateConverter.CoordType.GPS);
				converter.coord(getLatLng(location.getLatitude(),
						location.getLongitude()));
				LatLng latlng = converter.convert();
				Gps pl = new Gps(latlng.latitude, latlng.longitude);
				// This timestamp drives the one-second freshness check in MyLocationListenner.
				pl.setTime(System.currentTimeMillis());
				myl[0] = pl;

				double lat = latlng.latitude;
				double lon = latlng.longitude;
				// 更新界面Latitude,Longitude
				updateView(location);
				// The location object is overwritten with the converted coordinates after
				// display.
				location.setLatitude(lat);
				location.setLongitude(lon);

				// i starts at 1, so the success text and signal icon are set only on the first fix
				// after construction.
				if (i == 1) {
					gpsState.setText("定位成功");
					Satelite.setImageResource(R.drawable.have_signal);
					i++;
				}
			}
		};
		// 判断gps状况
		gpsLis = new GpsStatus.Listener() {
			@Override
			public void onGpsStatusChanged(int event) {
				switch (event) {
				case GpsStatus.GPS_EVENT_STARTED:// 定位启动
					gpsState.setText("定位启动");
					break;
				case GpsStatus.GPS_EVENT_STOPPED:// 定位停止
					gpsState.setText("定位结束");
					gpsNum.setText("");

					Satelite.setImageResource(R.drawable.no_signal);
					break;
				case GpsStatus.GPS_EVENT_FIRST_FIX:// 首次定位成功
					break;
				case GpsStatus.GPS_EVENT_SATELLITE_STATUS:// 状态改变
					GpsStatus gpsStatus = locMan.getGpsStatus(null);
					int maxSatellites = gpsStatus.getMaxSatellites();
					Iterator<GpsSatellite> iters = gpsStatus.getSatellites()
							.iterator();
					// Indices restart at 0 on each event, so the maps are overwritten from slot 0;
					// older slots above the new count stay but are never read.
					count = 0;
					while (iters.hasNext() && count <= maxSatellites) {
						GpsSatellite s = iters.next();
						float snr = s.getSnr();
						boolean use = s.usedInFix();
						snrNote.put(count, snr);
						useNote.put(count, use);
						count++;
					}
					int num = 0;
					for (int i = 0; i < count; i++)// 挨个循环查看哪些卫星被使用
					{
						// Every index below count was filled in this pass, so the unboxing never
						// meets a missing entry.
						if (useNote.get(i))
							num++;
					}
					// Shown as used over listed, e.g. 5 satellites in the fix out of 9 reported
					// gives 5/9.
					gpsNum.setText(num + "/" + count);
					break;
				default:
					break;
				}
			}
		};

		myListener = new MyLocationListenner();

		// The three accelerometer axes are scaled, shifted and averaged. A step is counted when
		// the average swings between extremes by more than SENSITIVITY, in a shape like the
		// previous swing, and at least 500 ms after the last counted step.
		Senlis = new SensorEventListener() {
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {

			}

			@Override
			public void onSensorChanged(SensorEvent event) {
				Sensor sensor = event.sensor;
				synchronized (this) {
					if (sensor.getType() == Sensor.TYPE_ORIENTATION) {
					} else {
						int j = (sensor.getType() == Sensor.TYPE_ACCELEROMETER) ? 1
								: 0;
						if (j == 1) {
							float vSum = 0;
							for (int i = 0; i < 3; i++) {
								final float v = mYOffset + event.values[i]
										* mScale[j];
								vSum += v;
							}
							// k stays 0, so only the first slot of each history array is used.
							int k = 0;
							float v = vSum / 3;

							float direction = (v > mLastValues[k] ? 1
									: (v < mLastValues[k] ? -1 : 0));
							// A direction flip marks an extreme: a rise after a fall makes the
							// last value a minimum (extType 0), and a fall after a rise makes it a
							// maximum (extType 1).
							if (direction == -mLastDirections[k]) {
								// Direction changed
								int extType = (direction > 0 ? 0 : 1); // minumum
																		// or
																		// maximum
																		// ?
								mLastExtremes[extType][k] = mLastValues[k];
								float diff = Math.abs(mLastExtremes[extType][k]
										- mLastExtremes[1 - extType][k]);

								// Example: extremes 245 and 240 give a diff of 5, which is above
								// 3; with a previous diff of 6 both ratio checks pass, since 5 > 4
								// and 6 > 1.67.
								if (diff > SENSITIVITY) {
									boolean isAlmostAsLargeAsPrevious = diff > (mLastDiff[k] * 2 / 3);
									boolean isPreviousLargeEnough = mLastDiff[k] > (diff / 3);
									// Rejects a swing whose extreme type is the opposite of the
									// one that produced the last counted step.
									boolean isNotContra = (mLastMatch != 1 - extType);

									if (isAlmostAsLargeAsPrevious
											&& isPreviousLargeEnough
											&& isNotContra) {

										end = System.currentTimeMillis();

										// A matching peak within 500 ms of the last counted step
										// sets move to false and is not counted.
										if (end - start > 500) {
											Log.i("StepDetector",
													"CURRENT_SETP:"
															+ CURRENT_SETP);
											CURRENT_SETP++;
											mLastMatch = extType;
											start = end;
											move = true;
										} else {
											move = false;
										}
									} else {
										mLastMatch = -1;
									}
								}
								// Stored even when the swing was too small, so the next ratio
								// check compares against it.
								mLastDiff[k] = diff;
							}
							mLastDirections[k] = direction;
							mLastValues[k] = v;
						}
					}
				}
			}
		};
	}

	// 获取Criteria
	private Criteria getCriteria() {
		// Called only from onProviderEnabled, to pick the provider whose last known location is
		// shown.
		Criteria criteria = new Criteria();
		// 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// 设置是否要求速度
		criteria.setSpeedRequired(true);
		// 设置是否允许运营商收费
		criteria.setCostAllowed(false);
		// 设置是否需要方位信息
		criteria.setBearingRequired(true);
		// 设置是否需要海拔信息
		criteria.setAltitudeRequired(true);
		// 设置对电源的需求
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;
	}

	/**
	 * Codes that the listeners put into Message.what for the handler below.
	 */
	final int showToast = 6;
	final int showError1 = 7;
	final int clock = 8;
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * this object.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case showToast:
				String str = (String) msg.obj;
				showToast(str);
				break;
			case showError1:
				// Unboxes the Double posted by MyLocationListenner.
				double error = (double) msg.obj;
				showError.setText(error + "");
				break;
			}
		}

	};
	int i = 1;

	// 自定义的toast
	private void showToast(String str) {
		Toast.makeText(act, str, Toast.LENGTH_SHORT).show();
	}

	// ---------------------------------------------------------------------------------
	public GetGpsAllInfo() {
	}

	/**
	 * myl must exist before any listener fires, because both location listeners index it; initView
	 * also prepares the step constants and satellite maps that the listeners use.
	 */
	public GetGpsAllInfo(View view, Activity act) {
		this.view = view;
		this.act = act;
		myl = new Gps[1];
		initView();
		initListener();
	}

	// 开始获取各信息
	public void Start() {
		// With GPS off nothing is registered and mLocClient and sm stay null. Stop then returns
		// without releasing anything.
		locMan = (LocationManager) act.getSystemService(act.LOCATION_SERVICE);
		// locMan is assigned before this check, because the GPS status listener reads it when
		// events arrive.
		if (!locMan
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			Toast.makeText(act, "请开启GPS导航...", Toast.LENGTH_SHORT).show();
			return;
		}
		// 设置状态监听
		locMan.addGpsStatusListener(gpsLis);
		// Asks for GPS updates at most every 1000 ms with no minimum distance, in step with the
		// 1000 ms scan span below.
		locMan.requestLocationUpdates(
				android.location.LocationManager.GPS_PROVIDER, 1000, 0,
				listener);
		// 开启百度定位
		mLocClient = new LocationClient(act);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setIgnoreKillProcess(false);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// Requests a fix right away, in addition to the periodic ones.
		mLocClient.requestLocation();
		// 获取传感器管理服务
		sm = (SensorManager) act.getSystemService(act.SENSOR_SERVICE);
		// 加速度传感器
		acceleration = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Only accelerometer events are registered, which is the only sensor type the step
		// detector counts.
		sm.registerListener(Senlis, acceleration, SensorManager.SENSOR_DELAY_NORMAL);
	}

	// 停止获取各信息
	public void Stop() {
		// When Start returned early or was never called, Stop does nothing.
		if (mLocClient == null)
			return;
		mLocClient.stop();
		locMan.removeGpsStatusListener(gpsLis);
		locMan.removeUpdates(listener);
		sm.unregisterListener(Senlis);
	}

	private LatLng getLatLng(double lat, double lon) {
		LatLng latlng = new LatLng(lat, lon);
		return latlng;
	}

	// ////////////////////////////计步功能//////////////////////////

	// 敏感度表示检测到步子时峰值的大小，该值越小，灵敏度越高。
	public static float SENSITIVITY;

	/**
	 * stepNum keeps growing across countDistance calls; step holds the amount added by the latest
	 * call.
	 */
	int stepNum, step;

	private SensorManager sm;
	Sensor acceleration;
	SensorEventListener Senlis;

	private float[] mScale = new float[2];
	private float mYOffset;
	private int step_length = 70;// 步长

	/**
	 * Static times of the last counted step, shared by all instances.
	 */
	private static long start, end;

	private float mLastValues[] = new float[3 * 2];
	private float mLastDirections[] = new float[3 * 2];// 存放变化方向
	private float mLastExtremes[][] = { new float[3 * 2], new float[3 * 2] };
	private float mLastDiff[] = new float[3 * 2];
	private int mLastMatch = -1;// 上次匹配到的极值类型


	// 表示移动状态
	static boolean move;

	// 记录检测到的峰值数量
	public static int CURRENT_SETP;

	public static final float mGravity = 9.80665f;

	private HashMap<Integer, Float> snrNote;// 卫星信噪比
	private HashMap<Integer, Boolean> useNote;// 记录卫星被使用

	/**
	 * Odd step counts are rounded up to even, multiplied by step_length 70 and divided by 100 in
	 * integer division; the result is added to stepNum and the counter is reset. Example: 3 gives
	 * (3+1)*70/100 = 2, and 10 gives 700/100 = 7.
	 */
	private void countDistance() {
		// 如果当前的步子能被2整除
		if (CURRENT_SETP % 2 == 0) {
			step = CURRENT_SETP * step_length / 100;
		} else {
			step = (CURRENT_SETP + 1) * step_length / 100;
		}
		stepNum += step;
		MoveVelocity.setText("步数：" + stepNum + "步");
		CURRENT_SETP = 0;
	}

	/**
	 * True after a counted step; false after a matching peak that was rejected for coming within
	 * 500 ms.
	 */
	public static boolean getMoveState() {
		return move;
	}
}
