/*
 * Shows nearby places of one category as map markers around the user's position, and lets the user
 * open a detail popup and start route navigation to one of them. When the fragment first becomes
 * visible it registers mListener with the shared location service. The first accepted fix sets
 * mLocation (or substitutes a fixed point), centres the map, calls getData and stops the service.
 * getData's Volley response goes through mHandler to addOverlay, which draws the markers, and the
 * popup is filled with the first result. Marker clicks refill the popup and tag showNavigation
 * with the chosen NearBean, which onClick reads together with mLocation to plan the route.
 */
package elmerel.guide.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.baidu.navisdk.adapter.base.BaiduNaviSDKProxy;
import com.baidu.vi.VDeviceAPI;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.R;
import elmerel.guide.TheTabActivity;
import elmerel.guide.WisdomApplication;
import elmerel.guide.book.EnjoyDetailActivity;
import elmerel.guide.find.Find_newActivity;
import elmerel.guide.model.NearBean;
import elmerel.guide.my.MyActivity;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.GetLocation;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.PositionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * android  wc的运用
 *
 */

public class GuideWcFragment extends BaseFragment implements
		View.OnClickListener{
	/**
	 * Message codes passed from the Volley callbacks in getData to mHandler.
	 */
	private static final int MSG_GET_DATA_SUCCESS = 1;
	private static final int MSG_GET_DATA_FAILED = 2;
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	/**
	 * Read from the "category" argument, 0 when no arguments are given, and sent as the category
	 * query parameter.
	 */
	private int mCategory;
	private TheTabActivity mActivity;
	private BDLocation mLocation;
	private BDLocation Mylocation;
	private GetLocation locaUtil;
	private Marker mMarker;
	private TextView tv_home_my;
	private LinearLayout ll_home_find;//找找看
	private LinearLayout ll_spot_tab_popup;
	private TextView spot_name, spot_intro,spot_distance,unit, showNavigation;

	private NetworkImageView thumbnail;
	private LinearLayout didi_focus;
  private RelativeLayout tab_content_2;
	/**
	 * Navigation helper, set only in onFirstUserVisible and used by the showNavigation click.
	 */
	private GoToGuide only;

	/**
	 * Never reassigned in this class, so every request sends childCategory=0.
	 */
	private int mChildCategory =0;
	/**
	 * Collects every marker added by addOverlay for zoomToSpan; it is never cleared, so repeated
	 * loads accumulate entries.
	 */
	private List<Overlay> mNearOverlayList = new ArrayList<Overlay>();
	private boolean isFirst = false;
	private String perAreaStr = "吉州区";
	@Override
	public void onFirstUserVisible() {
		// Taken from the application object, so the register/unregister calls in the visibility
		// callbacks and onDestroy all act on this same service instance.
		locationService =((WisdomApplication) mActivity.getApplication()).locationService;;
		//注册监听
		locationService.registerListener(mListener);
		locationService.setLocationOption(locationService.getOption());
		locationService.start();
		only = GoToGuide.getInstance(mActivity);
	}

	@Override
	public void onFirstUserInvisible() {
	}



	@Override
	public void onUserVisible() {
		// The built-in my-location layer stays off in every state; the position is drawn as an
		// ordinary marker by mListener instead.
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);//定位图层显示方法
		}

		if (mMapView != null) {
			mMapView.onResume();
		}
		// Location restarts only while there is no fix yet, so returning to the tab after data has
		// loaded neither re-locates nor reloads.
		if (locationService != null && mLocation == null) {
			locationService.registerListener(mListener);
			locationService.start();
		}
	}

	@Override
	public void onUserInvisible() {
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);
		}

		if (mMapView != null) {
			mMapView.onPause();
		}
		// Unregistering while hidden keeps a late fix from calling getData and drawing on a paused
		// map.
		if (locationService != null) {
			locationService.unregisterListener(mListener); //注销掉监听
			locationService.stop(); //停止定位服务
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be TheTabActivity; any other host throws
		// ClassCastException here.
		mActivity = (TheTabActivity) getActivity();
		if (getArguments() != null) {
			mCategory = getArguments().getInt("category");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_guide_wc,
				container, false);
		initView(view);

		initBaiduMap(view);
		return view;
	}

	private void initView(View view) {
		tv_home_my = (TextView) view.findViewById(R.id.tv_home_my);
		ll_home_find = (LinearLayout) view.findViewById(R.id.ll_home_find);
		ll_home_find.setOnClickListener(this);
		tv_home_my.setOnClickListener(this);
		didi_focus=(LinearLayout) view.findViewById(R.id.didi_focus);
		didi_focus.setOnClickListener(this);

		ll_spot_tab_popup=(LinearLayout)view.findViewById(R.id.ll_spot_tab_popup);
		tab_content_2=(RelativeLayout)view.findViewById(R.id.tab_content_2);

		thumbnail = (NetworkImageView) view.findViewById(R.id.thumbnail);
		spot_name = (TextView) view.findViewById(R.id.spot_name);
		spot_intro = (TextView) view.findViewById(R.id.spot_intro);
		spot_distance = (TextView) view.findViewById(R.id.spot_distance);
		unit = (TextView) view.findViewById(R.id.unit);
		showNavigation = (TextView) view.findViewById(R.id.showNavigation);
		showNavigation.setOnClickListener(this);
	}


	private void initBaiduMap(View view) {
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// The host activity applies its shared map UI settings to this map and view.
		mActivity.MapUiSettings(mBaiduMap, mMapView);

	}

	@Override
	public void onDestroy() {
		// 释放网络回调和导航SDK
		VDeviceAPI.unsetNetworkChangedCallback();
		if (BaiduNaviSDKProxy.isNaviInited()) {
			BaiduNaviSDKProxy.uninit();
		}
		if (locationService != null) {
			locationService.unregisterListener(mListener);
			locationService.stop();
		}
		// These calls dereference the map without checks, so they rely on onCreateView having run.
		mBaiduMap.setMyLocationEnabled(false);
		mBaiduMap.clear();
		mMapView.onDestroy();
		// Nulling mMapView makes mListener's guard ignore any fix that still arrives.
		mMapView = null;
		super.onDestroy();
	}


	/**
	 * The background thread only builds and enqueues the request; Volley delivers both callbacks
	 * on the main thread, which forward to mHandler. mLocation must be non-null. For example,
	 * category 3 at a fix yields
	 * "?category=3&childCategory=0&geohashLen=1&longitude=<lng>&latitude=<lat>". A new request
	 * queue is created on every call.
	 */
	private void getData(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestQueue mQueue = Volley.newRequestQueue(mActivity);
				StringRequest stringRequest = new StringRequest(
						Request.Method.GET,
						"http://api.example:8000/app/api/place/newlist.jhtml" + "?category=" + mCategory + "&childCategory="
								+ mChildCategory + "&geohashLen=1" + "&longitude="
								+ mLocation.getLongitude() + "&latitude="
								+ mLocation.getLatitude(),
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								// obtainMessage(what, obj) leaves arg1 at 0, so addOverlay always
								// receives 0 as childCategory.
								Message msg = mHandler.obtainMessage(
										MSG_GET_DATA_SUCCESS, response);
								mHandler.sendMessage(msg);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Message msg = mHandler
										.obtainMessage(MSG_GET_DATA_FAILED);
								mHandler.sendMessage(msg);
							}
						});
				// Add the request to the RequestQueue.
				mQueue.add(stringRequest);
			}
		}).start();
	}

	/**
	 * Created without a Looper argument, it binds to the thread that builds the fragment, so the
	 * view updates below run there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_GET_DATA_SUCCESS:
					// Skips all view work once the host activity is finishing.
					if (mActivity.isFinishing()) {
						return;
					}
					// Markers are drawn first; the same JSON is then parsed a second time to fill
					// the popup with the first entry.
					addOverlay(msg.obj, msg.arg1);

					Gson gson=new Gson();
					//取出默认的数据
					ArrayList<NearBean> noteList2=gson.fromJson(msg.obj.toString(), new TypeToken<ArrayList<NearBean>>() {}.getType());
					// With an empty list the popup keeps its previous content, and showNavigation
					// keeps its previous tag.
					if (noteList2.isEmpty()) {
						break;
					}
					NearBean perPoiNoteInfo = noteList2.get(0);

					thumbnail.setImageUrl(perPoiNoteInfo.getImage(), ImageCacheManager.getInstance().getImageLoader());
					spot_name.setText(perPoiNoteInfo.getName());
					spot_intro.setText(Html.fromHtml(perPoiNoteInfo.getDescription()));
					spot_distance.setText(perPoiNoteInfo.getDistance());
					unit.setText(perPoiNoteInfo.getUnit());
					// The tag is the only link from the navigation button to its destination.
					showNavigation.setTag(perPoiNoteInfo);

					break;
				case MSG_GET_DATA_FAILED:
					Toast.makeText(mActivity.getApplicationContext(),
							"获取周边信息失败,请稍后再试!", Toast.LENGTH_SHORT).show();
					break;

			}
		};
	};

	/**
	 * Parses the response as a JSON array of NearBean and adds one marker per entry, storing the
	 * bean in the marker's extra Bundle under "extraInfo" for the click listener below.
	 */
	private void addOverlay(Object obj, int childCategory) {

		Gson gson=new Gson();
		Log.e("Test", "WC所有的信息"+obj.toString());
		ArrayList<NearBean> noteList=gson.fromJson(obj.toString(), new TypeToken<ArrayList<NearBean>>() {}.getType());
		for (NearBean perPoiNoteInfo : noteList) {
			LatLng position = new LatLng(perPoiNoteInfo.getLatitude(), perPoiNoteInfo.getLongitude());
			Bundle mBundle = new Bundle();

			mBundle.putSerializable("extraInfo",perPoiNoteInfo);
			MarkerOptions options = new MarkerOptions().position(position)
					.extraInfo(mBundle)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_wc_4))
					.zIndex(9);

			Overlay mMarker = mBaiduMap.addOverlay(options);
			mNearOverlayList.add(mMarker);
		}
		// Each call sets a new listener, replacing the one set on the previous load.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Returning true marks the click as consumed, so hidden markers do nothing.
				if (!marker.isVisible()) {
					return true;
				}
				// The popup becomes visible before the bundle check, so clicking the position
				// marker (it has no extra info) shows the popup with its previous content.
				ll_spot_tab_popup.setVisibility(View.VISIBLE);
				Bundle mBundle = marker.getExtraInfo();
				if (mBundle == null) {
					return true;
				}

				 NearBean perPoiNoteInfo=(NearBean) mBundle.getSerializable("extraInfo");

			    thumbnail.setImageUrl(perPoiNoteInfo.getImage(), ImageCacheManager.getInstance().getImageLoader());
				spot_name.setText(perPoiNoteInfo.getName());
				spot_intro.setText(Html.fromHtml(perPoiNoteInfo.getDescription()));
				spot_distance.setText(perPoiNoteInfo.getDistance());
				unit.setText(perPoiNoteInfo.getUnit());
				showNavigation.setTag(perPoiNoteInfo);

				return true;
			}
		});
	}
	/**
	 * Fits the camera to the bounds of every collected marker; an empty list leaves the map
	 * unchanged.
	 */
	private void zoomToSpan() {
		if (mBaiduMap == null) {
			return;
		}

		if (mNearOverlayList.size() > 0) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (Overlay marker : mNearOverlayList) {
				if (marker instanceof Marker) {
					builder.include(((Marker) marker).getPosition());
				}
			}
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
		}
	}
	private LocationService locationService;
	//定位点
	private BDLocation mloca;
	//定位监听器
	private BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null && mMapView != null) {
				// A fix outside the circle of radius 100000 around PositionUtil.jizhou_point is
				// replaced by that point. The data query and the navigation start then use that
				// point instead of the real position.
				if (SpatialRelationUtil.isCircleContainsPoint(new LatLng(PositionUtil.jizhou_point.latitude, PositionUtil.jizhou_point.longitude), 100000, new LatLng(location.getLatitude(),location.getLongitude()))) {
					mLocation = location;
				}else {
					BDLocation demo_point = new BDLocation();
					demo_point.setLatitude(PositionUtil.jizhou_point.latitude);
					demo_point.setLongitude(PositionUtil.jizhou_point.longitude);
					mLocation = demo_point;
				}
				LatLng point = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
				MarkerOptions options = new MarkerOptions().position(point)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_wc_4)).zIndex(9);
				mBaiduMap.addOverlay(options);
				// Centres on the chosen point at zoom 17.
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 17.0f));
				getData();
				// One accepted fix triggers exactly one load, after which the service stops;
				// onUserVisible restarts it only while mLocation is still null.
				locationService.stop();
			}
		}

	};
	private Marker currMarker;
	//显示自己定位的点
	public void setMapViewCenter() {
		mBaiduMap.setMyLocationEnabled(false);
		if (mLocation != null) {
			BitmapDescriptor currMarkerBm = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
			LatLng currLagLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
			MarkerOptions currOptions = new MarkerOptions().position(currLagLng).icon(currMarkerBm).zIndex(5);
			mBaiduMap.addOverlay(currOptions);
			MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), mBaiduMap.getMapStatus().zoom);
			mBaiduMap.setMapStatus(mapstatusupdate);
		}
	}
	@Override
	public void onAreaSelect(String areaStr) {

	}

	@Override
	public void onClick(View v) {
		// initView attaches this listener to tv_home_my, ll_home_find, didi_focus and
		// showNavigation.
		switch (v.getId()) {
			case R.id.MyReturn:
				mActivity.finish();
				break;

			case R.id.tv_home_my:
				Intent intent5 = new Intent(mActivity, MyActivity.class);
				startActivity(intent5);
				break;
			case R.id.ll_home_find:
				Intent intent6 = new Intent(mActivity,
						Find_newActivity.class);
				startActivity(intent6);
				break;
			case R.id.didi_focus:
				setMapViewCenter();
				break;
			case R.id.panorama:
				Intent intent2 = new Intent(mActivity, EnjoyDetailActivity.class);
				intent2.putExtra("id", v.getTag() + "");
				startActivity(intent2);
				break;

			case R.id.showNavigation:
				// The start comes from mLocation and the end from the tagged NearBean; both are
				// set only after data has loaded or a marker was clicked.
				LatLng start = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
				LatLng end = new LatLng(((NearBean) v.getTag()).getLatitude(),((NearBean) v.getTag()).getLongitude());
				mLocation start_loc=new mLocation(start, end,mLocation.getAddrStr(),((NearBean) v.getTag()).getAddress());
				// An empty or null destination address shows a toast and skips navigation, though
				// start_loc has already been built by this point.
				if (((NearBean) v.getTag()).getAddress() == null || ((NearBean) v.getTag()).getAddress().length() <= 0) {
					Toast.makeText(mActivity, "终点地址有误！", Toast.LENGTH_LONG).show();
					break;
				}
				Log.e("Test", "导航按钮设置的位置" + end.toString());
				// The route-planning result is only logged; the user is told nothing here.
				Log.e("Test", "导航是否成功" + only.routeplanToNavi(start_loc));
				break;
		}
	}

}
