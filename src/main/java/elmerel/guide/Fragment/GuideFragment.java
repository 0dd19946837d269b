/*
 * Shows a Baidu map for one place category, locates the user through the application's shared
 * LocationService and drops category-specific markers for nearby places, alongside a status card
 * for a pending dispatch order. The "type" argument picks the guide flow ("travelGuide") or the
 * travel-agency flow; that choice sets which preference key holds the order id, which broadcast
 * actions are received and where a card tap leads. Lifecycle order matters: onCreate reads
 * arguments, onCreateView builds views, registers receivers and positions the map,
 * onFirstUserVisible starts location, and the first fix triggers the nearby-place request. Network
 * results and failures pass through mHandler so that UI changes run on the main thread, where
 * addOverlay draws markers. onDestroyView unregisters the receivers and onDestroy stops location
 * and releases the map.
 */
package elmerel.guide.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.base.BaiduNaviSDKProxy;
import com.baidu.vi.VDeviceAPI;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.Fragment.Didi.GuideActivity;
import elmerel.guide.Fragment.Didi.TravelAgencyActivity;
import elmerel.guide.Fragment.helper.DefaultIWorkHelper;
import elmerel.guide.R;
import elmerel.guide.TheTabActivity;
import elmerel.guide.WisdomApplication;
import elmerel.guide.find.Find_newActivity;
import elmerel.guide.model.ApplyBean;
import elmerel.guide.model.NearBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.homepage.WaitAgencyorderActivity;
import elmerel.guide.model.homepage.WaitGuideorderActivity;
import elmerel.guide.my.MyActivity;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.PositionUtil;
import elmerel.guide.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Message codes for mHandler: MSG_SUCCESS carries the trader list from upData,
     * MSG_GET_DATA_SUCCESS carries the raw nearby-place response string, and the two failure codes
     * carry nothing.
     */
    private static final int MSG_SUCCESS = 0;// 获取接单数据成功
    private static final int MSG_GET_DATA_SUCCESS = 1;// 搜索兴趣点成功
    private static final int MSG_GET_DATA_FAILED = 2;// 搜索兴趣点失败
    private static final int MSG_FAILED = 3;
    /**
     * Stored order id, reloaded from shared preferences by RefreshDiDiLableUI; an empty value
     * means there is no pending order and the order card stays hidden.
     */
    private String orderId = "";
    /**
     * Phone number from preferences, or the "default" preference when no phone is stored; passed
     * to helper.getDidiInfo by both timeout receivers.
     */
    private String user_id = "";
    /**
     * Sizes of the last trader list delivered by MSG_SUCCESS, kept separately for the agency flow
     * (sum) and the guide flow (sum_guide); classifyData uses them once the countdown has ended
     * and no broadcast count has arrived.
     */
    private int sum = 0;
    private int sum_guide = 0;

    /**
     * Handles the agency timeout broadcast: stores the remaining milliseconds, accepted count and
     * countdown text, passes them to the helper, then picks the card text from two tests, whether
     * the text equals "00:00" (countdown over) and whether the count is zero. Example: time
     * "01:30" with travelsum 2 shows both counters, sets the number view to "2" and writes a line
     * ending with the 01:30 still left.
     */
    public class TravelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras fall back to 0, so a broadcast without a count is treated as nobody
            // having accepted yet.
            travelTime = intent.getLongExtra("time_travel", 0);
            travelsum = intent.getIntExtra("travelsum", 0);
            travelText = intent.getStringExtra("time");
            LogUtil.e("travelTime"+travelTime);
            // CheckHelper only returns a helper, so the result must be written back to the field
            // for later calls to reuse the same default instance.
            helper = CheckHelper(helper);
            helper.getDidiInfo(user_id, orderId, travelsum, travelText, travelTime);
            // The four branches cover every combination of finished/running countdown and
            // zero/nonzero count; a zero count hides both counter views.
            if (travelText.equals("00:00") && travelsum == 0) {
                didi_receive_num02.setVisibility(View.GONE);
                didi_receive_num01.setVisibility(View.GONE);
                tv_order_charter.setText("很抱歉！无人接单，再试一次吧~~");
            } else if (!travelText.equals("00:00") && travelsum == 0) {
                didi_receive_num02.setVisibility(View.GONE);
                didi_receive_num01.setVisibility(View.GONE);
                tv_order_charter.setText("呼叫等待倒计时" + travelText);
            } else if (travelText.equals("00:00") && travelsum != 0) {
                didi_receive_num02.setVisibility(View.VISIBLE);
                didi_receive_num01.setVisibility(View.VISIBLE);
                didi_receive_num02.setText(travelsum + "");
                tv_order_charter.setText("个行程线路，去看看~~");
            } else if (!travelText.equals("00:00") && travelsum != 0) {
                didi_receive_num02.setVisibility(View.VISIBLE);
                didi_receive_num01.setVisibility(View.VISIBLE);
                didi_receive_num02.setText(travelsum + "");
                tv_order_charter.setText("个行程线路，" + travelText + "后结束等待...");
            }
        }
    }

    /**
     * Guide-flow counterpart of TravelReceiver, driven by the guide timeout action; unlike the
     * agency version it keeps didi_receive_num01 hidden even when guides have accepted, showing
     * only the number view.
     */
    public class GuideReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            guideTime = intent.getLongExtra("time_guide", 0);
            guidesum = intent.getIntExtra("sum", 0);
            guideText = intent.getStringExtra("time");
            LogUtil.e("guideTime"+guideTime);
            helper = CheckHelper(helper);
            helper.getDidiInfo(user_id, orderId, guidesum, guideText, guideTime);
            // Example: text "00:00" with sum 3 takes the third branch, showing "3" and prompting
            // the user to go and look at the accepted guides.
            if (guideText.equals("00:00") && guidesum == 0) {
                didi_receive_num02.setVisibility(View.GONE);
                didi_receive_num01.setVisibility(View.GONE);
                tv_order_charter.setText("很抱歉！无人接单，再试一次吧~~");
            } else if (!guideText.equals("00:00") && guidesum == 0) {
                didi_receive_num02.setVisibility(View.GONE);
                didi_receive_num01.setVisibility(View.GONE);
                tv_order_charter.setText("呼叫等待倒计时" + guideText);
            } else if (guideText.equals("00:00") && guidesum != 0) {
                didi_receive_num02.setVisibility(View.VISIBLE);
                didi_receive_num01.setVisibility(View.GONE);
                didi_receive_num02.setText(guidesum + "");
                tv_order_charter.setText("个导游已接单，去看看~~");
            } else if (!guideText.equals("00:00") && guidesum != 0) {
                didi_receive_num02.setVisibility(View.VISIBLE);
                didi_receive_num01.setVisibility(View.GONE);
                didi_receive_num02.setText(guidesum + "");
                tv_order_charter.setText("个导游已接单，" + guideText + "后结束等待...");
            }
        }
    }

    /**
     * Handles the agency count-only broadcast: updates travelsum and the number view given at
     * construction (didi_receive_num02 in initView), leaving the card text and countdown fields
     * untouched.
     */
    public class DidiTravelReceiver extends BroadcastReceiver {
        private TextView didi_receive_num;

        public DidiTravelReceiver(TextView didi_receive_num) {
            this.didi_receive_num = didi_receive_num;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            travelsum = intent.getIntExtra("travelsum", 0);
            didi_receive_num.setText(travelsum + "");
        }
    }

    /**
     * Guide-flow counterpart of DidiTravelReceiver; reads the "sum" extra into guidesum and shows
     * it in the given view.
     */
    public class DidiGuideReceiver extends BroadcastReceiver {
        private TextView didi_receive_num;

        public DidiGuideReceiver(TextView didi_receive_num) {
            this.didi_receive_num = didi_receive_num;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            guidesum = intent.getIntExtra("sum", 0);
            didi_receive_num.setText(guidesum + "");
        }
    }

    /**
     * Supplied through the fragment arguments or created on demand by CheckHelper; it builds the
     * bottom popup card and fills it on marker clicks.
     */
    private IWorkHelper helper;
    private LinearLayout ll_popup_card;
    private TextView tv_home_my;
    /**
     * Last fix reported by mListener; stays null until the first fix, which both triggers
     * getNearData and is required before the order card can be tapped.
     */
    private BDLocation mLocation;
    /**
     * Place category from the arguments; sent as the category parameter of the nearby-place
     * request.
     */
    private int mCategory;
    private LinearLayout ll_home_find;
    private BaiduMap mBaiduMap;
    private TheTabActivity mActivity;
    /**
     * Passed to helper.getAddress together with the current fix whenever a marker is tapped.
     */
    private GoToGuide only;
    private MapView mMapView;
    /**
     * Receives the coordinates of the area chosen in getDataByArea.
     */
    private BDLocation mAreaLocation;
    /**
     * Starts true so ordinary fixes leave the camera alone; setMapViewCenter sets it false so the
     * next fix animates to the user, and mListener sets it back to true.
     */
    private boolean isFirstLoc = true;
    /**
     * Created when the fragment is constructed, so it handles messages on that thread's looper,
     * which lets worker threads and network callbacks hand results to code that touches views.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    list = (List<ApplyBean.Traders>) msg.obj;
                    // Guide flow: the list size goes into sum_guide; a nonzero size shows only the
                    // number view and the accepted-guides text, zero shows the no-takers message.
                    if (type.equals("travelGuide")){
                    if (list != null){
                        sum_guide = list.size();
                    if (list.size() != 0) {
                        didi_receive_num01.setVisibility(View.GONE);
                        didi_receive_num02.setVisibility(View.VISIBLE);
                        didi_receive_num02.setText(list.size() + "");
                        tv_order_charter.setText("个导游已接单，去看看~~");

                    } else{
                        didi_receive_num01.setVisibility(View.GONE);
                        didi_receive_num02.setVisibility(View.GONE);
                        tv_order_charter.setText("很抱歉！无人接单，再试一次吧~~");
                    }
                } }else { if (list != null){
                    sum = list.size();
                        if (list.size() != 0) {
                            didi_receive_num02.setVisibility(View.VISIBLE);
                            didi_receive_num02.setText(list.size() + "");
                        }else{
                            didi_receive_num01.setVisibility(View.GONE);
                            didi_receive_num02.setVisibility(View.GONE);
                            tv_order_charter.setText("很抱歉！无人接单，再试一次吧~~");
                        }
                        }}
                    break;
                case MSG_GET_DATA_SUCCESS:
                    Log.d("Test", "检索兴趣物结果=" + msg.obj.toString());
                    // Drawing markers is skipped once the host activity is finishing, since
                    // addOverlay works on the map.
                    if (mActivity.isFinishing())
                        return;
                    // obtainMessage(what, obj) leaves arg1 at 0, so the category passed here is 0.
                    addOverlay(msg.obj, msg.arg1);
                    break;
                case MSG_GET_DATA_FAILED:
                    Toast.makeText(mActivity.getApplicationContext(),
                            "获取周边信息失败,请稍后再试!", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_FAILED:
                    Toast.makeText(mActivity, "获取失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

        ;
    };
    private LocationService locationService;
    private RelativeLayout rl_order_receive;
    private List<ApplyBean.Traders> list;
    private TextView didi_receive_num01;
    private View view = null;
    private TextView didi_receive_num02;
    private LinearLayout location;
    private String type = "";
    private TextView tv_order_charter;
    /**
     * The receiver pair registered in initView is kept so onDestroyView can unregister exactly
     * those instances.
     */
    private BroadcastReceiver timeoutReceiver;
    private BroadcastReceiver countReceiver;

    public GuideFragment() {
    }

    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a TheTabActivity, otherwise this cast throws ClassCastException.
        mActivity = (TheTabActivity) getActivity();
        if (getArguments() != null) {
            mCategory = getArguments().getInt("category");
            // The helper is read with the untyped Bundle.get and cast, so any object stored under
            // "helper" must implement IWorkHelper.
            helper = (IWorkHelper) getArguments().get("helper");
            // "travelGuide" selects the guide flow and any other value the agency flow; with no
            // arguments type stays "" and the agency flow is used.
            type = getArguments().getString("type");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView runs before initBaiduMap; neither needs the other, but both must finish before
        // onFirstUserVisible uses mBaiduMap.
        view = inflater.inflate(R.layout.fragment_guide, container, false);
        initView(view);
        initBaiduMap(view);
        return view;
    }

    /**
     * Finds the views and attaches click handling, lets the helper build the bottom card,
     * refreshes the order card, then registers the timeout and count receivers for the flow chosen
     * by type.
     */
    private void initView(View view) {
        mAreaLocation = new BDLocation();
        only = GoToGuide.getInstance(mActivity);
        tv_home_my = (TextView) view.findViewById(R.id.tv_home_my);
        tv_home_my.setOnClickListener(this);
        ll_home_find = (LinearLayout) view.findViewById(R.id.ll_home_find);
        ll_home_find.setOnClickListener(this);
        location = (LinearLayout) view.findViewById(R.id.didi_focus);
        location.setOnClickListener(this);
        didi_receive_num01 = (TextView) view.findViewById(R.id.didi_receive_num01);
        didi_receive_num02 = (TextView) view.findViewById(R.id.didi_receive_num02);
        tv_order_charter = (TextView) view.findViewById(R.id.tv_order_charter);
        rl_order_receive = (RelativeLayout) view.findViewById(R.id.rl_order_receive);
        rl_order_receive.setOnClickListener(this);
        ll_popup_card = (LinearLayout) view.findViewById(R.id.ll_popup_card);
        // Supplies a default helper when the arguments carried none.
        helper = CheckHelper(helper);
        helper.getMainBottomTab(ll_popup_card, mActivity, mCategory, null);
        // Must run after rl_order_receive is found, since it shows or hides that view depending on
        // the stored order id.
        RefreshDiDiLableUI();
        // Each flow listens to its own pair of actions: a timeout action carrying countdown state
        // and a count action carrying only the number of acceptances.
        if (type.equals("travelGuide")) {
            timeoutReceiver = new GuideReceiver();
            countReceiver = new DidiGuideReceiver(didi_receive_num02);
            // Registered on the activity, so these stay active while the fragment's view exists,
            // until onDestroyView.
            mActivity.registerReceiver(timeoutReceiver, new IntentFilter("elmerel.guide.didi.guide.timeout"));
            mActivity.registerReceiver(countReceiver, new IntentFilter("elmerel.guide.didi.guide"));
        } else {
            timeoutReceiver = new TravelReceiver();
            countReceiver = new DidiTravelReceiver(didi_receive_num02);
            mActivity.registerReceiver(timeoutReceiver, new IntentFilter("elmerel.guide.didi.agency.timeout"));
            mActivity.registerReceiver(countReceiver, new IntentFilter("elmerel.guide.didi.agency"));
        }

    }

    /**
     * Gets the map, lets the host activity apply its shared UI settings, and starts the camera at
     * PositionUtil.jizhou_point at zoom 17 before any fix arrives.
     */
    private void initBaiduMap(View view) {
        mMapView = (MapView) view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mActivity.MapUiSettings(mBaiduMap, mMapView);
        // Replaces the BDLocation already created in initView.
        mAreaLocation = new BDLocation();
        LatLng point = new LatLng(PositionUtil.jizhou_point.latitude, PositionUtil.jizhou_point.longitude);
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(
                point, 17.0f);
        mBaiduMap.setMapStatus(mMapStatusUpdate);

    }

    @Override
    public void onDestroyView() {
        // Both receivers are registered together in initView, so checking one covers both;
        // clearing them means a later call finds nothing left to unregister.
        if (timeoutReceiver != null) {
            mActivity.unregisterReceiver(timeoutReceiver);
            mActivity.unregisterReceiver(countReceiver);
            timeoutReceiver = null;
            countReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Releases the network callback and, when initialised, the navigation SDK before the
        // location and map teardown.
        VDeviceAPI.unsetNetworkChangedCallback();
        if (BaiduNaviSDKProxy.isNaviInited()) {
            BaiduNaviSDKProxy.uninit();
        }
        if (locationService != null) {
            locationService.unregisterListener(mListener); // 注销掉监听
            locationService.stop(); // 停止定位服务
        }

        // Assumes onCreateView ran, because mBaiduMap and mMapView are dereferenced without null
        // checks.
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.clear();
        mMapView.onDestroy();
        // With mMapView null, any fix that still reaches mListener returns early.
        mMapView = null;
        Log.e("Test", "GuideFarmgnet onDestroy");
        super.onDestroy();
    }

    /**
     * Parses the response as a JSON array of NearBean, adds one marker per place with an icon
     * chosen by category (0 and 1 share the spot icon; a category outside 0–14 leaves bitmap
     * null), stores the bean under "extraInfo" for the click handler, and moves the camera to the
     * first place at zoom 12.
     */
    private void addOverlay(Object obj, int category) {
        LatLng point = null;
        Gson gson = new Gson();
        ArrayList<NearBean> data = gson.fromJson(obj.toString(),
                new TypeToken<ArrayList<NearBean>>() {
                }.getType());
        for (NearBean nearBean : data) {
            BitmapDescriptor bitmap = null;
            if (nearBean.getCategory() == 0) {
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_spot_4);
            } else if (nearBean.getCategory() == 1) {
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_spot_4);
            } else if (nearBean.getCategory() == 2) {
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_hotel_4);
            } else if (nearBean.getCategory() == 3) {
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_foot_4);
            } else if (nearBean.getCategory() == 4) {
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_play_4);
            } else if (nearBean.getCategory() == 5) {
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_shopping_4);
            } else if (nearBean.getCategory() == 6) {
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_wc_4);
            } else if (nearBean.getCategory() == 7) {
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_park_4);
            } else if (nearBean.getCategory() == 8) {
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_help_4);
            } else if (nearBean.getCategory() == 9) {
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_gas_station_4);
            } else if (nearBean.getCategory() == 10) {
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_station_4);
            } else if (nearBean.getCategory() == 11) {
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_bank_4);
            } else if (nearBean.getCategory() == 12) {
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_pharmacy_4);
            } else if (nearBean.getCategory() == 13) {
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_shot_4);
            } else if (nearBean.getCategory() == 14) {
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_guide_4);
            }
            point = new LatLng(nearBean.getLatitude(), nearBean.getLongitude());
            Bundle bundle = new Bundle();
            bundle.putSerializable("extraInfo", nearBean);

            MarkerOptions options = new MarkerOptions().position(point)
                    .extraInfo(bundle).icon(bitmap).zIndex(9);
            mBaiduMap.addOverlay(options);
        }
        // An empty result adds no markers and leaves the camera where it is.
        if (data != null && data.size() != 0) {
            double x = data.get(0).getLatitude();
            double y = data.get(0).getLongitude();

            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                    .newLatLngZoom(new LatLng(x, y), 12.0f);
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }
        // Each call replaces the map's marker listener, so the latest category value is the one
        // captured for clicks.
        mBaiduMap
                .setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                    public boolean onMarkerClick(Marker marker) {
                        // Hidden markers and overlays without attached info consume the tap
                        // without opening the card.
                        if (!marker.isVisible())
                            return true;
                        if (marker.getExtraInfo() == null)
                            return true;
                        ll_popup_card.setVisibility(View.VISIBLE);
                        NearBean info = (NearBean) marker.getExtraInfo()
                                .getSerializable("extraInfo");
                        helper = CheckHelper(helper);
                        // The helper fills the popup card from the clicked place; getAddress then
                        // receives the current fix, which may still be null.
                        helper.OnMarkerClick(ll_popup_card, info, mActivity, category);
                        helper.getAddress(only, mLocation);

                        return true;// 要消费拦截掉事件
                    }
                });

    }

    /**
     * Routes taps on the views given this listener; the order card needs a fix first because every
     * destination except the waiting screens is sent the user's coordinates.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.MyReturn:
                mActivity.finish();
                break;
            case R.id.tv_home_my:
                startActivity(new Intent(mActivity, MyActivity.class));
                break;
            case R.id.ll_home_find:
                startActivity(new Intent(mActivity, Find_newActivity.class));
                break;
            case R.id.radio_btn_1:
                Toast.makeText(mActivity, "正在开发中...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.didi_focus:
                setMapViewCenter();
                break;
            case R.id.rl_order_receive:
                if (mLocation == null) {
                    Toast.makeText(mActivity, "位置为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                classifyData(type);
                break;
        }
    }

    /**
     * Countdown state for each flow, filled by the timeout receivers; the initial "00:00" with
     * count 0 makes classifyData treat an untouched order as finished with no takers.
     */
    private String travelText = "00:00";
    private long travelTime = 0;
    private int travelsum = 0;

    private String guideText = "00:00";
    private long guideTime = 0;
    private int guidesum = 0;

    /**
     * Picks where a card tap leads from the countdown text, the broadcast count and the size from
     * the last trader fetch. Example (guide): text "02:10" with guidesum 0 opens
     * WaitGuideorderActivity with the remaining milliseconds; text "00:00" with guidesum 0 and
     * sum_guide 4 opens GuideActivity with receive 4; any nonzero guidesum opens GuideActivity
     * with the number currently shown.
     */
    private void classifyData(String type) {
        if (type.equals("travelGuide")) {
            // The number view must hold plain digits here, otherwise parseInt throws
            // NumberFormatException before any branch runs.
            int sum_receive = Integer.parseInt(didi_receive_num02.getText().toString());
            if (guideText.equals("00:00") && guidesum == 0 && sum_guide == 0) {
                Toast.makeText(mActivity, "请重新下单", Toast.LENGTH_SHORT).show();
                return;
            } else if (guideText.equals("00:00") && guidesum == 0 && sum_guide != 0) {
                Intent intent = new Intent(mActivity, GuideActivity.class);
                intent.putExtra("receive", sum_guide);
                intent.putExtra("id", orderId);
                intent.putExtra("latitude", mLocation.getLatitude());
                intent.putExtra("longitude", mLocation.getLongitude());
                startActivity(intent);
                return;
            } else if (guideText.equals("00:00") && guidesum == 0) {
                Toast.makeText(mActivity, "请重新下单", Toast.LENGTH_SHORT).show();
                return;
            } else if (!guideText.equals("00:00") && guidesum == 0) {
                // Countdown still running with nobody accepted: the waiting screen gets the
                // remaining time, a count of 0 and isFirst false.
                Intent intent = new Intent(mActivity, WaitGuideorderActivity.class);
                intent.putExtra("id", orderId);
                intent.putExtra("time_guide", guideTime);
                intent.putExtra("num",0);
                intent.putExtra("isFirst",false);
                startActivity(intent);
                return;
            } else if (guideText.equals("00:00") && guidesum != 0) {
                Intent intent = new Intent(mActivity, GuideActivity.class);
                intent.putExtra("receive", sum_receive);
                intent.putExtra("id", orderId);
                intent.putExtra("latitude", mLocation.getLatitude());
                intent.putExtra("longitude", mLocation.getLongitude());
                startActivity(intent);
                return;
            } else if (!guideText.equals("00:00") && guidesum != 0) {
                Intent intent = new Intent(mActivity, GuideActivity.class);
                intent.putExtra("receive", sum_receive);
                intent.putExtra("id", orderId);
                intent.putExtra("latitude", mLocation.getLatitude());
                intent.putExtra("longitude", mLocation.getLongitude());
                startActivity(intent);
                return;
            }
        } else {

            // Agency flow mirrors the guide flow: WaitAgencyorderActivity while waiting,
            // TravelAgencyActivity once any agency has accepted or the fetched sum is nonzero.
            int sum_receive = Integer.parseInt(didi_receive_num02.getText().toString());
            if (travelText.equals("00:00") && travelsum == 0 && sum == 0) {
                Toast.makeText(mActivity, "请重新下单", Toast.LENGTH_SHORT).show();
                return;
            } else if (travelText.equals("00:00") && travelsum == 0 && sum != 0) {
                Intent intent = new Intent(mActivity, TravelAgencyActivity.class);
                intent.putExtra("receive", sum);
                intent.putExtra("id", orderId);
                intent.putExtra("latitude", mLocation.getLatitude());
                intent.putExtra("longitude", mLocation.getLongitude());
                startActivity(intent);
                return;
            } else if (travelText.equals("00:00") && travelsum == 0) {
                Toast.makeText(mActivity, "请重新下单", Toast.LENGTH_SHORT).show();
                return;
            } else if (!travelText.equals("00:00") && travelsum == 0) {
                Intent intent = new Intent(mActivity, WaitAgencyorderActivity.class);
                intent.putExtra("id", orderId);
                intent.putExtra("time_travel", travelTime);
                intent.putExtra("num",0);
                intent.putExtra("isFirst",false);
                startActivity(intent);
                return;
            } else if (travelText.equals("00:00") && travelsum != 0) {
                Intent intent = new Intent(mActivity, TravelAgencyActivity.class);
                intent.putExtra("receive", sum_receive);
                intent.putExtra("id", orderId);
                intent.putExtra("latitude", mLocation.getLatitude());
                intent.putExtra("longitude", mLocation.getLongitude());
                startActivity(intent);
                return;
            } else if (!travelText.equals("00:00") && travelsum != 0) {
                Intent intent = new Intent(mActivity, TravelAgencyActivity.class);
                intent.putExtra("receive", sum_receive);
                intent.putExtra("id", orderId);
                intent.putExtra("latitude", mLocation.getLatitude());
                intent.putExtra("longitude", mLocation.getLongitude());
                startActivity(intent);
                return;
            }

        }
    }

    /**
     * 获取周边地景应用网络请求
     */
    private void getNearData(final BDLocation temp) {

        // The worker thread only builds the request and enqueues it; Volley performs the network
        // call, and both outcomes are posted to mHandler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 创建请求队列
                RequestQueue mQueue = Volley.newRequestQueue(mActivity);

                // The query carries mCategory, childCategory 0, a geohash length of 1 and the
                // fix's longitude and latitude.
                String url = "http://api.example:8000/app/api/place/newlist.jhtml?category=" + mCategory
                        + "&childCategory=0&geohashLen=" + 1 + "&longitude="
                        + temp.getLongitude() + "&latitude="
                        + temp.getLatitude();
                Log.e("Test", "调用接口的地址" + url);
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            public void onResponse(String response) {

                                // 请求后的处理
                                Message msg = mHandler.obtainMessage(
                                        MSG_GET_DATA_SUCCESS, response);
                                mHandler.sendMessage(msg);

                            }
                        }, new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        // 处理错误

                        Message msg = mHandler
                                .obtainMessage(MSG_GET_DATA_FAILED);
                        mHandler.sendMessage(msg);
                    }
                });
                mQueue.add(stringRequest);
            }
        }).start();
    }

    /**
     * 从服务器获取派单信息
     */
    protected void getDataFromService() {
        // Builds the check request for the current orderId with status "committed" on a worker
        // thread and hands it to upData.
        new Thread(new Runnable() {
            @Override
            public void run() {

                String url = "http://203.0.113.10:8066/api/application/check?" + "contractId=" + orderId + "&status=committed";
                LogUtil.e("刷新抢单状态地址" + url);
                upData(url);
            }
        }).start();
    }

    /**
     * Parses the reply as ApplyBean; a true status sends the result list to mHandler as
     * MSG_SUCCESS, a false status sends MSG_FAILED, and a network error shows a toast at once,
     * since Volley calls its listeners on the main thread.
     */
    private void upData(String url) {
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("刷新抢单状态" + response);
                        ApplyBean mBean = new Gson().fromJson(response.toString(), ApplyBean.class);
                        if (mBean.isStatus()) {
                            // The field is set here as well as in the handler, which reassigns it
                            // from the message.
                            list = mBean.getResult();
                            Message msg = mHandler.obtainMessage(MSG_SUCCESS, list);
                            mHandler.sendMessage(msg);
                        } else {
                            mHandler.sendEmptyMessage(MSG_FAILED);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mActivity, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }

    @Override
    public void onFirstUserVisible() {
        // Centres on the area named in the host's area label before location starts; on the first
        // visit locationService is still null, so getDataByArea skips its stop call.
        getDataByArea(((TextView) mActivity.findViewById(R.id.tv_choice_area))
                .getText().toString());

        // 获取locationservice实例
        locationService = ((WisdomApplication) mActivity.getApplication()).locationService;
        //注册监听
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getOption());
        locationService.start();
    }

    /**
     * Resumes the map view, re-attaches the location listener without calling start, and reloads
     * the order card in case the stored order id changed while hidden.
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
        RefreshDiDiLableUI();
    }

    /**
     * Detaches the listener and stops the shared service so fixes stop arriving while the fragment
     * is hidden.
     */
    @Override
    public void onUserInvisible() {
        if (mBaiduMap != null)
            mBaiduMap.setMyLocationEnabled(false);
        if (locationService != null) {
            locationService.unregisterListener(mListener); // 注销掉监听
            locationService.stop(); // 停止定位服务
        }
    }

    /**
     * Each fix updates the my-location dot with its accuracy radius and a fixed direction of 100,
     * triggers the nearby-place request on the first fix, moves the camera only after a
     * locate-button press, then stops the service so each start gives one fix.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mMapView == null)
                return;

            Log.d("Test", "定位走到了");
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius()).direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Checked before mLocation is assigned, so only the first fix sends a nearby-place
            // request.
            if (mLocation == null) {
                getNearData(location);
            }
            mLocation = location;
            // isFirstLoc is false only right after setMapViewCenter; resetting it makes the camera
            // move once per button press.
            if (!isFirstLoc) {
                isFirstLoc = true;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                        .newLatLngZoom(ll, 17.0f);
                mBaiduMap.animateMapStatus(mapStatusUpdate);

            }
            locationService.stop();
        }
    };

    /**
     * Applies the area picked in the host's chooser and closes the chooser.
     */
    @Override
    public void onAreaSelect(String area) {
        getDataByArea(area);
        mActivity.closeAreaChoice();
    }

    /**
     * Stops location when the service exists, records the area's coordinates from
     * PositionUtil.chooseAreaPo, and jumps the camera there at zoom 17 without animation.
     */
    private void getDataByArea(String area) {
        if (locationService != null) {
            locationService.stop();
        }
        LatLng latLng = PositionUtil.chooseAreaPo(area);
        mAreaLocation.setLatitude(latLng.latitude);
        mAreaLocation.setLongitude(latLng.longitude);
        MapStatusUpdate ll = MapStatusUpdateFactory.newLatLngZoom(latLng,
                17.0f);
        mBaiduMap.setMapStatus(ll);

    }

    /***
     * 刷新嘀嗒标签UI
     */
    private void RefreshDiDiLableUI() {
        // Guide and agency orders use separate preference keys, so each flow sees only its own
        // pending order.
        if (type.equals("travelGuide")) {
            orderId = (String) SharedPreferencesUtils.getParam(mActivity, "guide_didi_id", "");
            LogUtil.e("guide_didi_id=" + orderId);
        } else {
            orderId = (String) SharedPreferencesUtils.getParam(mActivity, "agency_didi_id", "");
            LogUtil.e("agency_didi_id=" + orderId);
        }

        user_id = (String) SharedPreferencesUtils.getParam(mActivity, "phone", "");
        // The preference default is "", so an absent phone number moves on to the "default" value.
        if (user_id.isEmpty()) {
            user_id = (String) SharedPreferencesUtils.getParam(mActivity, "default", "");
        }

        // The card is shown only when an order id is stored; its counters stay whatever the
        // receivers or handler last set.
        if (TextUtils.isEmpty(orderId)) {
            rl_order_receive.setVisibility(View.GONE);
        } else {
            rl_order_receive.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置地图中心
     */

    private void setMapViewCenter() {
        LogUtil.e("location=" + mLocation);
        Toast.makeText(mActivity, "正在定位中", Toast.LENGTH_SHORT).show();
        // The my-location layer is enabled and isFirstLoc cleared before starting, so the next fix
        // both shows the user's dot and animates the camera to it.
        mBaiduMap.setMyLocationEnabled(true);
        isFirstLoc = false;
        locationService.start();
    }

    /**
     * Returns the given helper, or a new DefaultIWorkHelper when it is null; the assignment to
     * help changes only the local parameter, so callers store the result themselves.
     */
    private IWorkHelper CheckHelper(IWorkHelper help) {
        if (help == null) {
            return help = new DefaultIWorkHelper();
        }
        return help;

    }
}
