/*
 * Lets a user fill in and submit an order for a travel route, then starts payment for it. On
 * creation it reads the route name, dates, price and ticket counts from the launching intent's
 * "bundle" extra and fetches prepare data for the product id on Utils.pool; the handler turns a
 * successful result into one passenger row. Tapping Next checks the contact phone, the stored
 * login flag and every passenger row, then posts the order; on a zero result code the handler
 * keeps the returned order data and payOrder posts a payment request whose response text is handed
 * to PayWebViewActivity. Network results reach the UI through handler messages, and isCan blocks a
 * second submission while an order request is outstanding.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.bean.LinesBookPagerBean;
import elmerel.guide.bean.LinesBookPrepareBean;
import elmerel.guide.bean.LinesOrderBean;
import elmerel.guide.my.LoginActivity;
import elmerel.guide.util.Constants;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.RequestTool;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.StringUtil;
import elmerel.guide.util.ToastUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.webview.PayWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//旅游路线的订单
public class TravelRouteOrderActivity extends ActivityEx implements View.OnClickListener {
    private TextView LineName, DateAndPeopleNum;
    private EditText InputPhoneNumber;
    private Activity act;
    private ListView listView;
    private PeopleAdapter adapter;
    private TextView title;
    private LinearLayout btnReturn;
    private LinearLayout Next;
    private TextView tv_sum;
    private int TicketTotalCount;//门票的总数量
    private LinesBookPagerBean bean;
    private String date;
    private String playDate;
    private String totalPrice;
    private ScrollView MyScroll;
    /**
     * Message codes for handler; background work and request callbacks send these so toasts and
     * view updates run on the main thread.
     */
    private final int CreateSucess = 1;//创建订单成功
    private final int CreateFail = 2;
    private final int NetError = 3;
    private final int LockFail = 4;
    private final int PrepareOk = 5;
    private final int PrepareFail = 6;
    /**
     * Refreshed from the stored "phone" value every time the activity resumes.
     */
    private String openId = "";
    /**
     * Per-ticket counts from the bundle; this class only logs the array length.
     */
    private int[] TicketCount;
    private String pid;
    /**
     * Sent as the order's "date" parameter, while date is only displayed.
     */
    private String date1;

    /**
     * A Handler built with no arguments during field setup on the main thread is bound to its
     * looper, so messages sent from the pool thread land on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CreateSucess:
                    // isCan is reopened before payment starts, so the guard covers only the order
                    // request itself.
                    isCan = true;
                    // OrderData must be assigned before payOrder, which reads it on a pool thread.
                    OrderData = (LinesOrderBean.DatasBean) msg.obj;
                    Toast.makeText(act, "创建订单成功", Toast.LENGTH_SHORT).show();

                    payOrder();
                    break;
                case CreateFail:
                    isCan = true;
                    Toast.makeText(act, "创建订单失败", Toast.LENGTH_SHORT).show();
                    break;
                case NetError:
                    isCan = true;
                    Toast.makeText(act, "网络连接失败", Toast.LENGTH_SHORT).show();
                    break;
                // LockFail, PrepareOk and PrepareFail leave isCan unchanged.
                case LockFail:
                    Toast.makeText(act, "锁定订单失败", Toast.LENGTH_SHORT).show();
                    break;
                case PrepareOk:
                    LinesBookPrepareBean.DatasBean obj = (LinesBookPrepareBean.DatasBean) msg.obj;
                    UpdateUI(obj);
                    break;
                case PrepareFail:
                    ToastUtils.showToast(getApplicationContext(),R.string.ParepreFail);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * True while a new order may be submitted; onClick clears it just before saveOrder, and the
     * CreateSucess, CreateFail and NetError messages set it back.
     */
    private boolean isCan = true;
    /**
     * Order result from saveOrder, set only by the CreateSucess message.
     */
    private LinesOrderBean.DatasBean OrderData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        setContentView(R.layout.activity_route_order);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Reading here rather than in onCreate picks up a value stored while another activity,
        // such as LoginActivity, was in front.
        openId = (String) SharedPreferencesUtils.getParam(act,
                "phone", "");
        super.onResume();
    }

    private void initView() {
        // The launching intent must carry a "bundle" extra; every value below is read from it
        // without a null check.
        Bundle bundle = this.getIntent().getBundleExtra("bundle");

        LineName = (TextView) findViewById(R.id.LineName);
        DateAndPeopleNum = (TextView) findViewById(R.id.DateAndPeopleNum);
        InputPhoneNumber = (EditText) findViewById(R.id.InputPhoneNumber);
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        listView = (ListView) findViewById(R.id.listView);
        title = (TextView) findViewById(R.id.title);
        btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
        Next = (LinearLayout) findViewById(R.id.Next);
        title.setText("订单填写");
        btnReturn.setOnClickListener(this);
        Next.setOnClickListener(this);
        String lineName = bundle.getString("lineName");
        LineName.setText(lineName);
        date = bundle.getString("date");
        date1 = bundle.getString("date1");
        // The date string is shown as given; date1 is the value submitted.
        DateAndPeopleNum.setText(date);
        totalPrice = bundle.getString("price");
        // The price string is shown unchanged and later sent unchanged as totalAmount.
        tv_sum.setText(totalPrice);

        // Sent as the order's quantity.
        TicketTotalCount = bundle.getInt("TicketTotalCount");
        bean = (LinesBookPagerBean) bundle.getSerializable("bean");
        TicketCount = bundle.getIntArray("TicketCount");
        LogUtil.e("TicketCount=" + TicketCount.length);
        playDate = bundle.getString("playDate");

        // Until setCount runs, the adapter reports 0 rows and its EditText lists are null, so the
        // list stays empty until prepare data arrives.
        adapter = new PeopleAdapter();
        listView.setAdapter(adapter);


        MyScroll = (ScrollView) findViewById(R.id.MyScroll);
        pid = bundle.getString("pid");
        // Started after the adapter is attached, so UpdateUI always has an adapter to fill.
        bookPrepare(pid);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReturn:
                this.finish();
                break;
            case R.id.Next:
                // Ignores taps while an order request is in flight.
                if (!isCan) {
                    return;
                }
                // 判断电话号码
                String trim = InputPhoneNumber.getText().toString().trim();

                // The phone check comes first; an invalid number only shows a toast and nothing
                // else runs.
                if (StringUtil.isMobile(trim)) {

                    // Without the stored login flag, LoginActivity opens with request code 5 and
                    // this tap submits nothing.
                    boolean isLogin = (boolean) SharedPreferencesUtils.getParam(this, "isLogin", false);
                    if (!isLogin) {
                        Intent intent = new Intent(act, LoginActivity.class);
                        intent.putExtra("resultCode", 5);
                        this.startActivityForResult(intent, 5);
                    } else {


                        // If Next is tapped before prepare data arrives, count is 0, the loop
                        // never touches the null lists, and the count == 0 check below rejects the
                        // order.
                        int count = adapter.getCount();
                        //获取名字和身份证号
                        ArrayList<EditText> names = adapter.getNames();
                        ArrayList<EditText> cards = adapter.getCards();
                        String Name = "";
                        String Card = "";
                        int num = 0;
                        // Stops at the first row missing a name or card number, so num counts only
                        // the complete rows before it; with 2 rows where row 2 has no card, num is
                        // 1 and the order is rejected.
                        for (int i = 0; i < count; i++) {
                            String trim1 = names.get(i).getText().toString().trim();
                            String trim2 = cards.get(i).getText().toString().trim();
                            if (!(TextUtils.isEmpty(trim1) || TextUtils.isEmpty(trim2))) {


                                // Builds comma-joined strings, e.g. names A and B give "A,B,".
                                Name = Name + trim1 + ",";
                                Card = Card + trim2 + ",";
                                num++;
                            } else {
                                break;
                            }
                        }
                        // 没有出行人时也不能提交订单
                        if (num != count || count == 0) {
                            Toast.makeText(act, "出行人信息请填写完整", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String[] strings = new String[]{Name, Card};

                        // Cleared before the request so repeated taps cannot send duplicate
                        // orders.
                        isCan = false;
                        saveOrder();

                    }
                } else {
                    showToast("电话号码有误");
                }

                break;
        }
    }

    //获取预订信息
    private void bookPrepare(final String pid) {
        // Runs on Utils.pool; the Volley listeners below report back only through handler
        // messages.
        Utils.pool.execute(new Runnable() {
            @Override
            public void run() {
                String Url = "http://www.travel-guide.example/wapAPI/" + Constants.linesPrepare;
                String username = (String) SharedPreferencesUtils.getParam(getBaseContext(),
                        "username", "");
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("pid", pid);
                // Each of the three requests in this class signs the stored username the same way.
                params.put("sign", Utils.getSign(username));
                params.put("account", Constants.account);
                params.put("username", username);
                params.put("appkeys", "YOUR_APP_KEY");

                RequestTool.getInstance().Request2NetForPost(Url, params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // A JsonSyntaxException leaves the bean null, which is reported like a
                        // nonzero code: as PrepareFail.
                        LogUtil.e("s=" + s);
                        Gson gson = new Gson();
                        LinesBookPrepareBean linesBookPrepareBean = null;
                        try {
                            linesBookPrepareBean = gson.fromJson(s, LinesBookPrepareBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (linesBookPrepareBean != null) {
                            int code = linesBookPrepareBean.getCode();
                            if (code == 0) {
                                handler.sendMessage(handler.obtainMessage(PrepareOk,
                                        linesBookPrepareBean.getDatas()));
                            } else {
                                handler.sendEmptyMessage(PrepareFail);
                            }
                        } else {
                            handler.sendEmptyMessage(PrepareFail);
                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtil.e("volleyError=" + volleyError.toString());

                        // NetError shows the connection toast and sets isCan to true.
                        handler.sendEmptyMessage(NetError);
                    }
                });

            }
        });
    }

    //更新UI
    private void UpdateUI(LinesBookPrepareBean.DatasBean obj) {
        // A null payload leaves the passenger list untouched.
        if (obj != null) {

            //获取出行人数量的配置
            obj.getRows().getProduct().getPassengerInfoPerNum();
            //获取出行人姓名身份证是否填写
            obj.getRows().getProduct().getNeedPassengerInfo();
            //设置数量
            adapter.setCount(1);
            adapter.notifyDataSetChanged();
        }
    }

    //创建订单
    private void saveOrder() {
        // Called from onClick on the UI thread; it reads EditText contents directly, so it must
        // stay there.
        String Url = "http://www.travel-guide.example/wapAPI/" + Constants.hotelSaveOrder;
        LogUtil.e("url=" + Url);
        String phone = InputPhoneNumber.getText().toString().trim();
        String username = (String) SharedPreferencesUtils.getParam(getBaseContext(),
                "username", "");

        int count = adapter.getCount();
        //获取名字和身份证号
        ArrayList<EditText> names = adapter.getNames();
        ArrayList<EditText> cards = adapter.getCards();


        HashMap<String, String> params = new HashMap<String, String>();

        params.put("appkeys", "YOUR_APP_KEY");
        params.put("account", Constants.account);
        params.put("username",username);
        params.put("sign", Utils.getSign(username));
        params.put("pid", pid);

        params.put("date", date1);
        params.put("quantity", TicketTotalCount + "");
        params.put("totalAmount", totalPrice);
        // The contact is the first passenger; onClick guarantees at least one complete row.
        params.put("contactName", names.get(0).getText().toString().trim());
        params.put("contactMobile", phone);
        // Keys are 1-based while the lists are 0-based; with 2 rows this sends name_1,
        // credentialsType_1, credentials_1 from index 0, then the _2 keys from index 1.
        for (int i = 1; i <= count; i++) {
            params.put("name_" + i, names.get(i - 1).getText().toString().trim());
            params.put("credentialsType_" + i, "Idcard");
            EditText editText = cards.get(i - 1);

            params.put("credentials_" + i, editText.getText().toString().trim());
        }


        LogUtil.e("params=" + params.keySet());
        RequestTool.getInstance().Request2NetForPost(Url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.e("s=" + s);
                LinesOrderBean linesOrderBean;
                Gson gson = new Gson();
                try {
                    // Unparseable responses fall through to CreateFail, same as a nonzero code.
                    linesOrderBean = gson.fromJson(s, LinesOrderBean.class);
                } catch (JsonSyntaxException e) {
                    linesOrderBean = null;
                    e.printStackTrace();
                }

                if (linesOrderBean != null) {
                    int code = linesOrderBean.getCode();
                    if (code == 0) {
                        // The order data travels in the message so the handler can store it before
                        // paying.
                        handler.sendMessage(handler.obtainMessage(CreateSucess,
                                linesOrderBean.getDatas()));
                    } else {
                        handler.sendEmptyMessage(CreateFail);
                    }
                } else {
                    handler.sendEmptyMessage(CreateFail);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Request failure posts NetError, which also reopens isCan.
                LogUtil.e("svolleyError=" + volleyError.getMessage());
                handler.sendEmptyMessage(NetError);
            }
        });
    }

    //支付接口
    private void payOrder() {

        // Runs on Utils.pool; OrderData was set by the handler just before this call.
        Utils.pool.execute(new Runnable() {
            @Override
            public void run() {
                String Url = "http://www.travel-guide.example/wapAPI/" + Constants.PayOrderUrl;
                LogUtil.e("url=" + Url);

                HashMap<String, String> params = new HashMap<String, String>();
                // Amount and sn identify the created order to the payment request.
                params.put("amount", "" + OrderData.getOrder().getAmount());
                params.put("sn", OrderData.getOrder().getSn());
                params.put("paymentPluginId", "alipayDirectPlugin");
                params.put("type", "payment");
                String username = (String) SharedPreferencesUtils.getParam(getBaseContext(),
                        "username", "");
                params.put("sign", Utils.getSign(username));
                params.put("appkeys", "YOUR_APP_KEY");
                params.put("account", Constants.account);
                params.put("username", username);

                LogUtil.e("params=" + params.keySet());
                RequestTool.getInstance().Request2NetForPost(Url, params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtil.e("s=" + s);

                        //网页显示
                        PayWebViewActivity.OpenActivity(act, s);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Payment request failures are only logged: no message is sent, so the
                        // user sees no toast.
                        LogUtil.e("volleyError=" + volleyError);
                    }
                });
            }
        });
    }


    /**
     * One row per passenger; Names and Cards collect the EditTexts of each row view as it is
     * inflated, and onClick and saveOrder read them by row position.
     */
    class PeopleAdapter extends BaseAdapter {
        private int count;
        private ArrayList<EditText> Names;
        private ArrayList<EditText> Cards;

        /**
         * Replacing the lists drops fields registered for the previous row count; getNames and
         * getCards return null until this has been called once.
         */
        public void setCount(int count) {
            this.count = count;
            Names = new ArrayList<EditText>();
            Cards = new ArrayList<EditText>();

        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Rows are addressed only by position through the EditText lists, so no item or id is
            // exposed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater from = LayoutInflater.from(act);
            ViewHolder vh;
            // Only newly inflated views add their fields through ViewHolder; recycled views reuse
            // their holder, so list order is inflation order and matches positions when each row
            // is inflated once.
            if (convertView == null) {
                convertView = from.inflate(R.layout.ada_travel_route_order, null);
                vh = new ViewHolder(convertView, Names, Cards);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Rows are labelled from 1, e.g. position 0 shows "出行人1".
            vh.PeopleIndex.setText("出行人" + (position + 1));


            final ViewHolder finalVh = vh;
            // Listeners are reattached on every getView call; tapping a name field makes it
            // focusable and scrolls the outer ScrollView to its bottom.
            vh.Name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalVh.Name.setFocusable(true);
                    MyScroll.fullScroll(View.FOCUS_DOWN);
                }
            });
            vh.CardNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalVh.CardNumber.setFocusable(true);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView PeopleIndex;
            EditText Name, CardNumber;

            /**
             * Appends this row's name and card fields to the adapter's shared lists, in the order
             * name then card.
             */
            public ViewHolder(View v, List<EditText> names, List<EditText> cards) {
                this.PeopleIndex = (TextView) v.findViewById(R.id.PeopleIndex);
                this.Name = (EditText) v.findViewById(R.id.Name);
                names.add(Name);
                this.CardNumber = (EditText) v.findViewById(R.id.CardNumber);
                cards.add(CardNumber);
            }
        }

        public ArrayList<EditText> getNames() {
            return Names;
        }

        public ArrayList<EditText> getCards() {
            return Cards;
        }
    }
}
