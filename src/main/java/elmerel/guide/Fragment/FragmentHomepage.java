/*
 * Builds the home screen. onCreateView inflates the layout, and initView looks up the widgets,
 * wires click listeners, registers two broadcast receivers and starts three fetches: ads,
 * recommendations and photo-wall images. Each fetch spawns a thread that only queues a Volley GET
 * request. Its response is parsed with Gson and passed to mHandler as message 1, 4 or 5 when the
 * list is non-empty, as 2 when it is null or empty, and as 3 on a network error. The handler then
 * builds the auto-scrolling banner with its dots, fills the recommendation list, or shows the
 * first photo and broadcasts its author's name, while taps start other activities and
 * onDestroyView unregisters the receivers.
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.R;
import elmerel.guide.ScanActivity;
import elmerel.guide.Search.SearchActivity;
import elmerel.guide.ShakeActivity;
import elmerel.guide.book.BookingSpecialtyActivity;
import elmerel.guide.book.SightSpotTicketActivity;
import elmerel.guide.find.InquiryActivity2;
import elmerel.guide.find.NearByActivity;
import elmerel.guide.find.NearMapActivity;
import elmerel.guide.find.PassengerFlowActivity;
import elmerel.guide.homepage.DynamicStatus;
import elmerel.guide.homepage.PaiyipaiActivity;
import elmerel.guide.homepage.SalesActivity;
import elmerel.guide.homepage.TravelPhotoActivity;
import elmerel.guide.model.AdsBean;
import elmerel.guide.model.RecommendBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.camera.GetImageResult;
import elmerel.guide.my.InformationActivity;
import elmerel.guide.util.Constants;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.view.AutoScrollViewPager;
import elmerel.guide.view.ListViewForScrollView;
import elmerel.guide.view.MetroImageView;
import elmerel.guide.view.MyPagerAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页 Fragment
 */
