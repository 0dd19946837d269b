/*
 * Keeps one process-wide Baidu LocationClient and passes each fix it reports to the shared
 * application object, the AR layer and a cloud search. getInstance builds the client once and
 * remembers the application that the listener writes to. startLocation applies the request options
 * and makes sure the client is running; stopLocation detaches the listener and halts the client.
 * Each fix goes through MyLocationListenner.onReceiveLocation, which updates app.currlocation,
 * recenters the map, copies the fix into an android.location.Location for ARData and then starts
 * RadarAugmented's cloud search.
 */
package elmerel.guide.bdapi;

import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import elmerel.guide.WisdomApplication;
import elmerel.guide.ar.ARData;
import elmerel.guide.ar.RadarAugmented;

public class LBSLocation {

	/**
	 * Static so the listener of the single instance can reach it; it is replaced on every
	 * getInstance call.
	 */
	private static WisdomApplication app;
	private MyLocationListenner myListener = new MyLocationListenner();
	public LocationClient mLocationClient = null;
	private static LBSLocation location;

	/**
	 * Registers the listener and starts the client straight away, so fixes can arrive before
	 * startLocation applies any options.
	 */
	private LBSLocation(WisdomApplication app) {
		mLocationClient = new LocationClient(app);
		mLocationClient.registerLocationListener(myListener);
		mLocationClient.start();
	}

	/**
	 * The static app field is overwritten on every call, even when the instance already exists, so
	 * later fixes go to the most recently passed application. The client itself is built only on
	 * the first call.
	 */
	public static LBSLocation getInstance(WisdomApplication pApp) {
		app = pApp;
		if (location == null) {
			location = new LBSLocation(app);
		}
		return location;
	}

	public void startLocation() {

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
		option.setIgnoreKillProcess(false);// 进程被杀死是否继续定位
		mLocationClient.setLocOption(option);
		// The constructor already started the client, so this branch runs only after stopLocation.
		// Registering again here restores the listener that stopLocation removed.
		if (!mLocationClient.isStarted()) {
			mLocationClient.registerLocationListener(myListener);
			mLocationClient.start();
		}
		mLocationClient.requestLocation();
	}

	/**
	 * The listener is registered in the constructor and the instance is kept; startLocation adds it
	 * back and starts the client again after this call.
	 */
	public void stopLocation() {
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
	}

	/**
	 * 位置监听器
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are dropped before app is touched, so app.currlocation keeps the last
			// non-null fix.
			if (location == null)
				return;
			app.currlocation = location;
			// 设置地图的中心点
			app.setMapViewCenter();
			// The provider string only labels the Location; latitude and longitude are copied
			// unchanged from the fix as the client reported it.
			Location currLocation = new Location(LocationManager.GPS_PROVIDER);
			currLocation.setLatitude(app.currlocation.getLatitude());
			currLocation.setLongitude(app.currlocation.getLongitude());
			ARData.setCurrentLocation(currLocation);
			// Runs last, after the map and ARData already hold the new position.
			RadarAugmented.startCloudSearch(location);
		}

		public void onReceivePoi(BDLocation poiLocation) {
			Log.d("xixi", "-----------onReceivePoi-------------");
		}
	}

}
