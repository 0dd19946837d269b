/*
 * Shows the detail of one lodging order, fetched by the integer id passed in the launching Intent.
 * onCreate binds the views and calls getdata, which runs getOrderDetail on a new thread. The
 * request callbacks only post messages to mHandler, which stores the reply in the response field
 * and calls setdata on the main thread to fill the texts and pick which prompt and buttons show.
 * Pull-to-refresh repeats the fetch and closes the indicator two seconds later, whether or not the
 * fetch has finished. The pay button reads the stored response, and PayOrder posts the payment
 * form on a pool thread and opens the returned text in PayWebViewActivity.
 */
package elmerel.guide.model.order;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.bean.TeChanOrderDetailResponse;
import elmerel.guide.util.Constants;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.RequestTool;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.util.VolleyUtils;
import elmerel.guide.view.RefreshableView;
import elmerel.guide.webview.PayWebViewActivity;

import java.util.HashMap;

/**
 * 套餐——住宿详情
 */
public class OrderLodging extends ActivityEx implements View.OnClickListener,RefreshableView.RefreshListener{


    private LinearLayout btnRetun;  //返回键
    private TextView title;           //标题

    private LinearLayout ll_prompt;

    private TextView tv_prompt_text;  //订单状态提示

    private LinearLayout ll_prompt_time;  //起始时间行

    private TextView  tv_sn; //订单号
    private TextView tv_price;  //订单总价
    private TextView tv_status; //订单状态

    private TextView tv_outtime; //订单过期时间

    private TextView btn_order_pay; //去支付
    private TextView btn_order_cancel; //取消订单



    private TextView  tv_name;  //订单商品名字
    private TextView  tv_roomtype;  //房型
    private TextView  tv_inroom;  //入住日期
    private TextView  tv_outroom;  //离店日期
    private TextView  tv_phone;  //联系电话
    private TextView  tv_people;  //联系人

    private TextView  tv_orderSn;  //订单编号
    private TextView  tv_createDate;  //创建时间
    private TextView     tv_modifyDate;//更新时间

    /**
     * Order id read once in onCreate and sent to the server as its decimal string in every fetch.
     */
    private int  id;

