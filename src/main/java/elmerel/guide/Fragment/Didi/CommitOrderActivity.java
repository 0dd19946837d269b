/*
 * Confirmation screen shown after an order is submitted. It reads the order details from the
 * launching intent's extras into three text views. The return button and the back key both route
 * to the main activity through Utils.Go2MainActivity. The book-seats button opens MyOrderActivity.
 */
package elmerel.guide.Fragment.Didi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.pay.MyOrderActivity;
import elmerel.guide.util.Utils;

public class CommitOrderActivity extends ActivityEx implements View.OnClickListener {
	
	private LinearLayout btnRetun;
	private TextView title;
	private Activity mActivity;
	private TextView mName, mDatepeople, mContact;
	private Button btn_book_seats;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commit_order);
		// Registers this activity with the shared ExitApplication instance.
		ExitApplication.getInstance().addActivity(this);
		mActivity = this;
		initView();
	}
	
	private void initView() {
		btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("订单已提交");
		mName = (TextView) findViewById(R.id.name);
		// The launching intent must carry the "name", "startDate", "numbers", "customers" and
		// "phone" string extras, because a missing extra yields null and toString then throws.
		mName.setText(getIntent().getStringExtra("name").toString());
		mDatepeople = (TextView) findViewById(R.id.date_people);
		// Tabs separate the date from the head count, so startDate "D" with numbers "3" shows as
		// "D\t\t3\t人".
		mDatepeople.setText(getIntent().getStringExtra("startDate").toString()+"\t\t" +getIntent().getStringExtra("numbers").toString() +"\t人");
		mContact = (TextView) findViewById(R.id.contact);
		mContact.setText(getIntent().getStringExtra("customers").toString()+ "\t\t\t" +getIntent().getStringExtra("phone").toString());
		btn_book_seats = (Button) findViewById(R.id.btn_book_seats);
		btn_book_seats.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The return button skips the previous screen and goes to the main activity.
		case R.id.btnReturn:
			Utils.Go2MainActivity(mActivity);
			break;
		case R.id.btn_book_seats:
			startActivity(new Intent(mActivity,MyOrderActivity.class));
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// The default back handling finishes this activity before the main activity is started.
		super.onBackPressed();
		Utils.Go2MainActivity(mActivity);
	}
}
