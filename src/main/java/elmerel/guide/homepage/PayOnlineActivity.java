/*
 * Reads the order number, total and display name from whichever extra the caller sent and shows
 * them. On confirm it posts a payment request from a background pool, and the server's reply
 * string is opened in PayWebViewActivity. sn and amount are set once in onCreate and read later by
 * PayOrder, so onCreate must have run first.
 */
package elmerel.guide.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.book.bean.SpecialtyCreatOrderBean;
import elmerel.guide.model.CarOrderBean;
import elmerel.guide.model.OrderDetailTrcBean;
import elmerel.guide.util.Constants;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.RequestTool;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.webview.PayWebViewActivity;

import java.util.HashMap;

/**
 * Pays one order. The order screens pass "orderFrom" (102 booking, 104 specialty, 106 enjoy, 108
 * guide, 109 rent car) with an OrderDetailTrcBean as "bean"; the booking screens pass "From": 104
 * with a SpecialtyCreatOrderBean as "bean", or 105 with a CarOrderBean as "car". Paying posts the
 * order to PayOrderUrl like MyOrderActivity and shows the returned page in PayWebViewActivity.
 */
public class PayOnlineActivity extends ActivityEx {

	/**
	 * Order number and total are kept as strings, ready to go into the request map.
	 */
	private String sn;
	private String amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_online);
		ExitApplication.getInstance().addActivity(this);
		findViewById(R.id.btnReturn).setOnClickListener(this);
		findViewById(R.id.btn_pay_confirm).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("在线支付");
		String name;
		// Order screens are told apart only by the presence of orderFrom, whatever its value. The
		// name shown is that of the first ordered item, so an empty order list would throw here.
		if (getIntent().hasExtra("orderFrom")) {
			OrderDetailTrcBean bean = (OrderDetailTrcBean) getIntent().getSerializableExtra("bean");
			sn = bean.getSn();
			// Doubles become text by concatenation, so 88 becomes "88.0" and 12.5 stays "12.5".
			amount = "" + bean.getAmount();
			name = bean.getOrder().get(0).getName();
		} else if (getIntent().getIntExtra("From", 0) == 105) {
			CarOrderBean car = (CarOrderBean) getIntent().getSerializableExtra("car");
			sn = car.getSn();
			amount = "" + car.getAmount();
			name = "包车";
		} else {
			SpecialtyCreatOrderBean bean = (SpecialtyCreatOrderBean) getIntent().getSerializableExtra("bean");
			sn = bean.getSn();
			amount = "" + bean.getAmountPayable();
			name = bean.getName();
		}
		((TextView) findViewById(R.id.tv_pay_name)).setText(name);
		((TextView) findViewById(R.id.tv_pay_info)).setText("订单号：" + sn + "\n订单总额：￥" + amount);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		case R.id.btn_pay_confirm:
			PayOrder();
			break;
		}
	}

	private void PayOrder() {
		Utils.pool.execute(new Runnable() {
			@Override
			public void run() {
				String url = "https://pay.example/wapAPI/" + Constants.PayOrderUrl;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("amount", amount);
				map.put("sn", sn);
				map.put("paymentPluginId", "alipayDirectPlugin");
				map.put("type", "payment");
				// The username comes from preferences with an empty default, and the same value is
				// both signed and sent, so sign and username always match.
				String username = (String) SharedPreferencesUtils.getParam(getBaseContext(), "username", "");
				map.put("sign", Utils.getSign(username));
				map.put("appkeys", "YOUR_APP_KEY");
				map.put("account", Constants.account);
				map.put("username", username);
				// Errors only log and toast. On success the raw response body is handed to the web
				// view screen as the page to show.
				RequestTool.getInstance().Request2NetForPost(url, map, new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						PayWebViewActivity.OpenActivity(PayOnlineActivity.this, s);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						LogUtil.e("volleyError=" + volleyError);
						showToast("网络错误");
					}
				});
			}
		});
	}
}
