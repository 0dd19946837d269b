/*
 * Lets the user fill in and submit a hotel room order, then hands payment off to a web view. On
 * creation it reads the company id, product id and a stay range from the intent's "hotel" bundle,
 * fetches booking data with a signed GET and renders it. The booking fetch and the order save post
 * their outcomes to mHandler, whose message codes drive the UI on the main thread. The quantity
 * stepper multiplies the unit price into sum. The pay button collects one guest name per list row,
 * checks the phone number and, only when logged in, saves the order; a saved order then triggers
 * PayOrder. price, datasBean and mListView are only set after UpdateUI has run.
 */
package elmerel.guide.Fragment.Didi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.Fragment.Didi.bean.RoomInfo;
import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.bean.HotelBookBean;
import elmerel.guide.bean.HotelOrderBean;
import elmerel.guide.book.bean.HotelBean;
import elmerel.guide.model.CommitData;
import elmerel.guide.util.Constants;
import elmerel.guide.util.DateUtil;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.PriceUtils;
import elmerel.guide.util.RequestTool;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.TextStyleUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.view.ListViewForScrollView;
import elmerel.guide.webview.PayWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotelOrderActivity extends ActivityEx implements View.OnClickListener {
    private ImageView delete;
    /**
     * Room quantity, starting at 1; the decrement branch in onClick clamps it so it never stays
     * below 1.
     */
    private int num = 1;
    /**
     * Total shown to the user, recomputed as price × num on each stepper click and sent as
     * totalAmount.
     */
    private double sum = 0;
    private EditText PeopleNum;
    private LinearLayout btnRetun,ll_hotel_order_begin,ll_hotel_order_end;
    private Activity mActivity;
    private TextView title, tv_hotel_order_begin, tv_hotel_order_end, tv_hotel_order_price,
            tv_hotel_order_period, tv_pay_hotel, tv_roomtype_name, tv_roomtype_hotel;
    private Button btn_pay_hotel;
    private ImageView iv_cell;
    private EditText et_hotel_order_tel;
    private ListViewForScrollView mListView;
    private EditAdapter editAdapter;
    private int index = 0;
    private String roomName = "", roomType = "", begin, end;
    /**
     * Stay start and end in milliseconds from the bundle; they give the night count and the date
     * strings sent to the server.
     */
    private Long beginMils, endMils;
    private double sales=1;
    private HotelBookBean.DatasBean datasBean;
    /**
     * Hint strings backing EditAdapter, one per row, so the number of entries sets how many name
     * fields the list shows.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Names collected on each pay click; entry 0 is sent as the contact name in SaveOrder.
     */
    private List<String> names = new ArrayList<>();
    private List<EditText> eList = new ArrayList<>();
    private int id;
    private int companyId;
    private int pid;
    private String user_id = "";
    private double price;
    private ApplyAdapter showRoomInfo;
    private HotelBean hotelBean;
    private String content;
    private CommitData commitData;
    private TextView tv_ml_detail;
    private int day;
    private int color;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_order);
        ExitApplication.getInstance().addActivity(this);
        mActivity = this;
        initView();
    }

    private void initView() {
        btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
        btnRetun.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("订单填写");
        btn_pay_hotel = (Button) findViewById(R.id.btn_pay_hotel);
        tv_pay_hotel = (TextView) findViewById(R.id.tv_pay_hotel);
        tv_ml_detail = (TextView) findViewById(R.id.tv_ml_detail);
        tv_roomtype_hotel = (TextView) findViewById(R.id.tv_roomtype_hotel);
        tv_roomtype_name = (TextView) findViewById(R.id.tv_roomtype_name);
        btn_pay_hotel.setOnClickListener(this);
        tv_ml_detail.setOnClickListener(this);
        tv_hotel_order_begin = (TextView) findViewById(R.id.tv_hotel_order_begin);
        tv_hotel_order_end = (TextView) findViewById(R.id.tv_hotel_order_end);
        tv_hotel_order_price = (TextView) findViewById(R.id.tv_hotel_order_price);
        tv_hotel_order_period = (TextView) findViewById(R.id.tv_hotel_order_period);
        et_hotel_order_tel = (EditText) findViewById(R.id.et_hotel_order_tel);
        ImageView addPeopleNum = (ImageView) findViewById(R.id.addPeopleNum);
        delete = (ImageView) findViewById(R.id.deletePeopleNum);
        PeopleNum = (EditText) findViewById(R.id.PeopleNum);
        addPeopleNum.setOnClickListener(this);
        delete.setOnClickListener(this);
        // Without this bundle nothing is fetched, so mListView stays null and a pay click only
        // shows the fail toast.
        Bundle bundle = getIntent().getBundleExtra("hotel");
        if (bundle != null) {
            companyId = bundle.getInt("companyId");
            pid = bundle.getInt("pid");
            beginMils = bundle.getLong("beginMils");
            endMils = bundle.getLong("endMils");
            // Night count derived from the two timestamps and shown with the "晚" (nights) suffix.
            day = DateUtil.getDay(beginMils, endMils);
            tv_hotel_order_period.setText(day + "晚");
            getHotelOrderInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // After incrementing from at least 1, num is always above 1, so in practice the active
            // reduce icon is chosen.
            case R.id.addPeopleNum:
                num++;
                if (num > 1) {
                    delete.setImageResource(R.drawable.icon_reduce_1);
                } else {
                    delete.setImageResource(R.drawable.icon_reduce_2);
                }

                if (editAdapter != null) {
                    // list is not changed here, so the row count stays the same; this only asks
                    // the list to redraw.
                    editAdapter.notifyDataSetChanged();
                }
                PeopleNum.setText(num + "");

                // Example: price 199.0 and num 3 give sum 597.0, shown as "金额：¥597.0". color is 0
                // until UpdateUI assigns it.
                sum = PriceUtils.multiply(price, num);
                tv_pay_hotel.setText("金额：¥" + sum);
                TextStyleUtils.setTextStyle(tv_pay_hotel, color, 30, 0, 3);
                break;
            case R.id.deletePeopleNum:
                // Example: num 1 becomes 0, takes the branch below and is clamped back to 1 with
                // the inactive icon.
                num--;
                if (num < 2) {
                    // When the count lands on exactly 1 and more than one hint exists, one
                    // matching hint is dropped so the list shrinks a row.
                    if (num == 1 && list.size() > 1) {
                        removeView(getString(R.string.edit_info));
                        editAdapter.notifyDataSetChanged();
                    }
                    num = 1;
                    delete.setImageResource(R.drawable.icon_reduce_2);
                } else {
                    delete.setImageResource(R.drawable.icon_reduce_1);
                    if (editAdapter != null) {
                        editAdapter.notifyDataSetChanged();
                    }

                }

                PeopleNum.setText(num + "");
                sum = PriceUtils.multiply(price, num);
                tv_pay_hotel.setText("金额：¥" + sum);
                TextStyleUtils.setTextStyle(tv_pay_hotel, color, 30, 0, 3);
                break;
            case R.id.btn_pay_hotel:
                // mListView is only assigned in UpdateUI, so null means the booking data never
                // arrived.
                if (mListView == null) {
                    showToast(R.string.fail);
                    return;
                }
                // Only row views currently attached to the list are counted and walked. Container
                // rows are searched recursively, and a bare EditText row is read directly.
                int childCount = mListView.getChildCount();
                if (names != null) {
                    names.clear();
                } else {
                    names = new ArrayList<>();
                }
                for (int i = 0; i < childCount; i++) {
                    View view = mListView.getChildAt(i);
                    if (view instanceof ViewGroup) {
                        traversalView((ViewGroup) view);
                    } else if (view instanceof EditText) {
                        String s = ((EditText) view).getText().toString().trim();
                        if (TextUtils.isEmpty(s)) {
                            showToast("请输入名字");
                            // This leaves the loop early, so names ends up shorter than childCount
                            // and the size check below rejects the click.
                            break;
                        } else {
                            names.add(s);
                        }
                    }
                }
                // Exactly one name is expected per row. Example: two rows with one left empty give
                // names.size() 1 against childCount 2, so the order is not submitted.
                if (names.size() != childCount) {
                    showToast("请输入所有名字");
                    return;
                }
                String s = et_hotel_order_tel.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    showToast("请输入电话号码");
                    return;
                }
                if (!Utils.isMobileNO(s)) {
                    showToast(R.string.NotPhone);
                    return;
                }


                // The login flag defaults to false when no value has been stored.
                boolean islogin = (boolean) SharedPreferencesUtils.getParam(this, "isLogin", false);
                if (islogin) {
                    SaveOrder();
                } else {
                    showToast(R.string.NotLogon);
                }
                break;
            case R.id.btnReturn:
                finish();
                break;
        }
    }

    /**
     * Only changes the hint list; the caller must create or notify the adapter so the rows change.
     */
    private void addView(String s) {
        this.list.add(s);
    }

    /**
     * Removes the first entry equal to s; nothing happens if there is no such entry.
     */
    private void removeView(String s) {

        this.list.remove(s);
    }

    /**
     * Shows one row per hint string, with an EditText whose hint is that string. The ViewHolder
     * keeps the field lookup on a recycled row, and only the hint is reset there, so text already
     * typed into that row's field is left as it was.
     */
    public class EditAdapter extends MyAdapter<String> {

        public EditAdapter(Context mContext, List<String> mList) {
            super(mContext, mList);
        }

        @Override
        public View createView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.lv_add_info, parent, false);
                holder = new ViewHolder();
                holder.et_hotel_order_one = (EditText) convertView.findViewById(R.id.et_hotel_order_one);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.et_hotel_order_one.setHint(mList.get(position));
            return convertView;
        }


        class ViewHolder {
            EditText et_hotel_order_one;
        }

    }

    /**
     * Depth-first walk that appends the trimmed text of each non-empty EditText to names. On an
     * empty field it shows a toast and returns from this level only, so the calling level keeps
     * walking its remaining children.
     */
    public void traversalView(ViewGroup layout) {
        int count = layout.getChildCount();
        for (int i = 0; i < count; i++) {

            View view = layout.getChildAt(i);
            //判断一下是否是layout
            if (view instanceof ViewGroup) {
                //是layout 再遍历一次
                traversalView((ViewGroup) view);
            } else if (view instanceof EditText) {
                String s = ((EditText) view).getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    showToast("请输入名字");
                    return;
                } else {
                    names.add(s);
                }
            }
        }
    }

    private void getHotelOrderInfo() {
        // The end date is passed before the begin date, both formatted by DateUtil.dateFormat2,
        // and the URL is then signed with the account.
        String bUrl = Constants.getHotelOrderUrl(pid,companyId,DateUtil.dateFormat2(endMils), DateUtil.dateFormat2(beginMils));
        String url = Utils.signTheUrlTwo(bUrl, Constants.account);
        LogUtil.e("url=" + url);
        RequestTool.getInstance().Request2NetForGet(url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.e("s=" + s);
                HotelBookBean hotelBookBean = null;
                Gson gson = new Gson();
                try {
                    hotelBookBean = gson.fromJson(s, HotelBookBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();

                }
                // Code 0 means success and its datas go out as message 1. A parse failure or any
                // other code sends 3, and a transport error sends 4.
                if (hotelBookBean != null && hotelBookBean.getCode() == 0) {
                    mHandler.sendMessage(mHandler.obtainMessage(1, hotelBookBean.getDatas()));
                } else {
                    mHandler.sendEmptyMessage(3);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("svolleyError=" + volleyError.getMessage());
                mHandler.sendEmptyMessage(4);
            }
        });
    }

    /**
     * Created as a field initializer on the activity, so the no-argument Handler binds to the main
     * looper and its cases may touch views. Codes: 1 renders booking data, 2 toasts a server
     * message, 3 and 4 toast errors, 5 opens the room detail popup anchored on tv_ml_detail, and 6
     * starts payment.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    closeProgressDialog();
                    datasBean = (HotelBookBean.DatasBean) msg.obj;
                    UpdateUI(datasBean);
                    break;
                case 2:
                    closeProgressDialog();
                    content = (String) msg.obj;
                    Toast.makeText(mActivity, content, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    closeProgressDialog();
                    Toast.makeText(mActivity, getString(R.string.error), Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    closeProgressDialog();
                    Toast.makeText(mActivity, getString(R.string.fail), Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    closeProgressDialog();
                    RoomInfo roomInfo = (RoomInfo) msg.obj;
                    showRoomInfo.openWindow(tv_ml_detail, roomInfo.getName(), roomInfo.getIamge(), roomInfo.getServices());

                    break;
                case 6:
                    HotelOrderBean hotelOrderBean= (HotelOrderBean) msg.obj;
                    PayOrder(hotelOrderBean);
            }

        }

        ;
    };

    private void UpdateUI(HotelBookBean.DatasBean datasBean) {
        // The first price entry is used as the unit price, so getPrices() must hold at least one
        // element.
        tv_hotel_order_price.setText("¥" + datasBean.getPrices().get(0).getPrice());
        tv_hotel_order_begin.setText(begin);
        tv_hotel_order_end.setText(end);

        tv_roomtype_hotel.setText(datasBean.getProduct().getName());

        tv_roomtype_name.setText(datasBean.getProduct().getCompanyType());
        // The total shown first is the server's amount; later stepper clicks replace it with the
        // locally computed price × num.
        tv_pay_hotel.setText("金额：¥" + datasBean.getAmount());

        color = getResources().getColor(R.color.site_detail_text_color);
        TextStyleUtils.setTextStyle(tv_pay_hotel, color, 30, 0, 3);
        tv_hotel_order_begin.setText(DateUtil.dateFormat2(beginMils));
        tv_hotel_order_end.setText(DateUtil.dateFormat2(endMils));
        // Resetting sum to price matches a quantity of 1 until the stepper is used.
        price = datasBean.getPrices().get(0).getPrice();
        sum = price;
        // The quantity is read back from the field, so PeopleNum must hold an integer here or
        // parseInt throws.
        num = Integer.parseInt(PeopleNum.getText().toString().trim());
        mListView = (ListViewForScrollView) findViewById(R.id.lv_add_info);
        // Adding one hint makes the list start with a single name row before the adapter is
        // attached.
        addView(getString(R.string.edit_info));
        editAdapter = new EditAdapter(mActivity, list);
        mListView.setAdapter(editAdapter);
    }

    /**
     * Posts the order with the unit price, the current quantity and total, the first collected
     * name as contact and the entered phone. The signature is derived from the stored username.
     * Success (code 0) sends the parsed bean as message 6. A parse failure or other code sends 4,
     * and a transport error sends 3.
     */
    private void SaveOrder() {
        String bUrl = "http://www.api.example/wapAPI/" + Constants.hotelSaveOrder;
        LogUtil.e("url=" + bUrl);
        String s = et_hotel_order_tel.getText().toString().trim();
        String name = (String) SharedPreferencesUtils.getParam(getBaseContext(), "username", "");
        HashMap<String, String> params = new HashMap<String, String>();
        // pid comes from the fetched product, not from the bundle field, so datasBean must already
        // be set.
        params.put("pid", datasBean.getProduct().getPid() + "");
        params.put("memberId", "");
        params.put("edate", DateUtil.dateFormat2(endMils));
        params.put("date", DateUtil.dateFormat2(beginMils));
        params.put("onePrice", price + "");
        params.put("quantity", num + "");
        params.put("totalAmount", sum + "");
        params.put("contactName", names.get(0));
        params.put("contactMobile", s);
        params.put("contactName", names.get(0));
        params.put("contactMobile", s);
        params.put("sign", Utils.getSign(name));
        params.put("appkeys", "YOUR_APP_KEY");
        params.put("account", Constants.account);
        params.put("username", name);
        LogUtil.e("params=" + params.keySet());
        RequestTool.getInstance().Request2NetForPost(bUrl, params, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.e("s=" + s);
                Gson gson = new Gson();
                HotelOrderBean hotelOrderBean = null;
                try {
                    hotelOrderBean = gson.fromJson(s, HotelOrderBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (hotelOrderBean != null && hotelOrderBean.getCode() == 0) {
                    mHandler.sendMessage(mHandler.obtainMessage(6, hotelOrderBean));
                } else {
                    mHandler.sendEmptyMessage(4);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("svolleyError=" + volleyError.getMessage());
                mHandler.sendEmptyMessage(3);
            }
        });
    }

    /**
     * Builds and posts the payment request on a Utils.pool thread. It uses the saved order's
     * amount and sn, with alipayDirectPlugin as the payment plugin.
     */
    private void PayOrder(final HotelOrderBean bean) {
        Utils.pool.execute(new Runnable() {
            @Override
            public void run() {
        String bUrl = "http://www.api.example/wapAPI/" + Constants.PayOrderUrl;
        LogUtil.e("url=" + bUrl);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("amount", bean.getDatas().getOrder().getAmount() + "");
                params.put("sn", bean.getDatas().getOrder().getSn());
                params.put("paymentPluginId", "alipayDirectPlugin");
                params.put("type", "payment");
        String name = (String) SharedPreferencesUtils.getParam(getBaseContext(), "username", "");
        params.put("sign", Utils.getSign(name));
        params.put("appkeys", "YOUR_APP_KEY");
        params.put("account", Constants.account);
        params.put("username", name);
        LogUtil.e("params=" + params.keySet());
        RequestTool.getInstance().Request2NetForPost(bUrl, params, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.e("s=" + s);
                // The raw response body is handed to the payment web view unparsed.
                PayWebViewActivity.OpenActivity(mActivity,s);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Payment request errors are only logged; the user sees no message.
                LogUtil.e("volleyError="+volleyError);
            }
        });
            }
        });
    }


}
