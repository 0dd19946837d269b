/*
 * Shows a ticket order's details and lets the user pay for it or cancel it. onCreate reads the
 * "id" extra as a String into openId, and that value is passed as the order id to
 * VolleyUtils.getOrderDetail on a background thread, at start and on each pull-to-refresh. A reply
 * with datas is stored in result and posts MSG_GET_DATA_SUCCEED to mHandler, whose setdata fills
 * the views on the main thread; missing datas or a failed request ends in a network toast. Pay
 * takes the order number and total amount from result and sends a signed payment request whose
 * reply opens a payment web view. Cancel hands openId, the sn field and the handler to
 * CancelOrder.
 */
package elmerel.guide.model.order;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
 * 门票订单
 */
public class OrderTicket extends ActivityEx implements View.OnClickListener, RefreshableView.RefreshListener {
    /**
     * Codes for this screen's handler only; here Refresh is 5.
     */
    public static final int MSG_GET_DATA_SUCCEED = 1;
    public static final int MSG_GET_DATA_FAIL = 2;//网络出现问题
    public static final int MSG_GET_NO_DATA = 3;//服务器没有数据
    public static final int Refresh = 5;

    /**
     * The datas part of the latest successful fetch, written in the callback and read by setdata
     * and the pay click; null until the first success.
     */
    private TeChanOrderDetailResponse.DatasBean result = null;

    private TextView title;
    private LinearLayout btnRetun;
    private TextView tv_sn, tv_price, tv_status, tv_outtime;
    private Activity act;
    private String sn;
    private TextView btn_order_pay, btn_order_cancel;
    private TextView tv_name, tv_playtime, tv_num, tv_phone, tv_people;

    private LinearLayout ll_prompt;
    private TextView TicketType;

    private TextView tv_prompt_text;
    private RefreshableView mRefreshableView;//下拉刷新
    private String openId;
    /**
     * Built from the runtime class name and used only in the log line in onCreate.
     */
    private  String Tag=getClass().getSimpleName();
    /**
     * Created while the activity is constructed with the no-argument constructor, so messages are
     * handled on the main thread, where setdata may touch views.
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
                // This inline code only starts a refetch with the current openId on a new thread.
                case 1048584:
                    new Thread() {

                        public void run() {
                            getOrderTicketDetail(openId);
                        }

                    }.start();
                    break;
                case Refresh:// 刷新
                    // Sent 2000 ms after a pull starts, so the indicator closes on that timer, not
                    // when the reply arrives.
                    mRefreshableView.finishRefresh();

                    break;
                case 1048585:
                    // The sender must put a String in msg.obj or this cast throws.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_ticket);
        act = this;
         // getStringExtra gives null when the "id" extra is missing or was stored as a non-String
         // type such as an int; that null is then sent as the order id.
         openId = getIntent().getStringExtra("id");
        Log.e("Test", "Tag="+Tag+"，openId="+openId);
        ExitApplication.getInstance().addActivity(this);
        initTitleBar();
        mRefreshableView = (RefreshableView) findViewById(R.id.refresh);
        mRefreshableView.setRefreshListener(this);
        initView();
        // No onResume override here, so only creation and pull-to-refresh load the order.
        getdata();

    }

    private void getdata() {
        new Thread() {

            public void run() {

                getOrderTicketDetail(openId);
            }

        }.start();
    }


    /**
     * 下拉刷新 监听 回调
     */
    @Override
    public void onRefresh(RefreshableView view) {
        getdata();
        mHandler.sendEmptyMessageDelayed(Refresh, 2000);
    }



