/*
 * Changes the user's nickname. The entered text is checked, encoded and sent in a POST query
 * string with the stored "phone" value as username. onClick validates and builds the URL. getData
 * shows a progress dialog and starts a thread that queues a Volley StringRequest. The response
 * callbacks turn the JSON result into codes 1, 2 or 3 for mHandler, which closes the dialog and
 * shows the outcome. On success it saves the nickname locally and swaps the input for the confirm
 * area.
 */
package elmerel.guide.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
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
import elmerel.guide.util.EncodeUrl;
import elmerel.guide.util.SharedPreferencesUtils;

/**
 * 修改昵称页面
 */
public class NickName extends ActivityEx implements View.OnClickListener {

    private LinearLayout btnReturn;
    private TextView titleString;
    private EditText et_nickname_new;
    private Button btn_next,btn_confirm;
    private LinearLayout ll_confirm;

    private Activity mActivity;

    //请求参数
    private String openId = "";

    private String content = "";
    /**
     * Set from the trimmed input on each submit and read again by mHandler when saving on success.
     */
    private String nickname = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);

        mActivity = this;
        ExitApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {

        openId = (String) SharedPreferencesUtils.getParam(mActivity, "phone", "");

        btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(this);

        titleString = (TextView) findViewById(R.id.title);
        titleString.setText("修改昵称");

        et_nickname_new = (EditText) findViewById(R.id.et_nickname_new);
        btn_next = (Button) findViewById(R.id.btn_nickname_next);
        btn_next.setOnClickListener(this);

        btn_confirm = (Button)findViewById(R.id.btn_nickname_confirm);
        btn_confirm.setOnClickListener(this);

        ll_confirm = (LinearLayout) findViewById(R.id.ll_nickname_confirm);
    }

    @Override
    public void onClick(View v) {

        Intent intent = null;

        switch (v.getId()) {
            case R.id.btnReturn:
                // Both the back and confirm buttons start a new PersonalActivity and finish this
                // page, so it does not stay on the back stack.
                intent = new Intent(mActivity, PersonalActivity.class);
                startActivity(intent);
                finish();
                break;


            case R.id.btn_nickname_next:
                nickname = et_nickname_new.getText().toString().trim();

                // Checks run on the trimmed text: empty or whitespace-only input, and names over
                // 10 characters, stop here with a toast; e.g. "  Traveler  " trims to 8 characters
                // and passes.
                if(TextUtils.isEmpty(nickname)){
                    showToast("请输入昵称");
                    return;
                }else if(nickname.length()>10){
                    showToast("昵称过长");
                    return;
                }
                // Only the nickname is passed through EncodeUrl before concatenation; openId is
                // appended as it is.
                String newName = EncodeUrl.getInstance().Encode(nickname);
                String url = "http://shop.example:8000/app/api/member/update.jhtml?username=" + openId +
                        "&nickname=" + newName;
                getData(url);
                break;

            case R.id.btn_nickname_confirm:
                intent = new Intent(mActivity, PersonalActivity.class);
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * The dialog appears on the calling thread before the worker starts; the worker only queues
     * the request, and every mHandler branch closes the dialog.
     */
    private void getData(final String url){
        showProgressDialog("正在提交数据...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                getDataFromService(url);
            }
        }).start();
    }

    /**
     * Codes are 1 for success and 2 for a server-reported failure, both carrying the server's
     * content text, and 3 for network or parse errors, shown with a fixed string resource.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //提交新昵称成功
                    closeProgressDialog();
                    content = (String)msg.obj;
                    showToast(content);
                    // Only on success is the nickname stored and the input and submit button
                    // hidden, so it cannot be sent again from this screen.
                    SharedPreferencesUtils.setParam(mActivity,"nickname",nickname);
                    et_nickname_new.setVisibility(View.GONE);
                    btn_next.setVisibility(View.GONE);
                    ll_confirm.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    //提交新昵称失败
                    closeProgressDialog();
                    content = (String)msg.obj;
                    showToast(content);
                    break;
                case 3:
                    //网络错误
                    closeProgressDialog();
                    showToast(getString(R.string.error));
                    break;

            }
        }
    };

    /**
     * 从服务器获取数据
     */
    protected void getDataFromService(final String url) {

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String jsonStr = response.toString();
                Gson gson = new Gson();
                RegistrationGetCodeResult result;
                // Malformed JSON becomes a null result, and a missing type is handled the same
                // way, so both report code 3 rather than a server failure.
                try {
                    result = gson.fromJson(jsonStr, RegistrationGetCodeResult.class);
                } catch (JsonParseException e) {
                    result = null;
                }
                if (result == null || result.getType() == null) {
                    mHandler.sendEmptyMessage(3);
                    return;
                }
                String type = result.getType();
                content = result.getContent();
                //判断后台返回的类型是成功还是失败
                if(type.equals("success")){
                    //提交新昵称成功
                    Message msg = mHandler.obtainMessage(1,content);
                    mHandler.sendMessage(msg);
                }else {
                    //提交新昵称失败
                    Message msg = mHandler.obtainMessage(2,content);
                    mHandler.sendMessage(msg);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mHandler.sendEmptyMessage(3);
            }
        });

        // 5-second initial timeout, at most one retry, backoff multiplier 1.0; once attempts run
        // out the error listener sends code 3.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000,1,1.0f));

        // Both callbacks only post messages, leaving all view changes to mHandler.
        RequestQueue requestQueue = RequestManager.getRequestQueue();
        requestQueue.add(stringRequest);
    }

}
