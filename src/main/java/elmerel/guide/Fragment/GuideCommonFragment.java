/*
 * Shows places of one category near the user as markers on a Baidu map, and fills a popup for the
 * marker the user taps. onCreate picks the marker icon pair from the "category" argument. When the
 * fragment first becomes visible it frames the map on the area named in the activity and starts
 * location updates. The first location fix triggers an HTTP request. Its JSON reply becomes a
 * NearBean list, which mHandler hands to addOverlay on the main thread. Marker clicks keep the
 * chosen NearBean in view tags, and the navigation and detail clicks read it from there; mLocation
 * is shared between the location callback, fetching and navigation.
 */
package elmerel.guide.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.navisdk.adapter.base.BaiduNaviSDKProxy;
import com.baidu.vi.VDeviceAPI;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.R;
import elmerel.guide.TheTabActivity;
import elmerel.guide.WisdomApplication;
import elmerel.guide.homepage.SiteDetailActivity;
import elmerel.guide.model.NearBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用导览界面，可以指定查询类型
 *
 */
public class GuideCommonFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Taken from the application in onFirstUserVisible and null before that, which is why the
	 * other lifecycle methods check it for null.
	 */
	private LocationService locationService;

	/**
	 * Message codes for mHandler; on success the parsed list travels in Message.obj.
	 */
	private static final int MSG_GET_DATA_SUCCESS = 1;
	private static final int MSG_GET_DATA_FAILED = 2; // 获取数据失败
	private static final int MSG_GET_DATA_EMPTY = 3; // 数据为空
	
	private LinearLayout ll_home_find,complain,didi_focus,ll_guide_popup,ll_popup_info;
	
	private TheTabActivity mActivity;

	// 地图相关
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	private BDLocation mLocation;

	/**
	 * Sent as a query parameter and used to choose the icons; mChildCategory is never changed
	 * here, so it is always sent as 0.
	 */
	private int mCategory = 0;
	private int mChildCategory = 0;
	/**
	 * normal_mStart is the icon for unselected markers and normal_mEnd for the one selected
	 * marker; both stay null when there are no arguments or the category is outside 0 to 13.
	 */
	private BitmapDescriptor normal_mStart = null;
	private BitmapDescriptor normal_mEnd = null;
	
	private boolean isFirstLoc = true;// 为false时，下一次定位回调会把地图移到当前位置
	private BDLocation mAreaLocation;

	private NetworkImageView thumbnail;
	private TextView common_name, common_intro, common_distance, unit, showNavigation;
	
	/**
	 * Holds every marker that addOverlay creates, so resetAllOverlay can walk them and restore the
	 * unselected icon.
	 */
	private List<Overlay> mNearOverlayList = new ArrayList<Overlay>();
	private GoToGuide only;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be a TheTabActivity; any other host throws
		// ClassCastException here.
		mActivity = (TheTabActivity) getActivity();

		// Without the key, Bundle.getInt returns 0, and categories 0 and 1 share the same spot
		// icons.
		if (null != getArguments()) {
			mCategory = getArguments().getInt("category");
			if(mCategory == 0){
				normal_mStart = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_spot_3);
				normal_mEnd = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_spot_4);
			}else if(mCategory == 1){
				normal_mStart = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_spot_3);
				normal_mEnd = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_spot_4);
			}else if(mCategory == 2){
				normal_mStart = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_hotel_3);
				normal_mEnd = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_hotel_4);
			}else if(mCategory == 3){
				normal_mStart = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_foot_3);
				normal_mEnd = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_foot_4);
			}else if(mCategory == 4){
				normal_mStart = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_play_3);
				normal_mEnd = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_play_4);
			}else if(mCategory == 5){
				normal_mStart = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_shopping_3);
				normal_mEnd = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_shopping_4);
			}else if(mCategory == 6){
				normal_mStart = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_wc_3);
				normal_mEnd = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_wc_4);
			}else if(mCategory == 7){
				normal_mStart = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_park_3);
				normal_mEnd = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_park_4);
			}else if(mCategory == 8){
				normal_mStart = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_help_3);
				normal_mEnd = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_help_4);
			}else if(mCategory == 9){
				normal_mStart = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_gas_station_3);
				normal_mEnd = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_gas_station_4);
			}else if(mCategory == 10){
				normal_mStart = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_station_3);
				normal_mEnd = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_station_4);
			}else if(mCategory == 11){
				normal_mStart = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_bank_3);
				normal_mEnd = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_bank_4);
			}else if(mCategory == 12){
				normal_mStart = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pharmacy_3);
				normal_mEnd = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pharmacy_4);
			}else if(mCategory == 13){
				normal_mStart = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_shot_3);
				normal_mEnd = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_shot_4);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_common_guide, container,false);
		
		initView(view);
		// Runs after onCreate has set mActivity, which it needs for the map UI settings call.
		initBaiduMap(view);
		return view;
	}

	private void initView(View view) {
		ll_home_find = (LinearLayout) view.findViewById(R.id.ll_home_find);
		ll_home_find.setOnClickListener(this);
		// Hidden on this screen, although it still gets the click listener.
		ll_home_find.setVisibility(View.GONE);
		
		didi_focus = (LinearLayout) view.findViewById(R.id.didi_focus);
		didi_focus.setOnClickListener(this);
		
		// 标注点信息弹窗
		ll_guide_popup = (LinearLayout) view.findViewById(R.id.ll_guide_popup);
		
		//投诉
		complain = (LinearLayout) view.findViewById(R.id.complain);
		complain.setOnClickListener(this);
		thumbnail = (NetworkImageView) view.findViewById(R.id.thumbnail);//相片
		common_name = (TextView) view.findViewById(R.id.common_name);//名字
		common_intro = (TextView) view.findViewById(R.id.common_intro);//简介
		common_distance = (TextView) view.findViewById(R.id.common_distance);//距离
		unit = (TextView) view.findViewById(R.id.unit);//距离单位
		showNavigation = (TextView) view.findViewById(R.id.showNavigation);//导航
		showNavigation.setOnClickListener(this);
		ll_popup_info = (LinearLayout) view.findViewById(R.id.ll_popup_info);//详情
		ll_popup_info.setOnClickListener(this);
	}

	private void initBaiduMap(View view) {
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mActivity.MapUiSettings(mBaiduMap, mMapView);
		mAreaLocation = new BDLocation();
	}

	@Override
	public void onFirstUserVisible() {
		// The map is framed on the selected area first; the listener is registered before start()
		// so the first fix reaches mListener, and only is needed later for navigation.
		synchroMap();
		locationService = ((WisdomApplication) mActivity.getApplication()).locationService;
		locationService.registerListener(mListener);
		locationService.setLocationOption(locationService.getOption());
		locationService.start();
		only = GoToGuide.getInstance(mActivity);
	}

	private void synchroMap() {
		// Reads the area name from a TextView in the activity layout, so that view must exist
		// there.
		TextView tv_choice_area = (TextView) mActivity.findViewById(R.id.tv_choice_area);
		String areaName = tv_choice_area.getText().toString();
		getDataByArea(areaName);
	}

	@Override
	public void onUserVisible() {
		// Each time the fragment is shown again, it resumes the map and re-registers for fixes,
		// restarting location only if none has arrived yet. It then refreshes the places using the
		// last fix.
		if (null != mBaiduMap)
			mBaiduMap.setMyLocationEnabled(false);
		if (null != mMapView)
			mMapView.onResume();

		synchroMap();

		if (null != locationService) {
			locationService.registerListener(mListener);// 注册监听
			if (mLocation == null)
				locationService.start();
		}

		try {
			// With mLocation still null, getLongitude throws and the catch below swallows it; the
			// first fix in mListener then fetches instead. Example query for category 3 at
			// longitude 120.1, latitude 30.2:
			// category=3&childCategory=0&geohashLen=1&longitude=120.1&latitude=30.2.
			getData("http://api.example:8000/app/api/place/newlist.jhtml?category="+ this.mCategory +"&childCategory="+ mChildCategory +"&geohashLen=1&longitude="
					+ mLocation.getLongitude() + "&latitude=" + mLocation.getLatitude());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUserInvisible() {
		// 隐藏到后台，不再接收定位消息
		if (null != mBaiduMap)
			mBaiduMap.setMyLocationEnabled(false);
		
		// Stops fixes while hidden; onUserVisible registers the listener again.
		if (null != locationService) {
			locationService.unregisterListener(mListener); // 注销掉监听
			locationService.stop(); // 停止定位服务
		}

	}

	@Override
	public void onFirstUserInvisible() {

	}

	@Override
	public void onAreaSelect(String areaName) {
		// Frames the new area, closes the chooser, and clears any selection, because the
		// highlighted marker and its popup belong to the previous view.
		getDataByArea(areaName);
		mActivity.closeAreaChoice();
		resetAllOverlay();
		ll_guide_popup.setVisibility(View.GONE);
	}

	private void getDataByArea(String areaName) {
		DistrictSearch mDistrictSearch = com.baidu.mapapi.search.district.DistrictSearch.newInstance();
		DistrictSearchOption mDistrictSearchOption = new DistrictSearchOption();
		mDistrictSearchOption.cityName(areaName);
		mDistrictSearch.searchDistrict(mDistrictSearchOption);
		// 关联监听
		mDistrictSearch.setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {
					@Override
					public void onGetDistrictResult(DistrictResult result) {
						// 获取行政区域边界坐标点
						if (result.error == SearchResult.ERRORNO.NO_ERROR) {
							List<List<LatLng>> polyLines = result.getPolylines();
							if (polyLines == null) {
								return;
							}
							LatLngBounds.Builder builder = new LatLngBounds.Builder();
							for (List<LatLng> polyline : polyLines) {
								for (LatLng latLng : polyline) {
									builder.include(latLng);
								}
							}
							MapStatusUpdate mapStatusUpdate = null;
							// If building the bounds or applying them throws, the error is printed
							// and the map stays where it was.
							try {
								mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build());
								mBaiduMap.setMapStatus(mapStatusUpdate);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	@Override
	public void onDestroy() {
		// Shuts down the navigation SDK if it was started and stops location, then releases the
		// map. Nulling mMapView makes mListener drop any fix that arrives later.
		VDeviceAPI.unsetNetworkChangedCallback();
		if (BaiduNaviSDKProxy.isNaviInited()) {
			BaiduNaviSDKProxy.uninit();
		}

		if (null != locationService) {
			locationService.unregisterListener(mListener); // 注销掉监听
			locationService.stop(); // 停止定位服务
		}

		// 退出时销毁定位
		mBaiduMap.setMyLocationEnabled(false);
		mBaiduMap.clear();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	
	/**
	 * Sets every Marker in the list back to normal_mStart; overlays that are not Markers are
	 * skipped.
	 */
	private void resetAllOverlay() {
		Marker mMarker;
		for (Overlay overlay : mNearOverlayList) {
			if (overlay instanceof Marker) {
				mMarker = (Marker) overlay;
				mMarker.setIcon(normal_mStart);
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	private void addOverlay(List<NearBean> beans) {
		LatLng mLatLng;
		OverlayOptions options;
		// Removes every overlay on the map before the new set is drawn.
		this.mBaiduMap.clear();
		for (NearBean bean : beans) {
			mLatLng = new LatLng(bean.getLatitude(), bean.getLongitude());
			Bundle b = new Bundle();
			// Storing the bean in the marker's extraInfo lets onMarkerClick get it back; this
			// needs NearBean to be Serializable.
			b.putSerializable("extraInfo", bean);
			options = new MarkerOptions().position(mLatLng).extraInfo(b).icon(normal_mStart).zIndex(9);
			// 在地图上添加Marker，并显示
			mNearOverlayList.add(mBaiduMap.addOverlay(options));
		}
		
		// A tap on empty map deselects: icons are restored and the popup is hidden.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
			@Override
			public void onMapClick(LatLng latLng) {
				resetAllOverlay();
				ll_guide_popup.setVisibility(View.GONE);
			}
		});

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker mMarker) {
				// Returning true consumes the click, so hidden markers and markers without a bean
				// are ignored rather than handled by the map.
				if(!mMarker.isVisible()) return true;
				if(mMarker.getExtraInfo() == null) return true;
				resetAllOverlay();
				ll_guide_popup.setVisibility(View.VISIBLE);
				// The reset runs first and the new icon is set after it, so only the tapped marker
				// shows normal_mEnd.
				mMarker.setIcon(normal_mEnd);
				NearBean mNear = (NearBean) mMarker.getExtraInfo().getSerializable("extraInfo");
				thumbnail.setImageUrl(mNear.getImage(), ImageCacheManager.getInstance().getImageLoader());
				common_name.setText(mNear.getName());
				common_intro.setText(mNear.getDescription());
				common_distance.setText(mNear.getDistance());
				unit.setText(mNear.getUnit());
				// The bean is kept as a tag so the navigation and detail clicks in onClick know
				// which place was chosen.
				showNavigation.setTag(mNear);
				ll_popup_info.setTag(mNear);
				return true;
			}
		});
	}

	/**
	 * 实现实位回调监听
	 */
	private BDLocationListener mListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			if (location == null || mMapView == null) {
				return;
			}
			Log.d("BDLocation", "GuideCommonFragment onReceiveLocation ");
			// Only the first fix fetches places here; later refreshes come from onUserVisible
			// using the saved fix.
			if (mLocation == null) {
				getData("http://api.example:8000/app/api/place/newlist.jhtml?category="+ mCategory +"&childCategory="+ mChildCategory +"&geohashLen=1&longitude="+ location.getLongitude() +"&latitude="+ location.getLatitude());
			}

			// Saved on every fix; navigation uses it as the start point and address.
			mLocation = location;

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// The camera moves to the fix at zoom 17 only after setMapViewCenter has set the flag
			// to false, and the flag is set back so later fixes leave the camera alone.
			if (!isFirstLoc) {
				isFirstLoc = true;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(ll,17);
				mBaiduMap.animateMapStatus(mapStatusUpdate);
			}
			// Location stops after each fix. setMapViewCenter, the navigation click and
			// onUserVisible start it again when they need a new one.
			locationService.stop();
		}
	};

	/**
	 * Turns on the my-location layer, arms the recenter flag and asks for a fix; the animation
	 * happens in mListener. locationService must already be set by onFirstUserVisible.
	 */
	public void setMapViewCenter() {
		Toast.makeText(mActivity, "正在定位", Toast.LENGTH_SHORT).show();
		LogUtil.e("location="+mLocation);
		mBaiduMap.setMyLocationEnabled(true);
		isFirstLoc = false;
		locationService.start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.MyReturn:
			mActivity.finish();
			break;
		case R.id.book_consult:
			// The dialer opens only when a bean is attached and has a non-empty phone.
			if(v.getTag()!=null && ((NearBean)v.getTag()).getPhone()!=null && ((NearBean)v.getTag()).getPhone().length()>0){
				Uri uri = Uri.parse("tel:"+ ((NearBean)v.getTag()).getPhone());
				startActivity(new Intent(Intent.ACTION_DIAL, uri));
			}
			break;
		case R.id.didi_focus:
			setMapViewCenter();
			break;
		case R.id.showNavigation://导航
			try {
				// With no fix yet, the user is told so and location restarts; they must tap again
				// once a fix arrives.
				if(mLocation == null){
					Toast.makeText(mActivity.getApplicationContext(), "获取当前位置失败,请稍后再试!", Toast.LENGTH_SHORT).show();
					locationService.start();
					return;
				}else{
					Toast.makeText(mActivity.getApplicationContext(), "正在启动导航地图,请稍后!", Toast.LENGTH_SHORT).show();
				}
				LatLng startLatLng = new LatLng(mLocation.getLatitude(), this.mLocation.getLongitude());
				// The destination comes from the bean that onMarkerClick put in the tag; a null
				// tag throws, and the catch below swallows it.
				LatLng endLatLng = new LatLng(((NearBean)v.getTag()).getLatitude(), ((NearBean)v.getTag()).getLongitude());
				// Bundles the start point, destination, current address string and the place's
				// address for only.routeplanToNavi.
				mLocation mgLocation = new mLocation(startLatLng, endLatLng,mLocation.getAddrStr(), ((NearBean)v.getTag()).getAddress());
				only.routeplanToNavi(mgLocation);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ll_popup_info: //详情
			// The tag is still null until a marker has been tapped, and then the click does
			// nothing.
			NearBean mtag = (NearBean) ll_popup_info.getTag();
			if(mtag == null){
				return;
			}
			Intent iSite = new Intent(mActivity, SiteDetailActivity.class);
			// SiteDetailActivity gets the whole bean under the key "bean".
			iSite.putExtra("bean", mtag);
			startActivity(iSite);
			
			break;
		default:
			break;
		}
	}
	
	// 获取数据信息
	@SuppressWarnings("serial")
	private void getData(final String url) {
		// The thread only builds and queues the request; Volley runs it on its own queue and
		// delivers the callbacks itself.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 设置请求的路径
                StringRequest mStringRequest = new StringRequest(Request.Method.GET,
                		url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                            	List<NearBean> result = null;
                            	Gson gson = new Gson();
                            	try {
                            		// Gson reads a JSON array into a NearBean list; malformed JSON
                            		// or any other exception is printed and leaves result null.
                            		result = gson.fromJson(response.toString(),new TypeToken<ArrayList<NearBean>>() {}.getType());
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}finally{
									// A null or empty result posts MSG_GET_DATA_EMPTY and returns
									// before the success message, so markers from any earlier load
									// stay on the map.
									if (null == result || result.size() == 0) {
										mHandler.sendEmptyMessage(MSG_GET_DATA_EMPTY);
									}
								}
								if (null == result || result.size() == 0) {
									return;
								}
								
								Message msg2 = mHandler.obtainMessage(MSG_GET_DATA_SUCCESS,result);
								mHandler.sendMessage(msg2);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            	mHandler.sendEmptyMessage(MSG_GET_DATA_FAILED);
                            }
                        });
                // 5000 ms timeout with one retry; a backoff multiplier of 1.0 makes the retry wait
                // 5000 + 5000 × 1.0 = 10000 ms.
                mStringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
                // Uses the queue shared through RequestManager.
                RequestManager.getRequestQueue().add(mStringRequest);
			}
		}).start();

	}
	// Handler更新UI
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_GET_DATA_SUCCESS:
				// Skips drawing when the activity is already finishing.
				if (mActivity.isFinishing()) {
					return;
				}
				List<NearBean> beans = (List<NearBean>) msg.obj;
				addOverlay(beans);

				break;
			case MSG_GET_DATA_FAILED:
				// Network errors and Volley timeouts end here as a short toast; the map keeps what
				// it had.
				Toast.makeText(mActivity.getApplicationContext(), "获取周边信息失败,请稍后再试!", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

}
