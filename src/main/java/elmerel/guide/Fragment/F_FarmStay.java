/*
 * Shows nearby farm-stay restaurants as map markers, lets the user post a dining request order,
 * and then tracks how many merchants have taken it. Location fixes from the shared location
 * service feed getNearFoodsdData, whose results reach the main-thread mHandler and become markers
 * through addOverlay. Tapping a marker fills a detail card through showPartPopup. The request form
 * has a compact view, read by RefreshPartDiDiParams, and an expanded panel wired by
 * OpenAllTouchInit; upData turns whichever is showing into the JSON body posted to the server. The
 * stored order id, the broadcast countdown text foodText and the taker count foodsum together
 * decide where the order buttons lead, so these fields must stay in step with the two broadcast
 * receivers.
 */
package elmerel.guide.Fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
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
import elmerel.guide.Fragment.Didi.FoodDetailActivity;
import elmerel.guide.R;
import elmerel.guide.TheTabActivity;
import elmerel.guide.WisdomApplication;
import elmerel.guide.find.Find_newActivity;
import elmerel.guide.model.ApplyBean;
import elmerel.guide.model.DidiBean;
import elmerel.guide.model.GuideBean;
import elmerel.guide.model.OrderBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.RestaurantBean;
import elmerel.guide.model.RestaurantBean.FoodResult;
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
import elmerel.guide.util.Utils;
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

public class F_FarmStay extends BaseFragment implements OnClickListener {

    /**
     * Shared location service, taken from the application in onFirstUserVisible. It stays null
     * until then, which is why every use checks it first.
     */
    private LocationService locationService;
    /**
     * Latest fix delivered by mListener. It is null until the first fix arrives, and navigation,
     * the order-receive bar and map centering all refuse to act while it is null.
     */
    private BDLocation mLocation;
    private MapView mMapView;
    private TextView didi_receive_num01, didi_receive_num02, didi_house_tv, tv_didi_more, tv_order_charter;
    private BaiduMap mBaiduMap;
    private HouseGvAdapter mAdapter;
    private GridView didi_house_gv;
    private boolean isOpen = false;
    private LinearLayout ll_begin_time;
    private TheTabActivity mActivity;
    /**
     * Whether the dish grid shows every dish (true) or only the first eight (false). The more/less
     * row toggles it.
     */
    private boolean isMore = false;
    private ImageView didi_fold, open_all;
    private DontConsumeEventScrollView Scroll;
    private boolean isFirst = false;
    /**
     * Compact-form values that RefreshPartDiDiParams computes just before upData copies them into
     * didiBean: the room type as an env code, the head count text and a formatted check-in date.
     */
    private String SPartDining_env = "";
    private String SPartCount = "";
    private String SPartCheckIn = "";
    /**
     * Expanded-form choices. OpenAllTouchInit resets both to "any" each time it runs, and upData
     * sends them only while the expanded panel is visible.
     */
    private String dining_env = "";
    private String happy_type = "";
    private AlertDialog dialog;

    /**
     * Wheel choices built by ShowPartTouchInit: three day labels, head counts "1" to "10", and
     * four room types.
     */
    private String[] dateArray;
    private LinearLayout Date;
    private LinearLayout diningType;
    private LinearLayout Count;
    private LinearLayout Compartment;
    /**
     * Read from the "category" argument in onCreate when arguments exist; otherwise it stays 0.
     */
    private int mCategory;

    private TextView PartSelectDate;
    private TextView PartSelectCount;
    private TextView PartSelectRoomType;

    private EditText PeopleNum;
    private EditText didi_desc;
    private TextView tv_begin_time;
    private List<ApplyBean.Traders> list;
    private String[] count;
    private String[] allType;
    /**
     * Number of merchant applications found by the last order-status check. The order-receive bar
     * uses it when the countdown is over and no broadcast count has arrived.
     */
    private int sum = 0;
    /**
     * Dish list fetched by getFoodsTypeData, with partBeans holding the slice of it currently in
     * the grid. While guideBeans is null or empty, the search button does nothing after the phone
     * check.
     */
    private List<GuideBean> guideBeans;
    private List<GuideBean> partBeans;
    /**
     * Passed to DateTimePickDialogUtil; set to 3 just before the start-time picker opens.
     */
    private int flag = 0;
    /**
     * Phone number that identifies the user on order requests. It is empty until it is found in
     * preferences or entered through DialogUtils.
     */
    private String user_id = "";
    /**
     * Id of the user's pending order, loaded from the "food_didi_id" preference. food_didi_id
     * decides between placing a new order and opening the waiting screen; didi_id goes to the
     * application screen and to the status check.
     */
    private String food_didi_id = "";
    private String didi_id = "";
    /**
     * Order id from the last successful submit, which mHandler saves under "food_didi_id".
     */
    private String id = "";
    private DidiBean didiBean;
    /**
     * Message codes for mHandler. Network callbacks post these so that the UI work happens in
     * handleMessage.
     */
    private static final int MSG_SEND_REQUEST_ORDER_FAILED = 1;
    private static final int MSG_SEND_REQUEST_ORDER_SUCCESS = 0;
    private static final int MSG_GET_FOODS_DATA_SUCCESS = 2;
    private static final int MSG_GET_FOODS_DATA_FAILED = 3;
    private static final int MSG_GET_FOODS_DATA_EMPTY = 4;
    private static final int MSG_GET_FOODS_TYPE_SUCCESS = 5;
    private static final int MSG_GET_FOODS_TYPE_FAILED = 6;
    private static final int MSG_GET_FOODS_TYPE_EMPTY = 7;
    private static final int MSG_UPDATE_ORDER_STATUS_SUCCESS = 8;
    private static final int MSG_UPDATE_ORDER_STATUS_FAILED = 9;
    private static final int MSG_UPDATE_ORDER_STATUS_EMPTY = 10;

    private View view = null;

    //百度地图相关
    private Marker mMarker;
    private Marker currMarker;
    private RadioButton radio_btn_1, radio_btn_2;
    private TextView search;

    private LinearLayout tab2Content, all, foods_tab_1, foods_tab_2,
            didi_focus, foods_tab_popup_title, part;
    private BDLocation mAreaLocation;

    /**
     * Marker currently drawn with the selected icon. It is swapped back to the normal icon when
     * another marker is tapped.
     */
    private Marker lastMarker;//上一次点击的标记物

    /**
     * Last restaurant list received by getNearFoodsdData.
     */
    private ArrayList<RestaurantBean.FoodResult> foodList;
    private List<String> strings;
    private GoToGuide only;
    private String perAreaStr = "吉州区";
    /**
     * Room-type labels shown in the wheel. RefreshPartDiDiParams compares the chosen label text
     * against these same constants, so a label changed here keeps its mapping to an env code.
     */
    private static final String allType00 = "普通包间";
    private static final String allType01 = "豪华包间";
    private static final String allType02 = "大厅";

    private TextView SpecialtyFood1, SpecialtyFood2, mealTime;
    private TextView begin, end, CheckIn, CheckOut, hall;
    private int mChildCategory = 0;
    private int foodsum = 0;//商家接单的总数
    /**
     * Head count for the expanded form and the compact count label. The minus button keeps it at 1
     * or more.
     */
    private int num = 1;

    private LinearLayout ll_home_find;
    private RelativeLayout rl_foods_popup;
    private RelativeLayout rl_order_receive;

