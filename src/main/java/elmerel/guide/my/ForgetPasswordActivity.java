/*
 * Resets a forgotten password in two steps: request a verification code for the typed phone
 * number, then submit that code with a new password. A click on fpsd_getregcode starts a
 * two-minute TimeCount that locks the link while it counts and spawns a thread running getRegcode;
 * a click on reset_password checks the inputs and spawns a thread running resetAccount. Each
 * worker sets its StatusManager status to 1, sends its request through LoginManager, polls every
 * 200 ms until the status changes, then maps DataManager.getCodeResult to a handler message.
 * mhandler toasts the server's content text and, after a successful reset, opens LoginActivity and
 * finishes this screen.
 */
package elmerel.guide.my;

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
import android.widget.Toast;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.data.DataManager;
import elmerel.guide.data.StatusManager;
import elmerel.guide.model.login.LoginManager;

public class ForgetPasswordActivity extends ActivityEx implements View.OnClickListener {

	private TextView titleString;
	private LinearLayout btnReturn;

	private EditText fpsd_phonenumber;
	private EditText fpsd_editcaptcha;
	private TextView fpsd_getregcode;
	// 针对时间验证类做的变量
	private TimeCount time;

	private EditText fpsd_password;
	private EditText fpsd_password_again;
	private Button reset_password;

	// 用到的参数
	private String phoneNumber = "";
	private String regcode;
	private String pwd;
	private String repwd;

	// handler 消息类型
	private static final int REG_GETCODE_SUCCESS = 100;
	private static final int REG_GETCODE_FALSE = 101;
	private static final int GET_NET_FALSE = 102;

