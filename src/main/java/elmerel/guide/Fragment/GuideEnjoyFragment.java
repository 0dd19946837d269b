/*
 * Shows leisure and entertainment places on a Baidu map, with a popup for the place the user taps.
 * When the fragment is first shown, the map jumps to the area named in the activity's area chooser
 * and the shared location service starts. The first location fix triggers getData, whose Volley
 * response is parsed with Gson and passed through mHandler to addOverlay as markers. Tapping a
 * marker fills the popup and stores the place in nearBean, which the navigation and call buttons
 * then read. Area selection, tags and buttons move the camera or open other activities, and
 * onDestroy stops location and releases the map.
 */
package elmerel.guide.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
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
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.navisdk.adapter.base.BaiduNaviSDKProxy;
import com.baidu.vi.VDeviceAPI;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.R;
import elmerel.guide.TheTabActivity;
import elmerel.guide.WisdomApplication;
import elmerel.guide.book.BookingEnjoyActivity;
import elmerel.guide.book.EnjoyDetailActivity;
import elmerel.guide.find.Find_newActivity;
import elmerel.guide.model.NearBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.PositionUtil;
import elmerel.guide.widget.TagViewGroup.TagContainerLayout;
import elmerel.guide.widget.TagViewGroup.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 导览的休闲娱乐模块
 * 
 */
public class GuideEnjoyFragment extends BaseFragment implements View.OnClickListener {

	private GoToGuide only;

	/**
	 * Sent as the category query parameter in getData; read from the "category" argument in
	 * onCreate and left at 0 when there are no arguments.
	 */
	private int category;

	private int childCategory = 0; // 子类,取所点标签的序号

	private boolean mFlag = false;

	private TheTabActivity act;

	private MapView mMapView;

	private BaiduMap mBaiduMap;

	private Marker mMarker;

	private BDLocation mloca; // 定位信息

	private RadioButton radio_btn_1;

	private TagContainerLayout mTagContainer;

	private RadioButton radio_btn_2;

	private RelativeLayout rl_enjoy_popup;

	private LinearLayout tab_content_2;

	private LinearLayout tab_content_1;

	private TextView tv_booking;

	private TextView showNavigation;

	/**
	 * Place from the most recently tapped marker; null until a marker is tapped, and while it is
	 * null the navigation and call buttons do nothing.
	 */
	private NearBean nearBean = null;

	/**
	 * Every marker added by addOverlay, kept so resetAllOverlay can restore their normal icon and
	 * zoomToSpan can fit them all.
	 */
	private List<Overlay> mNearOverlayList = new ArrayList<Overlay>();

	private NetworkImageView thumbnail;

	private TextView spot_name;

	private TextView spot_intro;

	private TextView spot_score;

	private TextView spot_price;

	private TextView unit;

	private TextView spot_distance;

	private LinearLayout ll_thumbnail;

	private LinearLayout ll_home_find;

	private LinearLayout didi_focus;

	private TextView tv_advice; // 请求导览

	private LocationService locationService;

	/**
	 * Latest fix from the location listener; null until the first fix arrives, and the listener
	 * uses that null to call getData only once.
	 */
	private BDLocation mLocation;

	private static final int MSG_GET_DATA_SUCCESS = 1;

	private static final int MSG_GET_DATA_FAILED = 2;

	private static final int MSG_GET_DATA_EMPTY = 3;

	/**
	 * Holds the point of the selected area; it is created in initBaiduMap, so getDataByArea can
	 * run only after onCreateView.
	 */
	private BDLocation mAreaLocation;

	/**
	 * Starts true, so ordinary fixes do not move the camera; setMapViewCenter sets it false, and
	 * the next fix then animates to the user and sets it back to true.
	 */
	private boolean isFirstLoc = true;

