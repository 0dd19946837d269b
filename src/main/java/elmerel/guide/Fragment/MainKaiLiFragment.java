/*
 * Home screen of the guide app: it lays out a grid of tiles that each open another screen and
 * fetches banner image paths from an ad-list endpoint with Volley. Once that request succeeds, it
 * fills the weather, passenger count and scrolling notices with fixed text. The current city is
 * kept in `address`. It starts as a default, onResume replaces it with the shared
 * Constants.Region, and the city popup can change it. showAddress rebuilds the five "in <city>"
 * tile labels from it. onStart and onStop start and stop the marquee.
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.ActivityEx;
import elmerel.guide.BuildingActivity;
import elmerel.guide.BuyInKaiLiActivity;
import elmerel.guide.EatInKaiLiActivity;
import elmerel.guide.R;
import elmerel.guide.TheTabActivity;
import elmerel.guide.book.BookingFineFoodActivity;
import elmerel.guide.book.BookingSpecialtyActivity;
import elmerel.guide.book.HotelActivity;
import elmerel.guide.book.MyCollectionActivity;
import elmerel.guide.book.SightSpotTicketActivity;
import elmerel.guide.book.TravelRouteActivity;
import elmerel.guide.find.FlightSearchActivity;
import elmerel.guide.find.InquiryActivity2;
import elmerel.guide.find.TouristBus;
import elmerel.guide.find.bean.ImageUrlBean;
import elmerel.guide.homepage.AdviceActivity;
import elmerel.guide.homepage.HotelTwoLevelActivity;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.Constants;
import elmerel.guide.util.LogUtil;
import elmerel.guide.view.FlyBanner;
import elmerel.guide.widget.MarqueeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every clickable tile is routed through this fragment's onClick, which chooses the target screen
 * by view id.
 */
public class MainKaiLiFragment extends Fragment implements View.OnClickListener {
    TextView addressView;
    TextView tianqiView;
    TextView passengerNoView;
    TextView weatherTextView;
    ImageView weatherImageView;
    TextView noticeView;
    FlyBanner banner;
    MarqueeView marqueeView;
    private ScrollView scrollview;
    /**
     * A new popup is built by showPopAddress each time the city selector opens; a touch on its
     * content sets this back to null, so readers must null-check it first.
     */
    private PopupWindow popupWindow;
    /**
     * Holds the full city name including its last character, which showAddress and justGo2 strip
     * before building labels.
     */
    private String address;//当前城市
    private TextView tv_eat;

    private TextView tv_live;
    private TextView textView5;
    private TextView tv_travel;
    private TextView national_customs;

    public static MainKaiLiFragment newInstance() {
        return new MainKaiLiFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_kaili_new, null);
        passengerNoView = (TextView) view.findViewById(R.id.tv_kaili_main);
        weatherImageView = (ImageView) view.findViewById(R.id.iv_kaili_weather);
        weatherTextView = (TextView) view.findViewById(R.id.tv_kaili_weather);
        tianqiView = (TextView) view.findViewById(R.id.tv_kaili_tianqi);
        noticeView = (TextView) view.findViewById(R.id.tv_main_notice);
        addressView = (TextView) view.findViewById(R.id.tv_main_address);
        banner = (FlyBanner) view.findViewById(R.id.fb_main_kaili);
        marqueeView = (MarqueeView) view.findViewById(R.id.marqueeView);
        scrollview = (ScrollView) view.findViewById(R.id.scrollview);
        tv_eat = (TextView) view.findViewById(R.id.tv_eat);
        textView5 = (TextView) view.findViewById(R.id.textView5);
        tv_live = (TextView) view.findViewById(R.id.tv_live);
        tv_travel = (TextView) view.findViewById(R.id.tv_travel);
        national_customs = (TextView) view.findViewById(R.id.national_customs);
        // All of these listeners point at this fragment, so adding a tile means registering it
        // here and adding a case to onClick.
        tv_travel.setOnClickListener(this);
        tv_eat.setOnClickListener(this);
        textView5.setOnClickListener(this);
        tv_live.setOnClickListener(this);
        view.findViewById(R.id.rl_main_goto_kaili).setOnClickListener(this);
        view.findViewById(R.id.rl_main_address).setOnClickListener(this);
        view.findViewById(R.id.rl_main_search).setOnClickListener(this);
        view.findViewById(R.id.tv_main_spot_ticket).setOnClickListener(this);
        view.findViewById(R.id.tv_main_youji).setOnClickListener(this);
        view.findViewById(R.id.tv_main_line).setOnClickListener(this);
        view.findViewById(R.id.tv_main_manyou).setOnClickListener(this);
        view.findViewById(R.id.tv_main_hotel).setOnClickListener(this);
        view.findViewById(R.id.tv_main_minsu).setOnClickListener(this);
        view.findViewById(R.id.tv_main_jipiao).setOnClickListener(this);
        view.findViewById(R.id.tv_main_dabache).setOnClickListener(this);
        view.findViewById(R.id.tv_main_huochepiao).setOnClickListener(this);
        view.findViewById(R.id.tv_main_gongjiaocha).setOnClickListener(this);
        view.findViewById(R.id.tv_main_fandian).setOnClickListener(this);
        view.findViewById(R.id.tv_main_nongjiale).setOnClickListener(this);
        view.findViewById(R.id.tv_main_techan).setOnClickListener(this);
        view.findViewById(R.id.tv_main_yule).setOnClickListener(this);
        view.findViewById(R.id.tv_main_help).setOnClickListener(this);
        view.findViewById(R.id.tv_main_tousu).setOnClickListener(this);
        view.findViewById(R.id.tv_main_yao).setOnClickListener(this);
        view.findViewById(R.id.tv_main_atm).setOnClickListener(this);
        view.findViewById(R.id.tv_main_park).setOnClickListener(this);
        view.findViewById(R.id.rl_main_goto_kaili).setOnClickListener(this);
        view.findViewById(R.id.national_customs).setOnClickListener(this);
        tv_eat.setOnClickListener(this);

