/*
 * Books a hotel room through HotelOrderActivity. The activity takes its product, company and stay
 * dates in a "hotel" bundle and loads a nightly price. It checks guest names, the phone and login
 * in that order, then starts the pay web page with the payable. login is shared by the other
 * booking tests to put the app in a signed-in or signed-out state before each screen is built.
 */
package elmerel.guide.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import elmerel.guide.Fragment.Didi.HotelOrderActivity;
import elmerel.guide.Looping;
import elmerel.guide.R;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.webview.PayWebViewActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HotelBookingTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	// what the code login (isLogin, username, phone) and the password login (phone, pwd) store
	static void login(boolean on) {
		// Signing out writes false and empty strings rather than removing the keys, so every later
		// read still finds a value.
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "isLogin", on);
		for (String k : new String[] {"username", "phone"}) {
			SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), k, on ? "13800000001" : "");
		}
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "pwd", on ? "123456" : "");
	}

	private HotelOrderActivity open() {
		// Product 2011 is the room that the success tests book.
		return open(2011);
	}

	private HotelOrderActivity open(int pid) {
		Bundle b = new Bundle();
		b.putInt("pid", pid);
		b.putInt("companyId", 201);
		b.putLong("beginMils", 1893456000000L);
		// The stay ends two days after it begins (2 × 86,400,000 ms). A ¥388.0 nightly price
		// therefore gives the ¥776.0 payable asserted in bookRoomAndPay.
		b.putLong("endMils", 1893456000000L + 2 * 86400000L);
		HotelOrderActivity a = Robolectric.buildActivity(HotelOrderActivity.class,
				new Intent().putExtra("hotel", b)).setup().get();
		TextView price = a.findViewById(R.id.tv_hotel_order_price);
		// Waits for either the price text or any toast, so the helper returns both when loading
		// works and when it fails, as it does for product 9999.
		assertTrue(Looping.until(() -> price.getText().length() > 0 || ShadowToast.getTextOfLatestToast() != null, 10));
		return a;
	}

	@Test
	public void bookRoomAndPay() {
		login(true);
		HotelOrderActivity a = open();
		assertEquals("¥388.0", ((TextView) a.findViewById(R.id.tv_hotel_order_price)).getText().toString());
		ListView names = a.findViewById(R.id.lv_add_info);
		// The guest-name rows come from the list adapter. The wait is not asserted, and
		// getChildAt(0) fails if no row appeared.
		Looping.until(() -> names.getChildCount() > 0, 2);
		((EditText) names.getChildAt(0).findViewById(R.id.et_hotel_order_one)).setText("李四");
		((EditText) a.findViewById(R.id.et_hotel_order_tel)).setText("13800000001");
		a.findViewById(R.id.btn_pay_hotel).performClick();
		assertTrue(Looping.until(() -> shadowOf(a).peekNextStartedActivity() != null, 10));
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(PayWebViewActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(pay.getStringExtra("html").contains("应付金额：¥776.0"));
		PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, pay).setup().get();
		// The pay page is also built to check that the HTML it loads into its web view shows the
		// order as awaiting payment.
		assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("状态：待支付"));
	}

	@Test
	public void requiredFieldsLoginAndUnknownRoom() {
		login(false);
		HotelOrderActivity a = open();
		ListView names = a.findViewById(R.id.lv_add_info);
		Looping.until(() -> names.getChildCount() > 0, 2);
		// The checks run names, then empty phone, then phone format, then login. Each press fixes
		// just enough of the form to reach the next check.
		a.findViewById(R.id.btn_pay_hotel).performClick();
		assertEquals("请输入所有名字", ShadowToast.getTextOfLatestToast());
		((EditText) names.getChildAt(0).findViewById(R.id.et_hotel_order_one)).setText("李四");
		a.findViewById(R.id.btn_pay_hotel).performClick();
		assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_hotel_order_tel)).setText("12345");
		a.findViewById(R.id.btn_pay_hotel).performClick();
		assertEquals(a.getString(R.string.NotPhone), ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_hotel_order_tel)).setText("13800000001");
		a.findViewById(R.id.btn_pay_hotel).performClick();
		assertEquals(a.getString(R.string.NotLogon), ShadowToast.getTextOfLatestToast());
		// Even with a valid form, a signed-out user gets no next screen.
		assertNull(shadowOf(a).getNextStartedActivity());

		// Clearing toasts first stops the earlier not-logged-in toast from satisfying open's wait
		// before the error for product 9999 arrives.
		ShadowToast.reset();
		open(9999);
		assertEquals("出错了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aGuestAddedAndRemovedLeavesTheNameFieldToPay() {
		login(true);
		HotelOrderActivity a = open();
		ListView names = a.findViewById(R.id.lv_add_info);
		Looping.until(() -> names.getChildCount() > 0, 2);
		// Adding and then removing a guest must return the list to one name row, and payment must
		// still go through with that one name.
		a.findViewById(R.id.addPeopleNum).performClick();
		a.findViewById(R.id.deletePeopleNum).performClick();
		assertTrue(Looping.until(() -> names.getChildCount() == 1, 2));
		((EditText) names.getChildAt(0).findViewById(R.id.et_hotel_order_one)).setText("李四");
		((EditText) a.findViewById(R.id.et_hotel_order_tel)).setText("13800000001");
		a.findViewById(R.id.btn_pay_hotel).performClick();
		assertTrue(Looping.until(() -> shadowOf(a).peekNextStartedActivity() != null, 10));
		assertEquals(PayWebViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
