/*
 * Renders the guide-booking panel inside a host container and turns its three picker rows into a
 * guide order posted to a server. getMainBottomTab inflates the layout and wires the clicks, and
 * each row opens a wheel dialog whose Ok choice updates its label and the shared check-in,
 * check-out or region fields. The search button asks for a user id first, submits a new order on a
 * worker thread, or reopens the waiting screen for an order already supplied through getDidiInfo.
 * A successful submit goes through the handler, which saves the returned id in shared preferences
 * and opens the waiting screen.
 */
package elmerel.guide.Fragment.helper;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;

import elmerel.guide.Fragment.GoToGuide;
import elmerel.guide.Fragment.IWorkHelper;
import elmerel.guide.R;
import elmerel.guide.TheTabActivity;
import elmerel.guide.model.DidiBean;
import elmerel.guide.model.NearBean;
import elmerel.guide.model.OrderBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.homepage.WaitGuideorderActivity;
import elmerel.guide.util.DialogUtils;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.StringUtils;
import elmerel.guide.view.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *导游的选项
 * */
public class CiceroneWorkHelper implements IWorkHelper,View.OnClickListener{

    private LinearLayout travel_order_view, CheckInDate, CheckOutDate,SelectRegion;
    private LinearLayout travel_advice_view, travel_go_view;
    private RadioButton radio_btn_1,radio_btn_2;
    private TextView showText1,showText2,showText3,SoundRecording,mySearch;

    /**
     * Set in getMainBottomTab and used for every dialog, toast and intent, so getMainBottomTab
     * must run before any click or submit.
     */
    private TheTabActivity mActivity;
    /**
     * Empty means no user id is known yet, and a search click then prompts for one before
     * submitting.
     */
    private String user_id="";
    /**
     * Both come from getDidiInfo; a guideText of "00:00" or an empty id makes a search click
     * submit a new order instead of reopening an existing one.
     */
    private String guide_didi_id="",guideText="00:00";
    /**
     * Formatted dates recomputed by IndexTag1 and IndexTag2 and copied into the order on submit.
     */
    private String SCheckIn="",SCheckOut="";
    /**
     * Default region until the region picker replaces it; sent as targetAddress.
     */
    private String TargetAddress="青原区";
    /**
     * guideTime and num are only forwarded to the waiting screen when an existing order is
     * reopened.
     */
    private long guideTime=0;
    private int num=0;
    /**
     * Last chosen trip length, kept so that changing the start day can recompute the check-out
     * date without reopening the days picker.
     */
    private int tripDays=1;
    /**
     * Created in initView; every submit overwrites its fields, so it carries no data between
     * orders except what is set again.
     */
    private DidiBean didiBean;

    /**
     * Codes the Volley callback sends to the handler to pick the success or failure branch.
     */
    private final static int MSG_SUCCESS = 0;//获取。。成功的标识
    private final static int MSG_FAILED = 1;//获取。失败的标识
    /**
     * The selected index equals the day offset from today (0, 1, 2), which IndexTag1 uses
     * directly.
     */
    private String[] in={"今天","明天","后天"};
    /**
     * The item at index i means i+1 days, so the Ok handler adds one to the wheel index.
     */
    private String[] out={"1","2","3","4","5","6","7","8","9","10"};
    private String[] region={"新干县","峡江县","安福县","吉水县","永丰县","吉州区","吉安县","青原区","永新县","泰和县","万安县","井冈山市","遂川县"};
    /**
     * Holds the most recently shown picker; Ok and Cancel dismiss whatever this field refers to
     * when clicked.
     */
    private AlertDialog dialog;

