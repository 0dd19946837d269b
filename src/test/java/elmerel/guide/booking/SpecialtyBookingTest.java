/*
 * Checks ordering a specialty product on SpecialityBookIntime. The goods intent describes one
 * product priced 268.0. The address is read from shared preferences, and the freight comes back in
 * a reply after the address is set. Paying opens PayWebViewActivity with the payment page's HTML.
 * The second test shows the delivery-method popup setting the fee and the total.
 */
package elmerel.guide.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import elmerel.guide.Looping;
import elmerel.guide.R;
import elmerel.guide.book.SpecialityBookIntime;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.webview.PayWebViewActivity;
import stubserver.StubServer;

// the order and pay calls go to https://www.shop.example; the replacement server's TLS needs the JDK's own provider
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class SpecialtyBookingTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/**
	 * Builds the extras the booking screen reads: name, type, unit price 268.0, maxBuyNum as given
	 * (5 in both tests), product id 401 and specification; a caller can override pid to get a
	 * different reply.
	 */
	private static Intent goods(int maxBuyNum) {
		return new Intent().putExtra("name", "苗族手工银手镯").putExtra("type", "约30克").putExtra("price", 268.0)
				.putExtra("maxBuyNum", maxBuyNum).putExtra("pid", 401).putExtra("specification", "约30克");
	}

	@Test
	public void chooseAddressThenOrderAndPay() {
		HotelBookingTest.login(true);
		ActivityController<SpecialityBookIntime> c = Robolectric.buildActivity(SpecialityBookIntime.class, goods(5)).setup();
		SpecialityBookIntime a = c.get();
		// With no address stored, the pay button stops at a toast instead of ordering.
		a.findViewById(R.id.btn_pay_hotel).performClick();
		assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
		// what the address form (Fragment.FindChina) stores when the user saves an address
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferencesUtils.setParam(app, "consignee", "张三");
		SharedPreferencesUtils.setParam(app, "consigneePhone", "13800000001");
		SharedPreferencesUtils.setParam(app, "consigneeAreaId", "522601");
		SharedPreferencesUtils.setParam(app, "consigneeDetailAddress", "北京东路12号");
		SharedPreferencesUtils.setParam(app, "areaName", "贵州省凯里市");
		// Pause then resume makes the screen pick up the newly stored address; the freight comes
		// back afterwards, so its text is polled.
		c.pause().resume();
		TextView freight = a.findViewById(R.id.textView4);
		assertTrue(Looping.until(() -> freight.getText().toString().equals("普通快递0.0元"), 10));
		a.findViewById(R.id.addPeopleNum).performClick();
		// One click on addPeopleNum takes the count from 1 to 2, so the total is 2 × 268.0 + 0.0
		// freight = 536.0.
		assertEquals("¥536.0", ((TextView) a.findViewById(R.id.tv_pay_hotel)).getText().toString());
		a.findViewById(R.id.btn_pay_hotel).performClick();
		assertTrue(Looping.until(() -> shadowOf(a).peekNextStartedActivity() != null, 10));
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(PayWebViewActivity.class.getName(), pay.getComponent().getClassName());
		// The whole HTML is the assertion message, so a mismatch shows the page that was built.
		assertTrue(pay.getStringExtra("html"), pay.getStringExtra("html").contains("应付金额：¥536.0"));
	}

	@Test
	public void deliveryMethodOfThePrepareReplySetsTheFee() {
		HotelBookingTest.login(true);
		// pid 402 gets a different reply, one that offers a paid delivery method.
		SpecialityBookIntime a = Robolectric.buildActivity(SpecialityBookIntime.class, goods(5).putExtra("pid", 402)).setup().get();
		// The popup opens only once the reply has arrived, so the click is repeated inside the
		// poll until a popup window exists.
		assertTrue(Looping.until(() -> {
			a.findViewById(R.id.rl_kd).performClick();
			return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
		}, 10));
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView methods = popup.findViewById(R.id.lv_type);
		// Item 0 picks the first method and tv_book confirms it; the fee becomes 8.0 and the total
		// at quantity 1 is 268.0 + 8.0 = 276.0.
		methods.performItemClick(methods.getAdapter().getView(0, null, methods), 0, 0);
		popup.findViewById(R.id.tv_book).performClick();
		assertEquals("普通快递8.0元", ((TextView) a.findViewById(R.id.textView4)).getText().toString());
		assertEquals("¥276.0", ((TextView) a.findViewById(R.id.tv_pay_hotel)).getText().toString());
	}
}
