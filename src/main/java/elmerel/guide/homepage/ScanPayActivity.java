/*
 * Checks the typed amount, clears the shared Constants.pay_ok flag, marks a payment as pending and
 * starts GetPrepayIdTask. The next onResume after that turns the flag into a result screen and
 * closes this one.
 */
package elmerel.guide.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.pay.GetPrepayIdTask;
import elmerel.guide.util.Constants;

/**
 * Pays the scanned merchant ("id") an amount the user types, through WeChat pay. Back from the
 * WeChat step, ScanPaySucessActivity shows whether WXPayEntryActivity reported it paid.
 */
public class ScanPayActivity extends ActivityEx {

	private EditText et_amount;
	private boolean paying = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_pay);
		findViewById(R.id.btnReturn).setOnClickListener(this);
		findViewById(R.id.btn_pay_confirm).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("扫码支付");
		et_amount = (EditText) findViewById(R.id.et_amount);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// paying is reset first so the result screen opens only once per payment, even if onResume
		// runs again.
		if (paying) {
			paying = false;
			Intent intent = new Intent(this, ScanPaySucessActivity.class);
			intent.putExtra("Result", Constants.pay_ok ? "支付成功" : "支付未完成");
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		case R.id.btn_pay_confirm:
			String amount = et_amount.getText().toString().trim();
			// parseAmount maps unparseable text to 0, so "abc", "0" and "-5" all get the hint, and
			// Double.parseDouble below only sees positive numbers.
			if (TextUtils.isEmpty(amount) || parseAmount(amount) <= 0) {
				showToast("请输入金额");
				return;
			}
			// The flag is cleared before starting, so a success left from an earlier payment can't
			// be reported for this one.
			Constants.pay_ok = false;
			paying = true;
			String id = getIntent().getStringExtra("id");
			// The last argument joins the merchant id and the current milliseconds, for example
			// "M1" and 123456 give "M1123456", so repeated payments to one merchant get numbers
			// that differ from run to run.
			new GetPrepayIdTask(this, id, "扫码支付", "商户" + id, Double.parseDouble(amount),
					id + System.currentTimeMillis()).execute();
			break;
		}
	}

	private static double parseAmount(String amount) {
		try {
			return Double.parseDouble(amount);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
