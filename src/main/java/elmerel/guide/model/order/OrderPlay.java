/*
 * Shows the detail of a self-service order identified by the openId and sn strings from the
 * launching Intent. onCreate binds the views and starts getOrderDetail on a new thread, which
 * queues a form POST. Its listener parses the reply with Gson into the result field and posts a
 * message to mHandler, which calls setdata on the main thread. setdata writes the amount, expiry,
 * status and rental details into the views and picks the prompt and buttons by status. Cancel
 * delegates to CancelOrder with mHandler, a further message code restarts the fetch, and pay hands
 * result to PayOnlineActivity and closes this screen.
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
import elmerel.guide.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 自助游订单详情界面
 */
public class OrderPlay extends ActivityEx implements View.OnClickListener{


    private LinearLayout btnRetun;  //返回键
    private TextView btn_order_cancel,btn_order_pay;
    private TextView  title,tv_outtime,tv_sn,tv_prompt_text,tv_name,tv_price,tv_info,tv_status;
    private LinearLayout ll_prompt_time,ll_prompt;
    /**
     * Parsed order. The response listener assigns it before posting the success message, and both
     * setdata and the pay click read it.
     */
    private OrderDetailTrcBean result=null;
    private Activity act;
    /**
     * MSG_GET_DATA_SUCCEED_INfo is the code the listener posts when the order parses.
     */
    public static final int MSG_GET_DATA_SUCCEED_INfo=0;
    public static final int MSG_GET_DATA_SUCCEED=1;
    public static final int MSG_GET_DATA_FAIL=2;
    public static final int MSG_GET_NO_DATA=3;
    private LinearLayout sentgoods;
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_GET_DATA_SUCCEED_INfo:
                    setdata();
                    break;
                // This code is not one of the constants above; receiving it fetches the detail
                // again on a new thread, and the screen updates through the usual success path.
                case 1048584:
                    // 重新获取订单详情
                    new Thread(){
                        public void run(){
                            getOrderDetail();
                        }
                    }.start();

                    break;
                case MSG_GET_DATA_FAIL:
                    Toast.makeText(act, "网络有问题",Toast.LENGTH_SHORT).show();
                    break;
                case MSG_GET_NO_DATA:
                    Toast.makeText(act, "网络有问题",Toast.LENGTH_SHORT).show();

