/*
 * Shows an order form for a shopping cart passed in as a serialized extra, lets the user pick a
 * delivery address, a shipping method, when to ship and a memo, then submits the order and opens
 * the payment screen. onCreate binds the views and hands the cart to setData, which fills the
 * summary and builds the comma-separated item ids. The address picker result, the shipping popup,
 * the ship-time radios and the date picker each update shared fields such as receiverId, shipId,
 * offerShip and time. The pay button sends those fields in the create-order request. Every request
 * outcome goes to myhandle as a message code, and myhandle either opens the payment screen and
 * finishes or shows a toast and allows another submit.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.book.bean.SpecialtyCreatOrderBean;
import elmerel.guide.book.bean.SpecialtyDetailBean;
import elmerel.guide.book.bean.SpecialtyKDBean;
import elmerel.guide.homepage.PayOnlineActivity;
import elmerel.guide.model.AddressBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.TechanCartBean;
import elmerel.guide.my.GetAddressActivity;
import elmerel.guide.util.Constants;
import elmerel.guide.util.EncodeUrl;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.view.CheckableLinearLayout;
import elmerel.guide.view.ListViewForScrollView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SpecialityBookActivity extends ActivityEx implements View.OnClickListener {
    private Activity act;
    public SpecialtyKDBean specialtyKDBean;
    private TechanCartBean techanCartBean;
    private LinearLayout btnReturn;
    private TextView title;
    private TextView tv_price;
    private Button btn_pay_hotel;
    /**
     * Quantity counter for the plus and minus buttons. The minus branch keeps it at 1 or more.
     */
    private int num = 1;
    private ImageView addPeopleNum, deletePeopleNum;
    private TextView et_Num;
    private PopupWindow mPop;
    private double sum;//总价格
    /**
     * Starts at -1. It is replaced by the ship price of a method picked in the shipping popup and
     * is added directly into the total in the quantity handlers.
     */
    private double kDprice = -1;//快递价格
    /**
     * Index into specialtyDetailBean's products that picks the unit price used when the quantity
     * changes.
     */
    private int chooseGoods;
    private SpecialtyDetailBean specialtyDetailBean;
    /**
     * Comma-separated cart item ids sent with the create-order request. It is null until setData
     * runs and is rebuilt on each call.
     */
    private StringBuffer ids = null;
    private ListViewForScrollView lv;
    private int address_id; //收货地址的ID
    private TextView tv_name, textView7, tv_num, tv_time_detail;
    /**
     * Holds either "promptly" or "custom", set by the tv_1 and tv_2 rows. Only "custom" makes
     * creatOrder send the chosen date in offerShipTime.
     */
    private String offerShip = "promptly";
    private String offerShipTime = "";
    private RelativeLayout tv_1, tv_2;
    /**
     * Receiver sent with the order. It comes from the cart's default receiver or from the address
     * picker, and stays 0 if neither supplied one.
     */
    private int receiverId = 0;
    private int payMethodId = 0; // 支付方式的ID
    /**
     * Shipping method sent with the order. It starts from the cart's default method and is
     * replaced by any row tapped in the shipping popup.
     */
    private int shipId = 0; // 发货物流信息的ID 要从服务器返回来的ShippingMethod ID
    private String memo = "";
    private EditText et_memo;
    private RelativeLayout rl_spec;
    private int year;
    private int month;
    private int day;
    private TextView tv_pay_hotel, textView4;
    private RelativeLayout rl_kd;
    /**
     * Chosen ship date as month + "月" + day, without the trailing "日" that the on-screen label
     * shows. It starts as today and is changed only by a valid date pick.
     */
    private String time = "";
    private LinearLayout tv_roomtype_hotel;
    private ImageView rb_1, rb_2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView has to run before setData, because setData writes into the views that initView
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speciality_book);
        ExitApplication.getInstance().addActivity(this);
        act = this;
        // The stored "phone" preference (default "") is later sent as openId in every request and
        // to the address picker.
        user = (String) SharedPreferencesUtils.getParam(act, "phone", "");
        initTitleBar();
        initView();

        // Without this extra the form stays empty, and the shipping row click returns early
        // because techanCartBean is null.
        techanCartBean = (TechanCartBean) getIntent().getSerializableExtra(
                "specialtyDetailBean");
        if (techanCartBean != null) {
            setData(techanCartBean);
        }

    }

    // 下单生成LOCK
    private void lockOrder() {
        // Posts openId and the order sn as form fields. It needs specialtyCreatOrderBean, which is
        // set only after an order is created.
        String url = Constants.getspecialtyLockPath();
        StringRequest request = new StringRequest(Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("请求lock结果:" + response.toString());
                        // Only the exact body "true" counts as success. Any other text, such as
                        // "True", leads to the fail message.
                        if (response.equals("true")) {// 成功
                            Message msg = new Message();
                            msg.what = GOT_lockORDER_SUCCESS;
                            myhandle.sendMessage(msg);
                        } else {// 失败
                            Message msg = new Message();
                            msg.what = GOT_lockORDER_FAIL;
                            myhandle.sendMessage(msg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Message msg = new Message();
                msg.what = GOT_lockORDER_FAIL;
                myhandle.sendMessage(msg);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("openId", user);
                map.put("sn", specialtyCreatOrderBean.getSn());
                return map;
            }
        };

        // 5-second timeout with the default retry count. A backoff multiplier of 1.0 keeps every
        // retry at 5 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        // 将请求加入全局的请求队列
        RequestManager.getRequestQueue().add(request);
    }

    /**
     * Does nothing when the popup was never built or is already closed.
     */
    private void popDismiss() {
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
        }
    }

    public SpecialtyCreatOrderBean specialtyCreatOrderBean;

    /**
     * Fills the total, receiver, default shipping line and item list from the cart, then builds
     * the id list for the order.
     */
    private void setData(TechanCartBean techanCartBean2) {
        ids = new StringBuffer();
        // The total is shown exactly as the cart reports it. The shipping popup later treats this
        // amount as already including the default ship price.
        tv_pay_hotel.setText("¥"
                + techanCartBean2.getTotalAmount());
        // 收获地址和赋值
        TechanCartBean.DefaultReceiver defaultReceiver = techanCartBean2
                .getDefaultReceiver();
        if (defaultReceiver != null) {
            receiverId = defaultReceiver.getId();
            tv_name.setText(defaultReceiver.getConsignee());
            // Area, street and address are joined with no separators.
            textView7.setText(defaultReceiver.getAreaname()
                    + defaultReceiver.getStreet() + defaultReceiver.getAddress());
            tv_num.setText(defaultReceiver.getPhone());
        } else {
            // This placeholder is not empty, but tv_name stays empty. So the pay button still
            // shows the choose-address toast until an address is picked.
            textView7.setText("还没有收货地址去添加一个吧！");
        }
        // 物流的ID 赋值
        TechanCartBean.DefaultShippingMethod defaultShippingMethod = techanCartBean2
                .getDefaultShippingMethod();
        if (defaultShippingMethod != null) {
            shipId = defaultShippingMethod.getId();
            String name = defaultShippingMethod.getName();
            double shipPrice = defaultShippingMethod.getShipPrice();
            textView4.setText(name + shipPrice + "元");

        }
        // 数据赋值
        List<TechanCartBean.CartItems> cartItems = techanCartBean2.getCartItems();
        // An empty cart leaves ids as "" and the item list without an adapter.
        if (cartItems == null || cartItems.size() == 0) {
            return;
        }
        // The first id is added bare and later ids get a leading comma. For example, ids 12, 7, 30
        // give "12,7,30".
        for (int i = 0; i < cartItems.size(); i++) {
            if (i == 0) {
                int id = cartItems.get(i).getId();
                ids.append(id);
            } else {
                int id = cartItems.get(i).getId();
                ids.append("," + id);
            }
        }
        ShoppingAdapter shoppingAdapter = new ShoppingAdapter(act, cartItems);
        lv.setAdapter(shoppingAdapter);

    }

    /**
     * One row per cart item showing name, specification, price and quantity. Recycled rows reuse
     * the ViewHolder stored in the view tag.
     */
    class ShoppingAdapter extends MyAdapter<TechanCartBean.CartItems> {
        public ShoppingAdapter(Context context, List<TechanCartBean.CartItems> list) {
            super(context, list);
        }

        @Override
        public View createView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                // Passing parent with attachToRoot false applies the row's layout params without
                // adding the row, because ListView adds it itself.
                convertView = mInflater.inflate(R.layout.techan_item, parent,
                        false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView1.setText(mList.get(position).getGoodsName());
            viewHolder.tv_types.setText(mList.get(position).getSpecificationName());
            viewHolder.tv_price.setText("¥"+ mList.get(position).getPrice());
            // Appending "" makes this a string. A bare int would go to setText(int), which looks
            // up a string resource instead.
            viewHolder.tv_num.setText(mList.get(position).getQuantity() + "");
            return convertView;
        }

        class ViewHolder {
            TextView textView1, tv_types, tv_price, tv_num;
            public ViewHolder(View v) {
                textView1 = (TextView) v.findViewById(R.id.textView1);
                tv_types = (TextView) v.findViewById(R.id.tv_types);
                tv_price = (TextView) v.findViewById(R.id.tv_price);
                tv_num = (TextView) v.findViewById(R.id.tv_num);
            }
        }
    }

    /**
     * Looks up the form views and registers this activity as their click handler. It also defaults
     * the ship date to today.
     */
    private void initView() {
        tv_price = (TextView) findViewById(R.id.tv_price);
        lv = (ListViewForScrollView) findViewById(R.id.lv_techan);
        tv_name = (TextView) findViewById(R.id.tv_name);
        textView7 = (TextView) findViewById(R.id.textView7);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_1 = (RelativeLayout) findViewById(R.id.tv_1);
        tv_2 = (RelativeLayout) findViewById(R.id.tv_2);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        et_memo = (EditText) findViewById(R.id.et_memo);
        tv_time_detail = (TextView) findViewById(R.id.tv_time_detail);
        tv_time_detail.setOnClickListener(this);
        Calendar calendar2 = Calendar.getInstance();
        year = calendar2.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added. For example, the 15th of March reads 2, is
        // stored as 3, and time becomes "3月15".
        month = calendar2.get(Calendar.MONTH) + 1;
        day = calendar2.get(Calendar.DAY_OF_MONTH);
        time = month + "月" + day;

        tv_time_detail.setText((calendar2.get(Calendar.MONTH) + 1) + "月"
                + calendar2.get(Calendar.DAY_OF_MONTH) + "日");

        rb_2 = (ImageView) findViewById(R.id.rb_2);
        // rb_1 starts selected and rb_2 does not, which matches the default offerShip of
        // "promptly".
        rb_2.setSelected(false);

        rb_1 = (ImageView) findViewById(R.id.rb_1);
        rb_1.setSelected(true);

        rl_kd = (RelativeLayout) findViewById(R.id.rl_kd);
        textView4 = (TextView) findViewById(R.id.textView4);
        rl_kd.setOnClickListener(this);

        // 大购物车
        addPeopleNum = (ImageView) findViewById(R.id.addPeopleNum);
        deletePeopleNum = (ImageView) findViewById(R.id.deletePeopleNum);
        addPeopleNum.setOnClickListener(this);
        deletePeopleNum.setOnClickListener(this);
        et_Num = (TextView) findViewById(R.id.PeopleNum);
        tv_pay_hotel = (TextView) findViewById(R.id.tv_pay_hotel);
        rl_spec = (RelativeLayout) findViewById(R.id.rl_spec);
        btn_pay_hotel = (Button) findViewById(R.id.btn_pay_hotel);
        // The pay button starts the order flow in onClick, guarded by isCan.
        btn_pay_hotel.setOnClickListener(this);
        tv_roomtype_hotel = (LinearLayout) findViewById(R.id.tv_roomtype_hotel);
        tv_roomtype_hotel.setOnClickListener(this);
    }

    /**
     * Sets the screen title and makes the return row close the activity.
     */
    private void initTitleBar() {
        title = (TextView) findViewById(R.id.title);
        title.setText("订单填写");
        btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying data is read as an address. The only result requested here is the
        // address picker's, with code 0.
        if (data == null) {
            return;
        }
        Bundle extras = data.getExtras();
        AddressBean bean = (AddressBean) extras.getSerializable("address");
        if (bean != null) {
            // Both ids get the picked address, but only receiverId is sent with the order.
            address_id = bean.getId(); // 收获地址的ID分别赋值
            receiverId = bean.getId();
            tv_name.setText(bean.getConsignee());
            textView7.setText(bean.getAreaname() + bean.getStreet()
                    + bean.getAddress());
            tv_num.setText(bean.getPhone());
        }
    }

    /**
     * The user's openId, read in onCreate from the "phone" preference.
     */
    String user;

    /**
     * 选择快递的pop
     */
    private void selectStyle() {
        // Builds the shipping-method popup full screen and focusable, then shows it at the bottom
        // of the window that holds rl_spec.
        View bottom = getBottom();
        mPop = new PopupWindow(bottom, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(
                R.color.viewfinder_mask));
        mPop.showAtLocation(rl_spec, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 选择快递pop内容
     */
    private View getBottom() {
        // Inflates the popup, lists the cart's shipping methods, and applies a method as soon as
        // its row is tapped.
        View rootView = View.inflate(act, R.layout.popwin_spec_kd, null);
        final ListView lv_type = (ListView) rootView.findViewById(R.id.lv_type);
        TextView tv_book = (TextView) rootView.findViewById(R.id.tv_book);
        lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                lv_type.getCheckedItemPositions().get(position);
                // The row position maps straight into getShippingMethods, because the adapter
                // below is built from the same list.
                shipId = techanCartBean.getShippingMethods().get(position)
                        .getId();
                String name = techanCartBean.getShippingMethods().get(position)
                        .getName();
                kDprice = techanCartBean.getShippingMethods().get(position)
                        .getShipPrice();
                // old
                TechanCartBean.DefaultShippingMethod oldShippingMethod = techanCartBean
                        .getDefaultShippingMethod();
                // The new total replaces the default ship price with the chosen one. For example,
                // 58.0 that includes 8.0 default shipping becomes 58 - 8 + 12 = 62.0 when a 12.0
                // method is picked. With no default method, 0 is subtracted.
                double old_kDprice = oldShippingMethod != null ? oldShippingMethod.getShipPrice() : 0;
                // old
                double old_sum = techanCartBean.getTotalAmount();
                textView4.setText(name + kDprice + "元");
                tv_pay_hotel.setText("¥" + (old_sum - old_kDprice + kDprice));

            }
        });
        lv_type.setAdapter(new Adapter(act, techanCartBean
                .getShippingMethods()));
        // The confirm button only closes the popup, because the choice was already applied when
        // the row was tapped.
        tv_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 快递选好了
                if (v.getId() == R.id.tv_book) {
                    popDismiss();
                }
            }
        });
        return rootView;
    }

    /**
     * Shipping-method rows showing the name followed by the price and "元".
     */
    public class Adapter extends MyAdapter<TechanCartBean.ShippingMethods> {
        public Adapter(Context context, List<TechanCartBean.ShippingMethods> list) {
            super(context, list);
        }

        @Override
        public View createView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                // Inflated with no parent, so the row gets default layout params from the
                // ListView.
                convertView = View.inflate(mContext, R.layout.list_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A null list leaves a recycled row showing its old text.
            if (mList != null) {
                viewHolder.tv_name.setText(mList.get(position).getName()
                        + mList.get(position).getShipPrice() + "元");
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
            CheckableLinearLayout ck_ly;

            public ViewHolder(View v) {
                tv_name = (TextView) v.findViewById(R.id.tv);
                ck_ly = (CheckableLinearLayout) v.findViewById(R.id.ck_ly);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The popup lists the cart's shipping methods, so it is not opened before a cart is
            // loaded.
            case R.id.rl_kd: {
                if (techanCartBean == null) {
                    return;
                }
                selectStyle();
            }
            break;
            case R.id.tv_roomtype_hotel:
                Intent intent2 = new Intent(act, GetAddressActivity.class);
                intent2.putExtra("chooseadd", true);
                intent2.putExtra("openId", user);
                // Request code 0. The picked address comes back through onActivityResult.
                startActivityForResult(intent2, 0);
                break;
            case R.id.btn_pay_hotel:
                // isCan blocks a second submit while an order is in flight. It is set back to true
                // only when the order fails, and on success the activity finishes.
                if (!isCan) {
                    return;
                }
                // The memo is read again from the field on every submit, so a retry after a
                // failure encodes the raw text rather than the already-encoded value.
                memo = et_memo.getText().toString().trim();
                // Validation checks the displayed receiver texts, not receiverId.
                if (TextUtils.isEmpty(tv_name.getText().toString())
                        || TextUtils.isEmpty(textView7.getText()
                        .toString())
                        || TextUtils.isEmpty(tv_num.getText()
                        .toString())) {
                    Toast.makeText(act, "请选择地址", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    showProgressDialog("创建订单中...");
                    isCan = false;
                    // The worker thread only builds the URL and queues the request. Results come
                    // back through myhandle.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            creatOrder();
                        }
                    }).start();
                }
                break;
            case R.id.addPeopleNum: {
                // Each tap raises the count and switches the minus icon to its active image once
                // the count is above 1.
                num++;
                if (num > 1) {
                    deletePeopleNum
                            .setImageResource(R.drawable.icon_reduce_1);
                } else {
                    deletePeopleNum
                            .setImageResource(R.drawable.icon_reduce_2);
                }
                et_Num.setText(num + "");

                if (specialtyDetailBean != null) {
                    // The total is recomputed only when specialtyDetailBean is present. For
                    // example, 3 items at 20.0 with sales 1.0 and a ship price of 10.0 show 70.0.
                    sum = (num * specialtyDetailBean.getProducts()
                            .get(chooseGoods).getPrice());
                    tv_pay_hotel.setText("¥" + (sum * sales + kDprice));
                }
            }
            break;
            case R.id.deletePeopleNum: {
                num--;
                // Clamps at 1 and shows the inactive minus icon. For example, tapping minus at 1
                // gives 0, which is reset to 1.
                if (num <= 1) {
                    num = 1;
                    deletePeopleNum.setImageResource(R.drawable.icon_reduce_2);
                } else {
                    deletePeopleNum
                            .setImageResource(R.drawable.icon_reduce_1);
                }
                et_Num.setText(num + "");
                if (specialtyDetailBean != null) {
                    sum = (num * specialtyDetailBean.getProducts()
                            .get(chooseGoods).getPrice());
                    tv_pay_hotel.setText("¥" + (sum * sales + kDprice));
                }
            }
            break;
            case R.id.btnReturn:
                finish();
                break;
            case R.id.tv_time_detail:
                selecttime();
                break;
            case R.id.tv_1:
                // Sends no ship date, and marks the first radio.
                offerShip = "promptly";
                rb_1.setSelected(true);
                rb_2.setSelected(false);
                break;
            case R.id.tv_2:
                // Sends the picked date, and marks the second radio.
                offerShip = "custom";
                rb_1.setSelected(false);
                rb_2.setSelected(true);
                break;
            default:
                break;
        }

    }

    /**
     * Message codes that the network callbacks send to myhandle.
     */
    private final int GOT_SUCCESS = 101;
    private final int GOT_FAIL = 102;
    private final int GOT_ORDER_SUCCESS = 103;
    private final int GOT_ORDER_FAIL = 104;
    private final int GOT_lockORDER_SUCCESS = 105;
    private final int GOT_lockORDER_FAIL = 106;

    /**
     * 下单
     */
    private void creatOrder() {
        // Only the custom option URL-encodes the chosen date into offerShipTime.
        if (offerShip.equals("custom")) {
            offerShipTime = EncodeUrl.getInstance().Encode(time);
        }
        memo = EncodeUrl.getInstance().Encode(memo);
        // Every order field goes into the URL built by Constants.getCreateCart. The POST adds no
        // form body.
        String url = Constants.getCreateCart(user,ids.toString(), offerShip,
                offerShipTime, payMethodId, receiverId, shipId, memo);
        LogUtil.e("去支付url=" + url);
        StringRequest request = new StringRequest(Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("去支付reponse=" + response);
                        // 解析内容
                        SpecialtyCreatOrderBean creatOrderBean = null;
                        // A body that is not valid JSON leaves creatOrderBean null and is reported
                        // as a failure.
                        try {
                            Gson gson = new Gson();
                            creatOrderBean = gson.fromJson(response,SpecialtyCreatOrderBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            Log.e("Test", "e=" + e.getMessage());
                        }
                        if (creatOrderBean == null) {
                            Message msg = new Message();
                            msg.what = GOT_ORDER_FAIL;
                            myhandle.sendMessage(msg);
                        } else {
                            // A type of "success" passes the parsed bean on. Any other type passes
                            // the server's content text as the message object.
                            if (creatOrderBean.getMessage().getType().equals(
                                    "success")) {
                                Message msg = new Message();
                                msg.what = GOT_ORDER_SUCCESS;
                                msg.obj = creatOrderBean;
                                myhandle.sendMessage(msg);
                            } else {
                                String content = creatOrderBean.getMessage()
                                        .getContent();
                                Message msg = new Message();
                                msg.what = GOT_ORDER_FAIL;
                                msg.obj = content;
                                myhandle.sendMessage(msg);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Message msg = new Message();
                msg.what = GOT_ORDER_FAIL;
                myhandle.sendMessage(msg);
            }
        });
        // Same 5-second, no-backoff retry policy as the lock request.
        request.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        // 将请求加入全局的请求队列
        RequestManager.getRequestQueue().add(request);

    }

    /**
     * Submit gate shared by onClick and myhandle.
     */
    private boolean isCan = true;

    /**
     * Built during activity construction on the main thread, so its messages run there and can
     * touch views and start activities.
     */
    private Handler myhandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GOT_ORDER_SUCCESS:
                    closeProgressDialog();
                    // The created order goes to PayOnlineActivity as "bean" with "From" set to
                    // 104. Finishing here keeps back from returning to this form.
                    specialtyCreatOrderBean = (SpecialtyCreatOrderBean) msg.obj;
                    Intent intent = new Intent(act, PayOnlineActivity.class);
                    intent.putExtra("bean", specialtyCreatOrderBean);
                    intent.putExtra("From", 104);
                    startActivity(intent);
                    act.finish();
                    break;
                case GOT_ORDER_FAIL:
                    // 生成订单失败
                    closeProgressDialog();
                    Toast.makeText(act, "创建订单失败", Toast.LENGTH_SHORT).show();
                    isCan = true;
                    break;
                // A lock failure closes the dialog and shows a toast but leaves isCan unchanged.
                case GOT_lockORDER_FAIL:
                    // lock失败
                    closeProgressDialog();
                    Toast.makeText(act, "下订单失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Multiplier on the item sum when the quantity changes. At 1.0 it leaves the sum as it is.
     */
    private double sales = 1.0;

    private String sent = "promptly"; // 快递信息

    // 选择日期
    private void selecttime() {
        // Opens the date picker on today's date. month is left zero-based here because
        // DatePickerDialog expects months 0 to 11.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Date date = new Date();
        calendar.setTime(date);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(act, Datelistener, year,
                month, day);
        dialog.setTitle("发货时间");
        dialog.show();
    }

    /**
     * Checks the picked date against today by year, then month, then day, and only a date from
     * today onward updates the label and time. For example, if today is month 5 day 10, day 9 of
     * the same month is rejected and month 6 day 1 is accepted.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // year, month and day are overwritten before the checks run, so a rejected date still
            // changes them but leaves time and the label unchanged.
            SpecialityBookActivity.this.year = year;
            // The picker reports months from 0, so 1 is added to match the form's 1-based months.
            month = monthOfYear + 1;
            day = dayOfMonth;
            Calendar calendar2 = Calendar.getInstance(Locale.CHINA);
            calendar2.setTime(new Date());
            int currentYear = calendar2.get(Calendar.YEAR);
            int currentMonth = calendar2.get(Calendar.MONTH) + 1;
            int currentDay = calendar2.get(Calendar.DAY_OF_MONTH);

            if (SpecialityBookActivity.this.year < currentYear) {
                Toast.makeText(act, "发货时间无效", 1000).show();
                return;
            }
            if (SpecialityBookActivity.this.year == currentYear
                    && month < currentMonth) {
                Toast.makeText(act, "发货时间无效", 1000).show();
                return;
            }
            if (SpecialityBookActivity.this.year == currentYear
                    && month == currentMonth && day < currentDay) {
                Toast.makeText(act, "发货时间无效", 1000).show();
                return;
            }
            updateDate();
        }

        // The label gets "日" appended but time does not, so time stays in the same form that
        // initView gives it.
        private void updateDate() {
            tv_time_detail.setText(month + "月" + day + "日");
            time = month + "月" + day;
        }
    };
}
