/*
 * Runs a phone-and-password login screen and, on success, saves the credentials and forwards to a
 * screen chosen by the "resultCode" extra the caller passed in. Taps are handled on the UI thread,
 * but the network login runs on a background thread. That thread starts a request through
 * LoginManager, polls the shared StatusManager value every 200 ms until it leaves 1, then reads
 * the outcome from DataManager's static fields. Results reach the UI thread only as message codes
 * sent to myhandle, which shows toasts, writes preferences and starts activities. A WeChat branch
 * asks the WeChat app for authorization, and its user-info fetch and server sign-in go through the
 * same handler-and-polling pattern.
 */
package elmerel.guide.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import elmerel.guide.ExitApplication;
import elmerel.guide.Fragment.Didi.BookFoodActivity;
import elmerel.guide.Fragment.Didi.BookSeatsActivity;
import elmerel.guide.Fragment.Didi.HotelOrderActivity;
import elmerel.guide.KaiLiMainActivity;
import elmerel.guide.NewMainTabActivity;
import elmerel.guide.R;
import elmerel.guide.data.DataManager;
import elmerel.guide.data.StatusManager;
import elmerel.guide.model.WebServiceGetMananger;
import elmerel.guide.model.login.LoginManager;
import elmerel.guide.model.login.LoginSignInResult;
import elmerel.guide.model.login.WeiXin_Token;
import elmerel.guide.model.login.WeiXin_UserInfo;
import elmerel.guide.service.UploadMyLocation;
import elmerel.guide.util.Constants;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.TextStyleUtils;
import elmerel.guide.view.ShowProgress;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for every view wired in initView.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    public static final String appId_QQ = "YOUR_QQ_APP_ID";
    public static final String appKey_QQ = "YOUR_QQ_APP_KEY";
    private String scope;
    private String unionid;

    /**
     * Message codes switched on by myhandle; together with MSG_Data_SUCCEED (200) and the literal
     * 101 sent by signInWechat they are all the outcomes a background thread can report.
     */
    public static final int LOGIN_SIGNIN_SUCCESS = 201;
    public static final int LOGIN_SIGNIN_FAIL = 202;
    public static final int LOGIN_SignInWechat_SUCCESS = 203;
    public static final int LOGIN_SignInWechat_FAIL = 204;
    public static final int GET_NET_FAIL = 205;//登录网络请求失败！！

    private TextView titleString;
    private LinearLayout btnReturn;
    private TextView tv_weixin;
    private TextView btn_qq;
    private TextView btn_sina;
    private TextView btn_register, tv_forgetmima;
    private Button btn_login;

    private EditText et_name, et_psd;
    private String phoneNumber, psd, _id;
    /**
     * Read from the launching intent, with -1 when the extra is absent. It picks the destination
     * after a successful login and is passed to registration as "logId".
     */
    private int resultCode;
    private boolean weixin_ok;
    private ArrayList<LoginSignInResult.SignInResult> loginResult;

    String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    private IWXAPI mWeixinAPI;
    String token, openid;
    /**
     * Static, so the values survive across instances of this activity. getUserInfo sets them and
     * signInWechat sends them to the server.
     */
    private static String nickName;
    private static String headimgurl;

    public WeiXin_UserInfo weiXin_UserInfo = new WeiXin_UserInfo();
    public WeiXin_Token weiXin_Token = new WeiXin_Token();
    Gson gson = new Gson();
    /**
     * Preference key read on a successful login; when it holds true, the location upload service
     * is started.
     */
    private String SwitchButtonStatusKey = "SettingActivity_switchButtonStatus";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registers this activity with the ExitApplication singleton.
        ExitApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // -1 is the case the success handler treats as a direct login that opens
        // KaiLiMainActivity.
        resultCode = intent.getIntExtra("resultCode", -1);
        btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(this);
        titleString = (TextView) findViewById(R.id.title);
        titleString.setText("登录");
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        tv_weixin.setOnClickListener(this);
        btn_qq = (TextView) findViewById(R.id.btn_qq);
        btn_qq.setOnClickListener(this);
        btn_sina = (TextView) findViewById(R.id.btn_sina);
        btn_sina.setOnClickListener(this);
        btn_register = (TextView) findViewById(R.id.btn_register);
        TextStyleUtils.setTextUnderline(btn_register);
        btn_register.setOnClickListener(this);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        phoneNumber = (String) SharedPreferencesUtils.getParam(this, "phone", "");
        psd = (String) SharedPreferencesUtils.getParam(this, "pwd", "");
        String defaultphone = (String) SharedPreferencesUtils.getParam(this, "default", "");
        et_name = (EditText) findViewById(R.id.et_name);
        et_psd = (EditText) findViewById(R.id.et_psd);
        // A saved "phone" wins over "default". For example, an empty phone with a non-empty
        // default fills the name field with the default.
        if (phoneNumber != null && !phoneNumber.equals("")) {
            et_name.setText(phoneNumber);
        } else if (defaultphone != null && !defaultphone.equals("")) {
            et_name.setText(defaultphone);
        }
        if (psd != null && !psd.equals("")) {
            et_psd.setText(psd);
        }
        tv_forgetmima = (TextView) findViewById(R.id.tv_forgetmima);
        TextStyleUtils.setTextUnderline(tv_forgetmima);
        tv_forgetmima.setOnClickListener(this);

        // When both a saved phone and a saved password exist, the activity closes right after
        // setup, so the form is only seen when at least one is missing.
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(psd)) {
            finish();
        }
    }

    //微信登录
    private void loginWithWeixin() {
        // Created lazily on the first WeChat tap and reused afterwards.
        if (mWeixinAPI == null) {
            mWeixinAPI = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);
        }
        // Without the WeChat app, a toast is shown and nothing is registered or sent.
        if (!mWeixinAPI.isWXAppInstalled()) {
            Toast.makeText(this, "没有安装微信客户端！", Toast.LENGTH_SHORT).show();
            return;
        }
        mWeixinAPI.registerApp(WEIXIN_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";  /* 应用授权作用域，如获取用户个人信息则填写snsapi_userinfo */
        req.state = "Happy_seed_dome";//用于保持请求和回调的状态，授权请求后原样带回给第三方
        mWeixinAPI.sendReq(req);

        // The activity finishes as soon as the request is sent rather than waiting here for the
        // authorization reply.
        finish();
    }

    /**
     * Shows the progress dialog and starts a thread whose body is empty. The dialog stays up until
     * some handler case calls closeProgressDialog.
     */
    private void getWeiXinInfo() {
        ShowProgress.showProgressDialog("用户信息上传中……", this);
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

    /**
     * Needs token and openid to be set first, since both go into the query string. The JSON reply
     * is parsed by Gson, and nickname, avatar URL and unionid are kept in fields and in "userInfo"
     * preferences. Then MSG_Data_SUCCEED is posted, whose handler case starts signInWechat.
     */
    private void getUserInfo() {
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token="
                + token + "&openid=" + openid;
        String result = new WebServiceGetMananger(this, url).OpenConnect();
        weiXin_UserInfo = gson.fromJson(result, WeiXin_UserInfo.class);
        nickName = weiXin_UserInfo.getNickname();
        headimgurl = weiXin_UserInfo.getHeadimgurl();
        unionid = weiXin_UserInfo.getUnionid();
        if (weiXin_UserInfo != null) {
            SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("nickName", nickName);
            editor.putString("headimgurl", headimgurl);
            editor.putString("weiXin_Unionid", unionid);
            // commit writes synchronously, so the values are stored before the message is posted.
            editor.commit();
            Message msg = new Message();
            msg.what = MSG_Data_SUCCEED;
            msg.obj = weiXin_UserInfo;
            myhandle.sendMessage(msg);
        }
    }

    /**
     * Blocks its thread in a polling loop, so it is started from a new thread in the
     * MSG_Data_SUCCEED case. Status 1 means the request is in flight and 2 means it finished.
     */
    private void signInWechat() {//微信登陆网络请求
        StatusManager.init();
        // The status is reset to 0 just before the guard, so a value left by an earlier attempt is
        // cleared before it is tested.
        StatusManager.setLogin_signInWechat_Status(0);
        if (StatusManager.getLogin_signInWechat_Status() != 2
                && StatusManager.getLogin_signInWechat_Status() != 1) {
            StatusManager.setLogin_signInWechat_Status(1);
            JSONObject jsonObj = new JSONObject();

            try {
                jsonObj.put("unionid", unionid);
                jsonObj.put("scope", scope);
                jsonObj.put("headimgurl", headimgurl);
                jsonObj.put("nickname", nickName);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The reply is not returned here. The loop below waits for the shared status to leave
            // 1 and then reads DataManager.signInWechatResult.
            LoginManager.getInstance().getLoginSignInWechatResult(
                    DataManager.createLoginSignInWechatSuccessListener(),
                    DataManager.createLoginSignInWechatErrorListener(),
                    jsonObj);
        }
        // 等待网络请求结束
        while (StatusManager.getLogin_signInWechat_Status() == 1) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Status 2 with isStatus() true stores the returned _id (when a result body exists) and
        // sends SUCCESS. isStatus() false sends FAIL, and a null result sends GET_NET_FAIL. Any
        // other final status sends 101, which shows a toast and closes the activity.
        if (StatusManager.getLogin_signInWechat_Status() == 2) {
            if (DataManager.signInWechatResult != null) {
                if (DataManager.signInWechatResult.isStatus()) {
                    if (DataManager.signInWechatResult.getResult() != null) {
                        String id = DataManager.signInWechatResult.getResult().get_id();
                        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("_id", id);
                        editor.commit();
                    }
                    myhandle.sendEmptyMessage(LOGIN_SignInWechat_SUCCESS);
                } else {
                    myhandle.sendEmptyMessage(LOGIN_SignInWechat_FAIL);
                }
            } else {
                myhandle.sendEmptyMessage(GET_NET_FAIL);
            }
        } else {
            myhandle.sendEmptyMessage(101);
        }
    }

    @Override
    public void onClick(View v) {
        // btn_qq and btn_sina have listeners set but no case here, so their taps fall through the
        // switch with no effect.
        switch (v.getId()) {
            case R.id.btnReturn:
                finish();
                break;

            case R.id.btn_login:
                // The trimmed values go into fields that msgLogin reads on the background thread
                // and the success case saves.
                phoneNumber = et_name.getText().toString().trim();
                psd = et_psd.getText().toString().trim();
                // isEmpty returns true only when both values are non-empty. Otherwise it has
                // already shown a toast and no thread starts.
                if (isEmpty(phoneNumber, psd)) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            if (phoneNumber.length() != 0 && psd.length() != 0) {
                                Log.e("asdf", "准备登录");
                                msgLogin();// 网络请求
                            }
                        }
                    }.start();
                }
                break;
            case R.id.btn_register:
                Intent intent2 = new Intent(this, RegistrationActivity.class);
                intent2.putExtra("logId", resultCode);
                startActivity(intent2);
                // Finishing after starting registration leaves the registration screen in place of
                // this one.
                finish();
                break;
            case R.id.tv_forgetmima:
                Intent intent3 = new Intent(this, ForgetPasswordActivity.class);
                startActivity(intent3);
                break;
            case R.id.tv_weixin:
                loginWithWeixin();
                break;
        }
    }

    /**
     * The account is checked before the password, so with both blank only the account toast
     * appears.
     */
    private boolean isEmpty(String phoneNumber, String psd) {
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, "请输入账号！！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(psd)) {
            Toast.makeText(this, "请输入密码！！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Same request-then-poll pattern as signInWechat, using the sign-in status and run on the
     * thread from the login button. A finished request whose getCodeResult type equals "success"
     * sends SUCCESS, and any other type sends FAIL. A null result or a final status other than 2
     * sends GET_NET_FAIL.
     */
    private void msgLogin() {
        StatusManager.init();
        StatusManager.setLogin_signIn_Status(0);
        if (StatusManager.getLogin_signIn_Status() != 2
                && StatusManager.getLogin_signIn_Status() != 1) {
            StatusManager.setLogin_signIn_Status(1);
            LoginManager.getInstance().getLoginSignInResult(
                    DataManager.createLoginSignInSuccessListener(),
                    DataManager.createLoginSignInErrorListener(), phoneNumber,
                    psd);
        }
        // 等待网络请求结束
        while (StatusManager.getLogin_signIn_Status() == 1) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (StatusManager.getLogin_signIn_Status() == 2) {
            if (DataManager.getCodeResult != null) {
                if (DataManager.getCodeResult.getType().equals("success")) {
                    myhandle.sendEmptyMessage(LOGIN_SIGNIN_SUCCESS);
                } else {
                    myhandle.sendEmptyMessage(LOGIN_SIGNIN_FAIL);
                }
            } else {
                myhandle.sendEmptyMessage(GET_NET_FAIL);
            }
        } else {
            myhandle.sendEmptyMessage(GET_NET_FAIL);
        }
    }

    /**
     * Starts UploadMyLocation; called only from the login success case when the saved switch is
     * on.
     */
    private void startService() {
        Intent intent = new Intent(this, UploadMyLocation.class);
        startService(intent);
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity,
     * the main thread. Background threads do UI work only by sending it messages.
     */
    public Handler myhandle = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case LOGIN_SIGNIN_FAIL:
                    Toast.makeText(LoginActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();
                    break;
                // 登录成功
                case LOGIN_SIGNIN_SUCCESS:
                    Log.e("asdf", "登录成功" + "resultCode=" + resultCode);
                    boolean isopen = false;
                    // Reading and casting are wrapped together, so a stored value of another type
                    // leaves isopen false instead of crashing.
                    try {
                        isopen = (Boolean) SharedPreferencesUtils.getParam(LoginActivity.this, SwitchButtonStatusKey, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (isopen) {
                        startService();
                    }
                    // Saving both phone and password means the next initView fills the form and
                    // then closes at once.
                    SharedPreferencesUtils.setParam(LoginActivity.this, "phone", phoneNumber);
                    SharedPreferencesUtils.setParam(LoginActivity.this, "pwd", psd);
                    SharedPreferencesUtils.setParam(LoginActivity.this, "username", phoneNumber);
                    SharedPreferencesUtils.setParam(LoginActivity.this, "isLogin", true);
                    Constants.isLogin = true;
                    // 0 opens hotel ordering; 1 or 2 open food ordering; 3 opens seat booking.
                    // Each gets CLEAR_TOP and the same resultCode. 5 only finishes. -1 opens
                    // KaiLiMainActivity at index 2. Only case 5 finishes this activity, and any
                    // other value leaves it open with no navigation.
                    switch (resultCode) {
                        case 0:// 订酒店
                            Intent intent = new Intent(LoginActivity.this, HotelOrderActivity.class);
                            intent.putExtra("resultCode", resultCode);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            break;
                        case 1: // 订餐
                        case 2:
                            Intent intent2 = new Intent(LoginActivity.this, BookFoodActivity.class);
                            intent2.putExtra("resultCode", resultCode);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent2);
                            break;
                        case 3: // 订座
                            Intent intent3 = new Intent(LoginActivity.this, BookSeatsActivity.class);
                            intent3.putExtra("resultCode", resultCode);
                            intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent3);
                            break;
                        case 5:
                            finish();
                            break;
                        case -1: // 直接登陆
                            Intent intent4 = new Intent(LoginActivity.this,
                                    KaiLiMainActivity.class);
                            intent4.putExtra("currentIndex", 2);
                            startActivity(intent4);
                            break;
                        default:
                            break;
                    }
                    break;
                case LOGIN_SignInWechat_SUCCESS:
                    // The progress dialog opened for the WeChat upload is closed before moving on.
                    ShowProgress.closeProgressDialog();
                    //跳转到首页
                    Intent intent_success = new Intent(LoginActivity.this, NewMainTabActivity.class);
                    intent_success.putExtra("currentIndex", 2);
                    startActivity(intent_success);
                    finish();
                    break;
                case LOGIN_SignInWechat_FAIL:
                    ShowProgress.closeProgressDialog();
                    Toast.makeText(LoginActivity.this, "用户信息上传失败！", Toast.LENGTH_SHORT).show();
                    break;
                case GET_NET_FAIL:
                    // Closing the dialog here also covers the password path, which never opened
                    // one.
                    ShowProgress.closeProgressDialog();
                    Toast.makeText(LoginActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_Data_SUCCEED://微信登陆获取用户信息
                    // signInWechat runs on a new thread because its polling loop would otherwise
                    // block the thread this handler runs on.
                    ShowProgress.showProgressDialog("用户信息上传中……", LoginActivity.this);
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            signInWechat();
                        }
                    }.start();
                    break;
                // Sent only by signInWechat when its status ends on a value other than 2.
                case 101:
                    ShowProgress.closeProgressDialog();
                    Toast.makeText(LoginActivity.this, "服务器上传失败", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Usable in the handler's switch above because they are compile-time constants. No case
     * handles MSG_Data_FAIL, so that code would reach default.
     */
    public static final int MSG_Data_SUCCEED = 200;
    public static final int MSG_Data_FAIL = 404;
}
