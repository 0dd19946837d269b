/*
 * Collects a chartered-car booking and posts it to the server. initView reads the logged-in phone,
 * the chosen date and the day count from SharedPreferences. It then shows the CarBean passed from
 * CarDetail through upDateUI and starts a Baidu location request, whose result MyLocationListener
 * keeps in myLocation for the address button. Pressing pay checks login, phone format and the four
 * fields, then sends the form with Volley. The response is parsed with Gson and handed to mHandler
 * as message 1 (success), 2 (server message text) or 3 (network error). Message 1 opens
 * PayOnlineActivity with the order and closes this screen; onDestroy stops the location client.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.homepage.PayOnlineActivity;
import elmerel.guide.model.CarBean;
import elmerel.guide.model.CarOrderBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.login.RegistrationGetCodeResult;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.StringUtils;
import elmerel.guide.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 包车订单填写
 * 
 */
public class CarOrderActivity extends ActivityEx implements View.OnClickListener {
	private Activity mActivity;
	private LinearLayout btnRetun;
	private TextView title;
	private TextView tv_car_name, tv_car_type, tv_car_date, tv_car_week, tv_car_time, tv_car_day;
	private EditText et_car_up, et_car_off, et_car_contract, et_car_tel;
	private Button btn_car_sum;
	private Button btn_car_pay;
	private ImageView iv_notes_fold;
	private TextView tv_notes;
	private LinearLayout ll_notes, ll_location_addr;
	/**
	 * Raw values from SharedPreferences; upDateUI later cuts date to its first six characters and
	 * strips the trailing unit character from days.
	 */
	private String date = "";
	private String days = "";
	/**
	 * True while the notes are folded; each tap on ll_notes flips it together with the arrow icon
	 * and the notes' visibility.
	 */
	private boolean isOpen = true;
	private CarBean recommendBean;
	/**
	 * Holds the value stored under "phone" and is sent as userName; an empty value means the user
	 * is not logged in, and submitting is refused.
	 */
	private String openId = "";
	/**
	 * These four fields are filled in onClick before the request is queued; getParams reads them
	 * when Volley builds the POST body.
	 */
	private String aboardPlace = "";
	private String debusPlace = "";
	private String beginDate = "";
	private String phone = "";
	private String name = "";
	private MyLocationListener mMyLocationListener;
	private LocationClient mLocationClient;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "bd09ll";
	/**
	 * Latest location callback result; it is null until the first fix arrives.
	 */
	private BDLocation myLocation;
	private CarOrderBean orderBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_order);
		ExitApplication.getInstance().addActivity(this);
		mActivity = this;
		initView();
	}

	private void initView() {
		openId = (String) SharedPreferencesUtils.getParam(mActivity, "phone", "");
		date = (String) SharedPreferencesUtils.getParam(mActivity, "car_date", "");
		days = (String) SharedPreferencesUtils.getParam(mActivity, "car_days", "");

		btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setText("订单填写");
		btn_car_sum = (Button) findViewById(R.id.btn_car_sum);

		btn_car_pay = (Button) findViewById(R.id.btn_car_pay);
		btn_car_pay.setOnClickListener(this);

		tv_car_name = (TextView) findViewById(R.id.tv_car_name);
		tv_car_type = (TextView) findViewById(R.id.tv_car_type);
		tv_car_date = (TextView) findViewById(R.id.tv_car_date);
		tv_car_week = (TextView) findViewById(R.id.tv_car_week);
		tv_car_time = (TextView) findViewById(R.id.tv_car_time);
		tv_car_day = (TextView) findViewById(R.id.tv_car_day);

		et_car_up = (EditText) findViewById(R.id.et_car_up);
		et_car_off = (EditText) findViewById(R.id.et_car_off);
		et_car_contract = (EditText) findViewById(R.id.et_car_contract);
		et_car_tel = (EditText) findViewById(R.id.et_car_tel);

		ll_notes = (LinearLayout) findViewById(R.id.ll_notes);
		ll_notes
				.setOnClickListener(this);
		ll_location_addr = (LinearLayout) findViewById(R.id.ll_location_addr);
		ll_location_addr.setOnClickListener(this); // 添加定位监听
		iv_notes_fold = (ImageView) findViewById(R.id.iv_notes_fold);
		tv_notes = (TextView) findViewById(R.id.tv_notes);
		// 得到详情页面传过来的对象
		Bundle bundle = getIntent().getBundleExtra("detail");
		if (bundle != null) {
			recommendBean = (CarBean) bundle.getSerializable("car");
			if (recommendBean != null) {
				upDateUI(recommendBean);
			}
		}

		// 更新定位
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mMyLocationListener = new MyLocationListener();
		// The listener is registered before setLocationOption starts the client, so the first
		// result is not missed.
		mLocationClient.registerLocationListener(mMyLocationListener);
		setLocationOption();

	}

	private void upDateUI(CarBean recommendBean) {
		tv_car_date.setText(date);
		tv_car_day.setText("包车" + days);
		tv_car_name.setText(recommendBean.getName());
		tv_car_type.setText(recommendBean.getPerformance());
		tv_notes.setText(recommendBean.getText());

		// 去除天数后面的“天”
		days = days.substring(0, days.length()-1);
		double price = recommendBean.getPrice();
		int day = Integer.valueOf(days);
		// price is a double, so the product prints in double form, e.g. 300 × 3 shows "总额：¥900.0".
		btn_car_sum.setText("总额：¥" + price * day);

		// 创建订单需要的出行日期
		date = date.substring(0, 6);
		String n = date.replace("月", "-");
		beginDate = n.replace("日", "");
		beginDate = StringUtils.dateFotmat09(System.currentTimeMillis()) + beginDate;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;

		case R.id.btn_car_pay:
			if (TextUtils.isEmpty(openId)) {
				showToast("请先登录");
				return;
			}
			aboardPlace = et_car_up.getText().toString().trim();
			debusPlace = et_car_off.getText().toString().trim();

			phone = et_car_tel.getText().toString().trim();
			name = et_car_contract.getText().toString().trim();

			// The phone format is checked before isCheckEmpty, which then reports the first blank
			// field.
			if (!Utils.isMobileNO(phone)) {
				Toast toast = Toast.makeText(mActivity, R.string.NotPhone, Toast.LENGTH_SHORT);
				toast.show();
				return;
			}

			// 判空
			boolean checkEmpty = isCheckEmpty(aboardPlace, debusPlace, name, phone);
			if (!checkEmpty) {
				String path = "http://booking.example:8000/app/api/charterCar/createChartered.jhtml";
				getCarOrder(path);
			}
			break;
		case R.id.ll_location_addr:
			// 定位
			// 定位结果尚未返回时不做处理
			if (myLocation == null || myLocation.getAddrStr() == null || myLocation.getAddrStr().length() < 2) {
				break;
			}
			String addrStr = myLocation.getAddrStr();
			// The guard above ensures at least two characters, so substring(2) cannot throw; the
			// first two characters of the address are left out of the boarding place.
			String substring = addrStr.substring(2);

			et_car_up.setText(substring);

			// The cursor moves to the end and the field takes focus, so the user can go on editing
			// the filled-in address.
			et_car_up.setSelection(et_car_up.getText().length()); // 设置光标到文字的最后

			et_car_up.setFocusable(true); // 让EditText处于聚焦状态
			et_car_up.setFocusableInTouchMode(true);
			et_car_up.requestFocus();

			break;
		case R.id.ll_notes:
			if (isOpen) {
				isOpen = false;
				iv_notes_fold.setImageResource(R.drawable.icon_arrow_up_home);
				tv_notes.setVisibility(View.VISIBLE);

			} else {
				isOpen = true;
				iv_notes_fold.setImageResource(R.drawable.icon_arrow_down_home);
				tv_notes.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	// 判空
	private boolean isCheckEmpty(String aboardPlace, String debusPlace, String name2, String phone2) {
		if (TextUtils.isEmpty(aboardPlace)) {
			Toast.makeText(mActivity, "上车地点不能为空", Toast.LENGTH_SHORT).show();
			return true;
		}
		if (TextUtils.isEmpty(debusPlace)) {
			Toast.makeText(mActivity, "下车地点不能为空", Toast.LENGTH_SHORT).show();
			return true;
		}

		if (TextUtils.isEmpty(name2)) {
			Toast.makeText(mActivity, "姓名不能为空", Toast.LENGTH_SHORT).show();
			return true;
		}
		if (TextUtils.isEmpty(phone2)) {
			Toast.makeText(mActivity, "电话不能为空", Toast.LENGTH_SHORT).show();
			return true;
		}

		return false;

	}

	/**
	 * The thread only enqueues a Volley request; Volley delivers the listener callbacks itself,
	 * and they reach the UI through mHandler.
	 */
	private void getCarOrder(final String path) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 请求网络获得数据
				getCarOrderFromService(path);
			}
		})
				.start();

	}

	protected void getCarOrderFromService(String path) {
		StringRequest request = new StringRequest(Request.Method.POST, path, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// 解析josn
				Gson gson = new Gson();
				// The parsed order is stored in the field and is also passed in the success
				// message.
				orderBean = gson.fromJson(response.toString(), CarOrderBean.class);
				RegistrationGetCodeResult message = orderBean.getMessage();

				String type = message.getType();
				String content = message.getContent();
				if (type.equals("success")) {
					// 跳转页面
					Message msg = mHandler.obtainMessage(1, orderBean);
					mHandler.sendMessage(msg);

				} else {
					Message msg = mHandler.obtainMessage(2, content);
					mHandler.sendMessage(msg);
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mHandler.sendEmptyMessage(3);
			}

		})
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Runs when Volley builds the request body, so it reads the field values set in
				// onClick just before queuing.
				Map<String, String> map = new HashMap<String, String>();
				// 请求参数
				map.put("userName", openId);
				map.put("goodsId", "620"); // 固定商品ID
				map.put("aboardPlace", aboardPlace);
				map.put("debusPlace", debusPlace);
				map.put("cartName", recommendBean.getName());
				map.put("beginDate", beginDate);
				// days by now holds only the number of days.
				map.put("quantity", days);
				map.put("name", name);
				map.put("phone", phone);
				return map;
			}
		};
		// The first attempt times out after 5000 ms. The one retry's timeout grows by the
		// multiplier 1 to 10000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
		RequestManager.getRequestQueue().add(request);
	}

	/**
	 * Created on the main thread, so handleMessage runs there and can touch views and start
	 * activities.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				// 跳转页面--pay需要
				Toast.makeText(mActivity, "提交成功", Toast.LENGTH_SHORT).show();

				orderBean = (CarOrderBean) msg.obj;
				Intent intent = new Intent(mActivity, PayOnlineActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("car", orderBean);
				// The order goes under "car", and the extra "From" set to 105 travels alongside it
				// to PayOnlineActivity.
				intent.putExtra("From", 105);
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing here means Back from the payment screen does not return to this form.
				finish();
				break;
			case 2:
				String obj = (String) msg.obj;
				Toast.makeText(mActivity, obj, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(mActivity, "网络错误", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};

	// 设置相关参数
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode); // 设置定位模式
		option.setCoorType(tempcoor); // 返回的定位结果是百度经纬度，默认值gcj02
		option.setScanSpan(0); // 小于1000为单次定位
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		option.setOpenGps(true); // 打开GPS
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(false);
		// The options must be applied before start, so the first request uses them.
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each callback replaces the previous result; the address button reads only the latest
			// one.
			myLocation = location;
		}
	}

	@Override
	protected void onDestroy() {
		// The location client is stopped before the activity is torn down, so no further callbacks
		// update myLocation.
		mLocationClient.stop();
		super.onDestroy();
	}

}
