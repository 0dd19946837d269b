/*
 * Checks the two car orders against the stub server. carDates stores the dates and day count that
 * the car order screens read, and login comes from HotelBookingTest. A charter car is priced per
 * day and paid through PayOnlineActivity and PayWebViewActivity. A rental car order opens
 * OrderPlay, which reads the order back. next waits for a start and then consumes it, because
 * these screens start their next activity only after a server reply.
 */
package elmerel.guide.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import elmerel.guide.Looping;
import elmerel.guide.R;
import elmerel.guide.book.CarOrderActivity;
import elmerel.guide.book.RentalCarOrderActivity;
import elmerel.guide.homepage.PayOnlineActivity;
import elmerel.guide.model.CarBean;
import elmerel.guide.model.RentalCarListResult;
import elmerel.guide.model.order.OrderPlay;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.webview.PayWebViewActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CarBookingTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/**
	 * Replaces the text of the EditText with the given id.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Waits up to 10 for a started activity and then removes and returns it; a timeout fails the
	 * assertion.
	 */
	private static Intent next(Activity a) {
		assertTrue(Looping.until(() -> shadowOf(a).peekNextStartedActivity() != null, 10));
		return shadowOf(a).getNextStartedActivity();
	}

	// what the car list (RentalCarFragment) stores when the user picks dates and days
	private static void carDates() {
		// The dates are stored without a year, and the day count as text such as "2天".
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferencesUtils.setParam(app, "car_date", "12月20日 10:00");
		SharedPreferencesUtils.setParam(app, "car_date01", "12月22日 10:00");
		SharedPreferencesUtils.setParam(app, "car_days", "2天");
	}

	@Test
	public void charterCarThenPay() {
		HotelBookingTest.login(true);
		carDates();
		Bundle b = new Bundle();
		b.putSerializable("car", new Gson().fromJson("{\"name\":\"丰田考斯特（19座）\",\"price\":1200,\"performance\":\"含司机、油费\"}",
				CarBean.class));
		CarOrderActivity a = Robolectric.buildActivity(CarOrderActivity.class, new Intent().putExtra("detail", b))
				.setup().get();
		// The charter price of 1200 per day times the stored 2 days gives the total 2400.0.
		assertEquals("总额：¥2400.0", ((TextView) a.findViewById(R.id.btn_car_sum)).getText().toString());
		type(a, R.id.et_car_tel, "13800000001");
		// With only the phone filled in, pay starts nothing, since pick-up, drop-off and contact
		// are still empty.
		a.findViewById(R.id.btn_car_pay).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		type(a, R.id.et_car_up, "凯里火车站");
		type(a, R.id.et_car_off, "西江千户苗寨");
		type(a, R.id.et_car_contract, "李四");
		a.findViewById(R.id.btn_car_pay).performClick();
		PayOnlineActivity pay = Robolectric.buildActivity(PayOnlineActivity.class, next(a)).setup().get();
		pay.findViewById(R.id.btn_pay_confirm).performClick();
		Intent page = next(pay);
		assertEquals(PayWebViewActivity.class.getName(), page.getComponent().getClassName());
		// The payment page's HTML must show the same 2400 as the order screen; the html is also
		// the assertion message.
		assertTrue(page.getStringExtra("html"), page.getStringExtra("html").contains("应付金额：¥2400"));
	}

	@Test
	public void rentCarThenSeeOrder() {
		HotelBookingTest.login(true);
		carDates();
		Bundle b = new Bundle();
		// The rental price arrives as the string "180"; for 2 days the order detail shows 360.0.
		b.putSerializable("car", new Gson().fromJson("{\"id\":\"901\",\"name\":\"大众朗逸\",\"price\":\"180\",\"attr\":\"自动挡|5座\"}",
				RentalCarListResult.RentalListResult.class));
		RentalCarOrderActivity a = Robolectric.buildActivity(RentalCarOrderActivity.class, new Intent()
				.putExtra("type", "list").putExtra("place", "凯里火车站").putExtra("detail", b)).setup().get();
		type(a, R.id.et_car_contract, "李四");
		type(a, R.id.et_cer_num, "522601199001011234");
		type(a, R.id.et_car_tel, "13800000001");
		a.findViewById(R.id.btn_car_pay).performClick();
		// The rental order skips the payment screen and opens the order detail, which loads its
		// status from the server.
		Intent order = next(a);
		assertEquals(OrderPlay.class.getName(), order.getComponent().getClassName());
		OrderPlay detail = Robolectric.buildActivity(OrderPlay.class, order).setup().get();
		TextView status = detail.findViewById(R.id.tv_status);
		assertTrue(Looping.until(() -> status.getText().toString().equals("等待付款"), 10));
		assertEquals("￥360.0", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
		// The stored dates carry no year, so the order shows them with the current year, for
		// example 12-20 of the running year.
		String year = new java.text.SimpleDateFormat("yyyy").format(new java.util.Date());
		String info = ((TextView) detail.findViewById(R.id.tv_info)).getText().toString();
		// The whole info text is the assertion message, so a failure shows what the screen
		// actually listed.
		assertTrue(info, info.contains("取车时间：" + year + "-12-20") && info.contains("还车时间：" + year + "-12-22"));
	}
}
