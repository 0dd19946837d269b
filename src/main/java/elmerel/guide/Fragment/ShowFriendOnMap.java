/*
 * Shows the user's position on a Baidu map, searches once for food places ("美食") within 3000 m of
 * the first usable fix, and marks the results with icons and a circle. onCreate registers
 * MyLocationListener, configures and starts location in setLocationOption, and sets up the POI
 * search callback and map tap handler in Work. Every fix updates the map's location layer and
 * loca; the first GPS, network or offline fix issues searchNearby, and its result callback draws
 * the overlays around loca. Tapping a marker zooms in and shows a popup kept in pWindow2, which
 * popDismiss2 closes when the map or the popup line is tapped, or the activity is destroyed.
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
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
import elmerel.guide.view.NetRoundImageView;

import java.util.List;

/**
 * 在当前位置附近检索美食POI并在地图上标注，点击标注弹出信息窗口。
 */
public class ShowFriendOnMap extends Activity {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocationClient;
	/**
	 * Together with tempcoor below, passed to the location client in setLocationOption.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	private MyLocationListener mMyLocationListener;
	/**
	 * Latest fix; the search result callback centres the circle and the map on it, and it is set
	 * before the search is issued.
	 */
	private BDLocation loca;
	private String city;

	private PoiSearch mPoiSearch;
	private CircleOptions circle;// 圆形覆盖物
	private Activity act;
	/**
	 * Fixes arrive every 3000 ms, and this flag limits the nearby search to the first successful fix.
	 */
	private boolean isFirstRun = true;
	/**
	 * The one popup this activity holds; a new marker tap replaces it after closing the old one.
	 */
	private PopupWindow pWindow2;
	private LinearLayout lina;
	private GoToGuide only;
	/**
	 * Five marker icons used in turn by result index.
	 */
	private int[] dra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_find_my_poi);
		act = ShowFriendOnMap.this;

		// The listener is registered before setLocationOption starts the client, so the first fix
		// reaches it.
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		initView();
		// Needs mBaiduMap, so it runs after the map is fetched above.
		setLocationOption();

		only = GoToGuide.getInstance(act);

		dra = new int[] { R.drawable.baidu_show1, R.drawable.baidu_show2,
				R.drawable.baidu_show3, R.drawable.baidu_show4,
				R.drawable.baidu_show5 };

		Work();

		super.onCreate(savedInstanceState);
	}

	private void initView() {
		lina = (LinearLayout) findViewById(R.id.lina);
		lina.setVisibility(View.GONE);
	}

	private void Work() {

		mPoiSearch = PoiSearch.newInstance();

		OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
			// A null result or no match returns with nothing drawn; only NO_ERROR draws overlays,
			// and AMBIGUOUS_KEYWORD shows suggested cities.
			public void onGetPoiResult(PoiResult result) {
				// 获取POI检索结果
				if (result == null
						|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
					return;
				}
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					// A new circle of 3000 m, the same radius as the search, is centred on loca
					// for each successful result.
					circle = new CircleOptions();
					LatLng point1 = new LatLng(loca.getLatitude(),
							loca.getLongitude());
					circle.center(point1);
					circle.fillColor(152245255);
					circle.radius(3000);
					circle.stroke(new Stroke(5, 152245255));
					circle.visible(true);
					circle.zIndex(1);
					if (circle != null && mBaiduMap != null) {
						mBaiduMap.addOverlay(circle);
					}

					List<PoiInfo> mList = result.getAllPoi();
					for (int x = 0; x < mList.size(); x++) {
						BitmapDescriptor mIcon1 = BitmapDescriptorFactory
								.fromResource(dra[x % dra.length]);
						MarkerOptions option = new MarkerOptions().position(
								new LatLng(mList.get(x).location.latitude,
										mList.get(x).location.longitude)).icon(
								mIcon1);
						option.zIndex(5);
						if (mBaiduMap != null) {
							mBaiduMap.addOverlay(option);
						}
					}

					MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
							new LatLng(loca.getLatitude(), loca.getLongitude()),
							17);
					mBaiduMap.setMapStatus(u);

					PoiOverlay overlay = new PoiOverlay(mBaiduMap);
					overlay.setData(result);
					overlay.addToMap();
					overlay.zoomToSpan();

					mBaiduMap
							.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

								@Override
								public boolean onMarkerClick(Marker fm) {

									// Zooms one level deeper, centred on the tapped marker; from
									// zoom 17 the map goes to 18.
									float mz = mBaiduMap.getMapStatus().zoom;
									mz = mz + 1;
									MapStatusUpdate u = MapStatusUpdateFactory
											.newLatLngZoom(
													new LatLng(fm
															.getPosition().latitude,
															fm.getPosition().longitude),
													mz);
									mBaiduMap.setMapStatus(u);

									View view = View.inflate(act,
											R.layout.popwindow_showfriend, null);

									final NetRoundImageView mImage = (NetRoundImageView) view
											.findViewById(R.id.pop_showfriend_image);
									mImage.setDefaultImageResId(R.drawable.avator_default);
									mImage.setErrorImageResId(R.drawable.avator_default);

									TextView mName = (TextView) view
											.findViewById(R.id.pop_showfriend_name);
									mName.setText("万金油");
									LinearLayout mLine = (LinearLayout) view
											.findViewById(R.id.pop_showfriend_line);

									mLine.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											ShowFriendOnMap.this.popDismiss2();
										}
									});

									// Each tap builds a new popup, after closing the one held
									// here.
									ShowFriendOnMap.this.popDismiss2();
									pWindow2 = new PopupWindow(view,
											ViewGroup.LayoutParams.WRAP_CONTENT,
											ViewGroup.LayoutParams.WRAP_CONTENT);

									pWindow2.setBackgroundDrawable(new ColorDrawable(
											0x00000000));
									// Shown centred over the map view, not at the marker.
									pWindow2.showAtLocation(
											(View) findViewById(R.id.bmapView),
											Gravity.CENTER, 0, 0);

									AlphaAnimation anim = new AlphaAnimation(
											0.0f, 1.0f);
									anim.setDuration(100);

									// Scales from half to full size in 100 ms alongside the fade,
									// pivoting on the popup's left edge at mid-height.
									ScaleAnimation anim1 = new ScaleAnimation(
											0.5f, 1f, 0.5f, 1f,
											Animation.RELATIVE_TO_SELF, 0f,
											Animation.RELATIVE_TO_SELF, 0.5f);
									anim1.setDuration(100);
									// false lets each animation keep its own interpolator.
									AnimationSet flyInFlyOut = new AnimationSet(
											false);
									flyInFlyOut.addAnimation(anim);
									flyInFlyOut.addAnimation(anim1);

									view.startAnimation(flyInFlyOut);

									// true marks the tap as handled.
									return true;
								}

							});

				}

				if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
					// Builds the suggestion text with each city followed by a comma; cities A and
					// B give "在A,B,找到结果".
					String strInfo = "在";
					for (CityInfo cityInfo : result.getSuggestCityList()) {
						strInfo += cityInfo.city;
						strInfo += ",";
					}
					strInfo += "找到结果";
					Toast.makeText(act, strInfo, Toast.LENGTH_LONG).show();
				}
			}

			public void onGetPoiDetailResult(PoiDetailResult result) {
				// Detail results are only reported when they fail.
				if (result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(act, "检索失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				// false leaves taps on map points of interest unhandled here.
				return false;
			}

			@Override
			public void onMapClick(LatLng point) {
				ShowFriendOnMap.this.popDismiss2();
			}
		});

	}

	public class MyLocationListener implements BDLocationListener {
		public void onReceiveLocation(BDLocation location) {
			// Runs on every fix, updating the location layer and loca. The search starts only
			// once, on the first successful fix.
			MyLocationData locData = new MyLocationData.Builder()
					.direction(location.getDirection())// 方向
					.accuracy(location.getRadius())// 位置精度
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			loca = location;
			// Accepts only GPS, network or offline fix types; other types update the map but do
			// not search.
			if (isFirstRun
					&& (location.getLocType() == BDLocation.TypeGpsLocation
							|| location.getLocType() == BDLocation.TypeNetWorkLocation
							|| location.getLocType() == BDLocation.TypeOffLineLocation)) {
				mPoiSearch
						.searchNearby(new PoiNearbySearchOption().keyword(
								"美食").location(
								new LatLng(loca.getLatitude(), loca
										.getLongitude())).radius(3000));
				isFirstRun = false;
			}

		}
	}

	/**
	 * Rewrites the last four characters of num's decimal text: they are read as an integer, rand
	 * is added when even or subtracted when odd, the absolute value is spliced back and the text
	 * parsed again. For num 28.123456 and rand 2, "3456" becomes 3458, giving 28.123458; rand 3
	 * gives 3453. The text must be at least four characters long and end in four digits, or
	 * substring or parsing throws.
	 */
	private double virtyalFactory(double num, int rand) {

		int sum;
		String str = String.valueOf(num).substring(
				String.valueOf(num).length() - 4,
				String.valueOf(num).length());
		if (rand % 2 == 0) {
			sum = Math.abs(Integer.valueOf(str) + rand);
		} else {
			sum = Math.abs(Integer.valueOf(str) - rand);
		}
		str = (String.valueOf(num).substring(0,
				String.valueOf(num).length() - 4))
				+ String.valueOf(sum);
		return Double.valueOf(str);
	}

	private void popDismiss2() {
		// Does nothing when no popup exists or it is already closed, so callers need no check.
		if (pWindow2 != null&&pWindow2.isShowing()) {
			pWindow2.dismiss();
		}
	}

	private void setLocationOption() {

		LocationClientOption option = new LocationClientOption();// 存放配置定位SDK的各种参数的类
		option.setLocationMode(tempMode);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType(tempcoor);// 可选，默认gcj02，设置返回的定位结果坐标系
		option.setScanSpan(3000);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
		option.setOpenGps(true);// 可选，默认false,设置是否使用gps
		option.setLocationNotify(true); // 可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
		option.setIgnoreKillProcess(false);// 可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
		// The options take effect by being set before start(); the 3000 ms scan span makes fixes
		// repeat after the first.
		mLocationClient.setLocOption(option);

		mLocationClient.start(); // 开始定位
		mBaiduMap.setMyLocationEnabled(true);
		// 设置定位图层配置信息，只有先允许定位图层后设置定位图层配置信息才会生效，参见 setMyLocationEnabled(boolean)
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, null));
		// 调用此方法来定位当前用户，定位结果在定位监听函数中传出
		mLocationClient.requestLocation();

	}

	@Override
	protected void onResume() {
		// The map view follows the activity's resume and pause.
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
		// Teardown closes the popup and ends the search and location client before the map is
		// cleared and destroyed; mMapView is nulled last.
		popDismiss2();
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

}
