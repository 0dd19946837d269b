/*
 * Books a tour guide from the Didi guide order form. A logged-out booking sends the user to
 * LoginActivity. After signing in, the same form books, opens the order detail, pays through
 * PayOnlineActivity to the pay web page and then cancels. The form's activity controller is kept
 * so its lifecycle can be stepped once the login screen has closed.
 */
package elmerel.guide.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import elmerel.guide.Fragment.Didi.GuideOrder;
import elmerel.guide.Looping;
import elmerel.guide.R;
import elmerel.guide.book.bean.CiceroneBean;
import elmerel.guide.homepage.PayOnlineActivity;
import elmerel.guide.model.order.CiceroneOrderDetail;
import elmerel.guide.my.LoginActivity;
import elmerel.guide.webview.PayWebViewActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GuideBookingTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/**
	 * Returns the controller rather than the activity so a caller can pause and resume the form.
	 * The guide's price of 300 is what the detail and pay pages later show as ￥300.0 and ¥300.
	 */
	public static ActivityController<GuideOrder> form() {
		// the guide a user picked in the Didi guide list (GuideActivity)
		CiceroneBean guide = new Gson().fromJson("{\"id\":7,\"name\":\"吴导\",\"price\":300}", CiceroneBean.class);
		ActivityController<GuideOrder> c = Robolectric.buildActivity(GuideOrder.class, new Intent()
				.putExtra("type", "didi").putExtra("Bean", guide)).setup();
		((EditText) c.get().findViewById(R.id.tv_guide_order_name)).setText("李四");
		((EditText) c.get().findViewById(R.id.phoneNumber)).setText("13800000001");
		return c;
	}

	@Test
	public void bookGuideThenPayAndCancel() {
		HotelBookingTest.login(false);
		ActivityController<GuideOrder> form = form();
		GuideOrder out = form.get();
		out.findViewById(R.id.btn_book_guide).performClick();
		Intent login = shadowOf(out).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen is started with resultCode 5 in its extras.
		assertEquals(5, login.getIntExtra("resultCode", 0));
		// the user signs in with phone and password, the login screen closes and the form is back
		LoginActivity in = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		((EditText) in.findViewById(R.id.et_name)).setText("13800000001");
		((EditText) in.findViewById(R.id.et_psd)).setText("123456");
		in.findViewById(R.id.btn_login).performClick();
		assertTrue(Looping.until(in::isFinishing, 10));

		// Stepping the form through pause and resume lets it pick up the login that was just
		// stored before it books again.
		form.pause().resume();
		GuideOrder a = out;
		a.findViewById(R.id.btn_book_guide).performClick();
		assertTrue(Looping.until(() -> shadowOf(a).peekNextStartedActivity() != null, 10));
		CiceroneOrderDetail detail = Robolectric.buildActivity(CiceroneOrderDetail.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		TextView status = detail.findViewById(R.id.tv_status);
		// The detail screen fills its status after its own load, so the test waits for the
		// awaiting-payment text rather than reading it at once.
		assertTrue(Looping.until(() -> status.getText().toString().equals("等待付款"), 10));
		assertEquals("￥300.0", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());

		detail.findViewById(R.id.btn_order_pay).performClick();
		PayOnlineActivity pay = Robolectric.buildActivity(PayOnlineActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		// Confirming payment starts the web pay page only after a reply arrives, hence the wait.
		pay.findViewById(R.id.btn_pay_confirm).performClick();
		assertTrue(Looping.until(() -> shadowOf(pay).peekNextStartedActivity() != null, 10));
		Intent page = shadowOf(pay).getNextStartedActivity();
		assertEquals(PayWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("html").contains("应付金额：¥300"));

		// Cancel is pressed on the same detail screen that started payment, and its status text
		// must turn to cancelled.
		detail.findViewById(R.id.btn_order_cancel).performClick();
		assertTrue(Looping.until(() -> status.getText().toString().equals("已取消"), 10));
	}
}
