/*
 * Shows the details of one order, identified by the "sn" and "openId" intent extras, and lets the
 * user act on it according to its status. getOrderDetail posts both values through Volley; the
 * parsed OrderDetailTrcBean is stored in result, and a code is sent to mHandler. The handler runs
 * on the main thread and fills the views through setdata, or shows a toast. onClick reads the
 * current button labels, which setdata sets from the status, to choose between cancel, refund,
 * confirm receipt, comment and pay. A successful receipt confirmation, pull-to-refresh and every
 * onResume all fetch the detail again.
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
import elmerel.guide.model.ConfirmGoodsBean;
import elmerel.guide.model.OrderDetailTrcBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.photo.CommentActivity;
import elmerel.guide.techan.RefundsActivity;
import elmerel.guide.util.Bimp;
import elmerel.guide.util.Constants;
import elmerel.guide.util.StringUtil;
import elmerel.guide.util.StringUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.view.ListViewForScrollView;
import elmerel.guide.view.RefreshableView;

import java.util.HashMap;
import java.util.Map;

public class OrderSpecialLocalProduct extends ActivityEx implements
        View.OnClickListener, RefreshableView.RefreshListener {

    private Activity act;
    private LinearLayout btnRetun;
    private TextView title;
    private String sn, openId;
    /**
     * Stays null until a response parses. setdata and onClick read it, so it always holds the most
     * recently loaded order.
     */
    private OrderDetailTrcBean result = null;
    private LinearLayout ll_prompt;// 水平线性布局
    private RefreshableView mRefreshableView;
    private TextView tv_prompt_text,tv_sendgoods;
    private TextView tv_sn, tv_price, tv_outtime, tv_status, tv_name, tv_phone,
            tv_address, tv_expressage,tv_ordersent;
    private TextView btn_order_cancel, btn_order_pay;
    private ListViewForScrollView listGoods;// 商品列表

    private LinearLayout sentgoods;



    // 请求失败
    public static final int MSG_GET_DATA_FAIL = 2;
    // 请求成功
    static final int MSG_GET_DATA_SUCCEED = 1;
    //请求无数据
    public static final int MSG_GET_NO_DATA=3;
    // 确认收货成功
    public static final int MSG_GET_confirm_SUCCEED = 4;
    // 确认收货失败
    public static final int MSG_GET_confirm_DATA = 5;
    private ConfirmGoodsBean confirmGoodsBean;
    private StringBuilder  goodsName=null,
            specifications=null,num=null;//名字，规格，数量
	/* 结束下拉刷新 */
    public static final int Refresh=6;
    /**
     * Created on the main thread during construction, so handleMessage runs there. This is why the
     * Volley listeners hand every UI change over as a message code instead of touching views
     * themselves.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_DATA_SUCCEED:// 请求成功
                    setdata();
                    break;
                case MSG_GET_DATA_FAIL:// 请求失败
                    Toast.makeText(act, "网络有问题",Toast.LENGTH_SHORT).show();
                    break;
                case MSG_GET_confirm_SUCCEED:// confirm 成功
                    // getOrderDetail only builds the request and adds it to the Volley queue. The
                    // new thread just starts that call, and the response still comes back through
                    // this handler.
                    new Thread() {
                        public void run() {
                            getOrderDetail();
                        }
                    }.start();
                    break;
                case MSG_GET_confirm_DATA:// confirm 失败
                    Toast.makeText(act, "网络有问题",Toast.LENGTH_SHORT).show();
                    break;
                case MSG_GET_NO_DATA:// 请求无数据
                    Toast.makeText(act, "网络有问题",Toast.LENGTH_SHORT).show();
                    break;

                // Does the same reload as a confirm success. mHandler is also passed to
                // CancelOrder in onClick.
                case 1048584:// 重新加载订单详情
                    new Thread() {
                        public void run() {
                            getOrderDetail();
                        }
                    }.start();
                    break;

                case 1048585:// 显示传入的提示文字
                    // msg.obj must be a String here, because any other object makes this cast
                    // throw.
                    String data=(String)msg.obj;
                    Toast.makeText(act, data,Toast.LENGTH_SHORT).show();
                    break;
                case 1048592:
                    Toast.makeText(act, "网络有问题",Toast.LENGTH_SHORT).show();
                    break;
                // Sent with a fixed 2000 ms delay from onRefresh, so the spinner stops after two
                // seconds whether or not the reload has answered.
                case Refresh:
                    mRefreshableView.finishRefresh();
                    break;
            }
        }

        ;
    };


    /**
     * The views are bound before getdata runs, because the response reaches setdata, which writes
     * to them. onResume also fetches, so the first display sends two detail requests.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_special_local_product);
        act = this;

        Intent intent = getIntent();
        openId = intent.getStringExtra("openId");
        sn = intent.getStringExtra("sn");
        // add activity
        ExitApplication.getInstance().addActivity(this);
        initTitleBar();
        initView();
        mRefreshableView=(RefreshableView)findViewById(R.id.refresh);
        mRefreshableView.setRefreshListener(this);
        getdata();
    }

    private void getdata(){
        new Thread() {
            public void run() {
               getOrderDetail();
            }
        }.start();
    }
    @Override
    public void onRefresh(RefreshableView view) {
        getdata();
        // The refresh indicator is tied to this timer, not to the request result.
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
     * Precondition: result is non-null, since only MSG_GET_DATA_SUCCEED calls this. The status
     * string picks which buttons and blocks show. For example, "已发货" (shipped) relabels the pay
     * button to confirm receipt, makes cancel INVISIBLE (its space is kept) and shows the shipping
     * block.
     */
    protected void setdata() {
        tv_sn.setText(result.getSn());
        tv_price.setText("￥" + result.getAmount());
        tv_outtime.setText(StringUtil.dateFotmat(result.getExpire()) + ")");
        tv_status.setText((result.getStatus()));

        // Hides the shipping block for every status except shipped. The completed branch below
        // shows it again.
        if (!result.getStatus().equals("已发货")){
            sentgoods.setVisibility(View.GONE);

        }
        // "等待付款" (awaiting payment) keeps both buttons and the prompt row visible. The labels stay
        // as they are, so onClick falls through to the payment screen.
        if (result.getStatus().equals("等待付款")) {
            btn_order_pay.setVisibility(View.VISIBLE);
            btn_order_cancel.setVisibility(View.VISIBLE);
            sentgoods.setVisibility(View.GONE);
            ll_prompt.setVisibility(View.VISIBLE);


        }else if(result.getStatus().equals("已发货")){
            ll_prompt.setVisibility(View.GONE);
            btn_order_pay.setVisibility(View.VISIBLE);
            btn_order_cancel.setVisibility(View.INVISIBLE);
            sentgoods.setVisibility(View.VISIBLE);
            // For the shipped and completed statuses, getShipping() must be non-null, or this line
            // throws before the receiver fields are filled.
            tv_sendgoods.setText("实际发货："+StringUtil.dateFotmat(result.getShipping().getCreateDate()) + "\n"+"承运来源："+result.getShipping().getDeliveryCorp()+"\n"+"运单编号："+result.getShipping().getTrackingNo());
            btn_order_pay.setText("确认收货");

        }else if(result.getStatus().equals("已完成")){
            ll_prompt.setVisibility(View.GONE);
            btn_order_pay.setVisibility(View.VISIBLE);
            btn_order_cancel.setVisibility(View.VISIBLE);
            // The tabs only pad the label. onClick trims before comparing it with "评价", so the
            // padding does not break the match.
            btn_order_pay.setText("\t\t评价\t\t");
            btn_order_cancel.setText("申请退货");
            sentgoods.setVisibility(View.VISIBLE);
            tv_sendgoods.setText("实际发货："+StringUtil.dateFotmat(result.getShipping().getCreateDate()) + "\n"+"承运来源："+result.getShipping().getDeliveryCorp()+"\n"+"运单编号："+result.getShipping().getTrackingNo());


        } else {
            ll_prompt.setVisibility(View.GONE);
            btn_order_pay.setVisibility(View.INVISIBLE);
            btn_order_cancel.setVisibility(View.INVISIBLE);

        }

        tv_name.setText("收货人：" + result.getReceiver().getConsignee());
        tv_phone.setText(result.getReceiver().getPhone());
        tv_address.setText("收货地址：" + result.getReceiver().getAreaName()
                + result.getReceiver().getStreet()
                + result.getReceiver().getAddress());
        // Formatting the offered ship time can fail. The catch shows the DataError string resource
        // instead, so the rest of setdata still runs.
        try{
            tv_ordersent.setText("预约发货："+StringUtils.dateFotmat(result.getOfferShipTime()));
        }catch(Exception e){
            e.printStackTrace();
            tv_ordersent.setText(R.string.DataError);
        }

        tv_expressage.setText("￥" + result.getFreight());

        // A new adapter is built on every load from the order's item list, which replaces whatever
        // rows were shown before.
        SpeciaGoodsAdapter Adapter = new SpeciaGoodsAdapter(act,
                result.getOrder());
        listGoods.setAdapter(Adapter);

    }


    private void initView() {
        ll_prompt = (LinearLayout) findViewById(R.id.ll_prompt);
        tv_prompt_text = (TextView) findViewById(R.id.tv_prompt_text);
        tv_sendgoods=(TextView)findViewById(R.id.tv_sendgoods);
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
        sentgoods=(LinearLayout)findViewById(R.id.sentgoods);
        listGoods = (ListViewForScrollView) findViewById(R.id.listGoods);
    }

    /**
     * 订单详情
     */
    private void getOrderDetail() {
        String url = "http://www.guide-shop.example/wapAPI/order/order-details.jhtml";
        System.out.println("请求结果url==:" + url);
        // POST body fields come from getParams below, not from the URL.
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String reponse) {
                        System.out.println("请求结果:" + reponse.toString());
                        Gson gson = new Gson();
                        try {
                            // If the JSON is malformed, result is set to null and the no-data path
                            // runs. That path shows the same toast as a network error.
                            result = gson.fromJson(reponse,
                                    OrderDetailTrcBean.class);
                        } catch (JsonParseException e) {
                            result = null;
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
            public void onErrorResponse(VolleyError reponse) {
                Message msg = new Message();
                msg.what = MSG_GET_DATA_FAIL;
                mHandler.sendMessage(msg);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("openId", openId);
                paramsMap.put("sn", sn);
                return paramsMap;
            }
        };
        // Timeout 5000 ms with one retry. With a backoff multiplier of 1.0, Volley raises the
        // retry's timeout to 5000 + 5000 × 1.0 = 10000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        RequestManager.getRequestQueue().add(request);
    }

    private void initTitleBar() {

        // The back arrow only finishes the activity. It does not go through onBackPressed, so
        // Utils.Go2MyActivity is not called on this path.
        btnRetun = (LinearLayout) findViewById(R.id.btnReturn);

        btnRetun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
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
                // Trimmed before comparing, so surrounding whitespace in the label does not
                // matter.
                String istext = btn_order_cancel.getText().toString().trim();
                if (istext.equals("取消订单")) {
                    new CancelOrder().cancelOrder(act, openId, sn, mHandler);
                }else if(istext.equals("申请退货")){
                    Intent mIntent=new Intent(act, RefundsActivity.class);
                    // Hands the whole loaded order to the refund screen. putExtra accepts it only
                    // because OrderDetailTrcBean is Serializable or Parcelable.
                    mIntent.putExtra("bean", result);
                    startActivity(mIntent);
                }
                break;
            case R.id.btn_order_pay:// 付款
                // This comparison is not trimmed, so it must match the exact text set in the
                // shipped branch.
                if(btn_order_pay.getText().toString().equals("确认收货")) {
                    gotoconfirm();
                }else if(btn_order_pay.getText().toString().trim().equals("评价")){
                    // Static state in Bimp is reset before opening the comment screen, so images
                    // picked for an earlier comment are not carried over.
                    Bimp.HBture = true;
                    Bimp.tempSelectBitmapHB.clear();//清空已选图片
                    Intent mIntent2 = new Intent(act, CommentActivity.class);
                    mIntent2.putExtra("id",result.getCommercialTenantId());
                    // get(0) requires the order to contain at least one item. The comment screen
                    // gets only the first item's name.
                    mIntent2.putExtra("name", result.getOrder().get(0).getName());
                    startActivity(mIntent2);

                }else {
                    // Any other label, including the one in the awaiting-payment state, opens
                    // online payment with the loaded order and source code 104.
                    Intent mIntent2 = new Intent(act, PayOnlineActivity.class);
                    mIntent2.putExtra("bean", result);
                    mIntent2.putExtra("orderFrom", 104);//特产
                    startActivity(mIntent2);
                }
                break;
        }
    }

    /**
     * Confirms receipt. openId and sn go both into the URL built by Constants and into the POST
     * body. Only a parsed response whose type is "success" counts as confirmed. That triggers a
     * detail reload through MSG_GET_confirm_SUCCEED, so setdata redraws the buttons for the new
     * status.
     */
    private void gotoconfirm() {
        String url = Constants.orderConfirm(openId, sn);
        System.out.println("请求结果url====:" + url);
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String reponse) {
                        System.out.println("请求结果:" + reponse.toString());
                        Gson gson = new Gson();
                        confirmGoodsBean = gson.fromJson(reponse,
                                ConfirmGoodsBean.class);
                        if (confirmGoodsBean != null && "success".equals(confirmGoodsBean.getType())) {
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
            public void onErrorResponse(VolleyError reponse) {
                Message msg = new Message();
                // A transport error reports MSG_GET_DATA_FAIL, not MSG_GET_confirm_DATA. Both
                // codes show the same toast.
                msg.what = MSG_GET_DATA_FAIL;
                mHandler.sendMessage(msg);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("openId", openId);
                paramsMap.put("sn", sn);
                return paramsMap;
            }
        };
        // Same policy as the detail request: 5000 ms at first, with one retry at 10000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        RequestManager.getRequestQueue().add(request);
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first, then Utils.Go2MyActivity is called with this activity.
        // This only applies to the system back key.
        super.onBackPressed();

        Utils.Go2MyActivity(act);

    }

}