    private RefreshableView mRefreshableView;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_lodging);
        // act must be set before any fetch starts, because the handler, the request and the
        // payment callback all use it as their Context.
        act=this;
        // Defaults to 0 when the Intent has no "id" extra, and that 0 is still sent to the server.
        id=getIntent().getIntExtra("id",0);
        LogUtil.e("id="+id);
        ExitApplication.getInstance().addActivity(this);
        initTitleBar();
        initView();


        mRefreshableView = (RefreshableView) findViewById(R.id.refresh);
        // The listener is set before the first fetch, so a pull while loading starts a second,
        // overlapping fetch.
        mRefreshableView.setRefreshListener(this);
        getdata();



    }

    /**
     * Each call starts a new thread, so overlapping refreshes can deliver replies in any order,
     * and whichever reply mHandler handles last is what setdata shows.
     */
    private void getdata() {

                // 获取订单信息的线程
                new Thread() {
                    public void run() {
                        getOrderDetail();
                    }
                }.start();



    }



    @Override
    public void onRefresh(RefreshableView view) {
        // The Refresh message is scheduled independently of the fetch, so a reply slower than 2000
        // ms updates the screen after the indicator has already closed.
        getdata();
        mHandler.sendEmptyMessageDelayed(Refresh,2000);
    }





    /**
     * 设置数据
     */
    protected void setdata() {
        // sn,price,status,time  4个
        TeChanOrderDetailResponse.DatasBean.OrderInfoBean orderInfo = response.getDatas().getOrderInfo();
        // With no order info, no view is touched and the previous values stay on screen.
        if (orderInfo == null) {
            return;
        }


        tv_sn.setText(orderInfo.getSn());//订单编号
        // The amount is concatenated after the yuan sign with no number formatting.
        tv_price.setText("￥"+orderInfo.getTotalAmount());//订单总金额
        // This screen has no expiry value, so the expiry text is always blank.
        tv_outtime.setText("");// 订单失效时间

        tv_status.setText(orderInfo.getOrderStatus());// 订单状态

        // The status string picks the layout: "未支付" shows the prompt, its time row and only the
        // pay button; "等待审核" shows the fixed review notice without the time row and hides both
        // buttons; any other status hides the prompt.
        if (orderInfo.getOrderStatus()!=null) {
            if (orderInfo.getOrderStatus().equals("未支付")) {

                ll_prompt.setVisibility(View.VISIBLE);
                ll_prompt_time.setVisibility(View.VISIBLE);

                btn_order_pay.setVisibility(View.VISIBLE);
                // Cancel is GONE, taking no space, even for unpaid orders; onClick has no cancel
                // case in any event.
                btn_order_cancel.setVisibility(View.GONE);

            }else if (orderInfo.getOrderStatus().equals("等待审核")){
                ll_prompt_time.setVisibility(View.GONE);
                ll_prompt.setVisibility(View.VISIBLE);
                tv_prompt_text.setText("尊敬的客户，您的订单正在审核中，审核通过后请及时支付完成预订。");
                // INVISIBLE hides the buttons but keeps their space in the layout.
                btn_order_pay.setVisibility(View.INVISIBLE);
                btn_order_cancel.setVisibility(View.INVISIBLE);

            }else {
                // ll_prompt_time is left at whatever visibility an earlier setdata call gave it.
                ll_prompt.setVisibility(View.GONE);
                btn_order_pay.setVisibility(View.INVISIBLE);
                btn_order_cancel.setVisibility(View.INVISIBLE);
            }
        }
        else {
            // With no status, the prompt rows keep their previous visibility and only the buttons
            // are hidden.
            btn_order_pay.setVisibility(View.INVISIBLE);
            btn_order_cancel.setVisibility(View.INVISIBLE);
        }

        // orderInfo is already known to be non-null here because of the early return, so this
        // block always runs.
        if (orderInfo!=null) {
            tv_name.setText(orderInfo.getProductName());// 商品的名字

            // The room type field shows the product name again; no separate room type value is
            // read.
            tv_roomtype.setText(orderInfo.getProductName());// 房型
            tv_phone.setText(orderInfo.getContactMobile());// 入住联系人手机号
            tv_inroom.setText(orderInfo.getDate());// 入住日期
            tv_outroom.setText(orderInfo.getEdate());//离店日期
            tv_people.setText(orderInfo.getContactName());// 入住联系人

        }
        tv_orderSn.setText(orderInfo.getSn());// 订单编号

        tv_createDate.setText(orderInfo.getCreateDate());// 创建时间
        // The update time row is hidden rather than filled.
        tv_modifyDate.setVisibility(View.GONE);// 更新时间

    }


    private void initView() {

        ll_prompt = (LinearLayout) findViewById(R.id.ll_prompt);
        tv_prompt_text = (TextView) findViewById(R.id.tv_prompt_text);
        ll_prompt_time = (LinearLayout) findViewById(R.id.ll_prompt_time );
        tv_sn = (TextView) findViewById(R.id.tv_sn);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_outtime = (TextView) findViewById(R.id.tv_outtime);
        btn_order_pay = (TextView) findViewById(R.id.btn_order_pay);
        // The activity handles clicks for both buttons, but onClick acts only on the pay button.
        btn_order_pay.setOnClickListener(this);
        btn_order_cancel = (TextView) findViewById(R.id.btn_order_cancel);
        btn_order_cancel.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_roomtype = (TextView) findViewById(R.id.tv_roomtype);
        tv_inroom = (TextView) findViewById(R.id.tv_inroom);
        tv_outroom = (TextView) findViewById(R.id.tv_outroom);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_people = (TextView) findViewById(R.id.tv_people);
        tv_orderSn = (TextView) findViewById(R.id.tv_orderSn);
        tv_createDate = (TextView) findViewById(R.id.tv_createDate);
        tv_modifyDate = (TextView) findViewById(R.id.tv_modifyDate);

    }





    /**
     * Message codes for mHandler; Refresh only closes the pull indicator.
     */
    public static final int Refresh = 5;

    public static final int MSG_GET_DATA_SUCCEED = 1;
    public static final int MSG_GET_DATA_FAIL = 2;
    public static final int MSG_GET_NO_DATA = 3;

    private Activity act;
    /**
     * Created during construction on the main thread, so messages sent from the fetch thread and
     * from network callbacks are handled on the UI thread, where views may be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_DATA_SUCCEED:
                    // The reply is stored before setdata reads it, and the pay button later reads
                    // this same field.
                    response = (TeChanOrderDetailResponse) msg.obj;
                    setdata();
                    break;
                case MSG_GET_DATA_FAIL:
                    // A failed request and an empty result both show the same network error toast.
                    Toast.makeText(act, "网络有问题", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_GET_NO_DATA:
                    Toast.makeText(act, "网络有问题", Toast.LENGTH_SHORT).show();
                    break;

                case Refresh:
                    mRefreshableView.finishRefresh();
                    break;
            }
        }
    };




    /**
     * Latest order reply; it stays null until the first successful fetch.
     */
    private TeChanOrderDetailResponse response;




    // 获取订单详情  从服务器
    private void getOrderDetail() {

        // For example, id 42 is sent as "42". Both callbacks only post to mHandler, so no view
        // work happens off the main thread.
        VolleyUtils.getOrderDetail(act, id+"", new VolleyUtils.Callback<TeChanOrderDetailResponse>() {
            @Override
            public void onSuccess(TeChanOrderDetailResponse response) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DATA_SUCCEED, response));


            }

            @Override
            public void onFail(String error) {
                mHandler.sendEmptyMessage(MSG_GET_DATA_FAIL);

            }
        });



    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        btnRetun=(LinearLayout)findViewById(R.id.btnReturn);
        btnRetun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title=(TextView)findViewById(R.id.title);
        title.setText("订单详情");
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId()){
            case R.id.btn_order_pay:
                try {
                    // Any exception while reading the amount and serial number, including a null
                    // response before the first fetch completes, is only printed, and no payment
                    // request starts.
                    PayOrder(response.getDatas().getOrderInfo().getTotalAmount(),response.getDatas().getOrderInfo().getSn());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;


        }
    }




    private String  Tag=getClass().getSimpleName();
    // 支付接口
    private void PayOrder(final double TotalAmount,final String sn) {
        // The payment form is built and sent on the shared Utils.pool executor, off the main
        // thread, because it reads preferences and signs the user name.
        Utils.pool.execute(new Runnable() {
            @Override
            public void run() {
                String url = "https://pay.example/wapAPI/" + Constants.PayOrderUrl;
                LogUtil.e("url=" + url);
                HashMap<String, String> map = new HashMap<>();
                // The amount is sent as Java's text for a double, so 268.0 goes as "268.0".
                map.put("amount",TotalAmount+"");
                map.put("sn",  sn);
                map.put("paymentPluginId",  "alipayDirectPlugin");
                map.put("type",  "payment");
                // User name saved in preferences, or an empty string if none is saved; the same
                // value is both signed and sent as plain text under "username".
                String param = (String) SharedPreferencesUtils.getParam(getBaseContext(), "username", "");
                map.put("sign", Utils.getSign(param));
                map.put("appkeys", "YOUR_APP_KEY");
                map.put("account",  Constants.account);
                map.put("username",  param);

                // 只记录参数名，不记录签名和密钥
                LogUtil.e("params=" + map.keySet());


                // On success, the raw response text is passed to PayWebViewActivity.OpenActivity.
                // On error, only a log line is written, so the user sees no message.
                RequestTool.getInstance().Request2NetForPost(url, map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtil.e("s=" + s);
                        PayWebViewActivity.OpenActivity(act, s);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtil.e("volleyError=" + volleyError);
                    }
                });
            }
        });

    }





}
