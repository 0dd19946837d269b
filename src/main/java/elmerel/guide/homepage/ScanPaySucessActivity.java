/*
 * Shows the payment result text received in the "Result" extra. Both the return button and the
 * system back key lead to TheTabActivity.
 */
package elmerel.guide.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.R;
import elmerel.guide.TheTabActivity;

public class ScanPaySucessActivity extends Activity implements View.OnClickListener{

	private LinearLayout btnReturn;
	private TextView title;
	private TextView ShowText;
	private Activity mActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_scanpay_result);
		initView();
	}
	
	private void initView(){
		mActivity = this;
		title = (TextView) findViewById(R.id.title);
		title.setText("支付结果");
		ShowText = (TextView) findViewById(R.id.ShowText);
		
		// If the extra is absent, getStringExtra returns null.
		String str = getIntent().getStringExtra("Result");
		ShowText.setText(str);
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnReturn:
			// Finishing after the start keeps this result screen off the back stack.
			startActivity(new Intent(mActivity,TheTabActivity.class));
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// super finishes this activity first, and the tab screen is then started from the
		// still-valid context.
		super.onBackPressed();
		startActivity(new Intent(mActivity,TheTabActivity.class));
	}

}