        // The host activity must be an ActivityEx, because loadData casts it unconditionally to
        // show the progress dialog. The request completes later, after this method returns.
        loadData();
        // This default is only shown while Constants.Region is empty, because onResume overwrites
        // it otherwise.
        address = "凯里市";

        return view;
    }

    private void test_ZJ() {
        startActivity(new Intent(getActivity(), MyCollectionActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Constants.Region is static and is written by the city popup, so a chosen city survives
        // recreation of this fragment.
        if (!TextUtils.isEmpty(Constants.Region)) {
            LogUtil.d("onResume=" + Constants.Region);
            address = Constants.Region;
        }
        addressView.setText(address);
        showAddress(address);
    }

    /**
     * address2 must be non-empty, since one character is cut from its end. For example, "凯里市"
     * (length 3) gives substring(0, 2) = "凯里", so the eat tile reads "吃在凯里".
     */
    public void showAddress(String address2) {
        address2 = address2.substring(0, address2.length() - 1);
        tv_eat.setText("吃在" + address2);
        textView5.setText("行在" + address2);
        tv_live.setText("住在" + address2);
        tv_travel.setText("游在" + address2);
        national_customs.setText("购在" + address2);


    }

    /**
     * Shows a progress dialog and then queues a GET for the ad list. The success path always
     * closes the dialog and calls setData. The error path closes the dialog only if the fragment
     * is still attached, and it never calls setData, so the weather and notices keep their layout
     * values.
     */
    private void loadData() {
        ((ActivityEx) getActivity()).showProgressDialog("正在加载数据");
        StringRequest request = new StringRequest("http://guide-api.example:8000/app/api/ad/list.jhtml", new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Log.d("wisely", "-------result:" + result);
                Gson gson = new Gson();
                List<ImageUrlBean> imageUrlList;
                try {
                    // The TypeToken keeps the generic List<ImageUrlBean> type, so Gson can turn a
                    // JSON array into beans. Any parse exception is mapped to null below.
                    imageUrlList = gson.fromJson(result, new TypeToken<List<ImageUrlBean>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    imageUrlList = null;
                }
                // On null, the banner keeps its previous images and a data-error toast is shown,
                // but only while the fragment is attached.
                if (imageUrlList != null) {
                    List<String> list = parseResponse(imageUrlList);
                    banner.setImagesUrl(list);
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), "数据错误", Toast.LENGTH_SHORT).show();
                }
                // The fragment may have been detached while the request was in flight, so
                // getActivity is checked before touching the dialog.
                if (getActivity() != null && getActivity() instanceof ActivityEx) {
                    ((ActivityEx) getActivity()).closeProgressDialog();
                }
                // This runs even after a parse failure, because the values it sets do not come
                // from the response.
                setData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Both the toast and closing the dialog depend on the host still being an attached
                // ActivityEx.
                if (getActivity() != null && getActivity() instanceof ActivityEx) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                    ((ActivityEx) getActivity()).closeProgressDialog();
                }
            }
        });
        // Allows a 5 s timeout and one retry with multiplier 1.0. Volley adds timeout × multiplier
        // before retrying, so the second attempt waits 10 s, at most two tries in total.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
        RequestManager.getRequestQueue().add(request);
    }

    /**
     * Maps each bean to its path, in the same order, which is the order the banner shows them. An
     * empty list yields an empty list.
     */
    private List<String> parseResponse(List<ImageUrlBean> imageUrlList) {
        List<String> array = new ArrayList<String>();
        for (int i = 0; i < imageUrlList.size(); i++) {
            array.add(imageUrlList.get(i).getPath());
        }
        return array;
    }

    /**
     * Every value here is fixed text or a drawable; nothing is read from the network.
     */
    private void setData() {
        passengerNoView.setText("实时客流：3265人");
        weatherImageView.setImageResource(R.drawable.weather_icon);
        weatherTextView.setText("6~12℃");
        tianqiView.setText("多云转晴");
        noticeView.setText("十一黄金周凯里市喜获旅游星级城市，祝各位游客十一快乐，即将到来的双十一");

        List<String> notices = new ArrayList<>();
        notices.add("十一黄金周凯里市喜获旅游星级城市，祝各位000");
        notices.add("十一黄金周凯里市喜获旅游星级城市，祝各位111");
        notices.add("十一黄金周凯里市喜获旅游星级城市，祝各位222");
        notices.add("十一黄金周凯里市喜获旅游星级城市，祝各位333");

        // The four notices are handed to the marquee, whose flipping is controlled separately by
        // onStart and onStop.
        marqueeView.startWithList(notices);
    }


    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d("start");
        // Paired with stopFlipping in onStop, so the marquee only runs between start and stop.
        marqueeView.startFlipping();
    }

    @Override
    public void onPause() {
        LogUtil.d("onPause");

        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d("onStop");
        marqueeView.stopFlipping();
    }

    /**
     * Targets fall into four groups. Some use toNext with no extras. Some use
     * BuildingActivity.toMe with a title. Some put a "title" or "index" extra on an explicit
     * Intent. The tiles named after the city use the static openers of their own screens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_main_search://检索框
                toNext(InquiryActivity2.class);
                break;
            case R.id.rl_main_address:
                // Tapping acts as a toggle: a showing popup is dismissed, otherwise a fresh one is
                // built and dropped below the tapped view, offset by 10 px on each axis.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showPopAddress();
                    popupWindow.showAsDropDown(v, 10, 10);// 以某个控件的x和y的偏移量位置开始显示窗口
                }
                break;
            case R.id.rl_main_goto_kaili:
                BuildingActivity.toMe(getActivity(), "走进凯里");
                break;
            case R.id.tv_main_spot_ticket:
                toNext(SightSpotTicketActivity.class);
                break;
            case R.id.tv_main_line:
                toNext(TravelRouteActivity.class);
                break;
            case R.id.tv_main_hotel:
                toNext(HotelActivity.class);
                break;
            case R.id.tv_main_jipiao:
                toNext(FlightSearchActivity.class);
                break;
            case R.id.tv_main_gongjiaocha:
                toNext(TouristBus.class);
                break;
            case R.id.tv_main_dabache:
                BuildingActivity.toMe(getActivity(), getString(R.string.newtitle_tab3_traffic_3));
                break;
            case R.id.tv_main_huochepiao:
                BuildingActivity.toMe(getActivity(), getString(R.string.newtitle_tab3_traffic_2));
                break;
            case R.id.tv_main_manyou:
                BuildingActivity.toMe(getActivity(), getString(R.string.newtitle_tab1_tour_4));
                break;
            case R.id.tv_main_minsu:
                toNext(HotelActivity.class);
                break;
            case R.id.tv_main_youji://攻略和游记
                BuildingActivity.toMe(getActivity(), "攻略和游记");
                break;
            case R.id.tv_main_yule:
                // The ticket screen is reused here, with a different title extra that changes what
                // it shows.
                Intent intentyule = new Intent(getActivity(), SightSpotTicketActivity.class);
                intentyule.putExtra("title", getString(R.string.newtitle_tab5_folk_2));
                startActivity(intentyule);
                break;
            case R.id.tv_main_tousu:
                BuildingActivity.toMe(getActivity(), getString(R.string.newtitle_tab6_act_2));
                break;
            case R.id.tv_main_help:
                // This screen receives its title under the key "index" rather than "title".
                Intent intent2 = new Intent(getActivity(), AdviceActivity.class);
                intent2.putExtra("index", getString(R.string.newtitle_tab6_act_1));
                startActivity(intent2);
                break;
            case R.id.tv_main_fandian:
                Intent intent = new Intent(getActivity(), BookingFineFoodActivity.class);
                intent.putExtra("title", getString(R.string.newtitle_tab4_food_1));
                startActivity(intent);
                break;
            case R.id.tv_main_nongjiale:
                Intent intent1 = new Intent(getActivity(), BookingFineFoodActivity.class);
                intent1.putExtra("title", getString(R.string.newtitle_tab4_food_2));
                startActivity(intent1);
                break;
            case R.id.tv_main_techan:
                toNext(BookingSpecialtyActivity.class);
                break;
            case R.id.tv_main_atm:
                BuildingActivity.toMe(getActivity(), getString(R.string.newtitle_tab6_act_4));
                break;
            case R.id.tv_main_yao:
                BuildingActivity.toMe(getActivity(), getString(R.string.newtitle_tab6_act_3));
                break;
            case R.id.tv_main_park:
                BuildingActivity.toMe(getActivity(), getString(R.string.newtitle_tab6_act_5));
                break;
            case R.id.national_customs:
                BuyInKaiLiActivity.toMe(getContext());
                break;
            case R.id.tv_live:
                HotelTwoLevelActivity.openMe(this.getContext());
                break;
            case R.id.textView5:
                // The title becomes this prefix plus the trimmed city name; see justGo2.
                justGo2("行在");
                break;
            case R.id.tv_travel:
                justGo2("游在");
                break;
            case R.id.tv_eat:
                EatInKaiLiActivity.toMe(this.getContext());
                break;
            default:
                break;
        }
    }

    /**
     * Sizes the popup to three fifths of the screen in each direction, dividing before
     * multiplying. For example, a 1080×1920 display gives (1080/5)*3 = 648 by (1920/5)*3 = 1152
     * pixels.
     */
    private void showPopAddress() {
        final String[] citys = getResources().getStringArray(R.array.AllCitys);
        WindowManager wm = getActivity().getWindowManager();

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        View view = LayoutInflater.from(getContext()).inflate(R.layout.popu_adrress, null);
        popupWindow = new PopupWindow(view, (width / 5) * 3, (height / 5) * 3);// 创建PopupWindow对象，指定宽度和高度
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景
        popupWindow.setOutsideTouchable(true);// 设置点击窗口外边窗口消失
        popupWindow.setFocusable(true);// 设置此参数获得焦点，否则无法点击
        // Fires for touches that reach the content view itself rather than the list. It dismisses
        // and forgets the popup, and returns false so the event is not consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();// 关闭
                    popupWindow = null;
                }
                return false;
            }
        });
        ListView lv_address = (ListView) view.findViewById(R.id.lv_address);
        SelectAddressAdapter selectAddressAdapter = new SelectAddressAdapter(citys, getContext());
        lv_address.setAdapter(selectAddressAdapter);
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Writes both the shared region and the field, so the next onResume keeps this
                // choice instead of reverting to the default.
                Constants.Region = address = citys[position];
                LogUtil.d("点击选择----" + Constants.Region);
                addressView.setText(Constants.Region);
                showAddress(Constants.Region);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Starts the given screen from the host activity with no extras, so the fragment must be
     * attached when this is called.
     */
    private void toNext(Class clazz) {
        Activity act = getActivity();
        Intent intent = new Intent(act, clazz);
        act.startActivity(intent);
    }

    /**
     * Opens the tab screen at the page given by index, passed under the "PagerIndex" extra.
     */
    private void toMap(int index) {
        Intent intent = new Intent(getActivity(), TheTabActivity.class);
        intent.putExtra("PagerIndex", index);
        getActivity().startActivity(intent);
    }

    /**
     * 行、游：以当前城市名（去掉末字）拼接标题打开页面
     */

    private void justGo2(String string) {
        // With address "凯里市" and prefix "行在", a becomes "凯里" and the title is "行在凯里". Like
        // showAddress, this needs a non-empty address.
        String a = address.substring(0, address.length() - 1);
        BuildingActivity.toMe(getActivity(), string + a);

    }
}