    @Override
    public void getMainBottomTab(ViewGroup center_viewpager, TheTabActivity activity, int index, LinearLayout radioGroup) {
        // Stored first because initView and the click handlers rely on the activity.
        mActivity = activity;
        // Inflated without a parent, so the view is added to the container explicitly.
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_cicerone, null);
        center_viewpager.addView(view);
        center_viewpager.setVisibility(View.VISIBLE);
        initView(view);
    }

    /**
     * initParams runs last because IndexTag2 reads showText1, which must already be looked up.
     */
    private void initView(View view) {
        CheckInDate=(LinearLayout) view.findViewById(R.id.CheckInDate);
        CheckOutDate=(LinearLayout) view.findViewById(R.id.CheckOutDate);
        SelectRegion=(LinearLayout) view.findViewById(R.id.SelectRegion);
        showText1=(TextView) view.findViewById(R.id.showText1);
        showText2=(TextView) view.findViewById(R.id.showText2);
        showText3=(TextView) view.findViewById(R.id.showText3);
        mySearch=(TextView) view.findViewById(R.id.mySearch);
        CheckInDate.setOnClickListener(this);
        CheckOutDate.setOnClickListener(this);
        SelectRegion.setOnClickListener(this);
        mySearch.setOnClickListener(this);
        didiBean = new DidiBean();
        initParams();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.CheckInDate:
                showDialog(in,showText1,0);
                break;
            case R.id.CheckOutDate:
                showDialog(out,showText2,1);
                break;
            case R.id.SelectRegion:
                showDialog(region,showText3,2);
                break;
            case R.id.mySearch:
                // Without a user id, the order is submitted from the dialog callback once an id is
                // entered.
                if (TextUtils.isEmpty(user_id)) {
                    new DialogUtils(mActivity,new DialogUtils.CallBack() {
                        @Override
                        public void sendResult(String result) {
                            user_id = result;
                            didiBean.setUser_id(user_id);
                            // The submit runs off the calling thread; its outcome comes back
                            // through the handler or the error toast.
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
                } else {
                    didiBean.setUser_id(user_id);
                    // Only an existing order id together with a time other than "00:00" counts as
                    // an order to reopen.
                    if (TextUtils.isEmpty(guide_didi_id) || guideText.equals("00:00")) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (didiBean != null) {
                                    CommitApplyOrder();
                                }
                            }
                        }).start();
                    } else {
                        // Reopens the waiting screen for the known order; isFirst false separates
                        // this from a freshly submitted order.
                        Intent intent = new Intent(mActivity, WaitGuideorderActivity.class);
                        intent.putExtra("id", guide_didi_id);
                        intent.putExtra("time_guide", guideTime);
                        intent.putExtra("num", num);
                        intent.putExtra("isFirst", false);
                        mActivity.startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * index holds the wheel items, showText is the label that receives the choice, and indexTag (0
     * start day, 1 trip days, 2 region) picks the title and the state to update.
     */
    private void showDialog(final String[] index, final TextView showText, final int indexTag) {
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.wheel_view, null);
        final WheelView wv= (WheelView) inflate.findViewById(R.id.wheel_view_wv);
        wv.setOffset(2);
        wv.setItems(Arrays.asList(index));
        wv.setSeletion(3);
        TextView Cancel= (TextView) inflate.findViewById(R.id.Cancel);
        TextView Ok= (TextView) inflate.findViewById(R.id.Ok);
        TextView ShowTitle= (TextView) inflate.findViewById(R.id.ShowTitle);
        switch (indexTag){
            case 0:
                ShowTitle.setText("修改出发时间");
                break;
            case 1:
                ShowTitle.setText("修改行程天数");
                break;
            case 2:
                ShowTitle.setText("修改游玩区域");
                break;
        }
        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectPickerViewItem = wv.getSeletedItem();
                showText.setText(selectPickerViewItem);
                switch (indexTag){
                    case 0:
                        // The position is the day offset, e.g. choosing "后天" gives 2, so check-in
                        // becomes today plus 2 days.
                        int position = wv.getSeletedIndex();
                        IndexTag1(position);
                        // The label was already set above, so IndexTag2 reads the new start day;
                        // e.g. switching to "明天" with tripDays 3 gives check-out today plus 4
                        // days.
                        IndexTag2(tripDays);
                        break;
                    case 1:
                        // Maps wheel index 0..9 to 1..10 days, matching the out labels.
                        int i =  wv.getSeletedIndex()+1;
                        IndexTag2(i);
                        break;
                    default:
                        Log.e("Test","目的地"+selectPickerViewItem);
                        TargetAddress=selectPickerViewItem;
                        break;
                }
                if (dialog!=null){
                    dialog.dismiss();
                }
            }
        });


        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog!=null){
                    dialog.dismiss();
                }
            }
        });
        // The builder is created after the listeners, which read the dialog field only when
        // clicked, so they dismiss this instance.
        dialog=new AlertDialog.Builder(mActivity,R.style.MyWhiteBGDialog)
                .setView(inflate)
                .show();
    }

    /**
     * Resets the passed calendar to the current time and moves it by distance days, keeping the
     * time of day; e.g. distance 2 at 10:00 yields 10:00 two days later.
     */
    private Date getCalendarTimer(Calendar calendar,int distance){
        long time = System.currentTimeMillis();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.DATE,distance);
        return calendar.getTime();
    }

    /*
    * 提交申请订单
    * */
    private void CommitApplyOrder() {
        // bookingTime records when the order is submitted, not the trip dates.
        String bookingTime = StringUtils.dateFotmat08(System.currentTimeMillis());
        didiBean.setUser_id(user_id);
        didiBean.setProductType("travelGuide");
        didiBean.setProductName("导游");
        didiBean.setStatus("committed");
        didiBean.setBookingTime(bookingTime);
        didiBean.setCheckIn(SCheckIn);
        didiBean.setCheckOut(SCheckOut);
        didiBean.setTargetAddress(TargetAddress);
        //请求网路提交申请订单
        String params = "user_id=" + user_id;
        final JSONObject requestBody=new JSONObject();
        // If a put throws, the remaining fields are skipped but the request is still sent with the
        // partial body.
        try {
            requestBody.put("title","asdf");
            LogUtil.e("滴滴旅行社的参数didiBean" + didiBean.toString());
            requestBody.put("bookingTime", didiBean.getBookingTime());
            requestBody.put("productType", didiBean.getProductType());
            requestBody.put("productName", didiBean.getProductName());
            requestBody.put("checkIn", didiBean.getCheckIn());
            requestBody.put("checkOut", didiBean.getCheckOut());
            requestBody.put("desc", didiBean.getDesc());
            requestBody.put("status", didiBean.getStatus());
            requestBody.put("user_id", didiBean.getUser_id());
            requestBody.put("headCount", didiBean.getHeadCount());
            requestBody.put("targetAddress", didiBean.getTargetAddress());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://203.0.113.10:8066/api/contract/commit?" + params,requestBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        LogUtil.e("滴滴民宿返回结果"+jsonObject);
                        //            解析json
                        Gson gson = new Gson();
                        // Gson maps the whole reply, but only its status flag decides which
                        // message is sent.
                        OrderBean orderData = gson.fromJson(jsonObject.toString(), OrderBean.class);
                        if (orderData.isStatus()) {
                            String id = "";
                            // If result or id is missing, id stays empty and the success message
                            // is still sent.
                            try {
                                JSONObject result = jsonObject.getJSONObject("result");
                                id = result.getString("id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //跳转
                            Message msg = new Message();
                            msg.what = MSG_SUCCESS;
                            msg.obj = id;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(MSG_FAILED); // get failure
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors only show a toast; the handler is not involved.
                Toast.makeText(mActivity, "" + volleyError, Toast.LENGTH_SHORT).show();
            }
        });
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs this helper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    String mID = (String) msg.obj;
                    Toast.makeText(mActivity, "提交成功", Toast.LENGTH_SHORT).show();
                    // Saves the new order id under "guide_didi_id" before opening the waiting
                    // screen for it.
                    SharedPreferencesUtils.setParam(mActivity, "guide_didi_id", mID);
                    Intent intent = new Intent(mActivity, WaitGuideorderActivity.class);
                    intent.putExtra("id", mID);
                    intent.putExtra("isFirst", true);
                    mActivity.startActivity(intent);
                    break;
                case MSG_FAILED:
                    Toast.makeText(mActivity, "提交失败", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };


    @Override
    public void OnMarkerClick(ViewGroup main_view_pager, NearBean detailData, TheTabActivity activity, int i) {

    }

    @Override
    public void getDidiInfo(String user_id, String guide_didi_id,int num,String guideText,long guideTime) {
        this.user_id=user_id;
        this.guide_didi_id=guide_didi_id;
        this.num=num;
        this.guideText=guideText;
        this.guideTime=guideTime;
    }

    @Override
    public void getAddress(GoToGuide goToGuide, BDLocation bdLocation) {

    }

    /**
     * Starts with check-in tomorrow and a one-day trip.
     */
    private void initParams() {
        IndexTag1(1);
        IndexTag2(1);
    }

    /**
     * Check-in is today plus index days, formatted by StringUtils.
     */
    private void IndexTag1(int index) {
        Calendar null1 = Calendar.getInstance();
        Date calendarTimer = getCalendarTimer(null1, index);
        SCheckIn = StringUtils.dateFotmat05(calendarTimer.getTime());
    }
    /**
     * Check-out is the start-day offset plus index days; e.g. "后天" with index 3 gives today plus 5
     * days.
     */
    private void IndexTag2(int index) {
        tripDays = index;
        String showText1Tag = showText1.getText().toString().trim();
        Calendar null2 = Calendar.getInstance();
        // If the label matches none of the three day names, SCheckOut keeps its previous value,
        // which is empty before the first match.
        if(showText1Tag.equals("今天")) {
            int distance=0+index;
            Date calendarTimer2 = getCalendarTimer(null2,distance);
            SCheckOut = StringUtils.dateFotmat05(calendarTimer2.getTime());
        } else if(showText1Tag.equals("明天")){
            int distance=1+index;
            Date calendarTimer2 = getCalendarTimer(null2,distance);
            SCheckOut = StringUtils.dateFotmat05(calendarTimer2.getTime());
        } else if(showText1Tag.equals("后天")){
            int distance=2+index;
            Date calendarTimer2 = getCalendarTimer(null2,distance);
            SCheckOut = StringUtils.dateFotmat05(calendarTimer2.getTime());
        }
    }

}
