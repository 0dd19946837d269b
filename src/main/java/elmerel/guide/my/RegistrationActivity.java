/*
 * Runs phone-number registration as a three-step screen, and the current step is kept as the text
 * of the main button: enter a phone number, enter the verification code, then choose a password.
 * Requesting a code and submitting the signup each run on a new worker thread. That thread starts
 * a LoginManager request, polls StatusManager every 200 ms until the status leaves 1, reads
 * DataManager.getCodeResult, and posts a message code to mhandler. mhandler shows Toasts on the UI
 * thread and, after signup, opens a screen chosen by the logId extra. A TimeCount countdown locks
 * the get-code link for two minutes after each tap.
 */
package elmerel.guide.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import elmerel.guide.ExitApplication;
import elmerel.guide.Fragment.Didi.BookFoodActivity;
import elmerel.guide.Fragment.Didi.BookSeatsActivity;
import elmerel.guide.Fragment.Didi.HotelOrderActivity;
import elmerel.guide.R;
import elmerel.guide.data.DataManager;
import elmerel.guide.data.StatusManager;
import elmerel.guide.model.login.LoginManager;
import elmerel.guide.util.Constants;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.StringUtil;

/**
 * 获取验证码
 */
public class RegistrationActivity extends Activity implements View.OnClickListener {
    /**
     * Message codes that the worker threads send to mhandler; each one selects one case of its
     * switch.
     */
    private static final int REG_GETCODE_SUCCESS = 100;
    private static final int REG_GETCODE_FALSE = 101;
    private static final int GET_NET_FALSE = 102;
    private static final int REG_SIGNUP_SUCCESS = 103;
    private static final int REG_SIGNUP_FALSE = 104;
    private EditText phonenumber;
    private EditText editcaptcha, password, password_again;
    private TextView getregcode;
    private Button registration;
    private CheckBox agreepact;
    private LinearLayout btnReturn;
    private TextView titleString;
    private LinearLayout loginmain;
    private Activity mActivity;
    private LinearLayout ll_register_yanzhwngma;
    private LinearLayout ll_register_phone;
    private LinearLayout ll_register_pwd;
    private ImageView iv_register;
    private TextView tv_register_tishi;
    /**
     * Created once in initView and restarted on every tap of getregcode.
     */
    private TimeCount time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_getcaptcha);
        ExitApplication.getInstance().addActivity(this);
        // Stays -1 when the caller passed no logId. handleMessage then opens LoginActivity after
        // signup and stays on this screen after a failure; values 0 to 3 pick a booking screen
        // instead.
        logId = getIntent().getIntExtra("logId", -1);
        mActivity = this;
        initView();
    }

    private void initView() {
        btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(this);
        titleString = (TextView) findViewById(R.id.title);
        titleString.setText("注册");
        // Prefills the phone field from the shared-preferences value stored under "default"; a
        // null or empty value leaves the field blank.
        String mPhone = (String) SharedPreferencesUtils.getParam(this, "default", "");
        phonenumber = (EditText) findViewById(R.id.phonenumber);
        if (mPhone != null && !mPhone.equals("")) {
            phonenumber.setText(mPhone);
        }
        getregcode = (TextView) findViewById(R.id.getregcode);
        getregcode.setOnClickListener(this);
        editcaptcha = (EditText) findViewById(R.id.editcaptcha);
        password = (EditText) findViewById(R.id.password);
        password_again = (EditText) findViewById(R.id.password_again);
        registration = (Button) findViewById(R.id.registration);
        registration.setOnClickListener(this);
        agreepact = (CheckBox) findViewById(R.id.agreepact);
        iv_register = (ImageView) findViewById(R.id.iv_register01);
        ll_register_phone = (LinearLayout) findViewById(R.id.ll_register_phone);
        ll_register_yanzhwngma = (LinearLayout) findViewById(R.id.ll_register_yanzhengma);
        ll_register_pwd = (LinearLayout) findViewById(R.id.ll_register_pwd);
        tv_register_tishi = (TextView) findViewById(R.id.tv_register_tishi);
        loginmain = (LinearLayout) findViewById(R.id.loginmain);
        // Starts at step one: only the phone section and the hint are visible, and the button text
        // 获取验证码 is what onClick reads as the step marker.
        ll_register_phone.setVisibility(View.VISIBLE);
        ll_register_yanzhwngma.setVisibility(View.GONE);
        tv_register_tishi.setVisibility(View.VISIBLE);
        ll_register_pwd.setVisibility(View.GONE);
        registration.setText("获取验证码");
        // Two minutes, since 2 * 60 * 1000 = 120000 ms, with a tick every 1000 ms, so the link
        // counts down from about 120 seconds.
        time = new TimeCount(2 * 60 * 1000, 1000);
    }

    private void getPhone() {
    }

    int logId;
    /**
     * Filled only when step one accepts a number. Until then it is null, and getRegcode and
     * registration read it from worker threads.
     */
    String phoneNumbers;
    String phoneCode;
    String psd, psdAgain;

    /**
     * Must run off the UI thread, because the sleep loop below blocks its caller until the request
     * settles.
     */
    private void getRegcode() {
        StatusManager.init();
        // The status is reset to 0 just before the guard, so the guard passes on every call; each
        // call issues a new request and marks it in flight with 1.
        StatusManager.setLogin_GetCode_Status(0);
        if (StatusManager.getLogin_GetCode_Status() != 2
                && StatusManager.getLogin_GetCode_Status() != 1) {
            StatusManager.setLogin_GetCode_Status(1);
            LoginManager.getInstance().getLoginGetCodeResult(
                    DataManager.createLoginGetCodeSuccessListener(),
                    DataManager.createLoginGetCodeErrorListener(),
                    phoneNumbers);
        }


        // wait until the request has finished
        while (StatusManager.getLogin_GetCode_Status() == 1) {
            try {
                // Polls every 200 ms. The loop ends only when the status moves off 1, and an
                // interrupt is only printed before polling goes on.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Only a final status of 2 posts a message, so any other value ends silently. A null
        // result is reported as a network failure, and any type other than "success" as a failed
        // send.
        if (StatusManager.getLogin_GetCode_Status() == 2) {
            if (DataManager.getCodeResult != null) {
                if (DataManager.getCodeResult.getType().equals("success")) {
                    mhandler.sendEmptyMessage(REG_GETCODE_SUCCESS);
                } else {
                    mhandler.sendEmptyMessage(REG_GETCODE_FALSE);
                }
            } else {
                mhandler.sendEmptyMessage(GET_NET_FALSE);
            }
        }

    }

    /**
     * Built without a Looper, so it binds to the thread that creates the activity, which is the
     * main thread. The worker threads post here so that Toasts and navigation run on the UI
     * thread.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REG_GETCODE_SUCCESS:
                    Toast.makeText(RegistrationActivity.this, "验证码已发送到手机，请注意查收！\n两分钟后可重新获取！", Toast.LENGTH_SHORT).show();
                    break;
                case REG_GETCODE_FALSE:
                    Toast.makeText(RegistrationActivity.this, "验证码发送失败！", Toast.LENGTH_SHORT).show();
                    break;
                case REG_SIGNUP_SUCCESS:
                    Toast.makeText(RegistrationActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
                    // When a logId was given, a successful signup also stores the phone number and
                    // password under the login keys. It sets the isLogin flag both in preferences
                    // and in Constants.isLogin.
                    if (logId != -1) {
                        SharedPreferencesUtils.setParam(mActivity, "phone", phoneNumbers);
                        SharedPreferencesUtils.setParam(mActivity, "pwd", pwd);
                        SharedPreferencesUtils.setParam(mActivity, "username", phoneNumbers);
                        SharedPreferencesUtils.setParam(mActivity, "isLogin", true);
                        Constants.isLogin = true;
                        // FLAG_ACTIVITY_CLEAR_TOP brings an instance of the target that is already
                        // in the task to the top and removes the activities above it. Values 1 and
                        // 2 both go to BookFoodActivity; a logId outside 0 to 3 opens nothing and
                        // leaves this screen open.
                        switch (logId) {
                            case 0:
                                Intent it = new Intent(RegistrationActivity.this, HotelOrderActivity.class);
                                it.putExtra("resultCode", logId);
                                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(it);
                                mActivity.finish();
                                break;
                            case 1:
                            case 2:
                                it = new Intent(RegistrationActivity.this, BookFoodActivity.class);
                                it.putExtra("resultCode", logId);

                                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(it);
                                mActivity.finish();
                                break;
                            case 3:
                                it = new Intent(RegistrationActivity.this, BookSeatsActivity.class);
                                it.putExtra("resultCode", logId);

                                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(it);
                                mActivity.finish();
                                break;
                        }
                    } else {
                        //注册成功，去登录
                        Intent it = new Intent(RegistrationActivity.this, LoginActivity.class);
                        startActivity(it);
                        mActivity.finish();
                    }
                    break;
                case REG_SIGNUP_FALSE:
                    // On failure with a logId, the user is also sent back to the matching booking
                    // screen, and the server text in msg.obj is toasted after navigation. Without
                    // a logId only the Toast is shown.
                    if (logId != -1) {
                        switch (logId) {
                            case 0:
                                Intent it = new Intent(RegistrationActivity.this, HotelOrderActivity.class);
                                it.putExtra("resultCode", logId);
                                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(it);
                                mActivity.finish();
                                break;
                            case 1:
                            case 2:
                                Log.e("Test", "返回预定食品页");
                                it = new Intent(RegistrationActivity.this, BookFoodActivity.class);
                                it.putExtra("resultCode", logId);

                                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(it);
                                mActivity.finish();
                                break;
                            case 3:
                                it = new Intent(RegistrationActivity.this, BookSeatsActivity.class);
                                it.putExtra("resultCode", logId);

                                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(it);
                                mActivity.finish();
                                break;
                        }
                    }
                    Toast.makeText(RegistrationActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case GET_NET_FALSE:
                    Toast.makeText(RegistrationActivity.this, "网络连接失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Both are captured in onClick before the worker thread starts. mhandler reads pwd again when
     * it saves the credentials after a successful signup.
     */
    String pwd, yanzhengma;

    /**
     * Follows the same request-and-poll pattern as getRegcode but uses the signup status. It also
     * reads its outcome from DataManager.getCodeResult.
     */
    private void registration(String phone, String code, String password) {
        StatusManager.init();
        StatusManager.setLogin_signUp_Status(0);
        if (StatusManager.getLogin_signUp_Status() != 2
                && StatusManager.getLogin_signUp_Status() != 1) {
            StatusManager.setLogin_signUp_Status(1);
            LoginManager.getInstance().getLoginSignUpResult(
                    DataManager.createLoginSignUpSuccessListener(),
                    DataManager.createLoginSignUpErrorListener(),
                    phone, code, password);
        }


        // wait until the request has finished
        while (StatusManager.getLogin_signUp_Status() == 1) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (StatusManager.getLogin_signUp_Status() == 2) {
            if (DataManager.getCodeResult != null) {
                LogUtil.e("注册返回结果" + DataManager.getCodeResult.toString());
                if (DataManager.getCodeResult.getType().equals("success")) {
                    mhandler.sendEmptyMessage(REG_SIGNUP_SUCCESS);
                } else {
                    // The server's content text travels in msg.obj so mhandler can show it, and
                    // errorMsg keeps a copy on the activity.
                    errorMsg = DataManager.getCodeResult.getContent();
                    Message msg = new Message();
                    msg.obj = errorMsg;
                    msg.what = REG_SIGNUP_FALSE;
                    mhandler.sendMessage(msg);
                }
            } else {
                mhandler.sendEmptyMessage(GET_NET_FALSE);
            }
        }

    }

    String errorMsg;

    /**
     * Drives the resend countdown on getregcode: each tick keeps the link unclickable, and
     * onFinish restores it with a retry label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            getregcode.setText("重新获取");
            getregcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            getregcode.setClickable(false);
            // Integer division drops the fraction, so 119500 ms left shows as 119秒后重新获取.
            getregcode.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReturn:
                finish();
                break;
            case R.id.getregcode:
                // The countdown starts before the request and does not depend on its outcome. The
                // request runs on a new thread because getRegcode blocks while it polls.
                time.start();
                new Thread() {
                    public void run() {
                        super.run();
                        getRegcode();
                    }
                }.start();
                break;
            case R.id.registration:
                // The agreement box blocks every step of the registration button until it is
                // ticked, including the first.
                if (!agreepact.isChecked()) {
                    Toast.makeText(this, "请同意《用户注册协议》！！！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The trimmed button text is the step state. 获取验证码 validates the phone number,
                // 提交验证码 only checks that a code was typed, and 注册 validates the password and
                // submits everything.
                String name = registration.getText().toString().trim();
                if (name.equals("获取验证码")) {
                    phoneNumbers = phonenumber.getText().toString();
                    if (phoneNumbers.equals("")) {
                        Toast.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (phoneNumbers != null) {
                        // A valid number moves the screen to step two: step image 2, the code
                        // section shown, and the button relabelled. This step sends no code
                        // itself; tapping getregcode does that.
                        if (StringUtil.isPhoneNumber(phoneNumbers)) {
                            iv_register.setImageResource(R.drawable.icon_ucenter_register2);
                            ll_register_phone.setVisibility(View.GONE);
                            ll_register_yanzhwngma.setVisibility(View.VISIBLE);
                            tv_register_tishi.setVisibility(View.GONE);
                            registration.setText("提交验证码");
                        } else {
                            Toast.makeText(this, "请填写正确的手机号码！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else if (name.equals("提交验证码")) {

                    yanzhengma = editcaptcha.getText().toString().trim();
                    // An empty code shows a hint and keeps the step unchanged. A non-empty code is
                    // not checked here; it is only sent to the server with the signup.
                    if (TextUtils.isEmpty(yanzhengma)) {
                        Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        ll_register_pwd.setVisibility(View.VISIBLE);
                        registration.setText("注册");
                        iv_register.setImageResource(R.drawable.icon_ucenter_register3);
                        ll_register_phone.setVisibility(View.GONE);
                        ll_register_yanzhwngma.setVisibility(View.GONE);
                        tv_register_tishi.setVisibility(View.GONE);
                    }
                } else if (name.equals("注册")) {
                    pwd = password.getText().toString().trim();
                    if (TextUtils.isEmpty(pwd)) {
                        Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                    } else {

                        // The length is measured after trimming and must be 6 to 20, so 5
                        // characters are rejected and 20 are accepted.
                        int num = pwd.length();
                        if (num < 6 || num > 20) {
                            Toast.makeText(this, "密码不符合要求", Toast.LENGTH_SHORT).show();
                        } else if (!pwd.equals(password_again.getText().toString().trim())) {
                            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                        } else {
                            //提交验证码服务器验证
                            new Thread() {
                                public void run() {
                                    super.run();
                                    // Runs on a worker thread because registration blocks while it
                                    // polls; the outcome reaches the user only through mhandler.
                                    registration(phoneNumbers, yanzhengma, pwd);
                                }
                            }.start();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