    /**
     * Runs only after result was checked non-null. Only "未支付" makes the pay button visible; any
     * other status hides both buttons. In the unpaid case the cancel button keeps whatever
     * visibility the layout gives it.
     */
    protected void setdata() {
        tv_sn.setText(result.getOrderInfo().getSn());
        tv_price.setText("￥" + result.getOrderInfo().getTotalAmount() + "");
        tv_status.setText(result.getOrderInfo().getOrderStatus());
        if (!(result.getOrderInfo().getOrderStatus()).equals("未支付")) {
            btn_order_pay.setVisibility(View.GONE);
            btn_order_cancel.setVisibility(View.GONE);
        } else {
            btn_order_pay.setVisibility(View.VISIBLE);
        }
        tv_name.setText(result.getOrderInfo().getProductName());
        tv_playtime.setText(result.getOrderInfo().getDate());
        tv_phone.setText(result.getOrderInfo().getContactMobile());
        TicketType.setText(result.getOrderInfo().getProductName());
        // Unit price and quantity are joined with "*", so a price of 30.0 and quantity 2 show as
        // "¥30.0*2".
        tv_num.setText("¥" + result.getOrderInfo().getPrice() + "" + "*"
                + result.getOrderInfo().getQuantity());
        // Contact name and ID-card number are joined by a single space.
        tv_people.setText(result.getOrderInfo().getContactName() + " " + result.getOrderInfo().getContactIdcard());
    }

    private void initView() {

        ll_prompt = (LinearLayout) findViewById(R.id.ll_prompt);
        tv_prompt_text = (TextView) findViewById(R.id.tv_prompt_text);

        tv_sn = (TextView) findViewById(R.id.tv_sn);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_outtime = (TextView) findViewById(R.id.tv_outtime);

        btn_order_pay = (TextView) findViewById(R.id.btn_order_pay);
        btn_order_pay.setOnClickListener(this);
        btn_order_cancel = (TextView) findViewById(R.id.btn_order_cancel);
        btn_order_cancel.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_playtime = (TextView) findViewById(R.id.tv_playtime);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_people = (TextView) findViewById(R.id.tv_people);
        TicketType = (TextView) findViewById(R.id.TicketType);

    }

    /**
     * 获取信息，（即刷新）
     */
    private void getOrderTicketDetail(String openId) {
        VolleyUtils.getOrderDetail(this, openId, new VolleyUtils.Callback<TeChanOrderDetailResponse>() {
            @Override
            public void onSuccess(TeChanOrderDetailResponse response) {
                Log.e("tets",response.toString());
                result = response.getDatas();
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

            @Override
            public void onFail(String error) {
                Log.e("test", "错误原因=" + error);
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
        title.setText("订单详情");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_order_cancel:// 取消订单

                CancelOrder cancelOrder2 = new CancelOrder();
                cancelOrder2.cancelOrder(act, openId, this.sn, mHandler);
                break;
            case R.id.btn_order_pay:
                // This local sn comes from result and is not stored in the sn field.
                String sn = result.getOrderInfo().getSn();
                double totalAmount = result.getOrderInfo().getTotalAmount();
                Log.e("test","订单支付 sn=" + sn+"--totalamount"+totalAmount);
                PayOrder(totalAmount,sn);
                break;
            default:
                break;
        }

    }

    /**
     * 去支付
     */
    private void PayOrder(final double TotalAmount, final String sn1) {
        Utils.pool.execute(new Runnable() {//异步加载
            @Override
            public void run() {
                String url = "https://www.shop.example/wapAPI/" + Constants.PayOrderUrl;
                LogUtil.e("url=" + url);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("amount", "" + TotalAmount);
                params.put("sn", sn1);
                params.put("paymentPluginId", "alipayDirectPlugin");
                params.put("type", "payment");
                String username = (String) SharedPreferencesUtils.getParam(act.getBaseContext(), "username", "");
                // The sign value comes only from the stored username, which is also sent in plain
                // text.
                params.put("sign", Utils.getSign(username));
                params.put("appkeys", "YOUR_APP_KEY");
                params.put("account", Constants.account);
                params.put("username", username);
                LogUtil.e("params=" + params.keySet());
                // On success the raw body opens the payment web view; on error the failure is only
                // logged and no message is shown.
                RequestTool.getInstance().Request2NetForPost(url, params,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                LogUtil.e("s=" + s);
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
