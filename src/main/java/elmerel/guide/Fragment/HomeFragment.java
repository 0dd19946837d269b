/*
 * Shows hotels on a map around the user's location and the chosen city. Each time the fragment
 * becomes visible, it fits the map to the city boundary, starts the shared location service and
 * fetches a hotel list with Volley. The parsed reply goes through mHandler to the main thread,
 * which rebuilds the markers; each marker stores its index into hotels. Tapping a marker
 * highlights it and fills the detail panel from that entry, with distance measured from the last
 * fix in mLocation. A popup lists up to six hotels.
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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.base.BaiduNaviSDKProxy;
import com.baidu.vi.VDeviceAPI;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import elmerel.guide.Fragment.Didi.HotelDetailActivity;
import elmerel.guide.R;
import elmerel.guide.TheTabActivity;
import elmerel.guide.WisdomApplication;
import elmerel.guide.bean.CompanyImgs;
import elmerel.guide.bean.MapHotelBean;
import elmerel.guide.book.HotelActivity;
import elmerel.guide.complaints.ComplaintsActivity;
import elmerel.guide.find.Find_newActivity;
import elmerel.guide.model.RequestManager;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.Constants;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.Utils;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 首页Fragment
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();

    private TheTabActivity mActivity;
    private LocationService locationService;
    private LinearLayout complain;
    private LinearLayout didi_focus;
    private LinearLayout linear1;
    private LinearLayout linear2;
    private LinearLayout TheBottom;
    private TextView HotRecommend;
    private TextView theList;
    private MapView mMapView;
    private LinearLayout ll_home_find;
    private PopupWindow mPop;
    private LinearLayout ShowHot;
    private View view;
    private BaiduMap mBaiduMap;
    /**
     * Last location fix stored by mListener; it is null until the first fix arrives. The distance
     * text and the route button both read it.
     */
    private BDLocation mLocation;
    /**
     * 第一个酒店的位置
     */
    private LatLng lastLng;
    private BDLocation mAreaLocation;
    /**
     * Markers now on the map, in the same order as hotels. Case 5 of mHandler removes them and
     * rebuilds the list on each successful load.
     */
    private List<Marker> hotelMarkList = new ArrayList<>();
    /**
     * When false, the next fix animates the map to it and sets this back to true. Because it
     * starts true, fixes that arrive on their own only move the location dot.
     */
    private boolean isFirstLoc = true;
    private View showDetail;
    /**
     * Default marker icon; resetAllOverlay restores the same resource.
     */
    BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_map_hotel_3);
    /**
     * Company list from the last successful load. Marker extra-info indices point into it, so it
     * is always replaced together with the markers.
     */
    private ArrayList<MapHotelBean.Companys> hotels;
    private Marker mMarker;
    /**
     * Navigation helper obtained in onFirstUserVisible; the route button in the detail panel calls
     * it.
     */
    private GoToGuide only;

    /**
     * Builds the fragment with the given type stored in its arguments under the key "type".
     */
    public static Fragment getInstance(String type) {
        Fragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a TheTabActivity; any other host makes this cast throw
        // ClassCastException.
        mActivity = (TheTabActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_private_house, container, false);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        mMapView = (MapView) view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Clears any overlays so the map starts empty before initView installs its listeners on
        // mBaiduMap.
        mBaiduMap.clear();
        /**普通地图*/
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Passes the map and its view to the host activity for its shared map UI settings.
        mActivity.MapUiSettings(mBaiduMap, mMapView);
        showDetail = view.findViewById(R.id.content_detail);
        ll_home_find = (LinearLayout) view.findViewById(R.id.ll_home_find);
        ll_home_find.setOnClickListener(this);
        complain = (LinearLayout) view.findViewById(R.id.complain);
        complain.setOnClickListener(this);
        linear1 = (LinearLayout) view.findViewById(R.id.linear1);
        linear2 = (LinearLayout) view.findViewById(R.id.linear2);
        HotRecommend = (TextView) view.findViewById(R.id.HotRecommend);
        theList = (TextView) view.findViewById(R.id.theList);
        linear1.setOnClickListener(this);
        linear2.setOnClickListener(this);
        TheBottom = (LinearLayout) view.findViewById(R.id.TheBottom);
        didi_focus = (LinearLayout) view.findViewById(R.id.didi_focus);
        didi_focus.setOnClickListener(this);
        ShowHot = (LinearLayout) view.findViewById(R.id.ShowHot);
        //地图点击事件
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

                showDetail.setVisibility(View.GONE);
                resetAllOverlay();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        //覆盖物单击事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Resets all icons first, so only the tapped marker shows the selected icon.
                resetAllOverlay();
                marker.setIcon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_hotel_4));
                //获得marker中的数据
                Bundle bundle = marker.getExtraInfo();
                // The bundle carries the "tag" index set when the marker was built. Without it
                // there is no way to find the hotel, so a toast is shown instead.
                if (bundle != null) {
                    if (mPop != null) {
                        mPop.dismiss();
                    }
                    showDialog(bundle, marker);
                } else {
                    Toast.makeText(mActivity, "兴趣物下标丢失", Toast.LENGTH_SHORT).show();
                }
                Log.d("Test", "bundle=" + bundle);
                // Returning true consumes the click, so the map does not handle it further.
                return true;
            }
        });
    }

    /**
     * 重置所有覆盖物图片
     * resetAllOverlay
     */
    private void resetAllOverlay() {
        // Covers only markers still in hotelMarkList, which after each load are exactly the
        // markers on the map.
        for (Marker m : hotelMarkList) {
            m.setIcon(BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_map_hotel_3));
        }
    }

    /**
     * Starts a thread only to enqueue the Volley request. The response arrives later through the
     * listeners in getData, and the result reaches the UI through mHandler.
     */
    private void getDataFromService(final String url) {
        Log.d("Test", "Tag=" + getClass().getSimpleName() + ",url=" + url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                getData(url);
            }
        }).start();
    }

    /**
     * Turns each outcome into a handler message: 3 for a network error, 4 for a reply that fails
     * to parse or has a nonzero code, and 5 carrying the parsed MapHotelBean.
     */
    private void getData(final String url) {
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Test", "Tag=" + Tag + ",response=" + response);
                        Type type = new TypeToken<MapHotelBean>() {
                        }.getType();
                        Gson gson = new Gson();
                        MapHotelBean mData = null;
                        try {
                            // A parse failure in either catch leaves mData null, so the finally
                            // block sends message 4.
                            mData = gson.fromJson(response.toString(), type);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (mData != null) {
                                if (mData.getCode() == 0) {
                                    //必须提出去在消息队列中创建消息
                                    Message msg = mHandler.obtainMessage(5, mData);
                                    mHandler.sendMessage(msg);
                                } else {
                                    mHandler.sendEmptyMessage(4);
                                }
                            } else {
                                mHandler.sendEmptyMessage(4);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mHandler.sendEmptyMessage(3);
            }
        });
        // Sets a 5000 ms timeout with one retry. With multiplier 1.0, Volley adds the current
        // timeout to itself before retrying, so the retry waits 10000 ms.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        RequestManager.getRequestQueue().add(mStringRequest);
    }

    private String Tag = getClass().getSimpleName();
    //更新UI消息机制
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    Toast.makeText(mActivity, R.string.error, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(mActivity, R.string.PaserDataFial, Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    // Removes the old markers before adding new ones, so repeated loads do not
                    // stack duplicates. Clearing the list restarts its indices at zero to match
                    // the new hotels.
                    for (Marker m : hotelMarkList) {
                        m.remove();
                    }
                    hotelMarkList.clear();
                    MapHotelBean mData = (MapHotelBean) msg.obj;
                    // Replaces hotels with the new list; the index i used below is a position in
                    // it.
                    hotels = (ArrayList<MapHotelBean.Companys>) mData.getDatas().getCompanys();
                    for (int i = 0; i < hotels.size(); i++) {
                        MapHotelBean.Companys company = hotels.get(i);

                        //经度纬度
                        double latitude = Double.valueOf(company.getLat());
                        double longitude = Double.valueOf(company.getLng());
                        LatLng point = new LatLng(latitude, longitude);
                        // Set only while null, so it keeps the first hotel's point from the first
                        // load that had any hotels.
                        if (lastLng == null) {
                            lastLng = point;
                        }
                        //构建MarkerOption，用于在地图上添加Marker
                        Bundle extrInfo = new Bundle();
                        // Index i is the only link between this marker and its hotels entry;
                        // showDialog reads it back as "tag".
                        extrInfo.putInt("tag", i);
                        MarkerOptions option = new MarkerOptions()
                                .position(point)
                                .icon(mCurrentMarker)
                                .zIndex(9) //设置覆盖物的层级关系，数字越大，覆盖越在上面
                                .extraInfo(extrInfo);
                        // Each marker uses the shared default icon at zIndex 9.
                        mMarker = (Marker) mBaiduMap.addOverlay(option);
                        hotelMarkList.add(mMarker);
                    }
                    LogUtil.e("切换到最后一个位置");
                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {
        // Dispatches by view id. CloseWindows is the close icon inside the popup, which
        // ShowHotRecommend points at this listener.
        switch (v.getId()) {
            case R.id.complain:
                startActivity(new Intent(mActivity, ComplaintsActivity.class));
                break;
            case R.id.ll_home_find:
                startActivity(new Intent(mActivity, Find_newActivity.class));
                break;
            case R.id.didi_focus:
                setMapViewCenter();
                break;
            case R.id.linear1:
                // The popup is built from hotels, so the tap does nothing until a load has
                // produced at least one hotel.
                if (hotels == null || hotels.size() == 0) {
                    Log.d("Test", "Tag=" + Tag + ",hotelListData=" + null);
                    return;
                }
                ShowHotRecommend();
                break;
            case R.id.linear2:
                startActivity(new Intent(mActivity, HotelActivity.class));
                break;
            case R.id.CloseWindows:
                if (mPop != null) {
                    mPop.dismiss();
                }
                break;
        }
    }

    /**
     * 聚焦到自身位置
     * setMapViewCenter
     */
    private void setMapViewCenter() {
        // Clearing isFirstLoc makes the listener animate to the next fix at zoom 17. The service
        // is restarted because the listener stops it after every fix.
        Toast.makeText(mActivity, "正在定位", Toast.LENGTH_SHORT).show();
        mBaiduMap.setMyLocationEnabled(true);
        isFirstLoc = false;
        locationService.start();
    }

    /**
     * 显示对话框
     */
    private void showDialog(Bundle bundle, Marker marker) {

        // The index matches hotels because case 5 always rebuilds the markers and the list
        // together.
        int tag = bundle.getInt("tag");
        final MapHotelBean.Companys bean = hotels.get(tag);
        Log.d("Test", "Tag=" + getClass().getName() + ",bean=" + bean);
        showDetail = view.findViewById(R.id.content_detail);
        showDetail.setVisibility(View.VISIBLE);
        TextView tv_didi_detail_name = (TextView) showDetail.findViewById(R.id.tv_didi_detail_name);
        final TextView tv_didi_detail_score = (TextView) showDetail.findViewById(R.id.tv_didi_detail_score);
        TextView tv_didi_detail_content = (TextView) showDetail.findViewById(R.id.tv_didi_detail_content);
        TextView tv_didi_detail_price = (TextView) showDetail.findViewById(R.id.tv_didi_detail_price02);
        TextView tv_didi_detail_distance = (TextView) showDetail.findViewById(R.id.tv_didi_detail_distance);
        TextView tv_didi_detail_distance02 = (TextView) showDetail.findViewById(R.id.hotel_distance_util);
        final ImageView mbackground = (ImageView) showDetail.findViewById(R.id.hotelImg);
        LinearLayout ll_didi_detail_cancel = (LinearLayout) showDetail.findViewById(R.id.hotel_advice_view);
        LinearLayout ll_didi_detail = (LinearLayout) showDetail.findViewById(R.id.ll_detail);

        //添加点击事件
        ll_didi_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, HotelDetailActivity.class);
                intent.putExtra("id", bean.getCompanyId());
                mActivity.startActivity(intent);
            }
        });

        //电话
        ll_didi_detail_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone number shows a toast. Otherwise ACTION_DIAL opens the dialer with
                // the number filled in, which needs no call permission.
                if (bean != null
                        && !TextUtils.isEmpty(bean.getPhone())) {
                    Uri uri = Uri.parse("tel:" + bean.getPhone());
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } else {
                    Toast.makeText(mActivity, "电话号码出错！", Toast.LENGTH_LONG).show();
                }
            }
        });

        //订房
        LinearLayout ll_didi_detail_order = (LinearLayout) showDetail.findViewById(R.id.hotel_order_view);
        ll_didi_detail_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Utils.CanClick returns false, the click is ignored.
                if (!Utils.CanClick(v)) {
                    return;
                }
                Intent intent = new Intent(mActivity, HotelDetailActivity.class);
                intent.putExtra("id", bean.getCompanyId());
                mActivity.startActivity(intent);

            }
        });
        //导航
        LinearLayout ll_didi_detail_route = (LinearLayout) showDetail.findViewById(R.id.hotel_go_view);
        ll_didi_detail_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays false when the address is empty, so that path and a false result from
                // routeplanToNavi both end at the GuideError toast below.
                boolean IsSuccess = false;
                if (!Utils.CanClick(v)) {
                    return;
                }
                if (!TextUtils.isEmpty(bean.getAddress())) {
                    // The route starts at the last fix, so this needs mLocation to be set, and it
                    // ends at the hotel's parsed coordinates.
                    LatLng startPoint = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                    LatLng endPoint = new LatLng(Double.valueOf(bean.getLat()), Double.valueOf(bean.getLng()));
                    mLocation go = new mLocation(startPoint, endPoint, mLocation.getAddrStr(), bean.getAddress());
                    IsSuccess = only.routeplanToNavi(go);
                } else {
                    Toast.makeText(mActivity, R.string.GuideError, Toast.LENGTH_LONG).show();
                }
                if (!IsSuccess) {
                    Toast.makeText(mActivity, R.string.GuideError, Toast.LENGTH_LONG).show();
                    Log.d("Test", "购物地,mLocation=" + mLocation.toString()
                            + "bean=" + bean.toString());
                }

            }
        });

        tv_didi_detail_name.setText(bean.getName());
        DecimalFormat df = new DecimalFormat("######0.0");
        // Fills the panel with the hotel's name, level and price; the description is fixed text.
        tv_didi_detail_score.setText(bean.getHotelLevel());
        tv_didi_detail_content.setText("暂无描述");
        tv_didi_detail_price.setText(String.valueOf(bean.getPrice()));
        /**
         * 计算商家到用户距离
         */
        DecimalFormat decimalFormat = new DecimalFormat("#");
        if (mLocation != null) {
            LatLng pt = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
            String distance = decimalFormat.format(DistanceUtil.getDistance(marker.getPosition(), pt));

            tv_didi_detail_distance.setText(distance);
            tv_didi_detail_distance02.setText("米");
        } else {
            tv_didi_detail_distance.setText("");
            tv_didi_detail_distance02.setText("");
        }

        // One placeholder covers loading, failure and an empty URL. Images are cached in memory
        // and on disk, and RGB_565 uses two bytes per pixel with no alpha.
        DisplayImageOptions options;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defultimg) // 设置图片下载期间显示的图片
                .showImageOnFail(R.drawable.defultimg)  // 设置图片加载/解码过程中错误时候显示的图片
                .showImageForEmptyUri(R.drawable.defultimg)  // 设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true)  // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)  // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Uses the cover of the first company image. With no images, url stays null and the loader
        // shows the empty-URI placeholder.
        String url = null;
        if (bean.getCompanyImgs() != null && bean.getCompanyImgs().size() > 0) {
            CompanyImgs companyImgs = bean.getCompanyImgs().get(0);
            url = companyImgs.getCover();
        }
        ImageLoader.getInstance().displayImage(url, mbackground, options);

    }


    @Override
    public void onFirstUserVisible() {
        // Order on first show: fit the map to the city, take the shared location service from the
        // application, register mListener and start. locationService is still null during
        // synchroMap, so the stop in getDataByArea is skipped. The first hotel load is triggered
        // by the first fix.
        synchroMap();
        locationService = ((WisdomApplication) mActivity.getApplication()).locationService;
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getOption());
        locationService.start();
        only = GoToGuide.getInstance(mActivity);
    }


    @Override
    public void onUserVisible() {
        // On later shows, the location layer is turned off and the map resumed. The city fit stops
        // the service, so it is restarted only if no fix has arrived yet. The hotel list is then
        // fetched again and all icons are reset.
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if(mMapView != null){
            mMapView.onResume();
        }
        synchroMap();
        if(locationService !=null){
            locationService.registerListener(mListener);
            if(mLocation == null){
                locationService.start();
            }
        }
        // The catch covers exceptions thrown while signing the URL.
        try {
            String URL = Utils.signTheUrl("http://www.hotel-guide.example/wapAPI/hotel/list.jhtml", Constants.account)
                    +"&pageSize=10&pageIndex=1";
            getDataFromService(URL);
        }catch (Exception e){
            e.printStackTrace();
        }
        resetAllOverlay();
        Log.e("Test","mLocation="+mLocation);

    }

    @Override
    public void onUserInvisible() {
        Log.e("Test","执行onUserInvisible");
        if(mPop!=null){
            mPop.dismiss();
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }

        if(locationService !=null){
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
    }


    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onAreaSelect(String cityName){
        getDataByArea(cityName, true);
        mActivity.closeAreaChoice();

    }
    
    /**
     * 根据区域调整地图显示范围
     */
    private void getDataByArea(String areaName, final boolean isFirst) {
        if(locationService !=null){
            locationService.stop();
        }
        // 创建DistrictSearch实例
        DistrictSearch districtSearch = DistrictSearch.newInstance();
        districtSearch.searchDistrict((new DistrictSearchOption()).cityName(areaName));
        districtSearch.setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {
            @Override

            public void onGetDistrictResult(DistrictResult districtResult) {
                // Only a result without errors moves the map; on error the view stays as it is.
                if (districtResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    // 获取行政区域边界坐标点
                    List<List<LatLng>> polyLines = districtResult.getPolylines();
                    if (polyLines == null) {
                        return;
                    }

                    // Includes every point of every boundary line, so a district drawn as several
                    // polylines is fully covered.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (List<LatLng> polyline : polyLines) {
                        for (LatLng latLng : polyline) {
                            builder.include(latLng);
                        }
                    }
                    try {

                        // Any exception while applying the bounds is printed, and the map keeps
                        // its current view.
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }
    /**
     * 数据回传监听器
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Each fix updates the location dot's accuracy and position, with the direction fixed
            // at 100.
            if (bdLocation != null && mMapView != null) {
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100).latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);
                // Recentres only after setMapViewCenter has cleared isFirstLoc.
                if (!isFirstLoc) {
                    isFirstLoc = true;
                    LatLng ll = new LatLng(bdLocation.getLatitude(),
                            bdLocation.getLongitude());
                    MapStatusUpdate u = MapStatusUpdateFactory
                            .newLatLngZoom(ll, 17.0f);
                    mBaiduMap.animateMapStatus(u);
                }

                // Only the fix that arrives while mLocation is null triggers the hotel load. Later
                // fixes skip it because mLocation is set right after.
                if(mLocation ==null){
                    String URL = Utils.signTheUrl("http://www.hotel-guide.example/wapAPI/hotel/list.jhtml", Constants.account)
                            +"&pageSize=10&pageIndex=1";
                    getDataFromService(URL);
                }
                mLocation = bdLocation;

                // Stopping after each fix makes location one-shot until someone starts the service
                // again.
                locationService.stop();
            }
        }

    };

    /*退出是销毁资源*/
    @Override
    public void onDestroy() {
        // Releases the network callback and the navigation SDK, and stops location before
        // destroying the map. Setting mMapView to null makes mListener ignore any late fix.
        VDeviceAPI.unsetNetworkChangedCallback();
        if (BaiduNaviSDKProxy.isNaviInited()) {
            BaiduNaviSDKProxy.uninit();
        }
        if (locationService != null) {
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop();
        }
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.clear();
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }


    /**
     * 为PoP创建布局
     */
    private void ShowHotRecommend() {
        // The popup and its grid are built once, from hotels as it is at the first tap. Later
        // loads do not refresh the grid.
        if (mPop == null) {
            View view = LayoutInflater.from(mActivity)
                    .inflate(R.layout.pop_recommend_public, null);
            initHotRecommend(view);
            ImageView imageView = (ImageView) view.findViewById(R.id.CloseWindows);
            imageView.setOnClickListener(this);
            mPop = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // Each tap toggles the popup; showing it hides the detail panel first.
        if(mPop.isShowing()){
            mPop.dismiss();
        }else {

            if(showDetail != null){
                showDetail.setVisibility(View.GONE);
            }
            // With BOTTOM gravity, a y offset equal to TheBottom's height places the popup just
            // above the bottom bar.
            int height = TheBottom.getHeight();
            Log.d("Test", "height=" + height);
            mPop.showAtLocation(ShowHot, Gravity.BOTTOM, 0,
                    height);
        }
    }

    /**
     * 填充列表数据
     *
     */
    private void initHotRecommend(View v) {
        // Copies at most six hotels. A full page of 10 shows the first 6; a page of 4 shows all 4.
        final List<MapHotelBean.Companys> modifyLis = new ArrayList<MapHotelBean.Companys>();
        for (MapHotelBean.Companys bean : hotels) {
            if (modifyLis.size() == 6) {
                break;
            }
            modifyLis.add(bean);
        }
        GridView gv = (GridView) v.findViewById(R.id.HotRecomList);

        HotRecomAdapter recom = new HotRecomAdapter(mActivity, modifyLis);
        gv.setAdapter(recom);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClickForHotRecom(position, modifyLis);
            }
        });
    }

    /**
     * 为兴趣榜物品添加点击
     */
    private int ClickForHotRecom(int position, List<MapHotelBean.Companys> modifyLis) {
        // Returns 1 for a null list or a null entry and 0 after starting the detail activity; the
        // grid's listener ignores the result.
        if (modifyLis == null) {
            return 1;
        }
        MapHotelBean.Companys bean = modifyLis.get(position);

        Intent intent = new Intent(mActivity, HotelDetailActivity.class);
        if (bean == null) {
            return 1;
        }
        intent.putExtra("id", bean.getCompanyId());
        startActivity(intent);
        return 0;
    }

    /**
     * 更新地图位置
     */
    public void synchroMap() {
        // Reads the city name from the host activity's area label and fits the map to it. The
        // label must exist in the host's layout, or findViewById returns null.
        TextView tv_choice_area = (TextView) mActivity.findViewById(R.id.tv_choice_area);
        String cityName = tv_choice_area.getText().toString();
        getDataByArea(cityName, false);
    }



}
