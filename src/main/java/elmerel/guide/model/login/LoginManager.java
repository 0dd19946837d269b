/*
 * Sends the login screens' HTTP calls through the queue from RequestManager.getRequestQueue(): SMS
 * code requests for sign-up and password reset, sign-up, sign-in, password reset, reading and
 * posting a user's contact data, a JSON sign-in call and feedback. Each method without the Tag
 * suffix passes its arguments unchanged to its Tag twin. The Tag method builds the URL, wraps it
 * in a Volley request, enqueues it and returns at once. Results arrive later through the listener
 * given, and failures through the error listener. Apart from the URL constants, the only shared
 * state is the single instance held for getInstance.
 */
package elmerel.guide.model.login;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import elmerel.guide.model.GsonRequest;
import elmerel.guide.model.RequestManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginManager {

    /**
     * Created on the first getInstance call and reused afterwards; the class has no instance
     * fields, so every caller shares one stateless object.
     */
    private static LoginManager _instance;
    private static String Login_GetCode_Path = "http://api.example:8000/app/api/register/getCode.jhtml";
    /**
     * Prefix shared by the two contact calls, which append "_" + userID + "/contact" to it.
     */
    private static String Login_contact_Path = "http://192.168.1.50:8070/app/api//smsverify/";
    private static String Login_signUp_Path = "http://api.example:8000/app/api/register/submit.jhtml";
    private static String Login_signIn_Path = "http://api.example:8000/app/api/login/submit.jhtml";
    private static String Login_resetAccount_Path = "http://192.168.1.50:8070/app/api//smsverify/resetAccount";
    private static String Login_SignInWechat_Path = "http://192.168.1.50:8070/app/api//smsverify/signInWechat";
    private static String UserFeedBack_Path = "http://192.168.1.50:8070/app/api//feedback/up";

    public static LoginManager getInstance() {
        if (_instance == null) {
            _instance = new LoginManager();
        }
        return _instance;
    }

    /**
     * Forwards every argument unchanged to getLoginGetCodeResultTag; each other non-Tag method
     * below follows the same pattern with its own Tag twin.
     */
    public <T> void getLoginGetCodeResult(Response.Listener<RegistrationGetCodeResult> listener, Response.ErrorListener errornListener, String phoneNum) {
        this.getLoginGetCodeResultTag(listener, errornListener, phoneNum);
    }

    public void getLoginGetCodeResultTag(Response.Listener<RegistrationGetCodeResult> listener, Response.ErrorListener errornListener, String phoneNum) {
        // Parsing and rebuilding yields the path as a plain string, so the query is then appended
        // by hand rather than through the builder.
        Uri.Builder b = Uri.parse(Login_GetCode_Path).buildUpon();
        String s = b.build().toString();
        // Uri.encode percent-escapes reserved characters, so a number written as "+12" is sent as
        // "%2B12" and its plus is not read as a space.
        s+="?username="+Uri.encode(phoneNum);
        // GET whose reply goes to GsonRequest with RegistrationGetCodeResult.class as the target
        // type; listener receives the result, and errornListener receives any failure.
        GsonRequest<RegistrationGetCodeResult> g = new GsonRequest<RegistrationGetCodeResult>(Method.GET, s, RegistrationGetCodeResult.class, listener, errornListener);
        // Enqueueing is what starts the request; the method returns before any response exists.
        RequestManager.getRequestQueue().add(g);
    }

    public <T> void getResetCodeResult(Response.Listener<RegistrationGetCodeResult> listener, Response.ErrorListener errornListener, String phoneNum) {
        this.getResetCodeResultTag(listener, errornListener, phoneNum);
    }

    public void getResetCodeResultTag(Response.Listener<RegistrationGetCodeResult> listener, Response.ErrorListener errornListener, String phoneNum) {
        // Same flow as the sign-up code request, but against the password-reset SMS path; the
        // reply uses the same RegistrationGetCodeResult type.
        Uri.Builder b = Uri.parse("http://api.example:8000/app/api/password/findSMS.jhtml").buildUpon();
        String s = b.build().toString();
        s+="?username="+Uri.encode(phoneNum);
        GsonRequest<RegistrationGetCodeResult> g = new GsonRequest<RegistrationGetCodeResult>(Method.GET, s, RegistrationGetCodeResult.class, listener, errornListener);
        RequestManager.getRequestQueue().add(g);
    }

    public <T> void getLoginSignUpResult(Response.Listener<RegistrationGetCodeResult> listener, Response.ErrorListener errornListener, String userName, String userCode, String userPass) {
        this.getLoginSignUpResultTag(listener, errornListener, userName, userCode, userPass);
    }

    public void getLoginSignUpResultTag(Response.Listener<RegistrationGetCodeResult> listener, Response.ErrorListener errornListener, final String userName, final String userCode, final String userPass) {
        //userName是手机号，userCode是验证码，userPass是用户所设置的密码

        Uri.Builder b = Uri.parse(Login_signUp_Path).buildUpon();
        String s = b.build().toString();
        // Anonymous subclass so the form fields can be supplied through getParams; by default
        // Volley's Request encodes this map into the POST body, not the URL.
        GsonRequest<RegistrationGetCodeResult> g = new GsonRequest<RegistrationGetCodeResult>(Method.POST, s, RegistrationGetCodeResult.class, listener, errornListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form keys the server reads: username carries userName, password carries userPass
                // and checkCode carries userCode. A HashMap does not fix the order of the fields
                // in the body.
                Map<String,String> h = new HashMap<>();
                h.put("username", userName);
                h.put("password", userPass);
                h.put("checkCode", userCode);
                return h;
            }
        };
        RequestManager.getRequestQueue().add(g);
    }

    public <T> void getLoginSignInResult(Response.Listener<RegistrationGetCodeResult> listener, Response.ErrorListener errornListener, String userName, String userPass) {
        this.getLoginSignInResultTag(listener, errornListener, userName, userPass);
    }

    public void getLoginSignInResultTag(Response.Listener<RegistrationGetCodeResult> listener, Response.ErrorListener errornListener, final String userName, final String userPass) {
        //userName是手机号，userPass是用户所设置的密码

        Uri.Builder b = Uri.parse(Login_signIn_Path).buildUpon();
        String s = b.build().toString();
        // POST with the same GsonRequest shape as sign-up, but with only two form fields and no
        // verification code.
        GsonRequest<RegistrationGetCodeResult> g = new GsonRequest<RegistrationGetCodeResult>(Method.POST, s, RegistrationGetCodeResult.class, listener, errornListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> h = new HashMap<>();
                h.put("username", userName);
                h.put("password", userPass);
                return h;
            }
        };
        RequestManager.getRequestQueue().add(g);
    }


    public <T> void getLoginResetAccountResult(Response.Listener<String> listener, Response.ErrorListener errornListener, final String msgCode, final String phoneNum, final String userPass,final String userPassRepeat) {
        this.getLoginResetAccountResultTag(listener, errornListener, msgCode, phoneNum, userPass,userPassRepeat);
    }

    public void getLoginResetAccountResultTag(Response.Listener<String> listener, Response.ErrorListener errornListener, final String msgCode, final String phoneNum, final String userPass,final String userPassRepeat) {
        Uri.Builder b = Uri.parse("http://api.example:8000/app/api/password/saveFindPW.jhtml").buildUpon();
        String s = b.build().toString();

        // StringRequest hands the listener the raw response text; nothing here parses it, unlike
        // the Gson-backed calls.
        StringRequest g = new StringRequest(Method.POST, "http://api.example:8000/app/api/password/saveFindPW.jhtml", listener, errornListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> h = new HashMap<>();
                h.put("Content-type","application/x-www-form-urlencoded;charset=UTF-8");
                return h;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // shortMessage takes the SMS code and username takes the phone number; both
                // password fields are sent exactly as given, and this method does not compare
                // them.
                Map<String,String> h = new HashMap<>();
                h.put("shortMessage", msgCode);
                h.put("username", phoneNum);
                h.put("password", userPass);
                h.put("rePassword", userPassRepeat);
                return h;
            }
        };
        RequestManager.getRequestQueue().add(g);
    }

    public <T> void getLoginContactResult(Response.Listener<LoginContactResult> listener, Response.ErrorListener errornListener, String userID) {
        this.getLoginContactResultTag(listener, errornListener, userID);
    }

    public void getLoginContactResultTag(Response.Listener<LoginContactResult> listener, Response.ErrorListener errornListener, String userID) {

        Uri.Builder b = Uri.parse(Login_contact_Path).buildUpon();
        String url = b.build().toString();

        // Builds the user-specific path by concatenation, so for userID "abc" the URL ends in
        // "_abc/contact". The ID goes in as given, without Uri.encode, and a null ID becomes the
        // text "null".
        url += "_" + userID + "/contact";

        // GET whose reply is typed as LoginContactResult.
        GsonRequest<LoginContactResult> g = new GsonRequest<LoginContactResult>(Method.GET, url, LoginContactResult.class, listener, errornListener);
        RequestManager.getRequestQueue().add(g);

    }

    public <T> void getLoginPostContactResult(Response.Listener<JSONObject> listener, Response.ErrorListener errornListener, JSONObject jsonRequest, String userID) {
        this.getLoginPostContactResultTag(listener, errornListener, jsonRequest, userID);
    }

    public void getLoginPostContactResultTag(Response.Listener<JSONObject> listener, Response.ErrorListener errornListener, JSONObject jsonRequest, String userID) {

        Uri.Builder b = Uri.parse(Login_contact_Path).buildUpon();
        String url = b.build().toString();

        url += "_" + userID + "/contact";


        // Same URL as the GET above, but it POSTs jsonRequest as a JSON body; JsonObjectRequest
        // parses the reply into a JSONObject for the listener.
        JsonObjectRequest g = new JsonObjectRequest(Method.POST, url, jsonRequest, listener, errornListener);
        RequestManager.getRequestQueue().add(g);
    }

    public <T> void getLoginSignInWechatResult(Response.Listener<JSONObject> listener, Response.ErrorListener errornListener, JSONObject jsonRequest) {
        this.getLoginSignInWechatResultTag(listener, errornListener, jsonRequest);
    }

    public void getLoginSignInWechatResultTag(Response.Listener<JSONObject> listener, Response.ErrorListener errornListener, JSONObject jsonRequest) {

        Uri.Builder b = Uri.parse(Login_SignInWechat_Path).buildUpon();
        String url = b.build().toString();


        // POSTs the caller's JSON object as it is; unlike the contact calls, nothing is added to
        // the URL.
        JsonObjectRequest g = new JsonObjectRequest(Method.POST, url, jsonRequest, listener, errornListener);
        RequestManager.getRequestQueue().add(g);

    }

    public <T> void getUserFeedBackResult(Response.Listener<RegistrationGetCodeResult> listener, Response.ErrorListener errornListener, final String phone_num, final String content) {
        this.getUserFeedBackResultTag(listener, errornListener, phone_num, content);
    }

    public void getUserFeedBackResultTag(Response.Listener<RegistrationGetCodeResult> listener, Response.ErrorListener errornListener, final String phone_num, final String content) {
        // Both values travel in the query string, escaped by Uri.encode, so content "a b&c"
        // becomes "a%20b%26c" and cannot split into extra parameters.
        String s ="http://api.example:8000/app/api/suggest/save.jhtml"+"?username="+Uri.encode(phone_num)+"&content="+Uri.encode(content);
        // Sent as a POST, but this call supplies no form fields of its own through getParams.
        GsonRequest<RegistrationGetCodeResult> g = new GsonRequest<RegistrationGetCodeResult>(Method.POST, s, RegistrationGetCodeResult.class, listener, errornListener);
        RequestManager.getRequestQueue().add(g);
    }

}
