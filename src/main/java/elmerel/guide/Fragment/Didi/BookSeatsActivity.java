/*
 * Lets the user fill in a seat-booking order for a restaurant room and submit it to the server
 * with Volley. The form holds a contact name, a phone number, a gender chosen in a radio group, a
 * date and a party size. Start-up runs through initParams. It reads either the launch intent or,
 * when resultCode is 3, the values cached in the "ForSeats" ACache before the login step, and it
 * picks the room from the FoodDetailBean. Network callbacks post codes to mHandler, which updates
 * the views on the main thread, opens CommitOrderActivity after a successful order and, when
 * applicationId is set, sends a follow-up GET built by Constants.getMsg. The isCan flag and the
 * button's enabled state together block a second submission until a failure resets them.
 */
package elmerel.guide.Fragment.Didi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.book.bean.FoodDetailBean;
import elmerel.guide.book.bean.RoomsBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.my.LoginActivity;
import elmerel.guide.util.ACache;
import elmerel.guide.util.Constants;
import elmerel.guide.util.DateTimePickDialogUtil;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.StringUtil;
import elmerel.guide.util.StringUtils;
import elmerel.guide.widget.AddSubNumber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//预定  弹窗  在线点餐
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class BookSeatsActivity extends ActivityEx implements
		OnClickListener {
	// Codes carried in msg.what from the network callbacks to mHandler; each case in handleMessage
	// decides whether the progress dialog, the button and isCan are reset.
	private static final int MSG_BOOK_SEAT_SUCCESS = 0, MSG_BOOK_SEAT_FAILED = 1, MSG_NETWORK_ERROR = 2,MSG_GET_DATA_SUCCESS=3;
	private static final int MSG_GET_DATA_FAILED=4,MSG_GET_DATA_EMPTY=5;
	// Passed to startActivityForResult for RoomSeatActivity, but onActivityResult branches on the
	// result code, not on this request code.
	public final static int REQUEST_CODE = 1;
	// 返回按钮
	private LinearLayout btnRetun;
	private TextView title,  commercialTenantName;
	private AddSubNumber picker;
	private TextView tv_date_time;
	private EditText mMemo,mPhoneNumber,mCustomers;
	private TextView room_type,room_info,select_room,book_notify;
	private View room_dash_line;
	private Button btn_book_seats;
	private int num = 1;
	private String mProductId;
	private String mUnionId;
	// Party size as a string, first read from the picker and then kept in step with it by the
	// count listener; sent as "numbers".
	private String mQuantity;
	// Tag of the checked radio button, sent as "gender"; mCustomersType holds the button text and
	// is overwritten by the room type whenever a room is picked.
	private String mGender;
	private Activity mActivity;
	private String mCustomersType;
	// Restaurant id inserted into the detail URL; set only for actId 1 and 2.
	private int FoodsId;
	private String mCommercialTenantName;
	private FoodDetailBean foodDetail,mDetail;
	private ACache cache;
	// 3 marks a restart after login, which makes bookSeats send the cached form values; bookSeats
	// then sets it back to -1.
	private int resultCode;
	// Launch mode read in initParams: 0 takes the room from intent extras, 1 looks it up by
	// productId in the passed detail, 2 fetches the detail by FoodsId.
	private int actId;
	private String mRoomName;
	private String mSeats;
	// Empty by default; upMsg runs only when applicationId is non-empty, and orderId becomes the
	// order's "sn" after a successful booking.
	private String applicationId="",contractId="",orderId="";
	private RadioGroup mRadioGroup;
    private RadioButton mRadioButton;
    // Guard against double submission: cleared when bookSeats starts and set again only on failure
    // paths.
    private boolean isCan=true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Android window feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_seats_order);
		ExitApplication.getInstance().addActivity(this);
		mActivity = this;
		// Named cache that carries the form across the login screen and back into initParams.
		cache = ACache.get(mActivity, "ForSeats");
		// initView ends with initParams, so every view field is bound before any launch mode
		// writes to it.
		initView();
	}

	private void initView() {
		// 头部
		btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("订单填写");
								
		//性别选择
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // Expects the layout to start with one button checked; each button's tag holds the gender
        // value and its text the customer type.
        int RadioButtonId = mRadioGroup.getCheckedRadioButtonId();
        mRadioButton = (RadioButton) findViewById(RadioButtonId);
        mGender = mRadioButton.getTag().toString();
        mCustomersType = mRadioButton.getText().toString();
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mRadioButton = (RadioButton) findViewById(mRadioGroup.getCheckedRadioButtonId());
                mGender=mRadioButton.getTag().toString();
                mCustomersType=mRadioButton.getText().toString();
            }
        });
		// 选择日期
		tv_date_time = (TextView) findViewById(R.id.tv_date_time);
		// The date defaults to the current time; the picker dialog writes the chosen value back
		// into the same view, which is what gets sent as startDate.
		String currentDate = StringUtils.dateFotmat06(System.currentTimeMillis());
		tv_date_time.setText(currentDate);
		tv_date_time.setOnClickListener(this);
				
		btn_book_seats = (Button)findViewById(R.id.btn_book_seats);
		btn_book_seats.setEnabled(true);
		btn_book_seats.setOnClickListener(this);
		
		mMemo = (EditText)findViewById(R.id.memo);
		mPhoneNumber = (EditText)findViewById(R.id.phoneNumber);
		mCustomers = (EditText)findViewById(R.id.customers);
		room_type = (TextView)findViewById(R.id.room_type);
		room_info = (TextView)findViewById(R.id.room_info);
		select_room = (TextView)findViewById(R.id.select_room);
		room_dash_line = findViewById(R.id.room_dash_line);
		book_notify = (TextView)findViewById(R.id.book_notify);
		select_room.setOnClickListener(this);
		
		commercialTenantName = (TextView)findViewById(R.id.commercialTenantName);
		picker = (AddSubNumber)findViewById(R.id.picker);
		mQuantity = String.valueOf(picker.getCount());
		picker.setCountChangeListner(new AddSubNumber.CountChangeListner() {
			
			@Override
			public void onCountChanged(int count, AddSubNumber.ICanModifyListener Listener) {
				// Every change is accepted here; the lower bound comes from setLimitNotify below.
				Listener.CanModify(true);
				mQuantity = String.valueOf(count);
			}
		});
		// Keeps the count at 1 or more and shows the given message when the user tries to go
		// lower.
		picker.setLimitNotify(1,"不能小于1");
		
		initParams();
	}
	
	// Shows the loading dialog, then starts the detail fetch off the UI thread; the dialog is
	// closed in mHandler when any MSG_GET_DATA_* code arrives.
	private void udData() {
		showProgressDialog("正在加载中...");
		new Thread(){
			@Override
			public void run() {
				super.run();
				getFoodsDetail();
			}
		}.start();
	}
	
	// Fetches the restaurant detail for FoodsId. A JSON body with a "message" key is a server
	// error whose "content" becomes the failure text. Any other body is parsed by Gson into
	// FoodDetailBean, and a null result is also reported as a failure.
	private void getFoodsDetail(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url="http://shop.example:8000/app/api/restaurant/detail/"+FoodsId+".jhtml";
				StringRequest stringRequest=new StringRequest(Request.Method.GET, url, 
						new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject=new JSONObject(response.toString());
							if(jsonObject.has("message")){
								JSONObject message=new JSONObject(jsonObject.getString("message"));
								Message msgFailed =mHandler.obtainMessage(MSG_GET_DATA_FAILED,message.getString("content"));
								mHandler.sendMessage(msgFailed);
							}else{
								FoodDetailBean foodDetailBean=null;
								Gson gson=new Gson();
								try {
									foodDetailBean=gson.fromJson(response.toString(),FoodDetailBean.class);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if(foodDetailBean!=null){
									Message msgSuccess = mHandler.obtainMessage(MSG_GET_DATA_SUCCESS,foodDetailBean);
									mHandler.sendMessage(msgSuccess);
								}else{
									mHandler.sendEmptyMessage(MSG_GET_DATA_FAILED);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendEmptyMessage(MSG_GET_DATA_FAILED);
					}
				});
				// 5000 ms timeout with Volley's default retry count and backoff multiplier.
				stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				// Uses the shared queue from RequestManager, while bookSeats builds its own queue.
				RequestManager.getRequestQueue().add(stringRequest);
			}
		}).start();
	}
	
	
	// Created while the activity is constructed on the main thread, so handleMessage runs there
	// and may touch views directly.
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			JSONObject jsonObject;
			String name, effectivePrice, sn,numbers,phone,customers,gender;
			String startDate;
			switch (msg.what) {
			// Every field is read from the top level of the booking response; a missing key
			// throws, and the catch only resets isCan.
			case MSG_BOOK_SEAT_SUCCESS:
				 jsonObject=(JSONObject)msg.obj;
				try {
					name = jsonObject.getString("name");
					effectivePrice = jsonObject.getString("effectivePrice");
					sn = jsonObject.getString("sn");
					startDate = jsonObject.getString("startDate");
					numbers = jsonObject.getString("numbers");
					phone = jsonObject.getString("phone");
					customers=jsonObject.getString("customers");
					gender=jsonObject.getString("gender");
					Intent intent = new Intent(mActivity,CommitOrderActivity.class).putExtra("name", name)
							.putExtra("effectivePrice", effectivePrice).putExtra("sn", sn)
							.putExtra("startDate", startDate).putExtra("numbers", numbers).putExtra("phone", phone)
							.putExtra("customers", customers).putExtra("gender", gender);
							startActivity(intent);	
					// The order number becomes orderId, which upMsg passes to Constants.getMsg.
					orderId=sn;
					LogUtil.e("didi-up----contractId="+contractId+"---applicationId="+applicationId+"---orderId="+orderId);
					//添加上传操作
					if(applicationId!=null&&!TextUtils.isEmpty(applicationId)){
					upMsg();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					isCan=true;
				}
				break;
			// Detail loaded by getFoodsDetail: with no rooms the activity shows a toast and
			// finishes; otherwise the username is taken from the saved "phone" preference and the
			// default room is shown.
			case MSG_GET_DATA_SUCCESS:
				closeProgressDialog();
				foodDetail = (FoodDetailBean)msg.obj;
				mDetail=foodDetail;
				List<RoomsBean> mRoomList = mDetail.getRooms();
				if(mRoomList==null||mRoomList.size()==0){
					showToast("没有包间可以预定");
					finish();
					return;
				}
				mUnionId = (String)SharedPreferencesUtils.getParam(mActivity, "phone", "");
				mCommercialTenantName = mDetail.getCommercialTenantName();
				commercialTenantName.setText(mCommercialTenantName);
				// getDefaultRoom must run before updateRoomInfo so the view shows the room it
				// picked.
				getDefaultRoom(mRoomList);
				updateRoomInfo();
				Log.e("Test", "打印返回的美食内容"+foodDetail.toString());
				contractId = (String) SharedPreferencesUtils.getParam(mActivity,
						"food_didi_id", "");
				break;
			// The obj text sent by the error listener is ignored here; the NetError string
			// resource is shown instead. isCan and the button are both reset so the user can
			// retry.
			case MSG_NETWORK_ERROR: // 请检查网络连接
				isCan=true;
				btn_book_seats.setEnabled(true);
				showToast(R.string.NetError);
				break;
			// obj is the server's "content" text or the format-error text set in bookSeats.
			case MSG_BOOK_SEAT_FAILED:
				isCan=true;
				btn_book_seats.setEnabled(true);
				String body=(String)msg.obj;
				showToast(body);
				break;
			case MSG_GET_DATA_FAILED:
				closeProgressDialog();
				break;
			case MSG_GET_DATA_EMPTY:
				closeProgressDialog();
				break;
			}
		}
	};
	
	// Opens the picker bound to tv_date_time, so the picked value replaces the text shown in that
	// view.
	private void showDateTimePicker(TextView tv_date_time) {
		DateTimePickDialogUtil mDateTimePickDialogUtil = new DateTimePickDialogUtil(mActivity, 3,null);
		mDateTimePickDialogUtil.dateTimePicKDialogEx(tv_date_time);
	}
	
	// Reveals the room row, the dashed line and the notice, and relabels the select link so it
	// offers another choice once a room is set.
	private void updateRoomInfo(){
		room_type.setVisibility(View.VISIBLE);
		room_type.setText("包厢");
		room_info.setVisibility(View.VISIBLE);
		room_info.setText(mRoomName==null?"	("+mSeats==null?"人)":mSeats:mRoomName);
		room_dash_line.setVisibility(View.VISIBLE);
		book_notify.setVisibility(View.VISIBLE);
		select_room.setText("选择其他");
	}
	
	
	// Checks run in order: the isCan guard, a non-empty name, a non-empty phone, then
	// StringUtil.isPhoneNumber; the button is disabled only once all of them pass. A saved "pwd"
	// preference counts as logged in.
	private void bookingSeat(){
		if(!isCan){
			return;
		}
		if(TextUtils.isEmpty(mCustomers.getText().toString())){
			showToast("称呼不能为空!");return;
		}
		String phoneNumber = mPhoneNumber.getText().toString();
		if(TextUtils.isEmpty(phoneNumber)){
			showToast("请填写电话号码！");
			return;
		}else if(!StringUtil.isPhoneNumber(phoneNumber)){
			showToast("电话号码格式错误！");
			return;
		}
		btn_book_seats.setEnabled(false);
		String mPassword = (String)SharedPreferencesUtils.getParam(mActivity, "pwd", "");
		//判断用户是否登录，登录就直接预定，未登录就登录完成后再预定
		if(mPassword==null||mPassword.length()==0){
			// Not logged in: the form is written to the cache, and LoginActivity is opened with
			// resultCode 3. These keys are the ones initParams and bookSeats read back when this
			// activity is started with resultCode 3.
			cache.put("actId", "" + actId);
			if(mRoomName!=null&&mRoomName.length()>0){
				cache.put("mRoomName", mRoomName);
			}
			if(applicationId!=null&&applicationId.length()>0){
				cache.put("applicationId", applicationId);
			}
			if(mProductId!=null&&mProductId.length()>0){
				cache.put("mProductId", mProductId);
			}
			if(mUnionId!=null&&mUnionId.length()>0){
				cache.put("mUnionId",mUnionId);
			}
			// The detail bean is stored as an object and restored with getAsObject in initParams.
			cache.put("mDetail", mDetail);
			cache.put("phoneNumber", phoneNumber);
			cache.put("memo", mMemo.getText().toString().trim());
			cache.put("customers", mCustomers.getText().toString());
			cache.put("startDate", tv_date_time.getText().toString());
			cache.put("numbers", mQuantity);
			cache.put("gender", mGender);
			Intent intent = new Intent(this,LoginActivity.class);
			intent.putExtra("resultCode", 3);
			startActivity(intent);
		}else{
			bookSeats(phoneNumber);
		}
	}
	
	private void bookSeats(final String phoneNumber){
		// Cleared before the request is queued, so a second tap returns early in bookingSeat.
		isCan=false;
		// A new request queue is created for each booking.
		RequestQueue mQue =Volley.newRequestQueue(getApplicationContext());
		StringRequest mRequet = 
				new StringRequest(Request.Method.POST, 
						"http://shop.example:8000/app/api/foodsCart/bookingCreate.jhtml",
						new Listener<String>() {
							@Override
							public void onResponse(String response) {
								LogUtil.e("===didi-order==="+response);
								try {
									JSONObject jsonObject = new JSONObject(response.toString());
									JSONObject jsonMessage = new JSONObject(jsonObject.getString("message"));
									String type = jsonMessage.getString("type");
									// The order counts as placed only when message.type equals
									// "success"; the whole response object is handed on so the
									// handler can read the order fields.
									if(type.equals("success")){
										Message msg  = mHandler.obtainMessage(MSG_BOOK_SEAT_SUCCESS, jsonObject);
										mHandler.sendMessage(msg);
									}else{
										Message msg = mHandler.obtainMessage(MSG_BOOK_SEAT_FAILED,jsonMessage.getString("content"));
										mHandler.sendMessage(msg);
									}
								} catch (JSONException e) {
									// A body that is not the expected JSON is reported as a
									// booking failure with a fixed message.
									e.printStackTrace();
									Message msgFailed = mHandler.obtainMessage(MSG_BOOK_SEAT_FAILED,"数据格式异常");
									mHandler.sendMessage(msgFailed);
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// Network errors use their own code so the handler shows the
								// generic network-error string.
								Message msgFailed = new Message();
								msgFailed.obj="请检查网络连接！";
								msgFailed.what=MSG_NETWORK_ERROR;
								mHandler.sendMessage(msgFailed);
							}
						}){
					@Override
					protected Map<String, String> getParams() {
						Map<String, String> map = new HashMap<String, String>();
						map.put("productId", mProductId);
						map.put("username", mUnionId);
						map.put("commercialTenantName", mCommercialTenantName);
						if(resultCode==3){
							map.put("memo", cache.getAsString("memo"));
							map.put("phone", phoneNumber);
							map.put("customers", cache.getAsString("customers"));
							map.put("startDate", cache.getAsString("startDate"));
							map.put("numbers", cache.getAsString("numbers"));
							map.put("gender", cache.getAsString("gender"));
							map.put("roomName", cache.getAsString("mRoomName"));
							Log.e("Test", "缓存参数已经使用.所以擦掉");
							cache.clear();
							resultCode = -1;
						}else{
							map.put("memo", mMemo.getText().toString());
							map.put("phone", phoneNumber);
							map.put("customers", mCustomers.getText().toString());
							map.put("startDate", tv_date_time.getText().toString());
							map.put("numbers", mQuantity);
							map.put("gender", mGender);
							try {
								// A room name containing "大厅" is sent as just "大厅". If mRoomName
								// is null, the exception is caught and roomName is left out of the
								// form.
								if(mRoomName.contains("大厅")){
									map.put("roomName","大厅");
								}else{
									map.put("roomName",mRoomName);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							Log.d("Test", "map="+map);
						}
						return map;
					}
		};
		mQue.add(mRequet);
	}

	@Override
	public void onClick(View v) {
		// Routes clicks from the return link, the book button, the date view and the room
		// selector.
		switch (v.getId()) {
		case R.id.btnReturn: // 返回按钮
			finish();
			break;
			
		case R.id.btn_book_seats://预定
			bookingSeat();
			break;
		case R.id.tv_date_time: // 选择时间
			showDateTimePicker(tv_date_time);
			break;
		case R.id.select_room:
			// 选择包间
			if (mDetail != null&&mDetail.getRooms() != null&&mDetail.getRooms().size()!=0) {
				startActivityForResult(new Intent(mActivity, RoomSeatActivity.class).putExtra("foodDetail", mDetail),REQUEST_CODE);
			}else{
				Toast.makeText(mActivity, "没有可选包间", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK comes back from the room picker with id, room_name and seats. Result code 3
		// books at once with the phone currently in the form.
		switch (resultCode) {
		case RESULT_OK:
			mProductId = String.valueOf(data.getExtras().getInt("id"));
			mRoomName = data.getExtras().getString("room_name");
			mSeats = data.getExtras().getString("seats");
			Log.d("Test", "mRoomName="+mRoomName);
			updateRoomInfo();
			break;
		case 3:
			bookSeats(mPhoneNumber.getText().toString());
			break;
		}
	}
	/**
	 * 上传信息
	 */
    private void upMsg() {
    	// Runs on a new thread and builds the upload URL from contractId and applicationId parsed
    	// as ints plus the order number.
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				upMsg2Service(Constants
						.getMsg(Integer.parseInt(contractId),
								Integer.parseInt(applicationId), orderId));
			}
		}).start();
		
	}
    /**
     * 上传到服务端
     * @param url
     */
    protected void upMsg2Service(final String url) {
		// The response and any error are only logged; the booking flow does not wait on them.
		StringRequest mStrReq=new StringRequest(Request.Method.GET, url, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.e("===didi-reponse==="+response);
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("===didi-error==="+error);
			}
		});
		// Same 5000 ms timeout and default retry settings as the detail request.
		mStrReq.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestManager.getRequestQueue().add(mStrReq);
	}

	// Scans every room and keeps the last one marked selected. If none is marked, the room fields
	// keep their earlier values.
	private void getDefaultRoom(List<RoomsBean> roomList){
		if(roomList!=null){
			int length = roomList.size();
			for(int i=0;i<length;i++){
				RoomsBean roomBean = roomList.get(i);
				if(roomBean.isSelect()){
					mRoomName = roomBean.getSpecificationName();
					mProductId = String.valueOf(roomBean.getId());
					mSeats = roomBean.getSeats();
					mCustomersType=roomBean.getType();
				}
			}
		}
	}
	// Same as getDefaultRoom but matches on id; for example pid 12 picks the room whose getId() is
	// 12, and no match leaves the fields as they were.
	private void getSelectRoom(int pid,List<RoomsBean> roomList){
		if(roomList!=null){
			int length = roomList.size();
			for(int i=0;i<length;i++){
				RoomsBean roomBean = roomList.get(i);
				if(roomBean.getId()==pid){
					mRoomName = roomBean.getSpecificationName();
					mProductId = String.valueOf(roomBean.getId());
					mSeats = roomBean.getSeats();
					mCustomersType=roomBean.getType();
				}
			}
		}
	}
	// Chooses between restoring the cached form after login (resultCode 3) and reading a fresh
	// launch intent; either way the room fields are filled before updateRoomInfo runs.
	private void initParams(){
		resultCode = getIntent().getIntExtra("resultCode", -1);
		if(resultCode==3){
			String actId1 =cache.getAsString("actId");
			// An absent cached actId is treated as 0.
			actId = actId1==null?0:Integer.valueOf(actId1);
			mUnionId=(String) SharedPreferencesUtils.getParam(mActivity, "phone", "");
			mDetail=(FoodDetailBean) cache.getAsObject("mDetail");
			contractId = (String) SharedPreferencesUtils.getParam(mActivity,"food_didi_id", "");
			
			List<RoomsBean> roomsList= null;
			roomsList=mDetail.getRooms();
			String phoneNumber =cache.getAsString("phoneNumber");
			switch (actId) {
			// Restores applicationId and product id, shows the default room, then books at once
			// with the cached phone, with no second tap needed.
			case 0:
				applicationId=cache.getAsString("applicationId");
				mProductId=cache.getAsString("mProductId");
				mCommercialTenantName = mDetail.getCommercialTenantName();
				commercialTenantName.setText(mCommercialTenantName);
				getDefaultRoom(roomsList);
				updateRoomInfo();
				bookSeats(phoneNumber);
				break;
			// Modes 1 and 2 find the room by the cached product id, which must parse as an int,
			// and then book at once.
			case 1:
			case 2:
				FoodsId=mDetail.getId();
				mCommercialTenantName = mDetail.getCommercialTenantName();
				mProductId=cache.getAsString("mProductId");
				getSelectRoom(Integer.valueOf(mProductId), roomsList);
				updateRoomInfo();
				bookSeats(phoneNumber);
				break;
			default:
				break;
			}
		}else{
		// Fresh launch: the mode comes from the intent's actId extra and defaults to 0.
		actId=getIntent().getIntExtra("actId", 0);
		switch (actId) {
		// The default room is applied first, then the productId, room_name and seats extras
		// overwrite it, so the extras win; an absent productId becomes "0".
		case 0:
			mUnionId = getIntent().getStringExtra("unionId");
			mDetail = (FoodDetailBean)getIntent().getSerializableExtra("foodDetail");
			contractId = (String) SharedPreferencesUtils.getParam(mActivity,"food_didi_id", "");
			mDetail.setCommercialTenantName(getIntent().getStringExtra("commercialTenantName"));
			mCommercialTenantName = mDetail.getCommercialTenantName();
			Log.d("Test", "mCommercialTenantName="+mCommercialTenantName);
			commercialTenantName.setText(mCommercialTenantName);
			List<RoomsBean> roomsList= null;
			roomsList=mDetail.getRooms();
			applicationId=getIntent().getStringExtra("applicationId");
			getDefaultRoom(roomsList);
			mProductId = String.valueOf(getIntent().getIntExtra("productId", 0));
			mRoomName = getIntent().getStringExtra("room_name");
			mSeats = getIntent().getStringExtra("seats");
			updateRoomInfo();
			break;
		// The room is looked up by the productId extra within the passed detail.
		case 1:
			mUnionId = getIntent().getStringExtra("unionId");
			mDetail = (FoodDetailBean)getIntent().getSerializableExtra("foodDetail");
			contractId = (String) SharedPreferencesUtils.getParam(mActivity,"food_didi_id", "");
			mCommercialTenantName = mDetail.getCommercialTenantName();
			Log.d("Test", "mCommercialTenantName="+mCommercialTenantName);
			commercialTenantName.setText(mCommercialTenantName);
			FoodsId=mDetail.getId();
			getSelectRoom(getIntent().getIntExtra("productId", 0), mDetail.getRooms());
			updateRoomInfo();
			break;
		// Only the id is known here, so the views are filled later, when MSG_GET_DATA_SUCCESS
		// reaches mHandler.
		case 2:
			FoodsId=getIntent().getIntExtra("FoodsId", -1);
			getFoodsDetail();
			break;

		default:
			break;
		  }
		}
	}
}
