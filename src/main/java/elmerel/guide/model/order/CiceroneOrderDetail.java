/*
 * Shows one guide order, identified by the openId and sn extras of the launching Intent. onCreate
 * binds the views, then starts a thread that enqueues getOrderDetail. Its Volley listeners store
 * the parsed bean in result and post a code to mHandler, which either calls setdata to fill the
 * views or shows a toast. The pay button passes result on to PayOnlineActivity. The cancel button
 * hands openId, sn and the same mHandler to CancelOrder, and a successful cancel starts a fresh
 * fetch so the status and buttons are redrawn.
 */
package elmerel.guide.model.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.homepage.PayOnlineActivity;
import elmerel.guide.model.OrderDetailTrcBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.StringUtil;
import elmerel.guide.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class CiceroneOrderDetail extends ActivityEx {
    /**
     * Codes posted by getOrderDetail: 1 when the reply parsed, 2 when Volley reported an error, 3
     * when the reply could not be turned into a bean. Codes 2 and 3 show the same toast.
     */
    public static final int MSG_GET_DATA_SUCCEED = 1;
    public static final int MSG_GET_DATA_FAIL = 2;
    public static final int MSG_GET_NO_DATA = 3;
    private LinearLayout btnRetun;
    private TextView title;
    private Activity act;
    private OrderDetailTrcBean result = null;
    private String openId;
    private String sn;
    private TextView tv_sn;//订单编号
    private TextView tv_price;//订单价格
    private LinearLayout ll_prompt;// 提示信息
    private TextView tv_prompt_text;// 提示信息的Text
    private LinearLayout ll_prompt_time;// 提示时间的线性布局
    private TextView tv_status;//订单状态
    private TextView tv_outtime;//订单过期时间
    private TextView btn_order_pay;//去支付
    private TextView btn_order_cancel;//取消订单
    private TextView OrderName;//线路名称
    private TextView PlayDate;//出发日期
    private TextView PlayCount;//游玩天数
    private TextView CiceroneName;//导游姓名
    private TextView CiceronePhone;//导游电话
    private TextView CiceroneWeiXin;//导游微信
    private TextView OrderDesc;//订单描述

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_cicerone);
        act = this;
        openId = getIntent().getStringExtra("openId");
        sn = getIntent().getStringExtra("sn");
        LogUtil.e("订单详情收到的ID" + openId + "订单编号" + sn);
        ExitApplication.getInstance().addActivity(this);
        initTitleBar();
        initView();
        // The thread only enqueues the request, so the views bound above are ready before any
        // reply can reach mHandler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                getOrderDetail();
            }
        }.start();
    }

    /**
     * The Handler is created during construction on the main thread and bound to its Looper, so
     * handleMessage, and setdata through it, run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_GET_DATA_FAIL:
                    Toast.makeText(act, "网络有问题", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_GET_NO_DATA:
                    Toast.makeText(act, "网络有问题", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_GET_DATA_SUCCEED:
                    setdata();
                    break;
                // After CancelOrder reports success, the detail is fetched again so setdata
                // redraws the new status. CancelOrder's failure and network codes reach the
                // default branch and are ignored here.
                case 1048584://取消订单成功
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            getOrderDetail();
                        }
                    }.start();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Read only by the parameter log in getParams.
     */
    private String Tag = getClass().getSimpleName();
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_order_pay:
                // PayOnlineActivity receives the bean last stored in result under "bean", and the
                // fixed value 108 under "orderFrom".
                Intent intent=new Intent(act,PayOnlineActivity.class);
                intent.putExtra("bean",result);
                intent.putExtra("orderFrom",108);
                startActivity(intent);
                break;
            case R.id.btn_order_cancel:
                // The cancel call uses the same openId and sn as the detail request. Its replies
                // come back into mHandler.
                new CancelOrder().cancelOrder(act,openId,sn,mHandler);
                break;

        }
    }

    /**
     * Fills the views from result after a successful fetch. The status text chooses the layout.
     * "等待付款" (awaiting payment) shows the prompt, the time row and both buttons. "等待审核" (awaiting
     * review) shows a fixed review prompt and hides the time row and both buttons. Any other
     * status hides the prompt and both buttons. INVISIBLE keeps each button's space in the layout,
     * while GONE removes the prompt rows entirely.
     */
    protected void setdata() {



        tv_sn.setText(result.getSn());
        tv_price.setText("￥"+result.getAmount());
        tv_outtime.setText(StringUtil.dateFotmat(result.getExpire())+")");
        tv_status.setText(result.getStatus());
        if (result.getStatus() != null) {
            if ("等待付款".equals(result.getStatus())) {
                ll_prompt.setVisibility(View.VISIBLE);
                ll_prompt_time.setVisibility(View.VISIBLE);
                btn_order_pay.setVisibility(View.VISIBLE);
                btn_order_cancel.setVisibility(View.VISIBLE);
            } else if ("等待审核".equals(result.getStatus())) {
                ll_prompt_time.setVisibility(View.GONE);
                ll_prompt.setVisibility(View.VISIBLE);
                tv_prompt_text.setText("尊敬的客户，您的订单正在审核中，审核通过后请及时支付完成预订。");
                btn_order_pay.setVisibility(View.INVISIBLE);
                btn_order_cancel.setVisibility(View.INVISIBLE);
            } else {
                ll_prompt.setVisibility(View.GONE);
                btn_order_pay.setVisibility(View.INVISIBLE);
                btn_order_cancel.setVisibility(View.INVISIBLE);
            }
        }else {
            // With a null status, both buttons are hidden and the prompt rows keep whatever
            // visibility they already had.
            btn_order_pay.setVisibility(View.INVISIBLE);
            btn_order_cancel.setVisibility(View.INVISIBLE);
        }
        // The guide section is filled only when guideOrder is present. Each nullable text field
        // falls back to "". Days are shown with a prefix and suffix: for example, 3 days becomes
        // "X3天".
        if (result.getGuideOrder()!=null) {
            OrderDetailTrcBean.GuideOrder go = result.getGuideOrder();
            long time = go.getPlayDate();
            PlayDate.setText(StringUtils.dateFotmat(time));
            OrderName.setText(go.getGuideName()==null?"":go.getGuideName());
            PlayCount.setText(go.getDays()==null?"":("X" + go.getDays() + "天"));
            CiceroneName.setText(go.getGuideName()==null?"":go.getGuideName());
            CiceronePhone.setText(go.getPhone()==null?"":go.getPhone());
            CiceroneWeiXin.setText(go.getWeixin()==null?"":go.getWeixin());
            OrderDesc.setText("");
        }
    }

    /**
     * Must run before setdata or any click, because both read these fields. Both buttons send
     * their clicks to this activity's onClick.
     */
    private void initView() {
        ll_prompt = (LinearLayout) findViewById(R.id.ll_prompt);
        tv_prompt_text = (TextView) findViewById(R.id.tv_prompt_text);
        ll_prompt_time = (LinearLayout) findViewById(R.id.ll_prompt_time);
        tv_sn = (TextView) findViewById(R.id.tv_sn);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_outtime = (TextView) findViewById(R.id.tv_outtime);
        btn_order_pay = (TextView) findViewById(R.id.btn_order_pay);
        btn_order_pay.setOnClickListener(this);
        btn_order_cancel = (TextView) findViewById(R.id.btn_order_cancel);
        btn_order_cancel.setOnClickListener(this);
        OrderName = (TextView) findViewById(R.id.OrderName);
        PlayDate = (TextView) findViewById(R.id.PlayDate);
        PlayCount = (TextView) findViewById(R.id.PlayCount);
        CiceroneName = (TextView) findViewById(R.id.CiceroneName);
        CiceronePhone = (TextView) findViewById(R.id.CiceronePhone);
        CiceroneWeiXin = (TextView) findViewById(R.id.CiceroneWeiXin);
        OrderDesc = (TextView) findViewById(R.id.OrderDesc);
    }

    /**
     * Posts openId and sn as form fields and returns at once. The reply is handled later by the
     * listeners below. A JsonParseException is caught and treated like a null parse, and Gson
     * returns null for an empty body, so either case posts MSG_GET_NO_DATA.
     */
    private void getOrderDetail() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://www.mall.example/wapAPI/order/order-details.jhtml",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        System.out.println("请求结果:" + s.toString());
                        Gson gson = new Gson();
                        try {
                            // result is overwritten on every reply, including the reload after a
                            // cancel, so a later pay click sends the newest bean.
                            result = gson.fromJson(s, OrderDetailTrcBean.class);
                        } catch (JsonParseException e) {
                            result = null;
                        }
                        if (result != null) {
                            Message message = new Message();
                            message.what = MSG_GET_DATA_SUCCEED;
                            mHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = MSG_GET_NO_DATA;
                            mHandler.sendMessage(message);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Message message = new Message();
                        message.what = MSG_GET_DATA_FAIL;
                        mHandler.sendMessage(message);
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("openId", openId);
                map.put("sn", sn);
                // Logs the outgoing parameters under the tag "Test", together with this class's
                // simple name.
                Log.e("Test", "Tag=" + Tag + ",parmas=" + map.toString());
                return map;
            }
        };
        // Same policy as the cancel request: a 5000 ms timeout, then one retry with a 10000 ms
        // timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        RequestManager.getRequestQueue().add(stringRequest);
    }

    /**
     * The return button simply finishes this screen. The title is fixed to "订单详情" (order details).
     */
    private void initTitleBar() {
        this.btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
        btnRetun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CiceroneOrderDetail.this.finish();
            }
        });
        this.title = (TextView) findViewById(R.id.title);
        this.title.setText("订单详情");
    }
}
