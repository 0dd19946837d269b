/*
 * Shows food outlets as markers on a Baidu map and lets the user open one outlet's details, call
 * it, book it, or browse a popup of featured items. When the fragment becomes visible it fits the
 * map to the area named in the activity's area selector, starts location, and requests the food
 * list. The request is queued from a worker thread, and its result is posted to mHandler, which
 * rebuilds the markers. Each marker stores its index in foodListBean, so the markers and
 * foodListBean must be replaced together. A location fix can also trigger the first list request
 * and re-centre the map, and the location service is stopped after each fix.
 */
package elmerel.guide.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import elmerel.guide.bean.FoodListBean;
import elmerel.guide.book.BookingFineFoodActivity;
import elmerel.guide.complaints.ComplaintsActivity;
import elmerel.guide.find.Find_newActivity;
import elmerel.guide.model.RequestManager;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.Constants;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.Utils;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GuideFoodsFragment1 extends BaseFragment implements View.OnClickListener {
    private final String TAG = this.getClass().getSimpleName();
    private int mCategory;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private TheTabActivity mActivity;
    private View view;
    private PopupWindow mPop;
    private LinearLayout ll_home_find, complain, didi_focus, linear1, linear2, TheBottom, ShowHot;
    private TextView HotRecommend, theList;
    private Marker mMarker;
    private LocationService locationService;
    /**
     * Last location fix; while it is null, the next fix requests the food list and onUserVisible
     * restarts the location service.
     */
    private BDLocation mLocation;
    private BDLocation mAreaLocation;
    private View popView;
    private int mChildCategory = 0;
    /**
     * Markers currently on the map, in the same order as foodListBean, so a marker's "tag" index
     * selects its product.
     */
    private List<Marker> hotelMarkList = new ArrayList<Marker>();
    /**
     * Despite its name, false means a re-centre is pending: setMapViewCenter clears it and the
     * next location fix zooms to the user and sets it back to true.
     */
    private boolean isFirstLoc = true;
    private GoToGuide only;
    /**
     * Product list from the latest successful response; it stays null until one arrives, which
     * keeps the featured-items popup closed.
     */
    private List<FoodListBean.Product> foodListBean;

    /**
     * Builds the fragment with the given text stored under the "type" argument.
     */
    public static Fragment getInstance(String param) {
        Fragment fragment = new GuideFoodsFragment1();
        Bundle args = new Bundle();
        args.putString("type", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (TheTabActivity) getActivity();
        if (getArguments() != null) {
            mCategory = getArguments().getInt("category");

        }
    }

    /**
     * Receives the outcomes of the network request so that toasts and marker changes happen on
     * this handler's thread: 3 means the request failed, 4 means unreadable, unsuccessful or empty
     * data, and 5 carries the product list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    Toast.makeText(mActivity, R.string.error,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(mActivity, R.string.PaserDataFial, Toast.LENGTH_SHORT).show();
                    break;
                // Old markers are removed before the new list replaces foodListBean, so no marker
                // keeps an index into a list that no longer exists.
                case 5:
                    for (Marker m : hotelMarkList) {
                        m.remove();
                    }
                    hotelMarkList.clear();
                    foodListBean = (List<FoodListBean.Product>) msg.obj;
                    for (int i = 0; i < foodListBean.size(); ++i) {
                        FoodListBean.Product temp = foodListBean.get(i);
                        Bundle extrInfo = new Bundle();
                        // Index i links this marker back to foodListBean.get(i) in showDialog; for
                        // 3 products the tags are 0, 1 and 2.
                        extrInfo.putInt("tag", i);
                        hotelMarkList.add((Marker) mBaiduMap.addOverlay(new MarkerOptions()
                                .position(new LatLng(Double.valueOf(temp.getLat()), Double.valueOf(temp.getLng())))
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_foot_3))
                                .zIndex(9).extraInfo(extrInfo)));
                    }
                    break;
            }
        }
    };

    /**
     * Inflates the map layout, clears any overlays, sets the normal map type, and then wires up
     * the controls in initView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_private_house, container, false);

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        mMapView = (MapView) view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.clear();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        initView(view);
        return view;
    }

    /**
     * 初始化一些
     */
    private void initView(View view) {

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
        theList.setText("美食列表");
        linear1.setOnClickListener(this);
        linear2.setOnClickListener(this);
        TheBottom = (LinearLayout) view.findViewById(R.id.TheBottom);
        didi_focus = (LinearLayout) view.findViewById(R.id.didi_focus);
        didi_focus.setOnClickListener(this);
        ShowHot = (LinearLayout) view.findViewById(R.id.ShowHot);
        // A tap on empty map space closes the detail panel and removes the highlight from all
        // markers.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi arg0) {
                return false;
            }

            @Override
            public void onMapClick(LatLng arg0) {
                showDetail.setVisibility(View.GONE);
                resetAllOverlay();
            }
        });
        // Marker click: every marker gets its normal icon back, the tapped one gets the
        // highlighted icon, any open popup is closed, and the panel for the marker's product
        // opens.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker arg0) {
                resetAllOverlay();
                arg0.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_foot_4));
                Bundle bundle = arg0.getExtraInfo();
                if (bundle != null) {
                    if (mPop != null) {
                        mPop.dismiss();
                    }
                    showDialog(bundle);
                } else {
                    Toast.makeText(mActivity, "兴趣物下标丢失", Toast.LENGTH_SHORT).show();
                }
                // Returning true consumes the click, so the map does not run its default marker
                // handling.
                return true;
            }
        });
    }

    /**
     * Undoes a highlight by giving every food marker its default icon again.
     */
    private void resetAllOverlay() {
        for (Marker m : hotelMarkList) {
            m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_foot_3));
        }
    }

    // 网络数据请求
    private void getDataFromService(final String url) {
        Log.e("Test", "Tag=" + this.getClass().getSimpleName() + ",url=" + url);


        // The worker thread only adds the request to the Volley queue; the response arrives
        // through the listeners below.
        new Thread(new Runnable() {

            @Override
            public void run() {
                getData(url);

            }
        }).start();

    }

    private String Tag = this.getClass().getSimpleName();

    /**
     * Sends a GET to url and parses the body with Gson; any parse exception sends message 4.
     */
    private void getData(final String url) {

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Test", "Tag=" + Tag + ",response=" + response);

                        Gson gson = new Gson();
                        FoodListBean hotel;
                        try {
                            Type type = new TypeToken<FoodListBean>() {
                            }.getType();
                            hotel = gson.fromJson(response.toString(), type);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(4);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(4);
                            return;
                        }

                        // Only code 0 with at least one product reaches the map as message 5; a
                        // non-zero code or an empty product list sends message 4 instead.
                        if (hotel != null && hotel.getCode() == 0) {
                            if (hotel.getDatas().getProduct().size() > 0) {
                                Message msg = mHandler.obtainMessage(5, hotel
                                        .getDatas().getProduct());
                                mHandler.sendMessage(msg);
                            } else {
                                mHandler.sendEmptyMessage(4);
                            }
                        } else {
                            mHandler.sendEmptyMessage(4);
                        }

                    }

                }, new Response.ErrorListener() {

            // Any Volley failure, including a timeout after the retry, sends message 3.
            @Override
            public void onErrorResponse(VolleyError arg0) {
                mHandler.sendEmptyMessage(3);
            }
        });

        /*
         * 设置连接超时时间
		 */
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 5, 1, 1.0f));

        // With the policy above, the first attempt waits 5000 ms and Volley makes one retry; with
        // multiplier 1.0 the retry waits 5000 + 5000 × 1.0 = 10000 ms.
        RequestManager.getRequestQueue().add(request);

    }



    /**
     * Handles the bottom bar, the find and complaint entries, the locate button, and the popup's
     * close icon; ShowHotRecommend registers this fragment as that icon's listener.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.linear1:
                // The featured popup is built from foodListBean, so it opens only after at least
                // one product has loaded.
                if (foodListBean == null || foodListBean.size() == 0) {
                    Log.d("Test", "Tag=" + Tag + ",hotelListData=null");
                    return;
                }
                ShowHotRecommend();

                break;
            case R.id.linear2:
                startActivity(new Intent(mActivity, BookingFineFoodActivity.class));
                break;
            case R.id.ll_home_find:
                startActivity(new Intent(mActivity, Find_newActivity.class));
                break;
            case R.id.complain:// 投诉
                startActivity(new Intent(mActivity, ComplaintsActivity.class));
                break;
            case R.id.CloseWindows:
                if (mPop != null) {
                    mPop.dismiss();
                }
                break;
            case R.id.didi_focus:// 设置定位
                setMapViewCenter();
                break;
            default:
                break;
        }
    }

    /**
     * Turns on the my-location layer and marks a re-centre as pending; mListener then zooms to the
     * next fix.
     */
    private void setMapViewCenter() {
        Toast.makeText(mActivity, "正在定位", Toast.LENGTH_SHORT).show();
        mBaiduMap.setMyLocationEnabled(true);
        isFirstLoc = false;
        locationService.start();
    }

    private View showDetail;

    /**
     * 显示 对话框
     */
    private void showDialog(Bundle data) {

        // The index is the marker's position in foodListBean; markers of an older list are removed
        // when a new one arrives.
        int select = data.getInt("tag");
        // The product is read from the current list on every click, so the panel always matches
        // the list the markers were built from.
        final FoodListBean.Product bean = foodListBean
                .get(select);
        Log.d("Test", "Tag=" + this.getClass().getName() + ",bean=" + bean.toString());

        if (popView != null) {
            popView.setVisibility(View.GONE);
        }
        showDetail = view.findViewById(R.id.content_detail);
        // The detail panel is shown again even after a map tap has hidden it; it is the same view
        // that initView looked up.
        showDetail.setVisibility(View.VISIBLE);

        TextView hotelName = (TextView) showDetail.findViewById(R.id.tv_didi_detail_name);
        TextView hotelScore = (TextView) showDetail.findViewById(R.id.tv_didi_detail_score);
        TextView hotelAddress = (TextView) showDetail.findViewById(R.id.tv_didi_detail_content);
        TextView hotelPrice = (TextView) showDetail.findViewById(R.id.tv_didi_detail_price02);
        TextView hotelDefault = (TextView) showDetail.findViewById(R.id.tv_didi_detail_distance);
        TextView distanceUtil = (TextView) showDetail.findViewById(R.id.hotel_distance_util);
        ImageView hotelImg = (ImageView) showDetail.findViewById(R.id.hotelImg);// 酒店图
        LinearLayout adviceLayout = (LinearLayout) showDetail.findViewById(R.id.hotel_advice_view);
        LinearLayout detail = (LinearLayout) showDetail.findViewById(R.id.ll_detail);

        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, FoodDetailActivity.class);
                // pid is parsed with Integer.valueOf without a try, so text that is not a number
                // throws here when the panel is tapped.
                intent.putExtra("FoodsId", Integer.valueOf(bean.getPid()));
                mActivity.startActivity(intent);

            }
        });

		/*直接电话图标点击事件*/
        adviceLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // ACTION_DIAL only fills in the dialler, so the user still has to confirm the
                // call; a null or empty phone shows an error toast instead.
                if (bean != null && bean.getPhone() != null && bean.getPhone().length() > 0) {
                    Uri uri = Uri.parse("tel:" + bean.getPhone());
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                } else {
                    Toast.makeText(mActivity, "电话号码出错！", Toast.LENGTH_LONG).show();
                }
            }
        });


		/*立即预订点击事件*/
        LinearLayout hotelOrder = (LinearLayout) showDetail.findViewById(R.id.hotel_order_view);
        hotelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Booking runs only when Utils.CanClick(v) returns true, and it saves the pid
                // under "id" in shared preferences before opening the detail screen.
                if (!Utils.CanClick(v)) return;
                SharedPreferencesUtils.setParam(mActivity, "id", bean.getPid());
                Intent intent = new Intent(mActivity, FoodDetailActivity.class);
                try {
                    // If pid is not numeric, the exception is printed and the screen still opens,
                    // but without "FoodsId".
                    intent.putExtra("FoodsId", Integer.valueOf(bean.getPid()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // "currFragment" = 2 is passed along so the detail activity can choose its
                // starting page.
                intent.putExtra("currFragment", 2);
                mActivity.startActivity(intent);
            }
        });


		/*直接前往的点击事件*/
        LinearLayout go_view = (LinearLayout) showDetail.findViewById(R.id.hotel_go_view);
        go_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.CanClick(v);
            }
        });
        hotelName.setText(bean.getName());// 名称
        // The "#0.0" pattern always shows one decimal place: 8 shows as "8.0" and 12.34 shows as
        // "12.3".
        DecimalFormat decimalFormat = new DecimalFormat("#0.0");
        hotelAddress.setText(bean.getSpecialty() != null ? bean.getSpecialty() : "");
        hotelPrice.setText(decimalFormat.format(bean.getSellPrice()));
        String str1 = bean.getProductImage();// 图片地址

        // The default image is shown while loading, on failure, and for an empty URI; images are
        // cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of 4.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defultimg)
                .showImageOnFail(R.drawable.defultimg)
                .showImageForEmptyUri(R.drawable.defultimg)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(str1,
                hotelImg, options);
    }

    /**
     * On first visibility the map is fitted to the chosen area, the application's shared location
     * service gets this fragment's listener, and location starts. synchroMap must run first
     * because getDataByArea stops the service.
     */
    @Override
    public void onFirstUserVisible() {
        synchroMap();

        // 设置定位监听器
        locationService = ((WisdomApplication) mActivity.getApplication()).locationService;
        locationService.registerListener(mListener);
        // 启动定位
        locationService.setLocationOption(locationService
                .getOption());
        locationService.start();
        only = GoToGuide.getInstance(mActivity);
    }

    /**
     * Reads the area name shown in the activity's selector, so the map frames the same district as
     * the selector's text.
     */
    private void synchroMap() {
        //保持顶部和底部位置一致
        TextView tv_choise_area = ((TextView) mActivity.findViewById(R.id.tv_choice_area));
        String area = tv_choise_area.getText().toString();
        //改变地图中心点所在坐标
        getDataByArea(area, false);
    }

    /**
     * On each later visibility the map view is resumed, the map is re-fitted to the area, and the
     * listener is registered again. Location restarts only if no fix has arrived yet, the food
     * list is requested again, and all marker highlights are cleared.
     */
    @Override
    public void onUserVisible() {
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mMapView != null) {
            mMapView.onResume();
        }
        // This call stops the location service, so the start below must come after it.
        synchroMap();
        if (locationService != null) {
            locationService.registerListener(mListener);
            if (mLocation == null) {
                locationService.start();
            }
        }
        // Unlike the request in mListener, this one is wrapped in a try, so a failure to sign the
        // URL is printed and no request is sent.
        try {
            String url = Utils.signTheUrlTwo(Constants.getFoodsUrlForMap(1), Constants.account);
            getDataFromService(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        resetAllOverlay();
        Log.e("Test", "mLocation=" + mLocation);
    }

    @Override
    public void onFirstUserInvisible() {

    }

    /**
     * 函数名：onUserInvisible
     * 作用：当界面不可见时
     */
    @Override
    public void onUserInvisible() {
        // Closes the popup, hides the location layer, and detaches and stops location, so no fixes
        // arrive while the fragment is hidden.
        Log.e("Test", "执行onUserInvisible");
        if (mPop != null) {
            mPop.dismiss();
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }

        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
    }

    /**
     * When the user picks an area, the map is fitted to it and the activity's area chooser is
     * closed.
     */
    @Override
    public void onAreaSelect(String area) {
        getDataByArea(area, true);
        mActivity.closeAreaChoice();
    }

    /**
     * Stops location and then looks up the district's boundary through Baidu's district search;
     * the map is changed only inside the asynchronous callback.
     */
    private void getDataByArea(String area, boolean isUserSelect) {
        if (locationService != null) {
            locationService.stop();
        }

        DistrictSearch districtSearch = DistrictSearch.newInstance();
        districtSearch.searchDistrict(new DistrictSearchOption().cityName(area));
        districtSearch.setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {
            @Override
            public void onGetDistrictResult(DistrictResult districtResult) {

                // An error result or missing boundary polylines leave the map view unchanged.
                if (districtResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<List<LatLng>> lists = districtResult.getPolylines();
                    if (lists == null) {
                        return;
                    } else {
                        // Every point of every boundary line is added to one bounding box, so a
                        // district made of several separate parts is framed as a whole.
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (List<LatLng> list : lists) {
                            for (LatLng latLng : list) {
                                builder.include(latLng);
                            }
                        }

                        // If the bounds cannot be built or applied, the exception is printed and
                        // the map keeps its current view.
                        try {
                            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    /**
     * Tears down the navigation SDK, the network callback, location, and the map. Setting mMapView
     * to null makes mListener ignore any fix that arrives late.
     */
    @Override
    public void onDestroy() {
        VDeviceAPI.unsetNetworkChangedCallback();

        if (BaiduNaviSDKProxy.isNaviInited()) {
            BaiduNaviSDKProxy.uninit();
        }
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.clear();
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();

    }

    /**
     * 百度定位监听
     */
    private BDLocationListener mListener = new BDLocationListener() {

        // Each fix updates the my-location layer, zooms to the user if a re-centre is pending,
        // requests the food list on the very first fix, and then stops the service, so each start
        // yields at most one accepted fix.
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null || mMapView == null) {
                return;
            }

            // Accuracy comes from the fix radius, while the direction is fixed at 100.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(100).latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);// 设置定位数据
            // Zoom level 17.0 is used only when setMapViewCenter set isFirstLoc to false.
            if (!isFirstLoc) {
                isFirstLoc = true;
                LatLng ll = new LatLng(bdLocation.getLatitude(),
                        bdLocation.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 17.0f);
                mBaiduMap.animateMapStatus(u);
            }
            // The check runs before mLocation is assigned below, so only the first fix since
            // creation sends a request.
            if (mLocation == null) {//首次定位时请求数据
                String url = Utils.signTheUrlTwo(Constants.getFoodsUrlForMap(1), Constants.account);
                getDataFromService(url);
            }
            mLocation = bdLocation;
            locationService.stop();
        }
    };

    /**
     * Builds the popup on first use only, so its grid keeps the products from that moment even
     * after later loads. If it is already showing, it is dismissed and shown again; otherwise the
     * detail panel is hidden first.
     */
    private void ShowHotRecommend() {

        if (mPop == null) {
            View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_recommend_public, null);
            initHotRecommend(popView);
            ImageView CloseWindows = (ImageView) popView.findViewById(R.id.CloseWindows);
            CloseWindows.setOnClickListener(this);
            mPop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (mPop.isShowing()) {
            mPop.dismiss();
        } else {
            if (showDetail != null)
                showDetail.setVisibility(View.GONE);
        }

        // The popup is placed above the bottom bar by offsetting it by the bar's current height
        // from the bottom edge.
        int height = TheBottom.getHeight();//获取底部bar的高度
        Log.d("Test", "height=" + height);
        mPop.showAtLocation(ShowHot, Gravity.BOTTOM, 0, height);
    }

    /**
     * Picks up to 6 products in list order and skips a product only when its name equals the one
     * just added. Names A, A, B, A, C give A, B, A, C.
     */
    private void initHotRecommend(View view) {
        final List<FoodListBean.Product> modifyLis = new ArrayList<FoodListBean.Product>();
        String name = "";
        for (FoodListBean.Product s : foodListBean) {
            if (modifyLis.size() == 6) {
                break;
            }
            if (name.equals(s.getName()))
                continue;
            modifyLis.add(s);
            name = s.getName();
        }

        GridView listView = (GridView) view.findViewById(R.id.HotRecomList);
        HotRecommendAdapter myAdapter = new HotRecommendAdapter(mActivity, modifyLis);
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ClickForHotRecom(position, modifyLis);

            }
        });
    }

    /**
     * 热门推荐处的点击事件
     */
    private int ClickForHotRecom(final int position, List<FoodListBean.Product> hotRecommend) {
        // Returns 0 once the detail screen starts, or 1 when the list, the item, or the extra
        // cannot be used; the caller ignores this value.
        if (hotRecommend == null)
            return 1;

        FoodListBean.Product s = hotRecommend.get(position);

        Intent intent = new Intent(mActivity, FoodDetailActivity.class);
        if (s == null)
            return 1;
        try {
            intent.putExtra("FoodsId", s.getPid());
        } catch (NumberFormatException n) {
            n.printStackTrace();
            return 1;
        } catch (Exception e) {
            return 1;
        }

        startActivity(intent);
        return 0;
    }
}
