/*
 * Runs the rental-car order form: it fills the page from the car passed in by the calling screen
 * and the dates saved in shared preferences, then checks the input and submits the order. initView
 * derives two date pairs from the saved dates. The full strings go into the request; the
 * six-character prefixes feed DateUtil.getDay for the day count, which sets the displayed total
 * and the order quantity. Submission needs a stored password, or a return from LoginActivity with
 * result code 5. A background thread queues a Volley POST, and mHandler shows the outcome and
 * opens OrderPlay on success. A one-shot location fix started in initView can fill the pickup
 * field.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.google.gson.Gson;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.model.RentalCarBean;
import elmerel.guide.model.RentalCarListResult;
import elmerel.guide.model.RentalDetailResult;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.order.OrderPlay;
import elmerel.guide.my.LoginActivity;
import elmerel.guide.util.DateUtil;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.StringUtil;
import elmerel.guide.util.StringUtils;
import elmerel.guide.util.Utils;

/**租车订单
 */
public class RentalCarOrderActivity extends ActivityEx implements OnClickListener{

	private Activity mActivity;
	/**
	 * Pickup and return times as read from preferences; upDateUI/upDateUI02 cut both to their
	 * first six characters after showing them.
	 */
	private String date="";
	private String date01="";
	private String days="";
	/**
	 * Rental day count; it is also sent as quantity, and it is forced to 1 when DateUtil.getDay
	 * returns 0.
	 */
	private Integer day=0;

	private TextView title;
	private LinearLayout btnRetun;
	private Button btn_car_sum;
	private Button btn_car_pay;

	//订单信息
	private RentalCarBean orderBean;
	private TextView tv_car_name;
	private TextView tv_car_type;
	private TextView tv_car_date;
	private TextView tv_car_week;
	private TextView tv_car_time;
	private TextView tv_car_day;
	private EditText et_car_up;
	private EditText et_car_off;
	private EditText et_car_contract;
	private EditText et_car_tel;
	private EditText et_cer_num;

	/**
	 * Full begin and end timestamps sent to the server, unlike the lowercase beginDate/endDate
	 * below, which only feed the day count.
	 */
	private String BeginDate="";
	private String EndDate="";
	/**
	 * True means the notes are collapsed, so the next tap on ll_notes expands them.
	 */
	private boolean isOpen=true;
	private LinearLayout ll_notes;
	private ImageView iv_notes_fold;
	private TextView tv_notes;

	private RentalCarListResult.RentalListResult rentalListResult;
	private RentalDetailResult.RentalDeResult  rentalDeResult;
	private LinearLayout ll_location_addr;
	
	/**
	 * Sent as the order's openId; onResume reloads it from the "phone" preference.
	 */
	private String openId="";
	private String aboardPlace="";//上车地点
	private String cardNo="";//身份证号
	private String beginDate="";//起始时间
	private String endDate="";//结束时间
	private String phone="";//电话
	private String name="";//姓名
	private String productId="";//产品Id
	private String place="";//取车地点

