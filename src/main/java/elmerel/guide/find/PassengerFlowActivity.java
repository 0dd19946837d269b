/*
 * Shows a map screen with four tabs (traffic, parking, visitor flow and road cameras) and draws
 * status markers for the chosen tab. Every tab change goes through Select, which highlights the
 * tab, clears the map and then does one of three things: toggles the traffic layer, fetches
 * parking or visitor data over HTTP, or runs a nearby POI search. HTTP results are parsed with
 * Gson and passed to mHandler, whose setParkUI or setPassagerUI builds a coloured marker from an
 * inflated layout, converts its GPS position to map coordinates and reverse-geocodes it so that
 * endAddr holds the destination address. Marker taps use the latest fix stored by
 * MyLocationListenner as the route start. initBaiduMap and initPoiSearch must run before any tab
 * is selected.
 */
package elmerel.guide.find;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;

import elmerel.guide.ActivityEx;
import elmerel.guide.Fragment.GoToGuide;
import elmerel.guide.Fragment.mLocation;
import elmerel.guide.R;
import elmerel.guide.find.bean.GetParkDataBean;
import elmerel.guide.find.bean.GetTourFlowBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.Constants;
import elmerel.guide.util.GetLocation;
import elmerel.guide.util.GetPoiUtil;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.PoiOverlay;

import java.util.ArrayList;

/**
 * The activity is its own click listener for the tab bar and its own geocoder listener, so
 * reverse-geocode results for every marker land in onGetReverseGeoCodeResult.
 */
public class PassengerFlowActivity extends ActivityEx implements View.OnClickListener, OnGetGeoCoderResultListener {

	private LinearLayout Road_Conditions, Stall, PasengerFlow1, RoadVideo, btnReturn, location;
	private TextView title, text_rood, text_stall,text_passenger,tezt_video;
	ImageView iv_cell;
	private ImageView ima_rood, ima_stall,ima_passenger,ima_video;
	private Activity act;
	/**
	 * Latest location fix. It stays null until MyLocationListenner receives one, and marker taps
	 * are swallowed while it is null.
	 */
	private BDLocation mLocation;
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private PoiSearch mPoiSearch;
	/**
	 * POI keyword of the current tab. Select sets it for tabs 2 to 4, and both the POI result
	 * listener and the camera marker listener read it to choose marker looks and tap behaviour.
	 * Tab 1 leaves the previous value in place.
	 */
	private String keyword = null;
	private GetParkDataBean.ResultBean parkResult;
	private GoToGuide only;
	/**
	 * Reverse geocoder whose results set endAddr. It is created and bound to this activity in
	 * initBaiduMap.
	 */
	private GeoCoder mSearch;
	//声明LocationClient类
	private LocationClient mLocationClient;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	/**
	 * bd09ll asks the location SDK for fixes already in the map's own coordinate system. The
	 * user's position therefore needs no conversion, unlike the GPS coordinates that come from the
	 * server.
	 */
	private String tempcoor = "bd09ll";
	private MyLocationListenner mMyLocationListener;
	private String mTag = null;
	// 获取坐标
	private GetLocation locaUtil;
	// 自己的逻辑坐标点
	private static final double MyLat = 44.130648, MyLng = 88.045302;
	private ArrayList<PoiInfo> poiList;
	private GetPoiUtil poiUtil;
	/**
	 * Address of the last reverse-geocoded marker. It is empty until the first result arrives, so
	 * a tap before then sends an empty destination address.
	 */
	private String endAddr = "";
	private GetTourFlowBean.TourFlowBeanResult passengerResult;
    /**
     * The handler is created with the activity, so it dispatches on the UI thread. what 1 carries
     * a parking result and what 2 carries a visitor-flow result; the HTTP callbacks below post
     * both. Other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				parkResult = (GetParkDataBean.ResultBean) msg.obj;
				setParkUI(parkResult);
				break;
			case 2:
				passengerResult = (GetTourFlowBean.TourFlowBeanResult) msg.obj;
				setPassagerUI(passengerResult);
				break;
			}
		}
	};
	
	/**
	 * 设置景点UI
	 */
	protected void setPassagerUI(final GetTourFlowBean.TourFlowBeanResult passengerResult) {

		// A fresh marker layout is inflated per result. Its texts and background are set first
		// because the marker icon is rendered from this view afterwards.
		View view = LayoutInflater.from(act).inflate(R.layout.custom_marker, null);
		ImageView iv = (ImageView) view.findViewById(R.id.flow_park);
		iv.setBackgroundResource(R.drawable.flow_people_3);
		String inside = passengerResult.getInside();//当前在园人数
		// No marker is drawn when the visitor count is null or empty. A non-numeric count makes
		// Integer.valueOf throw.
		if(inside!=null&&inside.length()>0){
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.marker);
			TextView tv_navi=(TextView) view.findViewById(R.id.navi);
			int left = Integer.valueOf(inside);
			// Bands: below 300 visitors is green, 300 to 599 is orange, and 600 or more is red and
			// "not recommended". For example 299 gives green, 300 gives orange and 600 gives red.
			if (left < 300) {
				ll.setBackgroundResource(R.drawable.flow_parkingbg_green_3);
				tv_navi.setText("导航(建议)");
			} else if (left >= 300 && left < 600) {
				ll.setBackgroundResource(R.drawable.flow_parkingbg_orange_3);
				tv_navi.setText("导航(建议)");
			} else {
				ll.setBackgroundResource(R.drawable.flow_parkingbg_red_3);
				tv_navi.setText("导航(不建议)");
			}
			TextView tv_name = (TextView) view.findViewById(R.id.name);
			tv_name.setText(passengerResult.getSiteName());
			TextView tv_space = (TextView) view.findViewById(R.id.space);
			tv_space.setText("在园人数" + inside + "人");

			// The server sends latitude and longitude as strings. They are parsed and then
			// converted from GPS coordinates so the marker lands where the map's coordinate system
			// expects it.
			double y = Double.valueOf(passengerResult.getLatitude());
			double x = Double.valueOf(passengerResult.getLongitude());

			final CoordinateConverter converter = new CoordinateConverter();
			converter.coord(new LatLng(y, x));
			converter.from(CoordinateConverter.CoordType.GPS);
			final LatLng point = converter.convert();
			// 用于显示构建icon的图片
			final BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
			// 构建MarkerOption，用于在地图上添加Marker
			final MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).zIndex(9);
			// 在地图上添加Marker，并显示
			mBaiduMap.addOverlay(option);

