/*
 * Loads one food or specialty order from the server and shows its details, with pay and
 * pull-to-refresh actions. onCreate reads the intent extras and binds the views, then getdata runs
 * getOrderDetail on Utils.pool. getOrderDetail requests the order by the integer "id" extra
 * through VolleyUtils, and its callback posts the outcome to mHandler. On the main thread,
 * mHandler stores the response in detailResponse and calls setdata, or shows a toast and closes
 * the screen. The pay button reads that stored response, posts a payment request on a pool thread
 * and opens PayWebViewActivity with the reply body.
 */
package elmerel.guide.model.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.bean.TeChanOrderDetailResponse;
import elmerel.guide.model.OrderDetailTrcBean;
import elmerel.guide.util.Constants;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.RequestTool;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.util.VolleyUtils;
import elmerel.guide.view.RefreshableView;
import elmerel.guide.webview.PayWebViewActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 美食，特产 订单详情
 *
 */

public class OrderDetail_FoodActivity extends ActivityEx implements View.OnClickListener, RefreshableView.RefreshListener {
    private String openId, sn;
    /**
     * Written only by mHandler on the main thread when a load succeeds, and read by onClick; it
     * stays null until the first successful load.
     */
    private TeChanOrderDetailResponse detailResponse;
    private LinearLayout btnRetun;
    private TextView title, tv_foods, tv_CreateDate, tv_Sn, tv_outtime, tv_sn, tv_status, tv_price, tv_prompt_text, tv_name, tv_people, tv_playtime, tv_phone;
    private LinearLayout ll_prompt, ll_people, ll_prompt_time, ll_price;
    private Activity act;
    private RelativeLayout rl_detail_food;
    private ListView lv_foods;
    /**
     * Message codes matched in mHandler; 1 to 3 report a load result and 5 (Refresh) stops the
     * refresh indicator.
     */
    public static final int MSG_GET_DATA_SUCCEED = 1;
    public static final int MSG_GET_DATA_FAIL = 2;
    public static final int MSG_GET_NO_DATA = 3;
    public static final int Refresh = 5;
    private RefreshableView mRefreshableView;
    private TextView btn_order_pay, btn_order_cancel;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds it, here the main
     * thread, so handleMessage may touch views even when messages come from worker threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_DATA_SUCCEED:// 获取数据成功
                    // The cast relies on getOrderDetail's onSuccess putting the
                    // TeChanOrderDetailResponse in msg.obj.
                    detailResponse = (TeChanOrderDetailResponse) msg.obj;
                    setdata(detailResponse);
                    break;
                // Failure and empty data share one path: a toast, then finish, so a refresh that
                // fails also closes the screen.
                case MSG_GET_DATA_FAIL:// 获取数据失败
                case MSG_GET_NO_DATA:// 获取数据为空
                    Toast.makeText(act, R.string.error, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 1048584:// 重新获取订单详情
                    // This path starts a fresh thread instead of going through Utils.pool as
                    // getdata does.
                    new Thread() {
                        @Override
                        public void run() {
                            getOrderDetail();
                        }
                    }.start();
                    break;
                case 1048592:// 网络异常
                    Toast.makeText(act, "网络有问题", Toast.LENGTH_SHORT).show();
                    break;
                case 1048585:// 显示消息
                    // The sender must put a String in msg.obj, or this cast throws.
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
        setContentView(R.layout.activity_order_detail__food);
        act = this;
        openId = getIntent().getStringExtra("openId");
        sn = getIntent().getStringExtra("sn");
        ExitApplication.getInstance().addActivity(this);
        initTitleBar();
        // Messages are handled only after onCreate returns, so every view bound below is in place
        // before setdata can run.
        mRefreshableView = (RefreshableView) findViewById(R.id.refresh);
        mRefreshableView.setRefreshListener(this);
        initView();
        getdata();
    }

    /**
     * The request is started off the main thread on the shared Utils.pool executor.
     */
    private void getdata() {
        Utils.pool.execute(new Runnable() {
            @Override
            public void run() {
                getOrderDetail();
            }
        });
    }

    @Override
    public void onRefresh(RefreshableView refreshableView) {
        getdata();
        // The spinner is stopped on a fixed 2000 ms timer, whether or not the fetch has finished,
        // so a slow reply can update the views after the indicator is already gone.
        mHandler.sendEmptyMessageDelayed(Refresh, 2000);
    }

    /**
     * Needs getDatas() and getOrderInfo() to be non-null, and the order status to be non-null
     * because equals is called on it.
     */
    protected void setdata(TeChanOrderDetailResponse response) {
        TeChanOrderDetailResponse.DatasBean.OrderInfoBean orderInfo = response.getDatas().getOrderInfo();

        tv_sn.setText(orderInfo.getSn());
        tv_price.setText("￥" + orderInfo.getTotalAmount());
        tv_status.setText(orderInfo.getOrderStatus());

        String orderStatus = orderInfo.getOrderStatus();
        // Only an unpaid ("未支付") order shows the prompt, the time row and the pay button. Every
        // other status hides the prompt and makes both buttons INVISIBLE, which keeps their space
        // in the layout.
        if (orderStatus.equals("未支付")) {
            ll_prompt.setVisibility(View.VISIBLE);
            ll_prompt_time.setVisibility(View.VISIBLE);
            btn_order_pay.setVisibility(View.VISIBLE);
            btn_order_cancel.setVisibility(View.GONE);

        } else if (orderStatus.equals("审核中")) {
            ll_prompt.setVisibility(View.GONE);
            btn_order_pay.setVisibility(View.INVISIBLE);
            btn_order_cancel.setVisibility(View.INVISIBLE);
        } else {
            ll_prompt.setVisibility(View.GONE);
            btn_order_pay.setVisibility(View.INVISIBLE);
            btn_order_cancel.setVisibility(View.INVISIBLE);
        }

        tv_name.setText(orderInfo.getProductName());
        tv_playtime.setText(orderInfo.getDate());
        tv_phone.setText(orderInfo.getContactMobile());
        tv_Sn.setText(orderInfo.getSn());
        tv_CreateDate.setText(orderInfo.getCreateDate());
        // This order type never shows the people row or the food text, whatever the response
        // holds.
        ll_people.setVisibility(View.GONE);
        tv_foods.setVisibility(View.GONE);
    }