	/**
	 * Latest fix from MyLocationListener; it stays null until the location client reports.
	 */
	private BDLocation myLocation;
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener; 
	private LocationMode tempMode = LocationMode.Hight_Accuracy;
	private String tempcoor="bd09ll";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rentalcar_order);
		ExitApplication.getInstance().addActivity(this);
		mActivity=this;
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reread on every resume, so a login in another screen is picked up when this page returns
		// to the foreground.
		openId=(String) SharedPreferencesUtils.getParam(mActivity, "phone","");
	}

	private void initView()
	{		
		// Builds the current-date prefix plus the saved time, turns 月 into "-", drops 日 and
		// appends ":00"; for example, "05月20日 10:00" becomes "05-20 10:00:00" after the prefix.
		date=(String) SharedPreferencesUtils.getParam(mActivity, "car_date", "");
		date01=(String) SharedPreferencesUtils.getParam(mActivity, "car_date01", date01);
		String nowDate = StringUtils.dateFotmat09(System.currentTimeMillis());
		BeginDate=nowDate+date;
		BeginDate=BeginDate.replace("月", "-");
		BeginDate=BeginDate.replace("日", "")+":00";
		
		EndDate=nowDate+date01;
		EndDate=EndDate.replace("月", "-");
		EndDate=EndDate.replace("日", "")+":00";
		
		days=(String) SharedPreferencesUtils.getParam(mActivity, "car_days", "");
		btnRetun=(LinearLayout) findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(this);
		title=(TextView) findViewById(R.id.title);
		title.setText("订单填写");

		btn_car_sum=(Button)findViewById(R.id.btn_car_sum);
		btn_car_pay=(Button)findViewById(R.id.btn_car_pay);
		btn_car_pay.setOnClickListener(this);

		tv_car_name=(TextView)findViewById(R.id.tv_car_name);
		tv_car_type=(TextView)findViewById(R.id.tv_car_type);
		tv_car_date=(TextView)findViewById(R.id.tv_car_date);
		tv_car_week=(TextView)findViewById(R.id.tv_car_week);
		tv_car_time=(TextView)findViewById(R.id.tv_car_time);
		tv_car_day=(TextView)findViewById(R.id.tv_car_day);

		et_car_up=(EditText)findViewById(R.id.et_car_up);
		et_car_off=(EditText)findViewById(R.id.et_car_off);
		et_car_contract=(EditText)findViewById(R.id.et_car_contract);
		et_car_tel=(EditText)findViewById(R.id.et_car_tel);
		et_cer_num=(EditText)findViewById(R.id.et_cer_num);

		ll_notes=(LinearLayout) findViewById(R.id.ll_notes);
		ll_notes.setOnClickListener(this);
		
		ll_location_addr=(LinearLayout) findViewById(R.id.ll_location_addr);
		ll_location_addr.setOnClickListener(this);

		iv_notes_fold=(ImageView) findViewById(R.id.iv_notes_fold);


		tv_notes=(TextView) findViewById(R.id.tv_notes);

		// The caller's "type" extra picks the bundle key and bean class: "list" reads "car" as a
		// list result, and any other value reads "rentalCar" as a detail result.
		if(getIntent().getStringExtra("type").equals("list"))
		{
			place=getIntent().getStringExtra("place");
			rentalListResult=(RentalCarListResult.RentalListResult) getIntent().getBundleExtra("detail").getSerializable("car");
			if (rentalListResult!=null) {
				productId=rentalListResult.getId();
				upDateUI02(rentalListResult);
			}
		}else {
			place=getIntent().getStringExtra("place");
			rentalDeResult=(RentalDetailResult.RentalDeResult) getIntent().getBundleExtra("detail").getSerializable("rentalCar");
			if (rentalDeResult!=null) {
				productId=rentalDeResult.getId();
				upDateUI(rentalDeResult);
			}
		}
		
		// Location setup comes last; setLocationOption also starts the client, which onDestroy
		// stops.
		mLocationClient = new LocationClient(this.getApplicationContext());
		//声明LocationClient类
		mMyLocationListener = new MyLocationListener();
		
		mLocationClient.registerLocationListener(mMyLocationListener);
		//注册监听函数
		setLocationOption();
			
	}
	/**
	 * 车辆数据刷新
	 */
	private void upDateUI(RentalDetailResult.RentalDeResult mVoucherInfo)
	{
		// The text views get the full saved strings before the fields are cut down to six
		// characters below.
		tv_car_date.setText(date);
		tv_car_time.setText(date01);
		tv_car_name.setText(mVoucherInfo.getName());
		tv_car_type.setText(mVoucherInfo.getAttr());
		tv_notes.setText(mVoucherInfo.getCarTypeDetail());
		et_car_up.setText(place);

		//以下是实现日期的比较，并获取相差的天数
		date=date.substring(0,6);
		// With date "05月20日 10:00", substring(0,6) gives "05月20日" and this leaves "05月20"; stored
		// values need at least six characters.
		beginDate =date.replace("日", "");
		date01=date01.substring(0,6);
		endDate =date01.replace("日", "");

		LogUtil.e("beginDate="+beginDate+";endDate="+endDate);
		day = DateUtil.getDay(beginDate,endDate);
		// The total is unit price times days; for example, price 200 and 3 days shows "总额：¥600.0"
		// because the product is a double. A zero day count is treated as one day at the unit
		// price.
		if (day!=0) {
			double singlePrice=Double.valueOf(mVoucherInfo.getPrice());
			int counnt=Integer.valueOf(day);
			btn_car_sum.setText("总额：¥"+(singlePrice*counnt));
		}else {
			day=1;
			btn_car_sum.setText("总额：¥"+mVoucherInfo.getPrice());
		}
	}
	
	/**
	 * Same as upDateUI for a list-result car, except that the notes text is cleared because no
	 * car-type detail is used.
	 */
	private void upDateUI02(RentalCarListResult.RentalListResult mVoucherInfo)
	{
		tv_car_date.setText(date);
		tv_car_time.setText(date01);
		tv_car_name.setText(mVoucherInfo.getName());
		tv_car_type.setText(mVoucherInfo.getAttr());
		et_car_up.setText(place);
		tv_notes.setText("");

		//以下是实现日期的比较，并获取相差的天数
		date=date.substring(0,6);
		beginDate =date.replace("日", "");
		date01=date01.substring(0,6);
		endDate =date01.replace("日", "");

		LogUtil.e("beginDate="+beginDate+";endDate="+endDate);
		day = DateUtil.getDay(beginDate,endDate);
		if (day!=0) {
			double singlePrice=Double.valueOf(mVoucherInfo.getPrice());
			int counnt=Integer.valueOf(day);
			btn_car_sum.setText("总额：¥"+(singlePrice*counnt));
		}else {
			day=1;
			btn_car_sum.setText("总额：¥"+mVoucherInfo.getPrice());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnReturn:
			finish();
			break;

		case R.id.btn_car_pay://订单提交
			aboardPlace=et_car_up.getText().toString().trim();
			cardNo=et_cer_num.getText().toString().trim();
			phone=et_car_tel.getText().toString().trim();
			name=et_car_contract.getText().toString().trim();	
			// The phone number is checked first with Utils.isMobileNO; isCheckEmpty then shows a
			// toast for the first bad field and returns true.
			if (!Utils.isMobileNO(phone))
			{
				Toast.makeText(mActivity, R.string.NotPhone, Toast.LENGTH_SHORT).show();
			}
			else if(!isCheckEmpty(aboardPlace, name, cardNo, phone))
			{
				// Without a stored password the user goes to login with request code 5;
				// onActivityResult submits when the result code comes back as 5.
				String pwd = (String) SharedPreferencesUtils.getParam(mActivity, "pwd", "");
				if (pwd == null || TextUtils.isEmpty(pwd)) {
					Intent intent = new Intent(mActivity,LoginActivity.class);
					intent.putExtra("resultCode",5);
					startActivityForResult(intent,5);
				}
				else {
					getCarOrder("http://tourshop.example:8000/app/api/order/createRentCared.jhtml");
				}
			}		
			break;

		case R.id.ll_notes://点击伸缩文本框
			// Toggles the arrow icon and the visibility of the notes text together, keeping isOpen
			// in step with what is shown.
			if (isOpen) {
				isOpen=false;
				iv_notes_fold.setImageResource(R.drawable.icon_arrow_up_home);
				tv_notes.setVisibility(View.VISIBLE);
			}else {
				isOpen=true;
				iv_notes_fold.setImageResource(R.drawable.icon_arrow_down_home);
				tv_notes.setVisibility(View.GONE);
			}

			break;
		case R.id.ll_location_addr://自动定位地址
			// 定位结果尚未返回时不处理
			if (myLocation == null || myLocation.getAddrStr() == null || myLocation.getAddrStr().length() < 2) {
				break;
			}
			String addr = myLocation.getAddrStr();
			// Drops the first two characters of the reported address, then puts the rest into the
			// pickup field with the cursor at its end.
			String addr1 = addr.substring(2);
			et_car_up.setText(addr1);
			et_car_up.setSelection(et_car_up.getText().length());
			et_car_up.setFocusable(true);
			et_car_up.setFocusableInTouchMode(true);
			et_car_up.requestFocus();
			break;
			
		default:
			break;
		}
	}

	/**
	 * 校验各项输入内容，有误时提示并返回true
	 */
	private boolean isCheckEmpty(String aboardPlace,String name, String cardNo,
			String phone) {
		if (TextUtils.isEmpty(aboardPlace)) {
			Toast.makeText(mActivity, "取车地点不能为空", Toast.LENGTH_SHORT).show();
			return true;
		}
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(mActivity, "姓名不能为空", Toast.LENGTH_SHORT).show();
			return true;
		}
		if (!StringUtil.isCard(cardNo)) {
			Toast.makeText(mActivity, "身份证号码错误", Toast.LENGTH_SHORT).show();
			return true;
		}
		if (!StringUtil.isMobile(phone)) {
			Toast.makeText(mActivity, "电话号码错误", Toast.LENGTH_SHORT).show();
			return true;
		}

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 5 from the login screen triggers submission; other results are ignored.
		if (resultCode==5) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					getCarOrder("http://tourshop.example:8000/app/api/order/createRentCared.jhtml");

				}
			}).start();
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private static String encode(String value)
	{
		try {
			// URLEncoder form-encodes spaces as "+", so they are turned into "%20"; "A B" becomes
			// "A%20B". A null value is encoded as the text "null" by String.valueOf.
			return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	private void getCarOrder(final String url)
	{
		// getCarOrderFromService only builds the request and adds it to the shared queue on this
		// thread; results come back through mHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				getCarOrderFromService(url);
			}
		}).start();
	}
	/**
	 * 向服务器提交订单请求
	 * @param url2 订单请求地址
	 */
	protected void getCarOrderFromService(String url2)
	{
		// All user-entered and date values are sent as encoded query parameters on a POST with no
		// body; quantity is the day count from upDateUI.
		String newUrl=url2+"?openId="+encode(openId)+"&productId="+encode(productId)+"&cardType=idCard"+
				"&cardNo="+encode(cardNo)+"&endDate="+encode(EndDate)+"&beginDate="+encode(BeginDate)+
				"&quantity="+day+"&name="+encode(name)+"&phone="+encode(phone);

		// After encoding, only the fixed parts of the URL could still hold spaces.
		String url= newUrl.replace(" ", "%20");
		LogUtil.e("租车===url="+url2);
		StringRequest request = new StringRequest(Request.Method.POST, url, 
				new Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.e( "租车===response="+response);

				Gson gson=new Gson();
				// The reply is parsed into orderBean. Message type "success" sends what=1 with the
				// bean, and any other type sends what=2 with the server's message text.
				orderBean=gson.fromJson(response.toString(), RentalCarBean.class);
				elmerel.guide.model.Message message=orderBean.getMessage();	
				
				String typeMess=message.getType();
				String contentMess=message.getContent();
				if (typeMess.equals("success")) {
					Message msm1=mHandler.obtainMessage(1, orderBean);
					mHandler.sendMessage(msm1);
				}else {
					Message msm2=mHandler.obtainMessage(2, contentMess);
					mHandler.sendMessage(msm2);
				}

			}

		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Any Volley failure, including a timeout after the single retry, becomes what=3.
				mHandler.sendEmptyMessage(3);
			}

		});

		// 5000 ms timeout, one retry, and a backoff multiplier of 1.0, so the retry waits just as
		// long.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		RequestManager.getRequestQueue().add(request);
	}

	/**
	 * Created while the activity is constructed, so messages sent from the request callbacks are
	 * handled on the thread that built the activity.
	 */
	private Handler mHandler =new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The server-issued order number (sn) and openId are passed to OrderPlay, and this
			// form closes so a back press does not resubmit.
			case 1://提交订单成功，跳转订单支付
				Toast.makeText(mActivity, "提交成功", Toast.LENGTH_SHORT).show();
				orderBean=(RentalCarBean) msg.obj;

				Intent intent=new Intent(mActivity, OrderPlay.class);
				intent.putExtra("openId", openId);
				intent.putExtra("sn",orderBean.getSn());
				startActivity(intent);		        
				finish();
				break;
			case 2:
				String mess=(String) msg.obj;
				Toast.makeText(mActivity, mess, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(mActivity, "网络错误", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	/**
	 * 定位回调监听
	 */
	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each report overwrites the previous one; with a scan span of 0 a single fix is
			// expected.
			myLocation = location;
		}
	}

	/**
	 *设置相关参数
	 */
	private void setLocationOption(){

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);//设置定位模式
		option.setCoorType(tempcoor);//设置返回的定位结果坐标系
		int span=0;
		option.setScanSpan(span);//0即仅定位一次
		option.setIsNeedAddress(true);//需要地址信息
		option.setOpenGps(true);//使用gps
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(false);
		mLocationClient.setLocOption(option);
		// start() runs here during initView, right after the options are set.
		mLocationClient.start();   
	}

	@Override
	protected void onDestroy() {
		// Stops the location client before the activity is torn down so it no longer calls back
		// into this screen.
		mLocationClient.stop();
		super.onDestroy();
	}
}
