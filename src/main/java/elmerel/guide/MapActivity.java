/*
 * Centres the map at zoom 17 on one point read from the intent and places a marker there.
 * onResume, onPause and onDestroy pass the activity lifecycle on to the MapView, which needs these
 * calls.
 */
package elmerel.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * Shows a marker on the map at the "lat"/"lng" extras (doubles) that the detail screens pass.
 */
public class MapActivity extends ActivityEx {

	private MapView mMapView;
	private BaiduMap mBaiduMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidumap);
		findViewById(R.id.btnReturn).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("地图");
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Missing extras default to 0, which puts the marker at latitude 0, longitude 0.
		LatLng point = new LatLng(getIntent().getDoubleExtra("lat", 0),
				getIntent().getDoubleExtra("lng", 0));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 17));
		mBaiduMap.addOverlay(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The map view is torn down before the activity's own teardown runs.
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnReturn) {
			finish();
		}
	}
}
