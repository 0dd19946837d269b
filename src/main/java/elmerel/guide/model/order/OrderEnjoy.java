/*
 * Shows the details of one order, looked up by the openId and sn intent extras. A Volley
 * StringRequest posts those two fields, Gson parses the reply into OrderDetailTrcBean, and the
 * result is kept in the field result. mHandler then fills the views on the main thread through
 * setdata. Pay opens PayOnlineActivity with result attached. Cancel hands openId, sn and mHandler
 * to CancelOrder. Pull-to-refresh repeats the request. Going back also calls Utils.Go2MyActivity.
 */
package elmerel.guide.model.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import elmerel.guide.util.Utils;
import elmerel.guide.view.RefreshableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderEnjoy extends ActivityEx implements View.OnClickListener, RefreshableView.RefreshListener {
    private String openId, sn;
    /**
     * Set by the response listener and read by setdata and the pay click. It stays null until a
     * reply parses. After a parse exception it keeps its previous value.
     */
    private OrderDetailTrcBean result = null;
    private LinearLayout btnRetun;
    private TextView title, tv_CreateDate, tv_OrderSn, tv_specifications, tv_outtime, tv_sn, tv_status, tv_price, tv_prompt_text, tv_name, tv_num, tv_time, tv_phone;
    private LinearLayout ll_prompt, ll_prompt_time;
    private Activity act;
    // 数据成功
    public static final int MSG_GET_DATA_SUCCEED = 1;
    // 数据获取失败
    public static final int MSG_GET_DATA_FAIL = 2;
    // 数据为空
    public static final int MSG_GET_NO_DATA = 3;
    // 刷新
    public static final int Refresh = 5;
    private RefreshableView mRefreshableView;
    private TextView btn_order_pay, btn_order_cancel;
    /**
     * Unlike the food detail screen, a failure here only shows a toast and leaves the screen open.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_DATA_SUCCEED:// 获取数据成功
                    // setdata reads the shared result field, not msg.obj, so the listener must
                    // assign result before sending this message.
                    setdata();
                    break;
                case MSG_GET_DATA_FAIL:// 获取数据失败
                    Toast.makeText(act, "网络有问题", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_GET_NO_DATA:// 获取数据为空
                    Toast.makeText(act, "网络有问题", Toast.LENGTH_SHORT).show();
                    break;
                case 1048585:// 显示消息
                    String meg = (String) msg.obj;
                    Toast.makeText(act, meg, Toast.LENGTH_SHORT).show();
                    break;
                case Refresh:
                    mRefreshableView.finishRefresh();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle _bundle) {
        super.onCreate(_bundle);
        setContentView(R.layout.order_enjoy);
        act = this;
        openId = getIntent().getStringExtra("openId");
        sn = getIntent().getStringExtra("sn");
        LogUtil.e("Tag=" + getClass().getSimpleName() + "，" + openId + "订单编号" + sn);
        ExitApplication.getInstance().addActivity(this);
        initTitleBar();
        mRefreshableView = (RefreshableView) findViewById(R.id.refresh);
        mRefreshableView.setRefreshListener(this);
        initView();
        getdata();
    }

    /**
     * A new thread per call; it only builds the request and adds it to the queue.
     */
    private void getdata() {
        new Thread() {
            @Override
            public void run() {
                getOrderDetail();
            }
        }.start();
    }

    @Override
    public void onRefresh(RefreshableView refreshableView) {
        getdata();
        // The spinner is stopped on a fixed 2000 ms timer, independent of when the reply arrives.
        mHandler.sendEmptyMessageDelayed(Refresh, 2000);
    }

    /**
     * Needs result to be non-null; the handler only calls this after the listener checked that.
     */
    protected void setdata() {
        tv_sn.setText(result.getSn());
        tv_price.setText("￥" + result.getAmount());
        // A closing parenthesis is appended after the formatted expiry time.
        tv_outtime.setText(StringUtil.dateFotmat(result.getExpire()) + ")");
        tv_status.setText(result.getStatus());

        // With a null status, both buttons are hidden and the prompt rows keep their previous
        // visibility.
        if (result.getStatus() != null) {
            // "等待付款" shows the prompt, the time row and both buttons. "等待审核" shows the prompt with
            // a fixed review message but hides the time row and the buttons.
            if (result.getStatus().equals("等待付款")) {
                ll_prompt.setVisibility(View.VISIBLE);
                ll_prompt_time.setVisibility(View.VISIBLE);
                btn_order_pay.setVisibility(View.VISIBLE);
                btn_order_cancel.setVisibility(View.VISIBLE);

            } else if (result.getStatus().equals("等待审核")) {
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
        } else {
            btn_order_pay.setVisibility(View.INVISIBLE);
            btn_order_cancel.setVisibility(View.INVISIBLE);
        }

        // Phone, play date, order number and creation date are filled only when the order list is
        // non-null.
        if (result.getOrder() != null) {
            tv_phone.setText(result.getTelephone());

            tv_time.setText(result.getPlayDate());
            ArrayList<OrderDetailTrcBean.order> order = result.getOrder();
            // A null sn is shown as an empty string rather than the text "null".
            tv_OrderSn.setText(result.getSn() != null ? result.getSn() : "");
            tv_CreateDate.setText(StringUtils.dateFotmat07(result.getCreateDate()));
            // Only the first line item is shown. Price 120.0 with quantity 2 appears as
            // "¥120.0x2", and only its first specification is used.
            if (order != null && order.size() != 0) {
                tv_name.setText(result.getOrder().get(0).getName());
                tv_num.setText("¥" + result.getOrder().get(0).getPrice() + "x" + result.getOrder().get(0).getQuantity());
                String[] specifications = order.get(0).getSpecifications();
                if (specifications != null && specifications.length > 0) {
                    tv_specifications.setText(specifications[0]);
                }
            }
        }

    }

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
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_specifications = (TextView) findViewById(R.id.tv_specifications);
        tv_OrderSn = (TextView) findViewById(R.id.tv_OrderSn);
        tv_CreateDate = (TextView) findViewById(R.id.tv_CreateDate);
    }

    private void getOrderDetail() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.guide.example/wapAPI/order/order-details.jhtml",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtil.e("Tag=" + getClass().getSimpleName() + ",reponse=" + s);
                        Gson gson = new Gson();
                        // A malformed body goes to MSG_GET_DATA_FAIL. An empty body makes Gson
                        // return null, which is reported as MSG_GET_NO_DATA.
                        try {
                            result = gson.fromJson(s, OrderDetailTrcBean.class);
                        } catch (JsonParseException e) {
                            mHandler.sendEmptyMessage(MSG_GET_DATA_FAIL);
                            return;
                        }
                        if (result != null) {
                            Message msg = new Message();
                            msg.what = MSG_GET_DATA_SUCCEED;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_GET_NO_DATA;
                            mHandler.sendMessage(msg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Message msg = new Message();
                msg.what = MSG_GET_DATA_FAIL;
                mHandler.sendMessage(msg);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("openId", openId);
                map.put("sn", sn);
                return map;
            }
        };
        //设置请求超时时间
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        RequestManager.getRequestQueue().add(stringRequest);
    }

    /**
     * 填充标题
     */
    private void initTitleBar() {
        btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
        btnRetun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        title = (TextView) this.findViewById(R.id.title);
        title.setText("订单详情");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_order_pay:
                // result travels to PayOnlineActivity as the "bean" extra, together with the fixed
                // orderFrom code 106.
                Intent intent = new Intent(act, PayOnlineActivity.class);
                intent.putExtra("bean", result);
                intent.putExtra("orderFrom", 106);
                startActivity(intent);
                break;
            case R.id.btn_order_cancel:

                LogUtil.e("btn_order_cancel----sn=" + sn);
                // CancelOrder gets mHandler so it can post messages back to this screen.
                new CancelOrder().cancelOrder(act, openId, sn, mHandler);
                break;

            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // The default handling closes this screen first, then Utils.Go2MyActivity is called with
        // this activity.
        super.onBackPressed();
        Utils.Go2MyActivity(act);
    }
}
