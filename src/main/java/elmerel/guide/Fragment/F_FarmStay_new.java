/*
 * Shows farm-stay venues as markers on a Baidu map inside a tab of TheTabActivity, with a detail
 * panel, a popup of up to six recommendations and shortcut buttons. A location fix or a later
 * showing of the tab sends a Volley GET. Gson parses the JSON and passes it to mHandler as message
 * 5, which replaces all markers and the hotelListData list; messages 3 and 4 only show error
 * toasts. Each marker carries its list index in its extra bundle, so marker clicks, the detail
 * panel and the recommendation grid all read the same hotelListData. The shared location service
 * is registered and started when the tab is first shown, stopped after each handled fix, and
 * released when the tab is hidden or destroyed.
 */
package elmerel.guide.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.navisdk.adapter.base.BaiduNaviSDKProxy;
import com.baidu.vi.VDeviceAPI;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import elmerel.guide.Fragment.Didi.FoodDetailActivity;
import elmerel.guide.R;
import elmerel.guide.TheTabActivity;
import elmerel.guide.WisdomApplication;
import elmerel.guide.book.BookingFarmActivity;
import elmerel.guide.complaints.ComplaintsActivity;
import elmerel.guide.find.Find_newActivity;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.RestaurantBean;
import elmerel.guide.model.RestaurantBean.FoodResult;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.Utils;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Needs a TheTabActivity host, since onCreate casts getActivity() to it and later calls its map
 * settings helper, its area text view and its area chooser; the visibility callbacks come from
 * BaseFragment.
 */
public class F_FarmStay_new extends BaseFragment implements View.OnClickListener {
        private MapView mMapView;
        private BaiduMap mBaiduMap;
        private final String TAG = getClass().getSimpleName();
        private TheTabActivity mActivity;// 隶属的父Activity
        private View view;
        private LinearLayout ll_home_find;// 发现另一片天地
        private LinearLayout complain;// 投诉
        private LinearLayout linear1;
        private TextView HotRecommend;
        private PopupWindow mPop;
        private TextView theList;
        private LinearLayout linear2;
        /**
         * Navigation helper obtained in onFirstUserVisible; the navigate button in the detail
         * panel uses it, so it is null until the tab has first been shown.
         */
        private GoToGuide only;// 调用百度导航
        /**
         * Last location fix stored by mListener; it stays null until the first fix arrives, and
         * that null state is what makes the listener send the first list request and makes
         * onUserVisible restart locating.
         */
        private BDLocation mLocation;
        // 底部栏
        private LinearLayout TheBottom;
        private LinearLayout ShowHot;// 人气推荐
        private LinearLayout didi_focus;// 定位


