/*
 * Order form for booking a guide, reached with a serialized guide bean and a "type" extra that
 * says which bean class to read. A day-count picker drives the total, which is the unit price
 * multiplied by the count and shown with two decimals. The book button checks that name and phone
 * are filled in and that the phone is valid, then either opens the login screen or posts the order
 * through Volley. The response is parsed with Gson and turned into a numbered handler message,
 * which shows a toast and, on success, opens the order detail screen and closes this form.
 */
package elmerel.guide.Fragment.Didi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.Fragment.Didi.bean.GuideOrderResponse;
import elmerel.guide.Fragment.Didi.bean.GuideOrderResponseResult;
import elmerel.guide.R;
import elmerel.guide.book.bean.CiceroneBean;
import elmerel.guide.book.bean.CiceroneDetailBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.order.CiceroneOrderDetail;
import elmerel.guide.my.LoginActivity;
import elmerel.guide.util.Constants;
import elmerel.guide.util.DateTimePickDialogUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.StringUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.widget.AddSubNumber;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GuideOrder extends ActivityEx implements View.OnClickListener {
    private String Tag = getClass().getSimpleName();
    private String user_id = "";
    private Activity mActivity;
    private RelativeLayout arrow;
    private Button btn_book_guide;
    private TextView tv_date_time;
    private EditText wxnumber;
    private AddSubNumber picker;
    private TextView tv_guide_order_price;
    private TextView amount;
    private EditText memo;

    private CiceroneBean ciceroneBean;
    private CiceroneDetailBean ciceroneDetailBean;

    /**
     * These order values are filled in by CreateOrderPrepare and read by getParams when Volley
     * builds the request body, so they must be set before CreateOrder adds the request to the
     * queue.
     */
    private int id = 0;
    private double price;
    private double dayCount;
    private double totalPrice;
    private String name;
    private String phone;
    private String weixin;
    private String desc;
    private String playDate;
    private String type = "";
    private EditText tv_guide_order_name;
    private EditText phoneNumber;

    /**
     * Receives the outcome codes from the request callbacks: 1 carries the parsed
     * GuideOrderResponse in obj and opens the order detail for its sn, 2 means an empty or
     * rejected result, and 3 means a network error.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    GuideOrderResponse response = (GuideOrderResponse) msg.obj;
                    Toast.makeText(mActivity, "创建订单成功", Toast.LENGTH_SHORT)
                            .show();
                    Intent intent = new Intent(mActivity, CiceroneOrderDetail.class);
                    // user_id is the "phone" preference loaded in onResume.
                    intent.putExtra("openId", user_id);
                    intent.putExtra("sn", response.getSn());
                    startActivity(intent);
                    mActivity.finish();
                    break;
                case 2:
                    Toast.makeText(mActivity, "创建订单失败", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 3:
                    Toast.makeText(mActivity, "联网失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_order);

        ExitApplication.getInstance().addActivity(this);
        mActivity = this;

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The value is read again on every resume, so one stored while another screen was in front
        // is picked up here.
        user_id = (String) SharedPreferencesUtils.getParam(mActivity, "phone",
                "");
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("订单填写");
        LinearLayout btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The play date starts as the current moment, formatted by StringUtils.dateFotmat, and the
        // arrow row lets the user replace it through the picker dialog.
        String date = StringUtils.dateFotmat(new Date().getTime());
        tv_date_time = (TextView) findViewById(R.id.tv_date_time);
        tv_date_time.setText(date);

        arrow = (RelativeLayout) findViewById(R.id.arrow);
        arrow.setOnClickListener(this);

        btn_book_guide = (Button) findViewById(R.id.btn_book_guide);
        btn_book_guide.setOnClickListener(this);

        tv_guide_order_price = (TextView) findViewById(R.id.tv_guide_order_price);

        picker = (AddSubNumber) findViewById(R.id.picker);
        picker.setCountChangeListner(new AddSubNumber.CountChangeListner() {

            @Override
            public void onCountChanged(int count, AddSubNumber.ICanModifyListener listener) {
                // Every count change is accepted, and the total is recomputed from the unit price:
                // a price of 300 and a count of 3 give 900, shown as "￥900.00".
                listener.CanModify(true);
                dayCount = (double) count;
                totalPrice = price * dayCount;
                showPrice(totalPrice);
            }
        });

        tv_guide_order_name = (EditText) findViewById(R.id.tv_guide_order_name);

        phoneNumber = (EditText) findViewById(R.id.phoneNumber);

        wxnumber = (EditText) findViewById(R.id.wxnumber);
        memo = (EditText) findViewById(R.id.memo);
        amount = (TextView) findViewById(R.id.amount);

        // A "type" extra is required: "didi" reads a CiceroneBean and "detail" reads a
        // CiceroneDetailBean, both stored under "Bean"; for any other value neither bean is set
        // and the price stays 0.
        type = getIntent().getStringExtra("type");
        if (type.equals("didi")) {
            ciceroneBean = (CiceroneBean) getIntent().getSerializableExtra(
                    "Bean");
            price = ciceroneBean.getPrice();
        } else if (type.equals("detail")) {
            ciceroneDetailBean = (CiceroneDetailBean) getIntent()
                    .getSerializableExtra("Bean");
            price = ciceroneDetailBean.getPrice();
        }

        showPrice(price);

        // The pattern keeps two decimals and at least one integer digit, so 300 becomes "300.00"
        // and 0.5 becomes "0.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        String value = df.format(price);
        tv_guide_order_price.setText("￥" + value);

        // The picker starts at one day, and the amount shows the unit price to match that count.
        picker.setCount(1);
        amount.setText("￥" + value);
    }

    /**
     * Formats a price with the same two-decimal pattern and shows it as the order total.
     */
    private void showPrice(double price2) {
        DecimalFormat df = new DecimalFormat("######0.00");
        String value = df.format(price2);

        amount.setText("￥" + value);
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; the switch then handles this screen's two controls.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.arrow:
                showDateTimePicker(tv_date_time);
                break;

            case R.id.btn_book_guide:
                CreateOrderPrepare();
                break;
            default:
                break;
        }
    }

    private void showDateTimePicker(TextView tv_date_time) {
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                mActivity, 3, null);
        dateTimePicKDialog.dateTimePicKDialogExFormat(tv_date_time);
    }

    /**
     * Reloads the id and price from whichever bean the type selected and recomputes the total from
     * the picker's current count instead of the listener's last value. It then copies the form
     * fields into the fields that getParams reads later.
     */
    private void CreateOrderPrepare() {
        if (type.equals("didi")) {
            id = ciceroneBean.getId();
            price = ciceroneBean.getPrice();
        } else if (type.equals("detail")) {
            id = ciceroneDetailBean.getId();
            price = ciceroneDetailBean.getPrice();
        }

        dayCount = (double) picker.getCount();
        totalPrice = price * dayCount;

        name = tv_guide_order_name.getText().toString().trim();
        phone = phoneNumber.getText().toString().trim();
        weixin = wxnumber.getText().toString().trim();
        desc = memo.getText().toString().trim();
        playDate = tv_date_time.getText().toString().trim();

        // Name and phone are required; the non-short-circuit operator evaluates both checks, and
        // if either field is empty the toast is shown and nothing else happens.
        if (TextUtils.isEmpty(name) | TextUtils.isEmpty(phone)) {
            Toast.makeText(mActivity, "必填选项为空，请检查！",
                    Toast.LENGTH_SHORT).show();
        } else {
            if (Utils.isMobileNO(phone)) {
                // A stored password is taken as the sign of a logged-in user: without one the
                // login screen opens with resultCode 5, and this branch sends no order.
                String pwd = (String) SharedPreferencesUtils.getParam(
                        mActivity, "pwd", "");

                if(TextUtils.isEmpty(pwd)){
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("resultCode", 5);
                    startActivity(intent);
                }else{
                    CreateOrder();
                }
            } else {
                Toast.makeText(mActivity, R.string.NotPhone,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a form POST to the order URL and adds it to the shared Volley queue; run() is called
     * directly, so the Runnable runs on the calling thread and starts no thread of its own.
     */
    private void CreateOrder() {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                String url = Constants.getCiceroneOrderUrl();
                StringRequest request = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String result) {
                                Log.e("Test", "Tag=" + Tag + ",result=" + result);
                                Gson gson = new Gson();
                                // The body is parsed with Gson; a missing result object counts as
                                // failure, and only a result type equal to "success" leads to
                                // message 1.
                                GuideOrderResponse response = gson.fromJson(
                                        result, GuideOrderResponse.class);

                                GuideOrderResponseResult rs = response
                                        .getResult();
                                if (rs == null) {
                                    handler.sendEmptyMessage(2);
                                } else {
                                    String type = rs.getType();

                                    if ("success".equals(type)) {
                                        Message msg = handler.obtainMessage(1,
                                                response);
                                        handler.sendMessage(msg);
                                    } else {
                                        handler.sendEmptyMessage(2);
                                    }
                                }
                            }

                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley error, such as a timeout or an HTTP error status, becomes
                        // message 3.
                        Log.e("Test", "Tag=" + Tag + ",error=" + error);
                        handler.sendEmptyMessage(3);
                    }
                }) {

                    // Volley calls this when it encodes the body, so the map holds the field
                    // values at that moment; the openId is read from preferences again here.
                    @Override
                    protected Map<String, String> getParams()
                            throws AuthFailureError {
                        String user_id = (String) SharedPreferencesUtils
                                .getParam(mActivity, "phone", "");
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("openId", user_id);
                        map.put("id", id + "");
                        // The quantity is sent as a whole number, while price and total both send
                        // the computed total as a double string: 3 days at 300 give quantity "3"
                        // and price and total "900.0".
                        map.put("quantity", (int) dayCount + "");
                        map.put("price", totalPrice + "");
                        map.put("playDate", playDate);
                        map.put("name", name);
                        map.put("telephone", phone);
                        // The WeChat id is sent only when it is filled in, while the memo is
                        // always sent, even when empty.
                        if(!TextUtils.isEmpty(weixin)){
                            map.put("weixin", weixin);
                        }
                        map.put("memo", desc);
                        map.put("total", totalPrice + "");

                        Log.e("Test", "Tag=" + Tag + ",map=" + map.toString());

                        return map;
                    }
                };

                RequestQueue requestQueue = RequestManager.getRequestQueue();
                requestQueue.add(request);
            }
        };
        runnable.run();
    }

}
