/*
 * Runs the travel-agency screen of the map tab: a bottom panel where the user picks a start day, a
 * trip length and a head count from wheel dialogs, and a detail panel for one tapped agency with
 * call, details and navigation actions. Each pick recomputes the check-in and check-out strings,
 * which CommitApplyOrder copies into a DidiBean and posts as JSON from a background thread.
 * Replies become handler messages that store the new order id and open the waiting screen.
 * getDidiInfo and getAddress supply the user, any existing order and the current location that
 * mySearch and navigation read, and both panels share one container whose children are swapped.
 */
package elmerel.guide.Fragment.helper;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import elmerel.guide.Fragment.GoToGuide;
import elmerel.guide.Fragment.IWorkHelper;
import elmerel.guide.Fragment.mLocation;
import elmerel.guide.R;
import elmerel.guide.TheTabActivity;
import elmerel.guide.book.TravelAgencyDetail;
import elmerel.guide.model.DidiBean;
import elmerel.guide.model.NearBean;
import elmerel.guide.model.OrderBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.homepage.WaitAgencyorderActivity;
import elmerel.guide.util.DialogUtils;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.StringUtils;
import elmerel.guide.view.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旅行社
 */
public class TravelAgencyIWorkHelper implements IWorkHelper, View.OnClickListener {
    /**
     * Host activity, used as the context for inflating, dialogs, toasts and starting activities;
     * set by whichever of getMainBottomTab or OnMarkerClick ran last.
     */
    private TheTabActivity mActivity;
    /**
     * Container shared by the bottom panel and the detail panel; only the inflated child changes.
     */
    private ViewGroup view;
    /**
     * Bottom panel inflated in getMainBottomTab; radio_btn_1 adds it back in place of detailView.
     */
    private View botoomView;
    private LinearLayout CheckInDate;
    private LinearLayout CheckOutDate;
    private LinearLayout PeopleCount;
    private TextView showText1;
    private TextView showText2;
    private TextView showText3;
    private TextView mySearch;
    /**
     * Latest wheel dialog; Ok and Cancel dismiss whatever this field holds when they are clicked.
     */
    private AlertDialog dialog;
    private DidiBean didiBean;
    /**
     * Empty means no user yet, so mySearch first shows the DialogUtils prompt and submits only
     * after it returns a uid.
     */
    private String user_id = "";
    private RelativeLayout ContentView;
    private EditText Desc;
    /**
     * Existing order id from getDidiInfo; when it is non-empty and travelText is not "00:00",
     * mySearch opens that order instead of submitting a new one.
     */
    private String travel_didi_id = "";
    private String travelText="00:00";
    private long travelTime=0;
    private int num = 0;
    /**
     * The three message codes 0, 1 and 2 must stay distinct because handleMessage switches on
     * them.
     */
    private static final int MSG_SUCCESS = 0;//提交滴滴订单成功
    private static final int MSG_FAILED = 1;//提交滴滴订单失败
    private final int SetBackGround = 2;  //设置背景

