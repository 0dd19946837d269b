/*
 * Runs an order form for one specialty product: OpenMe packs the product details into extras, and
 * initData shows them and then requests the delivery data used by the express-method popup.
 * Network callbacks never touch views directly. They post codes to myhandle, which updates the
 * screen on the main thread and chains order creation into the payment request. Address fields are
 * read from shared preferences in onResume, shown, used to fetch freight, and then cleared from
 * preferences. Quantity, express price and unit price combine into the displayed total. Submitting
 * validates the address and stock, posts the order, and on success requests payment and opens the
 * returned page in PayWebViewActivity.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import elmerel.guide.Fragment.FindChina;
import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.bean.FreightPriceBean;
import elmerel.guide.bean.SpecialityOrderBean;
import elmerel.guide.bean.SpecialtyPrepareBookBean;
import elmerel.guide.book.bean.SpecialtyCreatOrderBean;
import elmerel.guide.book.bean.SpecialtyKDBean;
import elmerel.guide.homepage.PayOnlineActivity;
import elmerel.guide.model.AddressBean;
import elmerel.guide.util.Constants;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.RequestTool;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.ToastUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.view.CheckableLinearLayout;
import elmerel.guide.view.ShowProgress;
import elmerel.guide.webview.PayWebViewActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

//新的特产类请求
public class SpecialityBookIntime extends Activity implements View.OnClickListener{
    /**
     * Anchor view for the express popup; showAtLocation needs a view attached to this window.
     */
    private RelativeLayout rl_spec;
    private Button btn_pay_hotel;//支付
    /**
     * Replaced by a new PopupWindow each time selectStyle runs; popDismiss closes whichever one is
     * current.
     */
    private PopupWindow mPop;
    private Activity act;
    /**
     * Holds the stored phone number; the network methods instead read "username" into locals of
     * the same name that shadow this field.
     */
    String user;
    private TextView tv_price;//价格
    private TextView tv_types;//商品类型
    private TextView textView1;//商品名
    private TextView tv_name;//联系人的姓名
    private TextView textView7;//详细地址
    private TextView textView4;//运费
    private TextView title;
    private LinearLayout btnReturn;
    private LinearLayout tv_roomtype_hotel;

    private ImageView deletePeopleNum;
    private ImageView addPeopleNum;
    private TextView tv_pay_hotel;    //付款
    private TextView tv_num;//电话号
    /**
     * Unit price from the extras, 0 when absent; every total is num * price plus the express
     * price.
     */
    private double price;//单价
    private String name;//商品名
    private String type;//商品类别
    /**
     * Stock limit checked on submit; when the extra is missing it is 0, so every quantity of 1 or
     * more is rejected.
     */
    private int maxBuyNum;//最大购买数量
    private RelativeLayout tv_1;
    private RelativeLayout tv_2;
    private EditText et_memo;//备忘录
    /**
     * Month is 1-based after initView and after the date listener, but selecttime briefly stores
     * the 0-based Calendar month here to seed the dialog.
     */
    private int year,month,day;
    private TextView tv_time_detail;
    private ImageView rb_2;
    private ImageView rb_1;
    private RelativeLayout rl_kd;
    private TextView et_Num;
    /**
     * Purchase quantity; the decrement handler clamps it so it never drops below 1.
     */
    private int num = 1;//商品数量
    /**
     * -1 means no express method has been picked yet; the price handlers treat it as 0 when
     * building the total.
     */
    private double kDprice = -1;//快递价格
    /**
     * Last computed total; the quantity buttons set it without the express price and the popup
     * confirm sets it with it.
     */
    private double sum;//总价格
    /**
     * Product id from the extras; it is sent with the prepare, freight and order requests.
     */
    private int pid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speciality_book_intime);
        act = this;
        user = (String) SharedPreferencesUtils.getParam(act, "phone", "");
        // Both init methods must run before initData, which writes into the views they look up.
        initTitleBar();
        initView();
        initData();
    }

    /**
     * Reads the extras written by OpenMe; keys must match exactly or defaults (null, 0) are used
     * silently.
     */
    private void initData() {
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        type = intent.getStringExtra("type");
        price = intent.getDoubleExtra("price", 0);
        maxBuyNum = intent.getIntExtra("maxBuyNum", 0);
        pid= intent.getIntExtra("pid", 0);
        specification = intent.getStringExtra("specification");
        tv_price.setText("¥" + price);
        tv_types.setText("商品分类:" + type);
        // The total starts as one unit's price because num is 1 and no express price is known yet.
        tv_pay_hotel.setText("¥" + price);  //总价
        textView1.setText(name);
        textView4.setText("请先选择地址");
        // Sent with num still 1; the delivery data is not re-requested when the quantity changes
        // later.
        PrepareData();//一打开本界面就获取这个数据    因为本来就需要这些数据
    }
    /**
     * Shows the cached address, then requests freight, then blanks the preference keys so the next
     * onResume returns early unless a new address has been stored. The cached fields keep their
     * values for SaveOrder.
     */
    private void UpdateAddress(){
        tv_name.setText(consignee);
        textView7.setText(areaName+consigneeDetailAddress);
        tv_num.setText(consigneePhone);
        getFreightPrice();//获取运费
        SharedPreferencesUtils.setParam(SpecialityBookIntime.this,"consignee","");
        SharedPreferencesUtils.setParam(SpecialityBookIntime.this,"consigneePhone","");
        SharedPreferencesUtils.setParam(SpecialityBookIntime.this,"consigneeAreaId","");
        SharedPreferencesUtils.setParam(SpecialityBookIntime.this,"consigneeDetailAddress","");
        SharedPreferencesUtils.setParam(SpecialityBookIntime.this,"areaName","");
    }
    /**
     * Changes only the freight label; kDprice and the displayed total are left as they were.
     */
    private void UpdatePrice(FreightPriceBean freightPriceBean){
        double freightPrice = freightPriceBean.getDatas().getPrice();
        textView4.setText("普通快递" + freightPrice + "元");
    }

    private void getData() {
        Utils.pool.execute(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
    /**
     * List rows for the express popup; each row shows the method name followed by its default
     * first price and "元".
     */
    public class Adapter extends MyAdapter<SpecialtyKDBean.methods> {
        public Adapter(Context context, List<SpecialtyKDBean.methods> list) {
            super(context, list);
        }
        @Override
        public View createView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and tags a holder only for a new row; recycled rows reuse the holder from
            // their tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.list_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if(mList!=null){
                viewHolder.tv_name.setText(mList.get(position).getName()+mList.get(position).getDefaultFirstPrice()+"元");
            }
            return convertView;
        }
        class ViewHolder{
            TextView tv_name;
            CheckableLinearLayout ck_ly;
            public ViewHolder(View view){
                tv_name = (TextView) view.findViewById(R.id.tv);
                ck_ly = (CheckableLinearLayout) view.findViewById(R.id.ck_ly);
            }
        }
    }
    /**
     * Guards both null (no popup built yet) and an already hidden popup.
     */
    private void popDismiss(){
        if (mPop!=null&&mPop.isShowing()){
            mPop.dismiss();
        }
    }
    private void initView() {
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_types = (TextView) findViewById(R.id.tv_types);
        textView1 = (TextView) findViewById(R.id.textView1);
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
        // Seeds the ship date with today; Calendar months are 0-based, so 1 is added for storage
        // and display.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH)+1;
        day = c.get(Calendar.DATE);
        tv_time_detail.setText(c.get(Calendar.MONTH)+1 + "月" + c.get(Calendar.DAY_OF_MONTH) + "日");
        rb_2 = (ImageView) findViewById(R.id.rb_2);
        // Option 1 starts selected, matching the default value "promptly" of sent.
        rb_2.setSelected(false);
        rb_1 = (ImageView) findViewById(R.id.rb_1);
        rb_1.setSelected(true);
        rl_kd = (RelativeLayout) findViewById(R.id.rl_kd);
        textView4 = (TextView) findViewById(R.id.textView4);
        rl_kd.setOnClickListener(this);
        addPeopleNum = (ImageView) findViewById(R.id.addPeopleNum);
        deletePeopleNum = (ImageView) findViewById(R.id.deletePeopleNum);
        addPeopleNum.setOnClickListener(this);
        deletePeopleNum.setOnClickListener(this);
        et_Num = (TextView) findViewById(R.id.PeopleNum);
        tv_pay_hotel = (TextView) findViewById(R.id.tv_pay_hotel);
        rl_spec = (RelativeLayout) findViewById(R.id.rl_spec);
        btn_pay_hotel = (Button) findViewById(R.id.btn_pay_hotel);
        btn_pay_hotel.setOnClickListener(this);
        tv_roomtype_hotel = (LinearLayout) findViewById(R.id.tv_roomtype_hotel);
        tv_roomtype_hotel.setOnClickListener(this);
    }

    private void initTitleBar() {
        title = (TextView) findViewById(R.id.title);
        title.setText("订单填写");
        btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(data != null) {
            Bundle b = data.getExtras();
            AddressBean addressBean = (AddressBean) b.getSerializable("address");
            if(addressBean != null) {
                address_id = addressBean.getId();
                //设置地址的信息
                tv_name.setText(addressBean.getConsignee());
                textView7.setText(addressBean.getAreaname()+addressBean.getStreet()+addressBean.getAddress());
                tv_num.setText(addressBean.getPhone());//手机号
            }
        }
    }
    /**
     * Address cache filled from shared preferences in onResume and read by UpdateAddress,
     * getFreightPrice and SaveOrder.
     */
    private String consignee;
    private String consigneePhone;
    private String consigneeAreaId;
    private String consigneeDetailAddress;
    private String areaName;
    private int address_id;
    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty((String) SharedPreferencesUtils.getParam(this,"consignee",""))) {
            return;
        }
        consignee = (String) SharedPreferencesUtils.getParam(this,"consignee","");
        consigneePhone = (String) SharedPreferencesUtils.getParam(this,"consigneePhone","");
        consigneeAreaId = (String) SharedPreferencesUtils.getParam(this,"consigneeAreaId","");
        consigneeDetailAddress = (String) SharedPreferencesUtils.getParam(this,"consigneeDetailAddress","");
        areaName = (String) SharedPreferencesUtils.getParam(this,"areaName","");
        UpdateAddress();
    }

    /**
     * Full-screen popup with a mask background, shown at the bottom over rl_spec; focusable so it
     * receives the back key and touches.
     */
    private void selectStyle(){//点击快递布特产
        View contentView = getBottom();
        mPop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.viewfinder_mask)));
        mPop.showAtLocation(rl_spec, Gravity.BOTTOM, 0, 0);
    }
    /**
     * Builds the popup content: tapping a row sets kDprice and previews the total, and the confirm
     * text applies it.
     */
    private View getBottom() {
        View view = View.inflate(act,R.layout.popwin_spec_kd, null);
        final ListView lv_type = (ListView) view.findViewById(R.id.lv_type);
        TextView tv_book = (TextView) view.findViewById(R.id.tv_book);
        lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lv_type.getCheckedItemPositions().get(position);
                // The row position indexes the same methods list the adapter was given, so the
                // price matches the tapped row.
                kDprice = specialtyKDBean.getMethods().get(position).getDefaultFirstPrice();//快递费用
                // Example: price 12.5, num 3, kDprice 8 shows ¥45.5.
                tv_pay_hotel.setText("¥" + (price * num + kDprice)); //总价
            }
        });
        lv_type.setAdapter(new Adapter(act,specialtyKDBean.getMethods()));
        tv_book.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_book){//普通快递填写0元
                    // With no row picked, the popup stays open and the label reads 0 yuan while
                    // kDprice stays -1.
                    if (kDprice==-1){
                        Toast.makeText(act, "请选择配送方式", Toast.LENGTH_SHORT).show();
                        textView4.setText("普通快递0元");
                    }else {
                        textView4.setText("普通快递"+kDprice+"元");
                        // Only this path stores a total that includes the express price and closes
                        // the popup.
                        sum=num*price+kDprice;
                        tv_pay_hotel.setText( "¥" + sum);
                        popDismiss();
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReturn:
                finish();
                break;
            case R.id.tv_1:
                // Records the delivery mode and swaps the selected state of the two radio images.
                sent="promptly";
                rb_1.setSelected(true);
                rb_2.setSelected(false);
                break;
            case R.id.tv_2:
                sent="custom";
                rb_1.setSelected(false);
                rb_2.setSelected(true);
                break;

            case R.id.tv_roomtype_hotel://添加新地址
                // Launched with startActivity, so onActivityResult is not reached from this
                // launch; an address shown afterward is picked up in onResume.
                Intent intent = new Intent(SpecialityBookIntime.this, FindChina.class);
                startActivity(intent);
                break;
            case R.id.rl_kd:
                //选择快递方式
                if(specialtyKDBean!=null)
                selectStyle();
                break;
            case R.id.tv_time_detail:
                selecttime();
                break;
            case R.id.btn_pay_hotel:
                // Checks run in order: all three address views non-empty, then quantity within
                // stock, and only then the order is posted.
                if(TextUtils.isEmpty(tv_name.getText().toString()) || TextUtils.isEmpty(textView7.getText().toString())
                        || TextUtils.isEmpty(tv_num.getText().toString())) {
                    Toast.makeText(act,"请选择地址",Toast.LENGTH_SHORT).show();
                }else if (Integer.valueOf(num)>maxBuyNum) {
                    Toast.makeText(act,"库存数量"+maxBuyNum+",请重新填写购买数量！",Toast.LENGTH_SHORT).show();
                }else{
                    SaveOrder();
                }
                break;
            case R.id.addPeopleNum:
                // The minus icon switches to its active image once the quantity exceeds 1.
                num++;
                if (num > 1) {
                    deletePeopleNum.setImageResource(R.drawable.icon_reduce_1);
                } else {
                    deletePeopleNum.setImageResource(R.drawable.icon_reduce_2);
                }
                et_Num.setText("" + num);
                sum=num*price;
                //未选快递方式时 kDprice 为 -1，不计入总价
                tv_pay_hotel.setText( "¥" + (sum + (kDprice == -1 ? 0 : kDprice)));//更新购买数量
                break;

            case R.id.deletePeopleNum:
                num--;
                // Clamps at 1 and shows the inactive minus icon, so the quantity never reaches 0.
                if (num <= 1) {
                    num = 1;
                    deletePeopleNum.setImageResource(R.drawable.icon_reduce_2);
                } else {
                    deletePeopleNum.setImageResource(R.drawable.icon_reduce_1);
                }
                et_Num.setText("" + num);
                sum = num*price;
                tv_pay_hotel.setText( "¥" + (sum + (kDprice == -1 ? 0 : kDprice)));//更新购买数量
                break;
        }
    }
    /**
     * Opens the picker at today; DatePickerDialog takes a 0-based month, which is why the +1 is
     * not applied here.
     */
    private void selecttime(){
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Date date = new Date();
        calendar.setTime(date);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(act,
                //绑定监听器
                Datelistener
                // 设置初始日期
                , year, month, day);
        dialog.setTitle("发货时间");
        dialog.show();
    }
    //设置日期
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        /**
         * params：view：该事件关联的组件
         * params：myYear：当前选择的年
         * params：myMonth：当前选择的月
         * params：myday：当前选择的日
         */
        public void onDateSet(DatePicker view, int myYear, int myMonth, int myday) {
            // Fields are overwritten before validation, so a rejected date still replaces year,
            // month and day while the label keeps the last accepted date.
            year=myYear;
            month=myMonth+1;
            day=myday;
            //获取系统时间
            Calendar cd = Calendar.getInstance(Locale.CHINA);//创建日历类去获取时间
            cd.setTime(new Date());//设置日期
            int i = cd.get(Calendar.YEAR);//获取当前的年份
            int i1 = cd.get(Calendar.MONTH);//Calendar.MONTH是月份的表示方式（月份在系统设计中是从0开始的  所哟需要+1）
            int i2 = cd.get(Calendar.DAY_OF_MONTH);//获取每个月的的哪一天  天（5表示的是每个月的第几天）
            //判断我选择的时间和系统时间的大小  如果先择的小于系统时间那么久不可以
            //当前年与系统年比

            if (year < i) {
                ToastUtils.showToast(getApplicationContext(),"发货时间无效");
                return;
            }
            //当前的月与系统的月比
            if (year==i) {
                //发货时间是当前年比系统时间的年
                if (month<i1+1) {
                    ToastUtils.showToast(getApplicationContext(),"发货时间无效");
                    return;
                }
            }
            //当前的天数与系统的天数比
            if (year==i&&month==i1+1) {
                if (day<i2) {
                    ToastUtils.showToast(getApplicationContext(),"发货时间无效");
                    return;
                }
            }
            // Reached only when none of the three checks returned early.
            updateDate();
        }
        //当OnDateSet方法被触发时，该方法就会被调用 更新日期
        private void updateDate(){
            tv_time_detail.setText(month+"月"+day+"日");
        }
    };
