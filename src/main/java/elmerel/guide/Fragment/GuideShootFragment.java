/*
 * Shows photo spots around a chosen area on a Baidu map and lets the user open a spot, upload
 * photos for it, or navigate to it. Choosing an area fills mAreaLocation and recenters the map,
 * then getData queries the server on a background thread and posts the parsed list to mHandler.
 * The handler's success case places one marker per spot through addOverlay. A marker tap fills the
 * popup views and stores the spot in their tags, which onClick reads later. A location listener on
 * the application's shared LocationService keeps mLocation current for recentering and as the
 * navigation start point.
 */
package elmerel.guide.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import elmerel.guide.find.Find_newActivity;
import elmerel.guide.find.NearPhotoActivity;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.ShootSpot;
import elmerel.guide.my.MyActivity;
import elmerel.guide.photo.AlbumActivity;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.Bimp;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.PositionUtil;
import elmerel.guide.widget.TagViewGroup.TagContainerLayout;

import java.util.ArrayList;
import java.util.List;

public class GuideShootFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cast from getActivity in onCreate; the map UI settings, the area label and the area chooser
     * all come from this activity, so the fragment assumes a TheTabActivity host.
     */
    private TheTabActivity mActivity;


    private int mCategory;
    private int mChildCategory = 0;
    private boolean isFirst = false;
    /**
     * Holds every marker that addOverlay adds; resetAllOverlay walks it to restore icons and
     * zoomToSpan walks it to build bounds.
     */
    private List<Overlay> mNearOverlayList = new ArrayList<>();
    private Marker mMarker;

    //百度地图对象
    private BaiduMap mBaiduMap;
    private MapView mMapView = null;

    /**
     * Codes that getData's callbacks post to mHandler; MSG_GET_DATA_EMPTY has no case in the
     * handler, so an empty result leaves the map unchanged.
     */
    private static final int MSG_GET_DATA_SUCCESS = 1;
    private static final int MSG_GET_DATA_FAILED = 2;
    private static final int MSG_GET_DATA_EMPTY = 3;

    //定位的客户端
    private LocationService locationService;
    private LinearLayout didi_focus;
    //定位的地点
    private BDLocation mLocation;
    /**
     * Centre of the selected area; getDataByArea writes it and getData reads it to build the
     * query, so it must be set before each fetch.
     */
    private BDLocation mAreaLocation;
    /**
     * Starts true; setMapViewCenter clears it so the next fix animates the map to the user, and
     * the listener then sets it back, so later fixes do not move the camera.
     */
    private boolean isFirstLoc = true;

    // UI相关
    private RadioButton radio_btn_1;
    private RadioButton radio_btn_2;
    private TagContainerLayout mTagContainer;
    private LinearLayout ll_shoot_popup;
    private NetworkImageView thumbnail;
    private TextView shoot_name;
    private TextView shoot_intro;
    private TextView shoot_distance;
    private TextView unit;
    private TextView upload_photo;
    private TextView showNavigation;
    private LinearLayout ll_popup_info;
    private TextView tv_home_my;
    private LinearLayout ll_home_find;
    private GoToGuide only;
    /**
     * Created with no explicit looper, so it handles messages on the thread that constructs the
     * fragment; the network callbacks only post messages and the marker and toast work happens
     * here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_DATA_SUCCESS:
                    // Drops the result when the host activity is closing, so no markers are added
                    // to a map that is being torn down.
                    if (mActivity.isFinishing())
                        return;
                    // getData puts the list in obj through obtainMessage, and only non-empty lists
                    // are sent with this code.
                    ArrayList<ShootSpot> nearList = (ArrayList<ShootSpot>) msg.obj;
                    addOverlay(nearList);
                    break;
                case MSG_GET_DATA_FAILED:
                    Toast.makeText(mActivity.getApplicationContext(), "获取周边信息失败,请稍后再试!", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached before any view exists because initBaiduMap, the handler and the click handlers
        // all go through mActivity.
        mActivity = (TheTabActivity) getActivity();
        if (getArguments() != null) {
            mCategory = getArguments().getInt("category");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_shoot, container, false);
        initView(view);
        // initBaiduMap creates mAreaLocation, which getDataByArea writes into, so the view has to
        // exist before any area is loaded.
        initBaiduMap(view);
        return view;
    }

    private void initView(View view) {
        tv_home_my = view.findViewById(R.id.tv_home_my);
        ll_home_find = view.findViewById(R.id.ll_home_find);
        ll_home_find.setOnClickListener(this);
        tv_home_my.setOnClickListener(this);
        didi_focus = view.findViewById(R.id.didi_focus);
        didi_focus.setOnClickListener(this);
        ll_shoot_popup = (LinearLayout) view.findViewById(R.id.ll_shoot_popup);
        ll_popup_info = view.findViewById(R.id.ll_popup_info);
        ll_popup_info.setOnClickListener(this);
        thumbnail = (NetworkImageView) view.findViewById(R.id.thumbnail);
        shoot_name = (TextView) view.findViewById(R.id.shoot_name);
        shoot_intro = (TextView) view.findViewById(R.id.shoot_intro);
        shoot_distance = (TextView) view.findViewById(R.id.shoot_distance);
        unit = (TextView) view.findViewById(R.id.unit);
        upload_photo = (TextView) view.findViewById(R.id.upload_photo);
        upload_photo.setOnClickListener(this);
        showNavigation = (TextView) view.findViewById(R.id.showNavigation);
        showNavigation.setOnClickListener(this);

    }
    private void initBaiduMap(View view) {
        mMapView = (MapView) view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // The host activity applies its shared map UI settings to this map.
        mActivity.MapUiSettings(mBaiduMap, mMapView);
        mAreaLocation = new BDLocation();
    }

    @Override
    public void onFirstUserVisible() {
        // Loads spots for the area label the activity already shows, so the first visit matches
        // the current choice.
        getDataByArea(((TextView) mActivity.findViewById(R.id.tv_choice_area)).getText().toString());
        //定位初始化
        locationService = ((WisdomApplication) mActivity.getApplication()).locationService;
        // 注册监听
        locationService.registerListener(mListener);
        // 设置定位模式
        locationService.setLocationOption(locationService.getOption());

        // The listener stops the service after its first fix, so each start yields one location
        // update rather than continuous tracking.
        locationService.start();

        only = GoToGuide.getInstance(mActivity);
    }

    @Override
    public void onUserVisible() {
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mMapView != null) {
            mMapView.onResume();
        }
        if(locationService!=null){
            locationService.registerListener(mListener);//注册监听函数
        }
    }

    @Override
    public void onUserInvisible() {
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if(locationService!=null){
            // Unregistering and stopping here mean no fixes arrive while the page is hidden.
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop(); //停止定位服务
        }
    }

    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onAreaSelect(String area) {
        // The area name comes from the activity's chooser; resetting icons and hiding the popup
        // clear any spot selected under the previous area.
        getDataByArea(area);
        mActivity.closeAreaChoice();
        resetAllOverlay();
        ll_shoot_popup.setVisibility(View.GONE);
    }

    private void getDataByArea(String area) {
        //地址编码
        LatLng point = PositionUtil.chooseAreaPo(area);
        mAreaLocation.setLatitude(point.latitude);
        mAreaLocation.setLongitude(point.longitude);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point, 17);
        //设置地图中心点以及缩放级别
        mBaiduMap.setMapStatus(u);
        // getData reads mAreaLocation from another thread, so the coordinates must be stored
        // before this call.
        getData();
    }

    @Override
    public void onDestroy() {
        VDeviceAPI.unsetNetworkChangedCallback();
        // The navigation SDK is released only if it was initialized, and location updates stop
        // before the map itself is torn down.
        if (BaiduNaviSDKProxy.isNaviInited()) {
            BaiduNaviSDKProxy.uninit();
        }
        if(locationService!=null){
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop(); //停止定位服务
        }
        mBaiduMap.clear();
        mMapView.onDestroy();
        // The listener checks mMapView before touching the map, so nulling it here makes a late
        // location callback do nothing.
        mMapView = null;
        super.onDestroy();
    }

    /**
     * Puts every marker back to the unselected icon, undoing the highlight set by the marker click
     * listener; overlays that are not markers are skipped.
     */
    private void resetAllOverlay() {
        for (Overlay overlay : mNearOverlayList) {
            if (overlay instanceof Marker) {
                Marker mMarker = (Marker) overlay;
                mMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_shot_3));
            }
        }
    }
    /**
     * 添加覆盖物
     */
    private void addOverlay(ArrayList<ShootSpot> mDataList) {
        // Each spot becomes a marker whose extra bundle carries the spot under the key extraInfo,
        // which the marker click listener reads back to fill the popup.
        for (ShootSpot bean : mDataList) {

            // 位置
            LatLng latLng = new LatLng(bean.getLatitude(), bean.getLongitude());
            Bundle mBundle = new Bundle();
            // info必须实现序列化接口
            mBundle.putSerializable("extraInfo", bean);
            // 添加标记点
            MarkerOptions mOverlayOptions = new MarkerOptions().position(latLng).extraInfo(mBundle).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_shot_3)).zIndex(9);
            Overlay marker = mBaiduMap.addOverlay(mOverlayOptions);
            mNearOverlayList.add(marker);
        }
        // Centers on the first spot alone at zoom 12 rather than fitting all of them; for example,
        // spots at (30.1, 120.2) and (30.5, 120.9) put the center at (30.1, 120.2).
        if (mDataList != null && mDataList.size() != 0) {

            double saveLat = mDataList.get(0).getLatitude();
            double saveLon = mDataList.get(0).getLongitude();

            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(new LatLng(saveLat, saveLon), 12.0f);
            mBaiduMap.animateMapStatus(update);
        }
        // A tap on empty map ground clears the selection by restoring every icon and hiding the
        // popup.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public boolean onMapPoiClick(MapPoi arg0) {
                return false;
            }

            @Override
            public void onMapClick(LatLng arg0) {
                resetAllOverlay();
                ll_shoot_popup.setVisibility(View.GONE);
            }
        });
        // 点击事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes the tap; hidden markers and markers without a spot
                // bundle are ignored.
                if (!marker.isVisible()) {
                    return true;
                }
                if (marker.getExtraInfo() == null) {
                    return true;
                }
                ll_shoot_popup.setVisibility(View.VISIBLE);
                // Only the tapped marker switches to the selected icon; earlier selections keep it
                // until a map tap or an area change calls resetAllOverlay.
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_shot_4));
                Bundle info = marker.getExtraInfo();
                ShootSpot bean = (ShootSpot) info.getSerializable("extraInfo");
                thumbnail.setImageUrl(bean.getImage(), ImageCacheManager.getInstance().getImageLoader());
                shoot_name.setText(bean.getAddress());
                shoot_intro.setText(bean.getAddress());
                shoot_distance.setText(String.valueOf(bean.getDistance()));
                unit.setText(bean.getUnit());
                // The upload button gets only the spot id, while the info row and the navigation
                // button get the whole spot, matching how onClick casts each tag.
                upload_photo.setTag(bean.getId());
                ll_popup_info.setTag(bean);
                showNavigation.setTag(bean);

                return true;
            }
        });
    }

    /**
     * 根据所有Overlay的经纬度范围显示全部Overlay
     */
    private void zoomToSpan() {
        // Builds bounds that include every marker position and applies them in one step without
        // animation; with no overlays the map is left as is.
        if (mBaiduMap == null)
            return;
        if (mNearOverlayList.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Overlay overlay : mNearOverlayList) {
                if (overlay instanceof Marker) {
                    builder.include(((Marker) overlay).getPosition());
                }
            }
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    /**
     * The stored fix is used only as a gate: the camera moves to the next fix, since clearing
     * isFirstLoc and restarting the service make the listener animate when that fix arrives.
     */
    public void setMapViewCenter() {
        LogUtil.e("location=" + mLocation);
        if (mLocation == null) {
            Toast.makeText(mActivity, "获取当前位置失败", Toast.LENGTH_SHORT).show();
        } else {
            mBaiduMap.setMyLocationEnabled(true);
            isFirstLoc = false;
            locationService.start();
        }
    }

    /**
     * 实现定位回调
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes that arrive after onDestroy has nulled the map view are skipped.
            if (location != null && mMapView != null) {
                Log.d("BDLocation", "GuideShootFragment onReceiveLocation ");
                mLocation = location;
                // 构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                // 设置定位数据
                mBaiduMap.setMyLocationData(locData);
                if (!isFirstLoc) {
                    isFirstLoc = true;
                    LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point, 17);
                    mBaiduMap.animateMapStatus(u);
                }
                // Stopping after every fix means each start call gives one update, so callers that
                // need a fresh position start the service again.
                locationService.stop();
            }
        }


    };

    @Override
    public void onClick(View v) {
        // Handles the views registered in initView; the popup cases depend on tags set by the
        // marker click listener.
        switch (v.getId()) {
            case R.id.ll_home_find:
                startActivity(new Intent(mActivity, Find_newActivity.class));
                break;
            case R.id.tv_home_my:
                startActivity(new Intent(mActivity, MyActivity.class));
                break;
            case R.id.MyReturn:
                mActivity.finish();
                break;
            case R.id.didi_focus:
                setMapViewCenter();
                break;
            case R.id.ll_popup_info:
                Intent intent = new Intent(mActivity,NearPhotoActivity.class);
                // The popup holding this row is shown only after a marker tap, which set this tag
                // to the spot; the extras give the next screen the spot's id, distance and
                // position.
                intent.putExtra("nearId", ((ShootSpot)v.getTag()).getId());
                intent.putExtra("distance",((ShootSpot)v.getTag()).getDistance());
                intent.putExtra("latitude",((ShootSpot)v.getTag()).getLatitude());
                intent.putExtra("longitude",((ShootSpot)v.getTag()).getLongitude());
                startActivity(intent);
                break;
            case R.id.upload_photo:
                // Sets Bimp.HBture and empties the shared static selection before opening the
                // album, so no earlier picks carry over; request code 9 goes both into the extras
                // and to startActivityForResult.
                Bimp.HBture = true;
                Bimp.tempSelectBitmapHB.clear();
                Intent _intent = new Intent(mActivity,
                        AlbumActivity.class);
                _intent.putExtra("type", "other");
                _intent.putExtra("requestCode", 9);
                startActivityForResult(_intent, 9);
                break;
            case R.id.showNavigation:
                // With no fix yet, the service is restarted so the listener can store mLocation
                // and a later tap can plan the route.
                if(mLocation==null){
                    Toast.makeText(mActivity.getApplicationContext(), "获取当前位置失败,请稍后再试!", Toast.LENGTH_SHORT).show();
                    locationService.start();
                }else{
                    LatLng startPt = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                    LatLng endPt = new LatLng(((ShootSpot)v.getTag()).getLatitude(),((ShootSpot)v.getTag()).getLongitude());
                    // The start is the last fix with its address string and the end is the tapped
                    // spot with its address; routeplanToNavi plans from this pair.
                    mLocation mlocation = new mLocation(startPt,endPt,mLocation
                            .getAddrStr(),((ShootSpot)v.getTag()).getAddress());
                    only.routeplanToNavi(
                            mlocation);
                }
                break;
            default:
                break;
        }
    }

    // 获取所选区域附近的拍摄点数据
    private void getData() {
        // The thread only builds and enqueues the request; both listeners post their outcome to
        // mHandler instead of touching views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query sends geohashLen=1 and the area coordinates as read from mAreaLocation
                // when this thread runs.
                StringRequest request = new StringRequest(Request.Method.GET, "http://guide-server.example:8000/app/api/best_camera/list.jhtml?geohashLen=1&longitude="+mAreaLocation.getLongitude()+"&latitude="+mAreaLocation.getLatitude(), new Response
                        .Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Gson gives null for an empty body; null and an empty array both post
                        // MSG_GET_DATA_EMPTY, which the handler ignores. A malformed body posts
                        // MSG_GET_DATA_FAILED.
                        ArrayList<ShootSpot> nearList;
                        try {
                            nearList = new Gson().fromJson(response.toString(),new TypeToken<ArrayList<ShootSpot>>(){}.getType());
                        } catch (JsonParseException e) {
                            mHandler.sendEmptyMessage(MSG_GET_DATA_FAILED);
                            return;
                        }
                        if (nearList == null || nearList.size() == 0) {
                            mHandler.sendEmptyMessage(MSG_GET_DATA_EMPTY);
                            return;
                        }

                        Message msg = mHandler.obtainMessage(MSG_GET_DATA_SUCCESS, nearList);
                        mHandler.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mHandler.sendEmptyMessage(MSG_GET_DATA_FAILED);
                    }
                });
                // A 5000 ms timeout, one retry and a multiplier of 1.0: Volley grows the timeout
                // by itself times the multiplier, so the retry waits 10000 ms before the error
                // listener posts MSG_GET_DATA_FAILED.
                request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
                // The shared queue from RequestManager runs the request, and this thread ends
                // right after adding it.
                RequestManager.getRequestQueue().add(request);
            }
        }).start();
    }
}
