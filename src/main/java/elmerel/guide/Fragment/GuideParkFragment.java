/*
 * Shows a map of nearby places for one category. When the location service reports a fix, the
 * fragment picks a centre, requests the nearby list over HTTP and draws each returned place as a
 * marker. The location listener sets mLocation and then calls getData, whose Volley callbacks post
 * a message to mHandler. The handler turns the JSON array into markers through addOverlay and
 * fills a detail card with the first place. Tapping a marker refills that card from the bean
 * stored on it, and the card's navigation button routes from mLocation to that bean through
 * GoToGuide.
 */
package elmerel.guide.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import java.util.Iterator;
import java.util.List;

/**
 * Map fragment whose visibility callbacks start and stop location updates and the MapView
 * lifecycle, and whose click handler serves the header, the re-centre button and the detail card.
 */
public class GuideParkFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Message codes shared by getData's Volley callbacks and mHandler; success carries the raw
     * response string in obj, failure carries nothing.
     */
    private static final int MSG_GET_DATA_SUCCESS = 1;
    private static final int MSG_GET_DATA_FAILED = 2;
    /**
     * Sent as the category query parameter; it stays 0 unless the fragment arguments hold a
     * "category" int.
     */
    private int mCategory;
    private int mChildCategory = 0;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * 定位服务
     */
    private LocationService locationService;
    /**
     * Centre used for the request, the navigation start point and re-centring; it is either the
     * real fix or the fixed point from PositionUtil.jizhou_point.
     */
    private BDLocation mLocation;
    private Marker mMarker;
    private LinearLayout ll_spot_tab_popup;
    private TextView spot_name;
    private TextView spot_intro;
    private TextView spot_distance;
    private TextView spot_price;
    private TextView unit;
    private TextView price_unit;
    private TextView price_end;
    private TextView showNavigation;
    private TextView tv_home_my;
    private LinearLayout didi_focus;
    private LinearLayout ll_home_find;
    private GetLocation locaUtil;
    private BDLocation Mylocation;
    private Marker currMarker;
    /**
     * Every marker added by addOverlay is appended here, so zoomToSpan can fit the camera to the
     * nearby places.
     */
    private List<Overlay> mNearOverlayList = new ArrayList<Overlay>();
    private BDLocation mloca;
    private GoToGuide only;

    private RelativeLayout tab_content_2;
    private NetworkImageView thumbnail;

    private TheTabActivity mActivity;
    private boolean isFirst = false;

    private String perAreaStr = "吉州区";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the hosting activity to be a TheTabActivity; initBaiduMap and the
        // handler both use it.
        mActivity = (TheTabActivity) getActivity();
        if (getArguments() != null) {
            mCategory = getArguments().getInt("category");
        }
    }

    /**
     * The default constructor binds this handler to the looper of the thread that builds the
     * fragment, so the map and card views are touched on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_GET_DATA_SUCCESS:
                    // A response can arrive after the activity starts finishing, and touching its
                    // views then is skipped.
                    if (mActivity.isFinishing()) {
                        return;
                    }
                    // arg1 is 0 here, because getData builds the message from only what and obj;
                    // addOverlay does not read it.
                    addOverlay(msg.obj, msg.arg1);
                    // The same JSON is parsed a second time here, so that the card can show the
                    // first place as soon as the list arrives.
                    ArrayList<NearBean> spotList = new Gson().fromJson(
                            msg.obj.toString(),
                            new TypeToken<ArrayList<NearBean>>() {
                            }.getType());
                    // An empty array leaves the card as it was, while addOverlay has already
                    // cleared the map.
                    if (spotList.isEmpty()) {
                        break;
                    }
                    NearBean nearBean = spotList.get(0);
                    // The card's visibility is not changed here; only a marker tap makes
                    // ll_spot_tab_popup visible.
                    thumbnail.setImageUrl(nearBean.getImage(),
                            ImageCacheManager.getInstance().getImageLoader());
                    spot_name.setText(nearBean.getName());
                    spot_intro.setText(Html.fromHtml(nearBean.getDescription()));
                    spot_distance.setText(nearBean.getDistance());
                    unit.setText(nearBean.getUnit());
                    // The bean is kept as the button's tag so that onClick can read the
                    // destination coordinates and address.
                    showNavigation.setTag(nearBean);
                    break;
                case MSG_GET_DATA_FAILED:
                    Toast.makeText(mActivity.getApplicationContext(), "获取周边信息失败,请稍后再试!",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        ;
    };
    /*****
     * 定位结果回调
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // A fix that arrives after onDestroy has cleared mMapView is ignored.
            if (location != null && mMapView != null) {
                // A fix within a radius of 100000 of the reference point is used as it is; any fix
                // outside it is swapped for a synthetic location at that point, so both the query
                // and the map stay near that area.
                if (SpatialRelationUtil
                        .isCircleContainsPoint(
                                new LatLng(PositionUtil.jizhou_point.latitude,
                                        PositionUtil.jizhou_point.longitude),
                                100000, new LatLng(location.getLatitude(),
                                        location.getLongitude()))) {
                    mLocation = location;
                } else {
                    BDLocation current = new BDLocation();
                    current.setLatitude(PositionUtil.jizhou_point.latitude);
                    current.setLongitude(PositionUtil.jizhou_point.longitude);
                    mLocation = current;
                }

                LatLng ll = new LatLng(mLocation.getLatitude(),
                        mLocation.getLongitude());
                MarkerOptions options = new MarkerOptions()
                        .position(ll)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.icon_map_park_4))
                        .zIndex(9);
                // This marker is removed again when addOverlay calls clear() on the map.
                mBaiduMap.addOverlay(options);
                //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(ll,  17);
                mBaiduMap.setMapStatus(mMapStatusUpdate);
                // getData reads mLocation, so the location must be assigned before this call.
                getData();
                // Only one fix is needed, so the service stops here; onUserVisible starts it again
                // only while mLocation is still null.
                locationService.stop();
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_park, container,
                false);
        initView(view);
        // initView must run first, because the map setup and the callbacks that follow use the
        // views it binds.
        initBaiduMap(view);

        return view;
    }

    private void initView(View view) {
        tv_home_my = (TextView) view.findViewById(R.id.tv_home_my);
        ll_home_find = (LinearLayout) view.findViewById(R.id.ll_home_find);
        ll_home_find.setOnClickListener(this);
        tv_home_my.setOnClickListener(this);

        didi_focus = (LinearLayout) view.findViewById(R.id.didi_focus);
        didi_focus.setOnClickListener(this);

        ll_spot_tab_popup = (LinearLayout) view
                .findViewById(R.id.ll_spot_tab_popup);
        tab_content_2 = (RelativeLayout) view.findViewById(R.id.tab_content_2);
        thumbnail = (NetworkImageView) view.findViewById(R.id.thumbnail);
        spot_name = (TextView) view.findViewById(R.id.spot_name);
        spot_intro = (TextView) view.findViewById(R.id.spot_intro);
        spot_distance = (TextView) view.findViewById(R.id.spot_distance);
        unit = (TextView) view.findViewById(R.id.unit);
        showNavigation = (TextView) view.findViewById(R.id.showNavigation);
        showNavigation.setOnClickListener(this);
        price_unit = (TextView) view.findViewById(R.id.price_unit);

        spot_price = (TextView) view.findViewById(R.id.spot_price);
        price_end = (TextView) view.findViewById(R.id.price_end);
    }

    private void initBaiduMap(View view) {
        mMapView = (MapView) view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // The activity applies its shared map UI settings to this map.
        mActivity.MapUiSettings(mBaiduMap,mMapView);
    }

    @Override
    public void onFirstUserVisible() {
        // The location service belongs to the application, so this listener is registered on a
        // shared instance and removed again when the fragment is hidden or destroyed.
        locationService = ((WisdomApplication) mActivity.getApplication()).locationService;
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getOption());
        locationService.start();
        // The navigation helper is fetched once here; onClick's showNavigation branch needs it.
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
        // Restarts updates only while no location has been accepted yet, because the listener
        // stops the service after its first fix.
        if (locationService != null && mLocation == null) {
            locationService.registerListener(mListener);
            locationService.start();
        }
    }

    @Override
    public void onAreaSelect(String area) {
    }

    @Override
    public void onUserInvisible() {
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mMapView != null) {
            mMapView.onPause();
        }
        // Removing the listener before stopping keeps a late fix from redrawing a map that is no
        // longer shown.
        if (locationService != null) {
            locationService.unregisterListener(mListener); // 注销掉监听
            locationService.stop(); // 停止定位服务
        }
    }

    @Override
    public void onFirstUserInvisible() {
    }

    public void onDestroy() {
        // Tears down the navigation SDK state and network callback before the map, then releases
        // the MapView and clears the reference that the location listener checks.
        VDeviceAPI.unsetNetworkChangedCallback();
        if (BaiduNaviSDKProxy.isNaviInited()) {
            BaiduNaviSDKProxy.uninit();
        }
        if (locationService != null) {
            locationService.unregisterListener(mListener); // 注销掉监听
            locationService.stop(); // 停止定位服务
        }
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.clear();
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    /**
     * Clears the map, adds one marker for each place with its bean stored under "extraInfo", then
     * installs a tap listener that reads that bean back.
     */
    private void addOverlay(Object data, int index) {
        List<NearBean> spotList = new Gson().fromJson(data.toString(),
                new TypeToken<ArrayList<NearBean>>() {
                }.getType());
        // Clearing removes every earlier overlay, including the location marker, while
        // mNearOverlayList still holds the older entries.
        mBaiduMap.clear();

        for (Iterator iterator = spotList.iterator(); iterator.hasNext(); ) {
            NearBean nearBean = (NearBean) iterator.next();
            LatLng ll = new LatLng(nearBean.getLatitude(),
                    nearBean.getLongitude());

            Bundle mBundle = new Bundle();
            mBundle.putSerializable("extraInfo", nearBean);
            MarkerOptions options = new MarkerOptions()
                    .position(ll)
                    .extraInfo(mBundle)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_map_park_3))
                    .zIndex(9);
            Overlay mo = mBaiduMap.addOverlay(options);

            mNearOverlayList.add(mo);
        }

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Hidden markers and markers without a bean consume the tap without opening the
                // card.
                if (!marker.isVisible()) {
                    return true;
                }
                if (marker.getExtraInfo() == null) {
                    return true;
                }
                ll_spot_tab_popup.setVisibility(View.VISIBLE);
                Bundle extraInfo = marker.getExtraInfo();
                NearBean nearBean = (NearBean) extraInfo
                        .getSerializable("extraInfo");

                thumbnail.setImageUrl(nearBean.getImage(),
                        ImageCacheManager.getInstance().getImageLoader());
                spot_name.setText(nearBean.getName());
                spot_intro.setText(Html.fromHtml(nearBean.getDescription()));
                spot_distance.setText(nearBean.getDistance());
                unit.setText(nearBean.getUnit());
                showNavigation.setTag(nearBean);
                return true;
            }
        });
    }

    /**
     * Builds bounds from every Marker in mNearOverlayList and moves the camera to fit them; with
     * an empty list the camera stays where it is.
     */
    private void zoomToSpan() {
        if (mBaiduMap == null) {
            return;
        }
        if (mNearOverlayList.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // 收集所有标注点的位置
            for (Overlay m : mNearOverlayList) {
                if (m instanceof Marker) {
                    builder.include(((Marker) m).getPosition());
                }
            }
            // 要移动的点
            mBaiduMap.setMapStatus(MapStatusUpdateFactory
                    .newLatLngBounds(builder.build()));
        }
    }



    /**
     * 定位移动到我的位置点
     */
    public void setMapViewCenter() {
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        // Each call adds another marker at the location and recentres the camera while keeping the
        // current zoom; with no location yet it does nothing.
        if (mLocation != null) {
            BitmapDescriptor mCurrentMaker = null;

            mCurrentMaker = BitmapDescriptorFactory.fromResource(
                    R.drawable.icon_gcoding);

            LatLng p = new LatLng(mLocation.getLatitude(),
                    mLocation.getLongitude());
            MarkerOptions options = new MarkerOptions()
                    .position(p)
                    .icon(mCurrentMaker)
                    .zIndex(5);
            mBaiduMap.addOverlay(options);

            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(new
                    LatLng(mLocation.getLatitude(),
                    mLocation.getLongitude()), mBaiduMap.getMapStatus().zoom);
            mBaiduMap.setMapStatus(update);
        }

    }

    /******
     * Click handler for all clickable views on this page
     *****/
    public void onClick(View v) {
        // Branches are chosen by view id; initView registers this listener for didi_focus,
        // ll_home_find, tv_home_my and showNavigation.
        switch (v.getId()) {
            case R.id.MyReturn:
                mActivity.finish();
                break;
            case R.id.didi_focus:
                setMapViewCenter();
                break;
            case R.id.ll_home_find:
                Intent mFindIntent = new Intent(mActivity, Find_newActivity.class);
                startActivity(mFindIntent);
                break;
            case R.id.showNavigation:
                LatLng my = new LatLng(mLocation.getLatitude(),
                        mLocation.getLongitude());
                LatLng potion = new LatLng(
                        ((NearBean) v.getTag()).getLatitude(),
                        ((NearBean) v.getTag()).getLongitude());
                // The start holds the current location with its address string, and the end holds
                // the tagged place with its address.
                mLocation startLoc = new mLocation(my, potion,
                        mLocation.getAddrStr(), ((NearBean) v.getTag())
                        .getAddress());

                // Routing needs a non-empty destination address; a null or empty address shows an
                // error toast instead.
                if (((NearBean) v.getTag()).getAddress() != null
                        && ((NearBean) v.getTag()).getAddress().length() > 0) {
                    only.routeplanToNavi(startLoc);
                    // 导航
                } else {
                    Toast.makeText(mActivity, "终点地址有误！", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.tv_home_my:
                Intent mMyIntent = new Intent(mActivity, MyActivity.class);
                startActivity(mMyIntent);
                break;
            case R.id.panorama:
                Intent mDetailIntent = new Intent(mActivity,
                        EnjoyDetailActivity.class);
                // The tag is turned into a string with "" + tag, so a missing tag is sent as the
                // text "null".
                mDetailIntent.putExtra("id", "" + v.getTag());
                startActivity(mDetailIntent);
                break;
        }

    }

    // 请求周边数据接口
    private void getData() {
        // The worker thread only builds the queue and the request; Volley runs the request and
        // calls back, and each callback passes the result to mHandler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                RequestQueue mQueue = Volley.newRequestQueue(mActivity);
                // For example, category 3 with the default child category gives
                // category=3&childCategory=0&geohashLen=1 followed by the longitude and latitude
                // of mLocation.
                String url = "http://shop.example:8000/app/api/place/newlist.jhtml?category="
                        + mCategory + "&childCategory=" + mChildCategory
                        + "&geohashLen=1&longitude="
                        + mLocation.getLongitude()
                        + "&latitude="
                        + mLocation.getLatitude();
                StringRequest mJsonRequest = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>(){

                            @Override
                            public void onResponse(String response) {
                                // The raw response text is sent unparsed; mHandler parses it as a
                                // JSON array of NearBean.
                                Message msg2 = mHandler.obtainMessage(
                                        MSG_GET_DATA_SUCCESS, response);
                                mHandler.sendMessage(msg2);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley error, whether from the network, the server or a timeout,
                        // ends up as the same failure toast.
                        Message msg2 = mHandler
                                .obtainMessage(MSG_GET_DATA_FAILED);
                        mHandler.sendMessage(msg2);
                    }
                });
                mQueue.add(mJsonRequest);
            }
        }).start();
    }
}
