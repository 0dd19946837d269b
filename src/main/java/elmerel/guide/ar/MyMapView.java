/*
 * Records a track by running Android's GPS provider and the Baidu location client side by side,
 * showing the raw GPS fix on screen and drawing each source as its own polyline on the Baidu map.
 * GPS fixes flow through the LocationListener into updateView, and Baidu fixes flow through
 * MyLocationListenner. Each source queues points, draws a segment once three are queued, then
 * clears its queue. The latest converted GPS fix is shared through myl so the Baidu callback can
 * show the gap between the two sources. Text logs are written to a file once more than ten entries
 * pile up, and Stop ends both sources and marks the endpoints.
 */
package elmerel.guide.ar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import android.telephony.PhoneStateListener;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;

import elmerel.guide.R;
import elmerel.guide.util.Gps;
import elmerel.guide.util.LogWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyMapView extends Activity {
	private MapView mMapView;
	private BaiduMap mMap;
	TextView Longitude;
	TextView Latitude;
	TextView showError;
	TextView gpsState;
	TextView gpsNum;
	SDKReceiver mReceiver;
	/**
	 * Unwritten GPS log entries, each "lat,lon;"; Write clears it after each successful flush.
	 */
	ArrayList<String> list;
	/**
	 * Unwritten Baidu log entries, flushed and cleared once more than ten have accumulated.
	 */
	ArrayList<BDLocation> bdList;
	/**
	 * GPS fixes waiting to be drawn; DrawGPSLine empties it on the third fix, so it never keeps
	 * more than three between draws.
	 */
	ArrayList<Location> locaList;
	/**
	 * Baidu fixes waiting to be drawn, emptied by DrawBaiduLine after each three-point segment.
	 */
	ArrayList<BDLocation> bdGcj02List;
	/**
	 * Single slot holding the latest GPS fix converted to Baidu map coordinates, plus the time it
	 * was stored; the Baidu listener reads it.
	 */
	Gps[] myl;
	LocationManager locMan;
	LocationListener listener;
	GpsStatus.Listener gpsLis;
	PhoneStateListener phoneLis;
	/**
	 * End of the last drawn GPS segment; the next segment starts from it so the line stays
	 * continuous, and null means no segment has been drawn yet.
	 */
	LatLng GpsLastStop;
	/**
	 * First point of the first GPS segment, set once and used by Stop for the start marker.
	 */
	LatLng GpsStart;
	LatLng BdStart;
	/**
	 * End of the last red Baidu segment, joining each new segment to the previous one; null until
	 * the first draw.
	 */
	LatLng BdLastStop;
	BitmapDescriptor bdA;
	BitmapDescriptor bdB;
	private Activity act;
	Location loc;
	/**
	 * Handler message codes; the values only need to differ from each other.
	 */
	final int showToast=6; //显示Toast的标记
	final int showError1 =7;  //显示GPS与百度点的偏移量
	MyLocationListenner myListener;
	LocationClient mLocClient;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapview);
		// Views and buffers are created before the listeners that fill them; nothing is registered
		// with a location source until Start runs.
		initView();
		initListener();
	}
	private void initView() {
		act=this;
		Latitude = (TextView) findViewById(R.id.Latitude);
		Longitude = (TextView) findViewById(R.id.Longitude);
		gpsState = (TextView) findViewById(R.id.gpsState);
		gpsNum = (TextView) findViewById(R.id.gpsNum);
		showError = (TextView) findViewById(R.id.ShowError);
		mMapView = (MapView) findViewById(R.id.testMap);
		mMap = mMapView.getMap();
		list = new ArrayList<String>();
		bdList = new ArrayList<BDLocation>();
		locaList = new ArrayList<Location>();
		bdGcj02List = new ArrayList<BDLocation>();
		myl = new Gps[1];//记录用户高精度定位
		//地图marker  声明 BitmapDescriptor 对象
		bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
		bdB = BitmapDescriptorFactory.fromResource(R.drawable.icon_markb);
	}

	/**
	 * 
	 * 说明：实例化各个listener 的匿名实现类
	 */
	private void initListener() {
		// Status and provider changes become toasts through handler, while each location change
		// both refreshes the shared fix in myl and feeds updateView.
		listener = new LocationListener() {

			@Override
			public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
				Message msg = handler.obtainMessage();
				// Only the three provider states produce a toast; any other status value is
				// ignored.
				switch (arg1) {
				case LocationProvider.OUT_OF_SERVICE:// GPS服务区外
					msg.what = showToast;
					msg.obj = "GPS服务区外";
					handler.sendMessage(msg);
					break;

				case LocationProvider.TEMPORARILY_UNAVAILABLE :// GPS暂停服务
					msg.what = showToast;
					msg.obj = ("GPS暂停服务");
					handler.sendMessage(msg);
					break;

				case LocationProvider.AVAILABLE:// GPS可见
					msg.what = showToast;
					msg.obj = ("GPS可见");
					handler.sendMessage(msg);
					break;

				default:
					break;
				}

			}

			@Override
			public void onProviderEnabled(String arg0) {
				Message msg = handler.obtainMessage();
				msg.what = showToast;
				msg.obj = ("GPS开启");
				handler.sendMessage(msg);
				Criteria criteria = getCriteria();
				// With enabledOnly set to true, only enabled providers are considered; if no last
				// fix is known, updateView receives null and shows the empty-location hint.
				String bestProvider = locMan.getBestProvider(criteria, true);
				Location loca = locMan.getLastKnownLocation(bestProvider);
				updateView(loca);

			}

			@Override
			public void onProviderDisabled(String arg0) {
				Message msg = handler.obtainMessage();
				msg.what = showToast;
				msg.obj = ("GPS禁用");
				handler.sendMessage(msg);
				updateView(null);
			}

			@Override
			public void onLocationChanged(Location loca) {
				// Converts the WGS84 GPS fix to Baidu map coordinates so it can be compared with
				// the client's bd09ll fixes.
				CoordinateConverter convert=new CoordinateConverter();
				convert.from(CoordinateConverter.CoordType.GPS);
				convert.coord(getLatLng(loca.getLatitude(), loca.getLongitude()));
				LatLng desx = convert.convert();
				Gps g = new Gps(desx.latitude, desx.longitude);
				// The timestamp lets the Baidu listener ignore GPS fixes older than one second.
				g.setTime(System.currentTimeMillis());
				myl[0] = g;
				
				updateView(loca);
			}
		};
		gpsLis = new GpsStatus.Listener() {

			@Override
			public void onGpsStatusChanged(int arg) {
				switch (arg) {
				case GpsStatus.GPS_EVENT_FIRST_FIX:
					gpsState.setText("第一次定位");
					break;
				case GpsStatus.GPS_EVENT_SATELLITE_STATUS:

					// Runs on each satellite status event, counting satellites in the latest
					// snapshot and stopping once the count passes maxSatellites.
					GpsStatus gpsStatus = locMan.getGpsStatus(null);

					// 获取卫星颗数的默认最大值  
					int maxSatellites = gpsStatus.getMaxSatellites();
					// 创建一个迭代器保存所有卫星  
					Iterator<GpsSatellite> iters = gpsStatus
							.getSatellites().iterator();
					int count = 0;
					while (iters.hasNext() && count <= maxSatellites) {
						count++;
						GpsSatellite gpsSatellite = iters.next();
					}
					gpsNum.setText("搜索到" + count + "颗卫星");
					break;
				case GpsStatus.GPS_EVENT_STARTED:
					gpsState.setText("定位启动");
					break;
				case GpsStatus.GPS_EVENT_STOPPED:
					gpsState.setText("定位结束");
					break;
				}
			}
		};
		myListener = new MyLocationListenner();
	}

	/**
	 * Created as an instance field of the Activity, the Handler binds to the main thread's looper,
	 * so toasts and TextView updates posted from listener callbacks run on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {// 一个主页面的联络员
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {// 根据数据类型（msg.what），做分别处理
			case showToast:
				String obj = (String) msg.obj;
				showToast(obj);
				break;
			case showError1:
				// msg.obj carries an autoboxed double; 5000.0 is the value the Baidu listener
				// sends when the stored GPS fix is stale.
				double distance = (Double) msg.obj;
				if(distance==5000.0){
					showError.setText("");
				}
				showError.setText(""+distance);
				break;
			}

		}

	};

	private void showToast(String text) { // 显示Toast，但是必须在ui线程才能做的用handler来分发
		Toast.makeText(act, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 
	 * @param loca
	 *            说明：更新界面
	 */
	public void updateView(Location loca) {
		// A null location comes from a disabled provider or a missing last fix; it only shows a
		// hint and leaves every buffer unchanged.
		if (loca != null) {
			locaList.add(loca);
			// The third queued fix triggers drawing and clearing, so the green line grows by one
			// segment every three GPS fixes.
			if(locaList.size() >2){
				DrawGPSLine();
			}
			double lat = loca.getLatitude();
			double intu = loca.getLongitude();
			Latitude.setText("" + lat);
			Longitude.setText("" + intu);
			list.add(lat + "," + intu + ";");
			
			int size = list.size();
			// Past ten entries the whole buffer, normally eleven lines, is joined and handed to
			// Write, which clears it.
			if (size > 10) {
				CanWrite(size);
			}
		} else {
			gpsState.setText("位置信息为空,请选择空旷地点，保持启用GPS设备");
		}
	}

	/*
	 * @param size
	 * 满足写入的条件
	 */
	private void CanWrite(int size) {
		// Joins the first size entries in order; both callers pass list.size(), so no entry is
		// skipped.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < size; i++) {
			sb.append(list.get(i));
		}
		Write(sb.toString(), list);
	}
	
	/*
	 * @param sb
	 * 执行写文件操作
	 */
	private synchronized void Write(String sb, ArrayList<?> list) {
		// Both the GPS path and the Baidu listener flush through this method; the passed list is
		// cleared only after the file is closed, so a failed open or print keeps the entries for
		// the next attempt.
		StringBuffer buff = new StringBuffer();
		try {
			// Each flush opens the log file at a fixed sdcard path, prints the joined entries and
			// closes it.
			LogWriter lg = LogWriter.open("/sdcard/" + "MyLocation"
					+ ".txt");
			buff.append(sb);
			lg.print(buff.toString());
			lg.close();
			list.clear();
		} catch (IOException e) {
			e.printStackTrace();

		}

	}


	/**
	 * 
	 * @param view
	 * 
	 * 开始定位（包括百度位置）
	 */
	public void Start(View view) {
		// If GPS is off, the method returns after a toast and neither location source is started.
		locMan = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (!locMan.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Toast.makeText(this, "请开启GPS导航...", Toast.LENGTH_SHORT).show();
			return;
		}
		
		locMan.addGpsStatusListener(gpsLis);// 添加GPS状态监听
		// 绑定监听，有4个参数
		// 参数1，设备：有GPS_PROVIDER和NETWORK_PROVIDER两种
		// 参数2，位置信息更新周期（单位：毫秒）
		// 参数3，位置变化最小距离：当位置距离变化超过此值时，将更新位置信息
		// 参数4，监听
		locMan.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0,
				listener);
		// Stops any client left from an earlier Start so repeated taps don't leave two Baidu
		// clients reporting.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mLocClient = new LocationClient(this); // 声明LocationClient类
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		// 设置定位参数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 使用gps
		// bd09ll matches the converted GPS points, so both lines and the distance check use one
		// coordinate system.
		option.setCoorType("bd09ll");
		option.setScanSpan(1000); // 每1秒定位一次
		option.setIgnoreKillProcess(false);
		mLocClient.setLocOption(option);
		mLocClient.start(); // 调用此方法开始定位
		// The returned code is only shown in a toast.
		int checkLocationPermission = mLocClient.requestLocation();
		Toast.makeText(act, ""+checkLocationPermission, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Every Baidu fix is queued here for drawing and again in bdList below for logging.
			bdGcj02List.add(location);
				Gps gps = myl[0];
				if (gps != null) {
					double distance;
					// The GPS fix is compared only if it was stored within the last 1000 ms; a fix
					// stored 1200 ms ago, for example, yields 5000.0 instead of a distance.
					if (System.currentTimeMillis() - gps.getTime() <= 1000) {
						LatLng latLng = getLatLng(gps.getWgLat(),gps.getWgLon());
						distance = DistanceUtil.getDistance(latLng, getLatLng(location.getLatitude(), location.getLongitude()));
					}else {
						distance = 5000.0;
					}
					
					Message msg = handler.obtainMessage();
					msg.what = showError1;
					msg.obj = distance;
					handler.sendMessage(msg);
				}
				// Same three-fix rule as updateView: the third queued Baidu fix triggers a red
				// segment.
				if(bdGcj02List.size()>2){
					DrawBaiduLine();
				}
			bdList.add(location);
			
			int size = bdList.size();
			// Log lines carry a "BaiDu" prefix so they can be told apart from GPS lines in the
			// shared file.
			if (size > 10) {
				StringBuffer buff = new StringBuffer();
				for(int i = 0;i<size;i++){
					BDLocation bdLocation = bdList.get(i);
					buff.append("BaiDu"+bdLocation.getLatitude()+","+bdLocation.getLongitude()+";");
				}
				Write(buff.toString(), bdList);
			}
				
		}

		public void onReceivePoi(BDLocation arg0) {
			return;
		}
	}
	
	/**
	 * 停止定位并绘制起止点
	 * @param view
	 */
	public void Stop(View view) {
		// mLocClient and locMan are null if Start never ran or returned early, so they are checked
		// before use.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		if (locMan != null) {
			locMan.removeGpsStatusListener(gpsLis);
			locMan.removeUpdates(listener);
		}

		// Markers and labels appear only for a source that has drawn at least one segment;
		// LastDraw skips a source whose start or end is null.
		StopDraw();
	}

	/* 说明：
	 * 停止百度与GPS各自的绘图
	 */
	private void StopDraw() {

		// Distance labels are placed at these fixed coordinates, not next to the track.
		LatLng Newpt1 = new LatLng(40.073473, 116.351481);
		LatLng Newpt2 = new LatLng(40.073802, 116.352104);
		LastDraw(GpsStart, GpsLastStop, Newpt1);
		LastDraw(BdStart, BdLastStop, Newpt2);
	}

	/**
	 * 
	 * @param pt1
	 * @param pt2
	 * @param newPt
	 * 停止显示一小段上一次没显示的直线
	 */
	private void LastDraw(LatLng pt1, LatLng pt2, LatLng newPt) {

		if (pt1 != null && pt2 != null) {
			// Straight-line distance in metres between the first point and the last segment end,
			// not the length of the path walked.
			double dis = DistanceUtil.getDistance(pt1, pt2);

			OverlayOptions textOption = new TextOptions().bgColor(0xAAFFFF00)
					.fontSize(24).fontColor(0xFFFF00FF)
					.text("两点间的距离是" + dis + "米").rotate(0).position(newPt);

			// 在地图上添加该文字对象并显示
			mMap.addOverlay(textOption);
			// Marker A marks the start and marker B the last drawn point.
			OverlayOptions option1 = new MarkerOptions().position(pt1).icon(
					bdA);
			mMap.addOverlay(option1);
			// 构建MarkerOption，用于在地图上添加Mark
			OverlayOptions option2 = new MarkerOptions().position(pt2).icon(
					bdB);

			// 在地图上添加Marker，并显示
			mMap.addOverlay(option2);
		}
	}
	
	/**
	 * 初始化GPS各项参数
	 */
	public Criteria getCriteria() {
		// Used only to pick a provider in onProviderEnabled; Start requests the GPS provider
		// directly.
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
	 * 说明：GPS 画图
	 */
	private void DrawGPSLine() {
		LatLng cenpt;
		// 用所给的经纬度信息构造线段
		List<LatLng> points = new ArrayList<LatLng>();
		List<Gps> glist = new ArrayList<Gps>();
		// Each queued fix is converted from GPS to Baidu map coordinates before drawing, as in
		// onLocationChanged.
		for(Location location : locaList){
			CoordinateConverter convert=new CoordinateConverter();
			convert.from(CoordinateConverter.CoordType.GPS);
			convert.coord(getLatLng(location.getLatitude(), location.getLongitude()));
			LatLng desx = convert.convert();
			Gps g = new Gps(desx.latitude,desx.longitude);
			glist.add(g);
		}
		int size = glist.size();
		for (int i = 0; i < size; i++) {
			Gps g = glist.get(i);
			LatLng point = new LatLng(g.getWgLat(), g.getWgLon());
			points.add(point);
		}
			// 设置折线的属性
			if (GpsLastStop != null) {// 第二次以上描点规划的线
				List<LatLng> newPt = new ArrayList<LatLng>();
				newPt.add(GpsLastStop);
				newPt.addAll(points);
				List<Integer> colors = new ArrayList<Integer>();
				colors.add(0xAA00FF00);
				OverlayOptions colorsLine = new PolylineOptions().width(10)
						.color(0xAA00FF00).points(newPt);
				mMap.addOverlay(colorsLine);
				cenpt = newPt.get(size);
				GpsLastStop = cenpt;
			} else {

				List<Integer> colors = new ArrayList<Integer>();
				colors.add(0xAA00FF00);
				OverlayOptions colorsLine = new PolylineOptions().width(10)
						.color(0xAA00FF00).points(points);
				mMap.addOverlay(colorsLine);
				// On the first segment, its first point is kept as GpsStart for the start marker.
				cenpt = points.get(size - 1);
				GpsStart = points.get(0);
				GpsLastStop = cenpt;

			}
			// Clearing limits each segment to the fixes received since the previous draw.
			locaList.clear();
	}

	/**
	 * 说明：百度定位 画图
	 */
	private void DrawBaiduLine() {

		LatLng cenpt;
		// 用所给的经纬度信息构造线段
		List<LatLng> points = new ArrayList<LatLng>();
		// Baidu fixes already arrive in bd09ll, so they are drawn as-is without conversion.
		int size = bdGcj02List.size();
		for (int i = 0; i < size; i++) {
			BDLocation bdLocation = bdGcj02List.get(i);
			LatLng point = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
			points.add(point);
		}
			// Joins segments the same way as the GPS line, in a wider red; newPt.get(size) is
			// again the newest point.
			if (BdLastStop != null) {// 第二次以上描点规划的线
				List<LatLng> newPt = new ArrayList<LatLng>();
				newPt.add(BdLastStop);
				newPt.addAll(points);
				List<Integer> colors = new ArrayList<Integer>();
				colors.add(0xAAFF0000);
				OverlayOptions colorsLine = new PolylineOptions().width(15)
						.color(0xAAFF0000).points(newPt);
				mMap.addOverlay(colorsLine);
				cenpt = newPt.get(size);
				BdLastStop = cenpt;
			} else {
				List<Integer> colors = new ArrayList<Integer>();
				colors.add(0xAAFF0000);
				OverlayOptions colorsLine = new PolylineOptions().width(15)
						.color(0xAAFF0000).points(points);
				mMap.addOverlay(colorsLine);
				cenpt = points.get(size - 1);
				BdStart = points.get(0);
				BdLastStop = cenpt;

			}
			bdGcj02List.clear();
	
	}

	/**
	 * 
	 * @param Latitude
	 *            纬度
	 * @param Longitu
	 *            经度
	 * @return 由经纬度构造的LatLng
	 */
	private LatLng getLatLng(double Latitude, double Longitu) {
		return new LatLng(Latitude, Longitu);
	}
	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class SDKReceiver extends BroadcastReceiver {
		/**
		 * Maps three exact action strings to toasts; any other action is ignored.
		 */
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			if (s.equals("permission check error")) {
				Toast.makeText(act,
						"key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置",
						Toast.LENGTH_SHORT).show();
			} else if (s.equals("error_code")) {
				Toast.makeText(act, "key 验证成功! 功能可以正常使用",
						Toast.LENGTH_SHORT).show();
			} else if (s.equals("network error")) {
				Toast.makeText(act, "网络出错",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	protected void onPause() {
		// Only the GPS buffer is flushed here, and if it is empty, an empty string is passed to
		// Write; Baidu entries in bdList wait for their next eleven-entry flush.
		CanWrite(list.size());//页面跳转时相当于执行了一次APP退出的生命周期函数，必须有一次写入操作
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// The null checks cover the case where Start never registered the location sources.
		if (mLocClient != null){
			mLocClient.stop();
		}
		if (locMan != null) {
			locMan.removeGpsStatusListener(gpsLis);
			locMan.removeUpdates(listener);
		}
		
		super.onDestroy();
	}
}
