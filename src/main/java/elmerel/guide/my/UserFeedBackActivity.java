/*
 * Feedback screen that requires a stored phone value, submits the typed text on a background
 * thread and reports the result on the main thread. sendFeedBack sends the request through
 * LoginManager, then polls the shared StatusManager status every 200 ms until it is no longer 1.
 * It reads the reply from DataManager.getCodeResult and posts a message code to the handler. The
 * handler closes the progress dialog and shows a toast, and on success it also finishes the
 * activity.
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

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.data.DataManager;
import elmerel.guide.data.StatusManager;
import elmerel.guide.model.login.LoginManager;
import elmerel.guide.util.SharedPreferencesUtils;

public class UserFeedBackActivity extends ActivityEx implements
		android.view.View.OnClickListener {

    private Activity mActivity;

	private LinearLayout btnReturn;
	private TextView titleString;
	private EditText advice_edit;
	private String adviceString;
	private Button submit_advice;
	/**
	 * Holds the stored "phone" value; an empty value means not logged in and blocks submission.
	 */
	private String openId = "";


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// 整个Activity中添加Actvity
		ExitApplication.getInstance().addActivity(this);
        mActivity = this;
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Read once when the views are set up, so a login made after this screen opens is not seen
		// until it is recreated.
		openId = (String) SharedPreferencesUtils.getParam(mActivity, "phone", "");
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		titleString = (TextView) findViewById(R.id.title);
		titleString.setText("用户反馈");

		advice_edit = (EditText) findViewById(R.id.advice_edit);
		submit_advice = (Button) findViewById(R.id.submit_advice);
		submit_advice.setOnClickListener(this);

	}

	/**
	 * View.OnClickListener implements
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		case R.id.submit_advice:
			adviceString = advice_edit.getText().toString();
			// Login is checked before the text: an empty openId shows a toast and returns without
			// reading the length.
			if (TextUtils.isEmpty(openId)) {
				showToast("请先登录！！！");
				return;
			}
			// Only the length is checked, so text made only of spaces is still submitted.
			if (adviceString.length() > 0) {
				showProgressDialog("正在提交，请稍等！！！");
				// sendFeedBack blocks while it waits for the reply, so it runs off the main thread
				// and reaches the UI only through handler.
				new Thread() {
					public void run() {
						super.run();
						sendFeedBack();
					}
				}.start();
			} else {
				Toast.makeText(this, "请填写您得意见或建议！！！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

    /**
     * Values for msg.what; the success and fail messages carry the server's content string in
     * msg.obj.
     */
    private static final int USER_FEEDBACK_SUCCESS = 101;
    private static final int USER_FEEDBACK_FAIL = 102;
    private static final int GET_NET_FAIL = 103;

    /**
     * 要在handler中尝试更新UI，而不是直接在工作线程中更新。
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String obj = null;
            switch (msg.what) {
                case USER_FEEDBACK_SUCCESS:
                    closeProgressDialog();
                    obj = (String) msg.obj;
                    Toast.makeText(UserFeedBackActivity.this, obj, Toast.LENGTH_SHORT).show();
                    // Only success closes the screen; fail and network error keep the typed text
                    // so it can be sent again.
                    mActivity.finish();
                    break;
                case USER_FEEDBACK_FAIL:
                    closeProgressDialog();
                    obj = (String) msg.obj;
                    Toast.makeText(UserFeedBackActivity.this, obj, Toast.LENGTH_SHORT).show();
                    break;
                case GET_NET_FAIL:
                    closeProgressDialog();
                    Toast.makeText(UserFeedBackActivity.this, "网络连接错误！！！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


	private void sendFeedBack() {
		StatusManager.init();
		// Reset to 0, so the check below always passes and each call sends a new request.
		StatusManager.setUserFeedBack_Status(0);
		// 0: idle, 1: waiting for the response, 2: response received
		if (StatusManager.getUserFeedBack_Status() != 1
				&& StatusManager.getUserFeedBack_Status() != 2) {
			StatusManager.setUserFeedBack_Status(1);
			// Sends openId and the feedback text; the result is picked up through the DataManager
			// listeners and the shared status.
			LoginManager.getInstance().getUserFeedBackResult(
					DataManager.createUserFeedBackSuccessListener(),
					DataManager.createUserFeedBackErrorListener(), openId,
					adviceString);
		}

		// Polls every 200 ms on this worker thread; an interruption is printed and the loop keeps
		// waiting.
		while (StatusManager.getUserFeedBack_Status() == 1) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if (StatusManager.getUserFeedBack_Status() == 2) {

			// A null result is reported as a network error.
			if (DataManager.getCodeResult != null) {
				String type = DataManager.getCodeResult.getType();
				String content = DataManager.getCodeResult.getContent();

                Message message;
                // The type "success" picks the success code and any other type picks fail; the
                // content is shown in both cases.
                if(type.equals("success")){
                    message = handler.obtainMessage(USER_FEEDBACK_SUCCESS,content);
                }
                else{
                    message = handler.obtainMessage(USER_FEEDBACK_FAIL,content);
                }

                handler.sendMessage(message);
			} else {
                handler.sendEmptyMessage(GET_NET_FAIL);
			}
		}
	}

}
