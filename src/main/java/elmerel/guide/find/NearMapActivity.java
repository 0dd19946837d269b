/*
 * Shows a Baidu map of places near the user's position, with one toggle icon per place category
 * and a card for the tapped place. onCreate binds the views and starts the location service. The
 * first location fix centres the map, draws a circle around the user, stores the fix in mLocation,
 * requests the nearby-place list and stops location updates. The response reaches addOverlay
 * through mHandler, and addOverlay adds every place as a hidden marker to mNearOverlayList.
 * Category taps then show or hide those markers by matching each view's tag to the place's
 * category number, and tapping a visible marker fills the card and sets up detail and navigation
 * clicks.
 */
package elmerel.guide.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.navisdk.adapter.base.BaiduNaviSDKProxy;
import com.baidu.vi.VDeviceAPI;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.Fragment.Didi.HotelDetailActivity;
import elmerel.guide.Fragment.GoToGuide;
import elmerel.guide.Fragment.mLocation;
import elmerel.guide.R;
import elmerel.guide.WisdomApplication;
import elmerel.guide.book.SightSpotDetailActivity;
import elmerel.guide.model.NearBean;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the back, location, expand, select-all and category views
 * registered in initView.
 */
public class NearMapActivity extends ActivityEx implements
		View.OnClickListener {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private Activity mActivity;
	/**
	 * Holds the first location fix. It is read by setMapViewCenter, the request URL and
	 * navigation, and stays null until onReceiveLocation runs.
	 */
	private BDLocation mLocation;
	private LocationService locationService;
	private LinearLayout popup_info, showUp, location, allSelect, showAtUp, replace;
	private ImageView MyReturn, spot, foods, shopping, play, wc, hotel, park, gasStation, help, shoot, selectStatus, station, bank, pharmacy;
	private NetworkImageView card_image;
	private GoToGuide only;
	private static final int MSG_GET_DATA_SUCCESS = 1;
	private static final int MSG_GET_DATA_FAILED = 2;
	/**
	 * Holds the place markers created by addOverlay, in response order; visibility changes go
	 * through this list.
	 */
	private List<Overlay> mNearOverlayList = new ArrayList<Overlay>();
	/**
	 * Holds the category to show as soon as the data loads, taken from the intent extra "tag"; it
	 * is null when the extra is absent.
	 */
	private String mTag = null;
	private TextView showTitleText,showScore,showPrice, showIntro, showDistance,unit,navigation;
	private RequestQueue queue;
	private int mCategory = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_nearby_map);
		ExitApplication.getInstance().addActivity(this);
		mActivity = this;
		// A null tag skips the preselection in mHandler.
		mTag = getIntent().getStringExtra("tag");
		this.initView();
		this.initBaiduMap();
	}

	/**
	 * Swaps only a category icon between its _1 (off) and _2 (on) drawable; marker visibility is
	 * left to the callers. The tag strings "1" to "13" are the same numbers NearBean.getCategory()
	 * returns. For example, showTag("3", true) gives the foods icon icon_map_foot_2. An unknown
	 * tag changes nothing, and a null tag throws NullPointerException.
	 */
	private void showTag(String tag, Boolean status) {

		if (tag.equals("1")) {
			spot.setImageResource(status ? R.drawable.icon_map_spot_2 : R.drawable.icon_map_spot_1);
		} else if (tag.equals("2")) {
			hotel.setImageResource(status ? R.drawable.icon_map_hotel_2: R.drawable.icon_map_hotel_1);
		} else if (tag.equals("3")) {
			foods.setImageResource(status ? R.drawable.icon_map_foot_2 : R.drawable.icon_map_foot_1);
		} else if (tag.equals("4")) {
			play.setImageResource(status ? R.drawable.icon_map_play_2 : R.drawable.icon_map_play_1);
		} else if (tag.equals("5")) {
			shopping.setImageResource(status ? R.drawable.icon_map_shopping_2 : R.drawable.icon_map_shopping_1);
		} else if (tag.equals("6")) {
			wc.setImageResource(status ? R.drawable.icon_map_wc_2 : R.drawable.icon_map_wc_1);
		} else if (tag.equals("7")) {
			park.setImageResource(status ? R.drawable.icon_map_park_2 : R.drawable.icon_map_park_1);
		} else if (tag.equals("8")) {
			help.setImageResource(status ? R.drawable.icon_map_help_2 : R.drawable.icon_map_help_1);
		} else if (tag.equals("9")) {
			gasStation.setImageResource(status ? R.drawable.icon_map_gas_station_2: R.drawable.icon_map_gas_station_1);
		} else if(tag.equals("13")) {
			shoot.setImageResource(status ? R.drawable.icon_map_shot_2 : R.drawable.icon_map_shot_1);
		} else if(tag.equals("10")){
			station.setImageResource(status ? R.drawable.icon_map_station_2 : R.drawable.icon_map_station_1);
		} else if(tag.equals("11")){
			bank.setImageResource(status ? R.drawable.icon_map_bank_2 : R.drawable.icon_map_bank_1);
		} else if(tag.equals("12")){
			pharmacy.setImageResource(status ? R.drawable.icon_map_pharmacy_2 : R.drawable.icon_map_pharmacy_1);
		}
	}

	private void initView() {
		popup_info = (LinearLayout) findViewById(R.id.popup_info);
		showUp = (LinearLayout) findViewById(R.id.showUp);
		location = (LinearLayout) findViewById(R.id.location);
		allSelect = (LinearLayout) findViewById(R.id.allSelect);
		showAtUp = (LinearLayout) findViewById(R.id.showAtUp);
		// The expandable panel starts hidden and is toggled by the showUp click.
		showAtUp.setVisibility(View.GONE);
		replace = (LinearLayout) findViewById(R.id.replace);

		MyReturn = (ImageView) findViewById(R.id.MyReturn);
		spot = (ImageView) findViewById(R.id.spot);
		hotel = (ImageView) findViewById(R.id.hote);
		foods = (ImageView) findViewById(R.id.foods);
		shopping = (ImageView) findViewById(R.id.shopping);
		play = (ImageView) findViewById(R.id.play);
		wc = (ImageView) findViewById(R.id.wc);
		park = (ImageView) findViewById(R.id.park);
		gasStation = (ImageView) findViewById(R.id.gasStation);
		help = (ImageView) findViewById(R.id.help);
		shoot = (ImageView)findViewById(R.id.shot);
		station = (ImageView)findViewById(R.id.station);
		bank = (ImageView)findViewById(R.id.bank);
		pharmacy = (ImageView)findViewById(R.id.pharmacy);
		selectStatus = (ImageView) findViewById(R.id.selectStatus);
		
		// The select-all state starts off, so the first allSelect tap shows every marker.
		selectStatus.setSelected(false);
		// 弹出底部信息卡片
		card_image = (NetworkImageView) findViewById(R.id.card_image);
		showTitleText = (TextView)findViewById(R.id.showTitleText);
				showScore = (TextView)findViewById(R.id.showScore);
						showIntro = (TextView)findViewById(R.id.showIntro);
								showDistance = (TextView)findViewById(R.id.showDistance);
										showPrice = (TextView)findViewById(R.id.showPrice);
										navigation = (TextView)findViewById(R.id.showNavigation);
										unit = (TextView)findViewById(R.id.unit);

		showUp.setOnClickListener(this);
		location.setOnClickListener(this);
		allSelect.setOnClickListener(this);
		MyReturn.setOnClickListener(this);
		spot.setOnClickListener(this);
		// Every category icon starts unselected, so its first tap passes true to
		// updateOverLaysStatus; onClick reads the view's tag, so each icon needs a tag equal to
		// its category number.
		spot.setSelected(false);
		hotel.setOnClickListener(this);
		hotel.setSelected(false);
		foods.setOnClickListener(this);
		foods.setSelected(false);
		shopping.setOnClickListener(this);
		shopping.setSelected(false);
		play.setOnClickListener(this);
		play.setSelected(false);
		wc.setOnClickListener(this);
		wc.setSelected(false);
		park.setOnClickListener(this);
		park.setSelected(false);
		gasStation.setOnClickListener(this);
		gasStation.setSelected(false);
		help.setOnClickListener(this);
		help.setSelected(false);
		shoot.setOnClickListener(this);
		shoot.setSelected(false);
		station.setOnClickListener(this);
		station.setSelected(false);
		bank.setOnClickListener(this);
		bank.setSelected(false);
		pharmacy.setOnClickListener(this);
		pharmacy.setSelected(false);
	}
	
	private void initBaiduMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		// 不显示缩放控件和比例尺
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);
		mBaiduMap = mMapView.getMap();

		// Registers the listener before start so the first fix reaches mListener.
		locationService = ((WisdomApplication) getApplication()).locationService;
		locationService.registerListener(mListener);
		locationService.setLocationOption(locationService.getOption());
		locationService.start();
		
		// Supplies the route planning used by the card's navigation click.
		only = GoToGuide.getInstance(mActivity);
	}
	
	/**
	 * Parses the response text as a JSON array of NearBean and adds one marker per entry; entries
	 * with category 2 or 4 get no marker.
	 */
	private void addOverlay(Object response, int category){
		List<NearBean> nearList = (List<NearBean>) new Gson().fromJson(response.toString(), new TypeToken<ArrayList<NearBean>>(){}.getType());
		for (NearBean vo : nearList) {
			BitmapDescriptor bdD = null;
			if(vo.getCategory() == 4 || vo.getCategory() == 2){
			continue;}
			if(vo.getCategory() == 1){
				bdD = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_spot_4);
			}else if(vo.getCategory() == 2){
				bdD = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_hotel_4);
				
			}else if(vo.getCategory() == 3){
				bdD = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_foot_4);
				
			}else if(vo.getCategory() == 4){
				bdD = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_play_4);
				
			}else if(vo.getCategory() == 5){
				bdD = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_shopping_4);
				
			}else if(vo.getCategory() == 6){
				bdD = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_wc_4);
				
			}else if(vo.getCategory() == 7){
				bdD = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_park_4);
				
			}else if(vo.getCategory() == 8){
				bdD = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_help_4);
				
			}else if(vo.getCategory() == 9){
				bdD = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_gas_station_4);
				
			}else if(vo.getCategory() == 10){
				bdD = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_station_4);
				
			}else if(vo.getCategory() == 11){
				bdD = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_bank_4);
				
			}else if(vo.getCategory() == 12){
				bdD = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pharmacy_4);
				
			}else if(vo.getCategory() == 13){
				bdD = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_shot_4);
			}
			
			// 定义Maker坐标点
			LatLng point = new LatLng(vo.getLatitude(),
					vo.getLongitude());
			// Stores the bean on the marker under "extraInfo"; the marker click listener and
			// updateOverLaysStatus read it back under the same key.
			Bundle bundle = new Bundle();
			bundle.putSerializable("extraInfo", vo);
			// 构建MarkerOption，用于在地图上添加Marker
			MarkerOptions option = new MarkerOptions().position(point)
					.extraInfo(bundle).icon(bdD).zIndex(9);

			// 在地图上添加Marker，先隐藏
			Overlay mMarkerA = mBaiduMap.addOverlay(option);
			// Keeps the marker hidden until its category is toggled, select-all is used, or mTag
			// is applied.
			mMarkerA.setVisible(false);
			mNearOverlayList.add(mMarkerA);
		}
		// Each addOverlay call installs this listener again, replacing the earlier one.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				Log.d("test","----onMarkerClick----"+marker.isVisible());
				// Returns true for hidden markers and for markers without extra info, which marks
				// the click handled and leaves the card unchanged.
				if(!marker.isVisible()){
					return true;
				}
				if (marker.getExtraInfo() == null) {
					return true;
				}
				// Shows the card, which until now stays hidden.
				replace.setVisibility(View.VISIBLE);
				final NearBean near = (NearBean) marker
						.getExtraInfo().getSerializable("extraInfo");

				card_image.setImageUrl(near.getImage(),
						ImageCacheManager.getInstance().getImageLoader());

				// Replaces the card's click listener on every marker tap, so it always opens the
				// last tapped place. Category 1 opens the spot detail with "SpotId"; category 2
				// opens the hotel detail with "nearId"; categories 3 and 13 open
				// NearPhotoActivity; other categories do nothing.
				replace.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = null;

						if (near.getCategory() == 1) {
							intent = new Intent(mActivity,
									SightSpotDetailActivity.class);
							intent.putExtra("SpotId", near.getId());
							startActivity(intent);

						} else if (near.getCategory() == 2) {
							intent = new Intent(mActivity,
									HotelDetailActivity.class);
							intent.putExtra("nearId", near.getId());
							startActivity(intent);

						} else if (near.getCategory() == 3) {
							intent = new Intent(mActivity, NearPhotoActivity.class);
							intent.putExtra("nearId", near.getId());
							// The distance is a string parsed here, so a non-numeric value throws
							// NumberFormatException.
							intent.putExtra("distance", Double.valueOf(near.getDistance()));
							intent.putExtra("latitude", near.getLatitude());
							intent.putExtra("longitude", near.getLongitude());
							startActivity(intent);
						} else if (near.getCategory() == 13) {
							intent = new Intent(mActivity, NearPhotoActivity.class);
							intent.putExtra("nearId", near.getId());
							intent.putExtra("distance", Double.valueOf(near.getDistance()));
							intent.putExtra("latitude", near.getLatitude());
							intent.putExtra("longitude", near.getLongitude());
							startActivity(intent);
						}
					}
				});
				
				showTitleText.setText(near.getName());
				// Score and price are shown rounded, and only when they are above zero. For
				// example, score "4.6" becomes "5分", price "128.4" becomes "¥128", and "0" leaves
				// the field empty.
				showScore.setText(Double.valueOf(near.getScoreCount()) > 0 ? Math.round(Double.valueOf(near.getScoreCount())) + "分" : "");
				showPrice.setText(Double.valueOf(near.getPrice()) > 0 ? "¥"+ Math.round(Double.valueOf(near.getPrice())) : "");
				showIntro.setText(near.getDescription());
				showDistance.setText(near.getDistance());
				unit.setText(near.getUnit());
				// The bean rides on the view's tag, so the single navigation listener reads
				// whichever place was tapped last.
				navigation.setTag(near);
				navigation.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Routes from the stored fix to the place. Markers exist only after
						// mLocation is set, so the fix is present here.
						LatLng mStartLatLng = new LatLng(mLocation.getLatitude(),mLocation.getLongitude());
						LatLng mNavLatLng = new LatLng(((NearBean)v.getTag()).getLatitude(), ((NearBean)v.getTag()).getLongitude());
						mLocation mGetLoc = new mLocation(mStartLatLng,mNavLatLng,mLocation.getAddrStr(),((NearBean)v.getTag()).getAddress());
						only.routeplanToNavi(mGetLoc);
					}
				});

				return true;
			}
		});
		// Fits the camera to every marker in the list, including hidden ones.
		zoomToSpan();
	}

	/**
	 * Builds bounds from all Marker overlays; with an empty list the map status is left as is.
	 */
	private void zoomToSpan() {
		if (mBaiduMap == null)
			return;
		if(mNearOverlayList.size() > 0){
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Overlay overlay : mNearOverlayList) {
			
			if(overlay instanceof Marker){
			Marker marker = (Marker)overlay;
			builder.include(marker.getPosition());}
			
		}
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder
				.build()));
		}
	}

	/**
	 * Handles location fixes; it stops the service after the first usable one.
	 */
	private BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView is null after onDestroy, so fixes that arrive late are ignored.
			if (location == null || mMapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(location.getDirection())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Centres on the fix at zoom level 17 with an animation.
			MapStatusUpdate msu = MapStatusUpdateFactory
					.newLatLngZoom(
							new LatLng(location.getLatitude(), location
									.getLongitude()), 17);
			mBaiduMap.animateMapStatus(msu);

			// 定义圆的半径
			int radius = 3000;
			// 定义圆的中心经纬度
			LatLng circleCenterLatLng = new LatLng(
					location.getLatitude(), location.getLongitude());

			// 定义圆覆盖物选项
			CircleOptions circleOptions = new CircleOptions();
			circleOptions.center(circleCenterLatLng);
			// The colours are ARGB: the fill uses alpha 0x3F, so it is see-through, and the stroke
			// is opaque, 2 wide.
			circleOptions.fillColor(0x3FDCE9F2); // 设置圆形的填充色
			circleOptions.radius(radius); // 设置圆形的半径
			circleOptions.stroke(new Stroke(2, 0xFF54A8EC));
			circleOptions.visible(true); // 设置圆形可见性
			circleOptions.zIndex(1); // 设置圆形zIndex

			if (null != mBaiduMap) {
				mBaiduMap.addOverlay(circleOptions); // 将圆形对象添加到地图上
			}
			// The fix must be stored before getAllTagData, because the request URL reads its
			// coordinates.
			mLocation = location;
			getAllTagData();
			// Stopping here keeps the circle and the data load to one per start of the service.
			locationService.stop();
		}

	};

	/**
	 * Turns the my-location layer on, then jumps to zoom 21 on the fix; before any fix only the
	 * layer is enabled.
	 */
	public void setMapViewCenter() {
		mBaiduMap.setMyLocationEnabled(true);
		if (mLocation != null) {
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
					.newLatLngZoom(new LatLng(mLocation.getLatitude(),
							mLocation.getLongitude()), 21);
			mBaiduMap.setMapStatus(mapStatusUpdate);
		}
	}

	/**
	 * Turns the my-location layer off while the activity is paused and forwards the lifecycle to
	 * the MapView.
	 */
	@Override
	protected void onPause() {
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onPause();
		super.onPause();
	}

	/**
	 * Turns the my-location layer back on and resumes the MapView.
	 */
	@Override
	protected void onResume() {
		mBaiduMap.setMyLocationEnabled(true);
		mMapView.onResume();
		super.onResume();
	}

	/**
	 * Tears down the navigation SDK if it was started, unregisters the listener and stops
	 * location, then clears and destroys the map. Setting mMapView to null makes later fixes
	 * return early.
	 */
	@Override
	protected void onDestroy() {
		VDeviceAPI.unsetNetworkChangedCallback();
		if (BaiduNaviSDKProxy.isNaviInited()) {
			BaiduNaviSDKProxy.uninit();
		}
		if (locationService != null) {
			locationService.unregisterListener(mListener);	//注销掉监听
			locationService.stop();	//停止定位服务
		}
		
		mBaiduMap.setMyLocationEnabled(false);
		mBaiduMap.clear();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.MyReturn:
			finish();
			break;
		case R.id.showUp:
			showAtUp.setVisibility(showAtUp.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
			break;
		case R.id.location:
			setMapViewCenter();
			break;
		case R.id.foods:
		case R.id.hote:
		case R.id.play:
		case R.id.wc:
		case R.id.shopping:
		case R.id.spot:
		case R.id.park:
		case R.id.gasStation:
		case R.id.help:
		case R.id.shot:
		case R.id.station:
		case R.id.bank:
		case R.id.pharmacy:
			// Flips the icon's selected state, then passes the new state with the icon's tag as
			// the category.
			v.setSelected(!v.isSelected());
			updateOverLaysStatus(v.getTag().toString(), v.isSelected());
			break;
		case R.id.allSelect:
			// Flips the select-all box, updates its icon, and applies the new state to every
			// category.
			selectStatus.setSelected(!selectStatus.isSelected());
			selectStatus.setImageResource(selectStatus.isSelected()?R.drawable.icon_map_checkall_2:R.drawable.icon_map_check_all_1);
			selectAll(selectStatus.isSelected());
			break;
		default:
			break;
		}
	}

	/**
	 * Updates the icon, then sets the visibility of each marker whose bean category, as a string,
	 * equals the tag. For example, tag "3" with true shows every marker whose category is 3. The
	 * icon view's selected state is not touched here.
	 */
	private void updateOverLaysStatus(String tag,Boolean status) {
		showTag(tag, status);
		for(Overlay overlay : mNearOverlayList){
			if(tag.equals(String.valueOf(((NearBean)overlay.getExtraInfo().getSerializable("extraInfo")).getCategory()))){
				overlay.setVisible(status);
			}
		}
	}
	
	/**
	 * Walks each ViewGroup child of popup_info and updates the icon for each of its children's
	 * tags; every such child needs a tag. Then every marker gets the same visibility.
	 */
	private void selectAll(Boolean status){
		for(int i = 0;i< popup_info.getChildCount(); i++){
			View v = popup_info.getChildAt(i);
			if(v instanceof ViewGroup){
			for(int j = 0;j<((ViewGroup)v).getChildCount();j++){
				ViewGroup vg = (ViewGroup)v;
				showTag(vg.getChildAt(j).getTag().toString(),status);
			}
			}
		}
		
		for(Overlay overlay : mNearOverlayList){
			overlay.setVisible(status);
		}
	}
	
	/**
	 * Created as a field, so it runs on the main thread's looper and can touch the map and views.
	 */
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MSG_GET_DATA_SUCCESS:
				// Drops the response if the activity is already finishing.
				if(mActivity.isFinishing()){
					return;
				}
				addOverlay(msg.obj, msg.arg1);
				// Runs after the markers exist, so the category from the intent can show them
				// right away.
				if (mTag != null)
				updateOverLaysStatus(mTag, true);
				break;
			case MSG_GET_DATA_FAILED:
				Toast.makeText(mActivity, "获取周边信息失败,请稍后再试!", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	//把allCategory的相关数据获取到
	private void getAllTagData(){
		// Builds a new request queue and a GET request on a background thread, sending the stored
		// fix's longitude and latitude. The response text goes to mHandler as
		// MSG_GET_DATA_SUCCESS, and any error goes as MSG_GET_DATA_FAILED.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				queue = Volley.newRequestQueue(mActivity);
				StringRequest myReq = new StringRequest(Request.Method.GET,
						"http://api.example:8000/app/api/place/allList.jhtml?longitude="+mLocation.getLongitude()+"&latitude="+mLocation.getLatitude(),
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Message msg = new Message();
								msg.what = MSG_GET_DATA_SUCCESS;
								msg.obj = response;
								mHandler.sendMessage(msg);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Message msg = new Message();
								msg.what = MSG_GET_DATA_FAILED;
								mHandler.sendMessage(msg);
							}
						});
				queue.add(myReq);
			}
		}).start();
	}

}