	private static final int REG_RESETACCOUNT_SUCCESS = 103;
	private static final int REG_RESETACCOUNT_FALSE = 104;
	/**
	 * Runs on the UI thread that created the activity; every case except GET_NET_FALSE toasts the
	 * String in msg.obj, the server content text, while GET_NET_FALSE, sent when no result object
	 * exists, shows nothing.
	 */
	private Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {  
				// 获取验证码
			case REG_GETCODE_SUCCESS:
				String content1 = (String) msg.obj;
				Toast.makeText(ForgetPasswordActivity.this, content1, Toast.LENGTH_SHORT)
						.show();
				break;

			case REG_GETCODE_FALSE:
				String content2 = (String) msg.obj;
				Toast.makeText(ForgetPasswordActivity.this, content2, Toast.LENGTH_SHORT)
						.show();
				break;
			case GET_NET_FALSE:
				break;
				// 重置密码
			case REG_RESETACCOUNT_SUCCESS:
				String content3 = (String) msg.obj;
				Toast.makeText(ForgetPasswordActivity.this, content3, Toast.LENGTH_SHORT)
						.show();
				Intent intent = new Intent(ForgetPasswordActivity.this,
						LoginActivity.class);
				startActivity(intent);
				// Closes this screen once LoginActivity has been started.
				finish();
				break;
			case REG_RESETACCOUNT_FALSE:
				String content4 = (String) msg.obj;
				Toast.makeText(ForgetPasswordActivity.this, content4, Toast.LENGTH_SHORT)
						.show();				
				break;
			default:
				break;
			}
		}
	};

	// 验证码倒计时
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the link text and re-enables it so another code can be requested.
			fpsd_getregcode.setText("重新获取");
			fpsd_getregcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clickable is cleared on every tick, keeping the link disabled for the whole
			// countdown; integer division drops the remainder, so 119400 ms left shows as 119.
			fpsd_getregcode.setClickable(false);
			fpsd_getregcode.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);

		ExitApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		// 标题栏
		titleString = (TextView) findViewById(R.id.title);
		titleString.setText("忘记密码");
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);

		fpsd_phonenumber = (EditText) findViewById(R.id.fpsd_phonenumber);
		fpsd_editcaptcha = (EditText) findViewById(R.id.fpsd_editcaptcha);
		fpsd_getregcode = (TextView) findViewById(R.id.fpsd_getregcode);
		fpsd_getregcode.setOnClickListener(this);
		// 60000 * 2 = 120000 ms, two minutes in total, with one tick per 1000 ms.
		time = new TimeCount(60000 * 2, 1000);

		reset_password = (Button) findViewById(R.id.reset_password);
		reset_password.setOnClickListener(this);

		fpsd_password = (EditText) findViewById(R.id.fpsd_password);
		fpsd_password_again = (EditText) findViewById(R.id.fpsd_password_again);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.btnReturn:
			finish();
			break;
			// 获取验证码
		case R.id.fpsd_getregcode:
			phoneNumber = fpsd_phonenumber.getText().toString();
			// An empty number shows a toast and starts neither the timer nor the request.
			if (TextUtils.isEmpty(phoneNumber)) {
				showToast("号码不能为空");
			} else {
				// 倒计时开始
				time.start();
				// The timer is started before the thread, so the link is disabled at once and
				// keeps counting whatever the request's outcome.
				new Thread() {
					public void run() {
						super.run();
						getRegcode();
					}
				}.start();
			}
			break;
			// 重置密码
		case R.id.reset_password:
			phoneNumber = fpsd_phonenumber.getText().toString();
			pwd = fpsd_password.getText().toString();
			repwd = fpsd_password_again.getText().toString();
			regcode = fpsd_editcaptcha.getText().toString();
			// The code and both passwords must be non-empty, and only pwd's length is then
			// checked, 6 to 20 inclusive: 5 characters are refused, 20 accepted; repwd goes to the
			// request as typed.
			if (TextUtils.isEmpty(regcode) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(repwd)) {
				showToast("验证码或密码不能为空");
			} else {
				// 是否满足条件（密码）
				int leng = pwd.length();
				if (leng >= 6 && leng <= 20) {
					new Thread() {
						public void run() {
							super.run();
							resetAccount();
						}
					}.start();
				} else {
					showToast("密码不符合要求");
				}
			}
			break;
		}
	}

	/**
	 * Runs on a worker thread and blocks it, using the phoneNumber field set by the click; setting
	 * the status to 0 first makes the in-progress check pass, so each click sends a new request.
	 */
	private void getRegcode() {
		StatusManager.init();
		// 初始化状态：未完成
		StatusManager.setLogin_GetCode_Status(0);
		// 判断当前状态
		if (StatusManager.getLogin_GetCode_Status() != 2
				&& StatusManager.getLogin_GetCode_Status() != 1) {
			// 连接命令发送
			StatusManager.setLogin_GetCode_Status(1);
			LoginManager.getInstance()
					.getResetCodeResult(
							DataManager.createLoginGetCodeSuccessListener(),
							DataManager.createLoginGetCodeErrorListener(),
							phoneNumber);
		}
		// 等待请求返回结果
		while (StatusManager.getLogin_GetCode_Status() == 1) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// 根据状态处理数据
		if (StatusManager.getLogin_GetCode_Status() == 2) {
			if (DataManager.getCodeResult != null) {
				String content = DataManager.getCodeResult.getContent();
				if (DataManager.getCodeResult.getType().equals("success")) {
					Message msg = mhandler.obtainMessage(REG_GETCODE_SUCCESS,
							content);// obj
					mhandler.sendMessage(msg);
				} else {
					Message msg = mhandler.obtainMessage(REG_GETCODE_FALSE,
							content);// obj
					// 请求失败处理
					mhandler.sendMessage(msg);
				}
			} else {
				mhandler.sendEmptyMessage(GET_NET_FALSE);
			}
		}
	}
	/**
	 * Follows the same request-and-poll pattern as getRegcode, using the resetAccount status and
	 * sending the regcode, phoneNumber, pwd and repwd captured by the last reset click.
	 */
	private void resetAccount() {
		StatusManager.init();
		// 初始化状态：未完成
		StatusManager.setLogin_resetAccount_Status(0);
		// 判断当前状态
		if (StatusManager.getLogin_resetAccount_Status() != 1
				&& StatusManager.getLogin_resetAccount_Status() != 2) {
			// 中间状态设置
			StatusManager.setLogin_resetAccount_Status(1);
			// 连接命令发送
			LoginManager.getInstance().getLoginResetAccountResult(
					DataManager.createLoginResetAccountSuccessListener(),
					DataManager.createLoginResetAccountErrorListener(),
					regcode, phoneNumber, pwd, repwd);
		}
		// 等待请求返回结果
		while (StatusManager.getLogin_resetAccount_Status() == 1) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// 根据状态处理数据
		if (StatusManager.getLogin_resetAccount_Status() == 2) {
			// The outcome is read from DataManager.getCodeResult, the same field getRegcode reads;
			// type "success" leads to REG_RESETACCOUNT_SUCCESS and the switch to LoginActivity.
			if (DataManager.getCodeResult != null) {
				String content = DataManager.getCodeResult.getContent();
				if (DataManager.getCodeResult.getType().equals("success")) {
					Message msg = mhandler.obtainMessage(
							REG_RESETACCOUNT_SUCCESS, content);// obj
					mhandler.sendMessage(msg);
				} else {
					Message msg = mhandler.obtainMessage(REG_RESETACCOUNT_FALSE,
							content);// obj
					// 请求失败处理
					mhandler.sendMessage(msg);
				}
			} else {
				mhandler.sendEmptyMessage(GET_NET_FALSE);
			}
		}
	}
}
