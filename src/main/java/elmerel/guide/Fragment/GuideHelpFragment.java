/*
 * Shows a map centred on the user's position, with nearby places of one category as tappable
 * markers, and lets the user submit a dining request and follow how many providers have taken it.
 * onCreateView inflates the layout and calls initView, which starts the location callback,
 * registers two broadcast receivers, loads a dish list and, when a saved order id exists, polls
 * that order's status. Volley replies are forwarded as Message codes to mHandler, which places
 * markers, stores dishes, opens the waiting screen after a submit or updates the taken-count
 * badge. A collapsed panel (part) and an expanded form (all) share dining_env, happy_type,
 * didiBean and guideBeans, which upData reads to build the request body.
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import elmerel.guide.Fragment.Didi.ApplyFoodActivity;
import elmerel.guide.R;
import elmerel.guide.TheTabActivity;
import elmerel.guide.book.BookingFineFoodActivity;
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
import elmerel.guide.my.MyActivity;
import elmerel.guide.util.Constants;
import elmerel.guide.util.DateTimePickDialogUtil;
import elmerel.guide.util.DialogUtils;
import elmerel.guide.util.GetLocation;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.PositionUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is also the click listener for the menu views bound in initView; onClick
 * dispatches on the clicked view's id.
 */
public class GuideHelpFragment extends Fragment implements View.OnClickListener {

    private EditText PeopleNum;
    private TextView SpecialtyFood1, SpecialtyFood2, tv_begin_time;
    private TextView CheckIn, CheckOut, begin, end, compartment, hall;
    private LinearLayout Count, Date, diningType, ll_begin_time, food_detail;
    private ImageView OpenAll;
    private LinearLayout part, all;
    private TextView tv_home_my, tv_order_charter, didi_receive_num01, didi_receive_num02, mealTime;
    private LinearLayout ll_home_find;

    // 数量
    private int hotelsum = 0;
    /**
     * hotelsum, hotelTime and hotelText are written only by FoodReceiver from broadcast extras; a
     * hotelText of "00:00" is treated as the countdown having ended.
     */
    private long hotelTime = 0;
    /**
     * Head count for the expanded form, starting at 1; the minus button never lets it drop below
     * 1.
     */
    private int num = 1;
    private int sum = 0;
    /**
     * Handed to DateTimePickDialogUtil when the begin-time row is tapped, and set to 3 just before
     * that call.
     */
    private int flag = 0;
    // 标识是否展开
    private boolean isOpen = false;
    /**
     * Whether the expanded dish grid currently shows the whole list (true) or only the first 8
     * entries (false); the more row toggles it.
     */
    private boolean isMore = false;
    // 标识是不是第一次进来
    private boolean isFirst = false;
    /**
     * Dining environment and budget choices copied into the request by upData; OpenAllTouchInit
     * resets both to "any" every time the expanded form is built.
     */
    private String dining_env = "";
    private String happy_type = "";
    // 默认为空的
    private String user_id = "";
    /**
     * Server id of the last submitted order, read from preferences in initView; a non-empty value
     * makes initView and onResume poll that order's status.
     */
    private String food_didi_id = "";
    // 默认时间
    private String hotelText = "00:00";
    /**
     * Checked by both submit buttons: an empty order id or this value being "00:00" lets a new
     * request be submitted, otherwise the waiting screen is opened with foodTime.
     */
    private String foodText = "00:00";
    private long foodTime = 0;

    private RelativeLayout pop_main_view;
    private RelativeLayout rl_order_receive;

    private TextView search;

    // 部分
    private LinearLayout didi_focus;
    private TextView tv_didi_more;
    private ImageView didi_fold;

    /**
     * guideBeans holds the whole dish list from the server; partBeans is the subset currently
     * handed to mAdapter for the grid.
     */
    private List<GuideBean> guideBeans, partBeans;
    private HouseGvAdapter mAdapter;
    private TextView didi_house_tv;
    private GridView didi_house_gv;
    /**
     * Collects order fields across clicks (facility flags, user id, product type) until upData
     * copies them into the JSON body.
     */
    private DidiBean didiBean;
    /**
     * Order id taken from the last successful submit; it keeps its previous value when the reply
     * carries no readable result id.
     */
    private String id = "";
    private EditText didi_desc;

    /**
     * Set in onAttach by casting the host activity, so this fragment can only be attached to a
     * TheTabActivity.
     */
    private TheTabActivity mActivity;
    /**
     * Route helper obtained in onResume; the navigation click in the detail panel calls
     * routeplanToNavi on it.
     */
    private GoToGuide only;
    /**
     * Current position used by the focus buttons, navigation, the nearby request and the receipt
     * screen; the location callback writes it.
     */
    private com.baidu.location.BDLocation mloca;
    private GetLocation locaUtil;
    /**
     * Places from the last successful nearby request; each marker's "tag" extra is its index in
     * this list, so the list and the markers must stay in step.
     */
    ArrayList<NearBean> nearsList = new ArrayList<NearBean>();

    private BaiduMap mBaiduMap; // 地图对象
    private MapView mMapView;
    private Marker mMarker;
    private Marker currMarker;
    /**
     * Root view inflated in onCreateView; showDialog looks up the detail panel inside it.
     */
    private View view = null; // 缓存布局

    /**
     * Area last applied to the map; when the stored area no longer contains this text, the
     * location callback re-centres the map and stores the new area here.
     */
    private String perAreaStr = "吉州区";
    private List<Marker> nearMarkList = new ArrayList<>();
    private FoodReceiver foodReceiver;
    private DidiFoodReceiver didiFoodReceiver;

    // 特色菜品的集合
    private List<String> strings;
    /**
     * Providers that took the order, from the latest status poll; its size drives the taken-count
     * badge.
     */
    private List<ApplyBean.Traders> list;