	/**
	 * Carries results from the Volley callbacks to addOverlay; MSG_GET_DATA_EMPTY reaches the
	 * default branch and shows nothing.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_GET_DATA_SUCCESS:
				// The activity may be closing by the time the response arrives, so no markers are
				// added then.
				if (act.isFinishing())
					return;
				addOverlay((ArrayList<NearBean>) msg.obj);
				break;
			case MSG_GET_DATA_FAILED:
				Toast.makeText(act.getApplicationContext(), "获取周边信息失败,请稍后再试!", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	private String Tag = getClass().getSimpleName();

	private BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location != null && mMapView != null) {
				Log.d("BDLocation", "GuideEnjoyFragment onReceiveLocation ");
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				// Runs only after setMapViewCenter has cleared the flag: it centers on this fix
				// once at zoom 17 and then restores the flag.
				if (!isFirstLoc) {
					isFirstLoc = true;
					LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 17.0f);
					mBaiduMap.animateMapStatus(u);
				}
				// Nearby places are fetched only for the very first fix; later fixes only update
				// mLocation.
				if (mLocation == null) {
					getData(location);
				}
				mLocation = location;
				// Each fix stops the service, so it runs only until one location arrives;
				// setMapViewCenter and the navigation click start it again.
				locationService.stop();
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a TheTabActivity, because its area chooser, map settings and
		// closeAreaChoice are used later.
		act = (TheTabActivity) getActivity();
		if (getArguments() != null) {
			category = getArguments().getInt("category");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_guide_enjoy, container, false);
		initView(v);
		initBaiduMap(v);
		return v;
	}

	private void initView(View v) {
		ll_home_find = (LinearLayout) v.findViewById(R.id.ll_home_find);
		ll_home_find.setOnClickListener(this);
		didi_focus = (LinearLayout) v.findViewById(R.id.didi_focus);
		didi_focus.setOnClickListener(this);
		rl_enjoy_popup = (RelativeLayout) v.findViewById(R.id.rl_enjoy_popup);
		ll_thumbnail = (LinearLayout) v.findViewById(R.id.ll_thumbnail);
		ll_thumbnail.setOnClickListener(this);
		tab_content_1 = (LinearLayout) v.findViewById(R.id.tab_content_1);
		tab_content_2 = (LinearLayout) v.findViewById(R.id.tab_content_2);
		radio_btn_1 = (RadioButton) v.findViewById(R.id.radio_btn_1);
		radio_btn_1.setOnClickListener(this);
		radio_btn_1.setText("休闲娱乐");
		radio_btn_2 = (RadioButton) v.findViewById(R.id.radio_btn_2);
		radio_btn_2.setOnClickListener(this);
		mTagContainer = (TagContainerLayout) v.findViewById(R.id.tag_container);
		// Tag positions start at 0, so tapping 夜生活 gives position 4, which is sent as the Category
		// extra.
		mTagContainer.setTags("全部", "演出票务", "休闲/疗养", "特色体验", "夜生活", "健身运动", "聚会活动", "其他");
		mTagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {

			@Override
			public void onTagClick(int position, String text) {
				childCategory = position;
				Intent intent = new Intent(act, BookingEnjoyActivity.class);
				intent.putExtra("Category", childCategory);
				startActivity(intent);
			}

			@Override
			public void onTagLongClick(int position, String text) {

			}

		});

		thumbnail = (NetworkImageView) v.findViewById(R.id.thumbnail);

		spot_name = (TextView) v.findViewById(R.id.spot_name);
		spot_score = (TextView) v.findViewById(R.id.spot_score);
		spot_intro = (TextView) v.findViewById(R.id.spot_intro);
		spot_price = (TextView) v.findViewById(R.id.spot_price);
		spot_distance = (TextView) v.findViewById(R.id.spot_distance);
		unit = (TextView) v.findViewById(R.id.unit);
		tv_booking = (TextView) v.findViewById(R.id.tv_booking);
		tv_booking.setOnClickListener(this);
		tv_advice = (TextView) v.findViewById(R.id.tv_advice);
		tv_advice.setOnClickListener(this);

		showNavigation = (TextView) v.findViewById(R.id.showNavigation);
		showNavigation.setOnClickListener(this);
	}

	private void initBaiduMap(View v) {
		mMapView = (MapView) v.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		act.MapUiSettings(mBaiduMap, mMapView);

		mAreaLocation = new BDLocation();
	}

	@Override
	public void onFirstUserVisible() {
		// Reads the area name directly from the activity's chooser view, so that view must exist
		// in the activity layout.
		String areaName = ((TextView) act.findViewById(R.id.tv_choice_area)).getText()
				.toString();
		getDataByArea(areaName);
		locationService = ((WisdomApplication) act.getApplication()).locationService;
		// 注册监听
		locationService.registerListener(mListener);
		locationService.setLocationOption(locationService.getOption());
		locationService.start();
		// only is set here and nowhere else. Route planning in onClick needs the fragment to have been shown
		// once.
		only = GoToGuide.getInstance(act);
	}

	@Override
	public void onUserVisible() {
		// Becoming visible again only switches the location layer off, resumes the map and
		// re-registers the listener; the service is not restarted here.
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);
		}
		if (mMapView != null) {
			mMapView.onResume();
		}
		if (locationService != null) {
			locationService.registerListener(mListener);
		}
	}

	@Override
	public void onUserInvisible() {
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);
		}
		if (locationService != null) {
			// Location stops while the fragment is hidden, so no fix reaches the map of an
			// invisible fragment.
			locationService.unregisterListener(mListener);
			locationService.stop();
		}
	}

	@Override
	public void onAreaSelect(String area) { // 选中了区域
		getDataByArea(area);
		act.closeAreaChoice(); // 关闭区域选择
		// After the area changes, clears any highlighted marker and returns the popup to the
		// single-tab list view.
		resetAllOverlay();
		showPopupTab1();
	}

	private void getDataByArea(String area) {
		// 跳到指定区域
		LatLng latLng = PositionUtil.chooseAreaPo(area);
		mAreaLocation.setLatitude(latLng.latitude);
		mAreaLocation.setLongitude(latLng.longitude);
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(latLng, 17.0f);
		mBaiduMap.setMapStatus(msu);
	}

	@Override
	public void onFirstUserInvisible() {

	}

	@Override
	public void onDestroy() {
		// 退出时销毁定位
		VDeviceAPI.unsetNetworkChangedCallback();
		// The navigation SDK is torn down only if it was initialised.
		if (BaiduNaviSDKProxy.isNaviInited()) {
			BaiduNaviSDKProxy.uninit();
		}
		if (locationService != null) {
			locationService.unregisterListener(mListener); // 注销掉监听
			locationService.stop(); // 停止定位服务
		}
		// The listener is unregistered before the map is cleared, and mMapView is then nulled so
		// the listener's null check skips any late fix.
		mBaiduMap.setMyLocationEnabled(false);
		mBaiduMap.clear();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	private void resetAllOverlay() {
		// Only Marker overlays have icons, so other overlay types are left unchanged.
		for (Overlay o : mNearOverlayList) {
			if (o instanceof Marker) {
				((Marker) o).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_play_3));
			}
		}
	}

	/**
	 * List mode: only the first tab button is shown, with the icon_tab_4 background, and any
	 * highlighted marker is reset.
	 */
	private void showPopupTab1() {
		radio_btn_1.setChecked(true);
		radio_btn_2.setChecked(false);
		radio_btn_1.setVisibility(View.VISIBLE);
		radio_btn_2.setVisibility(View.INVISIBLE);
		tab_content_1.setBackgroundResource(R.drawable.icon_tab_4);
		tab_content_1.setVisibility(View.VISIBLE);
		tab_content_2.setVisibility(View.GONE);
		resetAllOverlay();
	}

