/*
 * Lets a logged-in user view and edit their display name, nickname and email. initView reads the
 * stored _id and phoneNumber from the "userInfo" preferences and fills the read-only account box.
 * If an id exists, it starts a background thread that loads the contact through LoginManager. Both
 * that load and the save in conUserInfo poll StatusManager until the request leaves the
 * in-progress state, then post a code to mHandler, which updates views, shows toasts or opens
 * NewMainTabActivity. The name, nickName and email fields are shared: the handler fills them on
 * load, onClick overwrites them from the edit boxes, and conUserInfo reads them to build the
 * request.
 */
package elmerel.guide.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import elmerel.guide.ExitApplication;
import elmerel.guide.NewMainTabActivity;
import elmerel.guide.R;
import elmerel.guide.data.DataManager;
import elmerel.guide.data.StatusManager;
import elmerel.guide.model.login.LoginContactResult;
import elmerel.guide.model.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

// 完善个人信息页
public class ConsummateUserInfoActivity extends Activity implements View.OnClickListener {

	private Button btn_save;

	private EditText et_name;
	private EditText et_Nickname;

	private EditText et_Email;
	
	private TextView titleString;
	private LinearLayout btnReturn;
	private String phoneNumber;
	private EditText et_account;
	private String id;
	private LoginContactResult.ContactResult contactResult;
	private LoginContactResult.ContactResult.Contact contact;
	private String name;
	private String nickName;
	private String account;
	private String email;
	// handler 消息类型
	private static final int LOGIN_GETCONTACT_SUCCESS = 100;
	private static final int LOGIN_GETCONTACT_FAIL = 101;
	private static final int GET_NET_FALSE = 102;
	
	private static final int LOGIN_POSTCONTACT_SUCCESS = 103;
	private static final int LOGIN_POSTCONTACT_FAIL = 104;
	