/*********************************************网络操作相关*****************************************************************/
    private final int GOT_SUCCESS = 101;
    private final int GOT_FAIL = 102;
    private final int GOT_ORDER_SUCCESS = 103;
    private final int GOT_ORDER_FAIL = 104;
    private final int GOT_lockORDER_SUCCESS = 105;
    private final int GOT_lockORDER_FAIL = 106;
    private final int UpdatePrice = 107;
    private final int UpdatePriceFial = 108;
    /**
     * Set from the prepare response; null until then, which keeps the express popup from opening.
     */
    public SpecialtyKDBean specialtyKDBean;// 获取到的快递方式
    public SpecialtyCreatOrderBean specialtyCreatOrderBean;

    /**
     * Either "promptly" or "custom", set by the two delivery options.
     */
    private String sent="promptly";//快递方式
    /**
     * Sent with the prepare request and with the order.
     */
    private String specification;//分类 就是重量
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may update views.
     */
    private Handler myhandle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GOT_SUCCESS:
                    // The assignment compiles only because SpecialtyPrepareBookBean is a
                    // SpecialtyKDBean, so the prepare response doubles as the express-method data.
                    specialtyKDBean = (SpecialtyPrepareBookBean) msg.obj;
                    break;
                case GOT_FAIL:
                    break;
                case GOT_ORDER_SUCCESS://创建订单成功
                    // The progress dialog is closed on both outcomes of order creation.
                    ShowProgress.closeProgressDialog();
                    SpecialityOrderBean  specialtyBookBean = (SpecialityOrderBean) msg.obj;
                    // Successful order creation leads straight into the payment request with the
                    // returned order.
                    PayOrder(specialtyBookBean);
                    break;
                case GOT_ORDER_FAIL:
                    ShowProgress.closeProgressDialog();
                    Toast.makeText(act, "创建订单失败", Toast.LENGTH_SHORT).show();
                    break;

                case GOT_lockORDER_SUCCESS://下单成功。之后跳到支付界面
                    ShowProgress.closeProgressDialog();
                    // Opens the online payment screen with the created-order bean and a From code
                    // of 104.
                    Intent intent1=new Intent(act, PayOnlineActivity.class);
                    intent1.putExtra("bean",specialtyCreatOrderBean);
                    intent1.putExtra("From",104);
                    startActivity(intent1);

                    break;
                case GOT_lockORDER_FAIL:
                    ShowProgress.closeProgressDialog();
                    Toast.makeText(act, "下订单失败", Toast.LENGTH_SHORT).show();
                    break;
                case UpdatePrice://获取运费成功
                    // Freight results only update the label through UpdatePrice.
                    FreightPriceBean freightPriceBean = (FreightPriceBean) msg.obj;
                    UpdatePrice(freightPriceBean);
                    break;
                case UpdatePriceFial://获取运费失败
                    ToastUtils.showToast(getApplicationContext(),"获取运费失败");
                    break;
            }
        }
    };
    /**
     * Signed GET for pre-order data using pid, current num, specification and the stored username.
     * A body that fails to parse leaves the bean null and is reported as GOT_FAIL, the same as a
     * non-zero code or a network error.
     */
    private void PrepareData() {
        String  user = (String) SharedPreferencesUtils.getParam(getBaseContext(), "username", "");
        String url = Utils.signTheUrlForOrder(Constants.getSpecialtyBookPrepare(pid,num,specification,user),Constants.account,user);
        LogUtil.e("url=" + url);
        RequestTool.getInstance().Request2NetForGet(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.e("s=" + s);
                Gson gson = new Gson();
                SpecialtyPrepareBookBean orderSpecialtyBean = null;
                try {
                    orderSpecialtyBean = gson.fromJson(s, SpecialtyPrepareBookBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (orderSpecialtyBean != null && orderSpecialtyBean.getCode() == 0) {
                    myhandle.sendMessage(myhandle.obtainMessage(GOT_SUCCESS, orderSpecialtyBean));
                } else {
                    myhandle.sendEmptyMessage(GOT_FAIL);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("volleyError=" + volleyError);
                myhandle.sendEmptyMessage(GOT_FAIL);//失败
            }
        });
    }

    /**
     * Does nothing without an area id; otherwise a signed GET with quantity, area id and product
     * id whose result is posted as UpdatePrice or UpdatePriceFial.
     */
    private void getFreightPrice() {//获取运费价格
        if (!TextUtils.isEmpty(consigneeAreaId)){
            final String url = Utils.signTheUrlTwo(Constants.getFreightPrice(num, consigneeAreaId, pid), Constants.account);
            LogUtil.e("url=" + url);
            RequestTool.getInstance().Request2NetForGet(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    LogUtil.e("s=" + s);
                    Gson gson = new Gson();
                    FreightPriceBean orderSpecialtyBean = null;
                    try {
                        orderSpecialtyBean = gson.fromJson(s, FreightPriceBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (orderSpecialtyBean != null && orderSpecialtyBean.getCode() == 0) {
                        myhandle.sendMessage(myhandle.obtainMessage(UpdatePrice, orderSpecialtyBean));
                    } else {
                        myhandle.sendEmptyMessage(UpdatePriceFial);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    LogUtil.e("volleyError=" + volleyError);
                    myhandle.sendEmptyMessage(UpdatePriceFial);//失败
                }
            });
        }

    }

    /**
     * Posts the order as form parameters built from the product, quantity and cached consignee
     * fields, signed with the stored username. A code of 0 posts GOT_ORDER_SUCCESS with the parsed
     * bean; anything else or a network error posts GOT_ORDER_FAIL.
     */
    private void SaveOrder(){//拉起支付的链接
        final String url = "https://www.shop.example/wapAPI/"+Constants.specialitySaveOrder;
        LogUtil.e("url=" + url);
        String user = (String) SharedPreferencesUtils.getParam(getBaseContext(), "username", "");
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid+"");
        params.put("specification", specification);
        params.put("areaId", consigneeAreaId);
        params.put("quantity", num+"");
        params.put("contactName", consignee);
        params.put("contactMobile", consigneePhone);
        params.put("contactPostal", consigneeDetailAddress);
        params.put("sign", Utils.getSign(user));
        params.put("appkeys", "YOUR_APP_KEY");
        params.put("account", Constants.account);
        params.put("username", user);
        // Only the parameter names are logged, not their values.
        LogUtil.e("params=" + params.keySet());
        RequestTool.getInstance().Request2NetForPost(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.e("s=" + s);
                SpecialityOrderBean orderSpecialtyBean = null;
                Gson gson = new Gson();
                orderSpecialtyBean = gson.fromJson(s, SpecialityOrderBean.class);
                if (orderSpecialtyBean != null && orderSpecialtyBean.getCode() == 0) {
                    myhandle.sendMessage(myhandle.obtainMessage(GOT_ORDER_SUCCESS, orderSpecialtyBean));
                } else {
                    myhandle.sendEmptyMessage(GOT_ORDER_FAIL);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("svolleyError=" + volleyError.getMessage());
                myhandle.sendEmptyMessage(GOT_ORDER_FAIL);//失败
            }
        });
    }
    /**
     * Runs on the shared pool thread and posts a payment request built from the created order's
     * amount and serial number. The raw response body is handed to
     * PayWebViewActivity.OpenActivity.
     */
    private void PayOrder( final SpecialityOrderBean bean){//拉取支付接口
        Utils.pool.execute(new Runnable() {
            @Override
            public void run() {
                String url = "https://www.shop.example/wapAPI/"+Constants.PayOrderUrl;
                LogUtil.e("url=" + url);
                Map<String, String> params = new HashMap<>();
                params.put("amount", bean.getDatas().getOrder().getAmount()+"");
                params.put("sn",bean.getDatas().getOrder().getSn());
                params.put("paymentPluginId", "alipayDirectPlugin");
                params.put("type","payment");
                String user = (String) SharedPreferencesUtils.getParam(getBaseContext(), "username", "");
                params.put("sign", Utils.getSign(user));
                params.put("appkeys", "YOUR_APP_KEY");
                params.put("account", Constants.account);
                params.put("username", user);
                LogUtil.e("params=" + params.keySet());
                RequestTool.getInstance().Request2NetForPost(url, params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtil.e("s=" + s);
                        PayWebViewActivity.OpenActivity(act,s);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Payment request errors are only logged; the user gets no message.
                        LogUtil.e("volleyError=" + volleyError);
                    }
                });
            }
        });
    }

    /**
     * Entry point for starting this screen; the extra keys here must stay in step with the ones
     * read in initData.
     */
    public static void OpenMe(Context act,String name,String type,double price,int maxBuyNum,int pid,String specification){
        Intent intent = new Intent(act,SpecialityBookIntime.class);
        intent.putExtra("name",name);
        intent.putExtra("type",type);
        intent.putExtra("price",price);
        intent.putExtra("maxBuyNum",maxBuyNum);
        intent.putExtra("pid",pid);
        intent.putExtra("specification",specification);
        act.startActivity(intent);
    }
}
