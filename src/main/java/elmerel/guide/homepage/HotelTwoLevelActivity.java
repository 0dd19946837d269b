/*
 * Hotel landing screen with a banner, a city picker and check-in and check-out dates. initView
 * binds the views, then initData sets the default city to 凯里 and the stay to today through
 * tomorrow, which is one night. Tapping either date opens SelectHotelDataActivity. On return,
 * onResume reads the dates stored in the "date" SharedPreferences and recomputes the night count.
 * Tapping the city label toggles a popup list whose choice is written to Constants.Region and to
 * the label.
 */
package elmerel.guide.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import elmerel.guide.BaseActivity;
import elmerel.guide.Fragment.SelectAddressAdapter;
import elmerel.guide.R;
import elmerel.guide.book.HotelActivity;
import elmerel.guide.util.Constants;
import elmerel.guide.util.DateUtil;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.PopupWindowUtil;
import elmerel.guide.view.FlyBanner;

import java.util.Date;

public class HotelTwoLevelActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Same object as this; used as the Context for intents, inflation and the popup.
     */
    private Activity mActivity;
    private FlyBanner viewPager;
    private TextView txMyAddress;
    private TextView txShowAddress;
    private LinearLayout CheckInClick;
    private LinearLayout CheckOutClick;
    private TextView CheckInTime;
    private TextView CheckOutTime;
    private TextView ToatalNight;
    private EditText params1;
    private EditText params2;
    private LinearLayout linMyOrder, linMyHotel;
    private PopupWindowUtil popupWindowUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hotel_two_level);
        mActivity = this;
        initView();
        // Runs after initView because it uses the fields that initView assigns.
        initData();
    }

    private void initView() {
        viewPager = findViewById(R.id.viewPager);
        txShowAddress = findViewById(R.id.tx_show_address);
        txMyAddress = findViewById(R.id.tx_my_address);
        CheckInClick = findViewById(R.id.CheckInClick);
        CheckOutClick = findViewById(R.id.CheckOutClick);
        CheckInTime = findViewById(R.id.CheckInTime);
        CheckOutTime = findViewById(R.id.CheckOutTime);
        ToatalNight = findViewById(R.id.ToatalNight);
        params1 = findViewById(R.id.params1);
        params2 = findViewById(R.id.params2);
        linMyOrder = findViewById(R.id.lin_my_order);
        linMyHotel = findViewById(R.id.lin_my_hotel);
        findViewById(R.id.iv_kaili_back).setOnClickListener(this);
        findViewById(R.id.iv_kaili_hongbao).setOnClickListener(this);
        findViewById(R.id.rl_kaili_message).setOnClickListener(this);
    }

    private void initData() {
        viewPager.setBackgroundResource(R.drawable.icon_hotel_two_level);
        txShowAddress.setText("凯里");
        // The default stay is today to tomorrow, so the night count is written as 1 directly
        // rather than computed.
        String ciTime = DateUtil.FormatForMonthAndDay(new Date());
        String coTime = DateUtil.FormatForMonthAndDay(DateUtil.getTomorrow());
        CheckInTime.setText(ciTime);
        CheckOutTime.setText(coTime);
        ToatalNight.setText("1晚");
        txShowAddress.setOnClickListener(this);
        txMyAddress.setOnClickListener(this);
        CheckInClick.setOnClickListener(this);
        CheckOutClick.setOnClickListener(this);
        linMyOrder.setOnClickListener(this);
        linMyHotel.setOnClickListener(this);
    }

    /**
     * @des 搜索酒店
     */
    public void SearchClick(View view) {
        // Opens HotelActivity through toNext without passing the city, dates or the params fields.
        toNext(HotelActivity.class);
    }

    /**
     * @des 查看更多(显示所有酒店)
     */
    public void showAllHotelClick(View view) {

    }


    /**
     * Static entry point any screen can call with a Context to open this activity.
     */
    public static void openMe(Context context) {
        context.startActivity(new Intent(context, HotelTwoLevelActivity.class));
    }

    @Override
    public void onClick(View v) {
        // The hongbao and message cases take no action. Other registered views whose ids are not
        // listed also fall through without effect.
        switch (v.getId()) {
            case R.id.iv_kaili_back:
                finish();
                break;
            case R.id.iv_kaili_hongbao:
                break;
            case R.id.rl_kaili_message:
                break;
            case R.id.tx_show_address:
                // A second tap on the city label while the popup is showing closes it instead of
                // building another.
                if (popupWindowUtil != null && popupWindowUtil.isShowing()) {
                    popupWindowUtil.Dismiss();
                    return;
                }
                // showPopAddress assigns a new PopupWindowUtil to the field each time, and
                // showAtViewDown then uses it.
                showPopAddress();
                popupWindowUtil.showAtViewDown(v, 10, 10);
                break;
            case R.id.CheckInClick:
            case R.id.CheckOutClick:
                SelectHotelDataActivity.Open(mActivity);
                break;
        }
    }

    private void showPopAddress() {
        final String[] names = getResources().getStringArray(R.array.AllCitys);
        WindowManager windowManager = mActivity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        View view = LayoutInflater.from(mActivity)
                .inflate(R.layout.popu_adrress, null);
        // The popup is 3/5 of the screen width and 2/5 of the height, dividing first. On a
        // 1080x1920 screen that gives 1080/5*3 = 648 by 1920/5*2 = 768.
        popupWindowUtil = new PopupWindowUtil(mActivity, view, width / 5 * 3, height / 5 * 2);
        popupWindowUtil.Builder();
        // A touch on the popup's root view dismisses it. Returning false leaves the event
        // unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindowUtil.Dismiss();
                return false;
            }
        });
        ListView listView = view.findViewById(R.id.lv_address);
        SelectAddressAdapter addressAdapter = new SelectAddressAdapter(names, mActivity);
        listView.setAdapter(addressAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chained assignment stores the chosen city in the static Constants.Region and
                // in the local used for the label.
                String cityName = Constants.Region = names[position];
                LogUtil.d("点击选择----" + Constants.Region);
                txShowAddress.setText(cityName);
                popupWindowUtil.Dismiss();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // While dateIn is missing or empty, the early return keeps the defaults set by initData.
        SharedPreferences sharedPreferences = getSharedPreferences("date", Context.MODE_PRIVATE);
        String inDate = sharedPreferences.getString("dateIn", "");
        String outDate = sharedPreferences.getString("dateOut", "");
        if (TextUtils.isEmpty(inDate)) return;
        CheckInTime.setText(inDate);
        CheckOutTime.setText(outDate);
        // The night count comes from DateUtil.getDay2 applied to the two stored date strings.
        int day = DateUtil.getDay2(inDate, outDate);
        ToatalNight.setText(day + "晚");
    }

    /**
     * Starts the given activity class with no extras.
     */
    private void toNext(Class clazz) {
        mActivity.startActivity(new Intent(mActivity, clazz));
    }
}
