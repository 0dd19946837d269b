/*
 * Abstract map fragment that centers a map on an area picked in the host activity, takes one
 * device location fix, downloads place data for that fix and pins each item as a marker.
 * onFirstUserVisible moves the map to the area named in the activity's picker, then registers
 * mListener and starts the location service. The first fix builds a URL through
 * getDataFromServiceUrl and fetches it with Volley; subclasses turn the response into items
 * through ParserResponse. mHandler's message 5 carries the List<T> that becomes the markers. Each
 * marker stores its list index under "tag", so a tap can pass that index to ShowDetail and
 * getBeanLatlng.
 */
package elmerel.guide.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.base.BaiduNaviSDKProxy;
import com.baidu.vi.VDeviceAPI;

import elmerel.guide.R;
import elmerel.guide.TheTabActivity;
import elmerel.guide.WisdomApplication;
import elmerel.guide.find.Find_newActivity;
import elmerel.guide.model.RequestManager;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.PositionUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class TheDefaultFragment<T> extends BaseFragment implements
		View.OnClickListener {
	private final String TAG = getClass().getSimpleName();
	public View view;
	public GoToGuide only;
	public TheTabActivity mActivity;
	private LinearLayout linear1, linear2, didi_focus, TheBottom, ShowHot;
	private LinearLayout ll_home_find,complain;
	private TextView HotRecommend, theList;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	public View showDetail;
	/**
	 * Replaced by the list in each message 5; marker i's "tag" extra is an index into this list.
	 */
	public List<T> hotelListData;
	/**
	 * Markers from the latest message 5, cleared and refilled there; resetAllOverlay walks this
	 * list to restore icons.
	 */
	private List<Marker> hotelMarkList = new ArrayList<Marker>();
	private PopupWindow mPop;
	private LocationService locationService;
	/**
	 * The code uses false to mean "animate to the next fix": setMapViewCenter sets it false and
	 * the listener sets it back to true after recentering, so fixes from the automatic start never
	 * move the map.
	 */
	private boolean isFirstLoc = true; // 是否首次定位
	/**
	 * Stays null until the first fix; while it is null, a fix starts the data download, so data is
	 * fetched once per fragment instance.
	 */
	public BDLocation mLocation;
	/**
	 * Coordinates of the last chosen area, set by getDataByArea.
	 */
	public BDLocation mAreaLocation;
	public View popView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (TheTabActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_private_house, container,
				false);
		// The view was inflated with attachToRoot false, so parent is normally null here.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Removes any overlays before listeners and markers are set up.
		mBaiduMap.clear();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mActivity.MapUiSettings(mBaiduMap, mMapView);
		showDetail = view.findViewById(R.id.content_detail);
		ll_home_find = (LinearLayout) view.findViewById(R.id.ll_home_find);
		ll_home_find.setOnClickListener(this);
	    complain = (LinearLayout)view.findViewById(R.id.complain);
	    complain.setOnClickListener(this);
		linear1 = (LinearLayout) view.findViewById(R.id.linear1); // 显示推荐列表
		linear2 = (LinearLayout) view.findViewById(R.id.linear2); // 显示条目列表
		HotRecommend = (TextView) view.findViewById(R.id.HotRecommend);
		theList = (TextView) view.findViewById(R.id.theList);
		linear1.setOnClickListener(this);
		linear2.setOnClickListener(this);
		TheBottom = (LinearLayout) view.findViewById(R.id.TheBottom);
		didi_focus = (LinearLayout) view.findViewById(R.id.didi_focus); // 定位
		didi_focus.setOnClickListener(this);
		ShowHot = (LinearLayout) view.findViewById(R.id.ShowHot);
		// A tap on empty map hides the detail panel and returns every marker to the default icon.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng latLng) {
				showDetail.setVisibility(View.GONE);
				resetAllOverlay();
			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

		});
		// All icons are reset first so only the tapped marker shows the selected icon; returning
		// true consumes the tap.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				resetAllOverlay();
				marker.setIcon(BitmapDescriptorFactory
						.fromResource(getMarkeClickImaId()));
				Bundle bundle = marker.getExtraInfo();
				if (bundle != null) {
					showDialog(bundle);
				}
				return true;
			}
		});
	}
	/**
	 * 重置mark状态
	 */
	private void resetAllOverlay() {
		// Uses the fixed drawable icon_map_hotel_3 for every tracked marker, not
		// getMarkeDefaultImaId().
		for (Marker marker : hotelMarkList) {
			marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_hotel_3));
		}
	}

	/**
	 * The worker thread only enqueues the Volley request; Volley then calls getData's listeners
	 * with the result.
	 */
	private void getDataFromService(String url) {

		Log.d("Test", "Tag=" + getClass().getSimpleName() + ",url=" + url);
		final String url2 = url;
		new Thread(new Runnable() {

			@Override
			public void run() {
				getData(url2);
			}
		}).start();
	}

	private void getData(String url) {
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("Test", "Tag=" + Tag + ",response=" + response);
						ParserResponse(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendEmptyMessage(3);
					}
				});
		// 5000 ms timeout, one retry, backoff multiplier 1.0, so the retry's timeout grows by 5000
		// * 1.0 to 10000 ms before onErrorResponse sends message 3.
		stringRequest
				.setRetryPolicy(new DefaultRetryPolicy(
						5000, 1,
						1.0f));
		RequestManager.getRequestQueue().add(stringRequest);
	}

	/**
	 * Created with no Looper argument, so it runs on the thread that builds the fragment, and the
	 * toasts and map overlays are handled there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			// 连接失败
			case 3:
				Toast.makeText(mActivity, R.string.error, Toast.LENGTH_SHORT)
						.show();
				break;

			// 解析失败
			case 4:
				Toast.makeText(mActivity, R.string.PaserDataFial,
						Toast.LENGTH_SHORT).show();
				break;
			// 显示地图标记
			case 5:
				hotelMarkList.clear();
				hotelListData = (List<T>) message.obj;
				// Example: three items give markers with tags 0, 1 and 2, each placed at
				// getBeanLatlng(i) with zIndex 9.
				for (int i = 0; i < hotelListData.size(); i++) {// 添加标记
					LatLng latlng2 = getBeanLatlng(i);
					BitmapDescriptor bdA = BitmapDescriptorFactory
							.fromResource(getMarkeDefaultImaId());
					Bundle bundle = new Bundle();
					bundle.putInt("tag", i);
					MarkerOptions opt = new MarkerOptions().position(latlng2).icon(bdA)
							.zIndex(9).extraInfo(bundle);
					Marker m = (Marker)mBaiduMap.addOverlay(opt);
					hotelMarkList.add(m);
				}
				break;
			}
		}
	};

	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.linear2:
			// The activity to open comes from the subclass.
			Intent i = new Intent(mActivity, getGo2ListClass());
			startActivity(i);
			break;

		case R.id.linear1:
			ShowHotRecommend();
			break;
		// 关闭弹出窗
		case R.id.CloseWindows:
			if (mPop != null & mPop.isShowing()) {
				mPop.dismiss();
			}
			break;
		// 点击定位
		case R.id.didi_focus:
			setMapViewCenter();
			break;
			//游侠
		case R.id.ll_home_find:
			Intent find = new Intent(mActivity, Find_newActivity.class);
			startActivity(find);
			break;
		}
	}

	/**
	 * The listener stops the service after each fix, so a recenter has to start it again;
	 * isFirstLoc = false makes the next fix animate the map.
	 */
	private void setMapViewCenter() {
		Toast.makeText(mActivity, "正在定位", Toast.LENGTH_SHORT).show();
		mBaiduMap.setMyLocationEnabled(true);
		isFirstLoc = false;
		locationService.start();
	}

	public abstract void ParserResponse(String response);

	/**
	 * 弹窗
	 */
	private void showDialog(Bundle bundle) {
			// getInt returns 0 when "tag" is absent; all markers from message 5 have it set.
			int tag = bundle.getInt("tag");
			ShowDetail(tag);
	}

	public abstract void ShowDetail(int index);

	public abstract Class<?> getGo2ListClass();

	public abstract LatLng getBeanLatlng(int index);

	/**
	 * 获取到地址后，填充里面的信息
	 */
	public abstract void initHotRecommend(View contentView);

	public abstract String getDataFromServiceUrl(BDLocation location);

	public abstract int getMarkeClickImaId();

	public abstract int getMarkeDefaultImaId();
	
	/**
	 * 获取推荐对应的布局id
	 */
	public abstract int getRecomViewId();
	/**
	 * Used in the response log in getData.
	 */
	private String Tag = getClass().getSimpleName();

	/**
	 * 第一次获取焦点调用
	 */
	@Override
	public void onFirstUserVisible() {
		// Reads the area name shown in the host activity's picker; the map moves there before the
		// location service exists, so getDataByArea's stop call is skipped on this first call.
		String areaName = ((TextView) mActivity.findViewById(R.id.tv_choice_area)).getText().toString();
		getDataByArea(areaName,false);
		// The service instance comes from the Application, and the listener is registered here
		// before start() so the first fix is received.
		locationService = ((WisdomApplication) mActivity.getApplication()).locationService;
		// 注册监听
		locationService.registerListener(mListener);
		// 设置地图定位参数
		locationService.setLocationOption(locationService.getOption());
		locationService.start();
		only = GoToGuide.getInstance(mActivity);
	}

	/**
	 * 获取焦点
	 */
	@Override
	public void onUserVisible() {
		// Turns off the my-location layer and re-registers the listener but does not start the
		// service; only onFirstUserVisible and setMapViewCenter call start().
		if(mBaiduMap!=null){
			mBaiduMap.setMyLocationEnabled(false);
		}
		if(mMapView!=null){
			mMapView.onResume();
		}
		if(locationService!=null){
			locationService.registerListener(mListener);
		}
		Log.e("Test", "mLocation=" + mLocation);
	}

	/**
	 * 失去焦点
	 */
	@Override
	public void onUserInvisible() {
		// Unregisters and stops so no fixes arrive while the fragment is hidden.
		Log.e("Test", "执行onUserInvisible");
		if(mBaiduMap!=null){
			mBaiduMap.setMyLocationEnabled(false);
		}
		if(locationService!=null){
			locationService.unregisterListener(mListener);
			locationService.stop(); // 停止定位服务
		}
	}

	@Override
	public void onFirstUserInvisible() {
		
	}

	/**
	 * 点击选择前往区域
	 */
	@Override
	public void onAreaSelect(String areaName) {
		// Recenters the map on the chosen area, then closes the area picker in the activity.
		getDataByArea(areaName,true);
		mActivity.closeAreaChoice();
	}

	/**
	 * 根据所在区域前往
	 */
	private void getDataByArea(String areaName,boolean isSelect) {
		// Location updates are stopped before the map jumps to the area's coordinates.
		if(locationService!=null){
			locationService.stop();
		}
		// The area name is turned into coordinates, and the map is centered there at zoom 17.
		LatLng areaLatLng = PositionUtil.chooseAreaPo(areaName); // 获取所选区域坐标
		mAreaLocation = new BDLocation();
		mAreaLocation.setLatitude(areaLatLng.latitude);
		mAreaLocation.setLongitude(areaLatLng.longitude);
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory .newLatLngZoom(areaLatLng, 17.0f); // 设置地图中心点以及缩放级别
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}

	@Override
	public void onDestroy() {
		// Teardown runs in this order: navigation state, then the location listener, then the map.
		// Setting mMapView to null makes any later fix fail the listener's mMapView check.
		VDeviceAPI.unsetNetworkChangedCallback();
		// 停止导航
		if (BaiduNaviSDKProxy.isNaviInited()) {
			BaiduNaviSDKProxy.uninit();
		}
		if(locationService!=null){
			locationService.unregisterListener(mListener);
			locationService.stop();
		}
		mBaiduMap.setMyLocationEnabled(false);
		mBaiduMap.clear();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}
	

	/**
	 * 点击底部的推荐列表
	 */
	private void ShowHotRecommend() {
		// The popup is built once, on first use; after that each call toggles it between shown and
		// dismissed.
		if (mPop == null) {
			View contentView = LayoutInflater.from(mActivity).inflate(getRecomViewId(),
					null);
			initHotRecommend(contentView);
			ImageView CloseWindows = (ImageView) contentView
					.findViewById(R.id.CloseWindows);
			CloseWindows.setOnClickListener(this);
			mPop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if (mPop.isShowing()) {
			mPop.dismiss();
		} else {
			// Offsets the popup by the bottom bar's height so it sits above the bar.
			int y = TheBottom.getHeight();
			Log.d("Test", "height=" + y);
			mPop.showAtLocation(ShowHot, Gravity.BOTTOM, 0, y);
		}
	}
	
	/**
	 * 位置监听
	 */
	private BDLocationListener mListener = new BDLocationListener() {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A fix is ignored when it is null or the map view has been destroyed.
			if (location != null && mMapView != null) {
				// 显示定位点
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius()).direction(100)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				if (!isFirstLoc) {
					isFirstLoc = true;
					LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLng,17.0f);
					mBaiduMap.animateMapStatus(u);
				}
				// Only the first fix starts a download, so the URL is built from the first
				// position only.
				if (mLocation == null) {// 说明还没拿过数据
					getDataFromService(getDataFromServiceUrl(location));// 开线程获取数据
				}
				mLocation = location;
				// Stops after every fix, so each start() yields one location.
				locationService.stop();
			}
		}
	};
}
