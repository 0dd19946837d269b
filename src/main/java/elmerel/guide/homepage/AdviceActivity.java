/*
 * Shows a suggestion or complaint screen, chosen by the index extra, with two phone numbers that
 * open the dialer when tapped. onCreate registers the activity with ExitApplication, reads index,
 * then sets up the title bar and the views.
 */
package elmerel.guide.homepage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.ExitApplication;
import elmerel.guide.R;

/**
 * 提建议赢取优惠券\投诉
 *
 */

public class AdviceActivity extends Activity implements View.OnClickListener {

	private TextView tv_phone1, tv_phone2;
	private LinearLayout btnRetun;
	private String index;
	String phone1 = "00000000001";
	String phone2 = "00000000002";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice);
		ExitApplication.getInstance().addActivity(this);
		// The caller must supply index, since initTitleBar calls equals on it.
		index = getIntent().getStringExtra("index");
		initTitleBar();
		initView();
	}
	private void initView() {
		tv_phone1 = (TextView) findViewById(R.id.tv_phone1);
		tv_phone2 = (TextView) findViewById(R.id.tv_phone2);
		tv_phone1.setOnClickListener(this);
		tv_phone2.setOnClickListener(this);
	}
	private void initTitleBar() {
		TextView title = (TextView) findViewById(R.id.title);
		LinearLayout ll_advice = (LinearLayout) findViewById(R.id.ll_advice);
		// Exactly 建议 gives the suggestion title and shows ll_advice; any other value gives the
		// complaint title and hides that section.
		if (index.equals("建议")){
			title.setText("提建议赢取优惠券");
			ll_advice.setVisibility(View.VISIBLE);
		}else{
			title.setText("投诉");
			ll_advice.setVisibility(View.GONE);
		}
		btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnReturn:
				finish();
				break;
			case R.id.tv_phone1:
				//打开拨号界面
				Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone1));
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent1);
				break;
			case R.id.tv_phone2:
				Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone2));
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent2);
				break;
		}
	}
}