	/**
	 * Created while the activity is constructed on the UI thread, so every case runs there; the
	 * worker threads in getUserInfo and conUserInfo only send codes and objects here and never
	 * touch views themselves.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				// 获取个人信息
				case LOGIN_GETCONTACT_SUCCESS:
					// msg.obj is the ContactResult that getUserInfo took from DataManager; the
					// account box is overwritten with the server's phone, replacing the stored
					// phoneNumber that initView displayed.
					contactResult = (LoginContactResult.ContactResult) msg.obj;
					contact = contactResult.getContact();
					name = contact.getDisplayName();
					nickName = contact.getNickName();
					account = contact.getPhone();
					email = contact.getEmail();
					et_account.setText(account);
					et_Email.setText(email);
					et_name.setText(name);
					et_Nickname.setText(nickName);
					break;
				case LOGIN_GETCONTACT_FAIL:
					Toast.makeText(ConsummateUserInfoActivity.this, "获取个人信息失败！", Toast.LENGTH_SHORT).show();
					break;
				case GET_NET_FALSE:
					Toast.makeText(ConsummateUserInfoActivity.this, "网络连接错误！", Toast.LENGTH_SHORT).show();
					break;
					// 完善个人信息
				case LOGIN_POSTCONTACT_SUCCESS:
					Toast.makeText(ConsummateUserInfoActivity.this, "完善信息成功！", Toast.LENGTH_SHORT).show();
					// 页面跳转
					Intent intent = new Intent(ConsummateUserInfoActivity.this, NewMainTabActivity.class);
					// NewMainTabActivity receives 2 as currentIndex; this activity does not call
					// finish here.
					intent.putExtra("currentIndex", 2);
					startActivity(intent);
					break;
				// Shows its toast and then falls through into default, which only breaks.
				case LOGIN_POSTCONTACT_FAIL:
					Toast.makeText(ConsummateUserInfoActivity.this, "保存失败！", Toast.LENGTH_SHORT).show();
				default:
					break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册Activity
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_consummate_userinfo);
		initView();
	}
	private void initView() {
		// 得到登录后的id
		SharedPreferences userInfo = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// Either value is null if nothing was saved; a null or empty id later stops both the load
		// and the save from running.
		id = userInfo.getString("_id", null);
		phoneNumber = userInfo.getString("phoneNumber", null);

		// 标题栏
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		titleString = (TextView) findViewById(R.id.title);
		titleString.setText("完善个人信息");

		// 编辑框
		et_account = (EditText) findViewById(R.id.et_account);
		et_account.setEnabled(false);// 不可编辑
		if(phoneNumber!=null && !phoneNumber.equals("")){
			et_account.setText(phoneNumber);
		}
		et_Nickname = (EditText) findViewById(R.id.et_Nickname);
		et_name = (EditText) findViewById(R.id.et_name);
		et_Email = (EditText) findViewById(R.id.et_Email);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);

		// 获取个人信息
		if(id!=null && !id.equals("")){
			// getUserInfo blocks while polling, so it runs off the UI thread; without an id no
			// request is made and nothing is shown.
			new Thread() {
				public void run() {
					super.run();
					getUserInfo();
				}
			}.start();
		}
	}

	// 获取服务器个人信息
	private void getUserInfo() {
		// The status is set to 0 just before the check, so the check passes and a request goes out
		// on every call; 1 marks it as in flight.
		StatusManager.init();
		// 初始化状态：未完成
		StatusManager.setLogin_contact_Status(0);
		// 判断当前状态
		if (StatusManager.getLogin_contact_Status() != 1
				&& StatusManager.getLogin_contact_Status() != 2) {
			// 连接命令发送
			StatusManager.setLogin_contact_Status(1);
			LoginManager.getInstance().getLoginContactResult(
					DataManager.createLoginContactResultSuccessListener(),
					DataManager.createLoginContactResultErrorListener(), id);
		}
		// 等待请求返回结果
		while (StatusManager.getLogin_contact_Status() == 1) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		// 根据状态处理数据
		if (StatusManager.getLogin_contact_Status() == 2) {
			if (DataManager.contactResult != null) {
				contactResult = DataManager.contactResult.getResult();
				Message msg = new Message();
				msg.obj = contactResult;
				msg.what = LOGIN_GETCONTACT_SUCCESS;
				mHandler.sendMessage(msg);
			} else {
				mHandler.sendEmptyMessage(LOGIN_GETCONTACT_FAIL);
			}
		}
	}
	// 提交个人信息
	private void conUserInfo() {
		StatusManager.init();
		StatusManager.setLogin_postContact_Status(0);
		if (StatusManager.getLogin_postContact_Status() != 1
				&& StatusManager.getLogin_postContact_Status() != 2) {
			StatusManager.setLogin_postContact_Status(1);
			// Built from the fields onClick set just before starting this thread; a JSONException
			// is printed and the request still goes out with the keys added so far.
			JSONObject userInfoObj = new JSONObject();
			
			try {
				userInfoObj.put("displayName", name);
				userInfoObj.put("nickName", nickName);
				userInfoObj.put("email", email);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 完善信息
			LoginManager.getInstance().getLoginPostContactResult(
					DataManager.createLoginPostContactSuccessListener(),
					DataManager.createLoginPostContactErrorListener(),
					userInfoObj, id);
		}
		// 等待请求返回结果
		while (StatusManager.getLogin_postContact_Status() == 1) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Success requires status 2, a non-null postContactResult and isStatus() true; nickName is
		// then committed to "userInfo" before the handler navigates, and a null result sends no
		// message.
		if (StatusManager.getLogin_postContact_Status() == 2) {
			if (DataManager.postContactResult != null) {
				if(DataManager.postContactResult.isStatus()){
					// 记录nickname-->去首页
					SharedPreferences userInfo = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = userInfo.edit();
					editor.putString("nickName", nickName);
					editor.commit();
					mHandler.sendEmptyMessage(LOGIN_POSTCONTACT_SUCCESS);
				}else{
					mHandler.sendEmptyMessage(LOGIN_POSTCONTACT_FAIL);
				}
			}
		}
	
	}
	@Override
	public void onClick(View v) {
			switch(v.getId()){
			case R.id.btnReturn:
				finish();
				break;
			case R.id.btn_save:
				// Each box falls back to an empty string when getText returns null, so the JSON
				// built in conUserInfo always gets a string for all three keys.
				if (et_Email.getText() != null) {
					email = et_Email.getText().toString();
				} else {
					email = "";
				}
				if (et_name.getText() != null) {
					name = et_name.getText().toString();
				} else {
					name = "";
				}
				if (et_Nickname.getText() != null) {
					nickName = et_Nickname.getText().toString();
				} else {
					nickName = "";
				}
				// Without an id the click does nothing visible; otherwise each click starts its
				// own thread running conUserInfo.
				if (id != null && !id.equals("")) {
					new Thread() {
						public void run() {
							super.run();
							conUserInfo();
						}
					}.start();
				}
			}
		

	}
}
