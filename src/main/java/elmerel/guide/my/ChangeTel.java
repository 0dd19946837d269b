/*
 * Changes the account's mobile number on a screen with two panels. The code panel's button only
 * starts a 120-second local countdown; its next button cancels the countdown and checks that a
 * code was typed before showing the confirm panel. The number panel validates the entry with
 * Utils.isMobileNO and posts it, with the stored phone value as username. The Gson-parsed reply
 * becomes Handler message 1, 2 or 3, and success saves the number under the mobile preference and
 * shows the confirm panel. Return and confirm both reopen PersonalActivity and finish this screen.
 */
package elmerel.guide.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.login.RegistrationGetCodeResult;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.Utils;

public class ChangeTel  extends ActivityEx implements View.OnClickListener {
	private Activity mActivity;
	private LinearLayout btnReturn;
	private TextView titleString;
	private EditText et_nickname_new,et_tel_new;
	private Button btn_next,btn_confirm,btn_tel_next;
	private String type="",openId="";
	private LinearLayout ll_confirm,ll_code;
	private String content="";
	private String nickname="";
	private TextView tv_tel_code;
	private TimeCount time;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nickname);
		mActivity=this;
		ExitApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		// The phone preference is sent as the username parameter of the update request.
		openId=(String) SharedPreferencesUtils.getParam(mActivity, "phone", "");
			type=getIntent().getStringExtra("type");
			btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
			btnReturn.setOnClickListener(this);
			titleString = (TextView) findViewById(R.id.title);
			titleString.setText("修改手机");
			et_nickname_new=(EditText) findViewById(R.id.et_nickname_new);
			et_tel_new=(EditText) findViewById(R.id.et_tel_new);
			btn_next=(Button) findViewById(R.id.btn_nickname_next);
			btn_next.setOnClickListener(this);
			btn_confirm=(Button) findViewById(R.id.btn_nickname_confirm);
			btn_confirm.setOnClickListener(this);
			btn_tel_next=(Button) findViewById(R.id.btn_tel_next);
			btn_tel_next.setOnClickListener(this);
			ll_confirm=(LinearLayout) findViewById(R.id.ll_nickname_confirm);
			ll_code=(LinearLayout) findViewById(R.id.ll_tel_code);
			tv_tel_code=(TextView) findViewById(R.id.btn_tel_code);
			tv_tel_code.setOnClickListener(this);
			// 120000 ms in total with 1000 ms ticks, so the button label counts down seconds for
			// two minutes before the button is enabled again.
			time = new TimeCount(120000, 1000);
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			Intent intent=new Intent(mActivity,PersonalActivity.class);
			startActivity(intent);
			this.finish();
			break;
		case R.id.btn_tel_code:
			time.start();
			break;
		case R.id.btn_nickname_confirm:
			Intent intent2=new Intent(mActivity,PersonalActivity.class);
			startActivity(intent2);
			this.finish();
			break;
		case R.id.btn_nickname_next:       //提交修改接口 /app/api/member/update.jhtml?username&mobile
			nickname=et_nickname_new.getText().toString().trim();
			if(TextUtils.isEmpty(nickname)){
				showToast("请输入电话号码");
				return;
			}
			// Only numbers accepted by Utils.isMobileNO reach the request, which places them
			// directly in the query string.
			if(!Utils.isMobileNO(nickname)){
				showToast("电话号码有误");
			return ;
			}
			// Both parameters go in the URL query of a POST that has no body.
			getData("http://tourshop.example:8000/app/api/member/update.jhtml?username="+openId+"&mobile="+nickname);
			break;
		case R.id.btn_tel_next:
			// Cancelling also stops onFinish, so the code button keeps its countdown label and
			// stays unclickable.
			if(time!=null){
				time.cancel();
			}
			String code=et_tel_new.getText().toString().trim();
			// The code is only checked for being non-empty; nothing here compares it with a server
			// value.
			if(TextUtils.isEmpty(code)){
				showToast("请输入验证码");
				return;
			}
			ll_code.setVisibility(View.GONE);
			ll_confirm.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}
	private void getData(final String url) {
		showProgressDialog("正在提交数据...");
		new Thread(new Runnable() {
			@Override
			public void run() {
	
				getDataFromService(url);
			}
		}).start();
	}

	protected void getDataFromService(String url) {
		StringRequest sr = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
							Gson gson=new Gson();
							RegistrationGetCodeResult userTypeResult = null;
							try {
								// Malformed JSON, or a reply without type, becomes message 3, the
								// same as a network failure.
								userTypeResult = gson.fromJson(response.toString(), RegistrationGetCodeResult.class);
							} catch (JsonParseException e) {
								userTypeResult = null;
							}
							if (userTypeResult == null || userTypeResult.getType() == null) {
								mHandler.sendEmptyMessage(3);
								return;
							}
							// This local type hides the field of the same name, which the listener
							// leaves unchanged.
							String type= userTypeResult.getType();
							content= userTypeResult.getContent();
							if(type.equals("success")){
								 Message msg = mHandler.obtainMessage(1, content);					  
								 mHandler.sendMessage(msg);					
							}else{
								 Message msg = mHandler.obtainMessage(2, content);
								 mHandler.sendMessage(msg);
							}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendEmptyMessage(3);
					}
				});
		// 5000 ms for the first attempt, then one retry at 10000 ms.
		sr.setRetryPolicy(new DefaultRetryPolicy(5000,1,1.0f)); 
		RequestManager.getRequestQueue().add(sr);
	}
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				closeProgressDialog();
				showToast(getString(R.string.error));
				break;
			case 2:
				closeProgressDialog();
				content=(String) msg.obj;
				showToast(content);
				break;
			case 1:
				closeProgressDialog();
				content=(String) msg.obj;
				showToast(content);
				// Saved under mobile, not phone, so openId and any later update request in this
				// screen keep using the old phone value as username.
				SharedPreferencesUtils.setParam(mActivity, "mobile", nickname);
				et_nickname_new.setVisibility(View.GONE);
				btn_next.setVisibility(View.GONE);
				ll_confirm.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	};

/**
 * A non-static inner class, so its callbacks can reach tv_tel_code of the enclosing activity.
 */
class TimeCount extends CountDownTimer {
	public TimeCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
	}

	@Override
	public void onFinish() { // 计时完毕时触发
		tv_tel_code.setText("重新获取");
		tv_tel_code.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) { // 计时过程显示
		// Disables the button on each tick; with 119400 ms left, integer division makes the label
		// read 119秒后重新获取.
		tv_tel_code.setClickable(false);

		tv_tel_code.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}
}
}
