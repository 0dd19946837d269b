/*
 * Shows the device's position on a Baidu map and searches for places of a chosen kind within 3000
 * m of it. The location client feeds each fix to MyLocationListener, which stores it in loca; the
 * first fix calls Work, which creates the PoiSearch, runs a first search and draws the results as
 * a circle plus markers. Tapping a marker opens a popup with the place's details and buttons to
 * navigate there through GoToGuide, dial its number or close the popup. The four category labels
 * rerun the search with their own text as keyword, but only once a fix and the PoiSearch exist.
 * The fields loca, isGoOut and pWindow2 are shared by the search callbacks, the popup buttons and
 * popDismiss2.
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import elmerel.guide.R;
import elmerel.guide.util.PoiOverlay;

import java.util.List;

public class FindMyLocation extends Activity implements OnClickListener {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	private PoiSearch mPoiSearch;
	/**
	 * True while a POI popup is open; marker taps open no new popup until popDismiss2 sets it back
	 * to false.
	 */
	private boolean isGoOut ;
	private TextView recreation;
	private TextView grogshop;
	private TextView scenery;
	private TextView cate;
	private GoToGuide only;
	private LocationMode tempMode = LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	private String city;
	/**
	 * Latest fix from MyLocationListener, or null before the first one; it is the centre of every
	 * search and circle and the start point of navigation.
	 */
	private BDLocation loca;
	private PopupWindow pWindow2;
	private Activity act;
	private CircleOptions circle;
	/**
	 * Lets Work run only on the first fix, so the PoiSearch and its listeners are created once,
	 * not every 3000 ms.
	 */
	private boolean isFirstRun = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_find_my_poi);
		
		act=this;
		isGoOut =false;
		// The listener is registered here, before setLocationOption starts the client, so the
		// first fix already reaches MyLocationListener.
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		initView();
		setLocationOption();
		only = GoToGuide.getInstance(act);
		super.onCreate(savedInstanceState);
	}

	private void initView() {
		recreation = (TextView) findViewById(R.id.find_myPoi_recreation);
		recreation.setOnClickListener(this);
		grogshop = (TextView) findViewById(R.id.find_myPoi_grogshop);
		grogshop.setOnClickListener(this);
		scenery = (TextView) findViewById(R.id.find_myPoi_scenery);
		scenery.setOnClickListener(this);
		cate = (TextView) findViewById(R.id.find_myPoi_cate);
		cate.setOnClickListener(this);

	}

	/**
	 * Needs loca to be set. It registers the result listener before calling searchNearby, so the
	 * first result is handled. Later searches from onClick reuse this PoiSearch and this listener.
	 */
	private void Work() {
		mPoiSearch = PoiSearch.newInstance();
		OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {

			@Override
			public void onGetPoiResult(PoiResult result) {
				// A null or not-found result returns early and leaves the map as it is.
				if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
					return;
				}
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					// The 3000 m radius matches the search radius, so the circle outlines the
					// searched area. onClick clears the map first, so each search shows one
					// circle.
					circle  = new CircleOptions();
					circle.center(new LatLng(loca.getLatitude(), loca.getLongitude()));
					//圆点  
					circle.fillColor(152245255);
					//设置圆的填充颜色
					circle.radius(3000);
					//设置圆的半径 
					Stroke s = new Stroke(5, 152245255);
					//设置圆弧的宽度,和颜色
					circle.stroke(s);
					circle.visible(true);
					
					circle.zIndex(1);
					if (circle != null && mBaiduMap != null) {
						mBaiduMap.addOverlay(circle);
					}
					// Kept final so the marker listener can match taps against the POIs of this
					// result.
					final List<PoiInfo> list = result.getAllPoi();
					PoiOverlay overlay = new PoiOverlay(mBaiduMap);//定义PoiOverlay，该overlay把search的结果和地图显示结合起来
					overlay.setData(result);
					overlay.addToMap();
					overlay.zoomToSpan();
					// Each successful result replaces the previous marker listener, so taps are
					// always matched against the newest list.
					mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

						@Override
						public boolean onMarkerClick(final Marker marker) {
							// Centres on the tapped marker one zoom level closer, e.g. from 15 to
							// 16.
							float zoomlevel = mBaiduMap.getMapStatus().zoom ;
							zoomlevel++;
							MapStatusUpdate builder = MapStatusUpdateFactory.newLatLngZoom(marker.getPosition(), zoomlevel);
							mBaiduMap.setMapStatus(builder);
							for(final PoiInfo info : list){
								// A POI matches only if its coordinates exactly equal the
								// marker's. Once the first match sets isGoOut, the !isGoOut test
								// also skips any later POIs in the loop.
								if(info.location.latitude == marker.getPosition().latitude && info.location.longitude == marker.getPosition().longitude && !isGoOut){
									
									isGoOut = true;
									String address = info.address;
									String city = info.city;
									String name = info.name;
									final String phone = info.phoneNum;
									View view = View.inflate(act,R.layout.popwindow_guide_poi, null);
									((TextView) view.findViewById(R.id.poi_Address)).setText(address);
									((TextView) view.findViewById(R.id.poi_City)).setText(city);
									((TextView) view.findViewById(R.id.poi_Name)).setText(name);
									((TextView) view.findViewById(R.id.poi_phoneNum)).setText(phone);
									((RelativeLayout) view.findViewById(R.id.poi_Guide)).setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											// Route runs from the current fix to the POI, and both
											// addresses go with the coordinates.
											LatLng startPoint = new LatLng(loca.getLatitude(), loca.getLongitude());
											LatLng endPoint = info.location;
											mLocation location = new mLocation(startPoint, endPoint, loca.getAddrStr(), info.address);
											only.routeplanToNavi(location);
											only.Work();
											popDismiss2();
										}
									});
									((RelativeLayout) view.findViewById(R.id.poi_CallPhone)).setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(final View v) {
											// phoneNum may hold several numbers split by commas,
											// and only the first is dialled: "111,222" becomes
											// "tel:111". ACTION_DIAL opens the dialer without
											// placing the call.
											if(phone.contains(",")){
												String tele = phone.split(",")[0];
												Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tele));
												intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												startActivity(intent);
											}else{
												Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
												intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												startActivity(intent);
											}
											popDismiss2();
										}
									});
									((RelativeLayout) view.findViewById(R.id.poi_Relat)).setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											popDismiss2();
										}
									});
									// The transparent background drawable is set together with the
									// popup window.
									pWindow2 = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
									pWindow2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
									
									// The popup is centred over the map view.
									pWindow2.showAtLocation((View) findViewById(R.id.bmapView), Gravity.CENTER, 0, 0);
									AlphaAnimation aAnimation = new AlphaAnimation(0f, 1f);
									aAnimation.setDuration(100);
									//缩放
									ScaleAnimation sAnimation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
									sAnimation.setDuration(100);
									AnimationSet set = new AnimationSet(false);
									set.addAnimation(aAnimation);
									set.addAnimation(sAnimation);
									view.startAnimation(set);
								}
							}
							
							// Returning true consumes the tap, even when no POI matched or a popup
							// was already open.
							return true;
						}
					});
				}
				// This builds "在" + each city + "," + "找到结果", keeping a comma after the last city.
				if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
					// 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
					String strInfo = "在";
					for (CityInfo cityInfo : result.getSuggestCityList()) {
						strInfo += cityInfo.city;
						strInfo += ",";
					}
					strInfo += "找到结果";
					Toast.makeText(act, strInfo, Toast.LENGTH_LONG).show();
				}
		
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
				// Any error other than NO_ERROR shows a short failure toast; a successful detail
				// result is ignored.
				if (result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(act, "检索失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		mPoiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
		mPoiSearch.searchNearby((new PoiNearbySearchOption()).keyword("美食")
				.location(new LatLng(loca.getLatitude(), loca.getLongitude())).radius(3000));
		// A tap on the blank map closes the popup; returning false leaves map POI taps unhandled
		// here.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			public boolean onMapPoiClick(MapPoi point) {
				return false;
			}

			public void onMapClick(LatLng point) {
				popDismiss2();
			}
		});
	}
	/**
	 * Resets isGoOut only when a popup was actually showing, so a later marker tap can open a new
	 * one.
	 */
	private void popDismiss2() {
		if(pWindow2 != null && pWindow2.isShowing()){
			pWindow2.dismiss();
			isGoOut = false;
		}
		
	}

	private void setLocationOption (){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);
		option.setCoorType(tempcoor);
		// Asks for a fix every 3000 ms. Address data is requested because navigation passes
		// loca.getAddrStr().
		option.setScanSpan(3000);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		//可选，默认false，设置是否当GPS有效时按照1S1次频率输出GPS结果
		option.setIgnoreKillProcess(false);
		//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，
		//设置是否在stop的时候杀死这个进程，默认杀死(建议不要杀死，也就是设置为false).
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		// Turns on the my-location layer in NORMAL mode with direction shown and a null icon, then
		// asks for a fix at once instead of waiting for the first scan.
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMyLocationConfigeration(
				new MyLocationConfiguration(
						MyLocationConfiguration.LocationMode.NORMAL,
						true,null));
		mLocationClient.requestLocation();
	}
	/**
	 * Every fix moves the location marker and replaces loca; only the first fix also calls Work.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			MyLocationData locData = new MyLocationData.Builder()
					.direction(location.getDirection())
					.accuracy(location.getRadius())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			loca = location;
			if(isFirstRun){
				Work();
				isFirstRun = false;
			}
		
		}
	}
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// mPoiSearch stays null if no fix ever arrived, since only Work creates it.
		if(mPoiSearch != null){
			mPoiSearch.destroy();
		}
		// Stops location updates first, so no callback touches the map after it is cleared and
		// destroyed.
		mLocationClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mBaiduMap.clear();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}
	/**
	 * Each category label clears the map's overlays, then searches within 3000 m of the last fix
	 * using its own trimmed text as the keyword. Results go to the listener set up in Work, which
	 * draws a new circle and markers.
	 */
	@Override
	public void onClick(View v) {
		// no location fix yet, so there is nothing to search around
		if (loca == null || mPoiSearch == null) {
			return;
		}
		String key;
		switch (v.getId()) {
		case R.id.find_myPoi_recreation:
			mBaiduMap.clear();
			key = recreation.getText().toString().trim();
			mPoiSearch.searchNearby((new PoiNearbySearchOption()).keyword(key)
					.location(new LatLng(loca.getLatitude(), loca.getLongitude())).radius(3000));
			break;
		case R.id.find_myPoi_grogshop:
			mBaiduMap.clear();
			key = grogshop.getText().toString().trim();
			mPoiSearch.searchNearby((new PoiNearbySearchOption()).keyword(key)
					.location(new LatLng(loca.getLatitude(), loca.getLongitude())).radius(3000));
			break;
		case R.id.find_myPoi_scenery:
			mBaiduMap.clear();
			key = scenery.getText().toString().trim();
			mPoiSearch.searchNearby((new PoiNearbySearchOption()).keyword(key)
					.location(new LatLng(loca.getLatitude(), loca.getLongitude())).radius(3000));
			break;
		case R.id.find_myPoi_cate:
			mBaiduMap.clear();
			key = cate.getText().toString().trim();
			mPoiSearch.searchNearby((new PoiNearbySearchOption()).keyword(key)
					.location(new LatLng(loca.getLatitude(), loca.getLongitude())).radius(3000));
			break;
		default:
			break;
		}
		
	}
}
