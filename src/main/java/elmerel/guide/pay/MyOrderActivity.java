/*
 * Shows the signed-in user's orders in a list, opens a detail screen for a tapped order according
 * to its category, and starts payment for unpaid orders. Loading goes through Utils.pool: getDate
 * checks the stored username, getOrderlist posts a signed Volley request, and its callbacks post
 * messages to mHandler, which fills the list or shows a toast. OrderAdapter binds each
 * OrderInfoBean row and wires its tap and pay handlers, and payment goes through PayOrder, which
 * posts payment parameters and hands the reply to PayWebViewActivity. The list reloads on every
 * onResume, so coming back from a detail or payment screen refreshes it.
 */
package elmerel.guide.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.bean.OrderListBean;
import elmerel.guide.model.MyOrder;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.order.CancelOrder;
import elmerel.guide.model.order.CiceroneOrderDetail;
import elmerel.guide.model.order.OrderDetail_FoodActivity;
import elmerel.guide.model.order.OrderLodging;
import elmerel.guide.model.order.OrderMenu;
import elmerel.guide.model.order.OrderPlay;
import elmerel.guide.model.order.OrderSpecialLocalProduct;
import elmerel.guide.model.order.OrderSpecialLocalProduct_2;
import elmerel.guide.model.order.OrderTicket;
import elmerel.guide.model.order.OrderlineTravel;
import elmerel.guide.util.Constants;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.RequestTool;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.view.ShowProgress;
import elmerel.guide.util.Utils;
import elmerel.guide.view.XListView;
import elmerel.guide.webview.PayWebViewActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderActivity extends ActivityEx implements View.OnClickListener {
    private LinearLayout btnRetun;
    private XListView listView;
    private TextView title;
    private MyOrder myOrder;
    /**
     * Username read from SharedPreferences in onCreate; it is the openId for the list request and
     * for several detail screens, and an empty value means nobody is logged in.
     */
    private String user;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String nonce_str = "";
    private String sign = "";
    private String out_trade_no = "";
    /**
     * Last successful list response, kept so the adapter's data outlives the message that
     * delivered it.
     */
    private OrderListBean result=null;
    private static final String url = "http://orders.example/api/order/_";
    int index=0;
    /**
     * Values for Message.what that the list request and getDate send to mHandler; MSG_null means
     * no username was found.
     */
    public static final int MSG_GET_DATA_SUCCEED = 1;
    public static final int MSG_GET_DATA_FAIL = 2;
    public static final int MSG_GET_NO_DATA = 3;
    public static final int MSG_null = 4;
    /**
     * Held so the anonymous listeners and the pool thread can start activities without spelling
     * out MyOrderActivity.this.
     */
    private Activity act;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findcate);
        act=this;
        ExitApplication.getInstance().addActivity(this);
        btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
        btnRetun.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("我的订单");
        listView = (XListView) findViewById(R.id.findcate_list);
        // XListView's own pull gestures are turned off because refreshing is handled by the
        // surrounding SwipeRefreshLayout.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A swipe reruns the same load as onResume, and mHandler stops the spinner
                        // when any reply message arrives.
                        getDate();
                    }
                });
        swipeRefreshLayout.setColorSchemeResources(
                R.color.order_person);

        user = (String) SharedPreferencesUtils.getParam(this, "username", "");
    }


    @Override
    protected void onResume() {
        super.onResume();
        getDate();
    }

    /**
     * The username check and request setup run on Utils.pool, not the UI thread; every outcome
     * comes back as a message to mHandler.
     */
    private void getDate(){
        Utils.pool.execute(new Runnable() {
            @Override
            public void run() {
                if (user != null&&!"".equals(user)) {
                    getOrderlist();
                } else {
                    Message msg = new Message();
                    msg.what = MSG_null;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
    /**
     * Built while the activity is constructed on the main thread, so this Handler is bound to the
     * main Looper and handleMessage can touch views even when messages come from pool threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message, success or failure, ends a running pull-to-refresh.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                // 取消订单成功，重新加载列表
                case 1048584:
                    ShowProgress.closeProgressDialog();
                    // Reloads the list so it reflects the current order states.
                    getDate();
                    break;
                // 取消订单失败，提示返回的信息
                case 1048585:
                    ShowProgress.closeProgressDialog();
                    String obj = (String) msg.obj;
                    Toast.makeText(MyOrderActivity.this, obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                case MSG_GET_DATA_SUCCEED:
                    result = (OrderListBean) msg.obj;
                    // A response with no datas, or with an empty orderInfo list, is treated as
                    // having no orders, and the list keeps whatever adapter it had.
                    if (result.getDatas()!=null&&result.getDatas().getOrderInfo().size()!=0) {
                        List<OrderListBean.DatasBean.OrderInfoBean> mList=result.getDatas().getOrderInfo();
                        // A fresh adapter is made on each load rather than updating the old one,
                        // so the rows always match the latest response.
                        OrderAdapter adapter=new OrderAdapter(MyOrderActivity.this,mList);
                        listView.setAdapter(adapter);
                    } else
                    {
                        Toast.makeText(MyOrderActivity.this,"亲您还没有订单！",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MSG_GET_DATA_FAIL:
                    Toast.makeText(MyOrderActivity.this, "网络有问题",
                            Toast.LENGTH_SHORT).show();
                    break;

                case MSG_GET_NO_DATA: // 没有数据
                // Builds a centred message view and attaches it to the list's parent, because
                // setEmptyView only shows a view that is already in the layout.
                TextView tv = new TextView(MyOrderActivity.this);
                tv.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                tv.setText("亲，你还没有订单");
                tv.setTextSize(18);
                tv.setGravity(Gravity.CENTER);
                ((ViewGroup) listView.getParent()).addView(tv);
                listView.setEmptyView(tv);
                break;

                // 网络错误
                case 1048592:
                    ShowProgress.closeProgressDialog();
                    Toast.makeText(MyOrderActivity.this, "网络有问题",
                            Toast.LENGTH_SHORT).show();
                    break;

                case MSG_null:
                    Toast.makeText(MyOrderActivity.this, "请先登录",
                            Toast.LENGTH_SHORT).show();

                default:
                    break;
            }

        }
    };

    /**
     * Signs the order-list URL for this user and account, then POSTs form parameters; the reply is
     * parsed on success and turned into a message for mHandler.
     */
    private void getOrderlist()
    {
        String s=Utils.signTheUrlForOrder(Constants.getOrderList(user),Constants.account,user);
        LogUtil.e("url="+s);
        StringRequest request = new StringRequest(Request.Method.POST,  s, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.e("reponse="+s);
                Gson gson = new Gson();
                OrderListBean result = gson.fromJson(s,OrderListBean.class);
                //判断数据是否获取正确
                if (result!=null&&result.getCode() == 0) {
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_DATA_SUCCEED, result));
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
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("openId", user);
                // Only page 0 is ever requested, so the list shows just the first page the server
                // returns.
                params.put("pageNumber", "0");
                return params;
            }
        };
        // A 5000 ms timeout with one retry and multiplier 1.0: Volley's second attempt waits 5000
        // + 5000 × 1.0 = 10000 ms, so a dead connection fails after about 15 s.
        request.setRetryPolicy(new DefaultRetryPolicy(5*1000,1,1.0f));
        RequestManager.getRequestQueue().add(request);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back button only finishes this activity, and the previous screen resumes.
            case R.id.btnReturn:
                MyOrderActivity.this.finish();
                break;
        }
    }
    /**
     * Binds OrderInfoBean rows into myorder_item views; mList and mContext come from MyAdapter.
     */
    class OrderAdapter extends MyAdapter<OrderListBean.DatasBean.OrderInfoBean> {

        public OrderAdapter(Context context, List<OrderListBean.DatasBean.OrderInfoBean> list) {
            super(context, list);



        }

        @Override
        public View createView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (view == null) {
                view = LayoutInflater.from(MyOrderActivity.this).inflate(R.layout.myorder_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv = (TextView) view.findViewById(R.id.tv_myorder);
                viewHolder.tv_title= (TextView) view.findViewById(R.id.tv_order_title);
                viewHolder.tv_date= (TextView) view.findViewById(R.id.tv_order_time01);
                viewHolder.layout_order= (LinearLayout) view.findViewById(R.id.layout_order);
                viewHolder.iv_order= (ImageView) view.findViewById(R.id.iv_order);
                viewHolder.tv_myorder_description= (TextView) view.findViewById(R.id.tv_myorder_description);

                viewHolder.tv_order_time01= (TextView) view.findViewById(R.id.tv_order_time01);
                viewHolder.tv_order_state= (TextView) view.findViewById(R.id.tv_order_state);
                viewHolder.btn_order_pay= (Button) view.findViewById(R.id.btn_order_pay);
                viewHolder.btn_order_cancel= (Button) view.findViewById(R.id.btn_order_cancel);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // The category string picks the label, icon and time text here, and also which screen
            // and payment path the click handlers use.
            final String str=mList.get(position).getCategory();

            // Reset to visible on every bind because the "team" branch hides the price, and a
            // recycled row would otherwise keep it hidden.
            viewHolder.tv.setVisibility(View.VISIBLE);
            viewHolder.tv_order_state.setText(mList.get(position).getOrderStatus());//订单状态
            viewHolder.tv.setText("¥	" + mList.get(position).getAmount());
            // Only orders whose status text is exactly "未支付" get the pay button; both buttons are
            // set on each bind so recycled rows do not keep a stale state.
            if(mList.get(position).getOrderStatus().equals("未支付")){
                viewHolder.btn_order_pay.setVisibility(View.VISIBLE);
                viewHolder.btn_order_cancel.setVisibility(View.GONE);
            }else {
                viewHolder.btn_order_pay.setVisibility(View.GONE);
                viewHolder.btn_order_cancel.setVisibility(View.GONE);
            }
            if (str.equals("ticket")) {
                viewHolder.tv_myorder_description.setText(mList.get(position).getFullName());
                viewHolder.tv_title.setText("门票");
                viewHolder.tv_order_time01.setText("出游时间：" + mList.get(position).getDate());
                viewHolder.iv_order.setImageResource(R.drawable.icon_ucenter_order_01);
            }

            if(str.equals("line")){
                viewHolder.tv_myorder_description.setText(mList.get(position).getFullName());
                viewHolder.tv_title.setText("行程");
                viewHolder.tv_order_time01.setText("出发时间："+mList.get(position).getDate());
                viewHolder.iv_order.setImageResource(R.drawable.icon_ucenter_order_02);
            }

            if(str.equals("specialty")){
                viewHolder.tv_myorder_description.setText(mList.get(position).getFullName());
                viewHolder.tv_title.setText("特产");
                viewHolder.tv_order_time01.setText("");
                viewHolder.iv_order.setImageResource(R.drawable.icon_ucenter_order_05);
            }

            if(str.equals("room")){
                viewHolder.tv_myorder_description.setText(mList.get(position).getFullName());
                viewHolder.tv_title.setText("住宿");
                // For rooms the time field holds two lines, the check-in date and then the full
                // name as the room type name.
                viewHolder.tv_order_time01.setText("入住时间：" + mList.get(position).getDate()+"\n房型名称："+mList.get(position).getFullName());
                viewHolder.iv_order.setImageResource(R.drawable.icon_ucenter_order_03);
            }

            if(str.equals("team")){
                viewHolder.tv_myorder_description.setText(mList.get(position).getFullName());
                viewHolder.tv_title.setText("美食");
                viewHolder.tv_order_time01.setText("就餐时间：" + mList.get(position).getDate());
                viewHolder.iv_order.setImageResource(R.drawable.icon_ucenter_order_04);
                viewHolder.tv.setVisibility(View.INVISIBLE);


            }



            // The listeners are set again on each bind, so a recycled row always acts on its
            // current position and category.
            viewHolder.layout_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(str.equals("ticket")){
                        Intent intent=new Intent(act, OrderTicket.class);
                        // The ticket screen gets the id as a String, while the other id-based
                        // screens get getId() as it is.
                        intent.putExtra("id",String.valueOf(mList.get(position).getId()));
                        Log.e("Test", "订单列表Tag=" + "，openId=" + mList.get(position).getId());
                        startActivity(intent);
                    }

                    if(str.equals("line")){
                        Intent intent=new Intent(act,OrderlineTravel.class);
                        intent.putExtra("id",mList.get(position).getId());
                        startActivity(intent);
                    }

                    if(str.equals("specialty")){
                        Intent intent=new Intent(act,OrderSpecialLocalProduct_2.class);
                        intent.putExtra("id",mList.get(position).getId());
                        startActivity(intent);
                    }

                    if(str.equals("charterCar")){
                        Intent intent=new Intent(act,OrderPlay.class);
                        intent.putExtra("id",mList.get(position).getId());
                        startActivity(intent);
                    }
                    if(str.equals("room")){
                        Intent intent=new Intent(act,OrderLodging.class);
                        intent.putExtra("id",mList.get(position).getId());
                        startActivity(intent);
                    }

                    if(str.equals("team")){
                        Intent intent=new Intent(act,OrderDetail_FoodActivity.class);
                        intent.putExtra("id",mList.get(position).getId());
                        startActivity(intent);
                    }

                    // These categories are opened by openId and order number (sn) instead of by
                    // id, and "exchange" is opened with no extras.
                    if(str.equals("general")){
                        Intent intent=new Intent(act,OrderSpecialLocalProduct.class);
                        intent.putExtra("openId",user);
                        intent.putExtra("sn",mList.get(position).getSn());
                        startActivity(intent);
                    }

                    if(str.equals("exchange")){
                        Intent intent=new Intent(act,OrderMenu.class);
                        startActivity(intent);
                    }

                    if(str.equals("guide")){
                        Intent intent=new Intent(act,CiceroneOrderDetail.class);
                        intent.putExtra("openId",user);
                        intent.putExtra("sn",mList.get(position).getSn());
                        startActivity(intent);
                    }

                    if(str.equals("rentCar")){
                        Intent intent=new Intent(act,OrderPlay.class);
                        intent.putExtra("openId",user);
                        intent.putExtra("sn",mList.get(position).getSn());
                        startActivity(intent);
                    }
                }
            });

            viewHolder.btn_order_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For these categories payment starts right away with the order's total amount
                    // and number; "charterCar" instead opens its detail screen by openId and sn.
                    if(str.equals("ticket")){
                        PayOrder(mList.get(position).getTotalAmount(),mList.get(position).getSn());
                    }

                    if(str.equals("line")){
                        PayOrder(mList.get(position).getTotalAmount(),mList.get(position).getSn());
                    }

                    if(str.equals("specialty")){
                        PayOrder(mList.get(position).getTotalAmount(),mList.get(position).getSn());
                    }

                    if(str.equals("charterCar")){
                        Intent intent=new Intent(act,OrderPlay.class);
                        intent.putExtra("openId",user);
                        intent.putExtra("sn",mList.get(position).getSn());
                        startActivity(intent);
                    }

                    if(str.equals("team")){
                        PayOrder(mList.get(position).getTotalAmount(),mList.get(position).getSn());
                    }
                }
            });
            viewHolder.btn_order_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowProgress.showProgressDialog("取消订单中", mContext);
                    new CancelOrder().cancelOrder(mContext, user, mList.get(position).getSn(), mHandler);
                }
            });

            return view;
        }

          class ViewHolder {
            TextView tv_myorder_description;
            TextView tv;
            TextView tv_title,tv_date;
            LinearLayout layout_order;
            ImageView iv_order;
            TextView tv_order_time01;
            TextView tv_order_state;
            Button btn_order_pay;
            Button btn_order_cancel;

        }
    }
    /**
     * Runs on Utils.pool and POSTs the payment parameters through RequestTool; the raw reply
     * string is passed on to PayWebViewActivity, and a failed request is only logged, with nothing
     * shown to the user.
     */
    private void PayOrder(final double TotalAmount,final String sn)
    {

        Utils.pool.execute(new Runnable() {
            @Override
            public void run() {
                String s="https://pay.example/wapAPI/"+Constants.PayOrderUrl;
                LogUtil.e("url="+s);
                HashMap<String, String> map = new HashMap<String, String>();
                // The amount is made a string by concatenation, so a total of 12.5 is sent as
                // "12.5" and 100 as "100.0".
                map.put("amount", ""+TotalAmount);
                map.put("sn",sn);
                map.put("paymentPluginId", "alipayDirectPlugin");
                map.put("type", "payment");
                // The username is read again from preferences instead of using the user field, and
                // the sign is computed from it.
                String username= (String) SharedPreferencesUtils.getParam(getBaseContext(),"username","");
                map.put("sign", Utils.getSign(username));
                map.put("appkeys","YOUR_APP_KEY");
                map.put("account",Constants.account);
                map.put("username",username);
                LogUtil.e("params="+map);
                RequestTool.getInstance().Request2NetForPost(s, map,  new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        LogUtil.e("s="+s);
                        PayWebViewActivity.OpenActivity(act,s);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtil.e("volleyError="+volleyError);

                    }
                });

            }
        });
    }
}