			// Looks up this point's address asynchronously. onGetReverseGeoCodeResult later stores
			// it in endAddr for the next navigation request.
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));

			// This listener replaces the one set by setLocationOption or by an earlier marker, so
			// a tap on any marker on the map now routes to this point.
			BaiduMap.OnMarkerClickListener markerListener = new BaiduMap.OnMarkerClickListener() {
				public boolean onMarkerClick(Marker marker) {
					if (mLocation == null) {
						return true;
					}
					LatLng startLatLng = new LatLng(mLocation.getLatitude(),mLocation.getLongitude());//起点
					LatLng endLatLng = point;//终点
					// Bundles the current fix as start, this marker as end, the fix's address and
					// endAddr, then hands them to routeplanToNavi on only.
					mLocation location = new mLocation(startLatLng, endLatLng, mLocation.getAddrStr(), endAddr);
					only.routeplanToNavi(location);
					System.out.println("======PassengerFlow========location="+location);
					return true;
				}
			};
			mBaiduMap.setOnMarkerClickListener(markerListener);
		
		}
	}

	/**
	 * 设置停车场UI
	 */
	protected void setParkUI(final GetParkDataBean.ResultBean parkResult) {

		View view = LayoutInflater.from(act).inflate(R.layout.custom_marker, null);
		String left = parkResult.getLeft();
		// No marker is drawn when the server sends no free-space count. A non-numeric value makes
		// Integer.valueOf throw.
		if(left!=null&&left.length()>0){
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.marker);
			TextView tv_navi=(TextView) view.findViewById(R.id.navi);
			int left1 = Integer.valueOf(left);
			// The colours run opposite to the visitor bands because few free spaces is bad. Under
			// 300 is red and not recommended, 300 to 599 is orange, and 600 or more is green. For
			// example, 150 gives red, 450 orange and 800 green.
			if (left1 < 300) {
				ll.setBackgroundResource(R.drawable.flow_parkingbg_red_3);
				tv_navi.setText("导航(不建议)");
			} else if (left1 >= 300 && left1 < 600) {
				ll.setBackgroundResource(R.drawable.flow_parkingbg_orange_3);
				tv_navi.setText("导航(建议)");
			} else {
				ll.setBackgroundResource(R.drawable.flow_parkingbg_green_3);
				tv_navi.setText("导航(建议)");
			}
			TextView tv_name = (TextView) view.findViewById(R.id.name);
			tv_name.setText(parkResult.getSiteName());
			TextView tv_space = (TextView) view.findViewById(R.id.space);
			tv_space.setText("车位还剩" + left + "个");

			// Same conversion as for visitor data: string coordinates from the server are parsed
			// and converted from GPS to map coordinates.
			double y = Double.valueOf(parkResult.getLatitude());
			double x = Double.valueOf(parkResult.getLongitude());

			final CoordinateConverter converter = new CoordinateConverter();
			converter.coord(new LatLng(y, x));
			converter.from(CoordinateConverter.CoordType.GPS);
			final LatLng point = converter.convert();
			// 用于显示构建icon的图片
			final BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
			// 构建MarkerOption，用于在地图上添加Marker
			final MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).zIndex(9);
			// 在地图上添加Marker，并显示
			mBaiduMap.addOverlay(option);

			// The address for this car park arrives later in onGetReverseGeoCodeResult and
			// overwrites endAddr.
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));

			// This listener replaces any earlier marker listener, including the camera listener
			// from setLocationOption, so every marker now routes to this car park.
			BaiduMap.OnMarkerClickListener markerListener = new BaiduMap.OnMarkerClickListener() {
				public boolean onMarkerClick(Marker marker) {
					if (mLocation == null) {
						return true;
					}
					LatLng startLatLng = new LatLng(mLocation.getLatitude(),mLocation.getLongitude());//起点
					LatLng endLatLng = point;//终点
					mLocation location = new mLocation(startLatLng, endLatLng, mLocation.getAddrStr(), endAddr);
					only.routeplanToNavi(location);
					System.out.println("======PassengerFlow========location="+location);
					return true;
				}
			};
			mBaiduMap.setOnMarkerClickListener(markerListener);
		
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_passenger_flow);
		act = this;
		// Read before initView, which uses it to pick the starting tab.
		mTag = getIntent().getStringExtra("tag");
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("客流/路况");
		
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);// 返回按钮
		btnReturn.setOnClickListener(this);
		iv_cell=(ImageView) findViewById(R.id.iv_cell);
		iv_cell.setImageResource(R.drawable.flow_rank);
		iv_cell.setOnClickListener(this);
		
		Road_Conditions = (LinearLayout) findViewById(R.id.Road_Conditions);
		Road_Conditions.setOnClickListener(this);
		Stall = (LinearLayout) findViewById(R.id.Stall);
		Stall.setOnClickListener(this);
		PasengerFlow1 = (LinearLayout) findViewById(R.id.PasengerFlow1);
		PasengerFlow1.setOnClickListener(this);
		RoadVideo = (LinearLayout) findViewById(R.id.RoadVideo);
		RoadVideo.setOnClickListener(this);
		location = (LinearLayout) findViewById(R.id.location);
		location.setOnClickListener(this);

		ima_rood = (ImageView) findViewById(R.id.ima_rood);
		ima_stall = (ImageView) findViewById(R.id.ima_stall);
		ima_passenger = (ImageView) findViewById(R.id.ima_passenger);
		ima_video = (ImageView) findViewById(R.id.ima_video);

		text_rood = (TextView) findViewById(R.id.text_rood);
		text_stall = (TextView) findViewById(R.id.text_stall);
		text_passenger = (TextView) findViewById(R.id.text_passenger);
		tezt_video = (TextView) findViewById(R.id.tezt_video);

		// The map must exist before initPoiSearch clears it and before Select draws on it, and the
		// POI search must exist before tab 4 can search. This call order is therefore required.
		initBaiduMap();
		
		initPoiSearch();
		
		// A tag of 查车位 opens the screen on the parking tab; any other tag, or none, opens the
		// traffic tab.
		if (mTag != null && mTag.equals("查车位")){
			Select(2);
		}else{
			Select(1);
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			this.finish();
			break;
		case R.id.iv_cell:
			// The rank icon in the title bar opens the ranking screen; this screen stays on the
			// back stack.
			startActivity(new Intent(act, PessengerFlowRankActivity.class));
			break;
		case R.id.Road_Conditions:
			Select(1);
			break;
		case R.id.Stall:
			Select(2);
			break;
		case R.id.PasengerFlow1:
			Select(3);

			break;
		case R.id.RoadVideo:
			Select(4);

			break;
		case R.id.location:
			// Re-centres on the same fixed point as MyLat and MyLng without changing the zoom.
			LatLng latlngVisit = new LatLng(44.130648, 88.045302);
			MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(latlngVisit);
			mBaiduMap.animateMapStatus(mapStatus);
			break;

		default:
			break;
		}
	}

	/**
	 * Highlights tab i (1 traffic, 2 parking, 3 visitor flow, 4 cameras) and reloads the map
	 * content for it. Values outside 1 to 4 change nothing.
	 */
	void Select(int i) {
		if (i == 1) {
			ima_rood.setSelected(true);
			ima_stall.setSelected(false);
			ima_passenger.setSelected(false);
			ima_video.setSelected(false);

			text_rood.setTextColor(getResources().getColor(R.color.tab_font_sel_color));
			text_stall.setTextColor(getResources().getColor(R.color.home_text_nomal));
			text_passenger.setTextColor(getResources().getColor(R.color.home_text_nomal));
			tezt_video.setTextColor(getResources().getColor(R.color.home_text_nomal));

			// The traffic layer is flipped rather than switched on, so pressing this tab twice
			// turns traffic off again. Markers from other tabs are not cleared here.
			mBaiduMap.setTrafficEnabled(!mBaiduMap.isTrafficEnabled());

		} else if (i == 2) {
			ima_stall.setSelected(true);
			ima_rood.setSelected(false);
			ima_passenger.setSelected(false);
			ima_video.setSelected(false);

			text_rood.setTextColor(getResources().getColor(R.color.home_text_nomal));
			text_stall.setTextColor(getResources().getColor(R.color.tab_font_sel_color));
			text_passenger.setTextColor(getResources().getColor(R.color.home_text_nomal));
			tezt_video.setTextColor(getResources().getColor(R.color.home_text_nomal));

			// Clearing first removes the previous tab's markers. The parking marker arrives later
			// through mHandler with what 1.
			mBaiduMap.clear();
			keyword="停车场";
			getParkingData();

		} else if (i == 3) {
			ima_stall.setSelected(false);
			ima_rood.setSelected(false);
			ima_passenger.setSelected(true);
			ima_video.setSelected(false);

			
			text_rood.setTextColor(getResources().getColor(R.color.home_text_nomal));
			text_stall.setTextColor(getResources().getColor(R.color.home_text_nomal));
			text_passenger.setTextColor(getResources().getColor(R.color.tab_font_sel_color));
			tezt_video.setTextColor(getResources().getColor(R.color.home_text_nomal));

			// Clears old markers. The visitor marker is added later through mHandler with what 2.
			mBaiduMap.clear();
			keyword="景点";
			getPassgerFlow();
		} else if (i == 4) {
			
			
			
			ima_stall.setSelected(false);
			ima_rood.setSelected(false);
			ima_passenger.setSelected(false);
			ima_video.setSelected(true);

			text_rood.setTextColor(getResources().getColor(R.color.home_text_nomal));
			text_stall.setTextColor(getResources().getColor(R.color.home_text_nomal));
			text_passenger.setTextColor(getResources().getColor(R.color.home_text_nomal));
			tezt_video.setTextColor(getResources().getColor(R.color.tab_font_sel_color));

			mBaiduMap.clear();
			keyword="违章";
			// the parking and visitor tabs replace the marker listener; this one opens the cameras
			setLocationOption();
			// The radius is in metres, so 100*1000 searches within 100 km of the fixed point.
			// Results go to onGetPoiResult, which draws camera icons because keyword is now 违章.
			mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword(keyword).location(new LatLng(MyLat, MyLng)).radius(100*1000));
		}

	}
	/**
	 * 初始化地图
	 */
	private void initBaiduMap() {
		mMapView = (MapView) findViewById(R.id.Map);
		mBaiduMap = mMapView.getMap();
		// The map starts centred on the fixed point rather than on the user, whose position
		// arrives later through the location client.
		LatLng latlngVisit = new LatLng(MyLat, MyLng);
		MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(latlngVisit);
		mBaiduMap.animateMapStatus(mapStatus);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		// 声明LocationClient类
		mLocationClient = new LocationClient(getApplicationContext());
		// 注册监听函数

		mMyLocationListener = new MyLocationListenner();
		// Registering before setLocationOption starts the client ensures the first fix reaches
		// mLocation.
		mLocationClient.registerLocationListener(mMyLocationListener);

		// 注册 SDK 广播监听者
		IntentFilter iFilter = new IntentFilter();
		// Subscribes to these two action strings. SDKReceiver only logs them, and onDestroy
		// unregisters the receiver.
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		registerReceiver(mReceiver, iFilter);

		setLocationOption();

		// only is obtained here because both data marker listeners call routeplanToNavi on it.
		only = GoToGuide.getInstance(act);
		// 初始化搜索模块，注册地理编码查询监听者
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
	}

	/**
	 * 配置定位参数并启动定位
	 */

	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 高精度
		option.setCoorType(tempcoor);
		// A span of 0 requests a single fix instead of periodic updates.
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(false);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		mBaiduMap.setMyLocationEnabled(true);
		// 定制定位显示样式,定位模式：普通,是否显示方向,自定义定位图标
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
		// Only the camera tab makes a marker tap do anything. With any other keyword the tap is
		// consumed and nothing happens.
		BaiduMap.OnMarkerClickListener markerListener = new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(Marker marker) {
				if (keyword.equals("违章")) {
					startActivity(new Intent(act, PassengerCameraActivity.class));
				}
				return true;
			}
		};
		mBaiduMap.setOnMarkerClickListener(markerListener);
	}

	/**
	 * 初始化poi搜索
	 */
	private void initPoiSearch() {
		// Removes any overlays before the first tab draws its content.
		mBaiduMap.clear();
		mPoiSearch = PoiSearch.newInstance();
		OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

			@Override
			public void onGetPoiResult(PoiResult result) {
				// Re-centres at zoom 12 on every callback, failures included, before the error is
				// checked.
				LatLng latlngVisit = new LatLng(MyLat, MyLng);
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latlngVisit, 12);
				mBaiduMap.setMapStatus(update);
				// A null or not-found result draws nothing. Other errors also fall through without
				// markers, because only NO_ERROR is handled below.
				if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
					return;
				}
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					ArrayList<PoiInfo> poiInfos = (ArrayList<PoiInfo>) result.getAllPoi();
					// One view is reused for all results. Each marker's bitmap is taken from it
					// after this pass sets its texts, so each marker shows the state the view had
					// at its own index.
					View view = LayoutInflater.from(act).inflate(R.layout.custom_marker, null);
					for (int i = 0; i < poiInfos.size(); i++) {
						// Parking statuses here are chosen by the result's index modulo 10.
						// Indices 0 and 4 give red and full, 1 and 3 orange and full, 2, 5 and 6
						// green and plenty, and 7 orange and tight. For 8 and 9 no branch matches,
						// so the view keeps the previous pass's content; for example, result 8
						// looks exactly like result 7, name included.
						if (keyword == "停车场") {
							if (i % 10 == 0) {
								((LinearLayout)view. findViewById(R.id.marker)).setBackgroundResource(R.drawable.flow_parkingbg_red_3);
								TextView tv_name = (TextView) view.findViewById(R.id.name);
								tv_name.setText(poiInfos.get(i).name);
								TextView tv_space = (TextView) view.findViewById(R.id.space);
								tv_space.setText("车位已满");
								TextView tv_navi=(TextView) view.findViewById(R.id.navi);
								tv_navi.setText("导航(不建议)");
							} else if (i % 10 == 1) {
								((LinearLayout)view. findViewById(R.id.marker)).setBackgroundResource(R.drawable.flow_parkingbg_orange_3);
								TextView tv_name = (TextView) view.findViewById(R.id.name);
								tv_name.setText(poiInfos.get(i).name);
								TextView tv_space = (TextView) view.findViewById(R.id.space);
								tv_space.setText("车位已满"); 
								TextView tv_navi=(TextView) view.findViewById(R.id.navi);
								tv_navi.setText("导航");
							} else if (i % 10 == 2) {
								((LinearLayout)view. findViewById(R.id.marker)).setBackgroundResource(R.drawable.flow_parkingbg_green_3);
								TextView tv_name = (TextView) view.findViewById(R.id.name);
								tv_name.setText(poiInfos.get(i).name);
								TextView tv_space = (TextView) view.findViewById(R.id.space);
								tv_space.setText("车位充足");
								TextView tv_navi=(TextView) view.findViewById(R.id.navi);
								tv_navi.setText("导航");
							} else if (i % 10 == 3) {
								((LinearLayout)view. findViewById(R.id.marker)).setBackgroundResource(R.drawable.flow_parkingbg_orange_3);
								TextView tv_name = (TextView) view.findViewById(R.id.name);
								tv_name.setText(poiInfos.get(i).name);
								TextView tv_space = (TextView) view.findViewById(R.id.space);
								tv_space.setText("车位已满");
								TextView tv_navi=(TextView) view.findViewById(R.id.navi);
								tv_navi.setText("导航");
							}
							
							
							else if (i % 10 == 4) {
								((LinearLayout)view. findViewById(R.id.marker)).setBackgroundResource(R.drawable.flow_parkingbg_red_3);
								TextView tv_name = (TextView) view.findViewById(R.id.name);
								tv_name.setText(poiInfos.get(i).name);
								TextView tv_space = (TextView) view.findViewById(R.id.space);
								tv_space.setText("车位已满");
								TextView tv_navi=(TextView) view.findViewById(R.id.navi);
								tv_navi.setText("导航(不建议)");
							} else if (i % 10 == 5) {
								((LinearLayout)view. findViewById(R.id.marker)).setBackgroundResource(R.drawable.flow_parkingbg_green_3);
								TextView tv_name = (TextView) view.findViewById(R.id.name);
								tv_name.setText(poiInfos.get(i).name);
								TextView tv_space = (TextView) view.findViewById(R.id.space);
								tv_space.setText("车位充足");
								TextView tv_navi=(TextView) view.findViewById(R.id.navi);
								tv_navi.setText("导航");
							
							} else if (i % 10 == 6) {
								((LinearLayout)view. findViewById(R.id.marker)).setBackgroundResource(R.drawable.flow_parkingbg_green_3);
								TextView tv_name = (TextView) view.findViewById(R.id.name);
								tv_name.setText(poiInfos.get(i).name);
								TextView tv_space = (TextView) view.findViewById(R.id.space);
								tv_space.setText("车位充足");
								TextView tv_navi=(TextView) view.findViewById(R.id.navi);
								tv_navi.setText("导航");
								} else if (i % 10 == 7) {
								((LinearLayout)view. findViewById(R.id.marker)).setBackgroundResource(R.drawable.flow_parkingbg_orange_3);
								TextView tv_name = (TextView) view.findViewById(R.id.name);
								tv_name.setText(poiInfos.get(i).name);
								TextView tv_space = (TextView) view.findViewById(R.id.space);
								tv_space.setText("车位紧张");
								TextView tv_navi=(TextView) view.findViewById(R.id.navi);
								tv_navi.setText("导航");
							}
						} else if (keyword == "景点") {
							// Visitor texts are fixed per index modulo 10 and all use orange; for
							// example, index 12 shows 235. Indices ending in 8 or 9 keep the
							// previous marker's content.
							if (i % 10 == 0) {
								((LinearLayout)view. findViewById(R.id.marker)).setBackgroundResource(R.drawable.flow_parkingbg_orange_3);
								TextView tv_name = (TextView) view.findViewById(R.id.name);
								tv_name.setText(poiInfos.get(i).name);
								ImageView iv = (ImageView) view.findViewById(R.id.flow_park);
		                        iv.setBackgroundResource(R.drawable.flow_people_3);
								TextView tv_space = (TextView) view.findViewById(R.id.space);
								tv_space.setText("1234人在园");
								TextView tv_navi=(TextView) view.findViewById(R.id.navi);
								tv_navi.setText("导航");
							} else if (i % 10 == 1) {
								((LinearLayout)view. findViewById(R.id.marker)).setBackgroundResource(R.drawable.flow_parkingbg_orange_3);
								TextView tv_name = (TextView) view.findViewById(R.id.name);
								tv_name.setText(poiInfos.get(i).name);
								ImageView iv = (ImageView) view.findViewById(R.id.flow_park);
		                        iv.setBackgroundResource(R.drawable.flow_people_3);
								TextView tv_space = (TextView) view.findViewById(R.id.space);
								tv_space.setText("245人在园");
								TextView tv_navi=(TextView) view.findViewById(R.id.navi);
								tv_navi.setText("导航");
							} else if (i % 10 == 2) {
								((LinearLayout)view. findViewById(R.id.marker)).setBackgroundResource(R.drawable.flow_parkingbg_orange_3);
								TextView tv_name = (TextView) view.findViewById(R.id.name);
								tv_name.setText(poiInfos.get(i).name);
								ImageView iv = (ImageView) view.findViewById(R.id.flow_park);
		                        iv.setBackgroundResource(R.drawable.flow_people_3);
								TextView tv_space = (TextView) view.findViewById(R.id.space);
								tv_space.setText("235人在园");
								TextView tv_navi=(TextView) view.findViewById(R.id.navi);
								tv_navi.setText("导航");
							} else if (i % 10 == 3) {
								((LinearLayout)view. findViewById(R.id.marker)).setBackgroundResource(R.drawable.flow_parkingbg_orange_3);
								TextView tv_name = (TextView) view.findViewById(R.id.name);
								tv_name.setText(poiInfos.get(i).name);
								ImageView iv = (ImageView) view.findViewById(R.id.flow_park);
		                        iv.setBackgroundResource(R.drawable.flow_people_3);
								TextView tv_space = (TextView) view.findViewById(R.id.space);
								tv_space.setText("148人在园");
								TextView tv_navi=(TextView) view.findViewById(R.id.navi);
								tv_navi.setText("导航");
							} else if (i % 10 == 4) {
								((LinearLayout)view. findViewById(R.id.marker)).setBackgroundResource(R.drawable.flow_parkingbg_orange_3);
								TextView tv_name = (TextView) view.findViewById(R.id.name);
								tv_name.setText(poiInfos.get(i).name);
								ImageView iv = (ImageView) view.findViewById(R.id.flow_park);
		                        iv.setBackgroundResource(R.drawable.flow_people_3);
								TextView tv_space = (TextView) view.findViewById(R.id.space);
								tv_space.setText("1115人在园");
								TextView tv_navi=(TextView) view.findViewById(R.id.navi);
								tv_navi.setText("导航");
							} else if (i % 10 == 5) {
								((LinearLayout)view. findViewById(R.id.marker)).setBackgroundResource(R.drawable.flow_parkingbg_orange_3);
								TextView tv_name = (TextView) view.findViewById(R.id.name);
								tv_name.setText(poiInfos.get(i).name);
								ImageView iv = (ImageView) view.findViewById(R.id.flow_park);
		                        iv.setBackgroundResource(R.drawable.flow_people_3);
								TextView tv_space = (TextView) view.findViewById(R.id.space);
								tv_space.setText("3000人在园");
								TextView tv_navi=(TextView) view.findViewById(R.id.navi);
								tv_navi.setText("导航");
							} else if (i % 10 == 6) {
								((LinearLayout)view. findViewById(R.id.marker)).setBackgroundResource(R.drawable.flow_parkingbg_orange_3);
								TextView tv_name = (TextView) view.findViewById(R.id.name);
								tv_name.setText(poiInfos.get(i).name);
								ImageView iv = (ImageView) view.findViewById(R.id.flow_park);
		                        iv.setBackgroundResource(R.drawable.flow_people_3);
								TextView tv_space = (TextView) view.findViewById(R.id.space);
								tv_space.setText("2415人在园");
								TextView tv_navi=(TextView) view.findViewById(R.id.navi);
								tv_navi.setText("导航");
							} else if (i % 10 == 7) {
								((LinearLayout)view. findViewById(R.id.marker)).setBackgroundResource(R.drawable.flow_parkingbg_orange_3);
								TextView tv_name = (TextView) view.findViewById(R.id.name);
								tv_name.setText(poiInfos.get(i).name);
								ImageView iv = (ImageView) view.findViewById(R.id.flow_park);
		                        iv.setBackgroundResource(R.drawable.flow_people_3);
								TextView tv_space = (TextView) view.findViewById(R.id.space);
								tv_space.setText("24500人在园");
								TextView tv_navi=(TextView) view.findViewById(R.id.navi);
								tv_navi.setText("导航");
							}
						}
						// 用于显示构建icon的图片
						BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
						// Camera results replace the layout bitmap with a fixed icon, so the
						// unfilled view is never shown.
						if (keyword == "违章")
							bitmap = BitmapDescriptorFactory.fromResource(R.drawable.marker_camera);
						// 构建MarkerOption，用于在地图上添加Marker
						MarkerOptions option = new MarkerOptions().position(new LatLng(poiInfos.get(i).location.latitude, poiInfos.get(i).location.longitude)).icon(bitmap).zIndex(9).draggable(true);
						// 在地图上添加Marker，并显示
						mBaiduMap.addOverlay(option);
					}

				}

			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
				// Only failures are reported, as a short toast; successful detail results are
				// ignored.
				if (result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(act, "检索失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
	}

	/**
	 * Overlay subclass whose tap handler runs the base handling, reads the tapped PoiInfo by index
	 * and consumes the tap by returning true.
	 */
	private class MyPoiOverlay extends PoiOverlay {

		public MyPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			PoiInfo poi = getPoiResult().getAllPoi().get(index);
			return true;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the receiver, the POI search and the location client in turn. Nulling mMapView
		// afterwards makes MyLocationListenner drop any fix that still arrives.
		unregisterReceiver(mReceiver);
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		mLocationClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mBaiduMap.clear();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();

	}

	/**
	 * Logs the two SDK broadcasts registered in initBaiduMap. Any other action is ignored.
	 */
	public class SDKReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			if (s.equals("permission check error")) {
				LogUtil.v("key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
			} else if (s.equals("network error")) {
				LogUtil.v("网络出错");
			}
		}
	}

	/**
	 * 停车场车位实时监控
	 */

	private void getParkingData() {
		// The thread only builds and enqueues the request. The response is parsed in the listener
		// and sent to mHandler with what 1, so all marker work happens in setParkUI.
		new Thread() {
			public void run() {
				super.run();
				StringRequest request = new StringRequest(Constants.getParkUrl(3), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						GetParkDataBean bean = new Gson().fromJson(response, GetParkDataBean.class);
						// A null bean or a false status only logs the raw response. The error
						// listener does nothing, so on either failure the cleared map stays empty.
						if (bean == null || !bean.isStatus()) {
							LogUtil.e("查车位解析失败，结果为空,服务器返回结果是" + response);
						} else {
							parkResult = bean.getResult();
							// 得到返回的结果，并传递给UI线程
							Message msg = mHandler.obtainMessage(1, parkResult);
							mHandler.sendMessage(msg);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
				RequestManager.getRequestQueue().add(request);

			}
		}.start();
	}
	/**
	 * 景区游客实时监控
	 */

	private void getPassgerFlow() {
		// Same pattern as getParkingData, but the parsed visitor result is posted with what 2 to
		// reach setPassagerUI.
		new Thread() {
			public void run() {
				super.run();
				StringRequest request = new StringRequest(Constants.getTourFlowUrl(3), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						GetTourFlowBean bean = new Gson().fromJson(response, GetTourFlowBean.class);
						// A null bean or a false status only logs the raw response. Network errors
						// are dropped, so the visitor tab stays empty.
						if (bean == null || !bean.isStatus()) {
							LogUtil.e("当前在园人数解析失败，结果为空,服务器返回结果是" + response);
						} else {
							passengerResult = bean.getResult();
							// 得到返回的结果，并传递给UI线程
							Message msg = mHandler.obtainMessage(2, passengerResult);
							mHandler.sendMessage(msg);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
				RequestManager.getRequestQueue().add(request);

			}
		}.start();
	}
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			mLocation = location;
			
			
		}

		public void onReceivePoi(BDLocation location) {

		}

	}

	
	/**
	 * Registered in initBaiduMap and unregistered in onDestroy; these two calls must stay paired.
	 */
	private SDKReceiver mReceiver;

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Overwrites endAddr with each result, so after several lookups it holds the address of
		// whichever one finished last, whichever marker is tapped.
		endAddr = result.getAddress();
	}
}
