/*
 * Shows one local-specialty order's details and runs the actions that fit its status. onCreate
 * reads the integer "id" extra, binds the views and starts a background fetch through
 * VolleyUtils.getOrderDetail. onResume and pull-to-refresh start the same fetch again. A
 * successful fetch stores the reply in the response field and posts MSG_GET_DATA_SUCCEED to
 * mHandler, whose setdata fills the views and picks buttons by the order status text. Button
 * clicks branch on the button's current label: confirm receipt posts to the confirm endpoint and
 * refetches on success, cancel hands openId and sn to CancelOrder with the same handler, and other
 * pay labels send a signed payment request whose reply opens a payment web view.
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

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.bean.TeChanOrderDetailResponse;
import elmerel.guide.model.ConfirmGoodsBean;
import elmerel.guide.model.OrderDetailTrcBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.photo.CommentActivity;
import elmerel.guide.techan.RefundsActivity;
import elmerel.guide.util.Bimp;
import elmerel.guide.util.Constants;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.RequestTool;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.StringUtil;
import elmerel.guide.util.Utils;
import elmerel.guide.util.VolleyUtils;
import elmerel.guide.view.ListViewForScrollView;
import elmerel.guide.view.RefreshableView;
import elmerel.guide.webview.PayWebViewActivity;

import java.util.HashMap;
import java.util.Map;

//订单详情2
public class OrderSpecialLocalProduct_2 extends ActivityEx implements View.OnClickListener, RefreshableView.RefreshListener {
    /**
     * Holds the last parsed confirm-receipt reply; only its type field is read, to choose between
     * the success and failure messages.
     */
    private ConfirmGoodsBean confirmGoodsBean;

    /**
     * Message codes switched on by mHandler: 1 to 3 come from the detail fetch, 4 and 5 from
     * gotoconfirm, and 6 closes the pull-to-refresh indicator.
     */
    static final int MSG_GET_DATA_SUCCEED = 1;
    public static final int MSG_GET_DATA_FAIL = 2;//网络出现问题
    public static final int MSG_GET_NO_DATA = 3;//服务器没有数据
    public static final int MSG_GET_confirm_DATA = 5;//确认收货失败
    public static final int MSG_GET_confirm_SUCCEED = 4;//确认收货成功
    public static final int Refresh = 6;

    private OrderDetailTrcBean result = null;

    private TextView title;
    private LinearLayout btnRetun;

    private TextView tv_sn, tv_price, tv_status, tv_outtime;
    private Activity act;
    /**
     * Order number copied from the fetched order in setdata and sent by gotoconfirm and cancel; it
     * stays null until the first successful fetch.
     */
    private String sn;
    private TextView btn_order_pay, btn_order_cancel;

    private ListViewForScrollView listGoods;

    private TextView tv_name, tv_phone, tv_address, tv_expressage, tv_ordersent, tv_sendgoods;
    private LinearLayout ll_prompt;
    private LinearLayout sentgoods;//快递信息
    private TextView tv_prompt_text;

    private StringBuilder goodsName = null, specifications = null, num = null;//订单商品名称

    private RefreshableView mRefreshableView;//下拉刷新
    /**
     * Read from shared preferences key "username" (default "") in setdata, so it is null until the
     * first fetch succeeds.
     */
    private String openId;
    /**
     * Built with the no-argument Handler constructor while the activity is created, so
     * handleMessage runs on the main thread, where touching views is allowed; background callbacks
     * reach the UI only through here.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_DATA_SUCCEED:
                    setdata();
                    break;
                case MSG_GET_DATA_FAIL:
                    Toast.makeText(act, "网络有问题", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_GET_NO_DATA:
                    Toast.makeText(act, "网络有问题", Toast.LENGTH_SHORT).show();
                    break;
                // This inline code only starts a refetch on a new thread, the same as a confirm
                // success.
                case 1048584:
                    new Thread() {

                        public void run() {

                            getOrderDetail();
                        }

                    }.start();
                    break;
                // Refetch after a confirmed receipt so setdata redraws the status and buttons for
                // the new state.
                case MSG_GET_confirm_SUCCEED:
                    new Thread() {

                        public void run() {

                            getOrderDetail();//重新请求该订单信息
                        }

                    }.start();
                    break;
                case MSG_GET_confirm_DATA://点击确认收货

                    Toast.makeText(act, "网络有问题", Toast.LENGTH_SHORT).show();
                    break;

                // Posted 2000 ms after a pull starts, so the indicator closes on that timer
                // whether or not the fetch has returned.
                case Refresh:
                    mRefreshableView.finishRefresh();
                    break;
                case 1048585:
                    // The sender must put a String in msg.obj, or this cast throws
                    // ClassCastException.
                    String reason = (String) msg.obj;
                    Toast.makeText(act, reason, Toast.LENGTH_SHORT).show();
                    break;
                case 1048592:
                    Toast.makeText(act, "网络有问题", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Latest successful order detail, written from the fetch callback and read by setdata and
     * PayOrder; null until the first success.
     */
    TeChanOrderDetailResponse response;
    /**
     * Order id from the "id" extra, defaulting to 0 when absent; it is sent to the server as its
     * decimal string.
     */
    int id = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_special_local_product);
        act = this;
        id = getIntent().getIntExtra("id", 0);
        ExitApplication.getInstance().addActivity(this);
        initTitleBar();
        initView();
        mRefreshableView = (RefreshableView) findViewById(R.id.refresh);
        mRefreshableView.setRefreshListener(this);
        // onResume follows onCreate in the lifecycle and also fetches, so opening the screen sends
        // two detail requests.
        getdata();
    }

    /**
     * Starts a plain thread only to issue the request; results come back through mHandler, never
     * returned here.
     */
    private void getdata() {
        new Thread() {

            public void run() {

                getOrderDetail();
            }

        }.start();
    }

    /**
     * 下拉刷新 监听 回调
     */
    @Override
    public void onRefresh(RefreshableView view) {
        getdata();
        // The refetch and the delayed Refresh message are independent; the message does not wait
        // for the reply.
        mHandler.sendEmptyMessageDelayed(Refresh, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Thread() {

            public void run() {

                getOrderDetail();

            }

        }.start();

    }

    /**
     * Needs response with non-null order info, and runs only from MSG_GET_DATA_SUCCEED on the main
     * thread. For "未支付" only the pay button shows. For "已发货" the shipping block shows, the pay
     * label becomes "确认收货" and both buttons end up not displayed. For "已消费" both labels are set
     * and both buttons are then GONE. Any other status leaves both buttons INVISIBLE.
     */
    protected void setdata() {
        TeChanOrderDetailResponse.DatasBean.OrderInfoBean orderInfo = response.getDatas().getOrderInfo();
        tv_sn.setText(orderInfo.getSn());//订单编号
        sn = orderInfo.getSn();
        // openId is loaded here rather than in onCreate, so it is only set once an order has been
        // shown.
        openId = (String) SharedPreferencesUtils.getParam(act, "username", "");
        tv_price.setText("￥" + orderInfo.getTotalAmount());
        tv_outtime.setText(StringUtil.dateFotmat(orderInfo.getAutoCancelTime()) + ")");
        tv_outtime.setVisibility(View.GONE);
        String orderStatus = orderInfo.getOrderStatus();
        tv_status.setText(orderStatus);
        // Hides the shipping block for every status except shipped; the branches below may set it
        // again.
        if (!orderStatus.equals("已发货")) {
            sentgoods.setVisibility(View.GONE);
        }
        if (orderStatus.equals("未支付")) {
            btn_order_pay.setVisibility(View.VISIBLE);
            btn_order_cancel.setVisibility(View.GONE);
            sentgoods.setVisibility(View.GONE);
            ll_prompt.setVisibility(View.GONE);
        } else if (orderStatus.equals("已发货")) {//快递信息
            ll_prompt.setVisibility(View.GONE);
            btn_order_pay.setVisibility(View.VISIBLE);
            btn_order_cancel.setVisibility(View.INVISIBLE);
            sentgoods.setVisibility(View.VISIBLE);
            tv_sendgoods.setVisibility(View.GONE);
            btn_order_pay.setText("确认收货");
            btn_order_pay.setVisibility(View.GONE);
        } else if (orderStatus.equals("已消费")) {
            ll_prompt.setVisibility(View.GONE);
            btn_order_pay.setVisibility(View.VISIBLE);
            btn_order_cancel.setVisibility(View.VISIBLE);
            // The tabs only pad the label; onClick trims before comparing with "评价", so the
            // padding does not break the match.
            btn_order_pay.setText("\t\t评价\t\t");
            btn_order_cancel.setText("申请退货");
            btn_order_pay.setVisibility(View.GONE);
            btn_order_cancel.setVisibility(View.GONE);
            sentgoods.setVisibility(View.GONE);
        } else {
            ll_prompt.setVisibility(View.GONE);
            // INVISIBLE, unlike GONE, keeps the buttons' layout space.
            btn_order_pay.setVisibility(View.INVISIBLE);
            btn_order_cancel.setVisibility(View.INVISIBLE);
        }
        tv_name.setText("收货人：" + orderInfo.getContactName());
        tv_phone.setText("联系人手机：" + orderInfo.getContactMobile());

        tv_address.setVisibility(View.GONE);
        tv_expressage.setVisibility(View.GONE);
    }

    private void initView() {
        ll_prompt = (LinearLayout) findViewById(R.id.ll_prompt);
        tv_prompt_text = (TextView) findViewById(R.id.tv_prompt_text);

        tv_sendgoods = (TextView) findViewById(R.id.tv_sendgoods);
        tv_sn = (TextView) findViewById(R.id.tv_sn);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_outtime = (TextView) findViewById(R.id.tv_outtime);

        btn_order_pay = (TextView) findViewById(R.id.btn_order_pay);
        btn_order_pay.setOnClickListener(this);
        btn_order_cancel = (TextView) findViewById(R.id.btn_order_cancel);
        btn_order_cancel.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_ordersent = (TextView) findViewById(R.id.tv_ordersent);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_expressage = (TextView) findViewById(R.id.tv_expressage);
        sentgoods = (LinearLayout) findViewById(R.id.sentgoods);
        listGoods = (ListViewForScrollView) findViewById(R.id.listGoods);

    }

    /**
     * 获取特产订单详情
     */
    private void getOrderDetail() {
        // The callback only stores data and posts a message, leaving all view work to mHandler; on
        // failure the error text is dropped and a generic toast appears.
        VolleyUtils.getOrderDetail(this, String.valueOf(id), new VolleyUtils.Callback<TeChanOrderDetailResponse>() {
            @Override
            public void onSuccess(TeChanOrderDetailResponse response) {
                // The qualified name is needed because the callback parameter has the same name as
                // the field.
                OrderSpecialLocalProduct_2.this.response = response;
                Message msg = new Message();
                msg.what = MSG_GET_DATA_SUCCEED;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFail(String error) {
                Message msg = new Message();
                msg.what = MSG_GET_DATA_FAIL;
                mHandler.sendMessage(msg);
            }
        });
    }

    private void initTitleBar() {
        btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
        btnRetun.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        title = (TextView) findViewById(R.id.title);
        // The back control only finishes this activity and does not notify any caller.
        title.setText("订单详情");
    }

    /**
     * Both buttons serve several actions, so each click decides what to do from the text the
     * button currently shows, not from the order status.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_order_cancel://取消订单

                String cancelOrder = btn_order_cancel.getText().toString().trim();//取消订单
                // An exact match on the trimmed label; a label matching neither string does
                // nothing.
                if (cancelOrder.equals("取消订单")) {
                    CancelOrder cancelOrder2 = new CancelOrder();
                    cancelOrder2.cancelOrder(act, openId, sn, mHandler);

                } else if (cancelOrder.equals("申请退货")) {//跳转至退货页面
                    Intent intent = new Intent(act, RefundsActivity.class);
                    intent.putExtra("bean", result);
                    startActivity(intent);
                }
                break;
            case R.id.btn_order_pay:
                // Compared without trim; setdata writes "确认收货" with no padding, so the exact match
                // holds.
                String confirmGoods = btn_order_pay.getText().toString();
                // 确认收货

                if (confirmGoods.equals("确认收货")) {

                    gotoconfirm();

                    return;
                }
                // Trim strips the tab padding, so "\t\t评价\t\t" matches "评价" here.
                if (btn_order_pay.getText().toString().trim().equals("评价")) {//跳转至评价页面
                    Bimp.HBture = true;
                    Bimp.tempSelectBitmapHB.clear();
                    Intent i = new Intent(act, CommentActivity.class);
                    i.putExtra("id", result.getCommercialTenantId());
                    i.putExtra("name", result.getOrder().get(0).getName());
                    startActivity(i);

                    break;

                }
                // Any label other than confirm receipt or comment falls through to payment,
                // including whatever label the layout starts with.
                PayOrder();
                break;


            default:
                break;
        }

    }

    /**
     * 确认收货
     */
    private void gotoconfirm() {
        // openId and sn are sent twice, once built into the URL and once as POST form fields from
        // getParams.
        String url = Constants.orderConfirm(openId, sn);
        System.out.println("请求结果url====:" + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("请求结果:" + response.toString());
                        Gson gson = new Gson();
                        // A reply whose type is anything but "success" posts the confirm-failure
                        // message; a transport error posts MSG_GET_DATA_FAIL, so both show the
                        // generic network toast.
                        confirmGoodsBean = gson.fromJson(response,
                                ConfirmGoodsBean.class);
                        String type = confirmGoodsBean.getType();
                        if (type.equals("success")) {
                            Message msg = new Message();
                            msg.what = MSG_GET_confirm_SUCCEED;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_GET_confirm_DATA;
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
            //Post请求的参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                map.put("openId", openId);
                map.put("sn", sn);
                return map;
            }
        };

        // 5000 ms timeout, one retry and backoff multiplier 1.0, so the retry also waits 5000 ms:
        // at most two attempts, about 10 s in all.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));

        RequestManager.getRequestQueue().add(stringRequest);
    }


    /**
     * 去支付
     */
    private void PayOrder() {
        // Runs on the shared Utils.pool. It reads the response field, so the order must have been
        // fetched before payment is tapped.
        Utils.pool.execute(new Runnable() {//异步加载
            @Override
            public void run() {
                TeChanOrderDetailResponse.DatasBean.OrderInfoBean orderInfo = response.getDatas().getOrderInfo();
                String url = "https://www.shop.example/wapAPI/" + Constants.PayOrderUrl;
                LogUtil.e("url=" + url);
                HashMap<String, String> params = new HashMap<String, String>();
                // The amount is turned into text by string concatenation, so a total of 12.5 is
                // sent as "12.5".
                params.put("amount", "" + orderInfo.getTotalAmount());
                params.put("sn", orderInfo.getSn());
                params.put("paymentPluginId", "alipayDirectPlugin");
                params.put("type", "payment");
                String username = (String) SharedPreferencesUtils.getParam(act.getBaseContext(), "username", "");
                // The sign value is derived from the stored username only; the same username is
                // also sent in plain text below.
                params.put("sign", Utils.getSign(username));
                params.put("appkeys", "YOUR_APP_KEY");
                params.put("account", Constants.account);
                params.put("username", username);
                // Only the parameter names are logged, not their values.
                LogUtil.e("params=" + params.keySet());
                RequestTool.getInstance().Request2NetForPost(url, params,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                LogUtil.e("s=" + s);
                                // The raw response body is handed to the payment web view; on
                                // error the failure is only logged and the user sees nothing.
                                PayWebViewActivity.OpenActivity(act, s);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                LogUtil.e("volleyError=" + volleyError);
                            }
                        });
            }
        });

    }
}
