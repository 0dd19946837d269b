/*
 * Shows a map centred on the user with a shaded circle around the current position, plus tag
 * buttons and a map icon that open NearMapActivity. The application-wide location service feeds
 * mListener. Each fix draws the location dot, recentres the map at zoom 13, adds the circle and
 * then stops the service, so one fix is handled per start. onResume and the current-position
 * button start the service again, onPause stops it, and onDestroy unregisters the listener and
 * releases the map.
 */
package elmerel.guide.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;

import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.WisdomApplication;
import elmerel.guide.service.LocationService;

public class NearByActivity extends Activity implements View.OnClickListener {

	private TextView title;
	private LinearLayout btnRetun;

	private ImageView btn_map ; //切花至地图
	private TextView btn_photo ;	

	private BDLocation mLocation;
	private BDLocationListener mListener = new BDLocationListener(){
		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView is set to null in onDestroy, so a fix that arrives after the screen is torn
			// down is dropped here.
			if (location == null || mMapView == null){
				return;
			}
			else{
				MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(location.getDirection())
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build(); 
				mBaiduMap.setMyLocationData(locData);

				LatLng cuLatlng = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u5 = MapStatusUpdateFactory.newLatLngZoom(cuLatlng, 13);
				mBaiduMap.setMapStatus(u5);

				CircleOptions ooCircle = new CircleOptions();
				ooCircle.center(new LatLng(location.getLatitude(), location.getLongitude()));
				// ARGB value whose alpha byte 0x3f is about a quarter opaque, so the map shows
				// through the fill.
				ooCircle.fillColor(0x3fdce9f2);//填充颜色
				// Radius in metres, so the circle marks roughly 3 km around the user.
				ooCircle.radius(3000);//半径
				ooCircle.stroke(new Stroke(2, 0xff54a8ec)); //设置边框
				ooCircle.visible(true);//设置可见
				ooCircle.zIndex(1);
				if (mBaiduMap != null)
				mBaiduMap.addOverlay(ooCircle);

				mLocation = location;


				// Only one fix is handled per start; setMapViewCenter and onResume call start()
				// again to get a new one.
				locationService.stop();
			}
		}

	};

	private LocationService locationService;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private boolean isGoOut;
	private CircleOptions circle;
	private Button current_position;

	private Activity mActivity;
	private TextView btn_nearby_1;
	private TextView btn_nearby_2;
	private TextView btn_nearby_3;
	private TextView btn_nearby_4;
	private TextView btn_nearby_5;
	private TextView btn_nearby_7;
	private TextView btn_nearby_8;
	private TextView btn_nearby_9;
	private TextView btn_nearby_10;
	private TextView btn_nearby_12;
	private TextView btn_nearby_13;
	private TextView btn_nearby_14;
	private TextView btn_nearby_15;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_nearby);

		ExitApplication.getInstance().addActivity(this);
		mActivity = this;
		// initView must come first, because it sets mMapView and mBaiduMap, which mListener uses
		// once initBaiduMap starts the service.
		initView();

		// locationService is only assigned inside initBaiduMap, and onResume and onPause use it
		// without a null check, so this call must stay in onCreate.
		initBaiduMap();
	}


	private void initView(){
		mMapView = (MapView)findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);
		mBaiduMap = mMapView.getMap();
		

		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.nearby);
		btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(this);


		btn_map = (ImageView) findViewById(R.id.iv_cell);
		btn_map.setImageResource(R.drawable.icon_map);
		btn_map.setOnClickListener(this);
		
		
		current_position = (Button) findViewById(R.id.current_position);
		current_position.setOnClickListener(this);
		
		
		//添加标签
		btn_nearby_1 = (TextView) findViewById(R.id.btn_nearby_1);
		// Every tag button gets its own instance of the same listener type; what is sent to
		// NearMapActivity depends only on the tag set on each view in the layout.
		btn_nearby_1.setOnClickListener(new NearTagClickListener(mActivity));
		
		btn_nearby_2 = (TextView) findViewById(R.id.btn_nearby_2);
		btn_nearby_2.setOnClickListener(new NearTagClickListener(mActivity));
		
		btn_nearby_3 = (TextView) findViewById(R.id.btn_nearby_3);
		btn_nearby_3.setOnClickListener(new NearTagClickListener(mActivity));
		
		btn_nearby_4 = (TextView) findViewById(R.id.btn_nearby_4);
		btn_nearby_4.setOnClickListener(new NearTagClickListener(mActivity));
		
		btn_nearby_5 = (TextView) findViewById(R.id.btn_nearby_5);
		btn_nearby_5.setOnClickListener(new NearTagClickListener(mActivity));
		
		btn_nearby_7 = (TextView) findViewById(R.id.btn_nearby_7);
		btn_nearby_7.setOnClickListener(new NearTagClickListener(mActivity));
		
		btn_nearby_8 = (TextView) findViewById(R.id.btn_nearby_8);
		btn_nearby_8.setOnClickListener(new NearTagClickListener(mActivity));
		
		btn_nearby_9 = (TextView) findViewById(R.id.btn_nearby_9);
		btn_nearby_9.setOnClickListener(new NearTagClickListener(mActivity));
		
		btn_nearby_10 = (TextView) findViewById(R.id.btn_nearby_10);
		btn_nearby_10.setOnClickListener(new NearTagClickListener(mActivity));
		
		btn_nearby_12 = (TextView) findViewById(R.id.btn_nearby_12);
		btn_nearby_12.setOnClickListener(new NearTagClickListener(mActivity));
		
		btn_nearby_13 = (TextView) findViewById(R.id.btn_nearby_13);
		btn_nearby_13.setOnClickListener(new NearTagClickListener(mActivity));
		
		btn_nearby_14 = (TextView) findViewById(R.id.btn_nearby_14);
		btn_nearby_14.setOnClickListener(new NearTagClickListener(mActivity));
		
		btn_nearby_15 = (TextView) findViewById(R.id.btn_nearby_15);
		btn_nearby_15.setOnClickListener(new NearTagClickListener(mActivity));
	}


	/**
	 * Opens NearMapActivity with the clicked view's tag as the "tag" extra; each view using it
	 * must carry a tag, since getTag() returns null otherwise and toString() throws.
	 */
	public class NearTagClickListener implements View.OnClickListener{
		
		Activity mActivity;
		
		public NearTagClickListener(Activity mActivity){
			this.mActivity = mActivity;
		}
		
		@Override
		public void onClick(View v) {
			String tag = v.getTag().toString();
			Intent intent = new Intent(mActivity,NearMapActivity.class);
			intent.putExtra("tag", tag);
			startActivity(intent);
			
		}
		
	}

	@Override
	public void onClick(View v) {
		// Built before the switch but used only by the iv_cell case, which opens NearMapActivity
		// with no "tag" extra.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		case R.id.current_position:
			setMapViewCenter();
			break;
		case R.id.iv_cell:
			intent.setClass(mActivity, NearMapActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		// Turns off the location layer, pauses the map view and stops fixes together, so nothing
		// updates the map while the screen is hidden; onResume reverses each step.
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onPause();
		locationService.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mBaiduMap.setMyLocationEnabled(true);
		mMapView.onResume();
		locationService.start();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unregistering is required because the service lives in the application and would keep
		// calling this listener after the activity is gone.
		if (locationService != null) {
			locationService.unregisterListener(mListener); //注销掉监听
			locationService.stop(); //停止定位服务
		}
		mBaiduMap.setMyLocationEnabled(false);
		mBaiduMap.clear();
		mMapView.onDestroy();
		// Nulling the field lets the guard in mListener ignore any fix still in flight.
		mMapView = null;
		super.onDestroy();
	}

	private void initBaiduMap(){
		isGoOut=false;
		locationService = ((WisdomApplication) getApplication()).locationService;
		locationService.registerListener(mListener);
		locationService.setLocationOption(locationService.getOption());
		locationService.start();
	}

	/**
	 * Recentres by re-enabling the location layer and restarting the service; the next fix goes
	 * through mListener, which moves the map and stops the service again.
	 */
	public void setMapViewCenter(){
		mBaiduMap.setMyLocationEnabled(true);
		locationService.start();
	}
}