    // 接收广播，用当前界面上的数据
    public class FoodReceiver extends BroadcastReceiver {
        /**
         * Reads the countdown text, remaining time and taken count from the timeout broadcast and
         * picks one of four label states from two tests: whether the text is "00:00" and whether
         * the count is 0. For example, text "03:20" with sum 2 shows badge "2" and a message
         * ending with 03:20, while "00:00" with sum 0 hides the badge and shows the nobody-took-it
         * message.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            hotelTime = intent.getLongExtra("time_hotel", 0);
            hotelsum = intent.getIntExtra("sum", 0);
            Log.e("Test", "接单的商家数" + hotelsum);
            hotelText = intent.getStringExtra("time");
            LogUtil.e("hotelTime" + hotelTime);
            if (hotelText.equals("00:00") && hotelsum == 0) {
                didi_receive_num01.setVisibility(View.GONE);
                tv_order_charter.setText("很抱歉！无人接单，再试一次吧~~");
            }
            if (!hotelText.equals("00:00") && hotelsum == 0) {
                didi_receive_num01.setVisibility(View.GONE);
                tv_order_charter.setText("呼叫等待倒计时" + hotelText);
            }
            if (hotelText.equals("00:00") && hotelsum != 0) {
                didi_receive_num01.setVisibility(View.VISIBLE);
                didi_receive_num01.setText(hotelsum + "");
                tv_order_charter.setText("个管家已接单，去看看~~");
            }
            if (!hotelText.equals("00:00") && hotelsum != 0) {
                didi_receive_num01.setVisibility(View.VISIBLE);
                didi_receive_num01.setText(hotelsum + "");
                tv_order_charter.setText("个管家已接单，" + hotelText + "后结束等待...");
            }
        }
    }

    /**
     * Message codes for mHandler; the handler also switches on the bare codes 2, 3, 4 and 5, so
     * any new code must avoid 0 to 5 and 10 to 12.
     */
    private static final int MSG_SUCCESS = 0; // 提交成功
    private static final int MSG_FAILED = 1; // 提交失败
    private static final int MSG_GET_DATA_FAILED = 11; // 联网获取数据失败
    private static final int MSG_GET_DATA_EMPTY = 12; // 没有获取到数据
    // 成功获取到数据
    private static final int MSG_GET_DATA_SUCCESS = 10;

    /**
     * Place category from the fragment arguments; it picks the marker icons and is sent with the
     * nearby request. Bundle.getInt gives 0 when the key is absent, and 0 matches no icon case.
     */
    private int category;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Keeps the host activity; the cast throws ClassCastException if the host is any other
     * activity type.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (TheTabActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view, so the root's layout params are not resolved against a
        // container.
        view = LayoutInflater.from(mActivity).inflate(
                R.layout.fragment_guide_help, null);
        mMapView = (MapView) view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Removes any overlays left on the map before new markers are added below.
        mBaiduMap.clear(); // 清除所有的view
        // 设置地图一些基本数据
        mActivity.MapUiSettings(mBaiduMap, mMapView);
        // The category has to be read before initView and the marker loop, because
        // chooseCurrMarker and chooseMarkerIcon switch on it.
        if (getArguments() != null) {
            category = getArguments().getInt("category");
        }
        initView(view);
        // nearsList is filled only by mHandler after the nearby request, so this block runs when
        // the view is rebuilt on a fragment instance that already has results; it redraws the
        // centre marker and one marker per place.
        if (nearsList != null && nearsList.size() > 0) {
            nearMarkList.clear();
            // This redraw centres on the fixed default point from PositionUtil rather than on the
            // last located position.
            LatLng point = new LatLng(PositionUtil.jizhou_point.latitude, PositionUtil.jizhou_point.longitude);
            if (null != currMarker) {
                currMarker.remove();
            }
            // 添加一个不变的大头针
            BitmapDescriptor bitmap = chooseCurrMarker();
            OverlayOptions option = new MarkerOptions()
                    .position(point).icon(bitmap).zIndex(5);
            currMarker = (Marker) mBaiduMap.addOverlay(option);
            MapStatus mapStatus = new MapStatus.Builder().target(point).zoom(17).build();
            MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
            mBaiduMap.setMapStatus(update);

            for (int i = 0; i < nearsList.size(); i++) {
                NearBean nearBean = nearsList.get(i);
                // 重新添加商家的坐标
                double latitude2 = Double.valueOf(nearBean.getLatitude());
                double longitude2 = Double.valueOf(nearBean.getLongitude());
                LatLng point2 = new LatLng(latitude2, longitude2);
                BitmapDescriptor bitmap2 = chooseMarkerIcon();
                Bundle mBundle2 = new Bundle();
                // The index stored as "tag" is how a marker click finds its NearBean again in
                // showDialog.
                mBundle2.putInt("tag", i);

                OverlayOptions option2 = new MarkerOptions()
                        .position(point2).icon(bitmap2).zIndex(9).extraInfo(mBundle2);
                mMarker = (Marker) mBaiduMap.addOverlay(option2);
                nearMarkList.add(mMarker);
            }

        }
        return view;
    }

    @Override
    public void onResume() {
        // Rebinds the collapsed panel and its meal label and, when an order id is saved, refreshes
        // the taken count; initView already does both, so on first display each runs twice.
        super.onResume();

        // 刷新抢单的数量
        ShowPartTouchInit();
        if (!TextUtils.isEmpty(food_didi_id)) {
            getOrderStatusService();
        }
        // The route helper is fetched here, so navigation from the detail panel depends on
        // onResume having run.
        only = GoToGuide.getInstance(mActivity);
    }

