/*
 * Shows scenic spots as markers on a Baidu map inside a tab of TheTabActivity, with a bottom
 * detail panel and a popup of up to six recommended spots. A Volley GET fetches the spot list,
 * Gson parses it, and mHandler turns it into markers on the map. Each marker carries its index
 * into hotelListData, so the marker list and the data list have to be rebuilt together. The shared
 * LocationService supplies the user's position in mLocation, which the distance label and
 * navigation need. Choosing a city fits the map to that city's district outline.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import elmerel.guide.R;
import elmerel.guide.TheTabActivity;
import elmerel.guide.WisdomApplication;
import elmerel.guide.book.SightSpotDetailActivity;
import elmerel.guide.book.SightSpotTicketActivity;
import elmerel.guide.book.TravelRouteActivity;
import elmerel.guide.complaints.ComplaintsActivity;
import elmerel.guide.find.Find_newActivity;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.sites.NewNearBean;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.Constants;
import elmerel.guide.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The tab visibility callbacks (onFirstUserVisible, onUserVisible, onUserInvisible, onAreaSelect)
 * come from BaseFragment; onFirstUserVisible is the one that sets locationService and only, so
 * code that uses them assumes it has already run.
 */
public class GuideSpotsFragment1 extends BaseFragment implements View.OnClickListener {
    private TheTabActivity mActivity;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private Marker mMarker;
    private LocationService locationService;
    LinearLayout complain, linear1, linear2, linear3, ll_home_find, TheBottom, didi_focus, ShowHot;
    private String url;
    private PopupWindow mPop;
    /**
     * Navigation helper from GoToGuide.getInstance, set in onFirstUserVisible and used only by the
     * detail panel's go button.
     */
    private GoToGuide only;
    private View view, showDetail, popView;
    TextView theList, HotRecommend;
    ImageView Line1;

    private final String TAG = getClass().getSimpleName();
    /**
     * Holds the same simple class name as TAG; the log lines in this class use this field rather
     * than TAG.
     */
    private String Tag = getClass().getSimpleName();
    /**
     * Spot data from the latest successful response; the index stored in each marker's extra
     * bundle points into this list, and it stays null until the first response is handled.
     */
    List<NewNearBean.DatasBean.CompanysBean> hotelListData;
    /**
     * Markers currently on the map, in the same order as hotelListData, so resetAllOverlay and the
     * reload can reach every spot marker.
     */
    List<Marker> hotelMarkList = new ArrayList<>();
    /**
     * Last received location fix; null until the listener gets one, and both the distance label
     * and the route start depend on it.
     */
    private BDLocation mLocation;
    private BDLocation mAreaLocation;//选择市的经纬度

    /**
     * Starts true so that the first fix does not move the camera; setMapViewCenter sets it to
     * false, and the next fix then animates to the user at zoom 17 and sets it back to true.
     */
    private boolean isFirstLoc = true; // 是否首次定位

