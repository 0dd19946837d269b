/*
 * Lets a logged-in user change their password. The form checks both entries locally, then a
 * background thread queues a form-encoded Volley POST with the username and the old and new
 * passwords. The reply's type and content fields become Handler message 1 (success), 2 (server
 * refusal) or 3 (network error), and handleMessage closes the progress dialog and shows the text.
 * On success it swaps the change panel for the confirm panel and saves the new password under the
 * pwd preference. The content and newPassword fields carry state from the click and the response
 * into the handler.
 */
package elmerel.guide.my;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwd  extends ActivityEx implements View.OnClickListener {
	private Activity mActivity;
	private LinearLayout btnReturn;
	private TextView titleString;
	
	private EditText et_pwd_new,et_pwd_old;
	private Button btn_next,btn_confirm;
	private LinearLayout ll_confirm,ll_change;
	/**
	 * content holds the last server message; newPassword is kept from the click so the success
	 * branch can save it.
	 */
	private String content,userName="",newPassword="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		mActivity=this;
		ExitApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		// Read once when the view is built; an empty phone preference means the user counts as not
		// logged in.
		userName=(String) SharedPreferencesUtils.getParam(mActivity, "phone", "");
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		titleString = (TextView) findViewById(R.id.title);
		titleString.setText("修改密码");
		et_pwd_new=(EditText) findViewById(R.id.et_pwd_new);
		et_pwd_old=(EditText) findViewById(R.id.et_pwd_old);
		btn_next=(Button) findViewById(R.id.btn_pwd_next);
		btn_next.setOnClickListener(this);
		btn_confirm=(Button) findViewById(R.id.btn_pwd_confirm);
		btn_confirm.setOnClickListener(this);
		ll_confirm=(LinearLayout) findViewById(R.id.ll_pwd_confirm);
		ll_change=(LinearLayout) findViewById(R.id.ll_pwd_change);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			this.finish();
			break;
		case R.id.btn_pwd_next:
			// Stored in the field before validation, so a rejected attempt still overwrites it;
			// only the success message reads it.
			newPassword=et_pwd_new.getText().toString().trim();
			String oldPassword=et_pwd_old.getText().toString().trim();
			if(TextUtils.isEmpty(userName)){
				showToast("请先登录");
				return;
			}
			if(TextUtils.isEmpty(newPassword)){
				showToast("请输入新密码");
				return;
			}
			if(TextUtils.isEmpty(oldPassword)){
				showToast("请输入原密码");
				return;
			}
			// Both passwords must be 6 to 20 characters long and pass StringUtil.isCharter; a
			// 5-character entry such as abc12 stops here.
			if(oldPassword.length()<6||oldPassword.length()>20||!StringUtil.isCharter(oldPassword)){
				showToast("密码不符合要求");
				return;
			}
			if(newPassword.length()<6||newPassword.length()>20||!StringUtil.isCharter(newPassword)){
				showToast("密码不符合要求");
				return;
			}
			  //修改请求
			changePwd(userName,oldPassword,newPassword);
			break;
		case R.id.btn_pwd_confirm:
			finish();
			break;
		default:
			break;
		}

	}
	private void changePwd(final String username,final String oldPassword,final String newPassword) {
		showProgressDialog("正在上传信息...");
		// The thread only builds and enqueues the request; Volley runs the network call and
		// delivers the listeners back on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				upData2Service(username,oldPassword,newPassword);
			}
		}).start();
	}

	protected void upData2Service(final String username,final String oldPassword,final String newPassword) {
		StringRequest sr = new StringRequest(Request.Method.POST, "http://tourshop.example:8000/app/api/password/updatePW.jhtml",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(
									response.toString());
							// getString throws JSONException when type or content is missing; that
							// exception is only printed and no message is posted.
							String type=jsonObject.getString("type");
							content=jsonObject.getString("content");
							// Any type other than exactly success counts as a refusal, and its
							// content is shown.
							if(type.equals("success")){
								 Message msg = mHandler.obtainMessage(1, content);					  
								 mHandler.sendMessage(msg);					
							}else{
								 Message msg = mHandler.obtainMessage(2, content);
								 mHandler.sendMessage(msg);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendEmptyMessage(3);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("username",username);
				params.put("oldPassword",oldPassword);
				params.put("newPassword", newPassword);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
				return headers;
			}

		};
		// A 5000 ms timeout with one retry and backoff 1.0: the retry's timeout becomes 5000 +
		// 5000 = 10000 ms, so a request can wait about 15 s before message 3 arrives.
		sr.setRetryPolicy(new DefaultRetryPolicy(5000,1,1.0f)); 
		RequestManager.getRequestQueue().add(sr);
	}
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The error path never sets content, so this toast repeats the message from an earlier
			// response, if there was one.
			case 3:
				closeProgressDialog();
				Toast.makeText(mActivity, content, Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				closeProgressDialog();
				content=(String) msg.obj;
				Toast.makeText(mActivity, content, Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				closeProgressDialog();
				ll_change.setVisibility(View.GONE);
				ll_confirm.setVisibility(View.VISIBLE);
				content=(String) msg.obj;
				SharedPreferencesUtils.setParam(mActivity,"pwd", newPassword);
				Toast.makeText(mActivity, content, Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				break;
			}
		}
	};
}
