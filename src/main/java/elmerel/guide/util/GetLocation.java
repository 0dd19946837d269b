/*
 * Wraps a LocationClient that starts in the constructor and delivers high-accuracy fixes with
 * addresses in bd09ll coordinates every span milliseconds. Each fix is kept as the latest location
 * and passed to the callback if one is set; Stop ends the client.
 */
package elmerel.guide.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class GetLocation {
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	private Context con;
	private int span = 1000;
	private IPositionCallBack back;
	private BDLocation loca;

	public GetLocation(Context con) {
		this.con = con;
		init();
	}

	private void init() {
		mLocationClient = new LocationClient(con);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		intiLocation();
	}

	public void setCallBack(IPositionCallBack back) {
		this.back = back;
	}

	private void intiLocation() {
		LocationClientOption option = new LocationClientOption();
		// 高精度
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 百度坐标系
		option.setCoorType("bd09ll");
		// 周期时间
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		// 开启GPS
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(false);

		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * Only stores the value; the option was built and applied in the constructor, so the running
	 * client keeps the span it started with.
	 */
	public void setSpan(int span) {
		this.span = span;
	}

	public int getSpan() {
		return span;
	}

	public interface IPositionCallBack {
		public void getPosition(BDLocation position);
	}

	/**
	 * Null until the first fix arrives.
	 */
	public BDLocation GetBDLocation() {
		return loca;
	}

	// 定位
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stored before the callback runs, so GetBDLocation already returns this fix inside
			// getPosition.
			loca = location;
			if (back != null)
				back.getPosition(location);
		}

	}
	public void Stop(){
		mLocationClient.stop();
	}
}