    /**
     * Puts the given name under the "type" argument key before the fragment is attached.
     */
    public static Fragment getInstance(String name) {
        Fragment fragment = new GuideSpotsFragment1();
        Bundle bundle = new Bundle();
        bundle.putString("type", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means the fragment can only be hosted by TheTabActivity; any other activity
        // throws ClassCastException here.
        mActivity = (TheTabActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_private_house, container, false);
        // Guard in case the inflated view already has a parent, whose children are then cleared so
        // the view can be returned to the container.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        mMapView = (MapView) view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Starts from an empty map; the spot markers are added later by mHandler once data
        // arrives.
        mBaiduMap.clear();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Delegates map UI settings (controls, gestures) to the hosting activity, which is why
        // mActivity has to be set in onCreate first.
        mActivity.MapUiSettings(mBaiduMap, mMapView);
        showDetail = view.findViewById(R.id.content_detail);
        ll_home_find = (LinearLayout) view.findViewById(R.id.ll_home_find);
        ll_home_find.setOnClickListener(this);
        complain = (LinearLayout) view.findViewById(R.id.complain);
        complain.setOnClickListener(this);
        linear1 = (LinearLayout) view.findViewById(R.id.linear1);
        linear2 = (LinearLayout) view.findViewById(R.id.linear2);
        linear3 = (LinearLayout) view.findViewById(R.id.linear3);
        // The third bottom entry and its divider are shown in this tab; linear3 opens the travel
        // route screen.
        linear3.setVisibility(View.VISIBLE);
        Line1 = (ImageView) view.findViewById(R.id.Line1);
        Line1.setVisibility(View.VISIBLE);
        HotRecommend = (TextView) view.findViewById(R.id.HotRecommend);
        theList = (TextView) view.findViewById(R.id.theList);
        theList.setText("景点列表");
        linear1.setOnClickListener(this);
        linear2.setOnClickListener(this);
        linear3.setOnClickListener(this);
        TheBottom = (LinearLayout) view.findViewById(R.id.TheBottom);
        didi_focus = (LinearLayout) view.findViewById(R.id.didi_focus);
        didi_focus.setOnClickListener(this);
        ShowHot = (LinearLayout) view.findViewById(R.id.ShowHot);
        //底部弹出网点信息
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping empty map closes the detail panel and returns every spot marker to the
                // unselected icon.
                showDetail.setVisibility(View.GONE);
                resetAllOverlay();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // All markers go back to the normal icon before the tapped one gets the selected
                // icon, so at most one spot looks selected at a time.
                resetAllOverlay();
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_spot_4));// 设置为选中图标
                //获取附带Bundle
                Bundle bundle = marker.getExtraInfo();
                if (bundle != null) {
                    if (mPop != null) {
                        mPop.dismiss();
                    }
                    showDialog(bundle, marker);
                } else {
                    Toast.makeText(mActivity, "兴趣物下标丢失", Toast.LENGTH_SHORT).show();
                }
                // Returning true consumes the tap, so the map does not go on to its own default
                // marker handling.
                return true;
            }
        });
    }

    //重置所有覆盖图层
    private void resetAllOverlay() {
        // Gives every spot marker in hotelListData order the unselected icon; with an empty list
        // nothing happens.
        for (Marker temp : hotelMarkList) {
            temp.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_spot_3));
        }
    }

    private void getDataFromService() {
        //准备网络
        String url1 = "http://www.guide-api.example/wapAPI/ticket/list.jhtml";
        // The request URL is signed with Constants.account by Utils.signTheUrl and kept in the url
        // field, which the worker thread then reads.
        url = Utils.signTheUrl(url1, Constants.account);
        Log.d("Test", "Tag=" + getClass().getSimpleName() + ",url=" + url);
        // The background thread only builds the request and adds it to the queue; Volley delivers
        // the listener callbacks itself, and the results reach the UI through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getData(url);
            }
        }).start();
    }

    //请求酒店数据
    private void getData(String url) {
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Test", "Tag=" + Tag + ",response=" + response);

                        // The JSON is parsed into NewNearBean; the result is sent on only when the
                        // code is 0 and datas is present, otherwise message 4 reports a parse
                        // failure.
                        NewNearBean newNearBean = new Gson().fromJson(response, NewNearBean.class);
                        NewNearBean.DatasBean datasBean = newNearBean.getDatas();
                        if (newNearBean.getCode() == 0 && datasBean != null) {//只有在数据有效的请求下才请求数据
                            Message msg = mHandler.obtainMessage(5, datasBean);
                            mHandler.sendMessage(msg);
                        } else {
                            mHandler.sendEmptyMessage(4);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mHandler.sendEmptyMessage(3);
            }
        });
        // 5000 ms timeout with one retry and a backoff multiplier of 1.0, so the retry gets 5000 +
        // 5000 × 1.0 = 10000 ms before the error listener sends message 3.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        RequestManager.getRequestQueue().add(request);
    }

    /**
     * Message codes: 5 carries a DatasBean and rebuilds the markers, 4 shows the parse failure
     * text, and 3 shows the network error text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5://有数据
                    // Old markers are removed from the map and from the list before new ones are
                    // added, keeping marker i matched with hotelListData entry i.
                    for (Marker old : hotelMarkList) {
                        old.remove();
                    }
                    hotelMarkList.clear();
                    NewNearBean.DatasBean datasBean = (NewNearBean.DatasBean) msg.obj;
                    hotelListData = datasBean.getCompanys();
                    for (int i = 0; i < hotelListData.size(); i++) {
                        NewNearBean.DatasBean.CompanysBean beanTemp = hotelListData.get(i);
                        // Latitude and longitude come from the bean and are converted with
                        // Double.valueOf; a value that is not a number throws here and stops the
                        // loop.
                        double moredouble = Double.valueOf(beanTemp.getLat());// 获取商家的纬度
                        double moredSecond = Double.valueOf(beanTemp.getLng());// 获取商家的经度
                        LatLng resultLocation = new LatLng(moredouble, moredSecond); // 转换成经纬度
                        // 设置图标，可以是SDCard中的图片，也可以是drawable中的图片
                        BitmapDescriptor bitmap = BitmapDescriptorFactory
                                .fromResource(R.drawable.icon_map_spot_3);
                        // 照片信息
                        Bundle bundle = new Bundle();
                        // The index stored as "tag" is read back by showDialog to find this
                        // marker's bean; for example, the third spot gets tag 2.
                        bundle.putInt("tag", i);// 传递数据下标，对应列表中的位置
                        // 创建一个覆盖物
                        MarkerOptions overlayOptions = new MarkerOptions()
                                .position(resultLocation) // 位置信息
                                .icon(bitmap) // 图标
                                .zIndex(9).extraInfo(bundle);// 设置信息标签
                        // 将覆盖物添加到图层中
                        mMarker = (Marker) mBaiduMap.addOverlay(overlayOptions);
                        //将hotel覆盖物加入集合，方便管理
                        hotelMarkList.add(mMarker);
                    }
                    break;
                case 3://请求出错
                    Toast.makeText(mActivity, R.string.error, Toast.LENGTH_SHORT).show();
                    break;
                case 4://解析数据失败
                    Toast.makeText(mActivity, R.string.PaserDataFial, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home_find:
                startActivity(new Intent(mActivity, Find_newActivity.class));
                break;
            case R.id.complain:
                startActivity(new Intent(mActivity, ComplaintsActivity.class));
                break;
            case R.id.linear1:
                // The recommendation popup is built from hotelListData, so the tap does nothing
                // until at least one spot has loaded.
                if (hotelListData == null || hotelListData.size() == 0) {
                    Log.d("Test", "Tag=" + Tag + ",hotelListData=null");
                    return;
                }
                ShowHotRecommend();
                break;
            case R.id.linear2:
                startActivity(new Intent(mActivity, SightSpotTicketActivity.class).putExtra("Category", 0));
                break;

            case R.id.linear3:
                startActivity(new Intent(mActivity, TravelRouteActivity.class));
                break;
            case R.id.didi_focus:
                setMapViewCenter();
                break;
            // CloseWindows is the close icon inside the recommendation popup; ShowHotRecommend
            // registers this fragment as its click listener.
            case R.id.CloseWindows:
                if (mPop != null) {
                    mPop.dismiss();
                }
                break;
        }
    }

    /**
     * 设置中心点(开启定位图层)
     */
    private void setMapViewCenter() {
        // Turns on the my-location layer and asks for a fresh fix; the camera move happens later,
        // in mListener, once that fix arrives.
        Toast.makeText(mActivity, "正在定位", Toast.LENGTH_SHORT).show();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // Setting the flag to false tells mListener to animate to the next fix and then set the
        // flag back to true.
        isFirstLoc = false;
        // 定位中心点
        locationService.start();
    }

    /**
     * Fills and shows the bottom detail panel for the spot whose index the marker carries, and
     * wires its detail, call, buy and go buttons to that spot's bean.
     */
    private void showDialog(Bundle bundle, Marker marker) {
        int beanPosition = bundle.getInt("tag");
        // The index comes from the marker bundle and is only valid while hotelListData is the list
        // the markers were built from.
        final NewNearBean.DatasBean.CompanysBean bean = hotelListData.get(beanPosition);
        Log.d("Test", "Tag=" + getClass().getName() + ",bean=" + bean.toString());
        if (popView != null) {
            popView.setVisibility(View.GONE);
        }
        showDetail = view.findViewById(R.id.content_detail);
        showDetail.setVisibility(View.VISIBLE);
        //填充为底部视图
        final TextView tv_hotel_detail_name = (TextView) showDetail.findViewById(R.id.tv_didi_detail_name);
        final TextView tv_hotel_detail_score = (TextView) showDetail.findViewById(R.id.tv_didi_detail_score);
        final TextView tv_hotel_detail_content = (TextView) showDetail.findViewById(R.id.tv_didi_detail_content);
        final TextView tv_hotel_detail_price = (TextView) showDetail.findViewById(R.id.tv_didi_detail_price02);
        final TextView tv_hotel_distance = (TextView) showDetail.findViewById(R.id.tv_didi_detail_distance);
        final TextView hotel_distance_util = (TextView) showDetail.findViewById(R.id.hotel_distance_util);
        final ImageView imageView = (ImageView) showDetail.findViewById(R.id.hotelImg);

        final LinearLayout hotel_advice_view = (LinearLayout) showDetail.findViewById(R.id.hotel_advice_view);

        //根据绑定view到bean
        LinearLayout ll_detail = (LinearLayout) showDetail.findViewById(R.id.ll_detail);
        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SightSpotDetailActivity.class);
                intent.putExtra("SpotId", bean.getCompanyId());
                mActivity.startActivity(intent);
            }
        });
        //拨打电话
        hotel_advice_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialer opens only when getPhone returns a non-empty string; it is opened
                // with ACTION_DIAL, so the user still confirms the call.
                if (bean != null && bean.getPhone().length() > 0) {
                    final android.net.Uri uri = android.net.Uri.parse("tel:" + bean.getPhone());
                    final Intent drial = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(drial);
                } else {
                    Toast.makeText(mActivity, "电话号码出错！", Toast.LENGTH_LONG).show();
                }
            }
        });
        //立即购票
        LinearLayout hotel_order_view = (LinearLayout) showDetail.findViewById(R.id.hotel_order_view);
        hotel_order_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Utils.CanClick gates repeated taps; when it returns false the click is ignored.
                if (!Utils.CanClick(v)) return;
                Intent intent = new Intent(mActivity, SightSpotDetailActivity.class);
                intent.putExtra("SpotId", bean.getCompanyId());
                intent.putExtra("currFragment", 2);
                mActivity.startActivity(intent);
            }
        });
        LinearLayout hotel_go_view = (LinearLayout) showDetail.findViewById(R.id.hotel_go_view);
        hotel_go_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.CanClick(v)) return;
                boolean result = false;
                // A route is planned only when the spot has an address; the start is the last fix
                // in mLocation and the end is the spot's own coordinates, and a false result from
                // routeplanToNavi shows the failure toast.
                if (!TextUtils.isEmpty(bean.getAddress())) {
                    LatLng startLatLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                    LatLng endLatLng = new LatLng(Double.valueOf(bean.getLat()), Double.valueOf(bean.getLng()));
                    mLocation location = new mLocation(startLatLng, endLatLng, mLocation.getAddrStr(), bean.getAddress());
                    result = only.routeplanToNavi(location);
                } else {
                    Toast.makeText(mActivity, "导航失败！", Toast.LENGTH_LONG).show();
                }
                if (!result) {
                    Toast.makeText(mActivity, "导航失败！", Toast.LENGTH_LONG).show();
                    Log.d("Test", "购物地,mLocation=" + mLocation.toString() + "bean=" + bean.toString());
                }
            }
        });

        tv_hotel_detail_name.setText(bean.getName());
        tv_hotel_detail_score.setText(bean.getSightLevel());
        // The "#0.0" pattern gives one decimal, so a price of 12 shows as "12.0" and 0.5 shows as
        // "0.5".
        DecimalFormat df = new DecimalFormat("#0.0");
        tv_hotel_detail_content.setText("暂无描述");
        tv_hotel_detail_price.setText(df.format(bean.getPrice()));
        hotel_distance_util.setText("米");
        DecimalFormat df2 = new DecimalFormat("#");
        if (mLocation != null) {
            // DistanceUtil returns metres between the marker and the last fix, and "#" rounds to a
            // whole number, so 1234.6 is shown as "1235" followed by the metre unit.
            tv_hotel_distance.setText(df2.format(DistanceUtil.getDistance(marker.getPosition(), new LatLng(mLocation.getLatitude(), mLocation.getLongitude()))));
        } else {
            tv_hotel_distance.setText("");
        }
        //获取图片集合第一张
        List<NewNearBean.DatasBean.CompanysBean.CompanyImgsBean> companyImgs = bean.getCompanyImgs();
        // Only the first image's cover is shown; with no images the URL is null, and the loader
        // then shows the default image set for an empty URI.
        String imgUrl = (companyImgs != null && !companyImgs.isEmpty()) ? companyImgs.get(0).getCover() : null;

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defultimg) //设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.defultimg)  //设置图片加载/解码过程中错误时候显示的图片
                .showImageForEmptyUri(R.drawable.defultimg)//设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
                .build();
        //显示图片
        ImageLoader.getInstance().displayImage(imgUrl, imageView, options);
    }

    @Override
    public void onFirstUserVisible() {
        synchroMap();
        // -----------location config ------------
        locationService = ((WisdomApplication) mActivity.getApplication()).locationService;
        locationService.registerListener(mListener);
        // 初始化LocationClientOption , 并且使用
        locationService.setLocationOption(locationService.getOption());
        locationService.start();
        only = GoToGuide.getInstance(mActivity);
    }

    //初始化地图数据
    private void synchroMap() {
        // The city name is read from the hosting activity's area selector text, so that view must
        // exist in TheTabActivity's layout.
        String cityName = ((TextView) mActivity.findViewById(R.id.tv_choice_area)).getText().toString();
        getDataByArea(cityName, false);
    }

    @Override
    public void onUserVisible() {
        // On each later return the location layer is turned off, the map view is resumed, the map
        // is refitted to the city, and the spot data is reloaded.
        if (mBaiduMap != null)
            mBaiduMap.setMyLocationEnabled(false);
        if (mMapView != null)
            mMapView.onResume();
        synchroMap();
        if (locationService != null) {
            locationService.registerListener(mListener);
            // The service is restarted only when no fix has been received yet; otherwise the
            // stored mLocation is kept.
            if (mLocation == null)
                locationService.start();
        }
        // Any exception while starting the request is printed, so the tab still becomes visible
        // without fresh data.
        try {
            getDataFromService();
        } catch (Exception e) {
            e.printStackTrace();
        }
        resetAllOverlay();
        Log.e("Test", "mLocation=" + mLocation);
    }

    @Override
    public void onUserInvisible() {
        Log.e("Test", "执行onUserInvisible");
        if (mPop != null) {
            mPop.dismiss();
        }
        if (mBaiduMap != null)
            mBaiduMap.setMyLocationEnabled(false);
        if (locationService != null) {
            // stop service
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
    }

    @Override
    public void onFirstUserInvisible() {
    }

    //定位监听器
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Fixes are ignored once onDestroy has set mMapView to null.
            if (bdLocation == null || mMapView == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(100)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // True here means no recentre was requested; only after setMapViewCenter set it false
            // does the camera animate to this fix at zoom 17.
            if (!isFirstLoc) {
                isFirstLoc = true;
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new LatLng(
                        bdLocation.getLatitude(), bdLocation.getLongitude()), 17.0f);
                mBaiduMap.animateMapStatus(msu);
            }
            // The spot list is requested on the first fix only, because mLocation is still null at
            // that point.
            if (mLocation == null) {
                getDataFromService();
            }
            //保存当前位置
            mLocation = bdLocation;
            // Each fix stops the service, so positions are taken one at a time rather than tracked
            // continuously.
            locationService.stop();
        }
    };

    //切换城市
    @Override
    public void onAreaSelect(String areaName) {
        // A city chosen in the activity's area picker refits the map to that city, and the picker
        // is then closed.
        getDataByArea(areaName, true);
        //选择城市
        mActivity.closeAreaChoice();
    }

    private void getDataByArea(String areaName, boolean isShowDialog) {
        // Location is stopped first so a late fix cannot move the camera away from the selected
        // city.
        if (locationService != null) {
            locationService.stop();
        }
        DistrictSearch mDistrictSearch = DistrictSearch.newInstance();
        mDistrictSearch.searchDistrict(new DistrictSearchOption().cityName(areaName));
        mDistrictSearch.setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {
            @Override
            public void onGetDistrictResult(DistrictResult districtResult) {
                // Results are used only when the search reports NO_ERROR and returns polylines; on
                // any other result the map keeps its current view.
                if (districtResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<List<LatLng>> polyLines = districtResult.getPolylines();
                    if (polyLines == null) {
                        return;
                    }
                    // The bounds include every point of every outline polyline, so a city whose
                    // outline has several parts is still fitted as a whole.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (List<LatLng> polyline : polyLines) {
                        for (com.baidu.mapapi.model.LatLng latLng : polyline) {
                            builder.include(latLng);
                        }
                    }
                    // An exception while building or applying the bounds is printed, and the map
                    // keeps its previous state.
                    try {
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public void onDestroy() {

        // Removes the network change callback and releases the navigation SDK if it was
        // initialised, then stops location and tears down the map view.
        VDeviceAPI.unsetNetworkChangedCallback();
        if (BaiduNaviSDKProxy.isNaviInited()) {
            BaiduNaviSDKProxy.uninit();
        }

        if (locationService != null) {
            // stop service
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.clear();
        mMapView.onDestroy();
        // Nulling mMapView makes any fix that arrives late return early in mListener.
        mMapView = null;
        super.onDestroy();
    }

    //热门推荐
    private void ShowHotRecommend() {
        // The popup is created only on the first call, from hotelListData as it is then; later
        // calls reuse it and toggle it between shown and hidden.
        if (mPop == null) {
            View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_recommend_public, null);
            initHotRecommend(popView);
            ImageView CloseWindows = (ImageView) popView.findViewById(R.id.CloseWindows);
            CloseWindows.setOnClickListener(this);
            mPop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (mPop.isShowing()) {
            mPop.dismiss();
        } else {
            if (showDetail != null) {
                showDetail.setVisibility(View.GONE);
            }
            // The popup is placed at the bottom of the screen, lifted by the bottom bar's height;
            // a bar that has not been laid out yet gives 0 and the popup sits at the very bottom.
            int height = TheBottom.getHeight();
            Log.d("Test", "height=" + height);
            mPop.showAtLocation(ShowHot, Gravity.BOTTOM, 0, height);
        }
    }

    private void initHotRecommend(View view) {
        // Takes at most the first six spots in list order; with ten loaded, the grid shows entries
        // 0 to 5.
        final List<NewNearBean.DatasBean.CompanysBean> modifyLis = new ArrayList<NewNearBean.DatasBean.CompanysBean>();

        // 最多显示6个推荐
        for (NewNearBean.DatasBean.CompanysBean beanTemp : hotelListData) {
            // The size check comes before the add, so the loop stops once six spots have been
            // copied.
            if (modifyLis.size() == 6) {
                break;
            }
            modifyLis.add(beanTemp);
        }

        GridView mGridView = (GridView) view.findViewById(R.id.HotRecomList);
        mGridView.setAdapter(new GuideSpotsAdapter1(mActivity, modifyLis));

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClickForHotRecom(position, modifyLis);
                Log.e("Test", "Tag=" + Tag + modifyLis.size());
            }
        });
    }

    /**
     * Opens the detail screen for the spot at pos in the given list; returns 0 when the screen is
     * started and 1 when the list or the bean is null or putting the extra throws.
     */
    private int ClickForHotRecom(int pos, List<NewNearBean.DatasBean.CompanysBean> beanList) {
        if (beanList == null) {
            return 1;
        }
        NewNearBean.DatasBean.CompanysBean bean = beanList.get(pos);
        Intent intent = new Intent(mActivity, SightSpotDetailActivity.class);
        if (bean == null) {
            return 1;
        }
        // A NumberFormatException or any other exception while adding the spot id returns 1
        // without opening the screen.
        try {
            intent.putExtra("SpotId", bean.getCompanyId());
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
