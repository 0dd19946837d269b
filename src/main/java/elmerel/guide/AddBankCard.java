/*
 * Shows the add-bank-card layout, sets its title text and lets the return button close the screen.
 */
package elmerel.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AddBankCard extends Activity implements View.OnClickListener {

	private TextView title;
	private LinearLayout btnReturn;
	private Activity act;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank_card);
		act = this;
		// initView looks views up by id, so it must follow setContentView.
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("添加银行卡");
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// btnReturn is the only view given this listener, so the default branch does nothing.
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;

		default:
			break;
		}
	}

}