public class FragmentHomepage extends Fragment implements MetroImageView.OnViewClickListener,
        View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Hold the latest parsed lists. The network callbacks assign them first, and the handler
     * assigns them again with the same list object carried in the message.
     */
    private List<RecommendBean> recommends;
    private List<AdsBean> adsBeans;
    private List<GetImageResult> results;
    /**
     * Root of the inflated layout. Every findViewById in this class searches it, so onCreateView
     * must set it before initView or initBanner run.
     */
    private View mMainView;
    static String cityname = "阜康";
    /**
     * Captured in onCreate, so it is already set when onCreateView reads preferences and registers
     * receivers through it.
     */
    private Activity mActivity;
    private MyPagerAdapter mViewPagerAdp;
    private LinearLayout ll_banner_icon, weather, ll_home_trends, ll_home_sales,ll_photo_wall;
    private RelativeLayout rl_spot, btn_nearby_1, btn_nearby_2, btn_nearby_3,
            rl_specialty,rl_road,rl_picmask;
    private LinearLayout rl_bus;
    private EditText MySearch;
    LocationManager locMan;

    private MetroImageView home_1, home_2, home_3, home_4, home_5, home_6,
            home_7,home_guide,btn_home_hotel,btn_home_food;
    private ListViewForScrollView gv_sales;

    private TextView tv_home_msg,nickName;

    /**
     * Held in static fields, so all instances of this fragment share them, and they point at the
     * widgets of the most recently built view.
     */
    private static TextView weather_text;

    private static ImageView weather_icon;
    private NetworkImageView iv_home_bus;
    /**
     * Read from preferences in initView; they are empty strings when the keys were never stored.
     */
    private String hotel_didi_id ="" , food_didi_id = "";
    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * fragment. Posting results here moves the list handling onto that thread. Messages 2 and 3
     * leave the screen unchanged.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    adsBeans = (List<AdsBean>)msg.obj;
                    initBanner(adsBeans);
                    break;
                case 2://无数据
                    break;
                case 3://服务器出错
                    break;
                case 4:
                    recommends = (List<RecommendBean>)msg.obj;
                    // A new adapter is set for each response, so a repeated fetch replaces the
                    // list rather than adding to it.
                    SalesAdapter adapter = new SalesAdapter(getActivity(), recommends);
                    gv_sales.setAdapter(adapter);
                    break;

                case 5:
                    results = (List<GetImageResult>)msg.obj;
                    setPhoto(results);
                   // Index 0 exists because message 5 is only sent for a non-empty list. Unlike
                   // setPhoto, a missing author gives an empty name here rather than null, so the
                   // broadcast always carries a non-null name extra.
                   GetImageResult.CoverAuthor nickname = results.get(0).getCoverAuthor();
                    String name = "";
                    if(nickname != null){
                        name = nickname.getNickname();
                    }
                    // Sent through the hosting activity with this action and the first photo
                    // author's name as the name extra.
                    Intent intentMsg = new Intent();
                    //发送广播
                    intentMsg.setAction("elmerel.guide.msg");
                    intentMsg.putExtra("name",name);
                    mActivity.sendBroadcast(intentMsg);
                    break;

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    /**
     * Shows only the first entry of the list: its cover image is loaded into iv_home_bus through
     * the shared image loader, and its author's nickname is shown. The caller must pass a
     * non-empty list.
     */
    protected void setPhoto(List<GetImageResult> results){
        String url = results.get(0).getCoverImage();
        iv_home_bus.setImageUrl(url, ImageCacheManager.getInstance().getImageLoader());

        GetImageResult.CoverAuthor nickname = results.get(0).getCoverAuthor();
        String name = null;
        if(nickname != null){
            name = nickname.getNickname();
        }
        // A null name, from a missing author or nickname, leaves the wall row's visibility as it
        // was. The one fixed name compared here hides the row, and any other name makes it visible
        // and shows it, e.g. a nickname abc shows abc.
        if(name != null){
            if(name.equals("匿名用户")){
                ll_photo_wall.setVisibility(View.INVISIBLE);
            }else {
                ll_photo_wall.setVisibility(View.VISIBLE);
                nickName.setText(name);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false, so the container found in the activity only supplies layout
        // parameters and the view is not added to it.
        mMainView = inflater.inflate(R.layout.fragment_homepage,
                (ViewGroup) getActivity().findViewById(R.id.home_viewPager111), false);
        // If the view already has a parent, that parent's children are removed without a layout
        // pass, so the view can be returned to the fragment manager and attached.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        initView();
        return mMainView;
    }

    /**
     * Static like the weather widgets, and reassigned each time the banner is built.
     */
    private static AutoScrollViewPager mViewpager;
    private List<View> views;// 轮播图片
    private ImageView[] icons;
    /**
     * Creates one full-width NetworkImageView per ad, in list order, and loads each ad's path
     * through the shared image cache. For example, three ads give three pages and, through
     * initIcon, three dots. Auto-scroll starts first, and then the 3000 ms interval, direction,
     * cycling, pause on touch and border animation are set on the pager.
     */
    private void initBanner(final List<AdsBean> adsBeans) {
        mViewpager = (AutoScrollViewPager) mMainView
                .findViewById(R.id.home_viewpager);
        mViewpager.setOnPageChangeListener(this);
        // 圆点
        ll_banner_icon = (LinearLayout) mMainView.findViewById(R.id.ll_banner_icon);

        views = new ArrayList<View>();
        for (int i=0; i<adsBeans.size(); i++) {
            String url = adsBeans.get(i).getPath();
            NetworkImageView imageview = new NetworkImageView(mActivity);
            imageview.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            imageview.setImageUrl(url, ImageCacheManager.getInstance().getImageLoader());
            views.add(imageview);
        }

        mViewPagerAdp = new MyPagerAdapter(views);
        mViewpager.setAdapter(mViewPagerAdp);
        // Must run after views is filled, because initIcon sizes the dot array from it.
        initIcon();
        mViewpager.startAutoScroll();
        mViewpager.setInterval(3000);
        mViewpager.setDirection(1);
        mViewpager.setCycle(true);
        mViewpager.setStopScrollWhenTouch(true);
        mViewpager.setBorderAnimation(true);
    }

    /**
     * Appends one dot image to ll_banner_icon for each banner page. Every dot starts enabled, and
     * onPageSelected disables the dot of the current page to mark it.
     */
    private void initIcon(){
        icons = new ImageView[views.size()];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = new ImageView(getActivity());
            icons[i].setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            icons[i].setImageResource(R.drawable.dot);
            icons[i].setClickable(true);
            icons[i].setEnabled(true);
            icons[i].setPadding(5, 0, 5, 0);
            icons[i].setAdjustViewBounds(true);
            ll_banner_icon.addView(icons[i]);
        }
    }

    private void initView() {
        MySearch = (EditText) mMainView.findViewById(R.id.MySearch);// 搜索
        // Not focusable, so a tap reaches the click listener and opens SearchActivity instead of
        // placing the cursor in the field.
        MySearch.setFocusable(false);
        MySearch.setOnClickListener(this);

        weather = (LinearLayout) mMainView.findViewById(R.id.weather);
        weather.setOnClickListener(this);
        ll_home_trends = (LinearLayout) mMainView
                .findViewById(R.id.ll_home_trends);
        ll_home_trends.setOnClickListener(this);
        ll_home_sales = (LinearLayout) mMainView.findViewById(R.id.ll_home_sales);
        ll_home_sales.setOnClickListener(this);// 促销活动

        weather_text = (TextView) mMainView.findViewById(R.id.weather_text);
        weather_icon = (ImageView) mMainView.findViewById(R.id.weather_icon);


        // Both headline strings default to empty. The layout's own text stays unless both stored
        // strings are non-empty.
        String news01 = (String) SharedPreferencesUtils.getParam(mActivity, "news01", "");
        String news02 = (String) SharedPreferencesUtils.getParam(mActivity, "news02", "");
        tv_vertical = (TextView)mMainView.findViewById(R.id.tv_vertical);
        tv_vertical02 = (TextView)mMainView.findViewById(R.id.tv_vertical02);
        if(!TextUtils.isEmpty(news01) && !TextUtils.isEmpty(news02)){
            tv_vertical.setText(news01);
            tv_vertical02.setText(news02);
        }


        gv_sales = (ListViewForScrollView)mMainView.findViewById(R.id.gv_sales);

        ScrollView scrollView = (ScrollView)mMainView.findViewById(R.id.fh_scrollview);
        scrollView.smoothScrollTo(0, 20);

        // Both fetches complete asynchronously through mHandler. gv_sales is looked up above
        // because message 4 sets its adapter.
        getAds();
        getRecommend();

        // 菜单
        home_1 = (MetroImageView) mMainView.findViewById(R.id.btn_home_01);
        // MetroImageView tiles report taps through onViewClick, not onClick.
        home_1.setOnClickIntent(this);
        home_2 = (MetroImageView) mMainView.findViewById(R.id.btn_home_02);
        home_2.setOnClickIntent(this);
        home_3 = (MetroImageView) mMainView.findViewById(R.id.btn_home_03);
        home_3.setOnClickIntent(this);
        home_4 = (MetroImageView) mMainView.findViewById(R.id.btn_home_04);
        home_4.setOnClickIntent(this);
        home_5 = (MetroImageView) mMainView.findViewById(R.id.btn_home_05);
        home_5.setOnClickIntent(this);
        home_6 = (MetroImageView) mMainView.findViewById(R.id.btn_home_06);
        home_6.setOnClickIntent(this);
        home_7 = (MetroImageView) mMainView.findViewById(R.id.btn_home_07);
        home_7.setOnClickIntent(this);
        home_guide = (MetroImageView) mMainView.findViewById(R.id.btn_home_guige);
        home_guide.setOnClickIntent(this);
        // The hotel and food tiles, like btn_home_05 to btn_home_07, are registered but have no
        // case in onViewClick, so their taps start nothing.
        btn_home_hotel = (MetroImageView)mMainView.findViewById(R.id.btn_home_hotel);
        btn_home_hotel.setOnClickIntent(this);
        btn_home_food = (MetroImageView)mMainView.findViewById(R.id.btn_home_food);
        btn_home_food.setOnClickIntent(this);

        btn_nearby_1 = (RelativeLayout) mMainView
                .findViewById(R.id.btn_nearby_1);
        btn_nearby_1.setOnClickListener(this);
        btn_nearby_2 = (RelativeLayout) mMainView
                .findViewById(R.id.btn_nearby_2);
        btn_nearby_2.setOnClickListener(this);
        btn_nearby_3 = (RelativeLayout) mMainView
                .findViewById(R.id.btn_nearby_3);
        btn_nearby_3.setOnClickListener(this);

        rl_specialty = (RelativeLayout) mMainView.findViewById(R.id.rl_specialty);
        rl_specialty.setOnClickListener(this);

        rl_spot = (RelativeLayout) mMainView.findViewById(R.id.rl_spot);
        rl_spot.setOnClickListener(this);
        rl_bus = (LinearLayout) mMainView.findViewById(R.id.rl_bus);

        rl_bus.setOnClickListener(this);

        tv_home_msg = (TextView)mMainView.findViewById(R.id.tv_home_msg);
        tv_home_msg.setOnClickListener(this);

        nickName = (TextView)mMainView.findViewById(R.id.nickName_text);

        // Receives the first photo-wall image once message 5 arrives.
        iv_home_bus = (NetworkImageView)mMainView.findViewById(R.id.iv_home_bus);

        ll_photo_wall = (LinearLayout)mMainView.findViewById(R.id.ll_photo_wall);

        hotel_didi_id = (String) SharedPreferencesUtils.getParam(mActivity, "hotel_didi_id","");
        food_didi_id = (String) SharedPreferencesUtils.getParam(mActivity, "food_didi_id","");

        // Started after iv_home_bus, nickName and ll_photo_wall are assigned, since setPhoto
        // writes to all three.
        getPhotos();

        // Each receiver only stores the latest timeout values. The receivers are registered on the
        // hosting activity and unregistered in onDestroyView, so they deliver while the view lives.
        IntentFilter filter = new IntentFilter("elmerel.guide.didi.hotel.timeout");
        receiver = new HotelReceiver();
        mActivity.registerReceiver(receiver,filter);

        IntentFilter filterFood = new IntentFilter("elmerel.guide.didi.food.timeout");
        receiverFood = new FoodReceiver();
        mActivity.registerReceiver(receiverFood,filterFood);


    }
    /**
     * Latest values delivered by the two receivers. They are zero until a broadcast arrives, and a
     * broadcast that lacks an extra resets that value to zero.
     */
    private HotelReceiver receiver;
    private FoodReceiver receiverFood;
    private long hotelTime = 0;
    private long foodTime = 0;
    private int num01 = 0;
    private int num02 = 0;
/**
 * Runs on the main thread for each food timeout broadcast and overwrites foodTime, foodText and
 * num02 from its extras. A missing time string sets foodText to null, replacing the 00:00 default.
 */
public  class FoodReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        foodTime = intent.getLongExtra("time_food",0);
        foodText = intent.getStringExtra("time");
        num02 = intent.getIntExtra("sum",0);

        LogUtil.e("foodTime"+foodTime);
    }
}
    /**
     * Works like FoodReceiver for the hotel action and writes hotelTime, hotelText and num01, with
     * time_hotel and sum defaulting to 0.
     */
    public  class HotelReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            hotelTime = intent.getLongExtra("time_hotel",0);
            hotelText = intent.getStringExtra("time");
            num01 = intent.getIntExtra("sum",0);
            LogUtil.e("hotelTime"+hotelTime);

        }
    }
    private TextView tv_vertical,tv_vertical02;

    private String type = "";

    /**
     * Texts held until the first timeout broadcast replaces them.
     */
    private String hotelText = "00:00";
    private String foodText = "00:00";

    /**
     * Dispatches taps on the plain views registered in initView by view id, and each case starts
     * one activity, some with a tag, title or msg extra. The weather layout is registered but has
     * no case, so its tap does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.MySearch:// 搜索

                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    startActivity(intent);
                    break;

                case R.id.btn_nearby_1:

                    Intent intent_hotel = new Intent(getActivity(), NearMapActivity.class);
                    intent_hotel.putExtra("tag", "6");
                    startActivity(intent_hotel);

                    break;
                case R.id.btn_nearby_2:// 查车位

                    Intent intent_traffic = new Intent(getActivity(), PassengerFlowActivity.class);
                    intent_traffic.putExtra("tag", "查车位");
                    startActivity(intent_traffic);

                    break;
                case R.id.btn_nearby_3:// 更多

                    Intent intent_more = new Intent(getActivity(), NearByActivity.class);
                    intent_more.putExtra("tag","更多");
                    startActivity(intent_more);

                    break;
            case R.id.ll_home_sales://促销活动
                Intent intent_sale = new Intent(getActivity(),SalesActivity.class);
                startActivity(intent_sale);
                break;
            case R.id.ll_home_trends://动态

                Intent intent2 = new Intent(getActivity(),DynamicStatus.class);
                startActivity(intent2);
                break;
            case R.id.rl_bus:
                    Intent intent3 = new Intent(getActivity(),TravelPhotoActivity.class);
                    intent3.putExtra("title","旅行拍照墙");
                    // Started for a result with request code 1, but onActivityResult only passes
                    // results on to the superclass.
                    startActivityForResult(intent3, 1);
                    break;
            case R.id.rl_specialty://商品特产
                Intent intent4 = new Intent(getActivity(),BookingSpecialtyActivity.class);
                startActivity(intent4);
                break;
            case R.id.rl_spot://景点门票
                Intent intent5 = new Intent(getActivity(),SightSpotTicketActivity.class);
                startActivity(intent5);
                break;
            case R.id.tv_home_msg:
                Intent intent6 = new Intent(getActivity(),InformationActivity.class);
                intent6.putExtra("msg","2");
                startActivity(intent6);
                break;
        }
    }

    /**
     * Handles the MetroImageView tiles by id. ScanActivity receives intentId 2, and the guide tile
     * uses mActivity as the context, which is the activity captured in onCreate.
     */
    @Override
    public void onViewClick(MetroImageView view) {
        switch (view.getId()) {
            case R.id.btn_home_01:// 摇一摇

                Intent intent1 = new Intent(getActivity(), ShakeActivity.class);
                startActivity(intent1);
                break;
            case R.id.btn_home_02:


                Intent intent2 = new Intent(getActivity(), PaiyipaiActivity.class);
                startActivity(intent2);
                break;
            case R.id.btn_home_03:// 扫一扫


                Intent intent3 = new Intent(getActivity(), ScanActivity.class);
                intent3.putExtra("intentId",2);
                startActivity(intent3);
                break;
            case R.id.btn_home_04:


                Intent intent4 = new Intent(getActivity(), InquiryActivity2.class);
                startActivity(intent4);
                break;
            case R.id.btn_home_guige:
                Intent intent5 = new Intent(mActivity, PassagersGuideActivity.class);
                startActivity(intent5);
                break;

        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Re-enables every dot and then disables the dot at the selected position. For example,
     * selecting page 1 of three leaves dots 0 and 2 enabled. The null check covers page events
     * that arrive before initIcon has built the array.
     */
    @Override
    public void onPageSelected(int position) {
        if (icons != null) {
            for (int i = 0; i < adsBeans.size(); i++) {
                icons[i].setEnabled(true);
            }
            icons[position].setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Unregisters both receivers before the superclass call. initView registers them from
     * onCreateView, so registration and removal follow the lifetime of the view.
     */
    @Override
    public void onDestroyView() {
        mActivity.unregisterReceiver(receiver);
        mActivity.unregisterReceiver(receiverFood);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The spawned thread only builds and queues the request, and the Volley queue performs the
     * network call.
     */
    private void getRecommend(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                getgetRecommendFromService();
            }
        }).start();
    }

    /**
     * Requests catSn 1, pageNum 1 and recomId 3 through the URL built by Constants and parses the
     * body as a RecommendBean list. It reports message 4 with a non-empty list, message 2 when the
     * parse gives null or an empty list, and message 3 on any Volley error.
     */
    protected void getgetRecommendFromService(){
        int catSn = 1 ;
        int pageNum = 1;
        int recomId = 3;
        String url = Constants.getRecommend(catSn,pageNum,recomId);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Type listType = new TypeToken<ArrayList<RecommendBean>>() {}.getType();
                Gson gson = new Gson();
                // Gson returns null for an empty body, so the null check below sends that case to
                // message 2 as well.
                recommends= gson.fromJson(response.toString(), listType);
                if (recommends != null && recommends.size() != 0) {
                    Message msg = mHandler.obtainMessage(4,recommends);
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(2);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mHandler.sendEmptyMessage(3);
            }
        });

        // 设置超时时间
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                1, 1.0f));
        // The policy gives a 5000 ms first attempt and one retry. The retry's timeout grows by the
        // 1.0 multiplier to 10000 ms, so the error listener fires after about 15 s at most. All
        // three fetches use this policy.
        RequestManager.getRequestQueue().add(stringRequest);
    }

    private void getAds(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                getAdsFromService();
            }
        }).start();
    }

    /**
     * Follows the same pattern for the banner, with the fixed ad-list endpoint and an AdsBean
     * list, and sends message 1 for a non-empty result.
     */
    protected void getAdsFromService() {
        String url = "http://api.example:8000/app/api/ad/list.jhtml";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Type listType = new TypeToken<ArrayList<AdsBean>>() {}.getType();
                Gson gson = new Gson();
                // Assigned here and again in the handler, both times with the list sent in message
                // 1. onPageSelected loops over its size.
                adsBeans= gson.fromJson(response.toString(), listType);
                if (adsBeans != null && adsBeans.size() != 0) {
                    Message msg = mHandler.obtainMessage(1,adsBeans);
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(2);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mHandler.sendEmptyMessage(3);
            }
        });

        // 设置超时时间
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                1, 1.0f));
        RequestManager.getRequestQueue().add(stringRequest);
    }

    private void getPhotos(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                getPhotosFromService();
            }
        }).start();
    }

    /**
     * Fetches page 1, with up to 100 photo-wall entries, for the id stored under the phone key. It
     * falls back to test_user when the key is absent or stored as null, and sends a non-empty list
     * as message 5.
     */
    protected void getPhotosFromService() {
        String openid = (String) SharedPreferencesUtils.getParam(mActivity,"phone","test_user");
        if(openid == null){
            openid = "test_user";
        }
       String url = "http://api.example:8000/app/api/photewall/list.jhtml?unionId="+openid+"&pageNumber=1&pageSize=100";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Type listType = new TypeToken<ArrayList<GetImageResult>>() {}.getType();
                Gson gson = new Gson();
               results= gson.fromJson(response.toString(), listType);
                if (results != null && results.size() != 0) {
                    Message msg = mHandler.obtainMessage(5,results);
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(2);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mHandler.sendEmptyMessage(3);
            }
        });

        // 设置超时时间
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                1, 1.0f));
        RequestManager.getRequestQueue().add(stringRequest);
    }

}