    /**
     * Start-day choices; the selected index is also the day offset from today, so 0 is today and 2
     * is two days ahead.
     */
    private String[] in = {"今天", "明天", "后天"};
    /**
     * Trip-length choices; the selected index plus one equals the number of days shown.
     */
    private String[] out = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * Head-count choices; the chosen string is stored unchanged in SHeadCount.
     */
    private String[] count = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "180"};
    /**
     * Formatted check-in and check-out dates, filled by IndexTag0 and IndexTag1 and read by
     * CommitApplyOrder.
     */
    private String SCheckIn = "";
    private String SCheckOut = "";
    private String SHeadCount = "3";
    /**
     * Last chosen trip length, kept so a new start day can recompute check-out with the same
     * length; starts at 2, matching the IndexTag1(2) call in getMainBottomTab.
     */
    private int tripDays = 2;
    private LinearLayout travel_advice_view;
    private LinearLayout travel_order_view;
    private LinearLayout travel_go_view;
    private NearBean nearBean;
    private View detailView;
    /**
     * Current location and route planner from getAddress; both are needed by the travel_go_view
     * action.
     */
    private BDLocation mLocation;
    private GoToGuide only;
    private RadioButton radio_btn_1;
    private RadioButton radio_btn_2;



    /**
     * Replaces the container's content with the booking panel, binds its views and listeners, and
     * presets the dates to a start tomorrow with a two-day trip.
     */
    @Override
    public void getMainBottomTab(ViewGroup view, TheTabActivity mainActivity, int f_home, LinearLayout main_center) {
        mActivity = mainActivity;
        this.view = view;
        view.removeAllViews();
        botoomView = LayoutInflater.from(mainActivity).inflate(R.layout.f_travel_agency, null);
        view.addView(botoomView);
        view.setVisibility(view.VISIBLE);
        CheckInDate = (LinearLayout) botoomView.findViewById(R.id.CheckInDate);
        CheckOutDate = (LinearLayout) botoomView.findViewById(R.id.CheckOutDate);
        PeopleCount = (LinearLayout) botoomView.findViewById(R.id.PeopleCount);
        showText1 = (TextView) botoomView.findViewById(R.id.showText1);
        showText2 = (TextView) botoomView.findViewById(R.id.showText2);
        showText3 = (TextView) botoomView.findViewById(R.id.showText3);
        mySearch = (TextView) botoomView.findViewById(R.id.mySearch);
        ContentView = (RelativeLayout) botoomView.findViewById(R.id.ContentView);
        Desc = (EditText) botoomView.findViewById(R.id.Desc);
        Desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The background change runs 500 ms after the tap through the handler's
                // SetBackGround message.
                handler.sendEmptyMessageDelayed(SetBackGround, 500);
            }
        });
        CheckInDate.setOnClickListener(this);
        CheckOutDate.setOnClickListener(this);
        PeopleCount.setOnClickListener(this);
        mySearch.setOnClickListener(this);

        //提交申请滴滴订单
        didiBean = new DidiBean();

        if (main_center != null) main_center.setVisibility(View.GONE);
        //默认明天出发
        IndexTag0(1);
        IndexTag1(2);
    }




    /**
     * Replaces the container's content with the detail card for the tapped agency and wires its
     * call, details and navigation rows to onClick.
     */
    @Override
    public void OnMarkerClick(ViewGroup view, NearBean nearBean, TheTabActivity mainActivity, int Oder_Count) {
        mActivity = mainActivity;
        this.view = view;
        this.nearBean = nearBean;
        view.removeAllViews();
        detailView = LayoutInflater.from(mainActivity).inflate(R.layout.travel_dialog, null);
        view.addView(detailView);
        view.setVisibility(view.VISIBLE);
        radio_btn_1 = (RadioButton) detailView.findViewById(R.id.radio_btn_1);
        radio_btn_1.setText("旅行推荐");
        radio_btn_1.setOnClickListener(this);

        radio_btn_2 = (RadioButton) detailView.findViewById(R.id.radio_btn_2);
        radio_btn_2.setText("详情");
        radio_btn_2.setVisibility(View.VISIBLE);

        NetworkImageView card_image = (NetworkImageView) detailView.findViewById(R.id.card_image);
        TextView showTitleText = (TextView) detailView.findViewById(R.id.showTitleText);
        TextView showIntro = (TextView) detailView.findViewById(R.id.showIntro);
        TextView showDistance = (TextView) detailView.findViewById(R.id.showDistance);
        TextView unit = (TextView) detailView.findViewById(R.id.unit);

        // The image is fetched through the shared loader from ImageCacheManager using the agency's
        // image URL.
        card_image.setImageUrl(nearBean.getImage(), ImageCacheManager.getInstance().getImageLoader());
        showTitleText.setText(nearBean.getName());
        showIntro.setText(nearBean.getDescription());
        showDistance.setText(nearBean.getDistance());
        unit.setText(nearBean.getUnit());

        travel_advice_view = (LinearLayout) detailView.findViewById(R.id.travel_advice_view);
        travel_order_view = (LinearLayout) detailView.findViewById(R.id.travel_order_view);
        travel_go_view = (LinearLayout) detailView.findViewById(R.id.travel_go_view);

        travel_advice_view.setOnClickListener(this);
        travel_order_view.setOnClickListener(this);
        travel_go_view.setOnClickListener(this);
    }


    /**
     * Dispatches every click this class registers; the wheel rows open dialogs, mySearch submits
     * or reopens an order, and the detail rows act on nearBean.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.CheckInDate:
                showDialog(in, showText1, 0);
                break;
            case R.id.CheckOutDate:
                showDialog(out, showText2, 1);
                break;
            case R.id.PeopleCount:
                showDialog(count, showText3, 2);
                break;
            case R.id.mySearch:
                // Without a user id the login dialog runs first, and its callback stores the uid
                // before submitting, so later taps skip the prompt.
                if (TextUtils.isEmpty(user_id)) {
                    new DialogUtils(mActivity, new DialogUtils.CallBack() {
                        @Override
                        public void sendResult(String uid) {
                            user_id = uid;
                            didiBean.setUser_id(user_id);
                            // CommitApplyOrder runs off the UI thread; its results come back
                            // through the handler.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (didiBean != null) {
                                        CommitApplyOrder();
                                    }
                                }
                            }).start();
                        }
                    }).showDialog();
                }else {
                    didiBean.setUser_id(user_id);
                    // An existing order plus a travelText other than "00:00" reopens the waiting
                    // screen with that order's id, time and num and isFirst false.
                    if(!TextUtils.isEmpty(travel_didi_id) && !travelText.equals("00:00")){
                        Intent in = new Intent(mActivity, WaitAgencyorderActivity.class);
                        in.putExtra("id", travel_didi_id);
                        in.putExtra("time_travel", travelTime);
                        in.putExtra("num", num);
                        in.putExtra("isFirst",false);
                        mActivity.startActivity(in);
                    }else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (didiBean != null) {
                                    CommitApplyOrder();
                                }
                            }
                        }).start();
                    }
                }
                break;
            // Closes the detail card by swapping detailView back out for the bottom panel in the
            // same container.
            case R.id.radio_btn_1://隐藏dialog视图
                this.view.removeView(detailView);
                this.view.addView(botoomView);
                break;
            case R.id.travel_advice_view: {
               String phone =  nearBean.getPhone();
                // A missing or empty phone does nothing; ACTION_DIAL only fills the dialer and
                // does not place the call.
                if (phone!=null && !phone.isEmpty()) {
                    Uri uri = Uri.parse("tel:" + phone);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    mActivity.startActivity(intent);
                }
                break;
            }
            case R.id.travel_order_view: {
                // Opens the agency detail screen keyed by the marker's id.
                Intent intent = new Intent(mActivity,TravelAgencyDetail.class);
                intent.putExtra("id",nearBean.getId());
                mActivity.startActivity(intent);
                break;
            }
            case R.id.travel_go_view:
                // The non-short-circuit | still evaluates both null checks; navigation runs only
                // when both the current location and the marker are present.
                if (!(mLocation == null | nearBean == null)) {
                    LatLng startPoint = new LatLng(mLocation.getLatitude(),mLocation.getLongitude());
                    LatLng endPoint = new LatLng( nearBean.getLatitude(), nearBean.getLongitude());
                    mLocation location =new mLocation(startPoint,endPoint,mLocation.getAddrStr(),nearBean.getAddress());
                    only.routeplanToNavi(location);
                }else{
                    Toast.makeText(mActivity, "起点或终点为空", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }


    /**
     * Builds and shows a wheel dialog over data; indexTag picks the title and decides on Ok
     * whether the choice updates check-in (0), trip length (1) or head count (anything else).
     */
    private void showDialog(String[] data, final TextView showText, final int indexTag) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.wheel_view, null);
        final WheelView wv = (WheelView) view.findViewById(R.id.wheel_view_wv);
        // Offset, items and the initial selection are set on the wheel before it is shown.
        wv.setOffset(2);
        wv.setItems(Arrays.asList(data));
        wv.setSeletion(3);
        TextView Cancel = (TextView) view.findViewById(R.id.Cancel);
        TextView Ok = (TextView) view.findViewById(R.id.Ok);
        TextView ShowTitle = (TextView) view.findViewById(R.id.ShowTitle);
        switch (indexTag) {
            case 0:
                ShowTitle.setText("修改出发时间");
                break;
            case 1:
                ShowTitle.setText("修改行程天数");
                break;
            case 2:
                ShowTitle.setText("修改游玩人数");
                break;
            default:
                break;
        }
        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String item = wv.getSeletedItem();
                showText.setText(item);
                // A new start day recomputes check-in, then check-out with the stored tripDays,
                // because check-out is relative to the label just written into showText1.
                if (indexTag == 0) {
                    int index = wv.getSeletedIndex();
                    IndexTag0(index);
                    IndexTag1(tripDays);
                } else if (indexTag == 1) {
                    // Index 2 holds "3", so 2 + 1 gives a three-day trip that matches the label.
                    int index = wv.getSeletedIndex()+1;
                    tripDays = index;
                    IndexTag1(index);

                } else {
                    //住宿人数
                    Log.e("Test", "住宿人数" + item);
                    SHeadCount = item;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // The builder's show() returns the dialog, which is kept so Ok and Cancel can dismiss it.
        dialog = new AlertDialog.Builder(mActivity).setView(view).show();

    }

    //得到offset 天后的日期
    private Date getCalendarTimer(Calendar calendar, int offset) {
        // Resets the given calendar to now and adds offset days; Calendar.add carries across month
        // and year ends, e.g. an offset of 1 on the last day of a month gives the first of the
        // next month.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return calendar.getTime();
    }

    //得到入住时间
    private void IndexTag0(int index) {
        // Check-in is today plus index days, e.g. index 2 ("后天") gives the day after tomorrow.
        Date date = getCalendarTimer(Calendar.getInstance(), index);
        SCheckIn = StringUtils.dateFotmat05(date.getTime());
        Log.e("Test", "入住时间" + SCheckIn);
    }

    //得到离店时间
    private void IndexTag1(int index) {
        // Check-out is the start offset read from showText1 plus index days, e.g. "后天" with a
        // three-day trip gives 2 + 3 = 5 days from today; an unmatched label gives yesterday.
        String showText1_tag = showText1.getText().toString().trim();
        Date date = null;
        if (showText1_tag.equals("今天")) {
            index = 0 + index;
            date = getCalendarTimer(Calendar.getInstance(), index);
            SCheckOut = StringUtils.dateFotmat05(date.getTime());
        } else if (showText1_tag.equals("明天")) {
            index = 1 + index;
            date = getCalendarTimer(Calendar.getInstance(), index);
            SCheckOut = StringUtils.dateFotmat05(date.getTime());
        } else if (showText1_tag.equals("后天")) {
            index = 2 + index;
            date = getCalendarTimer(Calendar.getInstance(), index);
            SCheckOut = StringUtils.dateFotmat05(date.getTime());
        } else {
            date = getCalendarTimer(Calendar.getInstance(), -1);
            SCheckOut = StringUtils.dateFotmat05(date.getTime());
        }
        Log.e("Test", "离开时间" + SCheckOut);
    }


    /**
     * 提交滴滴申请
     */
    private void CommitApplyOrder() {
        // Copies the booking time, product fields, description, dates and head count into
        // didiBean, sends them as a JSON POST, and turns the reply into MSG_SUCCESS with the order
        // id or MSG_FAILED.
        String bookingTime = StringUtils.dateFotmat08(System.currentTimeMillis());
        didiBean.setUser_id(user_id);
        didiBean.setProductType("travelAgency");
        didiBean.setProductName("旅行社");
        didiBean.setStatus("committed");
        didiBean.setBookingTime(bookingTime);
        // Desc is read here on the background thread that calls this method.
        didiBean.setDesc(Desc.getText().toString().trim());
        didiBean.setCheckIn(SCheckIn);
        didiBean.setCheckOut(SCheckOut);
        didiBean.setHeadCount(SHeadCount);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", "asdf");
            LogUtil.e("滴滴旅行社的参数didiBean" + didiBean.toString());
            jsonObject.put("bookingTime", didiBean.getBookingTime());
            jsonObject.put("productType", didiBean.getProductType());
            jsonObject.put("productName", didiBean.getProductName());
            jsonObject.put("checkIn", didiBean.getCheckIn());
            jsonObject.put("checkOut", didiBean.getCheckOut());
            jsonObject.put("desc", didiBean.getDesc());
            jsonObject.put("status", didiBean.getStatus());
            jsonObject.put("user_id", didiBean.getUser_id());
            jsonObject.put("headCount", didiBean.getHeadCount());
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent with whatever keys
            // were put before it.
            e.printStackTrace();
        }

        // The user id travels both in the JSON body and as the user_id query parameter.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
                "http://203.0.113.10:8066/api/contract/commit?user_id=" + user_id, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(final JSONObject response) {
                        LogUtil.e("滴滴民宿返回结果" + response);
                        // The reply is parsed into OrderBean only to read its status flag; the id
                        // is then read from the raw JSON.
                        OrderBean mChickendat = new Gson().fromJson(response.toString(), OrderBean.class);
                        if (mChickendat.isStatus()) {
                            String orderid = "";
                            try {
                                // If result or its id is missing, the exception is printed and the
                                // success message carries an empty id.
                                orderid = response.getJSONObject("result").getString("id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Message msg = new Message();
                            msg.what = MSG_SUCCESS;
                            msg.obj = orderid;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(MSG_FAILED);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors only show a toast with the error's text; no handler
                // message is sent.
                Toast.makeText(mActivity, error + "", Toast.LENGTH_SHORT).show();
            }
        });

        // The request is queued and sent asynchronously, so this method returns before any
        // response arrives.
        RequestManager.getRequestQueue().add(jsonRequest);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs this helper; success, failure and background messages are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    String did_id = (String) msg.obj;
                    Toast.makeText(mActivity, "提交成功", Toast.LENGTH_SHORT).show();
                    // The new order id is saved under "agency_didi_id" before the waiting screen
                    // opens with isFirst true.
                    SharedPreferencesUtils.setParam(mActivity, "agency_didi_id", did_id);
                    Intent in = new Intent(mActivity, WaitAgencyorderActivity.class);
                    in.putExtra("id", did_id);
                    in.putExtra("isFirst",true);
                    mActivity.startActivity(in);
                    break;
                case MSG_FAILED:
                    Toast.makeText(mActivity, "提交失败", Toast.LENGTH_SHORT).show();

                    break;
                // Sent 500 ms after a tap on Desc; it changes ContentView's background when that
                // view has been bound.
                case SetBackGround:
                    if (ContentView != null) {
                        Log.d("Test", "设置背景。");
                        ContentView.setBackgroundResource(R.drawable.icon_tab_2);
                    }
                    Log.d("Test", "View为空。");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stores the route planner and current location that the travel_go_view click uses to start
     * navigation.
     */
    @Override
    public void getAddress(GoToGuide only, BDLocation mLocation) {
        this.only = only;
        this.mLocation = mLocation;
    }

    /**
     * Stores the user id, existing order id, num, travelText and travelTime that decide which
     * mySearch branch runs and what is passed to the waiting screen.
     */
    @Override
    public void getDidiInfo(String mUID, String didiID, int num, String travelText,long travelTime) {
        user_id = mUID;
        travel_didi_id = didiID;
        this.num = num;
        this.travelText = travelText;
        this.travelTime = travelTime;
    }

}
