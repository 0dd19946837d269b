/*
 * Shows a food booking form filled from a Bundle that the launching Intent carries under "bundle",
 * then runs a chain of network requests. On creation it fetches preparation data for the product
 * and quantity, and mHandler stores the reply in datasBean on the main thread. Tapping the booking
 * button validates the contact fields, requires datasBean, sets isCan to false to block repeat
 * taps, and posts the order. A successful save makes mHandler call PayOrder, which sends a payment
 * request from a pool thread and passes the response body to PayWebViewActivity.
 */
package elmerel.guide.Fragment.Didi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.bean.FoodsPrepareBookBean;
import elmerel.guide.bean.FoodsSaveOrderBean;
import elmerel.guide.util.Constants;
import elmerel.guide.util.DateTimePickDialogUtil;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.RequestTool;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.StringUtil;
import elmerel.guide.util.ToastUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.webview.PayWebViewActivity;

import java.util.HashMap;

//美食订单
public class FoodOrderActivity extends ActivityEx implements View.OnClickListener {
    private String Tag = this.getClass().getSimpleName();
    private LinearLayout btnRetun;
    private TextView title;
    private Button btn_book_seats;
    //美食的信息
    private TextView commercialTenantName, amount;
    //美食预定订单的信息
    private TextView tv_date_time, foodQsuantity;
    //手机号 人名
    private EditText mPhoneNumber, mCustomers;
    private RadioButton mRadioButton;
    private RadioGroup mRadioGroup;
    /**
     * Guards against duplicate submissions: bookingFoods sets it to false just before SaveOrder,
     * and only the MSG_BOOK_FOOD_FAILED and MSG_NETWORK_ERROR messages set it back to true; after
     * a successful save it stays false.
     */
    private boolean isCan = true;
    private Activity mActivity;
    private String pid;
    private String quantity;
    private String date;
    private String name;
    private String totalPrice;
    private String onePrice;
    /**
     * These are the msg.what codes for mHandler; codes 0 to 2 come from the save request, 3 and 4
     * from the preparation request, and the network-error code is sent by both.
     */
    private static final int MSG_BOOK_FOOD_SUCCESS = 0;
    private static final int MSG_BOOK_FOOD_FAILED = 1;
    private static final int MSG_NETWORK_ERROR = 2;
    private static final int BookPrepareFail = 3;
    private static final int BookPrepareSuccess = 4;
    private static final int Close = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_foods_order);
        ExitApplication.getInstance().addActivity(this);
        mActivity = this;
        initView();
    }

    private void initView() {
        btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
        btnRetun.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("订单填写");
        btn_book_seats = (Button) findViewById(R.id.btn_book_seats);
        btn_book_seats.setOnClickListener(this);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // If no radio button is checked yet, the id is -1 and mRadioButton ends up null.
        int id = mRadioGroup.getCheckedRadioButtonId();
        mRadioButton = (RadioButton) findViewById(id);
        tv_date_time = (TextView) findViewById(R.id.tv_date_time);
        foodQsuantity = (TextView) findViewById(R.id.foods_quantity);
        btn_book_seats = (Button) findViewById(R.id.btn_book_seats);
        btn_book_seats.setOnClickListener(this);
        mPhoneNumber = (EditText) findViewById(R.id.phoneNumber);
        mCustomers = (EditText) findViewById(R.id.customers);
        commercialTenantName = (TextView) findViewById(R.id.commercialTenantName);
        amount = (TextView) findViewById(R.id.amount);
        // initData runs last because it writes into the views found above.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Precondition: the Intent must carry a Bundle under "bundle"; without one, bundle is null
        // and the next line throws a NullPointerException.
        Bundle bundle = intent.getBundleExtra("bundle");
        pid = bundle.getString("pid");
        quantity = bundle.getString("quantity");
        date = bundle.getString("date");
        name = bundle.getString("name");
        totalPrice = bundle.getString("totalPrice");
        onePrice = bundle.getString("onePrice");
        commercialTenantName.setText(name);
        // Prices stay strings as passed in; for example, totalPrice "88" displays as "￥88".
        amount.setText("￥" + totalPrice);
        tv_date_time.setText(date);
        foodQsuantity.setText(quantity);
        // Runs only after pid and quantity are assigned, because the preparation URL is built from
        // them.
        prepareInfo();
    }

    private void showDateTimePicker(TextView tv) {
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(mActivity, 3, null);
        dateTimePicKDialog.dateTimePicKDialogEx(tv);
    }

    /**
     * The checks run in order: resubmission guard, non-empty contact name, non-empty phone, phone
     * format via StringUtil.isPhoneNumber, then preparation data; the first failure shows a toast
     * and returns without touching isCan.
     */
    private void bookingFoods() {
        if (!isCan) {
            return;
        }
        String customers = mCustomers.getText().toString();
        if (TextUtils.isEmpty(customers)) {
            showToast("称呼不能为空！");
            return;
        }
        String phoneNumber = mPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast("请填写电话号码！");
            return;
        }
        if (!StringUtil.isPhoneNumber(phoneNumber)) {
            showToast("电话号码格式错误！");
            return;
        }
        // datasBean stays null until mHandler handles BookPrepareSuccess, so booking is refused
        // before the preparation reply arrives or after that request failed.
        if (datasBean == null) {
            showToast("预定页面初始化失败");
            return;
        }
        // Cleared before sending, so a second tap during the request returns at the first check.
        isCan = false;
        SaveOrder();
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id; initView registers this listener on btnReturn and
        // btn_book_seats.
        switch (v.getId()) {
            case R.id.btnReturn:

                finish();
                break;
            case R.id.btn_book_seats:
                bookingFoods();
                break;
            case R.id.tv_date_time:
                showDateTimePicker(tv_date_time);
                break;
            default:
                break;
        }

    }

    //美食预订页面的预处理
    private FoodsPrepareBookBean.DatasBean datasBean;

    private void prepareInfo() {
        // The member id is read from shared preferences under "username", and is "" when none is
        // stored.
        String memberId = (String) SharedPreferencesUtils.getParam(mActivity, "username", "");
        String url = Constants.getFoodsBookPrepare(pid, quantity, memberId);
        // The URL is signed with Constants.account and the member id before the GET request is
        // made.
        String signedUrl = Utils.signTheUrlForOrder(url, Constants.account, memberId);
        LogUtil.e("url=" + signedUrl);
        RequestTool.getInstance().Request2NetForGet(signedUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.e("s=" + s);
                Gson gson = new Gson();
                FoodsPrepareBookBean foodsPrepareBookBean = null;
                // A parse failure leaves the bean null, so malformed JSON and a non-zero code both
                // end up as BookPrepareFail.
                try {
                    foodsPrepareBookBean = gson.fromJson(s, FoodsPrepareBookBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (foodsPrepareBookBean == null || foodsPrepareBookBean.getCode() != 0) {
                    mHandler.sendEmptyMessage(BookPrepareFail);
                } else {
                    // The datas object rides in msg.obj, and the handler casts it back to
                    // DatasBean.
                    Message message = mHandler.obtainMessage(BookPrepareSuccess, foodsPrepareBookBean.getDatas());
                    mHandler.sendMessage(message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("volleyError=" + volleyError);
                // A network failure shares MSG_NETWORK_ERROR with the save request, so its
                // handling also sets isCan back to true.
                mHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
            }
        });
    }

    /**
     * A Handler built without a Looper binds to the creating thread's looper, here the main
     * thread, so datasBean, isCan and toasts are changed only on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BookPrepareFail:
                    ToastUtils.showToast(getApplicationContext(), "预定页面初始化失败");
                    break;
                case BookPrepareSuccess: //准备信息
                    datasBean = (FoodsPrepareBookBean.DatasBean) msg.obj;
                    datasBean.getProductJson().getPassengerInfoPerNum();
                    break;
                case MSG_BOOK_FOOD_SUCCESS: //购买结果
                    FoodsSaveOrderBean foodsSaveOrderBean = (FoodsSaveOrderBean) msg.obj;
                    // Payment starts only after a successful save, and isCan stays false so the
                    // form cannot be sent again.
                    PayOrder(foodsSaveOrderBean);
                    break;
                case MSG_BOOK_FOOD_FAILED:
                    isCan = true;
                    break;
                case MSG_NETWORK_ERROR:
                    isCan = true;
                    showToast((CharSequence) msg.obj);
                    break;
                case Close:
                    mActivity.finish();
                    break;
            }
        }
    };

    /**
     * Starts this activity with a plain Intent that carries no extras.
     */
    public static void OpenMe(Context activity) {
        Intent intent = new Intent(activity, FoodOrderActivity.class);
        activity.startActivity(intent);
    }

    //保存订单，成功后去支付
    private void SaveOrder() {
        // The form uses the pid from the preparation reply, the date shown on screen, and the
        // price and quantity strings from the bundle. The contact fields are trimmed here, while
        // bookingFoods checked the untrimmed text.
        String url = "https://www.shop.example/wapAPI/" + Constants.hotelSaveOrder;
        LogUtil.e("url=" + url);
        String phone = mPhoneNumber.getText().toString().trim();
        String memberId = (String) SharedPreferencesUtils.getParam(getBaseContext(), "username", "");
        String customerName = mCustomers.getText().toString().trim();
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("pid", "" + datasBean.getPid());
        stringStringHashMap.put("memberId", "");
        stringStringHashMap.put("date", tv_date_time.getText().toString());
        stringStringHashMap.put("onePrice", onePrice);
        stringStringHashMap.put("quantity", quantity);
        stringStringHashMap.put("totalAmount", totalPrice);
        stringStringHashMap.put("contactName", customerName);
        stringStringHashMap.put("contactMobile", phone);
        // The sign value is derived from the stored member id by Utils.getSign.
        stringStringHashMap.put("sign", Utils.getSign(memberId));
        stringStringHashMap.put("appkeys", "YOUR_APP_KEY");
        stringStringHashMap.put("account", Constants.account);
        stringStringHashMap.put("username", memberId);
        LogUtil.e("params=" + stringStringHashMap);
        RequestTool.getInstance().Request2NetForPost(url, stringStringHashMap, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.e("s=" + s);
                Gson gson = new Gson();
                FoodsSaveOrderBean foodsSaveOrderBean = null;
                try {
                    foodsSaveOrderBean = gson.fromJson(s, FoodsSaveOrderBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Same rule as the preparation reply: a null bean or a non-zero code counts as
                // failure, and that failure sets isCan back to true.
                if (foodsSaveOrderBean == null || foodsSaveOrderBean.getCode() != 0) {
                    mHandler.sendEmptyMessage(MSG_BOOK_FOOD_FAILED);
                } else {
                    Message message = mHandler.obtainMessage(MSG_BOOK_FOOD_SUCCESS, foodsSaveOrderBean);
                    mHandler.sendMessage(message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("svolleyError=" + volleyError.getMessage());
                mHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
            }
        });
    }

    //调用支付接口，成功后打开支付页面
    private void PayOrder(final FoodsSaveOrderBean bean) {
        // The parameters are built on a Utils.pool thread. The request itself goes through
        // RequestTool, whose success callback opens PayWebViewActivity with the raw response body.
        // Its error callback only logs, so isCan stays false after a payment failure.
        Utils.pool.execute(new Runnable() {
            @Override
            public void run() {
                String url = "https://www.shop.example/wapAPI/" + Constants.PayOrderUrl;
                LogUtil.e("url=" + url);
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                // Both the amount and the serial come from the order inside the saved-order reply;
                // the amount becomes a string by concatenation with "".
                stringStringHashMap.put("amount", bean.getDatas().getOrder().getAmount() + "");
                stringStringHashMap.put("sn", bean.getDatas().getOrder().getSn());
                stringStringHashMap.put("paymentPluginId", "alipayDirectPlugin");
                stringStringHashMap.put("type", "payment");
                stringStringHashMap.put("sign", Utils.getSign((String) SharedPreferencesUtils.getParam(getBaseContext(), "username", "")));
                stringStringHashMap.put("appkeys", "YOUR_APP_KEY");
                stringStringHashMap.put("account", Constants.account);
                stringStringHashMap.put("username", (String) SharedPreferencesUtils.getParam(getBaseContext(), "username", ""));
                LogUtil.e("params=" + stringStringHashMap);
                RequestTool.getInstance().Request2NetForPost(url, stringStringHashMap, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtil.e("s=" + s);
                        PayWebViewActivity.OpenActivity(mActivity, s);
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