    private String Tag = getClass().getSimpleName();
    /**
     * When false, the next fix animates the map to the user's position. It starts true, so fixes
     * do not move the map until setMapViewCenter clears it.
     */
    private boolean isFirstLoc = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be a TheTabActivity; its area picker and map
        // settings are used later.
        mActivity = (TheTabActivity) getActivity();
        if (getArguments() != null) {
            mCategory = getArguments().getInt("category");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with the activity's inflater and no parent. The call order matters: initView
        // finds the views the other steps use, initData creates didiBean before any click can
        // submit, and initReceiver needs the count badge that initView looked up.
        view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_foods, null);
        initView(view);
        initBaiduMap(this.view);
        initData();
        initReceiver();
        return view;
    }

    @Override
    public void onFirstUserVisible() {
        // Centres the map on the area currently named in the host's area label, then starts
        // location. The stop inside getDataByArea is skipped on this first call because
        // locationService is still null at this point.
        String text = ((TextView) mActivity.findViewById(R.id.tv_choice_area)).getText().toString();
        getDataByArea(text, false);

        // The service is shared through the application, so this listener must be removed again in
        // onUserInvisible and onDestroy.
        locationService = ((WisdomApplication) mActivity.getApplication()).locationService;
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getOption());
        locationService.start();
        // Navigation helper used by the go-to-restaurant button. It is obtained only here, so that
        // button relies on this method having run.
        only = GoToGuide.getInstance(mActivity);
    }

    @Override
    public void onUserVisible() {
        // Resumes the map and re-attaches the listener without restarting the service. A new fix
        // comes only after something calls start, such as setMapViewCenter or the navigation
        // button.
        if (mBaiduMap != null)
            mBaiduMap.setMyLocationEnabled(false);
        if (mMapView != null)
            mMapView.onResume();
        if (locationService != null) {
            locationService.registerListener(mListener);
        }

    }

    @Override
    public void onUserInvisible() {
        // Detaches and stops location whenever the fragment leaves view, so no fixes are handled
        // while it is hidden.
        if (mBaiduMap != null)
            mBaiduMap.setMyLocationEnabled(false);
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
    }

    @Override
    public void onAreaSelect(String area) {
        // Moves to the picked area without reloading restaurants, then closes the host's area
        // chooser.
        getDataByArea(area, false);
        mActivity.closeAreaChoice();
    }

    /**
     * Stops location so a late fix cannot pull the map away. It then copies the area centre from
     * PositionUtil into mAreaLocation, zooms there at level 17 and collapses the card. With update
     * true, restaurants reload around the stored fix, because null is passed.
     */
    private void getDataByArea(String area, boolean update) {
        if (locationService != null) {
            locationService.stop();
        }

        LatLng chooseAreaPo = PositionUtil.chooseAreaPo(area);
        mAreaLocation.setLatitude(chooseAreaPo.latitude);
        mAreaLocation.setLongitude(chooseAreaPo.longitude);

        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(chooseAreaPo, 17f);
        mBaiduMap.setMapStatus(u);
        showPopupTab1();

        if (update) {
            getNearFoodsdData(null);
        }
    }


    //生命周期同步
    @Override
    public void onDestroy() {
        // Release order: the network callback, then the navigation engine (only if it was
        // started), then location, then the map. mMapView is nulled last, so the null check in
        // mListener drops any fix that arrives afterwards. The map is used without checks, which
        // relies on onCreateView having run.
        VDeviceAPI.unsetNetworkChangedCallback();
        // 初始化成功之后才能调用反初始化接口
        if (BaiduNaviSDKProxy.isNaviInited()) {
            BaiduNaviSDKProxy.uninit();
        }
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.clear();
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    private void initView(View view) {
        //获取用户的电话号码
        user_id = (String) SharedPreferencesUtils.getParam(mActivity, "phone", "");
        if (user_id.isEmpty()) {
            user_id = (String) SharedPreferencesUtils.getParam(mActivity, "default", "");
        }
        //获取用户正在订餐的订单id
        didi_id = food_didi_id = (String) SharedPreferencesUtils.getParam(mActivity, "food_didi_id", "");

        open_all = (ImageView) view.findViewById(R.id.open_all);
        open_all.setOnClickListener(this);
        didi_fold = (ImageView) view.findViewById(R.id.didi_fold);
        didi_fold.setOnClickListener(this);
        Scroll = (DontConsumeEventScrollView) view.findViewById(R.id.Scroll);

        //局部（PartTabScrollView）
        PartSelectDate = (TextView) view.findViewById(R.id.PartSelectDate);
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

        rl_foods_popup = (RelativeLayout) view.findViewById(R.id.rl_foods_popup);

        rl_order_receive = (RelativeLayout) view.findViewById(R.id.rl_order_receive);
        rl_order_receive.setOnClickListener(this);
        tv_order_charter = (TextView) view.findViewById(R.id.tv_order_charter);
        didi_receive_num01 = (TextView) view.findViewById(R.id.didi_receive_num01);
        mealTime = (TextView) view.findViewById(R.id.mealTime);

        // Builds the wheel arrays and sets the meal label, so the compact dialogs have data before
        // the first tap.
        ShowPartTouchInit();
    }

    /*
     * 初始化百度地图相关控件
     */

    private void initBaiduMap(View view) {
        // Applies the host's shared map UI settings, then opens on a fixed point at zoom 17 until
        // an area or a fix moves the map.
        mMapView = (MapView) view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mActivity.MapUiSettings(mBaiduMap, mMapView);

        // Holds the chosen area's centre. It must exist before getDataByArea writes into it, which
        // is why it is created here.
        mAreaLocation = new BDLocation();

        LatLng des = new LatLng(PositionUtil.kaili_point.latitude,
                PositionUtil.kaili_point.longitude);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(des, 17f));

        mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves POI taps to the map's default handling.
                return false;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on blank map collapses the card back to the first tab and resets every
                // marker icon.
                showPopupTab1();
            }
        });

        mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true marks the marker tap as handled once the restaurant card has been
                // filled and shown.
                showPartPopup(marker, view);
                showPopupTab2AndTab1();
                return true;
            }
        });

    }


    /**
     * Receivers for the countdown and the taker push. They are registered in initReceiver,
     * unregistered in onDestroyView, and set to null there so that an unregister never runs twice.
     */
    private FoodReceiver foodReceiver;
    private DidiFoodReceiver didiReiver;

    @Override
    public void onDestroyView() {
        if (foodReceiver != null) {
            mActivity.unregisterReceiver(foodReceiver);
            foodReceiver = null;
        }
        if (didiReiver != null) {
            mActivity.unregisterReceiver(didiReiver);
            didiReiver = null;
        }
        super.onDestroyView();
    }

    private void initReceiver() {
        //注册抢单倒计时的广播
        IntentFilter timeintentFilter = new IntentFilter(
                "elmerel.guide.didi.food.timeout");
        // The timeout broadcast updates foodText, foodsum and foodTime, which drive the order
        // buttons.
        foodReceiver = new FoodReceiver();
        mActivity.registerReceiver(foodReceiver, timeintentFilter);
        //注册接单广播
        IntentFilter pushuentFilter = new IntentFilter("elmerel.guide.didi.food");
        // DidiFoodReceiver is handed the count badge view when it is built.
        didiReiver = new DidiFoodReceiver(didi_receive_num01);
        mActivity.registerReceiver(didiReiver, pushuentFilter);
    }

    private void initData() {
        didiBean = new DidiBean();
        // The product type "HappyFarm" is set once here and is the productType sent by every
        // upData call. getFoodsTypeData starts loading the dish list now, so the list can be ready
        // before the form opens.
        didiBean.setProductType("HappyFarm");
        getFoodsTypeData();
    }

    // 将所有覆盖物恢复为默认图标
    private void resetAllOverlay() {
        // Walks only the overlays recorded by addOverlay and sets each marker back to the
        // unselected icon.
        for (Overlay overlay : this.mNearOverlayList) {
            if (overlay instanceof Marker) {
                ((Marker) overlay).setIcon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_nongjiale_3));
            }
        }
    }

    /**
     * Radio 1 checked, radio 2 hidden, card closed: the plain tab state that radio 1 selects.
     */
    private void showPopupTab1AndTab2() {
        radio_btn_2.setChecked(false);
        radio_btn_1.setChecked(true);
        radio_btn_2.setVisibility(View.INVISIBLE);
        radio_btn_1.setVisibility(View.VISIBLE);
        foods_tab_2.setVisibility(View.GONE);
        foods_tab_1.setVisibility(View.VISIBLE);
        all.setVisibility(View.GONE);
    }

    /**
     * Shows both radios with radio 2 checked and the restaurant card visible. The card's
     * background is dereferenced for logging, so the card layout must define one.
     */
    private void showPopupTab2AndTab1() {
        radio_btn_1.setChecked(false);
        radio_btn_2.setChecked(true);
        radio_btn_1.setVisibility(View.VISIBLE);
        radio_btn_2.setVisibility(View.VISIBLE);
        foods_tab_1.setVisibility(View.GONE);
        foods_tab_2.setVisibility(View.VISIBLE);
        Drawable dra = foods_tab_2.getBackground();
        Log.d("Test", "Tag=" + Tag + "dra=" + dra.toString());

        all.setVisibility(View.GONE);
    }

    private void showPopupTab1() {
        // Skipped while the expanded panel is open, so a map tap does not override it.
        if (all.getVisibility() != View.VISIBLE) {
            radio_btn_1.setChecked(true);
            radio_btn_2.setChecked(false);
            radio_btn_1.setVisibility(View.VISIBLE);
            radio_btn_2.setVisibility(View.INVISIBLE);
            foods_tab_1.setVisibility(View.VISIBLE);
            foods_tab_2.setVisibility(View.GONE);

            resetAllOverlay();
        }
    }


    private void showPartPopup(Marker marker, View view) {

        // Markers without extra info carry no restaurant and are ignored. Every marker from
        // addOverlay has its restaurant stored under "extraInfo".
        if (marker.getExtraInfo() == null) return;

        final FoodResult guide = (FoodResult) marker.getExtraInfo().getSerializable("extraInfo");

        // Keeps exactly one marker in the selected icon: the previous one is reverted before the
        // new one is highlighted.
        if (lastMarker != null) {
            lastMarker.setIcon(BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_map_nongjiale_3));
        }
        lastMarker = marker;
        marker.setIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_map_nongjiale_4));

        // The card's views are looked up on every tap and get fresh listeners bound to this
        // restaurant, so the buttons always act on the marker tapped last.
        tab2Content = (LinearLayout) view.findViewById(R.id.tab2Content);
        TextView default_name = (TextView) view.findViewById(R.id.tv_didi_detail_name);
        TextView default_score = (TextView) view.findViewById(R.id.tv_didi_detail_score);
        TextView default_address = (TextView) view.findViewById(R.id.tv_didi_detail_content);
        TextView default_price = (TextView) view.findViewById(R.id.tv_didi_detail_price02);
        TextView default_distance = (TextView) view.findViewById(R.id.tv_didi_detail_distance);
        TextView distance_util = (TextView) view.findViewById(R.id.hotel_distance_util);
        ImageView default_img = (ImageView) view.findViewById(R.id.hotelImg);
        LinearLayout food_advice_view = (LinearLayout) view.findViewById(R.id.food_advice_view);

        tab2Content.setOnClickListener(this);
        // The restaurant id travels as the view's tag and is parsed back to an integer in the
        // tab2Content case of onClick.
        tab2Content.setTag(guide.getId());

        food_advice_view.setOnClickListener(new MyCallListener(guide));


        //订座
        LinearLayout food_bookSeat_view = (LinearLayout) view.findViewById(R.id.food_bookSeat_view);
        food_bookSeat_view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns early when Utils.CanClick rejects the tap. actId 2 opens seat booking
                // and actId 1 opens dish ordering; both pass the restaurant id as an integer, so
                // the id must be numeric text.
                if (!Utils.CanClick(v)) {
                    return;
                }
                Intent intent = new Intent(mActivity, BookSeatsActivity.class);
                intent.putExtra("actId", 2);
                intent.putExtra("FoodsId", Integer.valueOf(guide.getId()));
                startActivity(intent);
            }
        });

        //点餐
        LinearLayout book_orderdishes_view = (LinearLayout) view.findViewById(R.id.book_orderdishes_view);
        book_orderdishes_view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Utils.CanClick(v)) {
                    return;
                }
                Intent intent = new Intent(mActivity, BookFoodActivity.class);
                intent.putExtra("actId", 1);
                intent.putExtra("FoodsId", Integer.valueOf(guide.getId()));
                startActivity(intent);
            }
        });

        //导航到餐厅
        LinearLayout hotel_go_view = (LinearLayout) view.findViewById(R.id.hotel_go_view);
        hotel_go_view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Utils.CanClick(v)) {
                    return;
                }
                // Navigation needs a non-empty destination address.
                if (!(guide.getAddress() != null && guide.getAddress().length() > 0)) {
                    Toast.makeText(mActivity, "终点地址有误！",
                            Toast.LENGTH_LONG).show();
                    return;
                }

                // Without a fix, the user is asked to retry and location is restarted, so a later
                // tap can succeed.
                if (null == mLocation) {
                    Toast.makeText(mActivity.getApplicationContext(), "获取当前位置失败,请稍后再试!", Toast.LENGTH_SHORT).show();
                    locationService.start();
                } else {

                    // The start is the current fix and the end is the restaurant's coordinates,
                    // parsed from strings. The start label is the fix's own address when it
                    // contains 吉安市; otherwise a fixed default address in that city is used.
                    LatLng startPo = new LatLng(mLocation.getLatitude(), mLocation.getLongitude()),
                            endPo = new LatLng(Double.valueOf(guide.getLatitude()), Double.valueOf(guide.getLongitude()));
                    mLocation local;
                    if (mLocation.getAddrStr() != null && mLocation.getAddrStr().contains("吉安市"))
                        local = new mLocation(startPo, endPo, mLocation.getAddrStr(), guide.getAddress());
                    else
                        local = new mLocation(startPo, endPo, "江西省吉安市吉州区汗青路", guide.getAddress());
                    only.routeplanToNavi(local);
                }
            }
        });

        //设置餐厅信息

        if (guide != null) {

            //餐厅名称
            default_name.setText(guide.getName());
            //餐厅评分
            DecimalFormat decimalFormat = new DecimalFormat("######0.0");
            // The pattern "######0.0" keeps one decimal and at least one integer digit, so a score
            // of "4.26" shows "4.3分". The price pattern keeps two decimals, so "38" shows "38.00".
            default_score.setText(decimalFormat.format(Double.valueOf(guide.getScore())) + "分");
            //餐厅地址
            default_address.setText(guide.getAddress());
            //平均消费
            DecimalFormat decimalFormat2 = new DecimalFormat("######0.00");
            default_price.setText(decimalFormat2.format(Double.valueOf(guide.getPrice())));
            //距离

            String dis = guide.getDistance();
            // The distance string is split by position: the first two characters are dropped and
            // the last two become the unit. For example, "ab1.5km" gives "1.5" and "km". A
            // non-empty value shorter than four characters makes substring throw.
            String disValues = "";
            String disUnit = "";
            if (dis != null && !TextUtils.isEmpty(dis)) {
                disValues = dis.substring(2, dis.length() - 2);
                disUnit = dis.substring(dis.length() - 2);
            }
            default_distance.setText(disValues);
            distance_util.setText(disUnit);

            //大图
            String bigImgUrl = guide.getImage();
            // The same placeholder is shown while loading, on failure and for an empty URL. Images
            // are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
            // pixel.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.defultimg) // 设置图片下载期间显示的图片
                    .showImageOnFail(R.drawable.defultimg) // 设置图片加载/解码过程中错误时候显示的图片
                    .showImageForEmptyUri(R.drawable.defultimg) // 设置图片Uri为空或是错误的时候显示的图片
                    .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageLoader.getInstance().displayImage(bigImgUrl, default_img, options);
        }
    }

    /**
     * 获取周边美食信息
     *
     * @param temp 定位结果，为空时使用当前保存的定位
     */
    private void getNearFoodsdData(final BDLocation temp) {
        // The thread only builds and enqueues the request. Results come back through mHandler as
        // SUCCESS carrying the list, EMPTY, or FAILED; a null parse result posts nothing.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String url;
                // With temp null the query uses the stored fix, so mLocation must already be set.
                // The server is asked for page 1 with up to 100 results, sorted by ascending
                // distance.
                if (temp == null)
                    url = "http://tourshop.example:8000/app/api/restaurant/" +
                            "ddlist.jhtml?rankType=distanceAsc&pageNumber=1&pageSize=100&longitude="
                            + mLocation.getLongitude() + "&latitude=" + mLocation.getLatitude();
                else
                    url = "http://tourshop.example:8000/app/api/restaurant/" +
                            "ddlist.jhtml?rankType=distanceAsc&pageNumber=1&pageSize=100&longitude="
                            + temp.getLongitude() + "&latitude=" + temp.getLatitude();
                LogUtil.e("农家乐===url=" + url);
                StringRequest stringRequest = new StringRequest(Method.GET, url,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                Gson gson = new Gson();
                                RestaurantBean bean = gson.fromJson(response, RestaurantBean.class);
                                if (bean != null) {
                                    foodList = (ArrayList<FoodResult>) bean.getResult();
                                    if (foodList == null || foodList.size() == 0) {
                                        mHandler.sendEmptyMessage(MSG_GET_FOODS_DATA_EMPTY);
                                    } else {
                                        Message msg = mHandler.obtainMessage(MSG_GET_FOODS_DATA_SUCCESS, foodList);
                                        mHandler.sendMessage(msg);
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mHandler.sendEmptyMessage(MSG_GET_FOODS_DATA_FAILED);
                    }
                });
                // A 5000 ms timeout with one retry and a backoff multiplier of 1.0, so the second
                // attempt also waits 5000 ms.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        5000, 1, 1.0f));
                RequestManager.getRequestQueue().add(stringRequest);
            }
        }).start();
    }


    /**
     * Every marker added by addOverlay, kept so that resetAllOverlay can restore their icons.
     */
    private List<Overlay> mNearOverlayList = new ArrayList<Overlay>();

    private void addOverlay(ArrayList<FoodResult> list) {
        Overlay mOverlay;
        for (FoodResult guide : list) {
            LatLng point = null;
            // Coordinates are strings in the model and are parsed here. Each restaurant is stored
            // in its marker's bundle, so a tap can rebuild the card without another request.
            point = new LatLng(Double.valueOf(guide.getLatitude()), Double
                    .valueOf(guide.getLongitude()));
            Bundle extrInfo = new Bundle();
            extrInfo.putSerializable("extraInfo", guide);
            MarkerOptions option = new MarkerOptions().position(point)
                    .extraInfo(extrInfo).icon(
                            BitmapDescriptorFactory.fromResource(R.drawable.icon_map_nongjiale_3))
                    .zIndex(9);
            mOverlay = mBaiduMap.addOverlay(option);
            mNearOverlayList.add(mOverlay);
        }
    }

    public void setMapViewCenter() {
        LogUtil.e("location=" + mLocation);
        // Without a fix, only a toast is shown. Otherwise the location layer is turned on and
        // isFirstLoc is cleared, so the next fix from the restarted service animates the map to
        // the user.
        if (null == mLocation) {
            Toast.makeText(mActivity, "获取当前位置失败", Toast.LENGTH_SHORT).show();
        } else {
            mBaiduMap.setMyLocationEnabled(true);
            isFirstLoc = false;
            locationService.start();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            // The third argument picks the dialog title and how the Ok button stores the choice: 0
            // for the date, 1 for the head count, 2 for the room type.
            case R.id.Date:
                ShowPartSelectDialog(dateArray, PartSelectDate, 0);
                break;

            case R.id.Count:
                ShowPartSelectDialog(count, PartSelectCount, 1);
                break;

            case R.id.Compartment:
                ShowPartSelectDialog(allType, PartSelectRoomType, 2);
                break;


            case R.id.didi_fold://收起全部选项
                // Collapses to the compact form and rebuilds the wheel arrays. The scroll is
                // posted so it runs after the visibility change has been laid out.
                foods_tab_1.setVisibility(View.VISIBLE);
                foods_tab_2.setVisibility(View.GONE);
                foods_tab_popup_title.setVisibility(View.VISIBLE);
                all.setVisibility(View.GONE);
                ShowPartTouchInit();
                mHandler.post(new Runnable() {
                    public void run() {
                        Scroll.fullScroll(View.FOCUS_UP);
                    }
                });
                break;

            case R.id.mySearch:
                if (!Utils.CanClick(v)) {
                    return;
                }
                // With no phone yet, the user is asked for one and it is stored, but no order is
                // placed; the user has to tap again to submit.
                if (TextUtils.isEmpty(user_id)) {
                    Log.e("Test", "user_id为空，弹出电话号码输入框。");
                    new DialogUtils(mActivity, new DialogUtils.CallBack() {
                        @Override
                        public void sendResult(String temp) {
                            user_id = temp;
                        }
                    }).showDialog();
                } else {
                    Log.e("Test", "user_id不为空");
                    didiBean.setUser_id(user_id);

                    if (null != guideBeans && guideBeans.size() != 0) {
                        // A new order is placed when no order id is stored or the countdown shows
                        // "00:00". Otherwise the pending order is still running, and its waiting
                        // screen opens with the stored id, the remaining time and the badge count,
                        // which must be integer text.
                        if (TextUtils.isEmpty(food_didi_id) || foodText.equals("00:00")) {
                            Log.e("Test", "发送新的订单。food_didi_id=" + food_didi_id + "foodText=" + foodText);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // upData runs on a new thread, and its network request posts
                                    // the outcome to mHandler.
                                    if (null != didiBean) {
                                        upData();
                                    }
                                }
                            }).start();
                        } else {
                            Log.e("Test", "进入未超时且未取消的订单里。");
                            String stringHouse = didi_receive_num01.getText().toString().trim();
                            Intent intent = new Intent(mActivity, WaitFoodorderActivity.class);
                            intent.putExtra("id", food_didi_id);
                            intent.putExtra("type", "food");
                            intent.putExtra("time_food", foodTime);
                            intent.putExtra("num", Integer.parseInt(stringHouse));
                            intent.putExtra("isFirst", false);
                            startActivity(intent);
                        }

                    }
                }
                break;

            case R.id.didi_focus:
                setMapViewCenter();
                break;

            case R.id.radio_btn_1:
                showPopupTab1AndTab2();
                break;

            case R.id.radio_btn_2:
                showPopupTab2AndTab1();
                break;
            case R.id.open_all:
                // Opens the expanded form, rebinds its controls and defaults through
                // OpenAllTouchInit, then scrolls to the bottom once the layout is done.
                foods_tab_1.setVisibility(View.GONE);
                foods_tab_2.setVisibility(View.GONE);
                foods_tab_popup_title.setVisibility(View.GONE);
                all.setVisibility(View.VISIBLE);
                OpenAllTouchInit();
                mHandler.post(new Runnable() {
                    public void run() {
                        Scroll.fullScroll(View.FOCUS_DOWN);
                    }
                });
                break;
            case R.id.rl_order_receive:
                // Does nothing until a fix exists, because the application screen needs
                // coordinates.
                if (mLocation == null)
                    return;
                // The badge text is parsed before any branch runs, so it must be integer text.
                // This local num hides the head-count field.
                int num = Integer.parseInt(didi_receive_num01.getText().toString());
                // The destination depends on the countdown and the counts. When the countdown has
                // expired and no broadcast count is known, the application list opens with sum
                // from the last status check, or the user is asked to reorder if sum is 0. While
                // the countdown runs with no takers, the waiting screen opens. Any broadcast count
                // opens the application list with the badge number. For example, foodText "03:12"
                // with foodsum 0 goes to WaitorderActivity.
                if (foodText.equals("00:00") && foodsum == 0 && sum == 0) {
                    Toast.makeText(mActivity, "请重新下单", Toast.LENGTH_SHORT).show();
                    return;
                } else if (foodText.equals("00:00") && foodsum == 0 && sum != 0) {
                    Intent intent = new Intent(mActivity, ApplyFoodActivity.class);
                    intent.putExtra("receive", sum);
                    intent.putExtra("id", didi_id);
                    intent.putExtra("latitude", mLocation.getLatitude());
                    intent.putExtra("longitude", mLocation.getLongitude());
                    startActivity(intent);
                    return;
                } else if (foodText.equals("00:00") && foodsum == 0) {
                    Toast.makeText(mActivity, "请重新下单", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!foodText.equals("00:00") && foodsum == 0) {
                    Intent intent = new Intent(mActivity, WaitorderActivity.class);
                    intent.putExtra("id", food_didi_id);
                    intent.putExtra("type", "food");
                    intent.putExtra("time_hotel", foodTime);
                    intent.putExtra("num", 0);
                    intent.putExtra("isFirst", false);
                    startActivity(intent);
                } else if (foodText.equals("00:00") && foodsum != 0) {
                    Intent intent = new Intent(mActivity, ApplyFoodActivity.class);
                    intent.putExtra("receive", num);
                    intent.putExtra("id", didi_id);
                    intent.putExtra("latitude", mLocation.getLatitude());
                    intent.putExtra("longitude", mLocation.getLongitude());
                    startActivity(intent);
                    return;
                } else if (!foodText.equals("00:00") && foodsum != 0) {
                    Intent intent = new Intent(mActivity, ApplyFoodActivity.class);
                    intent.putExtra("receive", num);
                    intent.putExtra("id", didi_id);
                    intent.putExtra("latitude", mLocation.getLatitude());
                    intent.putExtra("longitude", mLocation.getLongitude());
                    startActivity(intent);
                    return;
                }
                break;

            case R.id.ll_home_find:
                startActivity(new Intent(mActivity, Find_newActivity.class));
                break;
            // The tag set in showPartPopup is parsed to the restaurant id. A missing or
            // non-numeric tag is caught and only logged.
            case R.id.tab2Content:
                try {
                    Intent intent = new Intent(mActivity,
                            FoodDetailActivity.class);
                    intent.putExtra("FoodsId",
                            Integer.valueOf((String) v.getTag()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void OpenAllTouchInit() {
        //search
        search = (TextView) all.findViewById(R.id.mySearch);
        search.setOnClickListener(this);

        //所在定位
        TextView didi_location = (TextView) all.findViewById(R.id.didi_location);
        //开始时间
        String dateFotmat = StringUtils.dateFotmat06(System.currentTimeMillis());
        ll_begin_time = (LinearLayout) all.findViewById(R.id.ll_begin_time);
        //打开时间的弹出框
        tv_begin_time = (TextView) all.findViewById(R.id.didi_house_time);
        tv_begin_time.setText(dateFotmat);
        //就餐人数
        PeopleNum = (EditText) all.findViewById(R.id.PeopleNum);
        PeopleNum.setText(num + "");
        //给商家的留言
        didi_desc = (EditText) all.findViewById(R.id.didi_desc);
        //添加就餐人数
        ImageView addPeopleNum = (ImageView) all.findViewById(R.id.addPeopleNum);
        ImageView delete = (ImageView) all.findViewById(R.id.deletePeopleNum);
        //点击打开所有的就餐环境按钮
        LinearLayout ll_folder = (LinearLayout) all.findViewById(R.id.ll_didi_fold);
        //开始默认的就餐环境为随便
        CheckBox didi_type_all = (CheckBox) all.findViewById(R.id.didi_type_all);
        CheckBox didi_type_un01 = (CheckBox) all.findViewById(R.id.didi_type_un01);
        CheckBox didi_type_un02 = (CheckBox) all.findViewById(R.id.didi_type_un02);
        CheckBox didi_type_un03 = (CheckBox) all.findViewById(R.id.didi_type_un03);
        //就餐环境默认为any
        dining_env = "any";
        //预算
        CheckBox didi_yusuan_all = (CheckBox) all.findViewById(R.id.didi_yusuan_all);
        CheckBox didi_yusuan_un01 = (CheckBox) all.findViewById(R.id.didi_yusuan_un01);
        CheckBox didi_yusuan_un02 = (CheckBox) all.findViewById(R.id.didi_yusuan_un02);
        CheckBox didi_yusuan_un03 = (CheckBox) all.findViewById(R.id.didi_yusuan_un03);
        //默认设置好为任意
        happy_type = "any";
        //设施
        CheckBox didi_equment_un01 = (CheckBox) all.findViewById(R.id.didi_equment_un01);
        CheckBox didi_equment_un02 = (CheckBox) all.findViewById(R.id.didi_equment_un02);
        CheckBox didi_equment_un03 = (CheckBox) all.findViewById(R.id.didi_equment_un03);
        CheckBox didi_equment_un04 = (CheckBox) all.findViewById(R.id.didi_equment_un04);
        CheckBox didi_equment_un05 = (CheckBox) all.findViewById(R.id.didi_equment_un05);
        CheckBox didi_equment_un06 = (CheckBox) all.findViewById(R.id.didi_equment_un06);
        CheckBox didi_equment_un07 = (CheckBox) all.findViewById(R.id.didi_equment_un07);
        CheckBox didi_equment_un08 = (CheckBox) all.findViewById(R.id.didi_equment_un08);

        // Shows the fix's address, or nothing before the first fix arrives; mListener refreshes
        // this label later.
        didi_location.setText(mLocation != null ? mLocation.getAddrStr() : "");
        LinearLayout ll_didi_more = (LinearLayout) all.findViewById(R.id.ll_didi_more);
        final ImageView iv_didi_more = (ImageView) all.findViewById(R.id.iv_didi_more);
        didi_house_tv = (TextView) all.findViewById(R.id.didi_house_tv);
        tv_didi_more = (TextView) all.findViewById(R.id.tv_didi_more);
        didi_house_gv = (GridView) all.findViewById(R.id.didi_house_gv);
        try {
            // The grid shows at most eight dishes at first, and the more row appears only when
            // there are more than eight. For example, with 11 dishes, 8 are shown and the more row
            // is visible.
            if (null != guideBeans && guideBeans.size() != 0) {
                partBeans = new ArrayList<GuideBean>();
                if (guideBeans.size() > 8) {
                    for (int i = 0; i < 8; i++) {
                        partBeans.add(i, guideBeans.get(i));
                    }
                    ll_didi_more.setVisibility(View.VISIBLE);
                } else {
                    partBeans.addAll(guideBeans);
                    ll_didi_more.setVisibility(View.GONE);
                }
                // The adapter is also given mHandler. Its getSelect result becomes wanna_eat in
                // upData.
                mAdapter = new HouseGvAdapter(mActivity, partBeans, mHandler);
                didi_house_gv.setAdapter(mAdapter);
            } else
                ll_didi_more.setVisibility(View.GONE);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        // One listener serves every control in the panel. It only updates fields and didiBean;
        // nothing is sent until search calls upData.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_begin_time:
                        // Flag 3 is passed to the picker, which is given tv_begin_time. upData
                        // later reads that label back as checkIn.
                        flag = 3;
                        DateTimePickDialogUtil pick = new DateTimePickDialogUtil(mActivity, flag, null);
                        pick.dateTimePicKDialog(tv_begin_time);
                        break;
                    case R.id.didi_fold:
                        if (isOpen) {
                            isOpen = false;
                        }
                        RefreshPartDiDiParams();
                        break;

                    case R.id.mySearch:
                        // The same flow as the outer search case, but without the Utils.CanClick
                        // check.
                        if (TextUtils.isEmpty(user_id)) {
                            new DialogUtils(mActivity, new DialogUtils.CallBack() {
                                @Override
                                public void sendResult(String temp) {
                                    user_id = temp;
                                }
                            }).showDialog();
                        } else {
                            didiBean.setUser_id(user_id);
                            if (null != guideBeans && guideBeans.size() != 0) {
                                if (TextUtils.isEmpty(food_didi_id) || foodText.equals("00:00")) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null != didiBean) {
                                                upData();
                                            }
                                        }
                                    }).start();
                                } else {
                                    String stringHouse = didi_receive_num01.getText().toString().trim();
                                    Intent intent = new Intent(mActivity, WaitFoodorderActivity.class);
                                    intent.putExtra("id", food_didi_id);
                                    intent.putExtra("type", "food");
                                    intent.putExtra("time_food", foodTime);
                                    intent.putExtra("num", Integer.parseInt(stringHouse));
                                    intent.putExtra("isFirst", false);
                                    startActivity(intent);
                                }
                            }
                        }
                        break;
                    case R.id.didi_yusuan_all:
                        // The four budget boxes act as a single choice: the tapped one is checked,
                        // the rest are cleared, and happy_type becomes any, economic, comfort or
                        // luxury.
                        didi_yusuan_all.setChecked(true);
                        didi_yusuan_un01.setChecked(false);
                        didi_yusuan_un02.setChecked(false);
                        didi_yusuan_un03.setChecked(false);
                        happy_type = "any";
                        break;
                    case R.id.didi_yusuan_un01:
                        didi_yusuan_all.setChecked(false);
                        didi_yusuan_un01.setChecked(true);
                        didi_yusuan_un02.setChecked(false);
                        didi_yusuan_un03.setChecked(false);
                        happy_type = "economic";
                        break;
                    case R.id.didi_yusuan_un02:
                        didi_yusuan_all.setChecked(false);
                        didi_yusuan_un01.setChecked(false);
                        didi_yusuan_un02.setChecked(true);
                        didi_yusuan_un03.setChecked(false);
                        happy_type = "comfort";
                        break;
                    case R.id.didi_yusuan_un03:
                        didi_yusuan_all.setChecked(false);
                        didi_yusuan_un01.setChecked(false);
                        didi_yusuan_un02.setChecked(false);
                        didi_yusuan_un03.setChecked(true);
                        happy_type = "luxury";
                        break;
                    case R.id.didi_equment_un01:
                        // A CheckBox has already toggled when its click arrives, so isChecked
                        // gives the new state. Each amenity box writes "y" or "n" into its
                        // matching didiBean field.
                        if (didi_equment_un01.isChecked()) {
                            didi_equment_un01.setChecked(true);
                            didiBean.setBreakfast("y");
                        } else {
                            didi_equment_un01.setChecked(false);
                            didiBean.setBreakfast("n");
                        }
                        break;
                    case R.id.didi_equment_un02:
                        if (didi_equment_un02.isChecked()) {
                            didi_equment_un02.setChecked(true);
                            didiBean.setEntertainment("y");
                        } else {
                            didi_equment_un02.setChecked(false);
                            didiBean.setEntertainment("n");
                        }
                        break;
                    case R.id.didi_equment_un03:
                        if (didi_equment_un03.isChecked()) {
                            didi_equment_un03.setChecked(true);
                            didiBean.setDininghall("y");
                        } else {
                            didi_equment_un03.setChecked(false);
                            didiBean.setDininghall("n");
                        }
                        break;
                    case R.id.didi_equment_un04:
                        if (didi_equment_un04.isChecked()) {
                            didi_equment_un04.setChecked(true);
                            didiBean.setIndependent_toilet("y");
                        } else {
                            didi_equment_un04.setChecked(false);
                            didiBean.setIndependent_toilet("n");
                        }
                        break;
                    case R.id.didi_equment_un05:
                        if (didi_equment_un05.isChecked()) {
                            didi_equment_un05.setChecked(true);
                            didiBean.setHotwater24("y");
                        } else {
                            didi_equment_un05.setChecked(false);
                            didiBean.setHotwater24("n");
                        }
                        break;
                    case R.id.didi_equment_un06:
                        if (didi_equment_un06.isChecked()) {
                            didi_equment_un06.setChecked(true);
                            didiBean.setWifi("y");
                        } else {
                            didi_equment_un06.setChecked(false);
                            didiBean.setWifi("n");
                        }
                        break;
                    case R.id.didi_equment_un07:
                        if (didi_equment_un07.isChecked()) {
                            didi_equment_un07.setChecked(true);
                            didiBean.setAircondition("y");
                        } else {
                            didi_equment_un07.setChecked(false);
                            didiBean.setAircondition("n");
                        }
                        break;
                    case R.id.didi_equment_un08:
                        if (didi_equment_un08.isChecked()) {
                            didi_equment_un08.setChecked(true);
                            didiBean.setFreeparking("y");
                        } else {
                            didi_equment_un08.setChecked(false);
                            didiBean.setFreeparking("n");
                        }
                        break;
                    case R.id.didi_focus:
                        setMapViewCenter();
                        break;
                    case R.id.ll_didi_more:
                        try {
                            if (null != guideBeans && guideBeans.size() > 0) {
                                partBeans = new ArrayList<GuideBean>();
                                // Toggles between all dishes and the first eight, swapping the
                                // arrow state and the label text. The collapse branch reads eight
                                // items, and the row is shown only when there are more than eight.
                                if (isMore == false) {
                                    iv_didi_more.setSelected(true);
                                    partBeans.addAll(guideBeans);
                                    mAdapter.setData(partBeans);
                                    tv_didi_more.setText("收起");
                                    isMore = true;
                                } else {
                                    iv_didi_more.setSelected(false);
                                    for (int i = 0; i < 8; i++) {
                                        partBeans.add(i, guideBeans.get(i));
                                    }
                                    mAdapter.setData(partBeans);
                                    tv_didi_more.setText("更多");
                                    isMore = false;
                                }
                            }
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.addPeopleNum:
                        // The minus icon uses the active image when the count is above 1.
                        num++;
                        if (num > 1)
                            delete.setImageResource(R.drawable.didi_reduce_1_1);
                        else
                            delete.setImageResource(R.drawable.didi_reduce_1_2);
                        PeopleNum.setText(num + "");
                        break;
                    case R.id.deletePeopleNum:
                        num--;
                        // The count never drops below 1; at 1 the minus icon switches to the
                        // inactive image.
                        if (num < 1) {
                            num = 1;
                            delete.setImageResource(R.drawable.didi_reduce_1_2);
                        } else {
                            delete.setImageResource(R.drawable.didi_reduce_1_1);
                        }
                        PeopleNum.setText(num + "");
                        break;
                    case R.id.didi_open:
                        // Shows the folded area and resets the grid to the first eight dishes,
                        // using the same more-row rule as on open.
                        isOpen = false;
                        if (null != guideBeans && guideBeans.size() != 0) {
                            if (isOpen == false) {
                                ll_folder.setVisibility(View.VISIBLE);
                                isOpen = true;
                            }
                            partBeans = new ArrayList<GuideBean>();
                            if (guideBeans.size() > 8) {
                                for (int i = 0; i < 8; i++) {
                                    partBeans.add(i, guideBeans.get(i));
                                }
                                ll_didi_more.setVisibility(View.VISIBLE);
                            } else {
                                partBeans.addAll(guideBeans);
                                ll_didi_more.setVisibility(View.GONE);
                            }
                            mAdapter.setData(partBeans);
                        }
                        break;
                    case R.id.didi_type_all:
                        // The environment boxes act as a single choice and set dining_env to any,
                        // VIP-room, dining-room or dining-hall.
                        dining_env = "any";
                        didi_type_all.setChecked(true);
                        didi_type_un01.setChecked(false);
                        didi_type_un02.setChecked(false);
                        didi_type_un03.setChecked(false);
                        break;
                    case R.id.didi_type_un01:
                        dining_env = "VIP-room";
                        didi_type_all.setChecked(false);
                        didi_type_un01.setChecked(true);
                        didi_type_un02.setChecked(false);
                        didi_type_un03.setChecked(false);
                        break;
                    case R.id.didi_type_un02:
                        dining_env = "dining-room";
                        didi_type_all.setChecked(false);
                        didi_type_un01.setChecked(false);
                        didi_type_un02.setChecked(true);
                        didi_type_un03.setChecked(false);
                        break;
                    case R.id.didi_type_un03:

                        dining_env = "dining-hall";
                        didi_type_all.setChecked(false);
                        didi_type_un01.setChecked(false);
                        didi_type_un02.setChecked(false);
                        didi_type_un03.setChecked(true);
                        break;

                    default:
                        break;
                }
            }
        };
        // Registers the panel listener. didi_focus gets it in place of the fragment's handler;
        // both paths centre the map.
        addPeopleNum.setOnClickListener(listener);
        delete.setOnClickListener(listener);
        search.setOnClickListener(listener);
        ll_begin_time.setOnClickListener(listener);
        didi_focus.setOnClickListener(listener);
        didi_type_all.setOnClickListener(listener);
        didi_type_un01.setOnClickListener(listener);
        didi_type_un02.setOnClickListener(listener);
        didi_type_un03.setOnClickListener(listener);
        didi_yusuan_all.setOnClickListener(listener);
        didi_yusuan_un01.setOnClickListener(listener);
        didi_yusuan_un02.setOnClickListener(listener);
        didi_yusuan_un03.setOnClickListener(listener);
        didi_equment_un01.setOnClickListener(listener);
        didi_equment_un02.setOnClickListener(listener);
        didi_equment_un03.setOnClickListener(listener);
        didi_equment_un04.setOnClickListener(listener);
        didi_equment_un05.setOnClickListener(listener);
        didi_equment_un06.setOnClickListener(listener);
        didi_equment_un07.setOnClickListener(listener);
        didi_equment_un08.setOnClickListener(listener);
        ll_didi_more.setOnClickListener(listener);
    }

    private void getFoodsTypeData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The returned JSON array is parsed into GuideBean items. guideBeans is assigned
                // in this callback and again in mHandler, and an empty or null list posts EMPTY.
                StringRequest stringRequest = new StringRequest(Method.GET, Constants.getGuideBooks(70), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("获取菜品的结果" + response.toString());
                        Type type = new TypeToken<ArrayList<GuideBean>>() {
                        }.getType();
                        Gson gson = new Gson();
                        guideBeans = gson.fromJson(response.toString(), type);
                        if (guideBeans != null && guideBeans.size() > 0) {
                            Message msg = mHandler.obtainMessage(MSG_GET_FOODS_TYPE_SUCCESS, guideBeans);
                            mHandler.sendMessage(msg);
                        } else {
                            mHandler.sendEmptyMessage(MSG_GET_FOODS_TYPE_EMPTY);
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mHandler.sendEmptyMessage(MSG_GET_FOODS_TYPE_FAILED);
                    }
                });
                // Same timing as the restaurant request: a 5000 ms timeout and one retry.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
                RequestManager.getRequestQueue().add(stringRequest);
            }
        }).start();
    }

    private void upData() {
        // The panel state decides the source. When collapsed, the wheel choices converted by
        // RefreshPartDiDiParams are used, and desc, wanna_eat and happy_type are blanked. When
        // expanded, the form fields are read.
        if (all.getVisibility() == View.GONE) {//全折叠
            RefreshPartDiDiParams();
            didiBean.setDining_env(SPartDining_env);
            didiBean.setHeadCount(SPartCount);
            didiBean.setCheckIn(SPartCheckIn);
            didiBean.setDesc("");
            didiBean.setWanna_eat("");
            didiBean.setHappy_type("");

        } else if (all.getVisibility() == View.VISIBLE) {//全展开
            didiBean.setDining_env(dining_env);
            didiBean.setHeadCount(num + "");
            String city = tv_begin_time.getText().toString().trim();
            didiBean.setCheckIn(city);
            if (didi_desc != null)
                didiBean.setDesc(didi_desc.getText().toString());
            else
                didiBean.setDesc("");
            // The adapter's picks replace any earlier wanna_eat value, each one followed by "/".
            // For example, picks A and B give "A/B/", and no picks give "".
            if (null != strings && strings.size() != 0)
                didiBean.setWanna_eat(strings.toString());
            if (mAdapter != null) {
                ArrayList<String> desc = (ArrayList<String>) mAdapter.getSelect();
                StringBuffer stringBuffer = new StringBuffer();
                for (String str : desc) {
                    stringBuffer.append(str + "/");
                }
                Log.e("Test", "想吃的啥" + stringBuffer.toString());
                didiBean.setWanna_eat(stringBuffer.toString());
            }
            didiBean.setHappy_type(happy_type);

        }

        // Fields shared by both forms: the booking time from dateFotmat08, status "committed", and
        // a blank product name and per-person cost.
        String bookingTime = StringUtils.dateFotmat08(System.currentTimeMillis());
        didiBean.setUser_id(user_id);
        didiBean.setBookingTime(bookingTime);
        didiBean.setProductName("");
        didiBean.setStatus("committed");
        didiBean.setExpense_per_person("");

        // Builds the request body from didiBean. Keys this screen never fills, such as room,
        // hotel, checkout, fee and strategy, are sent with whatever the bean holds. A
        // JSONException leaves a partial body, which is still posted.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", "asdf");
            LogUtil.e("滴滴农家乐的参数didiBean" + didiBean.toString());
            jsonObject.put("body", "this is so big");
            jsonObject.put("bookingTime", didiBean.getBookingTime());
            jsonObject.put("productType", didiBean.getProductType());
            LogUtil.e("商品属性" + didiBean.getProductType());
            jsonObject.put("productName", didiBean.getProductName());
            jsonObject.put("roomCount", didiBean.getRoomCount());
            jsonObject.put("roomType", didiBean.getRoomType());
            jsonObject.put("didi_contract_id", "");
            jsonObject.put("hotelType", didiBean.getHotelType());
            jsonObject.put("checkIn", didiBean.getCheckIn());
            jsonObject.put("checkOut", didiBean.getCheckOut());
            jsonObject.put("independent_toilet", didiBean.getIndependent_toilet());
            jsonObject.put("breakfast", didiBean.getBreakfast());
            jsonObject.put("entertainment", didiBean.getEntertainment());
            jsonObject.put("dininghall", didiBean.getDininghall());
            jsonObject.put("hotwater", didiBean.getHotwater24());
            jsonObject.put("wifi", didiBean.getWifi());
            jsonObject.put("aircondition", didiBean.getAircondition());
            jsonObject.put("freeparking", didiBean.getFreeparking());
            jsonObject.put("topfee", didiBean.getTotal_fee());
            jsonObject.put("desc", didiBean.getDesc());
            jsonObject.put("strategy", didiBean.getStrategy());
            jsonObject.put("status", didiBean.getStatus());
            jsonObject.put("user_id", didiBean.getUser_id());
            jsonObject.put("happy_type", didiBean.getHappy_type());
            jsonObject.put("happy_type", didiBean.getHappy_type());
            jsonObject.put("dining_env", didiBean.getDining_env());
            jsonObject.put("headCount", didiBean.getHeadCount());
            jsonObject.put("wanna_eat", didiBean.getWanna_eat());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts the order with user_id also in the query. Only a true status counts as success.
        // The new id is read from result.id; if that read fails, the id field keeps its previous
        // value.
        JsonObjectRequest sendDate = new JsonObjectRequest(Method.POST,
                "http://203.0.113.10:8066/api/contract/commit?user_id=" + user_id, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.e("滴滴民宿返回结果" + response);
                        Gson gson = new Gson();
                        OrderBean orderBean = gson.fromJson(response
                                .toString(), OrderBean.class);
                        boolean status = orderBean.isStatus();
                        if (status) {
                            try {
                                JSONObject jsonObject = response
                                        .getJSONObject("result");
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
                // Request errors are shown directly as a toast with the error text, not routed
                // through mHandler.
                Toast.makeText(mActivity, error + "", Toast.LENGTH_SHORT)
                        .show();
            }
        });
        RequestManager.getRequestQueue().add(sendDate);
    }


    /**
     * Bound to the thread that creates the fragment. All UI changes from network results go
     * through here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_REQUEST_ORDER_FAILED:
                    Toast.makeText(mActivity, "提交失败", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SEND_REQUEST_ORDER_SUCCESS:
                    // Saving the id under "food_didi_id" makes it the pending order that initView
                    // and RefreshDiDiLableUI load. The waiting screen opens with isFirst true for
                    // the fresh order.
                    id = (String) msg.obj;
                    Toast.makeText(mActivity, "提交成功", Toast.LENGTH_SHORT).show();
                    SharedPreferencesUtils.setParam(mActivity, "food_didi_id", id);
                    Intent intent = new Intent(mActivity, WaitFoodorderActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("isFirst", true);
                    intent.putExtra("type", "food");
                    startActivity(intent);
                    break;
                case MSG_GET_FOODS_DATA_SUCCESS:
                    // Each successful load adds markers for every listed restaurant.
                    addOverlay((ArrayList<FoodResult>) msg.obj);
                    break;
                case MSG_GET_FOODS_DATA_FAILED:
                    Toast.makeText(mActivity.getApplicationContext(),
                            "获取美食信息失败,请稍后再试!", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_GET_FOODS_DATA_EMPTY:
                    Toast.makeText(mActivity.getApplicationContext(),
                            "暂无美食信息,请稍后再试!", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_GET_FOODS_TYPE_SUCCESS:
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
                    // sum records how many merchants applied. With 0, the badge is hidden and the
                    // retry text is shown.
                    list = (List<ApplyBean.Traders>) msg.obj;
                    sum = list.size();
                    if (list.size() > 0) {
                        didi_receive_num01.setVisibility(View.VISIBLE);
                        didi_receive_num01.setText(list.size() + "");
                        tv_order_charter.setText("个管家已接单，去看看~~");
                    } else {
                        didi_receive_num01.setVisibility(View.GONE);
                        tv_order_charter.setText("很抱歉！无人接单，再试一次吧~~");
                    }
                    break;
            }
        }
    };

    /**
     * Asks the server for applications on the pending order (didi_id) with status committed.
     * Success posts the trader list as MSG_UPDATE_ORDER_STATUS_SUCCESS; any other parsed reply
     * posts MSG_UPDATE_ORDER_STATUS_FAILED.
     */
    protected void getOrderStatusService() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringRequest stringRequest = new StringRequest(Method.GET, "http://203.0.113.10:8066/api/application/check?contractId=" + didi_id
                        + "&status=" + "committed", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("刷新抢单状态" + response);
                        Gson gson = new Gson();
                        ApplyBean applyBean = gson.fromJson(response.toString(), ApplyBean.class);
                        boolean status = applyBean != null && applyBean.isStatus();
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
                        Toast.makeText(mActivity, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
                RequestManager.getRequestQueue().add(stringRequest);
            }
        }).start();
    }

    private void ShowPartTouchInit() {
        // Meal label by hour: 0 to 8 breakfast, 9 to 14 lunch, 15 to 23 dinner. At 14:30 the hour
        // is 14, so lunch is shown.
        Calendar calendar = Calendar.getInstance();
        int anInt = calendar.get(Calendar.HOUR_OF_DAY);
        if (anInt >= 0 && anInt < 9) {
            mealTime.setText("早餐");
        } else if (anInt >= 9 && anInt < 15) {
            mealTime.setText("午餐");
        } else if (anInt >= 15) {
            mealTime.setText("晚餐");
        }
        // Day labels for today, tomorrow and the day after. Each index equals the number of days
        // added by getCalendarTimer.
        dateArray = new String[3];
        dateArray[0] = "今天";
        dateArray[1] = "明天";
        dateArray[2] = "后天";

        // Holds "1" to "10", so the count dialog offers ten head counts.
        count = new String[10];
        for (int i = 0; i < 10; i++) {
            count[i] = (i + 1) + "";
        }
        allType = new String[4];
        allType[0] = allType00;
        allType[1] = allType01;
        allType[2] = allType02;
        // The fourth entry, "不限" (no limit), maps to env any.
        allType[3] = "不限";
    }


    /**
     * Builds a wheel dialog over valueString. Ok writes the chosen text into Show and updates
     * state according to indexTag. The dialog is kept in the dialog field so both buttons can
     * dismiss it.
     */
    private void ShowPartSelectDialog(String[] valueString, final TextView Show, final int indexTag) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.wheel_view, null);
        final WheelView wv = (WheelView) view.findViewById(R.id.wheel_view_wv);
        wv.setOffset(2);
        wv.setItems(Arrays.asList(valueString));
        wv.setSeletion(3);
        final TextView Cancel = (TextView) view.findViewById(R.id.Cancel);
        TextView Ok = (TextView) view.findViewById(R.id.Ok);
        TextView ShowTitle = (TextView) view.findViewById(R.id.ShowTitle);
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
        Ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String I = wv.getSeletedItem();
                Show.setText(I);
                if (indexTag == 0) {//修改就餐时间
                    String CheckInTime = "";
                    // The selected index 0, 1 or 2 is added to now as days. Choosing tomorrow, for
                    // example, gives now plus one day in dateFotmat05 form, which is stored as
                    // checkIn.
                    int CheckIndex = wv.getSeletedIndex();
                    Calendar calendar = Calendar.getInstance();
                    long time = getCalendarTimer(calendar, CheckIndex).getTime();
                    CheckInTime = StringUtils.dateFotmat05(time);
                    didiBean.setCheckIn(CheckInTime);

                } else if (indexTag == 1) {//修改就餐人数
                    // The wheel values are "1" to "10", so Integer.valueOf succeeds.
                    num = Integer.valueOf(I);
                    didiBean.setHeadCount(I);
                } else {//修改包间类型
                    // The index follows allType: 0 dining-room, 1 VIP-room, 2 dining-hall,
                    // anything else any. This is the same mapping RefreshPartDiDiParams applies to
                    // the label text.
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
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        Cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        dialog = new AlertDialog.Builder(mActivity).setView(view).show();
    }

    /**
     * 获取当前时间往后推 Carry 天的日期
     */
    private Date getCalendarTimer(Calendar calendar, int Carry) {
        // The calendar is reset to now before the days are added, so its earlier state does not
        // matter. Carry 2 gives the same clock time two days later, with Calendar handling month
        // and year rollover.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DATE, Carry);
        Date date = calendar.getTime();
        return date;
    }

    /**
     * Opens the dialer for the restaurant's phone number. ACTION_DIAL shows the number without
     * placing the call; a missing number shows an error toast.
     */
    class MyCallListener implements OnClickListener {
        private FoodResult hotel;

        public MyCallListener(FoodResult hotel) {
            this.hotel = hotel;
        }

        @Override
        public void onClick(View v) {
            if (hotel == null || TextUtils.isEmpty(hotel.getTelephone())) {
                Toast.makeText(mActivity, "电话号码出错！",
                        Toast.LENGTH_LONG).show();
            } else {
                String uri = "tel:" + hotel.getTelephone();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                startActivity(intent);
            }
        }
    }

    private void RefreshDiDiLableUI() {
        // Reloads the pending order id and shows the order-receive bar only when one exists.
        food_didi_id = (String) SharedPreferencesUtils.getParam(mActivity, "food_didi_id", "");
        didi_id = food_didi_id;
        if (TextUtils.isEmpty(food_didi_id)) {
            rl_order_receive.setVisibility(View.GONE);
        } else {
            rl_order_receive.setVisibility(View.VISIBLE);
        }
        PartSelectCount.setText(num + "");
    }


    private void RefreshPartDiDiParams() {
        // Maps the label text back to an env code. Text that matches no label leaves
        // SPartDining_env unchanged, and it starts as "".
        String stringRTP = PartSelectRoomType.getText().toString().trim();
        if (stringRTP.equals(allType00)) {
            SPartDining_env = "dining-room";//普通包间
        } else if (stringRTP.equals(allType01)) {
            SPartDining_env = "VIP-room";//豪华包间
        } else if (stringRTP.equals(allType02)) {
            SPartDining_env = "dining-hall";//大厅
        } else if (stringRTP.equals("不限")) {
            SPartDining_env = "any";//任意  any
        }
        SPartCount = PartSelectCount.getText().toString().trim();
        String stringDate = PartSelectDate.getText().toString().trim();
        // Unrecognised date text counts as today (Carry 0).
        int Carry = 0;
        if (stringDate.equals("今天")) {
            Carry = 0;
        } else if (stringDate.equals("明天")) {
            Carry = 1;
        } else if (stringDate.equals("后天")) {
            Carry = 2;
        }
        Calendar calendar = Calendar.getInstance();
        long time = getCalendarTimer(calendar, Carry).getTime();
        SPartCheckIn = StringUtils.dateFotmat05(time);
    }

    /**
     * Handles each fix: updates the location dot, re-centres the map when isFirstLoc was cleared,
     * loads restaurants on the first fix only, stores the fix, refreshes the panel's address label
     * and stops the service. Each start therefore yields one handled fix.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && mMapView != null) {
                Log.d("BDLocation", "F_FarmStay onReceiveLocation ");
                // The direction is fixed at 100 degrees, and the accuracy is the fix's radius.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);
                if (!isFirstLoc) {
                    isFirstLoc = true;
                    LatLng cenpt = new LatLng(location.getLatitude(),location.getLongitude());
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(cenpt, 17f);
                    mBaiduMap.animateMapStatus(u);
                }
                // mLocation is null only before the first fix, so the restaurant load runs once,
                // around that fix.
                if (mLocation == null)
                    getNearFoodsdData(location);
                mLocation = location;
                TextView didi_location = (TextView) all.findViewById(R.id.didi_location);
                didi_location.setText(mLocation.getAddrStr());
                locationService.stop();
            }
        }
    };

    private boolean isPart = true;

    /**
     * Receives the countdown broadcast: time_food (remaining time), foodsum and the "time" text,
     * which must be present. Expired with no takers shows the retry text; running with no takers
     * shows the countdown; expired with takers shows the count; running with takers shows both the
     * count and the countdown.
     */
    public class FoodReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            foodTime = intent.getLongExtra("time_food", 0);
            foodsum = intent.getIntExtra("foodsum", 0);
            Log.e("Test", "接单的商家数"+foodsum);
            foodText = intent.getStringExtra("time");
            LogUtil.e("农家乐foodTime" + foodTime);
            if (foodText.equals("00:00") && foodsum == 0) {
                didi_receive_num01.setVisibility(View.GONE);
                tv_order_charter.setText("很抱歉！无人接单，再试一次吧~~");
            }
            if (!foodText.equals("00:00") && foodsum == 0) {
                didi_receive_num01.setVisibility(View.GONE);
                tv_order_charter.setText("呼叫等待倒计时"+foodText);
            }
            if (foodText.equals("00:00") && foodsum != 0) {
                didi_receive_num01.setVisibility(View.VISIBLE);
                didi_receive_num01.setText(foodsum + "");
                tv_order_charter.setText("个管家已接单，去看看~~");
            }
            if (!foodText.equals("00:00") && foodsum != 0) {
                didi_receive_num01.setVisibility(View.VISIBLE);
                didi_receive_num01.setText(foodsum+ "");
                tv_order_charter.setText("个管家已接单，"+foodText+"后结束等待...");
            }
        }
    }


    /**
     * Countdown text from FoodReceiver. "00:00" means expired or nothing received yet, and in that
     * state search places a new order.
     */
    private String foodText = "00:00";
    /**
     * Remaining time from FoodReceiver, passed on to the waiting screens.
     */
    private long foodTime = 0;
}
