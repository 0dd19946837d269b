/*
 * Shows a screen titled "验证银行卡信息" whose return button finishes the activity; it does nothing else.
 */
package elmerel.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 验证银行卡信息
 */

public class CheckBankCardInfo extends ActivityEx implements
		View.OnClickListener {
	private Activity act;
	private LinearLayout btnReturn;
	private TextView title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_bank_card_info);
		act = this;
		initView();
	}

	/**
	 * Only delegates to the superclass and adds no behaviour.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("验证银行卡信息");
		// The return button is found by its shared layout id and routed to this activity's
		// onClick.
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		}
	}
}
