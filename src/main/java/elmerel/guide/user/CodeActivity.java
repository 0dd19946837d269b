/*
 * Verifies a phone number with an SMS code and logs the user in. The number arrives as the "phone"
 * extra that toMe sets. send(View) requests a code and starts a once-per-second countdown through
 * handler, and isLoading and time hold that countdown's state so repeated taps do nothing until it
 * ends. next(View) submits the typed code with the number; on a zero result code it stores the
 * returned profile and a login flag in shared preferences, then closes the screen.
 */
package elmerel.guide.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.bean.LoginResponse;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.VolleyUtils;

public class CodeActivity extends ActivityEx {
    EditText editText;
    TextView phoneView;
    TextView noticeView;
    String phoneNumber = "";
    /**
     * Each message is one tick of the resend countdown. It decrements time before showing it, so
     * the first tick after a start shows 59, and it schedules the next tick one second later while
     * time stays positive. At zero it clears isLoading and restores time to 60, so the next
     * send(View) starts a fresh 60-second wait.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            time--;
            noticeView.setText(time + "S后重新发送验证码");
            if (time > 0) {
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                isLoading = false;
                time = 60;
                noticeView.setTextColor(Color.parseColor("#0c4795"));
                noticeView.setText("重新发送验证码");
            }
        }
    };
    /**
     * True from the moment a code is requested until the countdown reaches zero; send(View)
     * ignores taps while it is set.
     */
    boolean isLoading = false;
    /**
     * Seconds left before another code may be requested; it counts from 60 down to 0 and the
     * handler resets it to 60.
     */
    int time = 60;

    /**
     * Opens this screen with the number to verify, stored under the "phone" extra that onCreate
     * reads back.
     */
    public static void toMe(Context context, String phone) {
        Intent intent = new Intent(context, CodeActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        // getStringExtra returns null if the screen was started without the extra.
        phoneNumber = getIntent().getStringExtra("phone");
        findViewById(R.id.btnReturn).setOnClickListener(this);
        noticeView = (TextView) findViewById(R.id.tv_please_input_true_phone);
        editText = (EditText) findViewById(R.id.et_register_phone);
        phoneView = (TextView) findViewById(R.id.tv_register_phone);
        ((TextView) findViewById(R.id.title)).setText("请输入验证码");
        phoneView.setText(phoneNumber);
    }

    /**
     * Requests a code and shows the starting count at once, then marks the countdown as running;
     * the first handler tick arrives one second later.
     */
    public void send(View view) {
        if (!isLoading) {
            send();
            noticeView.setText(time + "S后重新发送验证码");
            isLoading = true;
            noticeView.setTextColor(Color.parseColor("#999999"));
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Asks the server to send a code to phoneNumber. Only a true result shows the success toast; a
     * false one shows nothing.
     */
    private void send() {
        VolleyUtils.sendCode(this, phoneNumber, new VolleyUtils.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean object) {
                if (object) {
                    Toast.makeText(CodeActivity.this, "验证码已成功发送", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String error) {
                Toast.makeText(CodeActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Whitespace around the typed code is dropped, and an empty code is rejected here without
     * calling the server.
     */
    public void next(View view) {
        String code = editText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        VolleyUtils.login(this, phoneNumber, code, new VolleyUtils.Callback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse object) {
                if (object != null) {
                    // A response code of 0 means the login succeeded; any other value shows the
                    // server's message and keeps the screen open.
                    if (object.getCode() == 0) {
                        Toast.makeText(CodeActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
                        LoginResponse.DatasBean bean = object.getDatas();
                        // A null avatar or name is stored as an empty string, so later reads of
                        // these keys get a value.
                        SharedPreferencesUtils.setParam(CodeActivity.this, "headImg", bean.getHeadImg() == null ? "" : bean.getHeadImg());
                        SharedPreferencesUtils.setParam(CodeActivity.this, "userId", bean.getId() == 0 ? 0 : bean.getId());
                        SharedPreferencesUtils.setParam(CodeActivity.this, "username", bean.getUsername() == null ? "" : bean.getUsername());
                        SharedPreferencesUtils.setParam(CodeActivity.this, "phone", phoneNumber);
                        SharedPreferencesUtils.setParam(CodeActivity.this, "isLogin", true);
                        finish();
                    } else {
                        Toast.makeText(CodeActivity.this, object.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CodeActivity.this, "数据出错", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String error) {
                Toast.makeText(CodeActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnReturn) {
            finish();
        }
    }
}