    private void initView() {
        ll_price = (LinearLayout) findViewById(R.id.ll_price);
        ll_prompt = (LinearLayout) findViewById(R.id.ll_prompt);
        ll_prompt_time = (LinearLayout) findViewById(R.id.ll_prompt_time);
        tv_prompt_text = (TextView) findViewById(R.id.tv_prompt_text);
        ll_people = (LinearLayout) findViewById(R.id.ll_people);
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
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_people = (TextView) findViewById(R.id.tv_people);
        lv_foods = (ListView) findViewById(R.id.lv_foods);
        tv_foods = (TextView) findViewById(R.id.tv_foods);

        rl_detail_food = (RelativeLayout) findViewById(R.id.rl_detail_food);
        rl_detail_food.setOnClickListener(this);
        tv_Sn = (TextView) findViewById(R.id.tv_Sn);
        tv_CreateDate = (TextView) findViewById(R.id.tv_CreateDate);
    }

    private void getOrderDetail() {
        // The order is looked up by the integer "id" extra. If that extra is missing it defaults
        // to 0, which is sent as the string "0".
        int id = getIntent().getIntExtra("id", 0);
        VolleyUtils.getOrderDetail(act, id + "", new VolleyUtils.Callback<TeChanOrderDetailResponse>() {
            @Override
            public void onSuccess(TeChanOrderDetailResponse response) {
                // obtainMessage stores the response in msg.obj for the handler to cast.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DATA_SUCCEED, response));
            }

            @Override
            public void onFail(String json) {
                // Any failure is reported as MSG_GET_NO_DATA, which ends in a toast and finish.
                mHandler.sendEmptyMessage(MSG_GET_NO_DATA);
            }
        });

    }


    /**
     * 填充标题
     */
    private void initTitleBar() {
        btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
        btnRetun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The return arrow in the title bar just closes this screen.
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
                // Paying needs a loaded order; before the first successful load the tap does
                // nothing.
                if (detailResponse != null) {
                    PayOrder(detailResponse.getDatas().getOrderInfo().getTotalAmount(), detailResponse.getDatas().getOrderInfo().getSn());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds a form POST on a pool thread. The amount goes through double-to-string concatenation,
     * so 58.0 is sent as "58.0". Only success has a visible effect: the reply string is handed to
     * PayWebViewActivity. An error is only logged, and the user gets no feedback.
     */
    private void PayOrder(final double TotalAmount, final String sn) {

        Utils.pool.execute(new Runnable() {
            @Override
            public void run() {
                String url = "https://www.guide.example/wapAPI/" + Constants.PayOrderUrl;
                LogUtil.e("url=" + url);
                Map<String, String> params = new HashMap<>();
                params.put("amount", TotalAmount + "");
                params.put("sn", sn);
                params.put("paymentPluginId", "alipayDirectPlugin");
                params.put("type", "payment");
                // The username is read from shared preferences. The same value feeds both the sign
                // and the "username" field, so the two always match.
                String username = (String) SharedPreferencesUtils.getParam(getBaseContext(), "username", "");
                String sign = Utils.getSign(username);
                params.put("sign", sign);
                params.put("appkeys", "YOUR_APP_KEY");
                params.put("account", Constants.account);

                params.put("username", username);
                LogUtil.e("params=" + params);
                // The listeners are passed straight to RequestTool; the calls made here do not
                // move back to the main thread.
                RequestTool.getInstance().Request2NetForPost(url, params, new Response.Listener<String>() {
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

    /**
     * List adapter for order line items, built on MyAdapter, whose mList holds the rows that
     * createView renders.
     */
    class OrderAdapter extends MyAdapter<OrderDetailTrcBean.order> {

        public OrderAdapter(Context _context, List<OrderDetailTrcBean.order> _list) {
            super(_context, _list);
        }

        @Override
        public View createView(int index, View mView, ViewGroup _parent) {

            ViewHolder holder = null;
            // A row is inflated only when there is no recycled view. Its holder is saved as the
            // view's tag, so recycled rows skip findViewById.
            if (mView == null) {
                mView = LayoutInflater.from(act).inflate(R.layout.orderfood_item, _parent, false);
                holder = new ViewHolder();
                holder.tv_name = (TextView) mView.findViewById(R.id.tv_name);
                holder.tv_num = (TextView) mView.findViewById(R.id.tv_num);
                holder.tv_price = (TextView) mView.findViewById(R.id.tv_price);
                mView.setTag(holder);
            } else {
                holder = (ViewHolder) mView.getTag();
            }
            holder.tv_name.setText(mList.get(index).getSpecificationName());
            // The quantity gets the suffix "份", so 2 shows as "2份".
            holder.tv_num.setText(mList.get(index).getQuantity() + "份");
            // The price is prefixed with "¥", so 35.5 shows as "¥35.5".
            holder.tv_price.setText("¥" + mList.get(index).getPrice());
            return mView;
        }

        /**
         * Caches one row's three text views between recycles.
         */
        class ViewHolder {
            TextView tv_name;
            TextView tv_num;
            TextView tv_price;
        }
    }
}
