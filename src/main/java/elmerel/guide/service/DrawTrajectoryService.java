package elmerel.guide.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

import elmerel.guide.IgetLatArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps recording the track while DrawLine is in the background: every GPS fix (one a second)
 * is added to the list that DrawLine reads through the IgetLatArray binder.
 */
public class DrawTrajectoryService extends Service {

	private LocationClient mLocationClient;
	private List<LatLng> latArray = new ArrayList<LatLng>();

	public class LatArrayBinder extends Binder implements IgetLatArray {
		@Override
		public List<LatLng> getLatArray() {
			return latArray;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Only GPS fixes are drawn, as in DrawLine.
				if (location != null && location.getLocType() == BDLocation.TypeGpsLocation) {
					latArray.add(new LatLng(location.getLatitude(), location.getLongitude()));
				}
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setOpenGps(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LatArrayBinder();
	}

	@Override
	public void onDestroy() {
		mLocationClient.stop();
		super.onDestroy();
	}
}
