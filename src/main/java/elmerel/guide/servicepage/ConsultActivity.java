package elmerel.guide.servicepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.NewMainTabActivity;
import elmerel.guide.R;
import elmerel.guide.data.DataManager;
import elmerel.guide.data.StatusManager;
import elmerel.guide.model.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客服咨询页面
 */
public class ConsultActivity extends ActivityEx implements View.OnClickListener{
	/**
	 * Message codes sent from the worker thread to the handler below.
	 */
	private static final int USER_FEEDBACK_SUCCESS = 101;
	private static final int USER_FEEDBACK_FAIL = 102;
	private static final int GET_NET_FAIL = 103;
	private LinearLayout btnReturn;
	private TextView titleString;
	private EditText advice_edit;
	private Button submit_advice;
	private String adviceString;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult);
		ExitApplication.getInstance().addActivity(this);
		initView();
	}

    /**
     * 初始化控件
     */
	private void initView() {
		btnReturn = (LinearLayout)findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		titleString = (TextView)findViewById(R.id.title);
		titleString.setText("客服咨询");
		
		advice_edit = (EditText)findViewById(R.id.et_consult);
		submit_advice = (Button)findViewById(R.id.btn_consult);
		submit_advice.setOnClickListener(this);
		
		WebView webView = (WebView)findViewById(R.id.webview_consult);
		webView.loadUrl("file:///android_asset/questionConsult.html");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
            case R.id.btn_consult:
			// Empty text shows a hint instead of submitting. The work runs off the UI thread
			// because sendFeedBack blocks while polling.
			adviceString = advice_edit.getText().toString();
			if(adviceString.length() > 0){
				showProgressDialog("正在提交，请稍等！！！");
				//启动一个线程提交反馈
				new Thread(){
					@Override
					public void run() {
						super.run();
                          sendFeedBack();
					}
				}.start();				
			}else{
				Toast.makeText(this,"请填写您得意见或建议！！！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	private void sendFeedBack() {
		StatusManager.init();

		// 状态：0 初始，1 提交中，2 完成
		StatusManager.setUserFeedBack_Status(0);
		if (StatusManager.getUserFeedBack_Status() != 1 && StatusManager.getUserFeedBack_Status() != 2) {
			StatusManager.setUserFeedBack_Status(1);
			JSONObject params = new JSONObject();
			String feedBackUrl = "";
			try {
				params.put("content", adviceString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LoginManager.getInstance().getUserFeedBackResult(
			DataManager.createUserFeedBackSuccessListener(),
			DataManager.createUserFeedBackErrorListener(), feedBackUrl,
					adviceString);
		}
		// Polls every 200 ms until something outside this method moves the status off 1. The loop
		// never times out.
		while (true) {
			if (StatusManager.getUserFeedBack_Status() == 1) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				break;
			}
		}
		// Only status 2 reports back. Any other status sends no message, so the progress dialog
		// stays open.
		if(StatusManager.getUserFeedBack_Status() == 2) {
			if(DataManager.getCodeResult != null) {
				if(DataManager.getCodeResult.getType().equals("success")) {
					handler.sendEmptyMessage(USER_FEEDBACK_SUCCESS);
				} else {
						handler.sendEmptyMessage(USER_FEEDBACK_FAIL);
				}
			} else {
				// A finished request with no result is reported as a network error.
				handler.sendEmptyMessage(GET_NET_FAIL);
			}
		}
	}

	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case USER_FEEDBACK_SUCCESS:
				closeProgressDialog();
				Toast.makeText(ConsultActivity.this, "提交成功，感谢您的支持！！！", Toast.LENGTH_SHORT).show();
				// Opens the main tab page at index 2. This activity is not finished.
				Intent intent = new Intent(ConsultActivity.this,NewMainTabActivity.class);
				intent.putExtra("currentIndex", 2);
				startActivity(intent);
				break;
			case USER_FEEDBACK_FAIL:
				closeProgressDialog();
				Toast.makeText(ConsultActivity.this, "提交反馈失败！！！", Toast.LENGTH_SHORT).show();
				break;
			case GET_NET_FAIL:
				closeProgressDialog();
				Toast.makeText(ConsultActivity.this, "网络连接错误！！！", Toast.LENGTH_SHORT).show();
				break;
			}
			
		}
	};

}