                    break;

            }

        };
    };
    private String openId,sn ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_play);
        act=this;
        // Both extras are read as-is and later sent unchanged as the openId and sn POST
        // parameters.
        openId=getIntent().getStringExtra("openId");//openId;
         sn=getIntent().getStringExtra("sn");//sn;
        ExitApplication.getInstance().addActivity(this);
        initTitleBar();
        initView();
        new Thread(){
            public void run(){
                getOrderDetail();
            }
        }.start();

    }


    /**
     * 设置数据
     */
    protected void setdata() {
        // sn,price,status,time  4个

        tv_sn.setText(result.getSn());//订单编号

        // The amount is concatenated after the yuan sign with no number formatting.
        tv_price.setText("￥"+(result.getAmount()));//订单总金额

        // A closing parenthesis is appended after the formatted expiry text.
        tv_outtime.setText(StringUtil.dateFotmat(result.getExpire())+")");// 订单失效时间

        tv_status.setText(result.getStatus());// 订单状态


        // The status picks the layout: "等待付款" shows the prompt and both buttons; "等待审核" shows the
        // fixed review notice with the time row gone and the buttons invisible; anything else
        // hides the prompt.
        if (result.getStatus().equals("等待付款")){

            // ll_prompt_time is not made visible here, so after an earlier "等待审核" state it stays
            // gone.
            ll_prompt.setVisibility(View.VISIBLE);
            btn_order_pay.setVisibility(View.VISIBLE);
            btn_order_cancel.setVisibility(View.VISIBLE);

        }else if (result.getStatus().equals("等待审核")){

            ll_prompt_time.setVisibility(View.GONE);
            ll_prompt.setVisibility(View.VISIBLE);
            tv_prompt_text.setText("尊敬的客户，您的订单正在审核中，审核通过后请及时支付完成预订。");
            btn_order_pay.setVisibility(View.INVISIBLE);
            btn_order_cancel.setVisibility(View.INVISIBLE);

        }else {
            ll_prompt.setVisibility(View.GONE);
            btn_order_pay.setVisibility(View.INVISIBLE);
            btn_order_cancel.setVisibility(View.INVISIBLE);

        }





        if (result.getStatus().equals("已过期")){

        }






        // Every rental field comes from getRentCarInformation(); the name goes into tv_name and
        // the rest into one multi-line tv_info text.
        tv_name.setText(result.getRentCarInformation().getCartName());// 汽车的名字


        // Six parts are joined by newlines: attributes, pickup time, return time, pickup place,
        // driver and phone; both dates go through StringUtil.dateFotmat.
        String text=
                result.getRentCarInformation().getAttributes()+
                        "\n取车时间："+
                        StringUtil.dateFotmat(result.getRentCarInformation().getBeginDate())+

                        "\n还车时间："+
                        StringUtil.dateFotmat(result.getRentCarInformation().getEndDate())+

                        "\n取车地点："+
                        result.getRentCarInformation().getAboardPlace()+


                        "\n驾驶员："+
                        result.getRentCarInformation().getName()+

                        "\n联系电话："+
                        result.getRentCarInformation().getPhone();

        tv_info.setText(text);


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
        // Both buttons are routed to this activity's onClick.
        btn_order_pay.setOnClickListener(this);
        btn_order_cancel = (TextView) findViewById(R.id.btn_order_cancel);
        btn_order_cancel.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_info = (TextView) findViewById(R.id.tv_info);
    }




    private void getOrderDetail() {
        // Form POST built from getParams. Each outcome of the listeners posts exactly one message
        // to mHandler: parse error or network error gives MSG_GET_DATA_FAIL, a parsed order gives
        // MSG_GET_DATA_SUCCEED_INfo, and a null result gives MSG_GET_NO_DATA.
        StringRequest request = new StringRequest(Request.Method.POST,
                "http://shop.example:8000" + "/app/api/order/view.jhtml",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        System.out.println("请求结果:" + s.toString());
                        Gson gson = new Gson();
                        try {
                            // Gson returns null for empty input, which leads to the
                            // MSG_GET_NO_DATA branch; malformed JSON throws JsonParseException.
                            result = gson.fromJson(s.toString(), OrderDetailTrcBean.class);
                        } catch (JsonParseException e) {
                            // On a parse error, result keeps its previous value, so an order
                            // loaded earlier is still available to the pay button.
                            Message message=new Message();
                            message.what=MSG_GET_DATA_FAIL;
                            mHandler.sendMessage(message);
                            return;
                        }
                        if(result!=null){
                            Message message=new Message();
                            message.what=MSG_GET_DATA_SUCCEED_INfo;
                            mHandler.sendMessage(message);

                        }
                        else{
                            Message message=new Message();
                            message.what=MSG_GET_NO_DATA;
                            mHandler.sendMessage(message);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Message message=new Message();
                message.what=MSG_GET_DATA_FAIL;
                mHandler.sendMessage(message);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("openId", openId);
                params.put("sn", sn);
                return params;

            }
        };
        // The first attempt times out after 5000 ms. Volley then adds the timeout times the
        // multiplier, so the single retry waits 10000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        RequestManager.getRequestQueue().add(request);


    }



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
            case R.id.btn_order_cancel:
                // mHandler is passed along, so any message CancelOrder sends to it reaches the
                // switch above.
                new CancelOrder().cancelOrder(act, openId, sn, mHandler);
                break;
            case R.id.btn_order_pay:
                Intent intent=
                        new Intent(act, PayOnlineActivity.class);
                // result is put as an extra and is null if no order has loaded yet; orderFrom is
                // passed as the fixed value 109.
                intent.putExtra("bean",result);
                intent.putExtra("orderFrom",109);
                startActivity(intent);
                // This screen finishes after starting payment, so going back from payment does not
                // return here.
                finish();

                break;

        }
    }

}
