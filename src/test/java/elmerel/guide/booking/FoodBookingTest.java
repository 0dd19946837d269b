/*
 * Drives food-package booking through its screens against the server that StubServer.start brings
 * up once for the class. The date-and-quantity screen checks the date, then the quantity, before
 * it starts FoodOrderActivity. That form checks the name, then the phone, before it starts the pay
 * page. The second test hands FoodOrderActivity an unknown product and expects the screen to
 * report that it failed to initialize. Login state is written to shared preferences through
 * HotelBookingTest.login before each screen is built.
 */
package elmerel.guide.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import elmerel.guide.Fragment.Didi.FoodOrderActivity;
import elmerel.guide.Looping;
import elmerel.guide.R;
import elmerel.guide.book.SelectDateAndPeopleNumForFood;
import elmerel.guide.webview.PayWebViewActivity;
import stubserver.StubServer;

// the order and pay calls go to https://www.shop.example; the replacement server's TLS needs the JDK's own provider
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class FoodBookingTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Test
	public void pickDateThenOrderAndPay() {
		HotelBookingTest.login(true);
		SelectDateAndPeopleNumForFood pick = Robolectric.buildActivity(SelectDateAndPeopleNumForFood.class,
				new Intent().putExtra("pid", 301).putExtra("name", "苗家酸汤鱼双人套餐")).setup().get();
		ListView tickets = pick.findViewById(R.id.TicketList);
		// The single ticket row appears only after the screen's data arrives, so the test waits
		// for it before pressing anything.
		assertTrue(Looping.until(() -> tickets.getChildCount() == 1, 10));
		pick.findViewById(R.id.Next).performClick();
		// With no date picked, the date check comes first and blocks the next screen.
		assertEquals("日期选择错误", ShadowToast.getTextOfLatestToast());
		// Today's day-of-month cell passes the date check. That leaves the quantity check, which
		// fails while the count is still zero.
		RouteBookingTest.day(pick.findViewById(R.id.listView), Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
				.performClick();
		pick.findViewById(R.id.Next).performClick();
		assertEquals("请先选购", ShadowToast.getTextOfLatestToast());
		// Picking a day can reload the ticket list, so the row is waited for again before its add
		// button is used; the result is not asserted.
		Looping.until(() -> tickets.getChildCount() == 1, 10);
		// Two taps raise the quantity from zero to two, so the ¥256.0 asserted on the pay page is
		// the payable for two units.
		tickets.getChildAt(0).findViewById(R.id.addPeopleNum).performClick();
		tickets.getChildAt(0).findViewById(R.id.addPeopleNum).performClick();
		pick.findViewById(R.id.Next).performClick();
		Intent next = shadowOf(pick).getNextStartedActivity();
		assertEquals(FoodOrderActivity.class.getName(), next.getComponent().getClassName());

		FoodOrderActivity order = Robolectric.buildActivity(FoodOrderActivity.class, next).setup().get();
		// The condition is never true, so this spends its whole limit and lets the order screen's
		// startup work finish before the button is pressed.
		Looping.until(() -> false, 1);
		order.findViewById(R.id.btn_book_seats).performClick();
		assertEquals("称呼不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) order.findViewById(R.id.customers)).setText("赵六");
		((EditText) order.findViewById(R.id.phoneNumber)).setText("1380000");
		order.findViewById(R.id.btn_book_seats).performClick();
		assertEquals("电话号码格式错误！", ShadowToast.getTextOfLatestToast());
		// A bad phone number must stop the flow without opening any screen.
		assertNull(shadowOf(order).peekNextStartedActivity());
		((EditText) order.findViewById(R.id.phoneNumber)).setText("13800000001");
		order.findViewById(R.id.btn_book_seats).performClick();
		assertTrue(Looping.until(() -> shadowOf(order).peekNextStartedActivity() != null, 10));
		Intent pay = shadowOf(order).getNextStartedActivity();
		assertEquals(PayWebViewActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(pay.getStringExtra("html"), pay.getStringExtra("html").contains("应付金额：¥256.0"));
	}

	@Test
	public void unknownProductFailsToPrepare() {
		HotelBookingTest.login(true);
		android.os.Bundle b = new android.os.Bundle();
		// pid and quantity are passed as strings inside the "bundle" extra.
		b.putString("pid", "999");
		b.putString("quantity", "1");
		Robolectric.buildActivity(FoodOrderActivity.class, new Intent().putExtra("bundle", b)).setup();
		assertTrue(Looping.until(() -> ShadowToast.showedToast("预定页面初始化失败"), 10));
	}
}
