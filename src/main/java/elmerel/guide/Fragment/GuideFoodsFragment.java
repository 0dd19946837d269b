/*
 * Shows nearby food places on a Baidu map and lets the user post a group-dining request, then
 * follows that request as it is picked up. When the fragment first becomes visible it centres the
 * map on the area chosen in the host activity and starts one location fix; that fix fetches nearby
 * places, which come back through mHandler and become markers whose tap fills a detail panel. The
 * dining request is filled in either from the compact tab (wheel-picker labels) or from the
 * expanded form; upData turns it into JSON and posts it, and the returned id is stored in
 * preferences so a pending order outlives a restart. Two broadcast receivers registered in
 * onCreateView and released in onDestroyView push countdown text and merchant counts into the
 * order banner.
 */
package elmerel.guide.Fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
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
import com.baidu.navisdk.adapter.base.BaiduNaviSDKProxy;
import com.baidu.vi.VDeviceAPI;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import elmerel.guide.Fragment.Didi.ApplyFoodActivity;
import elmerel.guide.Fragment.Didi.BookFoodActivity;
import elmerel.guide.Fragment.Didi.BookSeatsActivity;
import elmerel.guide.R;
import elmerel.guide.TheTabActivity;
import elmerel.guide.WisdomApplication;
import elmerel.guide.find.Find_newActivity;
import elmerel.guide.model.ApplyBean;
import elmerel.guide.model.DidiBean;
import elmerel.guide.model.GuideBean;
import elmerel.guide.model.NearBean;
import elmerel.guide.model.OrderBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.homepage.DidiFoodReceiver;
import elmerel.guide.model.homepage.HouseGvAdapter;
import elmerel.guide.model.homepage.WaitFoodorderActivity;
import elmerel.guide.model.homepage.WaitorderActivity;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.Constants;
import elmerel.guide.util.DateTimePickDialogUtil;
import elmerel.guide.util.DialogUtils;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.PositionUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.StringUtils;
import elmerel.guide.view.DontConsumeEventScrollView;
import elmerel.guide.view.WheelView;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideFoodsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Message codes for mHandler: network callbacks post one of these and handleMessage applies
     * the result to the views. Codes without a case in the switch fall to default and are ignored.
     */
    private static final int MSG_GET_FOODS_DATA_EMPTY = 4;
    private static final int MSG_GET_FOODS_DATA_FAILED = 3;
    private static final int MSG_GET_FOODS_DATA_SUCCESS = 2;
    private static final int MSG_GET_FOODS_TYPE_EMPTY = 7;
    private static final int MSG_GET_FOODS_TYPE_FAILED = 6;
    private static final int MSG_GET_FOODS_TYPE_SUCCESS = 5;
    private static final int MSG_SEND_REQUEST_ORDER_FAILED = 1;
    private static final int MSG_SEND_REQUEST_ORDER_SUCCESS = 0;
    private static final int MSG_UPDATE_ORDER_STATUS_EMPTY = 10;
    private static final int MSG_UPDATE_ORDER_STATUS_FAILED = 9;
    private static final int MSG_UPDATE_ORDER_STATUS_SUCCESS = 8;

    private TheTabActivity mActivity;
    private LinearLayout all;
    private LinearLayout Date;
    private LinearLayout diningType;
    private LinearLayout Count;
    private LinearLayout Compartment;
    private TextView search;
    private LinearLayout part;
    private LinearLayout foods_tab_1;
    private LinearLayout foods_tab_2;
    private LinearLayout foods_tab_popup_title;

    private TextView PartSelectDate;
    private TextView PartSelectCount;
    private TextView PartSelectRoomType;
    private DontConsumeEventScrollView didi_scrollview;
    private LinearLayout ll_begin_time;
    private TextView tv_begin_time;
    private TextView begin;
    private TextView end;
    private TextView hall;
    private LinearLayout food_detail;
    private LinearLayout ll_home_find;
    private LinearLayout didi_focus;

    private RadioButton radio_btn_1;
    private RadioButton radio_btn_2;

    private TextView mealTime;
    private TextView SpecialtyFood1;
    private TextView SpecialtyFood2;
    private GridView didi_house_gv;
    private TextView didi_house_tv;
    private HouseGvAdapter mAdapter;
    private ImageView open_all;
    private ImageView didi_fold;
    private TextView tv_didi_more;
    private EditText didi_desc;
    private EditText PeopleNum;

    private TextView tv_order_charter;
    private TextView didi_receive_num01;
    private TextView didi_receive_num02;
    private TextView CheckIn;
    private TextView CheckOut;
    private RelativeLayout rl_foods_popup;

    private AlertDialog dialog;
    /**
     * Read from the "category" fragment argument in onCreate and sent with mChildCategory as query
     * parameters of the nearby-places request.
     */
    private int mCategory;// 分类
    private int mChildCategory = 0;// 子分类
    /**
     * Number of merchants that took the order, as last reported by the food timeout broadcast;
     * together with foodText it picks the banner text and the target of the banner tap.
     */
    private int foodsum = 0;
    /**
     * Head count in the expanded form, starting at 1; the plus and minus buttons and the count
     * wheel change it, and upData sends it as headCount.
     */
    private int num = 1;
    /**
     * Size of the merchant list from the last order-status query, set in the
     * MSG_UPDATE_ORDER_STATUS_SUCCESS case and checked when the banner is tapped.
     */
    private int sum = 0;
    private int flag = 0;
    private boolean isOpen = false;
    private boolean isMore = false;
    private boolean isFirst = false;
    /**
     * Values derived from the compact tab by RefreshPartDiDiParams and copied into didiBean by
     * upData while the expanded form is hidden.
     */
    private String SPartDining_env = "";
    private String SPartCount = "";
    private String SPartCheckIn = "";
    /**
     * Room type chosen in the expanded form or the room wheel: "dining-room", "VIP-room",
     * "dining-hall" or "any".
     */
    private String dining_env = "";
    private String happy_type = "";
    private String user_id = "";
    /**
     * Id of the last submitted order, restored from preferences in initView; an empty value or a
     * countdown of "00:00" lets the search button post a new order instead of reopening the
     * pending one.
     */
    private String food_didi_id = "";
    private String didi_id = "";
    /**
     * Countdown text from the timeout broadcast; "00:00" is taken to mean no countdown is running.
     */
    private String foodText = "00:00";
    private long foodTime = 0;
    private String id = "";

    /**
     * MapView 是地图主控件
     */
    private MapView mMapView;

    private BaiduMap mBaiduMap;

    /**
     * setMapViewCenter sets this to false; the next location fix then animates the map to the user
     * and sets it back to true, so later fixes leave the camera alone.
     */
    private boolean isFirstLoc = true;// 为 false 时下一次定位结果会移动地图中心

    // 定位相关
    private LocationService locationService;
    /**
     * Holds the latitude and longitude of the area picked in the host activity; getDataByArea
     * writes to it, so initBaiduMap has to create it before any area is applied.
     */
    private BDLocation mAreaLocation;
    private Marker mMarker;
    /**
     * Labels shown by the wheel dialogs; their order matches the indexes used in
     * ShowPartSelectDialog and the texts compared in RefreshPartDiDiParams, so reordering one
     * means changing the others.
     */
    private String[] dateArray = {"今天", "明天", "后天"};
    private String[] count = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    private String[] allType = {"普通包间", "豪华包间", "大厅", "不限"};

    /**
     * Dish list from getFoodsTypeData; partBeans is the slice of it shown in the grid, at most 8
     * entries when collapsed.
     */
    private List<GuideBean> guideBeans;
    private List<ApplyBean.Traders> list;
    private List<GuideBean> partBeans;
    private List<String> strings;

    private DidiBean didiBean;
    private View view = null;
    private GoToGuide only;

    private String perAreaStr = "吉州区";

    private Marker currMarker;
    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper and its
     * cases can touch views; the network callbacks and worker threads hand results over to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_FOODS_DATA_SUCCESS:
                    // The request code only sends a non-empty list here, so addOverlay can use the
                    // first item to move the camera.
                    addOverlay((ArrayList<NearBean>) msg.obj);
                    break;
                case MSG_GET_FOODS_DATA_EMPTY:
                    Toast.makeText(mActivity.getApplicationContext(), "暂无美食信息,请稍后再试!", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_GET_FOODS_DATA_FAILED:
                    Toast.makeText(mActivity.getApplicationContext(), "获取美食信息失败,请稍后再试!", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_GET_FOODS_TYPE_SUCCESS:
                    // getFoodsTypeData already assigned the same list in its response callback;
                    // setting it here again keeps the field current when the message is handled.
                    guideBeans = (List<GuideBean>) msg.obj;
                    LogUtil.e("特色菜品解析后的结果" + guideBeans);
                    break;
                case MSG_GET_FOODS_TYPE_FAILED:
                    Toast.makeText(mActivity, "菜品加载失败", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_GET_FOODS_TYPE_EMPTY:
                    Toast.makeText(mActivity, "暂无菜品推荐", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_UPDATE_ORDER_STATUS_SUCCESS:
                    // Drives the order banner: for example, 3 merchants give a visible badge "3"
                    // and the "already taken" text, while an empty list hides the badge and shows
                    // the retry text. sum also decides where a banner tap leads.
                    list = (List<ApplyBean.Traders>) msg.obj;
                    sum = list.size();
                    if (list.size() > 0) {
                        didi_receive_num01.setVisibility(View.VISIBLE);
                        didi_receive_num01.setText("" + list.size());
                        tv_order_charter.setText("个管家已接单，去看看~~");
                    } else if (list.size() <= 0) {
                        didi_receive_num01.setVisibility(View.GONE);
                        tv_order_charter.setText("很抱歉！无人接单，再试一次吧~~");
                    }
                    break;
                case MSG_SEND_REQUEST_ORDER_SUCCESS:
                    // Saves the new order id under "food_didi_id" so initView can restore it
                    // later, copies it into both id fields used for status checks and the waiting
                    // screen, and opens the waiting screen with isFirst true to mark a new order.
                    id = (String) msg.obj;
                    Toast.makeText(mActivity, "提交成功", Toast.LENGTH_SHORT).show();
                    SharedPreferencesUtils.setParam(mActivity, "food_didi_id", id);
                    food_didi_id = didi_id = id;
                    Intent time = new Intent(mActivity, WaitFoodorderActivity.class);
                    time.putExtra("id", id);
                    time.putExtra("isFirst", true);
                    time.putExtra("type", "food");
                    startActivity(time);
                    break;
                case MSG_SEND_REQUEST_ORDER_FAILED:
                    Toast.makeText(mActivity, "提交失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    private boolean isPart = true;

    /**
     * Every marker added by addOverlay, kept so resetAllOverlay can put each one back to the
     * normal icon before another is highlighted.
     */
    private List<Overlay> mNearOverlayList = new ArrayList<Overlay>();

    /**
     * Caches the host activity as TheTabActivity, whose area selector, map UI helper and close
     * method this fragment calls later; a different host activity would fail the cast here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (TheTabActivity) getActivity();
        if (getArguments() != null) {
            mCategory = getArguments().getInt("category");
        }
    }

    @Override
    public void onFirstUserInvisible() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Building the views, the map, the request data and the receivers in this order matters:
        // initView sets the fields the receivers and map use, and initBaiduMap creates
        // mAreaLocation before any area is applied.
        View foodsView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_foods, null);
        initView(foodsView);
        initBaiduMap(foodsView);
        initData();
        initReceiver();
        return foodsView;
    }

    @Override
    public void onFirstUserVisible() {
        // Reads the area name shown in the host activity's selector and moves the map there, then
        // starts one location fix whose result loads the nearby places.
        String area = ((TextView) mActivity.findViewById(R.id.tv_choice_area)).getText().toString();
        getDataByArea(area);

        // 获取定位服务
        locationService = ((WisdomApplication) mActivity.getApplication()).locationService;
        // 注册监听
        locationService.registerListener(mListener);
        // 设置定位参数
        locationService.setLocationOption(locationService.getOption());
        // 启动定位
        locationService.start();

        // GoToGuide is fetched here and used by the navigation button in the detail panel, so
        // navigation works only after the fragment has first been shown.
        only = GoToGuide.getInstance(mActivity);
    }

    /**
     * Resumes the map view and re-registers the location listener when the fragment becomes
     * visible again; the service is not restarted here, so a new fix comes only from the locate
     * button or the navigation button.
     */
    @Override
    public void onUserVisible() {
        if (mBaiduMap != null) {
            // 关闭定位图层
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mMapView != null) {
            // 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
            mMapView.onResume();
        }
        if (locationService != null) {
            locationService.registerListener(mListener);// onResume 时开启百度定位
        }
    }

    /**
     * Unregisters the listener and stops the service while the fragment is hidden, so fixes no
     * longer reach a map the user cannot see.
     */
    @Override
    public void onUserInvisible() {
        if (mBaiduMap != null) {
            // 关闭定位图层
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (locationService != null) {
            locationService.unregisterListener(mListener); // onStop 时关闭百度定位
            locationService.stop();
        }
    }


    /**
     * Called with the area picked in the host activity: recentres the map, resets the tabs, then
     * closes the area picker.
     */
    @Override
    public void onAreaSelect(String area) {
        getDataByArea(area);
        mActivity.closeAreaChoice();
    }

    /**
     * PositionUtil.chooseAreaPo maps the area name to a point; the point is stored in
     * mAreaLocation and the map jumps there at zoom 17 without animation, then the compact tab is
     * shown unless the expanded form is open.
     */
    private void getDataByArea(String area) {
        LatLng areaPoint = PositionUtil.chooseAreaPo(area);
        mAreaLocation.setLatitude(areaPoint.latitude);
        mAreaLocation.setLongitude(areaPoint.longitude);

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(areaPoint, 17);
        mBaiduMap.setMapStatus(mapStatusUpdate);
        showPopupTab1();
    }

    /**
     * 定位SDK监听函数
     */
    private BDLocation mLocation;
    /**
     * Handles each fix: it updates the blue location dot, recentres when setMapViewCenter asked
     * for it, loads nearby places only for the first fix (mLocation still null), stores the fix
     * for navigation and the order screens, and stops the service so each start yields one fix.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                // onDestroy sets mMapView to null, so a fix that arrives after the map is
                // destroyed stops here.
                return;
            }
            Log.d("BDLocation", "GuideFoodsFragment onReceiveLocation ");
            // Direction is fixed at 100 and accuracy comes from the fix radius; the dot is drawn
            // only while the location layer is on, which setMapViewCenter switches on.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).
                    direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            if (!isFirstLoc) {
                isFirstLoc = true;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLngZoom(ll, 17);
                mBaiduMap.animateMapStatus(u);
            }
            // Only the first fix triggers the nearby-places request; later fixes refresh mLocation
            // and the address label without reloading markers.
            if (mLocation == null) {
                getNearFoodsdData(location);
            }
            mLocation = location;
            // Writes the street address into the expanded form's location label, so the form shows
            // where the request will be made from.
            TextView didi_location = (TextView) all.findViewById(R.id.didi_location);
            didi_location.setText(mLocation.getAddrStr());
            locationService.stop();
        }

    };

    /**
     * Releases the SDK hooks, the location service and the map in this order; setting mMapView to
     * null afterwards makes any late location callback return early.
     */
    @Override
    public void onDestroy() {
        VDeviceAPI.unsetNetworkChangedCallback();
        if (BaiduNaviSDKProxy.isNaviInited()) {
            BaiduNaviSDKProxy.uninit();
        }
        if (locationService != null) {
            locationService.unregisterListener(mListener); // 注销掉监听
            locationService.stop(); // 停止定位服务
        }
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.clear();
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    /**
     * Reads the user id from preferences, trying "phone" first and "default" second; when both are
     * empty the search button asks for a number before any order is sent.
     */
    private void initView(View view) {

        user_id = (String) SharedPreferencesUtils.getParam(mActivity, "phone", "");
        if (user_id.isEmpty()) {
            user_id = (String) SharedPreferencesUtils.getParam(mActivity, "default", "");
        }
        // Restores the last order id so a pending order survives the fragment being rebuilt;
        // didi_id is used for status queries and food_didi_id for the waiting screen.
        food_didi_id = (String) SharedPreferencesUtils.getParam(mActivity, "food_didi_id", "");
        didi_id = food_didi_id;
        open_all = (ImageView) view.findViewById(R.id.open_all);
        open_all.setOnClickListener(this);
        didi_fold = (ImageView) view.findViewById(R.id.didi_fold);
        didi_fold.setOnClickListener(this);
        //精简视图
        PartSelectDate = (TextView) view.findViewById(R.id.PartSelectDate);
        // Compact-tab labels; their texts are what RefreshPartDiDiParams turns into request
        // values, so they must stay one of the wheel labels.
        PartSelectCount = (TextView) view.findViewById(R.id.PartSelectCount);
        PartSelectRoomType = (TextView) view.findViewById(R.id.PartSelectRoomType);
        Date = (LinearLayout) view.findViewById(R.id.Date);
        diningType = (LinearLayout) view.findViewById(R.id.diningType);
        Count = (LinearLayout) view.findViewById(R.id.Count);
        Compartment = (LinearLayout) view.findViewById(R.id.Compartment);

        Date.setOnClickListener(this);
        diningType.setOnClickListener(this);
        Count.setOnClickListener(this);
        Compartment.setOnClickListener(this);
        search = (TextView) view.findViewById(R.id.mySearch);
        search.setOnClickListener(this);
        didi_focus = (LinearLayout) view.findViewById(R.id.didi_focus);
        didi_focus.setOnClickListener(this);
        foods_tab_1 = (LinearLayout) view.findViewById(R.id.foods_tab_1);
        foods_tab_2 = (LinearLayout) view.findViewById(R.id.foods_tab_2);
        foods_tab_popup_title = (LinearLayout) view.findViewById(R.id.foods_tab_popup_title);
        all = (LinearLayout) view.findViewById(R.id.all);
        radio_btn_1 = (RadioButton) view.findViewById(R.id.radio_btn_1);
        radio_btn_1.setOnClickListener(this);
        radio_btn_2 = (RadioButton) view.findViewById(R.id.radio_btn_2);
        radio_btn_2.setOnClickListener(this);
        ll_home_find = (LinearLayout) view.findViewById(R.id.ll_home_find);
        ll_home_find.setOnClickListener(this);

        // The banner at the bottom of the map; tapping rl_order_receive routes to the order
        // screens according to foodText, foodsum and sum.
        rl_foods_popup = (RelativeLayout) view.findViewById(R.id.rl_foods_popup);
        tv_order_charter = (TextView) view.findViewById(R.id.tv_order_charter);
        view.findViewById(R.id.rl_order_receive).setOnClickListener(this);
        didi_receive_num01 = (TextView) view.findViewById(R.id.didi_receive_num01);
        //滑动布局
        didi_scrollview = (DontConsumeEventScrollView) view.findViewById(R.id.Scroll);
        // 精简视图时的初始化
        mealTime = (TextView) view.findViewById(R.id.mealTime);
        // Sets the meal label from the current hour as soon as the views exist.
        ShowPartTouchInit();
    }

    /**
     * Starts the map on a fixed district point at zoom 17 until an area or a fix replaces it, and
     * registers the marker tap that opens a place's details.
     */
    private void initBaiduMap(View view) {
        mMapView = (MapView) view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // The host activity applies its shared map UI settings to this map.
        mActivity.MapUiSettings(mBaiduMap, mMapView);

        // An empty BDLocation used only as a holder for the selected area's coordinates.
        mAreaLocation = new BDLocation();
        LatLng jdnz = new LatLng(PositionUtil.jizhou_point.latitude, PositionUtil.jizhou_point.longitude);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(jdnz, 17);
        mBaiduMap.setMapStatus(mapStatusUpdate);

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {

            }

            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }
        });
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // view here is the layout passed to initBaiduMap, so the detail panel's views are
                // looked up inside the fragment layout; returning true marks the tap as handled.
                showPartPopup(marker, view);
                showPopupTab2AndTab1();

                return true;
            }
        });
    }

    private FoodReceiver foodReceiver;
    private DidiFoodReceiver didiFoodReceiver;

    /**
     * Releases the receivers registered in onCreateView; since onCreateView registers new ones
     * each time, skipping this would leave several receivers writing to the same banner.
     */
    @Override
    public void onDestroyView() {
        if (foodReceiver != null) {
            mActivity.unregisterReceiver(foodReceiver);
            foodReceiver = null;
        }
        if (didiFoodReceiver != null) {
            mActivity.unregisterReceiver(didiFoodReceiver);
            didiFoodReceiver = null;
        }
        super.onDestroyView();
    }

    /**
     * 接收定时器广播消息
     */
    private void initReceiver() {
        // Countdown and merchant-count updates for a pending order arrive through this action and
        // are handled by FoodReceiver.
        IntentFilter foodTimeoutFilter = new IntentFilter("elmerel.guide.didi.food.timeout");
        foodReceiver = new FoodReceiver();
        mActivity.registerReceiver(foodReceiver, foodTimeoutFilter);

        // DidiFoodReceiver receives the same badge view, so broadcasts on this action can update
        // the merchant count directly.
        IntentFilter didiFoodFilter = new IntentFilter("elmerel.guide.didi.food");
        didiFoodReceiver = new DidiFoodReceiver(didi_receive_num01);
        mActivity.registerReceiver(didiFoodReceiver, didiFoodFilter);
    }

    /**
     * Reads the countdown millis, merchant count and countdown text from the broadcast and sets
     * the banner for each of the four combinations of "countdown at 00:00" and "no merchant yet".
     */
    public class FoodReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to 0, so a broadcast without counts is treated as no
            // merchants.
            foodTime = intent.getLongExtra("time_food", 0);
            foodsum = intent.getIntExtra("foodsum", 0);
            Log.e("Test", "接单的商家数" + foodsum);
            foodText = intent.getStringExtra("time");
            LogUtil.e("农家乐foodTime" + foodTime);

            // Countdown over with nobody taking the order: hide the badge and invite a retry.
            if (foodText.equals("00:00") && foodsum == 0) {
                didi_receive_num01.setVisibility(View.GONE);
                tv_order_charter.setText("很抱歉！无人接单，再试一次吧~~");
            }
            // Still counting down with no merchant yet: show the remaining time, for example
            // "呼叫等待倒计时02:15".
            if (!foodText.equals("00:00") && foodsum == 0) {
                didi_receive_num01.setVisibility(View.GONE);
                tv_order_charter.setText("呼叫等待倒计时" + foodText);
            }
            // Countdown over with merchants: show the count as a badge, for example 2, beside the
            // prompt to view them.
            if (foodText.equals("00:00") && foodsum != 0) {
                didi_receive_num01.setVisibility(View.VISIBLE);
                didi_receive_num01.setText("" + foodsum);
                tv_order_charter.setText("个管家已接单，去看看~~");
            }
            // Merchants have joined while the countdown runs: show the count and the remaining
            // time, for example badge 2 and "个管家已接单，03:20后结束等待...".
            if (!foodText.equals("00:00") && foodsum != 0) {
                didi_receive_num01.setVisibility(View.VISIBLE);
                didi_receive_num01.setText("" + foodsum);
                tv_order_charter.setText("个管家已接单，" + foodText + "后结束等待...");
            }
        }
    }


    /**
     * didiBean collects the request fields as the user edits them; the product type is set once
     * here and sent with every order.
     */
    private void initData() {
        didiBean = new DidiBean();
        // 初始化商品参数
        didiBean.setProductType("HappyFarm");
        // Loads the dish list in the background so the expanded form's grid can be filled when it
        // is opened.
        getFoodsTypeData();
    }

    /**
     * 重置全部覆盖物样式
     */
    private void resetAllOverlay() {
        // Only Marker overlays get the icon change; other overlay types in the list are skipped.
        for (
                Overlay overlay : mNearOverlayList) {
            if (overlay instanceof Marker) {
                ((Marker) overlay).setIcon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_foot_3));
            }
        }
    }

    /**
     * 显示主布局tab1和精简布局tab2
     */
    private void showPopupTab1AndTab2() {
        // Radio button 1 is checked: shows tab 1 and hides button 2, and also hides the expanded
        // form.
        radio_btn_2.setChecked(false);
        radio_btn_1.setChecked(true);
        radio_btn_2.setVisibility(View.INVISIBLE);
        radio_btn_1.setVisibility(View.VISIBLE);
        foods_tab_2.setVisibility(View.GONE);
        foods_tab_1.setVisibility(View.VISIBLE);
        all.setVisibility(View.GONE);
    }

    /**
     * 显示精简布局tab2和主布局tab1
     */
    private void showPopupTab2AndTab1() {
        // Reached from a marker tap or radio button 2: both buttons stay visible so the user can
        // go back to tab 1, and tab 2 holds the place details filled by showPartPopup.
        radio_btn_1.setChecked(false);
        radio_btn_2.setChecked(true);
        radio_btn_1.setVisibility(View.VISIBLE);
        radio_btn_2.setVisibility(View.VISIBLE);
        foods_tab_1.setVisibility(View.GONE);
        foods_tab_2.setVisibility(View.VISIBLE);
        foods_tab_2.getBackground();

        all.setVisibility(View.GONE);
    }

    /**
     * 显示精简布局tab1
     */
    private void showPopupTab1() {
        // Leaves the layout untouched while the expanded form is open, so changing area does not
        // close a form being filled in; otherwise tab 1 returns and all markers lose their
        // highlight.
        if (all.getVisibility() == View.VISIBLE) {
            return;
        }
        radio_btn_1.setChecked(true);
        radio_btn_2.setChecked(false);
        radio_btn_1.setVisibility(View.VISIBLE);
        radio_btn_2.setVisibility(View.INVISIBLE);
        foods_tab_1.setVisibility(View.VISIBLE);
        foods_tab_2.setVisibility(View.GONE);
        resetAllOverlay();
    }

    /**
     * 显示选中美食的详情
     */
    private void showPartPopup(Marker marker, View v) {
        // 不能保证 marker 上有 Bundle 对象，传递 null 对象给 getSerializable 会导致 crash
        if (marker.getExtraInfo() == null) {
            return;
        }

        // The place stored by addOverlay under "extraInfo"; the click listeners below capture it,
        // so each tap rebinds the panel buttons to the newly tapped place.
        final NearBean near = (NearBean) marker.getExtraInfo().getSerializable("extraInfo");

        // Every marker goes back to the normal icon before this one gets the highlighted icon, so
        // only one marker is highlighted at a time.
        resetAllOverlay();
        marker.setIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_map_foot_4));
        TextView didi_detail_name = (TextView) v.findViewById(R.id.tv_didi_detail_name);
        TextView didi_detail_score = (TextView) v.findViewById(R.id.tv_didi_detail_score);
        TextView didi_detail_content = (TextView) v.findViewById(R.id.tv_didi_detail_content);
        TextView didi_detail_price02 = (TextView) v.findViewById(R.id.tv_didi_detail_price02);
        TextView didi_detail_distance = (TextView) v.findViewById(R.id.tv_didi_detail_distance);

        TextView food_distance_text = (TextView) v.findViewById(R.id.hotel_distance_util);
        ImageView didi_hotel_img = (ImageView) v.findViewById(R.id.hotelImg);

        LinearLayout food_advice_view = (LinearLayout) v.findViewById(R.id.food_advice_view);
        // Opens the dialer with the place's number already filled in; the call itself is left to
        // the user, and a missing number only shows a toast.
        food_advice_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (near != null && !TextUtils.isEmpty(near.getPhone())) {
                    Uri uri = Uri.parse("tel:" + near.getPhone());
                    Intent intents = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intents);
                } else {
                    Toast.makeText(mActivity, "电话号码出错！", Toast.LENGTH_LONG)
                            .show();
                    return;
                }

            }
        });

        LinearLayout food_bookSeat_view = (LinearLayout) v.findViewById(R.id.food_bookSeat_view);
        // Opens seat booking for this place, passing actId 2 and the place id.
        food_bookSeat_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mActivity, BookSeatsActivity.class);
                intent.putExtra("actId", 2);
                intent.putExtra("FoodsId", near.getId());
                startActivity(intent);

            }
        });

        // Stores this fragment's name under the "type" preference before opening dish ordering
        // with actId 1, so that screen can tell where it was opened from.
        LinearLayout book_orderdishes_view = (LinearLayout) v.findViewById(R.id.book_orderdishes_view);
        book_orderdishes_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferencesUtils.setParam(mActivity, "type", "GuideFoodsFragment");
                Intent intent = new Intent(mActivity, BookFoodActivity.class);
                intent.putExtra("actId", 1);
                startActivity(intent);

            }
        });

        // 导航
        LinearLayout hotel_go_view = (LinearLayout) v.findViewById(R.id.hotel_go_view);
        // Navigation needs both a destination address and a current fix; without a fix it shows a
        // toast and starts the location service again, so a later tap can succeed.
        hotel_go_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 判断终点地址是否为空
                if (near.getAddress() != null && near.getAddress().length() > 0) {
                    if (mLocation == null) {
                        Toast.makeText(mActivity.getApplicationContext(), "获取当前位置失败,请稍后再试!", Toast.LENGTH_SHORT).show();
                        locationService.start();
                    } else {
                        // Destination coordinates come from the place's latitude and longitude
                        // passed through Double.valueOf.
                        LatLng mLatlngStart = new LatLng(mLocation.getLatitude(),
                                mLocation.getLongitude());
                        LatLng mLatlngTo = new LatLng(Double.valueOf(near.getLatitude()),
                                Double.valueOf(near.getLongitude()));
                        // 获取驾车路线
                        mLocation location = null;
                        // The current address is used as the start label only when it contains the
                        // city name "吉安市"; otherwise a fixed address string is used, while the
                        // start coordinates stay those of the fix.
                        if (mLocation.getAddrStr() != null && mLocation.getAddrStr().contains("吉安市")) {
                            location = new mLocation(mLatlngStart, mLatlngTo, mLocation.getAddrStr(),
                                    near.getAddress());
                        } else {
                            location = new mLocation(mLatlngStart, mLatlngTo, "江西省吉安市吉州区汗青路", near.getAddress());
                        }
                        only.routeplanToNavi(location);
                    }
                } else {
                    Toast.makeText(mActivity, "终点地址有误！", Toast.LENGTH_LONG)
                            .show();
                    return;
                }

            }
        });

        // Fills the panel text: the score gets the "分" suffix, and distance and unit come from the
        // place data as they are.
        didi_detail_name.setText(near.getName());
        didi_detail_score.setText(String.valueOf(near.getScoreCount() + "分"));
        didi_detail_content.setText(near.getDescription());
        double price = near.getPrice();
        // The pattern always gives two decimals, for example 12.5 becomes "12.50" and 3 becomes
        // "3.00".
        DecimalFormat df = new DecimalFormat("######0.00");
        didi_detail_price02.setText(df.format(price));
        didi_detail_distance.setText(String.valueOf(near.getDistance()));
        food_distance_text.setText(near.getUnit());

        // The placeholder image is shown while loading, on failure and for an empty URL; RGB_565
        // uses less memory per pixel than ARGB_8888, and the image is cached in memory and on
        // disk.
        String url = near.getImage();
        //显示图片的配置
        DisplayImageOptions options = new DisplayImageOptions.Builder()//
                .showImageOnLoading(R.drawable.defultimg)//
                .showImageOnFail(R.drawable.defultimg)//
                .showImageForEmptyUri(R.drawable.defultimg)//
                .cacheInMemory(true)//
                .cacheOnDisk(true)//
                .bitmapConfig(Bitmap.Config.RGB_565)//
                .build();//
        ImageLoader.getInstance().displayImage(url, didi_hotel_img, options);

    }

    /**
     * The worker thread only builds and queues the Volley request; the callbacks then pass the
     * result to mHandler with one of the three food-data codes.
     */
    private void getNearFoodsdData(final BDLocation temp) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Query parameters are category, child category, geohashLen=1 and the fix's
                // longitude and latitude.
                StringRequest jsonArrayRequest = new StringRequest(Request.Method.GET,
                        "http://tourshop.example:8000/app/api/place/newlist.jhtml?category=" + mCategory
                                + "&childCategory=" + mChildCategory + "&geohashLen=1&longitude=" + temp.getLongitude() + "&latitude="
                                + temp.getLatitude(),
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                // The body is parsed as a JSON array of NearBean; a null or empty
                                // result is reported as "no data" rather than as a failure.
                                Gson gson = new Gson();
                                ArrayList<NearBean> nearBeans = gson.fromJson(response.toString(),
                                        new TypeToken<ArrayList<NearBean>>() {
                                        }.getType());

                                if (nearBeans == null || nearBeans.size() == 0) {
                                    mHandler.sendEmptyMessage(MSG_GET_FOODS_DATA_EMPTY);
                                } else {
                                    Message msg = mHandler.obtainMessage(MSG_GET_FOODS_DATA_SUCCESS, nearBeans);
                                    mHandler.sendMessage(msg);
                                }
                            }

                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mHandler.sendEmptyMessage(MSG_GET_FOODS_DATA_FAILED);
                    }
                });
                // 5000 ms timeout, Volley's default retry count and a backoff multiplier of 1.0,
                // so every retry waits the same 5000 ms.
                jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
                RequestManager.getRequestQueue().add(jsonArrayRequest);

            }
        }).start();
    }

    /**
     * 添加覆盖物
     */
    private void addOverlay(ArrayList<NearBean> nearBeans) {

        // Each place becomes a marker carrying its NearBean in a Bundle under "extraInfo", which
        // showPartPopup reads back when the marker is tapped; zIndex 5 decides how markers stack
        // against other overlays.
        for (NearBean nearBean : nearBeans) {
            // 添加普通覆盖物
            LatLng markerPosition = new LatLng(nearBean.getLatitude(), nearBean.getLongitude());
            MarkerOptions markerOption = new MarkerOptions();
            Bundle bundle = new Bundle();
            bundle.putSerializable("extraInfo", nearBean);
            markerOption.position(markerPosition).extraInfo(bundle)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_foot_3))// 更换图标
                    .zIndex(5);
            Overlay overlay = mBaiduMap.addOverlay(markerOption);
            // Markers are added to the list, which is not cleared here, so every batch adds to the
            // markers already shown.
            mNearOverlayList.add(overlay);
        }

        // With places found, the camera moves to the first one at zoom 12, wider than the zoom 17
        // used for areas, so more of the surrounding markers are in view.
        if (nearBeans == null || nearBeans.size() == 0) {
            return;
        }
        // 移动到第一个美食的位置
        double latitude = nearBeans.get(0).getLatitude();
        double longitude = nearBeans.get(0).getLongitude();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 12);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * Tied to the locate buttons: it needs a previous fix, then turns on the location layer, sets
     * isFirstLoc to false and starts one more fix, which the listener uses to animate the map to
     * the user.
     */
    public void setMapViewCenter() {
        LogUtil.e("location=" + mLocation);
        if (mLocation == null) {
            Toast.makeText(mActivity, "获取当前位置失败", Toast.LENGTH_SHORT).show();
        } else {
            // 开启定位图层
            mBaiduMap.setMyLocationEnabled(true);
            isFirstLoc = false;
            locationService.start(); // 定位SDK
        }
    }

    /**
     * Handles the compact-tab controls, the tab switch, the locate button, the order banner and
     * the expand/fold icons; the expanded form's own controls go through the listener built in
     * OpenAllTouchInit.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Date:
                ShowPartSelectDialog(dateArray, PartSelectDate, 0);
                break;
            case R.id.radio_btn_1:
                showPopupTab1AndTab2();
                break;
            case R.id.radio_btn_2:
                showPopupTab2AndTab1();
                break;
            case R.id.ll_home_find:
                startActivity(new Intent(mActivity, Find_newActivity.class));
                break;
            case R.id.didi_focus:
                setMapViewCenter();
                break;
            case R.id.rl_order_receive: // 底部弹出是否接单框
                // The badge text is read as a number here and becomes the "receive" extra in the
                // branches where merchants are present.
                int receive = Integer.parseInt(didi_receive_num01.getText().toString());
                // 显示等待接单框
                if (foodText.equals("00:00") && foodsum == 0 && sum == 0) {
                    // No countdown, no broadcast count and no status-query count: nothing is
                    // pending, so the user is told to order again.
                    Toast.makeText(mActivity, "请重新下单", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Countdown over and no broadcast count, but the last status query found
                // merchants: open their list with that count, the order id and the current fix.
                if (foodText.equals("00:00") && foodsum == 0 && sum != 0) {
                    Intent intent = new Intent(mActivity, ApplyFoodActivity.class);
                    intent.putExtra("receive", sum);
                    intent.putExtra("id", didi_id);
                    intent.putExtra("latitude", mLocation.getLatitude());
                    intent.putExtra("longitude", mLocation.getLongitude());
                    startActivity(intent);
                    return;
                }
                if (foodText.equals("00:00") && foodsum == 0) {
                    Toast.makeText(mActivity, "请重新下单", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Still counting down with no merchant: reopen the waiting screen for the pending
                // order, passing the countdown millis and a count of 0.
                if (!foodText.equals("00:00") && foodsum == 0) {
                    Intent intent = new Intent(mActivity, WaitorderActivity.class);
                    intent.putExtra("id", food_didi_id);
                    intent.putExtra("type", "food");
                    intent.putExtra("time_hotel", foodTime);
                    intent.putExtra("num", 0);
                    intent.putExtra("isFirst", false);
                    startActivity(intent);
                    return;
                }
                // In both remaining cases merchants are present, so the merchant list opens with
                // the badge count, whether the countdown has ended or not.
                if (foodText.equals("00:00") && foodsum != 0) {
                    Intent intent = new Intent(mActivity, ApplyFoodActivity.class);
                    intent.putExtra("receive", receive);
                    intent.putExtra("id", didi_id);
                    intent.putExtra("latitude", mLocation.getLatitude());
                    intent.putExtra("longitude", mLocation.getLongitude());
                    startActivity(intent);
                    return;
                }
                if (!foodText.equals("00:00") && foodsum != 0) {
                    Intent intent = new Intent(mActivity, ApplyFoodActivity.class);
                    intent.putExtra("receive", receive);
                    intent.putExtra("id", didi_id);
                    intent.putExtra("latitude", mLocation.getLatitude());
                    intent.putExtra("longitude", mLocation.getLongitude());
                    startActivity(intent);
                    return;
                }
                break;
            // Swaps the compact tabs for the full form, binds the form's controls, then scrolls to
            // the bottom; the scroll is posted so it runs after the new layout is measured.
            case R.id.open_all:
                foods_tab_1.setVisibility(View.GONE);
                foods_tab_2.setVisibility(View.GONE);
                foods_tab_popup_title.setVisibility(View.GONE);
                all.setVisibility(View.VISIBLE);
                OpenAllTouchInit();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        didi_scrollview.fullScroll(View.FOCUS_DOWN);
                    }
                });
                break;
            // Back to compact tab 1: resets the meal label from the clock and scrolls to the top,
            // again posted to wait for the layout pass.
            case R.id.didi_fold:
                foods_tab_1.setVisibility(View.VISIBLE);
                foods_tab_2.setVisibility(View.GONE);
                foods_tab_popup_title.setVisibility(View.VISIBLE);
                all.setVisibility(View.GONE);
                ShowPartTouchInit();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        didi_scrollview.fullScroll(View.FOCUS_UP);
                    }
                });
                break;
            // Both wheels write the chosen label into the compact tab; the room wheel also sets
            // dining_env from its position.
            case R.id.Count:
                ShowPartSelectDialog(count, PartSelectCount, 1);
                break;
            case R.id.Compartment:
                ShowPartSelectDialog(allType, PartSelectRoomType, 2);
                break;
            // Submits or reopens an order from the compact tab. Without a user id a phone-number
            // dialog fills user_id and returns, so the user taps again to submit; with no dish
            // list loaded nothing happens.
            case R.id.mySearch:
                if (TextUtils.isEmpty(user_id)) {
                    Log.e("Test", "user_id为空，弹出电话号码输入框。");
                    new DialogUtils(mActivity, new DialogUtils.CallBack() {
                        @Override
                        public void sendResult(String str) {
                            user_id = str;
                        }
                    }).showDialog();
                    return;
                } else {
                    Log.e("Test", "user_id不为空");
                    didiBean.setUser_id(user_id);
                    if (guideBeans != null && guideBeans.size() != 0) {
                        // A new order is sent when no order id is stored or the last countdown has
                        // reached "00:00"; otherwise the pending order is reopened instead of
                        // posting a duplicate.
                        if (TextUtils.isEmpty(food_didi_id) || foodText.equals("00:00")) {
                            Log.e("Test", "发送新的订单。food_didi_id=" + food_didi_id + "foodText=" + foodText);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (didiBean != null) {
                                        // In the compact flow an empty room type defaults to
                                        // "dining-room"; upData then reads the room wheel label
                                        // through RefreshPartDiDiParams.
                                        if (TextUtils.isEmpty(dining_env)) {
                                            dining_env = "dining-room";
                                        }
                                        upData();
                                    }
                                }
                            }).start();
                            // 开始提交订单,显示等待界面
                        } else {// 进入未超时且未取消的订单里
                            Log.e("Test", "进入未超时且未取消的订单里。");
                            // The waiting screen receives the badge count parsed as an int, the
                            // countdown millis and isFirst false, marking a resumed order rather
                            // than a new one.
                            String receives = didi_receive_num01.getText().toString().trim();
                            Intent time = new Intent(mActivity, WaitFoodorderActivity.class);
                            time.putExtra("id", food_didi_id);
                            time.putExtra("type", "food");
                            time.putExtra("time_food", foodTime);
                            time.putExtra("num", Integer.parseInt(receives));
                            time.putExtra("isFirst", false);
                            startActivity(time);
                        }
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * 精简视图初始化
     */
    private void ShowPartTouchInit() {
        // 获取当前系统的时间，设置早中晚餐的默认值
        Calendar calendar = Calendar.getInstance();
        // Picks the meal from the hour: 0 to 8 gives breakfast, 9 to 14 lunch, 15 to 23 dinner;
        // for example at 14:30 the label reads "午餐".
        int H = calendar.get(Calendar.HOUR_OF_DAY);
        if (H >= 0 && H < 9) {
            mealTime.setText("早餐");
        } else if (H >= 9 && H < 15) {
            mealTime.setText("午餐");
        } else if (H >= 15) {
            mealTime.setText("晚餐");
        }
    }

    /**
     * 全部视图初始化
     */
    private void OpenAllTouchInit() {
        // 搜索按钮
        search = (TextView) all.findViewById(R.id.mySearch);
        // The shared listener o set at the end of this method replaces this one, so search taps in
        // the form are handled there.
        search.setOnClickListener(this);
        // 当前定位地点
        TextView didi_location = (TextView) all.findViewById(R.id.didi_location);
        // 获取当前时间
        String currentTime3 = StringUtils.dateFotmat06(System.currentTimeMillis());
        // 就餐时间点击事件及显示
        ll_begin_time = (LinearLayout) all.findViewById(R.id.ll_begin_time);
        // The meal time starts at the current time formatted by dateFotmat06; the picker opened
        // from ll_begin_time writes the user's choice back into the same label, and upData sends
        // it as checkIn.
        tv_begin_time = (TextView) all.findViewById(R.id.didi_house_time);
        tv_begin_time.setText(currentTime3);
        // 预定人数设置
        PeopleNum = (EditText) all.findViewById(R.id.PeopleNum);
        // Shows the head count kept from earlier edits, so reopening the form keeps the number.
        PeopleNum.setText("" + num);
        // 备注
        didi_desc = (EditText) all.findViewById(R.id.didi_desc);
        // 预定 人数增加 减少
        ImageView addPeopleNum = (ImageView) all.findViewById(R.id.addPeopleNum);
        ImageView deletePeopleNum = (ImageView) all.findViewById(R.id.deletePeopleNum);

        // 布局展开收齐
        LinearLayout ll_folder = (LinearLayout) all.findViewById(R.id.ll_didi_fold);
        // 包间类型选择
        // 全部
        CheckBox didi_type_all = (CheckBox) all.findViewById(R.id.didi_type_all);
        // 豪华包间
        CheckBox didi_type_un01 = (CheckBox) all.findViewById(R.id.didi_type_un01);
        // 普通包间
        CheckBox didi_type_un02 = (CheckBox) all.findViewById(R.id.didi_type_un02);
        //大厅
        CheckBox didi_type_un03 = (CheckBox) all.findViewById(R.id.didi_type_un03);

        // Restores the room choice from dining_env so the check boxes match the wheel or an
        // earlier form edit; any other value, including the initial empty string, becomes "any"
        // with "all" checked.
        if (dining_env.equals("dining-room")) {
            dining_env = "dining-room";
            didi_type_un02.setChecked(true);
            didi_type_un01.setChecked(false);
            didi_type_un03.setChecked(false);
            didi_type_all.setChecked(false);
        } else if (dining_env.equals("VIP-room")) {
            dining_env = "VIP-room";
            didi_type_un01.setChecked(true);
            didi_type_un02.setChecked(false);
            didi_type_un03.setChecked(false);
            didi_type_all.setChecked(false);
        } else if (dining_env.equals("dining-hall")) {
            dining_env = "dining-hall";
            didi_type_un03.setChecked(true);
            didi_type_un02.setChecked(false);
            didi_type_un01.setChecked(false);
            didi_type_all.setChecked(false);
        } else {
            dining_env = "any";
            didi_type_all.setChecked(true);
            didi_type_un02.setChecked(false);
            didi_type_un01.setChecked(false);
            didi_type_un03.setChecked(false);
        }
        // 餐饮类型 全部
        CheckBox didi_yusuan_all = (CheckBox) all.findViewById(R.id.didi_yusuan_all);
        // 经济型
        CheckBox didi_yusuan_un01 = (CheckBox) all.findViewById(R.id.didi_yusuan_un01);
        // 舒适型
        CheckBox didi_yusuan_un02 = (CheckBox) all.findViewById(R.id.didi_yusuan_un02);
        // 豪华型
        CheckBox didi_yusuan_un03 = (CheckBox) all.findViewById(R.id.didi_yusuan_un03);
        // The budget choice is reset to "any" each time the form opens, while the check boxes keep
        // their own layout state.
        happy_type = "any";

        CheckBox didi_equment_un01 = (CheckBox) all.findViewById(R.id.didi_equment_un01);
        CheckBox didi_equment_un02 = (CheckBox) all.findViewById(R.id.didi_equment_un02);
        CheckBox didi_equment_un03 = (CheckBox) all.findViewById(R.id.didi_equment_un03);
        CheckBox didi_equment_un04 = (CheckBox) all.findViewById(R.id.didi_equment_un04);
        CheckBox didi_equment_un05 = (CheckBox) all.findViewById(R.id.didi_equment_un05);
        CheckBox didi_equment_un06 = (CheckBox) all.findViewById(R.id.didi_equment_un06);
        CheckBox didi_equment_un07 = (CheckBox) all.findViewById(R.id.didi_equment_un07);
        CheckBox didi_equment_un08 = (CheckBox) all.findViewById(R.id.didi_equment_un08);

        // 显示当前定位地址，没有定位时清空
        didi_location.setText(mLocation != null ? mLocation.getAddrStr() : "");

        // 快捷框收回和展开布局
        LinearLayout mDidi_more = (LinearLayout) all.findViewById(R.id.ll_didi_more);
        // 快捷点击图标
        ImageView iv_didi_more = (ImageView) all.findViewById(R.id.iv_didi_more);
        // 快捷框特色菜
        didi_house_tv = (TextView) all.findViewById(R.id.didi_house_tv);
        // 快捷框更多字
        tv_didi_more = (TextView) all.findViewById(R.id.tv_didi_more);
        // 获取gridview
        didi_house_gv = (GridView) all.findViewById(R.id.didi_house_gv);
        // With no dishes the "more" bar is hidden; otherwise the grid gets a fresh adapter over
        // the visible slice, and the adapter also receives mHandler.
        try {
            // With 12 dishes the grid shows the first 8 and the "more" bar appears; with 5 it
            // shows all 5 and the bar stays hidden.
            if (guideBeans == null || guideBeans.size() == 0) {
                // 关闭快捷键布局
                mDidi_more.setVisibility(View.GONE);
            } else {

                // 定义新的实体类 将服务器返回的原始数据传入过去
                partBeans = new ArrayList<GuideBean>();

                // 如果原始数据长度大于8
                if (guideBeans.size() > 8) {
                    // 重新定义List实体取前8位
                    for (int i = 0; i < 8; i++) {
                        partBeans.add(guideBeans.get(i));
                    }
                    // 开启快捷键布局
                    mDidi_more.setVisibility(View.VISIBLE);
                } else {
                    // 重新定义List实体取原始数据的长度
                    partBeans.addAll(guideBeans);
                    // 关闭快捷更多图标
                    mDidi_more.setVisibility(View.GONE);
                }

                // 将传入的数据长度进行绑定添加到自定义的GirdView中
                mAdapter = new HouseGvAdapter(mActivity, partBeans, mHandler);
                didi_house_gv.setAdapter(mAdapter);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        // One listener serves every control in the form; the check-box views it uses are locals of
        // this method, captured when the form is opened.
        View.OnClickListener o = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.didi_fold:
                        if (isOpen) {
                            isOpen = false;
                        }
                        didi_house_gv.setFocusable(false);
                        RefreshPartDiDiParams();
                        break;
                    // 点击进入时间管理
                    case R.id.ll_begin_time:
                        // flag 3 is passed to the date-time picker, which writes the chosen time
                        // into tv_begin_time.
                        flag = 3;
                        new DateTimePickDialogUtil(mActivity, flag, null).dateTimePicKDialog(tv_begin_time);
                        break;
                    // 点击跳到再次搜索
                    case R.id.mySearch:
                        // Same submit rules as the compact search button; here upData reads the
                        // form fields because the form is visible, and dining_env is not
                        // defaulted, since the form always sets it.
                        if (TextUtils.isEmpty(user_id)) {
                            new DialogUtils(mActivity, new DialogUtils.CallBack() {
                                @Override
                                public void sendResult(String str) {
                                    user_id = str;
                                }
                            }).showDialog();
                        } else {
                            didiBean.setUser_id(user_id);
                            if (guideBeans == null || guideBeans.size() == 0) {
                                return;
                            } else {
                                if (TextUtils.isEmpty(food_didi_id) || foodText.equals("00:00")) {
                                    new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (didiBean != null)
                                                upData();
                                        }
                                    }).start();
                                    // 开始提交订单,显示等待界面
                                } else {
                                    // 进入未超时且未取消的订单里
                                    String receive = didi_receive_num01.getText().toString().trim();
                                    Intent time = new Intent(mActivity, WaitFoodorderActivity.class);
                                    time.putExtra("id", food_didi_id);
                                    time.putExtra("type", "food");
                                    time.putExtra("time_food", foodTime);
                                    time.putExtra("num", Integer.parseInt(receive));
                                    time.putExtra("isFirst", false);
                                    startActivity(time);
                                }
                            }

                        }
                        break;
                    // 点击展示/收起更多缩略节点界面
                    case R.id.ll_didi_more:
                        try {
                            // Switches between all dishes and the first 8; isMore remembers the
                            // state, and the arrow icon and the "收起"/"更多" text follow it.
                            if (guideBeans == null || guideBeans.size() <= 0) {
                                break;
                            }
                            partBeans = new ArrayList<GuideBean>();
                            // 展开
                            if (!isMore) {
                                iv_didi_more.setSelected(true);
                                partBeans.addAll(guideBeans);
                                mAdapter.setData(partBeans);
                                tv_didi_more.setText("收起");
                                isMore = true;
                            } else { // 收起
                                iv_didi_more.setSelected(false);
                                for (int i = 0; i < 8; i++) {
                                    partBeans.add(guideBeans.get(i));
                                }
                                mAdapter.setData(partBeans);
                                tv_didi_more.setText("更多");
                                isMore = false;
                            }
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                        break;
                    // 包间类型全部清空
                    case R.id.didi_type_all:
                        // The four room boxes act as a single-choice group: each tap checks its
                        // box, clears the others and sets dining_env.
                        dining_env = "any";
                        didi_type_all.setChecked(true);
                        didi_type_un01.setChecked(false);
                        didi_type_un02.setChecked(false);
                        didi_type_un03.setChecked(false);
                        break;
                    // 包间类型豪华包间
                    case R.id.didi_type_un01:
                        dining_env = "VIP-room";
                        didi_type_all.setChecked(false);
                        didi_type_un01.setChecked(true);
                        didi_type_un02.setChecked(false);
                        didi_type_un03.setChecked(false);


                        break;
                    // 包间类型普通包间
                    case R.id.didi_type_un02:
                        dining_env = "dining-room";
                        didi_type_all.setChecked(false);
                        didi_type_un01.setChecked(false);
                        didi_type_un02.setChecked(true);
                        didi_type_un03.setChecked(false);


                        break;
                    // 大厅
                    case R.id.didi_type_un03:
                        dining_env = "dining-hall";
                        didi_type_all.setChecked(false);
                        didi_type_un01.setChecked(false);
                        didi_type_un02.setChecked(false);
                        didi_type_un03.setChecked(true);
                        break;
                    // 餐类全部清空
                    case R.id.didi_yusuan_all:
                        didi_yusuan_all.setChecked(true);
                        didi_yusuan_un01.setChecked(false);
                        didi_yusuan_un02.setChecked(false);
                        didi_yusuan_un03.setChecked(false);
                        happy_type = "any";
                        break;
                    // 经济型
                    case R.id.didi_yusuan_un01:
                        didi_yusuan_all.setChecked(false);
                        didi_yusuan_un01.setChecked(true);
                        didi_yusuan_un02.setChecked(false);
                        didi_yusuan_un03.setChecked(false);
                        // Budget boxes follow the same single-choice pattern, setting happy_type
                        // to "economic", "comfort", "luxury" or "any".
                        happy_type = "economic";
                        break;
                    // 舒适型
                    case R.id.didi_yusuan_un02:
                        didi_yusuan_all.setChecked(false);
                        didi_yusuan_un01.setChecked(false);
                        didi_yusuan_un02.setChecked(true);
                        didi_yusuan_un03.setChecked(false);
                        happy_type = "comfort";
                        break;
                    // 豪华型
                    case R.id.didi_yusuan_un03:
                        didi_yusuan_all.setChecked(false);
                        didi_yusuan_un01.setChecked(false);
                        didi_yusuan_un02.setChecked(false);
                        didi_yusuan_un03.setChecked(true);
                        happy_type = "luxury";
                        break;
                    // 早餐
                    case R.id.didi_equment_un01:
                        // A CheckBox has already toggled itself when its click listener runs, so
                        // isChecked is the new state; each amenity box stores "y" or "n" on
                        // didiBean.
                        if (didi_equment_un01.isChecked()) {
                            didi_equment_un01.setChecked(true);
                            didiBean.setBreakfast("y");
                        } else {
                            didi_equment_un01.setChecked(false);
                            didiBean.setBreakfast("n");
                        }
                        break;
                    // 餐馆文娱
                    case R.id.didi_equment_un02:
                        if (didi_equment_un02.isChecked()) {
                            didi_equment_un02.setChecked(true);
                            didiBean.setEntertainment("y");
                        } else {
                            didi_equment_un02.setChecked(false);
                            didiBean.setEntertainment("n");
                        }
                        break;
                    // 公共餐厅
                    case R.id.didi_equment_un03:
                        if (didi_equment_un03.isChecked()) {
                            didi_equment_un03.setChecked(true);
                            didiBean.setDininghall("y");
                        } else {
                            didi_equment_un03.setChecked(false);
                            didiBean.setDininghall("n");
                        }
                        break;
                    // 独立卫生间
                    case R.id.didi_equment_un04:
                        if (didi_equment_un04.isChecked()) {
                            didi_equment_un04.setChecked(true);
                            didiBean.setIndependent_toilet("y");
                        } else {
                            didi_equment_un04.setChecked(false);
                            didiBean.setIndependent_toilet("n");
                        }
                        break;
                    // 24小时热水
                    case R.id.didi_equment_un05:
                        if (didi_equment_un05.isChecked()) {
                            didi_equment_un05.setChecked(true);
                            didiBean.setHotwater24("y");
                        } else {
                            didi_equment_un05.setChecked(false);
                            didiBean.setHotwater24("n");
                        }
                        break;
                    // Wifi
                    case R.id.didi_equment_un06:
                        if (didi_equment_un06.isChecked()) {
                            didi_equment_un06.setChecked(true);
                            didiBean.setWifi("y");
                        } else {
                            didi_equment_un06.setChecked(false);
                            didiBean.setWifi("n");
                        }
                        break;
                    // 空调
                    case R.id.didi_equment_un07:
                        if (didi_equment_un07.isChecked()) {
                            didi_equment_un07.setChecked(true);
                            didiBean.setAircondition("y");
                        } else {
                            didi_equment_un07.setChecked(false);
                            didiBean.setAircondition("n");
                        }
                        break;
                    // 免费停车
                    case R.id.didi_equment_un08:
                        if (didi_equment_un08.isChecked()) {
                            didi_equment_un08.setChecked(true);
                            didiBean.setFreeparking("y");
                        } else {
                            didi_equment_un08.setChecked(false);
                            didiBean.setFreeparking("n");
                        }
                        break;
                    // 就餐人数增加
                    case R.id.addPeopleNum:
                        // Head count has no upper limit; after an increase the count is above 1,
                        // so the minus icon shows as active. The compact count label is updated
                        // too, so both views agree.
                        num++;
                        if (num > 1) {
                            deletePeopleNum.setImageResource(R.drawable.didi_reduce_1_1);
                        } else {
                            deletePeopleNum.setImageResource(R.drawable.didi_reduce_1_2);
                        }
                        PeopleNum.setText("" + num);
                        PartSelectCount.setText(num + "");

                        break;
                    // 就餐人数减少
                    case R.id.deletePeopleNum:

                        // Head count never goes below 1: from 1 a tap gives 0, which is set back
                        // to 1 with the dimmed minus icon.
                        num--;
                        if (num < 1) {
                            num = 1;
                            deletePeopleNum.setImageResource(R.drawable.didi_reduce_1_2);
                        } else {
                            deletePeopleNum.setImageResource(R.drawable.didi_reduce_1_1);
                        }
                        PeopleNum.setText("" + num);
                        PartSelectCount.setText(num + "");
                        break;
                    // Shows the folder area and rebuilds the 8-item or full slice into the
                    // existing adapter; isOpen is reset first, so the inner check always passes.
                    case R.id.didi_open:
                        isOpen = false;
                        if (guideBeans != null && guideBeans.size() != 0) {
                            if (!isOpen) {
                                ll_folder.setVisibility(View.VISIBLE);
                                isOpen = true;
                            }
                            // 定义新的实体类 将服务器返回的原始数据传入过去
                            partBeans = new ArrayList<GuideBean>();

                            // 如果原始数据长度大于8
                            if (guideBeans.size() > 8) {
                                for (int i = 0; i < 8; i++) {
                                    partBeans.add(guideBeans.get(i));
                                }
                                mDidi_more.setVisibility(View.VISIBLE);

                            } else {
                                // 重新定义List实体取原始数据的长度
                                partBeans.addAll(guideBeans);
                                // 关闭快捷更多图标
                                mDidi_more.setVisibility(View.GONE);
                            }

                            // 将传入的数据长度进行绑定添加到自定义的GirdView中
                            mAdapter.setData(partBeans);
                        }
                        didi_house_gv.setFocusable(false);
                        break;
                    case R.id.didi_focus:
                        setMapViewCenter();
                        break;
                    default:
                        break;
                }
            }
        };
        // Every form control gets the shared listener; the search and locate buttons move from the
        // fragment's onClick to o while the form is built.
        addPeopleNum.setOnClickListener(o);
        deletePeopleNum.setOnClickListener(o);
        search.setOnClickListener(o);
        ll_begin_time.setOnClickListener(o);
        didi_focus.setOnClickListener(o);
        didi_type_all.setOnClickListener(o);
        didi_type_un01.setOnClickListener(o);
        didi_type_un02.setOnClickListener(o);
        didi_type_un03.setOnClickListener(o);

        didi_yusuan_all.setOnClickListener(o);
        didi_yusuan_un01.setOnClickListener(o);
        didi_yusuan_un02.setOnClickListener(o);
        didi_yusuan_un03.setOnClickListener(o);

        didi_equment_un01.setOnClickListener(o);
        didi_equment_un02.setOnClickListener(o);
        didi_equment_un03.setOnClickListener(o);
        didi_equment_un04.setOnClickListener(o);
        didi_equment_un05.setOnClickListener(o);
        didi_equment_un06.setOnClickListener(o);
        didi_equment_un07.setOnClickListener(o);
        didi_equment_un08.setOnClickListener(o);

        mDidi_more.setOnClickListener(o);
    }

    /**
     * Fetches the dish list on a worker thread; the response fills guideBeans and also posts it
     * through mHandler, and an empty or failed result shows only a toast.
     */
    private void getFoodsTypeData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The argument 70 is passed to Constants.getGuideBooks unchanged to build the
                // request URL.
                StringRequest request = new StringRequest(Request.Method.GET, Constants.getGuideBooks(70),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                LogUtil.e("获取菜品的结果" + response.toString());
                                Type type = new TypeToken<ArrayList<GuideBean>>() {
                                }.getType();
                                Gson gson = new Gson();
                                guideBeans = gson.fromJson(response.toString(), type);

                                if (guideBeans == null || guideBeans.size() <= 0) {
                                    mHandler.sendEmptyMessage(MSG_GET_FOODS_TYPE_EMPTY);
                                } else {
                                    Message msg = mHandler.obtainMessage(MSG_GET_FOODS_TYPE_SUCCESS, guideBeans);
                                    mHandler.sendMessage(msg);
                                }
                            }

                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mHandler.sendEmptyMessage(MSG_GET_FOODS_TYPE_FAILED);
                    }
                });
                // Same retry policy as the nearby-places request: 5000 ms timeout, default
                // retries, no backoff growth.
                request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
                RequestManager.getRequestQueue().add(request);
            }
        }).start();

    }


    /**
     * Builds the order from whichever view is active and posts it. Called on a worker thread from
     * the search buttons; the server reply is parsed into OrderBean and, on success, the result id
     * goes to mHandler.
     */
    private void upData() {
        // Compact view: values come from the wheel labels via RefreshPartDiDiParams, and
        // description, dish wishes and budget are sent empty.
        if (all.getVisibility() != View.VISIBLE) {
            RefreshPartDiDiParams();
            didiBean.setDining_env(SPartDining_env);
            didiBean.setHeadCount(SPartCount);
            didiBean.setCheckIn(SPartCheckIn);
            didiBean.setDesc("");
            didiBean.setWanna_eat("");
            didiBean.setHappy_type("");
        } else if (all.getVisibility() == View.VISIBLE) {
            didiBean.setDining_env(dining_env);
            didiBean.setHeadCount("" + num);
            String checkindate = tv_begin_time.getText().toString().trim();
            didiBean.setCheckIn(checkindate);
            if (didi_desc != null) {
                String desc = didi_desc.getText().toString();
                didiBean.setDesc(desc);
            } else {
                didiBean.setDesc("");
            }
            // The selected grid dishes are joined with "/" after each one, for example "A" and "B"
            // give "A/B/"; with an adapter present this replaces any value set from strings.
            if (strings != null && strings.size() != 0)
                didiBean.setWanna_eat(strings.toString());
            if (mAdapter != null) {
                ArrayList<String> beans = (ArrayList<String>) mAdapter.getSelect();
                StringBuffer stringBuffer = new StringBuffer();
                for (String s : beans) {
                    stringBuffer.append(s + "/");
                }
                Log.e("Test", "想吃的啥" + stringBuffer.toString());
                didiBean.setWanna_eat(stringBuffer.toString());
            }
            didiBean.setHappy_type(happy_type);
        }
        // Fields set for every order: user id, booking time from dateFotmat08, status "committed",
        // and empty product name and per-person fee.
        String currentTime2 = StringUtils.dateFotmat08(System.currentTimeMillis());
        didiBean.setUser_id(user_id);
        didiBean.setBookingTime(currentTime2);// 预定日期
        didiBean.setProductName("");
        didiBean.setStatus("committed");
        didiBean.setExpense_per_person("");// 费用
        // Room, hotel and amenity fields are sent as didiBean holds them, so amenities the user
        // never touched go out with whatever value didiBean started with.
        JSONObject json = new JSONObject();
        try {
            json.put("title", "asdf");
            LogUtil.e("滴滴农家乐的参数didiBean" + didiBean.toString());
            json.put("body", "this is so big");
            json.put("bookingTime", didiBean.getBookingTime());
            json.put("productType", didiBean.getProductType());
            LogUtil.e("商品属性" + didiBean.getProductType());
            json.put("productName", didiBean.getProductName());
            json.put("roomCount", didiBean.getRoomCount());
            json.put("roomType", didiBean.getRoomType());
            json.put("didi_contract_id", "");
            json.put("hotelType", didiBean.getHotelType());
            json.put("checkIn", didiBean.getCheckIn());
            json.put("checkOut", didiBean.getCheckOut());
            json.put("independent_toilet", didiBean.getIndependent_toilet());
            json.put("breakfast", didiBean.getBreakfast());
            json.put("entertainment", didiBean.getEntertainment());
            json.put("dininghall", didiBean.getDininghall());
            json.put("hotwater", didiBean.getHotwater24());
            json.put("wifi", didiBean.getWifi());
            json.put("aircondition", didiBean.getAircondition());
            json.put("freeparking", didiBean.getFreeparking());
            json.put("topfee", didiBean.getTotal_fee());
            json.put("desc", didiBean.getDesc());
            json.put("strategy", didiBean.getStrategy());
            json.put("status", didiBean.getStatus());
            json.put("user_id", didiBean.getUser_id());
            json.put("happy_type", didiBean.getHappy_type());
            json.put("happy_type", didiBean.getHappy_type());
            json.put("dining_env", didiBean.getDining_env());
            json.put("headCount", didiBean.getHeadCount());
            json.put("wanna_eat", didiBean.getWanna_eat());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The user id is sent both as a query parameter and in the JSON body.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
                "http://203.0.113.10:8066/api/contract/commit?user_id=" + user_id, json,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.e("滴滴民宿返回结果" + response);
                        Gson gson = new Gson();
                        // OrderBean's status field decides between the success and failure
                        // messages; the order id is read from result.id in the raw JSON.
                        OrderBean orderBean = gson.fromJson(response.toString(), OrderBean.class);
                        boolean status = orderBean.isStatus();

                        if (status) {
                            JSONObject jsonObject;
                            try {
                                // If result or id is missing, the exception is printed and id
                                // keeps its previous value, which is then sent with the success
                                // message.
                                jsonObject = response.getJSONObject("result");
                                id = jsonObject.getString("id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Message msg = new Message();
                            msg.what = MSG_SEND_REQUEST_ORDER_SUCCESS;
                            msg.obj = id;
                            mHandler.sendMessage(msg);
                        } else {
                            mHandler.sendEmptyMessage(MSG_SEND_REQUEST_ORDER_FAILED);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are not turned into a handler message; the Volley error text is
                // shown in a toast instead.
                Toast.makeText(mActivity, error + "", Toast.LENGTH_SHORT).show();
            }
        });
        RequestManager.getRequestQueue().add(jsonRequest);

    }

    /**
     * Builds a wheel picker over mList inside an AlertDialog; indexTag picks the title and what OK
     * does: 0 sets the check-in date, 1 the head count, 2 the room type.
     */
    private void ShowPartSelectDialog(String[] mList, final TextView mText, final int indexTag) {
        View wheelView = LayoutInflater.from(mActivity).inflate(R.layout.wheel_view, null);
        final WheelView wv = (WheelView) wheelView.findViewById(R.id.wheel_view_wv);
        wv.setOffset(2);
        wv.setItems(Arrays.asList(mList));
        wv.setSeletion(3);
        TextView mCancel = (TextView) wheelView.findViewById(R.id.Cancel);
        TextView mOk = (TextView) wheelView.findViewById(R.id.Ok);
        TextView ShowTitle = (TextView) wheelView.findViewById(R.id.ShowTitle);
        switch (indexTag) {
            case 0:
                ShowTitle.setText("修改就餐时间");
                break;
            case 1:
                ShowTitle.setText("修改就餐人数");
                break;
            case 2:
                ShowTitle.setText("修改包间类型");
                break;
            default:
                break;
        }

        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String result = wv.getSeletedItem();
                mText.setText(result);
                // For the date wheel the selected index is the number of days ahead, for example
                // index 1 ("明天") gives tomorrow's date formatted by dateFotmat05.
                if (indexTag == 0) {
                    int index = wv.getSeletedIndex();
                    Calendar instance = Calendar.getInstance();
                    String SPartCheckInTime = StringUtils
                            .dateFotmat05(getCalendarTimer(instance, index).getTime());
                    didiBean.setCheckIn(SPartCheckInTime);
                } else if (indexTag == 1) {
                    // The count labels are all digits, so Integer.valueOf cannot fail here; num
                    // and didiBean both take the new count.
                    num = Integer.valueOf(result);
                    didiBean.setHeadCount(result);
                } else {
                    // Position follows allType: 0 gives "dining-room", 1 "VIP-room", 2
                    // "dining-hall", and any other position "any".
                    int index = wv.getSeletedIndex();
                    if (index == 0) {
                        dining_env = "dining-room";
                    } else if (index == 1) {
                        dining_env = "VIP-room";
                    } else if (index == 2) {
                        dining_env = "dining-hall";
                    } else {
                        dining_env = "any";
                    }
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // The dialog is kept in a field so the OK and Cancel handlers can close it; each call
        // replaces it with the new dialog.
        dialog = new AlertDialog.Builder(mActivity).setView(wheelView).show();
    }

    //直接获取系统时间,向后推天数
    private Date getCalendarTimer(Calendar instance, int index) {
        // The passed calendar is reset to now before days are added, so earlier use of the
        // calendar does not affect the result; for example index 2 at 20:00 gives the day after
        // tomorrow at 20:00.
        instance.setTimeInMillis(System.currentTimeMillis());
        instance.add(Calendar.DATE, index);
        return instance.getTime();
    }

    /**
     * 查询订单的接单状态
     */
    protected void getOrderStatusService() {
        // Queries the merchants who took order didi_id; a true status posts the list for the
        // banner update, a false status posts MSG_UPDATE_ORDER_STATUS_FAILED, which handleMessage
        // ignores.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String CheckOrderStatusUrl = "http://203.0.113.10:8066/api/application/check?contractId=" + didi_id + "&status=committed";
                StringRequest request = new StringRequest(Request.Method.GET, CheckOrderStatusUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                LogUtil.e("刷新抢单状态" + response);
                                Gson gson = new Gson();
                                ApplyBean applyBean = gson.fromJson(response.toString(), ApplyBean.class);
                                boolean status = applyBean.isStatus();

                                if (status) {
                                    list = applyBean.getResult();
                                    Message msg = mHandler.obtainMessage(MSG_UPDATE_ORDER_STATUS_SUCCESS, list);
                                    mHandler.sendMessage(msg);
                                } else {
                                    mHandler.sendEmptyMessage(MSG_UPDATE_ORDER_STATUS_FAILED);
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors only show a toast; the banner keeps its previous state.
                        Toast.makeText(mActivity, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
                RequestManager.getRequestQueue().add(request);
            }
        }).start();

    }

    /**
     * 刷新精简视图的参数
     */
    private void RefreshPartDiDiParams() {

        // A room label matching none of the four texts leaves SPartDining_env at its previous
        // value.
        String SRoomType = PartSelectRoomType.getText().toString().trim();
        if (SRoomType.equals("普通包间")) {
            SPartDining_env = "dining-room";
        } else if (SRoomType.equals("豪华包间")) {
            SPartDining_env = "VIP-room";
        } else if (SRoomType.equals("大厅")) {
            SPartDining_env = "dining-hall";
        } else if (SRoomType.equals("不限")) {
            SPartDining_env = "any";
        }
        // The head count is taken from the label as is, for example "4".
        SPartCount = PartSelectCount.getText().toString().trim();
        String SPnum = PartSelectDate.getText().toString().trim();
        // Converts the date label to days ahead: "今天" 0, "明天" 1, "后天" 2; any other text counts as
        // today. This local num hides the head-count field of the same name.
        int num = 0;
        if (SPnum.equals("今天")) {
            num = 0;
        } else if (SPnum.equals("明天")) {
            num = 1;
        } else if (SPnum.equals("后天")) {
            num = 2;
        }

        Calendar instance = Calendar.getInstance();
        // The check-in date is computed again from the current time on each call, so a label of
        // "明天" always means the day after the day of submission.
        SPartCheckIn = StringUtils.dateFotmat05(getCalendarTimer(instance, num).getTime());
    }


}