	/**
	 * Detail mode, used after a marker tap: both tab buttons are visible, the second is selected
	 * and its content is shown.
	 */
	private void showPopupTab2AndTab1() {
		rl_enjoy_popup.setVisibility(View.VISIBLE);
		radio_btn_1.setChecked(false);
		radio_btn_2.setChecked(true);
		radio_btn_1.setVisibility(View.VISIBLE);
		radio_btn_2.setVisibility(View.VISIBLE);
		tab_content_1.setVisibility(View.GONE);
		tab_content_2.setVisibility(View.VISIBLE);
	}

	/**
	 * Both buttons stay visible, but the first tab is selected and uses the icon_tab_1 background
	 * instead of icon_tab_4.
	 */
	private void showPopupTab1AndTab2() {
		rl_enjoy_popup.setVisibility(View.VISIBLE);
		radio_btn_1.setChecked(true);
		radio_btn_2.setChecked(false);
		radio_btn_1.setVisibility(View.VISIBLE);
		radio_btn_2.setVisibility(View.VISIBLE);
		tab_content_1.setBackgroundResource(R.drawable.icon_tab_1);
		tab_content_1.setVisibility(View.VISIBLE);
		tab_content_2.setVisibility(View.GONE);
	}

	private void addOverlay(ArrayList<NearBean> list) {
		// 在地图上标出覆盖物
		for (NearBean item : list) {
			// 定义Maker坐标点
			LatLng point = new LatLng(item.getLongitude(), item.getLatitude());
			// The point is built from getLongitude and then getLatitude, the same order onClick
			// uses for the navigation destination. The whole bean goes into the marker's bundle
			// under "extraInfo" so the click listener can read it back.
			Bundle bundle = new Bundle();
			bundle.putSerializable("extraInfo", item);
			// 定义覆盖物
			MarkerOptions option = new MarkerOptions().position(point).extraInfo(bundle)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_play_3))
					.zIndex(5);
			// 添加到地图上
			Overlay o = mBaiduMap.addOverlay(option);
			// Markers accumulate across calls; nothing here removes earlier ones from the map or
			// the list.
			mNearOverlayList.add(o);
		}
		// 地图平移至第一个点
		if (list != null && list.size() != 0) {
			// The local names are crossed, so the target LatLng equals the first marker's
			// position; the camera animates there at zoom 12.
			double longitude = list.get(0).getLatitude();
			double latitude = list.get(0).getLongitude();
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 12);
			mBaiduMap.animateMapStatus(u);
		}

		// Tapping empty map returns the popup to list mode; POI taps are not consumed.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				showPopupTab1();
			}

		});

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			// 地图上标记点的点击事件
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Hidden markers and markers without a bundle consume the tap without changing the
				// popup.
				if (!marker.isVisible()) {
					return true;
				}
				if (marker.getExtraInfo() == null) {
					return true;
				}
				// After the reset, only the tapped marker keeps the highlighted icon_map_play_4
				// icon.
				resetAllOverlay();
				marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_play_4));
				showPopupTab2AndTab1();
				NearBean nb = (NearBean) marker.getExtraInfo().getSerializable("extraInfo");
				nearBean = nb;
				thumbnail.setImageUrl(nb.getImage(), ImageCacheManager.getInstance().getImageLoader());
				spot_name.setText(nb.getName());
				String des = nb.getDescription();
				if (des != null && !TextUtils.isEmpty(des)) {
					spot_intro.setText(Html.fromHtml(des));
				} else {
					spot_intro.setText("暂无介绍");
				}
				spot_score.setText(nb.getScoreCount() + "分");
				// Two decimals are always shown, so a price of 12.5 appears as 12.50.
				spot_price.setText(String.format("%.2f", nb.getPrice()));
				spot_distance.setText(nb.getDistance());
				unit.setText(nb.getUnit());
				// The id is stored on both views, and onClick sends it on as the int "id" extra that
				// EnjoyDetailActivity reads.
				tv_booking.setTag(nb.getId());
				ll_thumbnail.setTag(nb.getId());
				return true;
			}
		});

	}

	/**
	 * Fits the camera to all stored markers; it does nothing before the map exists or when the
	 * list is empty.
	 */
	private void zoomToSpan() {
		if (mBaiduMap == null) {
			return;
		}
		if (mNearOverlayList.size() > 0) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (Overlay p : mNearOverlayList) {
				if (p instanceof Marker) {
					builder.include(((Marker) p).getPosition());
				}
			}
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
		}
	}

	public void setMapViewCenter() {
		LogUtil.e("location=" + mLocation);
		// A non-null mLocation means the listener has run, so onFirstUserVisible has already set
		// locationService.
		if (mLocation == null) {
			Toast.makeText(act, "获取当前位置失败", Toast.LENGTH_SHORT).show();
			return;
		}
		mBaiduMap.setMyLocationEnabled(true);
		isFirstLoc = false;
		// Restarts location so that the next fix, arriving while isFirstLoc is false, recenters
		// the map.
		locationService.start();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.MyReturn:
			act.finish();
			break;
		case R.id.didi_focus:
			setMapViewCenter();
			break;
		case R.id.iv_details_spot_1:
			childCategory = 8;
			getData(mLocation);
			break;
		case R.id.ll_home_find:
			Intent intent = new Intent(act, Find_newActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_thumbnail: // 查看详情
			Intent i = new Intent(act, EnjoyDetailActivity.class);
			i.putExtra("id", (Integer) arg0.getTag());
			startActivity(i);
			break;
		case R.id.radio_btn_1:
			showPopupTab1AndTab2();
			break;
		case R.id.radio_btn_2:
			showPopupTab2AndTab1();
			break;
		case R.id.showNavigation: // 路线规划
			// Without a fix, the service is restarted so that a later tap can succeed.
			if (mLocation == null) {
				Toast.makeText(act.getApplicationContext(), "获取当前位置失败,请稍后再试!", Toast.LENGTH_SHORT).show();
				locationService.start();
				break;
			}
			if (nearBean != null) {
				LatLng mLocal = new LatLng(mLocation.getLatitude(), mLocation.getLongitude()); // 开始
				LatLng mTomongolia = new LatLng(nearBean.getLongitude(), nearBean.getLatitude()); // 结束
				// Bundles the start point, the destination and both address strings into the
				// object passed to the route planner.
				mLocation l = new mLocation(mLocal, mTomongolia, mLocation.getAddrStr(), nearBean.getAddress());
				only.routeplanToNavi(l);
			}
			break;
		case R.id.tv_advice:
			if (nearBean != null) {
				String phone = nearBean.getPhone();
				if (phone != null && !TextUtils.isEmpty(phone)) {
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// has to place the call.
					Uri uri = Uri.parse("tel:" + phone);
					Intent it = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(it);
				}
			}
			break;
		case R.id.tv_booking:
			// 预定
			Intent intentBook = new Intent(act, EnjoyDetailActivity.class);
			intentBook.putExtra("id", (Integer) arg0.getTag());
			startActivity(intentBook);
			break;
		default:
			break;
		}
	}

	/**
	 * The worker thread only builds the URL and enqueues the request; Volley makes the network
	 * call, and its listeners pass results back through mHandler.
	 */
	private void getData(final BDLocation location) {
		// 周边数据获取
		new Thread(new Runnable() {
			@Override
			public void run() {
				// childCategory is whatever the last tag tap set, or 0 by default; longitude and
				// latitude come from the given fix.
				String url = "http://api.example:8000/app/api/place/newlist.jhtml?category=" + category + "&childCategory=" + childCategory + "&geohashLen=1" + "&longitude="
						+ location.getLongitude() + "&latitude=" + location.getLatitude();
				Log.e("Test", "Tag=" + Tag + "url=" + url);
				StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						Gson gson = new Gson();
						ArrayList<NearBean> nearList;
						// Malformed JSON is reported the same way as a network error, while a null
						// or empty list is reported as MSG_GET_DATA_EMPTY.
						try {
							nearList = gson.<ArrayList<NearBean>> fromJson(arg0.toString(), new TypeToken<ArrayList<NearBean>>() {
							}.getType());
						} catch (JsonParseException e) {
							mHandler.sendEmptyMessage(MSG_GET_DATA_FAILED);
							return;
						}
						if (nearList == null || nearList.size() == 0) {
							mHandler.sendEmptyMessage(MSG_GET_DATA_EMPTY);
						} else {
							Message msg = mHandler.obtainMessage(MSG_GET_DATA_SUCCESS, nearList);
							mHandler.sendMessage(msg);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						mHandler.sendEmptyMessage(MSG_GET_DATA_FAILED);
					}
				});
				// The timeout is 5000 ms with one retry; a backoff multiplier of 1.0 makes Volley
				// add the current timeout to itself, so the retry waits 10000 ms before
				// onErrorResponse fires.
				stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
				RequestManager.getRequestQueue().add(stringRequest);
			}
		}).start();

	}

}