    /**
     * Wires the location callback, reads stored ids, binds the menu views, registers both
     * receivers and starts the dish and order-status requests. It runs once per onCreateView, and
     * onDestroyView unregisters the two receivers it registers.
     */
    private void initView(View view) {
        // Starts as an empty location so the focus buttons and requests have an object to read
        // before the first fix arrives.
        mloca = new BDLocation();
        //  位置工具
        locaUtil = new GetLocation(mActivity);
        locaUtil.setCallBack(new GetLocation.IPositionCallBack() {
            @Override
            public void getPosition(BDLocation mloca) {
                // The parameter shadows the field mloca: the field is written through
                // GuideHelpFragment.this, and every other mloca inside this callback is the
                // parameter.
                double currLatitude = mloca.getLatitude();
                double currLongitude = mloca.getLongitude();
                // The stored area defaults to the same value as perAreaStr, so with no stored area
                // the area-change branch below does not fire.
                String currAreaStr = (String) SharedPreferencesUtils.getParam(mActivity, "currArea", "吉州区");
                String addrStr = mloca.getAddrStr() == null ? "" : mloca
                        .getAddrStr();
                // 不在吉安时使用默认坐标和地址
                if (!addrStr.contains("吉安")) {
                    currLatitude = PositionUtil.jizhou_point.latitude;
                    currLongitude = PositionUtil.jizhou_point.longitude;
                    mloca.setLatitude(currLatitude);
                    mloca.setLongitude(currLongitude);
                    mloca.setAddrStr("江西省吉安市吉州区汗青路");
                }
                // The field is written before the area override below, so the focus buttons and
                // navigation use the located or default point while the map may be centred on the
                // chosen area's point.
                GuideHelpFragment.this.mloca.setLatitude(currLatitude);
                GuideHelpFragment.this.mloca.setLongitude(currLongitude);
                // 判断是否切换了区域
                if (PositionUtil.isClick && !addrStr.contains(currAreaStr)) {
                    // 切换区域后所在的坐标，手动修改当前的坐标
                    LatLng point = PositionUtil.chooseAreaPo(currAreaStr);
                    currLatitude = point.latitude;
                    currLongitude = point.longitude;
                    mloca.setLatitude(currLatitude);
                    mloca.setLongitude(currLongitude);
                }
                // Only the first fix clears the map, places the centre marker, centres at zoom 17
                // and requests nearby places; later fixes only handle area changes.
                if (!isFirst) {
                    isFirst = true;
                    mBaiduMap.clear();
                    if (null != currMarker) {
                        currMarker.remove();
                    }
                    BitmapDescriptor bitmap = chooseCurrMarker();
                    OverlayOptions option = new MarkerOptions()
                            .position(getLat(mloca)).icon(bitmap)
                            .zIndex(5);
                    currMarker = (Marker) mBaiduMap.addOverlay(option);
                    // 更新地图
                    MapStatus mapStatus = new MapStatus.Builder().target(getLat(mloca)).zoom(17).build();
                    MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
                    mBaiduMap.setMapStatus(update);
                    // 调用聚合服务
                    getHelpData();
                }
                // Compared by containment with the area last applied; on a change the map is
                // re-centred, perAreaStr updated and PositionUtil told the new area.
                if (!currAreaStr.contains(perAreaStr)) {
                    // 更新地图
                    MapStatus mapStatus = new MapStatus.Builder().target(getLat(mloca)).zoom(17).build();
                    MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
                    mBaiduMap.setMapStatus(update);
                    perAreaStr = currAreaStr;
                    // 刷新当前区域坐标
                    PositionUtil.initCurrArea(currAreaStr);
                }
            }
        });
        // Uses the stored phone as user id, falling back to the "default" entry; an empty id makes
        // the submit buttons ask for one first.
        user_id = (String) SharedPreferencesUtils
                .getParam(mActivity, "phone", "");
        if (user_id.isEmpty()) {
            user_id = (String) SharedPreferencesUtils
                    .getParam(mActivity, "default", "");
        }
        food_didi_id = (String) SharedPreferencesUtils.getParam(mActivity,
                "food_didi_id", "");
        // 隐藏显示区部分
        pop_main_view = (RelativeLayout) view.findViewById(R.id.pop_main_view);
        // The pop view and the collapsed search button are hidden from the start.
        pop_main_view.setVisibility(View.GONE);

        search = (TextView) view.findViewById(R.id.mySearch);
        search.setVisibility(View.GONE);

        OpenAll = (ImageView) view.findViewById(R.id.OpenAll);
        OpenAll.setOnClickListener(this);
        didi_fold = (ImageView) view.findViewById(R.id.didi_fold);
        didi_fold.setOnClickListener(this);
        // ---------- 菜单项 ----------------
        part = (LinearLayout) view.findViewById(R.id.part);
        all = (LinearLayout) view.findViewById(R.id.all);
        tv_home_my = (TextView) view.findViewById(R.id.tv_home_my);
        // 商圈
        ll_home_find = (LinearLayout) view.findViewById(R.id.ll_home_find);
        ll_home_find.setOnClickListener(this);
        tv_home_my.setOnClickListener(this);
        rl_order_receive = (RelativeLayout) view
                .findViewById(R.id.rl_order_receive);
        rl_order_receive.setOnClickListener(this);
        // The receipt row starts hidden; when it is clicked, its handler parses the badge text as
        // an integer.
        rl_order_receive.setVisibility(View.GONE);
        // 小二文案
        tv_order_charter = (TextView) view.findViewById(R.id.tv_order_charter);
        // 抢单数量
        didi_receive_num01 = (TextView) view
                .findViewById(R.id.didi_receive_num01);

        // Initial label shown before any broadcast or status poll updates it.
        tv_order_charter.setText("个店小二已接单，去看看~~");

        // Timeout broadcasts update the countdown and count through FoodReceiver; taken-order
        // broadcasts go to DidiFoodReceiver, which is given the badge view to update.
        IntentFilter timeFilter = new IntentFilter("elmerel.guide.didi.food.timeout");
        foodReceiver = new FoodReceiver();
        mActivity.registerReceiver(foodReceiver, timeFilter);
        // 收用户端抢单
        IntentFilter mFilter02 = new IntentFilter("elmerel.guide.didi.food");
        didiFoodReceiver = new DidiFoodReceiver(didi_receive_num01);
        mActivity.registerReceiver(didiFoodReceiver, mFilter02);
        // Every order built here is typed "HappyFarm" before any other field is set by clicks.
        didiBean = new DidiBean();
        didiBean.setProductType("HappyFarm");
        // Requests the dish list in the background; its result fills guideBeans, and both submit
        // buttons do nothing while that list is empty.
        getDataFromService(Constants.getGuideBooks(70));
        ShowPartTouchInit();
        if (!TextUtils.isEmpty(food_didi_id)) {
            getOrderStatusService();
        }
        // 注册覆盖物的点击事情
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker choosedMarker) {
                // 只有商家的覆盖物带有 extraInfo
                Bundle mBundle = choosedMarker.getExtraInfo();
                if (mBundle != null) {
                    showDialog(mBundle);
                }

                return true;
            }
        });
    }

    /**
     * 根据当前的类别显示当前聚合服务的图标
     *
     * @return
     */
    private BitmapDescriptor chooseCurrMarker() {
        BitmapDescriptor bitmap = null;
        switch (category) {
            case 8:
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_help_4);
                break;
            case 9:
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_gas_station_4);
                break;
            case 10:
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_station_4);
                break;
            case 11:
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_bank_4);
                break;
            case 12:
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_pharmacy_4);
                break;
        }
        return bitmap;
    }

    /**
     * 根据不同的类别显示不同的覆盖物
     *
     * @return
     */
    private BitmapDescriptor chooseMarkerIcon() {
        BitmapDescriptor bitmap = null;
        switch (category) {
            case 8:
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_help_3);
                break;
            case 9:
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_gas_station_3);
                break;
            case 10:
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_station_3);
                break;
            case 11:
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_bank_3);
                break;
            case 12:
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_pharmacy_3);
                break;
        }
        return bitmap;
    }

    /**
     * Detail panel made visible by showDialog in place of the collapsed panel.
     */
    private View showDetail = null;

    /**
     * Hides the collapsed panel, shows the detail panel and fills it from the NearBean whose index
     * is the tapped marker's "tag". The listeners are replaced on every call, so they act on the
     * last tapped place.
     */
    private void showDialog(Bundle mBundle) {
        int index = mBundle.getInt("tag");
        final NearBean nearBean = nearsList.get(index);
        part.setVisibility(View.GONE);
        showDetail = this.view.findViewById(R.id.help_detail);
        showDetail.setVisibility(View.VISIBLE);
        // 准备数据
        LinearLayout help_detail_view = (LinearLayout) showDetail
                .findViewById(R.id.didi_detail_list);
        LinearLayout help_detail_amount = (LinearLayout) showDetail
                .findViewById(R.id.didi_detail_focus);
        TextView name = (TextView) showDetail
                .findViewById(R.id.tv_didi_detail_name);
        // 说明文案
        TextView didi_detail_content = (TextView) showDetail
                .findViewById(R.id.tv_didi_detail_content);
        // 距离
        TextView didi_detail_distance = (TextView) showDetail
                .findViewById(R.id.tv_didi_detail_distance);
        // 图片
        ImageView help_detail_image = (ImageView) showDetail
                .findViewById(R.id.hotelImg);
        // 导航
        LinearLayout hotel_go_view = (LinearLayout) showDetail
                .findViewById(R.id.hotel_go_view);
        // Recentres on the field mloca at zoom 17, redraws the centre marker there and clears the
        // area flag so the next fix is not overridden by the chosen area.
        help_detail_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到当前坐标
                if (null != currMarker) {
                    currMarker.remove();
                }
                LatLng point = new LatLng(mloca.getLatitude(), mloca.getLongitude());
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(point, 17);
                mBaiduMap.setMapStatus(update);
                BitmapDescriptor bitmap = chooseCurrMarker();
                OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
                currMarker = (Marker) mBaiduMap.addOverlay(option);
                PositionUtil.isClick = false;
            }
        });
        // 距离单位
        TextView help_distance_icon = (TextView) showDetail
                .findViewById(R.id.help_distance_util);
        // Navigation needs a non-empty destination address; with none a toast is shown and no
        // route is planned.
        hotel_go_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先判断地址是不是空的
                if (nearBean.getAddress() == null
                        || nearBean.getAddress().length() <= 0) {
                    Toast.makeText(mActivity, "终点地址有误！", Toast.LENGTH_LONG)
                            .show();
                } else {
                    // 直接去导航
                    LatLng point = new LatLng(mloca.getLatitude(), mloca.getLongitude());
                    LatLng point2 = new LatLng(Double.valueOf(nearBean.getLatitude()), Double.valueOf(nearBean.getLongitude()));
                    mLocation home;
                    // The start address falls back to the fixed default address when the current
                    // address is missing or lacks the city text, as in the location callback.
                    if (mloca.getAddrStr() == null || !mloca.getAddrStr().contains("吉安市")) {
                        home = new mLocation(point, point2, "江西省吉安市吉州区汗青路",
                                nearBean.getAddress());
                    } else {
                        home = new mLocation(point, point2, mloca.getAddrStr(),
                                nearBean.getAddress());
                    }
                    only.routeplanToNavi(home);
                }
            }
        });
        name.setText(nearBean.getName());
        didi_detail_content.setText(nearBean.getDescription());
        didi_detail_distance.setText(nearBean.getDistance());
        help_distance_icon.setText(nearBean.getUnit());
        // 图片加载
        String imageUrl = nearBean.getImage();
        // One placeholder drawable covers loading, failure and an empty URL; RGB_565 uses 2 bytes
        // per pixel instead of the 4 of ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defultimg)
                // 在ImageView加载过程中显示图片
                .showImageOnFail(R.drawable.defultimg)
                // 图片加载失败后显示的图片
                .showImageForEmptyUri(R.drawable.defultimg)
                // 图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true)
                // 是否緩存都內存中
                .cacheOnDisk(true)
                // 是否緩存到sd卡上
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 设置最常见的解码模式
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, help_detail_image, options);
        // Tapping the place list opens the booking screen with no extras.
        help_detail_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(mActivity, BookingFineFoodActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化/获取首页商家数据
     */
    private void getHelpData() {
        // 联网请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A fresh request queue is created for each call here, whereas the other requests
                // use the shared RequestManager queue.
                RequestQueue queue = Volley.newRequestQueue(mActivity);
                String url = "http://api.example:8000/app/api/place/newlist.jhtml?category=" + category + "&childCategory=0&geohashLen=1&longitude="
                        + mloca.getLongitude() + "&latitude=" + mloca.getLatitude();
                Log.e("Test", "调用接口的地址" + url);
                StringRequest getDataRequest = new StringRequest(
                        Request.Method.GET,
                        url,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String arg0) {
                                // 根据出来的数据初始化附近页面并显示
                                Message msg = mHandler.obtainMessage(
                                        MSG_GET_DATA_SUCCESS, arg0);
                                mHandler.sendMessage(msg);

                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        Message msg = mHandler
                                .obtainMessage(MSG_GET_DATA_FAILED);
                        mHandler.sendMessage(msg);
                    }
                }
                );
                queue.add(getDataRequest);
            }
        }).start();
    }

    // --------------------定义的点击事情-------------

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.OpenAll:
                part.setVisibility(View.GONE);
                all.setVisibility(View.VISIBLE);
                OpenAllTouchInit();
                break;
            case R.id.didi_fold:
                part.setVisibility(View.VISIBLE);
                all.setVisibility(View.GONE);
                ShowPartTouchInit();
                break;
            case R.id.ll_home_find:
                intent = new Intent(mActivity, Find_newActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_order_receive:
                // 跳转到接单详情页
                int receive_number = Integer.parseInt(didi_receive_num01.getText().toString());
                intent = new Intent(mActivity, ApplyFoodActivity.class);
                intent.putExtra("receive", receive_number);
                // The receipt screen gets the field mloca's coordinates and the saved order id
                // alongside the taken count.
                intent.putExtra("latitude", mloca.getLatitude());
                intent.putExtra("longitude", mloca.getLongitude());
                intent.putExtra("id", food_didi_id);
                startActivity(intent);
                break;
            case R.id.tv_home_my:
                intent = new Intent(mActivity, MyActivity.class);
                startActivity(intent);
                break;
        }

    }

    /**
     * 打开全部的时候显示的布局
     */
    private void OpenAllTouchInit() {
        // 选择所在位置
        TextView didi_location = (TextView) all
                .findViewById(R.id.didi_location);
        // 选择出发时间
        String date = StringUtils.dateFotmat06(System.currentTimeMillis());
        ll_begin_time = (LinearLayout) all
                .findViewById(R.id.ll_begin_time);
        tv_begin_time = (TextView) all.findViewById(R.id.didi_house_time);
        tv_begin_time.setText(date);
        // 就餐人数
        PeopleNum = (EditText) all.findViewById(R.id.PeopleNum);
        // 备注
        didi_desc = (EditText) all.findViewById(R.id.didi_desc);
        // 人员加减
        ImageView addPeopleNum = (ImageView) all
                .findViewById(R.id.addPeopleNum);
        final ImageView deletePeopleNum = (ImageView) all
                .findViewById(R.id.deletePeopleNum);
        // 展开按钮
        final ImageView didi_open = (ImageView) all.findViewById(R.id.didi_open);
        // 是否点击获取当前位置
        LinearLayout didi_focus_all = (LinearLayout) all.findViewById(R.id.didi_focus);
        final LinearLayout ll_didi_fold = (LinearLayout) all.findViewById(R.id.ll_didi_fold);
        // 就餐环境
        final CheckBox didi_type_all = (CheckBox) all
                .findViewById(R.id.didi_type_all);
        final CheckBox didi_type_un01 = (CheckBox) all
                .findViewById(R.id.didi_type_un01);
        final CheckBox didi_type_un02 = (CheckBox) all
                .findViewById(R.id.didi_type_un02);
        final CheckBox didi_type_un03 = (CheckBox) all
                .findViewById(R.id.didi_type_un03);
        dining_env = "any";
        // 经济型、舒适、豪华
        final CheckBox didi_yusuan_all = (CheckBox) all
                .findViewById(R.id.didi_yusuan_all);
        final CheckBox didi_yusuan_un01 = (CheckBox) all
                .findViewById(R.id.didi_yusuan_un01);
        final CheckBox didi_yusuan_un02 = (CheckBox) all
                .findViewById(R.id.didi_yusuan_un02);
        final CheckBox didi_yusuan_un03 = (CheckBox) all
                .findViewById(R.id.didi_yusuan_un03);
        happy_type = "any";
        // 设施
        final CheckBox didi_equment_un01 = (CheckBox) all
                .findViewById(R.id.didi_equment_un01);
        final CheckBox didi_equment_un02 = (CheckBox) all
                .findViewById(R.id.didi_equment_un02);
        final CheckBox didi_equment_un03 = (CheckBox) all
                .findViewById(R.id.didi_equment_un03);
        final CheckBox didi_equment_un04 = (CheckBox) all
                .findViewById(R.id.didi_equment_un04);
        final CheckBox didi_equment_un05 = (CheckBox) all
                .findViewById(R.id.didi_equment_un05);
        final CheckBox didi_equment_un06 = (CheckBox) all
                .findViewById(R.id.didi_equment_un06);
        final CheckBox didi_equment_un07 = (CheckBox) all
                .findViewById(R.id.didi_equment_un07);
        final CheckBox didi_equment_un08 = (CheckBox) all
                .findViewById(R.id.didi_equment_un08);

        // Shows the address text of the field mloca, which stays unset until a fix with an address
        // has been copied.
        didi_location.setText(mloca.getAddrStr());
        // 增加显示部分
        final LinearLayout ll_didi_more = (LinearLayout) all.findViewById(R.id.ll_didi_more);
        final ImageView iv_didi_more = (ImageView) all.findViewById(R.id.iv_didi_more);

        didi_house_tv = (TextView) all.findViewById(R.id.didi_house_tv);
        tv_didi_more = (TextView) all.findViewById(R.id.tv_didi_more);
        didi_house_gv = (GridView) all.findViewById(R.id.didi_house_gv);
        try {
            // With no dishes the open control is disabled and the more row hidden. Otherwise the
            // grid gets the first 8 dishes and the more row appears only when more exist: 12
            // dishes show 8 with the row visible, 5 dishes show all 5 with it hidden.
            if (guideBeans == null || guideBeans.size() == 0) {
                // 取消更多操作
                didi_open.setClickable(false);
                ll_didi_more.setVisibility(View.GONE);
            } else {
                didi_open.setClickable(true);
                partBeans = new ArrayList<GuideBean>();
                // 最多先显示8个
                if (guideBeans.size() > 8) {
                    for (int i = 0; i < 8; i++) {
                        partBeans.add(guideBeans.get(i));
                    }
                    ll_didi_more.setVisibility(View.VISIBLE);
                } else {
                    partBeans.addAll(guideBeans);
                    ll_didi_more.setVisibility(View.GONE);
                }
                // upData later reads the chosen dishes from this adapter through getSelect.
                mAdapter = new HouseGvAdapter(mActivity, partBeans, mHandler);
                didi_house_gv.setAdapter(mAdapter);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        // 点击
        View.OnClickListener OpenAll = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.addPeopleNum:
                        // The minus icon uses one drawable once num exceeds 1. Decrement clamps at
                        // 1: from 1, num becomes 0, is reset to 1 and the minus icon switches to
                        // the other drawable.
                        num++;
                        if (num > 1) {
                            deletePeopleNum
                                    .setImageResource(R.drawable.didi_reduce_1_1);
                        } else {
                            deletePeopleNum
                                    .setImageResource(R.drawable.didi_reduce_1_2);
                        }
                        PeopleNum.setText(num + "");
                        break;
                    case R.id.deletePeopleNum:
                        num--;
                        if (num < 1) {
                            num = 1;
                            deletePeopleNum
                                    .setImageResource(R.drawable.didi_reduce_1_2);
                        } else {
                            deletePeopleNum
                                    .setImageResource(R.drawable.didi_reduce_1_1);
                        }
                        PeopleNum.setText(num + "");
                        break;
                    case R.id.ll_begin_time:
                        // 选择就餐时间
                        flag = 3;
                        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                                mActivity, flag, null);
                        dateTimePicKDialog.dateTimePicKDialog(tv_begin_time);
                        break;
                    case R.id.didi_focus:
                        // 回到当前位置并显示
                        if (null != currMarker) {
                            currMarker.remove();
                        }
                        LatLng point = new LatLng(mloca.getLatitude(),
                                mloca.getLongitude());
                        MapStatusUpdate update = MapStatusUpdateFactory
                                .newLatLngZoom(point, 17);
                        mBaiduMap.setMapStatus(update);
                        BitmapDescriptor bitmap = chooseCurrMarker();
                        OverlayOptions option = new MarkerOptions().position(point)
                                .icon(bitmap);
                        currMarker = (Marker) mBaiduMap.addOverlay(option);
                        // Clearing PositionUtil.isClick means the next location fix is no longer
                        // replaced by the chosen area's point.
                        PositionUtil.isClick = false;
                        break;
                    case R.id.mySearch:
                        // 判断是不是用户
                        if (TextUtils.isEmpty(user_id)) {
                            new DialogUtils(mActivity, new DialogUtils.CallBack() {
                                @Override
                                public void sendResult(String result) {
                                    user_id = result;
                                }
                            }).showDialog();
                        } else {
                            didiBean.setUser_id(user_id);

                            // With no dish list loaded the tap does nothing.
                            if (guideBeans == null || guideBeans.size() == 0) {
                            } else {
                                // 判断是否有抢单
                                if (TextUtils.isEmpty(food_didi_id)
                                        || foodText.equals("00:00")) {
                                    // 走下单逻辑
                                    new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (didiBean != null) {
                                                upData();
                                            }
                                        }
                                    }).start();
                                } else {
                                    // 有抢单条件就直接调起抢单窗口
                                    String requestText1 = didi_receive_num02
                                            .getText().toString().trim();
                                    Intent intent = new Intent(mActivity,
                                            WaitFoodorderActivity.class);
                                    intent.putExtra("id", food_didi_id);
                                    intent.putExtra("type", "food");
                                    intent.putExtra("time_food", foodTime);
                                    intent.putExtra("num",
                                            Integer.parseInt(requestText1));
                                    intent.putExtra("isFirst", false);
                                    startActivity(intent);
                                }
                            }
                        }
                        break;
                    case R.id.didi_open:
                        // isOpen is cleared first, so this branch always hides the open icon,
                        // shows the fold row and resets the grid to at most 8 dishes.
                        isOpen = false;
                        // 有数据才能展开
                        if (guideBeans == null || guideBeans.size() == 0) {
                        } else {
                            if (!isOpen) {
                                didi_open.setVisibility(View.GONE);
                                ll_didi_fold.setVisibility(View.VISIBLE);
                                isOpen = true;
                            }
                            partBeans = new ArrayList<GuideBean>();
                            if (guideBeans.size() > 8) {
                                for (int i = 0; i < 8; i++) {
                                    partBeans.add(guideBeans.get(i));
                                }
                                ll_didi_more.setVisibility(View.VISIBLE);
                            } else {
                                partBeans.addAll(guideBeans);
                                ll_didi_more.setVisibility(View.GONE);
                            }
                            mAdapter.setData(partBeans);
                        }
                        break;
                    case R.id.didi_fold:
                        if (isOpen) {
                            didi_open.setVisibility(View.VISIBLE);
                            isOpen = false;
                        }

                        break;
                    // Each environment box acts as one choice of a group: the clicked box is
                    // checked, the other three cleared and dining_env set to the matching value.
                    case R.id.didi_type_all:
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
                    // Budget boxes work the same way as the environment group, setting happy_type
                    // to any, economic, comfort or luxury.
                    case R.id.didi_yusuan_all:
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
                    // A CheckBox has already toggled when its click listener runs, so isChecked
                    // gives the new state, which is stored on didiBean as "y" or "n".
                    case R.id.didi_equment_un01:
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
                    // 加载更多
                    case R.id.ll_didi_more:
                        try {
                            // 有数据才做以下
                            if (guideBeans != null && guideBeans.size() > 0) {
                                partBeans = new ArrayList<GuideBean>();
                                if (!isMore) {
                                    iv_didi_more.setSelected(true);
                                    partBeans.addAll(guideBeans);
                                    mAdapter.setData(partBeans);
                                    tv_didi_more.setText("收起");
                                    isMore = true;
                                } else {
                                    // 收起
                                    iv_didi_more.setSelected(false);
                                    for (int i = 0; i < 8; i++) {
                                        partBeans.add(guideBeans.get(i));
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
                }
            }
        };

        // Every control of the expanded form shares the one listener; the submit button is looked
        // up inside the expanded layout.
        addPeopleNum.setOnClickListener(OpenAll);
        deletePeopleNum.setOnClickListener(OpenAll);
        didi_open.setOnClickListener(OpenAll);
        ll_begin_time.setOnClickListener(OpenAll);
        didi_focus_all.setOnClickListener(OpenAll);
        didi_type_all.setOnClickListener(OpenAll);
        didi_type_un01.setOnClickListener(OpenAll);
        didi_type_un02.setOnClickListener(OpenAll);
        didi_type_un03.setOnClickListener(OpenAll);
        didi_yusuan_all.setOnClickListener(OpenAll);
        didi_yusuan_un01.setOnClickListener(OpenAll);
        didi_yusuan_un02.setOnClickListener(OpenAll);
        didi_yusuan_un03.setOnClickListener(OpenAll);
        didi_equment_un01.setOnClickListener(OpenAll);
        didi_equment_un02.setOnClickListener(OpenAll);
        didi_equment_un03.setOnClickListener(OpenAll);
        didi_equment_un04.setOnClickListener(OpenAll);
        didi_equment_un05.setOnClickListener(OpenAll);
        didi_equment_un06.setOnClickListener(OpenAll);
        didi_equment_un07.setOnClickListener(OpenAll);
        didi_equment_un08.setOnClickListener(OpenAll);
        ll_didi_more.setOnClickListener(OpenAll);
        all.findViewById(R.id.mySearch).setOnClickListener(OpenAll);
    }

    /**
     * 从服务端获取特色菜品
     *
     * @param url
     */
    private void getDataFromService(final String url) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 从网络获取数据
                LogUtil.e("特色菜品的url" + url);
                getData(url);
            }
        }).start();
    }

    /**
     * 开始去请求数据
     *
     * @param url
     */
    private void getData(String url) {

        // 联网请求
        final StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                LogUtil.e("获取菜品的结果" + arg0.toString());
                // 取出返回的json数据
                reqJson(arg0);
            }

            /**
             * 将得到的结果解析成菜品列表
             *
             * @param arg0
             */
            private void reqJson(String arg0) {
                // 进行json解析
                Type type = new TypeToken<ArrayList<GuideBean>>() {
                }.getType();
                Gson gson = new Gson();
                // guideBeans is assigned here already, before the handler assigns the same list
                // again for code 3.
                guideBeans = gson
                        .fromJson(arg0.toString(), type);
                if (guideBeans != null && guideBeans.size() > 0) {
                    Message msg = mHandler.obtainMessage(3,
                            guideBeans);
                    mHandler.sendMessage(msg);
                } else {
                    // 没有菜品
                    mHandler.sendEmptyMessage(4);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                mHandler.sendEmptyMessage(5);
            }
        });

        // 5 second first timeout and one retry; with multiplier 1.0 the retry waits 5000 + 5000 ×
        // 1.0 = 10000 ms, after which the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        RequestManager.getRequestQueue().add(request);
    }

    private void ShowToast(String text) {
        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 提交点餐需求
     */
    private void upData() {
        String bookingTime = StringUtils.dateFotmat08(System.currentTimeMillis());
        didiBean.setUser_id(user_id);
        didiBean.setBookingTime(bookingTime);
        didiBean.setProductName("");
        didiBean.setDining_env(dining_env);
        didiBean.setHappy_type(happy_type);
        // 未展开全部时使用默认人数
        if (PeopleNum != null) {
            didiBean.setHeadCount(PeopleNum.getText().toString());
        } else {
            didiBean.setHeadCount("2");
        }
        if (tv_begin_time != null) {
            didiBean.setCheckIn(tv_begin_time.getText().toString());
        } else {
            String date = StringUtils.dateFotmat06(System.currentTimeMillis());
            didiBean.setCheckIn(date);
        }
        if (strings != null && strings.size() != 0) {
            didiBean.setWanna_eat(strings.toString());
        }
        if (didi_desc != null) {
            didiBean.setDesc(didi_desc.getText().toString());
        } else {
            didiBean.setDesc("");
        }
        didiBean.setStatus("committed");
        didiBean.setExpense_per_person("");
        // 选中的特色菜品，用"/"拼接
        if (mAdapter != null) {
            ArrayList<String> select = (ArrayList<String>) mAdapter.getSelect();
            StringBuffer buffer = new StringBuffer();
            Iterator<String> iterator = select.iterator();
            while (iterator.hasNext()) {
                buffer.append(iterator.next() + "/");
            }
            Log.e("Test", "想吃的啥" + buffer.toString());
            didiBean.setWanna_eat(buffer.toString());
        }
        // Keys mirror the order fields; a getter returning null drops that key, because
        // JSONObject.put with a null value removes the mapping.
        JSONObject params = new JSONObject();
        try {
            params.put("title", "asdf");
            LogUtil.e("滴滴民宿的参数didiBean" + didiBean.toString());
            params.put("body", "this is so big");
            params.put("bookingTime", didiBean.getBookingTime());
            params.put("productType", didiBean.getProductType());
            LogUtil.e("商品属性" + didiBean.getProductType());
            params.put("productName", didiBean.getProductName());
            params.put("roomCount", didiBean.getRoomCount());
            params.put("roomType", didiBean.getRoomType());
            params.put("didi_contract_id", "");
            params.put("hotelType", didiBean.getHotelType());
            params.put("checkIn", didiBean.getCheckIn());
            params.put("checkOut", didiBean.getCheckOut());
            params.put("independent_toilet", didiBean.getIndependent_toilet());
            params.put("breakfast", didiBean.getBreakfast());
            params.put("entertainment", didiBean.getEntertainment());
            params.put("dininghall", didiBean.getDininghall());
            params.put("hotwater", didiBean.getHotwater24());
            params.put("wifi", didiBean.getWifi());
            params.put("aircondition", didiBean.getAircondition());
            params.put("freeparking", didiBean.getFreeparking());
            params.put("topfee", didiBean.getTotal_fee());
            params.put("desc", didiBean.getDesc());
            params.put("strategy", didiBean.getStrategy());
            params.put("status", didiBean.getStatus());
            params.put("user_id", didiBean.getUser_id());
            params.put("happy_type", didiBean.getHappy_type());
            params.put("happy_type", didiBean.getHappy_type());
            params.put("dining_env", didiBean.getDining_env());
            params.put("headCount", didiBean.getHeadCount());
            params.put("wanna_eat", didiBean.getWanna_eat());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "http://203.0.113.10:8066/api/contract/commit?user_id=" + user_id, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.e("滴滴民宿返回结果" + response);
                        // The reply is parsed into OrderBean only to read its status flag; the id
                        // itself comes from result.id.
                        if (new Gson().fromJson(response.toString(), OrderBean.class).isStatus()) {
                            try {
                                JSONObject result = response.getJSONObject("result");
                                id = result.getString("id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Message msg = new Message();
                            msg.what = MSG_SUCCESS;
                            msg.obj = id;
                            mHandler.sendMessage(msg);
                        } else {
                            mHandler.sendEmptyMessage(MSG_FAILED);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(mActivity, "" + error, Toast.LENGTH_SHORT).show();
                    }
                });
        // Queued on the shared RequestManager queue, unlike getHelpData which builds its own.
        RequestManager.getRequestQueue().add(request);
    }

    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the fragment; the codes come from getHelpData, getData, upData and the status
     * poll.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_GET_DATA_SUCCESS:
                    Gson gson = new Gson();
                    // Replaces nearsList, then adds one marker per place tagged with its index.
                    // The two swapped reads cancel out: latitude2 holds the longitude and
                    // longitude2 the latitude, and LatLng receives longitude2 first, so it gets
                    // latitude then longitude.
                    nearsList = gson.fromJson(msg.obj.toString(), new TypeToken<ArrayList<NearBean>>() {
                    }.getType());
                    for (int i = 0; i < nearsList.size(); i++) {
                        NearBean nearBean = nearsList.get(i);
                        // 添加商家的坐标
                        double latitude2 = Double.valueOf(nearBean.getLongitude());
                        double longitude2 = Double.valueOf(nearBean.getLatitude());
                        LatLng point2 = new LatLng(longitude2, latitude2);
                        BitmapDescriptor bitmap2 = chooseMarkerIcon();
                        Bundle mBundle2 = new Bundle();
                        mBundle2.putInt("tag", i);
                        OverlayOptions option2 = new MarkerOptions().position(point2)
                                .icon(bitmap2).zIndex(9).extraInfo(mBundle2);
                        mMarker = (Marker) mBaiduMap.addOverlay(option2);
                        nearMarkList.add(mMarker);
                    }
                    break;
                case 5:
                    // 菜品请求失败
                    ShowToast("菜品加载失败");
                    break;
                case 3:
                    // 菜品获取成功
                    guideBeans = (List<GuideBean>) msg.obj;
                    LogUtil.e("特色菜品解析后的结果" + String.valueOf(guideBeans));
                    break;
                case 4:
                    // 没有菜品
                    ShowToast("暂无菜品推荐");
                    break;
                // Saves the new id so that later initView calls poll its status, then opens the
                // waiting screen marked as the first visit.
                case MSG_SUCCESS:
                    id = (String) msg.obj;
                    Toast.makeText(mActivity, "提交成功", Toast.LENGTH_SHORT)
                            .show();
                    // 保存滴滴码
                    SharedPreferencesUtils.setParam(mActivity, "food_didi_id", id);
                    Intent mIntent = new Intent(mActivity,
                            WaitFoodorderActivity.class);
                    mIntent.putExtra("id", id);
                    mIntent.putExtra("isFirst", true);
                    mIntent.putExtra("type", "food");
                    startActivity(mIntent);
                    break;
                case MSG_FAILED:
                    Toast.makeText(mActivity, "提交失败", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // 抢单状态刷新成功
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
     * 地图上的坐标
     *
     * @param loca
     * @return
     */
    private LatLng getLat(BDLocation loca) {
        return new LatLng(loca.getLatitude(), loca.getLongitude());
    }

    /**
     * 部分，触摸初始化
     */
    private void ShowPartTouchInit() {
        View.OnClickListener partTouch = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.didi_focus:
                        // 回到当前位置并显示
                        if (null != currMarker) {
                            currMarker.remove();
                        }
                        LatLng point = new LatLng(mloca.getLatitude(),
                                mloca.getLongitude());
                        MapStatusUpdate update = MapStatusUpdateFactory
                                .newLatLngZoom(point, 17);
                        mBaiduMap.setMapStatus(update);
                        BitmapDescriptor bitmap = chooseCurrMarker();
                        OverlayOptions option = new MarkerOptions().position(point)
                                .icon(bitmap);
                        currMarker = (Marker) mBaiduMap.addOverlay(option);
                        // Unlike the expanded form's focus button, this one leaves
                        // PositionUtil.isClick set.
                        break;
                    case R.id.mySearch:
                        if (TextUtils.isEmpty(user_id)) {
                            new DialogUtils(mActivity, new DialogUtils.CallBack() {
                                @Override
                                public void sendResult(String result) {
                                    user_id = result;
                                }
                            }).showDialog();
                        } else {
                            didiBean.setUser_id(user_id);

                            if (guideBeans == null || guideBeans.size() == 0) {
                            } else {
                                // 判断是否有抢单
                                if (TextUtils.isEmpty(food_didi_id)
                                        || foodText.equals("00:00")) {
                                    // 走下单逻辑，使用默认条件
                                    new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Sets the dining-room environment, two people and
                                            // today's date before upData; upData still takes head
                                            // count and date from the expanded form when that form
                                            // has been built.
                                            if (didiBean != null) {
                                                dining_env = "dining-room";
                                                didiBean.setHeadCount("2");
                                                String date = StringUtils.dateFotmat06(System.currentTimeMillis());
                                                didiBean.setCheckIn(date);
                                                upData();
                                            }
                                        }
                                    }).start();
                                } else {
                                    // 有抢单条件就直接调起抢单窗口
                                    String requestText1 = didi_receive_num02
                                            .getText().toString().trim();
                                    Intent intent = new Intent(mActivity,
                                            WaitFoodorderActivity.class);
                                    intent.putExtra("id", food_didi_id);
                                    intent.putExtra("type", "food");
                                    intent.putExtra("time_food", foodTime);
                                    intent.putExtra("num",
                                            Integer.parseInt(requestText1));
                                    intent.putExtra("isFirst", false);
                                    startActivity(intent);
                                }
                            }
                        }
                        break;
                }
            }
        };
        didi_focus = (LinearLayout) part.findViewById(R.id.didi_focus);
        didi_focus.setOnClickListener(partTouch);
        // 显示当前时段
        mealTime = (TextView) part.findViewById(R.id.mealTime);
        // HOUR_OF_DAY is 0 to 23 in the device's time zone, so exactly one of the three labels is
        // chosen.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 0 && hour < 9) {
            mealTime.setText("早餐");
        } else if (hour >= 9 && hour < 15) {
            mealTime.setText("午餐");
        } else if (hour >= 15) {
            mealTime.setText("晚餐");
        }
    }

    /**
     * Builds the status query for the saved order id with status committed and runs
     * UpdateOrderStatus on a new thread, which only enqueues the request.
     */
    protected void getOrderStatusService() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://203.0.113.10:8066/api/application/check?contractId=" + food_didi_id
                        + "&status=committed";
                LogUtil.e("刷新抢单状态地址" + url);
                UpdateOrderStatus(url);
            }
        }).start();
    }

    /**
     * Parses the reply as ApplyBean; a true status posts code 2 with the provider list, a false
     * one posts MSG_FAILED, which shows the submit-failed toast, and a network error shows a
     * toast.
     */
    private void UpdateOrderStatus(String url) {

        // 联网请求
        final StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                LogUtil.e("刷新抢单状态" + arg0.toString());
                // 取出返回的json数据
                reqOrderStatusJson(arg0);
            }


            /**
             * 将得到的结果解析成接单列表
             *
             * @param arg0
             */
            private void reqOrderStatusJson(String arg0) {
                ApplyBean foodDidi = new Gson().fromJson(arg0.toString(), ApplyBean.class);
                if (foodDidi.isStatus()) {
                    // The list field is also assigned here before the handler assigns it again
                    // from the message.
                    list = foodDidi.getResult();
                    // 返回查询的数据
                    Message msg = mHandler.obtainMessage(
                            2, list);
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(MSG_FAILED);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Toast.makeText(mActivity, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

        RequestManager.getRequestQueue().add(request);

    }

    private void AddMarkeOnMap() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Unregisters the receivers that initView registered and nulls them, so a rebuilt view can
     * register fresh ones and a second call does nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (foodReceiver != null) {
            mActivity.unregisterReceiver(foodReceiver);
            foodReceiver = null;
        }
        if (didiFoodReceiver != null) {
            mActivity.unregisterReceiver(didiFoodReceiver);
            didiFoodReceiver = null;
        }
    }

    /**
     * Releases the map view's resources when the fragment itself is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy(); // 退出app时释放
        Log.e("Test", "农家乐onDestroy");
    }
}
