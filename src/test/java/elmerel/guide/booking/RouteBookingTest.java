/*
 * Books a travel route. SelectDateAndPeopleNum loads the ticket kinds, keeps a running total, and
 * checks the date, login and quantity before starting TravelRouteOrderActivity. The traveller and
 * phone checks on that screen lead to the pay web page. day finds calendar cells by their day tag
 * and is shared with FoodBookingTest. The third test checks that changing the day reloads the
 * tickets and resets the counts.
 */
package elmerel.guide.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import elmerel.guide.Looping;
import elmerel.guide.R;
import elmerel.guide.book.SelectDateAndPeopleNum;
import elmerel.guide.book.TravelRouteOrderActivity;
import elmerel.guide.my.LoginActivity;
import elmerel.guide.user.RegisterActivity;
import elmerel.guide.webview.PayWebViewActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RouteBookingTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	// the shown calendar cell whose tag is the given day number
	static View day(ListView grid, int day) {
		// Only laid-out children are scanned, so the day must be in the grid as currently shown. A
		// cell matches when it is visible and tagged with an Integer equal to day, and null means
		// no match.
		for (int i = 0; i < grid.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) grid.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				View cell = row.getChildAt(j);
				if (cell.getVisibility() == View.VISIBLE && Integer.valueOf(day).equals(cell.getTag())) {
					return cell;
				}
			}
		}
		return null;
	}

	@Test
	public void pickDateTicketsThenOrderAndPay() {
		HotelBookingTest.login(true);
		SelectDateAndPeopleNum pick = Robolectric.buildActivity(SelectDateAndPeopleNum.class, new Intent()
				.putExtra("pid", "501").putExtra("lineName", "凯里-西江-镇远三日游")).setup().get();
		ListView tickets = pick.findViewById(R.id.TicketList);
		// Two ticket kinds load for pid 501, one row each.
		assertTrue(Looping.until(() -> tickets.getChildCount() == 2, 10));
		tickets.getChildAt(0).findViewById(R.id.addPeopleNum).performClick();
		tickets.getChildAt(1).findViewById(R.id.addPeopleNum).performClick();
		// One ticket of each kind sums to ￥1060.0. The order screen and pay page later show the
		// same amount.
		assertEquals("￥1060.0", ((TextView) pick.findViewById(R.id.tv_sum)).getText().toString());
		// the 1st of next month can be chosen, a day before today in this month cannot
		if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 1) {
			// On the 1st of the month no earlier day exists in this month, so the past-date check
			// is skipped.
			day(pick.findViewById(R.id.listView), 1).performClick();
			pick.findViewById(R.id.Next).performClick();
			assertEquals("日期选择错误", ShadowToast.getTextOfLatestToast());
		}
		// linRight moves the calendar on a month. The wait below requires day 1 to have a click
		// listener, not merely to exist, before it is tapped.
		pick.findViewById(R.id.linRight).performClick();
		ListView grid = pick.findViewById(R.id.listView);
		assertTrue(Looping.until(() -> day(grid, 1) != null && day(grid, 1).hasOnClickListeners(), 5));
		day(grid, 1).performClick();
		pick.findViewById(R.id.Next).performClick();
		Intent next = shadowOf(pick).getNextStartedActivity();
		assertEquals(TravelRouteOrderActivity.class.getName(), next.getComponent().getClassName());

		TravelRouteOrderActivity order = Robolectric.buildActivity(TravelRouteOrderActivity.class, next).setup().get();
		// The order screen receives the total without the currency sign.
		assertEquals("1060.0", ((TextView) order.findViewById(R.id.tv_sum)).getText().toString());
		ListView people = order.findViewById(R.id.listView);
		// Two tickets were picked, yet one traveller row is expected.
		assertTrue(Looping.until(() -> people.getChildCount() == 1, 10));
		((EditText) people.getChildAt(0).findViewById(R.id.Name)).setText("王五");
		((EditText) people.getChildAt(0).findViewById(R.id.CardNumber)).setText("522601199001011234");
		((EditText) order.findViewById(R.id.InputPhoneNumber)).setText("13800000001");
		order.findViewById(R.id.Next).performClick();
		assertTrue(Looping.until(() -> shadowOf(order).peekNextStartedActivity() != null, 10));
		Intent pay = shadowOf(order).getNextStartedActivity();
		assertEquals(PayWebViewActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(pay.getStringExtra("html"), pay.getStringExtra("html").contains("应付金额：¥1060.0"));
	}

	@Test
	public void orderRulesAndLogin() {
		HotelBookingTest.login(false);
		SelectDateAndPeopleNum pick = Robolectric.buildActivity(SelectDateAndPeopleNum.class, new Intent()
				.putExtra("pid", "501").putExtra("lineName", "凯里-西江-镇远三日游")).setup().get();
		pick.findViewById(R.id.Next).performClick();
		// Signed out, Next on the picker opens registration rather than login.
		assertEquals(RegisterActivity.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());

		Bundle b = new Bundle();
		b.putString("pid", "501");
		b.putString("price", "680.0");
		b.putInt("TicketTotalCount", 1);
		// The hand-built bundle asks for one ticket of the first kind and none of the second,
		// which gives the one traveller row awaited below.
		b.putIntArray("TicketCount", new int[] {1, 0});
		TravelRouteOrderActivity order = Robolectric.buildActivity(TravelRouteOrderActivity.class,
				new Intent().putExtra("bundle", b)).setup().get();
		ListView people = order.findViewById(R.id.listView);
		assertTrue(Looping.until(() -> people.getChildCount() == 1, 10));
		// The checks run phone, then login, then traveller details. With the phone empty, the
		// phone check fails first.
		order.findViewById(R.id.Next).performClick();
		assertEquals("电话号码有误", ShadowToast.getTextOfLatestToast());
		((EditText) order.findViewById(R.id.InputPhoneNumber)).setText("13800000001");
		order.findViewById(R.id.Next).performClick();
		Intent login = shadowOf(order).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Setting login through preferences alone, without using the login screen, lets the next
		// press reach the traveller check.
		HotelBookingTest.login(true);
		order.findViewById(R.id.Next).performClick();
		assertEquals("出行人信息请填写完整", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anotherDayDropsTheTicketsPicked() {
		HotelBookingTest.login(true);
		SelectDateAndPeopleNum pick = Robolectric.buildActivity(SelectDateAndPeopleNum.class, new Intent()
				.putExtra("pid", "501").putExtra("lineName", "凯里-西江-镇远三日游")).setup().get();
		ListView tickets = pick.findViewById(R.id.TicketList);
		assertTrue(Looping.until(() -> tickets.getChildCount() == 2, 10));
		// The adapter is kept so the wait below can tell when a new one replaces it.
		android.widget.ListAdapter first = tickets.getAdapter();
		tickets.getChildAt(0).findViewById(R.id.addPeopleNum).performClick();
		pick.findViewById(R.id.linRight).performClick();
		ListView grid = pick.findViewById(R.id.listView);
		assertTrue(Looping.until(() -> day(grid, 1) != null, 5));
		day(grid, 1).performClick();
		// the new day's prices come with counts of 0, and so does the total
		assertTrue(Looping.until(() -> tickets.getAdapter() != null && tickets.getAdapter() != first, 10));
		assertEquals("￥0", ((TextView) pick.findViewById(R.id.tv_sum)).getText().toString());
		pick.findViewById(R.id.Next).performClick();
		assertEquals("请先选购", ShadowToast.getTextOfLatestToast());
		// No screen starts when nothing has been picked.
		assertEquals(null, shadowOf(pick).getNextStartedActivity());
	}
}
