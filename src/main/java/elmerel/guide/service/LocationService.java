package elmerel.guide.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

/**
 * The app's one Baidu LocationClient, shared by the screens through WisdomApplication.
 */
public class LocationService {
	private LocationClient client;
	private LocationClientOption mOption;

	public LocationService(Context locationContext) {
		client = new LocationClient(locationContext);
		client.setLocOption(getOption());
	}

	public void registerListener(BDLocationListener listener) {
		client.registerLocationListener(listener);
	}

	public void unregisterListener(BDLocationListener listener) {
		client.unRegisterLocationListener(listener);
	}

	/**
	 * A running client is stopped first; the next start() uses the new option.
	 */
	public void setLocationOption(LocationClientOption option) {
		if (client.isStarted()) {
			client.stop();
		}
		client.setLocOption(option);
	}

	/**
	 * 默认定位参数：高精度、百度经纬度、每3秒一次、带地址
	 */
	public LocationClientOption getOption() {
		if (mOption == null) {
			mOption = getLocationClientOption("bd09ll");
		}
		return mOption;
	}

	/**
	 * The default parameters with the given coordinate type (gcj02, bd09ll ...).
	 */
	public LocationClientOption getLocationClientOption(String coorType) {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType(coorType);
		option.setScanSpan(3000);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(false);
		return option;
	}

	public void start() {
		if (!client.isStarted()) {
			client.start();
		}
	}

	public void stop() {
		if (client.isStarted()) {
			client.stop();
		}
	}
}
