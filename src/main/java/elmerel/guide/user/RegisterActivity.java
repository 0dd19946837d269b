/*
 * Collects a phone number for login and passes it to the code screen. next(View) trims the input,
 * reveals the warning view for an empty or invalid number, and otherwise opens CodeActivity with
 * that number.
 */
package elmerel.guide.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.util.StringUtil;

public class RegisterActivity extends ActivityEx implements View.OnClickListener {
    EditText editText;
    TextView noticeView;

    public static void toMe(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        findViewById(R.id.btnReturn).setOnClickListener(this);
        noticeView = (TextView) findViewById(R.id.tv_please_input_true_phone);
        editText = (EditText) findViewById(R.id.et_register_phone);
        ((TextView) findViewById(R.id.title)).setText("登录");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnReturn) {
            finish();
        }
    }

    public void next(View view) {
        String phoneNumber = editText.getText().toString().trim();
        // An empty or malformed number only reveals the notice and keeps this screen open.
        if (TextUtils.isEmpty(phoneNumber) || !StringUtil.isPhoneNumber(phoneNumber)) {
            noticeView.setVisibility(View.VISIBLE);
            return;
        }
        CodeActivity.toMe(this, phoneNumber);
        // Finishing after the start means going back from the code screen does not return here.
        finish();
    }

}
