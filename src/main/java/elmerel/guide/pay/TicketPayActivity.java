package elmerel.guide.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.model.productDetail;

/**
 * Buys tickets of one kind: the shop product of the "pay" extra (Find_TWGActivity) or the
 * "name"/"price" extras of a ticket row, in a chosen number, paid through WeChat pay.
 */
public class TicketPayActivity extends ActivityEx {

	/**
	 * Told by a ticket list adapter whenever a count changes.
	 */
	public interface IPriceCallback {
		void OnModify();
	}

	protected String name;
	protected double price;
	private int count = 1;
	private TextView tv_num, tv_total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_pay);
		findViewById(R.id.btnReturn).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("门票预订");
		readTicket();
		if (name == null) {
			showToast("暂无可预订的门票");
			finish();
			return;
		}
		((TextView) findViewById(R.id.TicketName)).setText(name);
		((TextView) findViewById(R.id.TicketPrice)).setText("￥" + price);
		tv_num = (TextView) findViewById(R.id.tv_num_ticket);
		tv_total = (TextView) findViewById(R.id.tv_total);
		findViewById(R.id.btn_sub_ticket).setOnClickListener(this);
		findViewById(R.id.btn_add_ticket).setOnClickListener(this);
		findViewById(R.id.btn_pay_confirm).setOnClickListener(this);
		showCount();
	}

	/**
	 * Sets name and price from the intent; name stays null when there is nothing to buy.
	 */
	protected void readTicket() {
		productDetail detail = (productDetail) getIntent().getSerializableExtra("pay");
		if (detail != null) {
			name = detail.getProduct_info().getProduct_base().getName();
			// The shop keeps prices in fen: 1250 is 12.5 yuan.
			price = detail.getProduct_info().getSku_list().get(0).getPrice() / 100.0;
		} else {
			name = getIntent().getStringExtra("name");
			price = getIntent().getDoubleExtra("price", 0);
		}
	}

	private void showCount() {
		tv_num.setText("" + count);
		tv_total.setText("合计：￥" + price * count);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		case R.id.btn_sub_ticket:
			if (count > 1) {
				count--;
				showCount();
			}
			break;
		case R.id.btn_add_ticket:
			count++;
			showCount();
			break;
		case R.id.btn_pay_confirm:
			String sn = String.valueOf(System.currentTimeMillis());
			new GetPrepayIdTask(this, sn, name, name + " x" + count, price * count, sn).execute();
			break;
		}
	}
}