        private LocationService locationService;
        /**
         * Venue list from the latest successful response; marker bundles store indices into this
         * list, so it must only be replaced together with the markers, as message 5 does.
         */
        private List<RestaurantBean.FoodResult> hotelListData;
        private View popView;
        private View showDetail;
        // 百度地图
        private Marker mMarker;
        private List<Marker> hotelMarkList = new ArrayList<Marker>();// 用于存储地图上的所有标记
        /**
         * Set to false only by setMapViewCenter; the next fix then animates the map to zoom 17 and
         * sets it back to true, so ordinary fixes never move the camera. Starting at true means
         * the automatic first fix leaves the map where it is.
         */
        private boolean isFirstLoc = true;
        /**
         * Center of the last area found by getDataByArea, holding latitude and longitude only.
         */
        private BDLocation mAreaLocation;
        /**
         * Created on the thread that builds the fragment and bound to its Looper, so marker and
         * toast work runs there. Message codes: 3 network failure, 4 empty or unparsable response,
         * 5 a non-empty FoodResult list in obj.
         */
        private Handler mHandler = new Handler() {

                @Override
                public void handleMessage(android.os.Message msg) {
                        switch (msg.what) {

                        case 3:

                                Toast.makeText(mActivity, R.string.error, Toast.LENGTH_SHORT).show();
                                break;
                        case 4:
                                Toast.makeText(mActivity, R.string.PaserDataFial, Toast.LENGTH_SHORT).show();
                                break;
                        case 5:
                                // Old markers are removed from the map and the tracker before the
                                // new list is stored, so no marker keeps an index into a list it
                                // no longer matches.
                                for (Marker oldMarker : hotelMarkList) {
                                        oldMarker.remove();
                                }
                                hotelMarkList.clear();
                                hotelListData = (List<FoodResult>) msg.obj;
                                //百度地图
                                for (int i = 0; i < hotelListData.size(); i++) {
                                        FoodResult result = hotelListData.get(i);

                                        // Coordinates arrive as strings and are parsed here, e.g.
                                        // "30.25" becomes 30.25.
                                        double latitude = Double.valueOf(result.getLatitude());
                                        double longitude = Double.valueOf(result.getLongitude());
                                        LatLng point = new LatLng(latitude, longitude);
                                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_nongjiale_3);
                                        Bundle mBundle = new Bundle();
                                        // The list position is saved on the marker so a click can
                                        // find its FoodResult; the third venue gets tag 2.
                                        mBundle.putInt("tag", i);
                                        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).zIndex(9).extraInfo(mBundle);
                                        // 在地图上添加Marker，并显示
                                        mMarker = (Marker) mBaiduMap.addOverlay(option);
                                        hotelMarkList.add(mMarker);
                                }


                                break;

                        default:
                                break;
                        }

                }
        };

        /**
         * Factory that packs the given type string into the arguments bundle under key "type".
         */
        public static Fragment getInstance(String type) {
                Fragment fragment = new F_FarmStay_new();
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                fragment.setArguments(bundle);
                return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                // The cast ties this fragment to TheTabActivity; any other host throws
                // ClassCastException here.
                mActivity = (TheTabActivity) getActivity();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                view = inflater.inflate(R.layout.activity_private_house, container, false);
                // Clears the children of any parent the inflated view already has, without a
                // layout pass.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                        parent.removeAllViewsInLayout();
                }
                mMapView = (MapView) view.findViewById(R.id.bmapView);
                mBaiduMap = mMapView.getMap();
                // Removes any overlays left on the map before this fragment adds its own markers.
                mBaiduMap.clear();
                //设置地图 普通地图模式
                mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

                initView(view);
                return view;
        }

        private void initView(View view) {

                // Lets the host apply its shared map UI settings before the listeners below are
                // attached.
                mActivity.MapUiSettings(mBaiduMap, mMapView);
                showDetail = view.findViewById(R.id.content_detail);
                //发现另一片天地
                ll_home_find = (LinearLayout) view.findViewById(R.id.ll_home_find);
                ll_home_find.setOnClickListener(this);
                //投诉店家
                complain = (LinearLayout) view.findViewById(R.id.complain);
                complain.setOnClickListener(this);
                //热门推荐
                linear1 = (LinearLayout) view.findViewById(R.id.linear1);
                linear2 = (LinearLayout) view.findViewById(R.id.linear2);
                HotRecommend = (TextView) view.findViewById(R.id.HotRecommend);
                theList = (TextView) view.findViewById(R.id.theList);
                theList.setText("农家乐列表");
                linear1.setOnClickListener(this);
                linear2.setOnClickListener(this);
                //底部栏
                TheBottom = (LinearLayout) view.findViewById(R.id.TheBottom);
                //定位
                didi_focus = (LinearLayout) view.findViewById(R.id.didi_focus);
                didi_focus.setOnClickListener(this);
                //人气推荐
                ShowHot = (LinearLayout) view.findViewById(R.id.ShowHot);


                // 百度地图点击事件
                mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                        @Override
                        public boolean onMapPoiClick(MapPoi mapPoi) {
                                // Returning false leaves taps on map POIs to the map's default
                                // handling.
                                return false;
                        }

                        // Tapping empty map closes the detail panel and returns every marker to
                        // its normal icon.
                        @Override
                        public void onMapClick(LatLng arg0) {
                                showDetail.setVisibility(View.GONE);
                                resetAllOverlay();// 还原图标
                        }
                });

                // 百度地图mark覆盖物,点击显示详情
                mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker arg) {
                                // All markers are reset first so only the tapped one shows the
                                // highlighted icon.
                                resetAllOverlay();// 还原图标
                                arg.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_nongjiale_4));// Marker遮盖样式
                                Bundle mBundle = arg.getExtraInfo();// 获得marker中的数据
                                // The bundle is the one attached in message 5; a marker without it
                                // gets a toast instead of a panel.
                                if (mBundle != null) {
                                        // 关闭上一个PopupWindow
                                        if (mPop != null) {
                                                mPop.dismiss();
                                        }
                                        showDialog(mBundle);
                                } else {
                                        Toast.makeText(mActivity, "兴趣物下标丢失", Toast.LENGTH_SHORT).show();
                                }
                                // Returning true marks the marker click as handled.
                                return true;
                        }
                });

        }

        /**
         * 还原图标
         */
        private void resetAllOverlay() {
                // Restores the normal icon on every marker in hotelMarkList; markers outside that
                // list are untouched.
                for (Marker mMarker : hotelMarkList) {
                        mMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_nongjiale_3));// Marker遮盖样式
                }
        }



        private String Tag = getClass().getSimpleName();

        @Override
        public void onClick(View view) {
                // One handler for the header buttons, the locate button and the popup's close
                // icon, which ShowHotRecommend registers with this fragment.
                switch (view.getId()) {

                case R.id.ll_home_find:
                        startActivity(new Intent(mActivity, Find_newActivity.class));
                        break;
                case R.id.complain:
                        startActivity(new Intent(mActivity, ComplaintsActivity.class));
                        break;

                case R.id.CloseWindows:
                        if (mPop != null) {
                                mPop.dismiss();
                        }
                        break;
                case R.id.didi_focus:


                        setMapViewCenter();


                        break;

                case R.id.linear1:
                        // The recommendation popup is built from hotelListData, so it is skipped
                        // until a response has filled the list.
                        if (hotelListData == null || hotelListData.size() == 0) {
                                Log.d("Test", "Tag=" + Tag + ",hotelListData=null");
                                return;
                        }
                        ShowHotRecommend();
                        break;
                case R.id.linear2:
                        startActivity(new Intent(mActivity, BookingFarmActivity.class));
                        break;


                }

        }

        /**
         * 设置地图中心
         */
        private void setMapViewCenter() {
                Toast.makeText(mActivity, "正在定位", Toast.LENGTH_SHORT).show();
                // Turns on the my-location layer and clears isFirstLoc so the next fix in
                // mListener animates the map to the user at zoom 17; mListener stops the service
                // again after that fix.
                mBaiduMap.setMyLocationEnabled(true);
                isFirstLoc = false;
                // 我的位置（百度紫色定位图标）
                locationService.start();
        }

        /**
         * 显示选中标记的详情
         */
        private void showDialog(Bundle mBundle) {
                // 获取marker传递的数据
                int tag = mBundle.getInt("tag");
                // tag is the marker's index into hotelListData, which holds because message 5
                // rebuilds the markers whenever that list changes.
                final FoodResult bean = hotelListData.get(tag);
                Log.d("Test", "Tag=" + getClass().getName() + ",bean=" + bean.toString());
                // popView is hidden if set, so only the detail panel shows.
                if (popView != null) {
                        popView.setVisibility(View.GONE);
                }
                // The panel is looked up again from the fragment's root view and shown; each
                // setOnClickListener below replaces the previous one, so every button acts on the
                // bean of the latest tapped marker.
                showDetail = view.findViewById(R.id.content_detail);
                showDetail.setVisibility(View.VISIBLE);
                TextView didiName = (TextView) showDetail.findViewById(R.id.tv_didi_detail_name);
                TextView didiScore = (TextView) showDetail.findViewById(R.id.tv_didi_detail_score);
                TextView didiContent = (TextView) showDetail.findViewById(R.id.tv_didi_detail_content);
                TextView didiPrice = (TextView) showDetail.findViewById(R.id.tv_didi_detail_price02);
                TextView didiDistance = (TextView) showDetail.findViewById(R.id.tv_didi_detail_distance);
                TextView didiDistance1 = (TextView) showDetail.findViewById(R.id.distance1);
                TextView didiDistance_util = (TextView) showDetail.findViewById(R.id.hotel_distance_util);
                ImageView hotelImg = (ImageView) showDetail.findViewById(R.id.hotelImg);
                LinearLayout advice = (LinearLayout) showDetail.findViewById(R.id.hotel_advice_view);

                LinearLayout ll_detail = (LinearLayout) showDetail.findViewById(R.id.ll_detail);
                ll_detail.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                Intent intent = new Intent(mActivity, FoodDetailActivity.class);
                                // getId returns a string that must parse as an integer for the
                                // detail screen's FoodsId extra.
                                intent.putExtra("FoodsId", Integer.valueOf(bean.getId()));
                                mActivity.startActivity(intent);
                        }
                });

                // 打电话（咨询）
                advice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // ACTION_DIAL opens the dialer with the number filled in and needs
                                // no call permission; a null bean or empty number shows an error
                                // toast instead.
                                if (bean != null && !TextUtils.isEmpty(bean.getTelephone())) {
                                        Uri uri = Uri.parse("tel:" + bean.getTelephone());
                                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                        startActivity(intent);
                                } else {
                                        Toast.makeText(mActivity, "电话号码出错！", Toast.LENGTH_LONG).show();
                                }
                        }
                });

                LinearLayout order = (LinearLayout) showDetail.findViewById(R.id.hotel_order_view);
                // 预约
                order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // When Utils.CanClick(v) returns false the tap is dropped.
                                if (!Utils.CanClick(v))
                                        return;
                                // The id is also saved to shared preferences under key "id", and
                                // the extra currFragment is set to 2 for the detail screen.
                                SharedPreferencesUtils.setParam(mActivity, "id", bean.getId());
                                Intent service = new Intent(mActivity, FoodDetailActivity.class);
                                try {
                                        // A non-numeric id is caught here, so the screen still
                                        // opens, only without FoodsId.
                                        service.putExtra("FoodsId", Integer.valueOf(bean.getId()));
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                                service.putExtra("currFragment", 2);
                                mActivity.startActivity(service);
                        }
                });

                LinearLayout goHotel = (LinearLayout) showDetail.findViewById(R.id.hotel_go_view);
                // 导航
                goHotel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                if (!Utils.CanClick(v))
                                        return;
                                boolean isSuccess = false;
                                // Navigation needs a non-empty venue address and a current fix.
                                // The start point is the fix and the end point the venue's parsed
                                // coordinates, each paired with its address text, and the route
                                // goes to only.routeplanToNavi.
                                if (!TextUtils.isEmpty(bean.getAddress()) && mLocation != null) {
                                        LatLng s = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                                        LatLng b = new LatLng(Double.valueOf(bean.getLatitude()),Double.valueOf(bean.getLongitude()));
                                        mLocation end = new mLocation(s, b, mLocation.getAddrStr(), bean.getAddress());
                                        isSuccess = only.routeplanToNavi(end);
                                } else {
                                        Toast.makeText(mActivity, "导航失败！", Toast.LENGTH_LONG).show();
                                }
                                // A false result from route planning, or a missing address or fix,
                                // shows the failure toast and logs both ends.
                                if (!isSuccess) {
                                        Toast.makeText(mActivity, "导航失败！", Toast.LENGTH_LONG).show();
                                        Log.d("Test", "购物地,mLocation=" + mLocation + "bean=" + bean.toString());
                                }

                        }
                });

                didiName.setText(bean.getName());
                // Pattern #0.0 keeps one decimal and at least one integer digit: a score of "4"
                // shows as "4.0", "0.87" as "0.9".
                DecimalFormat df = new DecimalFormat("#0.0");

                try {
                        // A score that is not a number is caught, and the view keeps whatever text
                        // it had before.
                        didiScore.setText(df.format(Double.valueOf(bean.getScore())) + "分");
                } catch (Exception e) {
                        e.printStackTrace();
                }

                // A null description or distance becomes empty text rather than "null".
                String descTxt = "";
                if (bean.getDesc() != null) {
                        descTxt = bean.getDesc();
                }
                didiContent.setText(descTxt);
                didiPrice.setText(df.format(bean.getPrice()));

                // 显示距离
                didiDistance1.setVisibility(View.GONE);
                String distanceTV = "";
                if (bean.getDistance() != null) {
                        distanceTV = bean.getDistance();
                }
                didiDistance.setText(distanceTV);
                // The distance unit label is hidden but keeps its space in the layout, since
                // INVISIBLE is used, not GONE.
                didiDistance_util.setVisibility(View.INVISIBLE);
                // 加载图片
                String hotelImgUrl = bean.getImage();
                // The placeholder image shows while loading, on failure and for an empty URL;
                // RGB_565 uses two bytes per pixel instead of four, and loaded images are cached
                // in memory and on disk.
                DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defultimg) // 加载中默认显示的图片
                                .showImageOnFail(R.drawable.defultimg) // 加载失败默认显示的图片
                                .showImageForEmptyUri(R.drawable.defultimg) // 地址为空时默认显示的图片
                                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
                ImageLoader.getInstance().displayImage(hotelImgUrl, hotelImg, options);

        }

        @Override
        public void onFirstUserInvisible() {
        }

        /**
         * Runs the first time the tab is shown: syncs the map to the chosen area, then gets the
         * application-wide LocationService, registers mListener and starts locating, whose first
         * fix sends the list request. synchroMap runs while locationService is still null, so its
         * stop call is skipped here.
         */
        @Override
        public void onFirstUserVisible() {

                //初始化地图数据
                synchroMap();
                locationService = ((WisdomApplication) mActivity.getApplication()).locationService;
                // 注册监听
                locationService.registerListener(mListener);
                locationService.setLocationOption(locationService.getOption());
                locationService.start();


                only = GoToGuide.getInstance(mActivity);
        }

        /**
         * Reads the area name from the host's tv_choice_area view and recenters on it with the
         * area-search flag off.
         */
        private void synchroMap() {
                // 获取地区
                String area = ((TextView) mActivity.findViewById(R.id.tv_choice_area)).getText().toString();
                getDataByArea(area, false);
        }

        @Override
        public void onUserVisible() {
                // Runs on each later showing: hides the my-location layer, resumes the map view
                // and recenters on the current area.
                if (mBaiduMap != null) {
                        mBaiduMap.setMyLocationEnabled(false);
                }
                if (mMapView != null) {
                        mMapView.onResume();
                }
                //初始化地图数据
                synchroMap();
                // synchroMap has just stopped the service, so it is restarted only when no fix
                // exists yet; with a fix, the stored one is reused below.
                if (locationService != null) {
                        locationService.registerListener(mListener);
                        if (mLocation == null) {
                                locationService.start();
                        }
                }
                // With mLocation still null, building the URL throws and the catch skips the
                // request; the first fix in mListener sends it instead. The query asks for page 1
                // with page size 100, ranked by distanceAsc from the given coordinates.
                try {
                        String url = "http://api.example:8000/app/api/restaurant/ddlist.jhtml" + "?rankType=distanceAsc&pageNumber=1&pageSize=100&longitude="
                                        + mLocation.getLongitude() + "&latitude=" + mLocation.getLatitude();
                        getDataFromService(url);
                } catch (Exception e) {
                        e.printStackTrace();
                }
                // Markers return to the normal icon, dropping any highlight left from the last
                // visit.
                resetAllOverlay();// 还原图标
                Log.e("Test", "mLocation=" + mLocation);
        }

        @Override
        public void onUserInvisible() {
                // Undoes what the visible callbacks set up: closes the popup, hides the
                // my-location layer, and unregisters and stops locating so no fixes arrive while
                // the tab is hidden.
                Log.e("Test", "执行onUserInvisible");
                if (mPop != null) {
                        mPop.dismiss();
                }
                if (mBaiduMap != null) {
                        mBaiduMap.setMyLocationEnabled(false);
                }
                if (locationService != null) {
                        locationService.unregisterListener(mListener); // 注销掉监听
                        locationService.stop();
                }
        }


        /**
         * 获取指定区域内的数据
         */
        @Override
        public void onAreaSelect(String area) {

                // 指定区域
                getDataByArea(area, true);

                // 关闭区域选择
                mActivity.closeAreaChoice();
        }

        /**
         * 获取指定区域内的数据
         *
         * @param area // 区域名称
         */
        private void getDataByArea(String area, boolean isAreaSearch) {

                // Any running location request is stopped before the area search starts.
                if (locationService != null) {
                        locationService.stop();
                }
                // Utils.CitySearch delivers POI results to this listener; a null or empty POI list
                // leaves the map unchanged.
                Utils.CitySearch(area, new OnGetPoiSearchResultListener() {
                        @Override
                        public void onGetPoiResult(PoiResult poiResult) {
                                if (poiResult.getAllPoi() == null || poiResult.getAllPoi().isEmpty()) {
                                        return;
                                }
                                // Only the first POI's location is used. It becomes mAreaLocation
                                // and the new map center at zoom 14, e.g. a first hit at (30.0,
                                // 120.0) centers the map there.
                                LatLng center = poiResult.getAllPoi().get(0).location;
                                LogUtil.e("center=" + center);

                                mAreaLocation = new BDLocation();
                                mAreaLocation.setLatitude(center.latitude);
                                mAreaLocation.setLongitude(center.longitude);

                                // 代码实现，以传入中心点和缩放等级为例
                                // 获得地图的状态信息
                                MapStatusUpdate msUpdate = MapStatusUpdateFactory.newLatLngZoom(center, 14);
                                // 改变地图状态
                                mBaiduMap.setMapStatus(msUpdate);
                        }

                        @Override
                        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                                // POI detail results are only logged.
                                LogUtil.e("PoiDetailResult=" + poiDetailResult);
                        }
                });
        }

        /**
         * 声明监听函数
         */
        private BDLocationListener mListener = new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                        // A null fix, or a map view already set to null by onDestroy, ends the
                        // callback before the map is touched.
                        if (location == null || mMapView == null) {
                                return;
                        }
                        // Feeds the fix to the my-location layer with a fixed direction of 100 and
                        // the fix radius as accuracy.
                        MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude())
                                        .longitude(location.getLongitude()).build();
                        mBaiduMap.setMyLocationData(locData);
                        // Only a fix requested through setMapViewCenter moves the camera; see
                        // isFirstLoc.
                        if (!isFirstLoc) {
                                isFirstLoc = true;
                                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 17.0F);
                                mBaiduMap.animateMapStatus(u);
                        }

                        // The list is fetched here only for the very first fix, before mLocation
                        // is set; later refreshes come from onUserVisible.
                        if (mLocation == null) {

                                String url = "http://api.example:8000/app/api/restaurant/ddlist.jhtml" + "?rankType=distanceAsc&pageNumber=1&pageSize=100&longitude="
                                                + location.getLongitude() + "&latitude=" + location.getLatitude();
                                getDataFromService(url);
                        }
                        // Storing the fix and then stopping the service means each start yields
                        // one handled fix.
                        mLocation = location;
                        // 停止定位
                        locationService.stop();
                }
        };


        /**
         * Logs the URL and enqueues the request from a separate short-lived thread; results come
         * back through mHandler.
         */
        private void getDataFromService(final String url) {
                Log.d("Test", "Tag=" + getClass().getSimpleName() + ",url=" + url);
                Thread mThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                                getData(url);
                        }
                });
                mThread.start();
        }

        /**
         * Builds a GET StringRequest: success with a non-empty result list posts message 5, a
         * network error posts 3, and any other outcome posts 4.
         */
        private void getData(String url) {
                StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                                Log.d("Test", "Tag=" + Tag + ",response=" + s);
                                Type type = new TypeToken<RestaurantBean>() {
                                }.getType();
                                Gson gson = new Gson();
                                try {
                                        // Gson maps the body onto RestaurantBean through the
                                        // TypeToken; an empty body yields null, whose getResult
                                        // call is caught by the generic catch and ends in message
                                        // 4.
                                        RestaurantBean mRestaurant = gson.fromJson(s.toString(), type);

                                        List<FoodResult> mResult = mRestaurant.getResult();
                                        if (mResult != null && mResult.size() != 0) {
                                                Message msg = mHandler.obtainMessage(5, mResult);
                                                mHandler.sendMessage(msg);
                                                // Returning here keeps the success path from also
                                                // sending message 4 below.
                                                return;
                                        }

                                } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                                mHandler.sendEmptyMessage(4);
                        }
                }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                                // 获取数据失败,提示用户检查网络
                                mHandler.sendEmptyMessage(3);
                        }
                });
                // 设置超时5秒，重试1次
                DefaultRetryPolicy policy = new DefaultRetryPolicy(5000, 1, 1.0F);
                // With a 5000 ms timeout, one retry and multiplier 1.0, the policy grows the
                // timeout by 5000 × 1.0, so the retry waits up to 10000 ms.
                request.setRetryPolicy(policy);

                // The request goes onto the shared queue held by RequestManager.
                RequestManager.getRequestQueue().add(request);
        }

        @Override
        public void onDestroy() {
                // 释放导航资源
                VDeviceAPI.unsetNetworkChangedCallback();
                // Navigation SDK resources are released only if they were initialized.
                if (BaiduNaviSDKProxy.isNaviInited()) {
                        BaiduNaviSDKProxy.uninit();
                }
                // The listener is unregistered, and mMapView is set to null before super, so a
                // late fix hits the null check in mListener instead of a destroyed map.
                if (locationService != null) {
                        locationService.unregisterListener(mListener); // 注销掉监听
                        locationService.stop();
                }
                // The layer is disabled and overlays cleared while the map is still alive, and
                // only then does MapView.onDestroy free it.
                mBaiduMap.setMyLocationEnabled(false);
                mBaiduMap.clear();
                mMapView.onDestroy();
                mMapView = null;
                super.onDestroy();
        }



        /**
         * Toggles the recommendation popup. The PopupWindow and its grid are built once, on first
         * use, so the grid keeps the first six venues from hotelListData at that moment; later
         * lists do not refresh it.
         */
        private void ShowHotRecommend() {
                if (mPop == null) {
                        LayoutInflater inflater = LayoutInflater.from(mActivity);
                        View mView = inflater.inflate(R.layout.pop_recommend_public, null);
                        initHotRecommend(mView);


                        ImageView CloseWindows = (ImageView) mView.findViewById(R.id.CloseWindows);
                        CloseWindows.setOnClickListener(this);

                        mPop = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                if (mPop.isShowing()) {
                        mPop.dismiss();

                } else {
                        if (showDetail!=null)
                                showDetail.setVisibility(View.GONE);
                        // Showing hides the detail panel and anchors the popup to the bottom of
                        // the window, lifted by the bottom bar's height so it sits above that bar;
                        // e.g. a 120-pixel bar gives a y offset of 120.
                        int height = TheBottom.getHeight();
                        Log.d("Test","height="+height);
                        mPop.showAtLocation(ShowHot, Gravity.BOTTOM, 0, height);

                }

        }
        private void initHotRecommend(View view) {
                // Without data the grid gets no adapter; onClick already blocks this case by
                // requiring a non-empty list.
                if (hotelListData == null) {
                        Log.d("Test", "Tag=" + Tag + ",hotelListData=null");
                        return;
                }
                // 最多显示6条推荐
                List<FoodResult> modifyLis = new ArrayList<>();
                // Copies at most six entries in order: a list of 10 gives items 0 to 5, a list of
                // 4 gives all four.
                for (int i = 0; i < hotelListData.size(); i++) {
                        if (modifyLis.size() == 6)
                                break;
                        modifyLis.add(hotelListData.get(i));
                }

                GridView HotRecomList = (GridView) view.findViewById(R.id.HotRecomList);
                F_FarmHotRecomAdapter mlistAdapter = new F_FarmHotRecomAdapter(mActivity, modifyLis);
                HotRecomList.setAdapter(mlistAdapter);
                HotRecomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                                // position indexes the trimmed copy, which is the same list the
                                // adapter shows.
                                ClickForHotRecom(position, modifyLis);

                        }

                });
        }

        /**
         * Opens the detail screen for the tapped recommendation. It returns 0 when it starts the
         * activity, and 1 when the list, the bean or its id is missing or the id does not parse as
         * an integer; the grid listener ignores the result.
         */
        private int ClickForHotRecom(int position, List<FoodResult> modifyLis) {
                if (modifyLis == null) {
                        return 1;
                }
                FoodResult bean = modifyLis.get(position);

                Intent intent = new Intent(mActivity, FoodDetailActivity.class);
                if (bean == null || TextUtils.isEmpty(bean.getId())) {
                        return 1;
                }
                try {
                        // Integer.valueOf("12a") throws NumberFormatException, so such an id opens
                        // nothing.
                        intent.putExtra("FoodsId", Integer.valueOf(bean.getId()));
                } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return 1;
                } catch (Exception e) {
                        return 1;
                }
                startActivity(intent);
                return 0;
        }


}
