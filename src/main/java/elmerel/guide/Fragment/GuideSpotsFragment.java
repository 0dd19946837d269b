/*
 * Centers a Baidu map on the area chosen in the host TheTabActivity, fetches nearby spots from a
 * web service and shows them as markers plus a bottom popup. On first visibility it loads data
 * around the chosen area and starts the location service. The first device fix loads data again
 * around that position and is kept in mLocation for navigation. getData enqueues a Volley request
 * and posts the parsed list to mHandler, whose success case calls addOverlay to fill the two spot
 * cards, the tag row and the markers. Marker taps fill a detail panel and store ids or NearBean
 * objects in view tags, which onClick reads to open the detail, ticket, live or navigation
 * screens.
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
import com.baidu.navisdk.adapter.base.BaiduNaviSDKProxy;
import com.baidu.vi.VDeviceAPI;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.R;
import elmerel.guide.TheTabActivity;
import elmerel.guide.WisdomApplication;
import elmerel.guide.book.SightSpotDetailActivity;
import elmerel.guide.book.SightSpotTicketActivity;
import elmerel.guide.find.Find_newActivity;
import elmerel.guide.homepage.LiveActivity;
import elmerel.guide.model.NearBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.PositionUtil;
import elmerel.guide.widget.TagViewGroup.TagContainerLayout;
import elmerel.guide.widget.TagViewGroup.TagView;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GuideSpotsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Host activity, cast in onCreate, so this fragment must be attached to TheTabActivity. The
     * host supplies the area text view, the map UI settings and the area chooser.
     */
    private TheTabActivity mActivity ;

    /**
     * Message codes for mHandler; each request posts one of them, from either the response
     * callback or the error callback.
     */
    private static final int MSG_GET_DATA_SUCCESS = 1;

    private static final int MSG_GET_DATA_FAILED = 2;

    private static final int MSG_GET_DATA_EMPTY = 3;

    /**
     * Read from the "category" argument in onCreate.
     */
    private int mCategory = 0;

    /**
     * Set to the tapped tag's position when a tag in the tag row is clicked.
     */
    private int mChildCategory = 0;

    /**
     * Last device fix from mListener; null until the first fix arrives. This null check makes only
     * the first fix call getData, and it blocks navigation until a fix exists.
     */
    private BDLocation mLocation;
    /**
     * Center of the chosen area; created in initBaiduMap, so onCreateView must run before
     * setAreaCenter writes its coordinates.
     */
    private BDLocation mAreaLocation;
    private boolean isFirst = false;
    /**
     * Navigation helper, obtained in onFirstUserVisible and used by the navigation click.
     */
    private GoToGuide goToGuide ;

    public GuideSpotsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity=(TheTabActivity)getActivity();

        // Arguments are optional; without them mCategory keeps its default 0.
        if (getArguments() != null) {
            mCategory = getArguments().getInt("category");
        }
    }

    /**
     * Order matters: initView binds the popup widgets, then initBaiduMap creates mMapView,
     * mBaiduMap and mAreaLocation, which setAreaCenter and the data path use later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_guide_spots, container, false);
        // 初始化view
        initView(view);
        // 初始化地图
        initBaiduMap(view);

        return view;
    }

    /**
     * Binds every widget of the popup and the tag row and routes their clicks to onClick. Only the
     * tag row has its own listener, which opens the ticket screen for any tag, including the
     * trailing more tag.
     */
    private void initView(View view) {
        ll_home_find=(LinearLayout)view.findViewById(R.id.ll_home_find);
        ll_home_find.setOnClickListener(this);
        didi_focus=(LinearLayout)view.findViewById(R.id.didi_focus);
        didi_focus.setOnClickListener(this);

        rl_spot_popup = (RelativeLayout) view.findViewById(R.id.rl_spot_popup);
        ll_thumbnail = (LinearLayout) view.findViewById(R.id.ll_thumbnail);
        ll_thumbnail.setOnClickListener(this);

        tab_content_1 = (LinearLayout) view.findViewById(R.id.tab_content_1);
        tab_content_2 = (LinearLayout) view.findViewById(R.id.tab_content_2);

        radio_btn_1 = (RadioButton) view.findViewById(R.id.radio_btn_1);
        radio_btn_1.setOnClickListener(this);
        radio_btn_1.setText("热门景点");

        radio_btn_2 = (RadioButton) view.findViewById(R.id.radio_btn_2);
        radio_btn_2.setOnClickListener(this);

        iv_details_spot_1 = (NetworkImageView) view.findViewById(R.id.iv_details_spot_1);
        iv_details_spot_1.setOnClickListener(this);
        iv_details_spot_2 = (NetworkImageView) view.findViewById(R.id.iv_details_spot_2);
        iv_details_spot_2.setOnClickListener(this);

        tv_spot_name_1 = (TextView) view.findViewById(R.id.tv_spot_name_1);
        tv_spot_name_2 = (TextView) view.findViewById(R.id.tv_spot_name_2);

        tv_spot_score_1 = (TextView) view.findViewById(R.id.tv_spot_score_1);
        tv_spot_score_2 = (TextView) view.findViewById(R.id.tv_spot_score_2);

        tv_spot_price_1 = (TextView) view.findViewById(R.id.tv_spot_price_1);
        tv_spot_price_2 = (TextView) view.findViewById(R.id.tv_spot_price_2);

        mTagContainer = (TagContainerLayout) view.findViewById(R.id.tag_container);
        mTagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                mChildCategory = position;

                startActivity(new Intent(mActivity, SightSpotTicketActivity.class));
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }
        });
        mTagContainer.showBitMap(true);

        thumbnail = (NetworkImageView) view.findViewById(R.id.thumbnail);
        spot_name = (TextView) view.findViewById(R.id.spot_name);
        spot_score = (TextView) view.findViewById(R.id.spot_score);
        spot_intro = (TextView) view.findViewById(R.id.spot_intro);
        spot_price = (TextView) view.findViewById(R.id.spot_price);
        spot_distance = (TextView) view.findViewById(R.id.spot_distance);
        unit = (TextView) view.findViewById(R.id.unit);
        book_ticket = (TextView) view.findViewById(R.id.book_ticket);
        book_ticket.setOnClickListener(this);
        panorama = (TextView) view.findViewById(R.id.panorama);
        panorama.setOnClickListener(this);
        showNavigation = (TextView) view.findViewById(R.id.showNavigation);
        showNavigation.setOnClickListener(this);


    }

    /**
     * Runs once. It first loads data around the area named in the activity's area text view, then
     * starts location with gcj02 coordinates so mListener can record the device position and load
     * data again on its first fix.
     */
    @Override
    public void onFirstUserVisible() {

        // 以当前选择的地区为中心加载数据
        setAreaCenter(((TextView) mActivity.findViewById(R.id.tv_choice_area)).getText().toString(), true);

        // The location service lives on the application object and is shared; this fragment only
        // registers and unregisters its own listener.
        locationService = ((WisdomApplication) mActivity.getApplication()).locationService;

        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getLocationClientOption("gcj02"));
        locationService.start();

        goToGuide = GoToGuide.getInstance(mActivity);//跳转到导航页面

    }

    @Override
    public void onFirstUserInvisible() {

    }

    /**
     * Resumes the map view and re-registers the listener but does not restart the service, so a
     * new fix only comes after setMapViewCenter or the navigation click calls start. The
     * my-location layer stays off until setMapViewCenter enables it.
     */
    @Override
    public void onUserVisible() {
        if (mBaiduMap != null)
            mBaiduMap.setMyLocationEnabled(false);
        if (mMapView != null)
            mMapView.onResume();

        if (locationService != null) {
            locationService.registerListener(mListener);
        }
    }

    /**
     * Unregisters and stops location while hidden, so the shared service stops delivering fixes to
     * this fragment.
     */
    @Override
    public void onUserInvisible() {
        if (mBaiduMap != null)
            mBaiduMap.setMyLocationEnabled(false);
        if (locationService != null) {
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop(); //停止定位服务
        }
    }

    /**
     * Recenters on the chosen area without fetching new data, since hasFirst is false. It then
     * closes the area chooser and returns the markers and the popup to the unselected, first-tab
     * state.
     */
    @Override
    public void onAreaSelect(String area) {
        //地图中心设置成当前选择的地区
        setAreaCenter(area, false);
        mActivity.closeAreaChoice();
        resetAllOverlay();
        showPopupTab1();
    }

    /**
     * Looks up the area's coordinates, stores them in mAreaLocation and moves the map there at
     * zoom 17 without animation. Only when hasFirst is true does it also fetch spots around that
     * point; onFirstUserVisible passes true and onAreaSelect passes false.
     */
    private void setAreaCenter(String area, boolean hasFirst){

            LatLng point = PositionUtil.chooseAreaPo(area);

            mAreaLocation.setLatitude(point.latitude);
            mAreaLocation.setLongitude(point.longitude);

        MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLngZoom(point, 17);
                mBaiduMap.setMapStatus(u);

            if(hasFirst){
                getData(mAreaLocation);
            }
    }

    /**
     * Releases navigation and location before the map. mMapView is set to null last, so a late fix
     * reaching mListener returns at its null check instead of touching the destroyed map.
     */
    @Override
    public void onDestroy() {
        VDeviceAPI.unsetNetworkChangedCallback();
        if (BaiduNaviSDKProxy.isNaviInited()) {
            BaiduNaviSDKProxy.uninit();
        }

        if (locationService != null) {
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop(); //停止定位服务

        }
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.clear();
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    /**
     * 重置所有的overlay
     */
    private void resetAllOverlay() {
        // Puts every marker back to the normal spot icon and skips non-marker overlays. The marker
        // click handler calls this before giving the tapped marker the highlighted icon, so at
        // most one marker is highlighted.
        for (Overlay overlay : mNearOverlayList) {
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                marker.setIcon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_spot_3));
            }
        }
    }

    /**
     * 显示附近的label
     */
    private void showPopupTab1() {

        // Collapsed state with only the first tab shown. radio_btn_2 is INVISIBLE rather than
        // GONE, so it keeps its space in the layout. The method leaves rl_spot_popup's visibility
        // unchanged and clears any marker highlight.
        radio_btn_1.setChecked(true);
        radio_btn_2.setChecked(false);
        radio_btn_1.setVisibility(View.VISIBLE);
        radio_btn_2.setVisibility(View.INVISIBLE);

        // icon_tab_4 is the first tab's background while it is alone; showPopupTab1AndTab2 swaps
        // in icon_tab_1 when both tabs show.
        tab_content_1.setBackgroundResource(R.drawable.icon_tab_4);

        tab_content_1.setVisibility(View.VISIBLE);
        tab_content_2.setVisibility(View.GONE);
        resetAllOverlay();

    }

    /**
     * 显示附近的label
     */
    private void showPopupTab2AndTab1() {

        // Expanded state after a marker tap or a tap on the second tab: both tabs are visible, the
        // second is checked, and the detail panel tab_content_2 replaces the nearby list.
        rl_spot_popup.setVisibility(View.VISIBLE);
        radio_btn_1.setChecked(false);
        radio_btn_2.setChecked(true);
        radio_btn_1.setVisibility(View.VISIBLE);
        radio_btn_2.setVisibility(View.VISIBLE);

        tab_content_1.setVisibility(View.GONE);
        tab_content_2.setVisibility(View.VISIBLE);

    }

    private void showPopupTab1AndTab2() {

        // Both tabs are visible with the first checked, reached by tapping the first tab. Unlike
        // showPopupTab1, it keeps the marker highlight.
        rl_spot_popup.setVisibility(View.VISIBLE);
        radio_btn_1.setChecked(true);
        radio_btn_2.setChecked(false);
        radio_btn_1.setVisibility(View.VISIBLE);
        radio_btn_2.setVisibility(View.VISIBLE);

        tab_content_1.setBackgroundResource(R.drawable.icon_tab_1);

        tab_content_1.setVisibility(View.VISIBLE);
        tab_content_2.setVisibility(View.GONE);

    }

    /**
     * 添加覆盖物
     *
     * @param mNearList
     */
    private void addOverlay(ArrayList<NearBean> mNearList) {
        // Fills the popup only for a non-empty list. The two spot cards need at least two items;
        // with one item they keep their previous content.
        if(mNearList!=null &&mNearList.size()!=0)
        {
            if(mNearList.size() >=2) {

            // The pattern keeps exactly two decimals and at least one integer digit: a price of 5
            // shows as "¥5.00起" and 0.5 as "¥0.50起".
            DecimalFormat df = new DecimalFormat("######0.00");

            iv_details_spot_1.setDefaultImageResId(R.drawable.defultimg2);
            iv_details_spot_1.setImageUrl(mNearList.get(0).getImage(), ImageCacheManager.getInstance().getImageLoader());
                // The spot id is kept in the card's tag; onClick casts it to Integer to open the
                // detail screen.
                iv_details_spot_1.setTag(mNearList.get(0).getId());

            tv_spot_name_1.setText(mNearList.get(0).getName());
                tv_spot_score_1.setText(mNearList.get(0).getScore() + "分");
            tv_spot_price_1.setText("¥" + df.format(mNearList.get(0).getPrice()) + "起");

            iv_details_spot_2.setDefaultImageResId(R.drawable.defultimg2);
            iv_details_spot_2.setImageUrl(mNearList.get(1).getImage(), ImageCacheManager.getInstance().getImageLoader());
                iv_details_spot_2.setTag(mNearList.get(1).getId());

            tv_spot_name_2.setText(mNearList.get(1).getName());
                tv_spot_score_2.setText(mNearList.get(1).getScore() + "分");
            tv_spot_price_2.setText("¥" + df.format(mNearList.get(1).getPrice()) + "起");
            }

            List<String> mTags = new ArrayList<>();
            // The first two items are shown in the cards, so items from index 2 up to index 8
            // become tags. For example, 12 items give maxCount 9, so indices 2 to 8 (seven names)
            // plus the more tag; 3 items give one name plus the more tag. With two or fewer items
            // the tag row is not updated.
            int maxCount = mNearList.size() > 9 ? 9 : mNearList.size();

            if (mNearList.size() > 2) {

                for (int i = 2; i < maxCount; i++) {
                    mTags.add(mNearList.get(i).getName());
                }
                mTags.add("更多...");

                mTagContainer.setTags(mTags);
            }
        }



        // One marker per spot, each carrying its NearBean in the extra-info bundle under
        // "extraInfo", which onMarkerClick reads back. Each marker is also added to
        // mNearOverlayList so resetAllOverlay and zoomToSpan can reach it.
        for (NearBean nearBean : mNearList) {
            LatLng point = new LatLng(nearBean.getLatitude(), nearBean.getLongitude());

            Bundle bundle = new Bundle();
            bundle.putSerializable("extraInfo", nearBean);
            // 构建Marker图标
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_map_spot_3);
            // 构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions().position(point)
                    .extraInfo(bundle).icon(bitmap).zIndex(5);
            // 在地图上添加Marker，并显示
            Overlay mOverlay = mBaiduMap.addOverlay(option);

            mNearOverlayList.add(mOverlay);
        }

        // Animates the map to the first spot at zoom 12, wider than the zoom 17 used when
        // centering on an area or a device fix.
        if (mNearList != null && mNearList.size() != 0) {

            double dLatitude = 0;
            double dLongitude = 0;

            dLatitude = mNearList.get(0).getLatitude();
            dLongitude = mNearList.get(0).getLongitude();

            // 移动地图中心点，有动画效果
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLngZoom(new LatLng(dLatitude, dLongitude), 12);
            mBaiduMap.animateMapStatus(u);

        }

        // A tap on empty map collapses the popup back to the first tab and clears the marker
        // highlight.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {


            /**
             * 地图单击事件回调函数
             *
             * @param point 点击的地理坐标
             */
            @Override
            public void onMapClick(LatLng point) {

                showPopupTab1();

            }

            /**
             * 地图内Poi单击事件回调函数
             *
             * @param mapPoi 点击的poi信息
             */
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        // 设置了点的覆盖物也接收到点击事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker)
            {
                // Hidden markers and markers without extra info are consumed with no change, so
                // only markers carrying a NearBean reach the code below.
                if(marker.isVisible() == false)
                {
                    return true;
                }
                if(marker.getExtraInfo() == null)
                {
                    return true;
                }
                // Highlights only the tapped marker, then switches the popup to the detail tab
                // before filling it.
                resetAllOverlay();
                marker.setIcon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_spot_4));
                showPopupTab2AndTab1();

                NearBean nearBean = (NearBean) marker.getExtraInfo().getSerializable("extraInfo");

                thumbnail.setImageUrl(nearBean.getImage(),
                        ImageCacheManager.getInstance().getImageLoader());
                spot_name.setText(nearBean.getName());
                spot_intro.setText(nearBean.getDescription());
                spot_score.setText(nearBean.getScore()+"分");
                // %.2f gives the same two decimals as the cards, so 12.5 becomes "12.50", but
                // without the currency sign.
                spot_price.setText(String.format("%.2f", nearBean.getPrice()));
                spot_distance.setText(nearBean.getDistance());
                unit.setText(nearBean.getUnit());

                // onClick depends on these tag types: book_ticket and ll_thumbnail get the Integer
                // id, while panorama and showNavigation get the whole NearBean.
                book_ticket.setTag(nearBean.getId());
                panorama.setTag(nearBean);
                showNavigation.setTag(nearBean);
                ll_thumbnail.setTag(nearBean.getId());

                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });
    }

    /**
     * 缩放地图，使所有Overlay都在合适的视野内
     * <p>
     * 注： 该方法只对Marker类型的overlay有效
     */
    private void zoomToSpan() {
        // Fits the map to the bounding box of every marker in mNearOverlayList. It does nothing
        // before the map exists or when the list is empty, so it never builds bounds from no
        // points.
        if (mBaiduMap == null) {
            return;
        }

        if (mNearOverlayList.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Overlay overlay : mNearOverlayList) {
                // polyline 中的点可能太多，只按marker 缩放
                if (overlay instanceof Marker) {
                    builder.include(((Marker) overlay).getPosition());
                }
            }
            mBaiduMap.setMapStatus(MapStatusUpdateFactory
                    .newLatLngBounds(builder.build()));
        }
    }

    /**
     * Map view and controller, both set in initBaiduMap; mMapView is set to null in onDestroy, and
     * mListener checks for that.
     */
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LinearLayout ll_home_find,didi_focus;
    private RadioButton radio_btn_1, radio_btn_2;
    private LinearLayout tab_content_1, tab_content_2;
    private NetworkImageView iv_details_spot_1, iv_details_spot_2;
    private TextView tv_spot_name_1, tv_spot_name_2;
    private TextView tv_spot_score_1, tv_spot_score_2;
    private TextView tv_spot_price_1, tv_spot_price_2;
    private RelativeLayout rl_spot_popup;
    private LinearLayout ll_thumbnail;
    private TagContainerLayout mTagContainer;
    private NetworkImageView thumbnail;
    private TextView spot_name, spot_score, spot_distance, unit, spot_intro,
            spot_price, panorama, showNavigation, book_ticket;
    private Marker mMarker;
    /**
     * Every marker added by addOverlay, in insertion order.
     */
    private List<Overlay> mNearOverlayList = new ArrayList<Overlay>();
    /**
     * Set in onFirstUserVisible and null until then; the visibility callbacks and onDestroy check
     * it before use.
     */
    private LocationService locationService;

    /**
     * The host applies its map UI settings to this map. mAreaLocation starts here as an empty
     * BDLocation that setAreaCenter fills.
     */
    private void initBaiduMap(View view) {

        mMapView = (MapView) view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mActivity.MapUiSettings(mBaiduMap,mMapView);

        mAreaLocation = new BDLocation();
    }

    /**
     * Called from the locate button. It turns on the my-location layer and clears isFirstLoc, so
     * the next fix in mListener animates the map to the device position. locationService must
     * already be set by onFirstUserVisible.
     */
    public void setMapViewCenter() //点击定位按钮后重新定位
    {

        Toast.makeText(mActivity, "正在定位中", Toast.LENGTH_SHORT).show();
        mBaiduMap.setMyLocationEnabled(true);
        isFirstLoc=false;
        locationService.start();
    }

    /**
     * false means a recenter is pending. It starts true, so the automatic first fix does not move
     * the map, and mListener sets it back to true after one recenter.
     */
    private boolean isFirstLoc = true; // 是否首次定位

    /**
     * Each started session yields one handled fix, because the handler stops the service at its
     * end.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // mMapView is null after onDestroy, so late fixes are dropped here.
            if (location == null || mMapView == null) {
                return;
            }
            Log.d("BDLocation", "GuideSpotsFragment onReceiveLocation ");
            //---------------------设置我的位置点
            MyLocationData locData = new MyLocationData.Builder().
                    accuracy(location.getRadius()).
                    direction(100).
                    latitude(location.getLatitude()).
                    longitude(location.getLongitude()).
                    build();
            // The my-location dot uses the fix's radius as accuracy and a fixed heading of 100.
            mBaiduMap.setMyLocationData(locData);
            // 点击定位按钮后移动到当前位置
            if (!isFirstLoc) {
                isFirstLoc = true;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLngZoom(ll, 17);
                mBaiduMap.animateMapStatus(u);
            }

            // Only the first fix loads data around the device; later fixes just update mLocation.
            // For example, the locate button moves the map but does not fetch again.
            if(mLocation ==null){
                   getData(location);

            }

            mLocation = location;//记录一次

            // Because the service stops after each fix, setMapViewCenter and the navigation click
            // must call start again to get a new position.
            locationService.stop();//停止定位服务

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each case reads the tag set when the content was filled: Integer ids for
            // ll_thumbnail, book_ticket and the two cards, and a NearBean for panorama and
            // showNavigation.
            case R.id.panorama:
                Intent intent = new Intent(mActivity, LiveActivity.class);
                intent.putExtra("Longitude", ((NearBean) view.getTag()).getLatitude());
                intent.putExtra("Latitude", ((NearBean) view.getTag()).getLongitude());
                startActivity(intent);
                break;
            // The thumbnail and book_ticket both open the detail screen with the same SpotId
            // extra.
            case R.id.ll_thumbnail:
                intent = new Intent(mActivity, SightSpotDetailActivity.class);
                intent.putExtra("SpotId", (Integer) view.getTag());
                startActivity(intent);
                break;
            case R.id.showNavigation:

                // Navigation needs a device fix; without one it restarts the service so that a
                // later tap can succeed.
                if(mLocation == null){
                    Toast.makeText(mActivity.getApplicationContext(),"获取当前位置失败,请稍后再试!", Toast.LENGTH_SHORT).show();
                    locationService.start();
                    return;
                }

                LatLng startPosition = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                LatLng endPosition = new LatLng(((NearBean) view.getTag()).getLatitude(), ((NearBean) view.getTag()).getLongitude());

                // Start is the last fix and its address string, end is the selected spot's
                // position and address; both are passed as one mLocation to
                // goToGuide.routeplanToNavi.
                mLocation location = new mLocation(startPosition,endPosition,mLocation.getAddrStr(),((NearBean) view.getTag()).getAddress());
                //跳转到导航页面
                goToGuide.routeplanToNavi(location);

                break;
            // The locate button; see setMapViewCenter.
            case R.id.didi_focus:
                setMapViewCenter();//设置新的定位
                break;
            case R.id.book_ticket:
                intent = new Intent(mActivity, SightSpotDetailActivity.class);
                intent.putExtra("SpotId", (Integer) view.getTag());
                startActivity(intent);
                break;
            case R.id.iv_details_spot_1:
                mChildCategory = 8;
                intent = new Intent(mActivity, SightSpotDetailActivity.class);
                intent.putExtra("SpotId", (Integer) view.getTag());
                startActivity(intent);
                break;
            case R.id.iv_details_spot_2:
                intent = new Intent(mActivity, SightSpotDetailActivity.class);
                intent.putExtra("SpotId", (Integer) view.getTag());
                startActivity(intent);
                break;
            // The tab buttons only switch which content panel is visible; neither changes the
            // marker highlight.
            case R.id.radio_btn_1:
                showPopupTab1AndTab2();

                break;
            case R.id.radio_btn_2:
                showPopupTab2AndTab1();
                break;
            case R.id.ll_home_find:
                startActivity(new Intent(mActivity, Find_newActivity.class));

                break;

            default:
                break;
        }
    }

    /**
     * Builds the nearby-spots request from the given position, page 1 and page size 1000, and
     * enqueues it on the shared Volley queue. The parameter hides the field mLocation, so the
     * request uses whichever position the caller passed: the chosen area or the first fix.
     */
    private void getData(final BDLocation mLocation) {

        // The thread only builds and enqueues the request. Volley runs the network call and by
        // default delivers onResponse and onErrorResponse on the main thread, and results still
        // travel through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://www.guide-api.example/wapAPI/ticket/list.jhtml?category=0&areaname=" +
                        "&longitude=" + mLocation.getLongitude() + "&latitude=" + mLocation.getLatitude() +
                        "&pageNumber=1&pageSize=" + 1000;

                Log.d("Test", "Tag=" + Tag + "url=" + url);

                StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                ArrayList<NearBean> mNearList = null;
                                Gson gson = new Gson();
                                Type jsonType = new TypeToken<ArrayList<NearBean>>() {
                                }.getType();
                                // Gson returns null for an empty body, which the check below
                                // treats as an empty list. Malformed JSON posts
                                // MSG_GET_DATA_FAILED.
                                try {
                                    mNearList = gson.fromJson(response.toString(), jsonType);
                                } catch (JsonParseException e) {
                                    mHandler.sendEmptyMessage(MSG_GET_DATA_FAILED);
                                    return;
                                }

                                if (mNearList == null || mNearList.size() == 0) {//周边数据为空
                                    mHandler.sendEmptyMessage(MSG_GET_DATA_EMPTY);
                                } else {//获取周边数据成功
                                    // The parsed list travels in msg.obj and is cast back in
                                    // handleMessage.
                                    Message msg = mHandler.obtainMessage(MSG_GET_DATA_SUCCESS, mNearList);
                                    mHandler.sendMessage(msg);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network errors and timeouts end here, after 5000 ms per try with
                        // Volley's default retry count and backoff.
                        mHandler.sendEmptyMessage(MSG_GET_DATA_FAILED);
                    }
                });
                //设置超时时间
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                RequestManager.getRequestQueue().add(stringRequest);
            }
        }).start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * results are handled on that thread.
     */
    @SuppressWarnings("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_GET_DATA_SUCCESS: {
                    // Results that arrive after the host has started finishing are dropped before
                    // they touch any views.
                    if(mActivity.isFinishing()){
                        return;
                    }
                    ArrayList<NearBean> mSpotBeanList = (ArrayList<NearBean>) msg.obj;
                    addOverlay(mSpotBeanList);


                }
                break;
                // MSG_GET_DATA_EMPTY has no case here, so an empty result leaves the map and the
                // popup as they were.
                case MSG_GET_DATA_FAILED: {
                    Toast.makeText(mActivity.getApplicationContext(),
                            "获取周边信息失败,请稍后再试!", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    };

    /**
     * Root view inflated in onCreateView.
     */
    private View view = null;

    /**
     * Simple class name, used only as a log prefix in getData.
     */
    private String Tag = this.getClass().getSimpleName();

}
