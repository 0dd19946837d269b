/*
 * Drives the restaurant seat-booking flow end to end under Robolectric. Each test opens
 * BookSeatsActivity for one restaurant, fills the form and supplies a room through the
 * activity-result path. It then follows each started intent by building the next activity from it.
 * The first test covers validation, a failing send without a room, a booking that reaches
 * CommitOrderActivity and MyOrderActivity, and cancelling from OrderFoodBooking. The second starts
 * signed out and checks that LoginActivity leads back to a rebuilt form that resends the kept
 * booking.
 */
package elmerel.guide.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import elmerel.guide.Fragment.Didi.BookSeatsActivity;
import elmerel.guide.Fragment.Didi.CommitOrderActivity;
import elmerel.guide.Fragment.Didi.RoomSeatActivity;
import elmerel.guide.Looping;
import elmerel.guide.R;
import elmerel.guide.model.order.OrderFoodBooking;
import elmerel.guide.my.LoginActivity;
import elmerel.guide.pay.MyOrderActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SeatBookingTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	// as the food request list (GuideFoodsFragment) opens it for a restaurant
	private static BookSeatsActivity open() {
		// The extras actId 2 and FoodsId 305 pick the restaurant; setup() takes the activity
		// through create, start and resume before the wait below.
		BookSeatsActivity a = Robolectric.buildActivity(BookSeatsActivity.class, new Intent().putExtra("actId", 2)
				.putExtra("FoodsId", 305)).setup().get();
		TextView name = a.findViewById(R.id.commercialTenantName);
		// The name arrives after a network reply, so this polls with a limit of 10 until the
		// header matches; returning only then means callers get a loaded form.
		assertTrue(Looping.until(() -> name.getText().toString().equals("庐陵人家"), 10));
		return a;
	}

	@Test
	public void pickRoomBookAndSeeOrders() {
		// Signs in first (the flag is true here and false in the signed-out test), so pressing
		// book does not divert to LoginActivity.
		HotelBookingTest.login(true);
		BookSeatsActivity a = open();
		// With both fields empty the name check fires first and shows its toast at once, so the
		// toast can be read without waiting.
		a.findViewById(R.id.btn_book_seats).performClick();
		assertEquals("称呼不能为空!", ShadowToast.getTextOfLatestToast());
		// no room chosen yet: the booking fails and can be sent again
		((EditText) a.findViewById(R.id.customers)).setText("李四");
		((EditText) a.findViewById(R.id.phoneNumber)).setText("13800000001");
		a.findViewById(R.id.btn_book_seats).performClick();
		// The button comes back enabled once the failing send has finished, so waiting on
		// isEnabled is how the test knows the request returned; by then no screen may have been
		// started.
		assertTrue(Looping.until(() -> a.findViewById(R.id.btn_book_seats).isEnabled(), 10));
		assertNull(shadowOf(a).getNextStartedActivity());

		a.findViewById(R.id.select_room).performClick();
		// select_room starts the room picker for a result; the IntentForResult is kept to match
		// the reply to its request, and the queue is cleared so later reads see only new starts.
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).clearNextStartedActivities();
		RoomSeatActivity rooms = Robolectric.buildActivity(RoomSeatActivity.class, pick.intent).setup().get();
		ViewGroup list = rooms.findViewById(R.id.pinnedListView);
		// Rooms load from the network, so the list is polled until it has more than two rows
		// before row 2's book button is pressed, which finishes the picker with a result.
		assertTrue(Looping.until(() -> list.getChildCount() > 2, 5));
		list.getChildAt(2).findViewById(R.id.btn_food_bookseat).performClick();
		assertTrue(rooms.isFinishing());
		// Robolectric does not hand the result back by itself, so the picker's result intent is
		// delivered to the form by hand; the form then shows the chosen room's name.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(rooms).getResultIntent());
		assertEquals("普通包间", ((TextView) a.findViewById(R.id.room_info)).getText().toString());

		a.findViewById(R.id.btn_book_seats).performClick();
		// With a room chosen the send succeeds and CommitOrderActivity is started; peek leaves the
		// intent queued for the get on the next line.
		assertTrue(Looping.until(() -> shadowOf(a).peekNextStartedActivity() != null, 10));
		Intent done = shadowOf(a).getNextStartedActivity();
		assertEquals(CommitOrderActivity.class.getName(), done.getComponent().getClassName());
		// The confirm screen is built from the same intent, so it shows the restaurant name
		// carried over, and its button goes on to MyOrderActivity.
		CommitOrderActivity c = Robolectric.buildActivity(CommitOrderActivity.class, done).setup().get();
		assertEquals("庐陵人家", ((TextView) c.findViewById(R.id.name)).getText().toString());
		c.findViewById(R.id.btn_book_seats).performClick();
		assertEquals(MyOrderActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());

		// the booking's own detail screen (opened by its order number) cancels it
		OrderFoodBooking detail = Robolectric.buildActivity(OrderFoodBooking.class, new Intent()
				.putExtra("openId", "13800000001").putExtra("sn", done.getStringExtra("sn"))).setup().get();
		TextView status = detail.findViewById(R.id.tv_status);
		// The detail loads by the sn extra of the booking intent; cancel is pressed only after the
		// status shows the awaiting-payment text, and success is seen from the toast.
		assertTrue(Looping.until(() -> status.getText().toString().equals("等待付款"), 10));
		detail.findViewById(R.id.btn_order_cancel).performClick();
		assertTrue(Looping.until(() -> ShadowToast.showedToast("订单取消成功"), 10));
	}

	@Test
	public void signInFromTheFormThenBooked() {
		// Signed out this time, so pressing book must start LoginActivity instead of sending.
		HotelBookingTest.login(false);
		BookSeatsActivity a = open();
		a.findViewById(R.id.select_room).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).clearNextStartedActivities();
		// The picker's reply is made by hand (id 5013, the room name and 16 seats) rather than
		// going through RoomSeatActivity.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("id", 5013)
				.putExtra("room_name", "豪华包间").putExtra("seats", "16"));
		((EditText) a.findViewById(R.id.customers)).setText("李四");
		((EditText) a.findViewById(R.id.phoneNumber)).setText("13800000001");
		a.findViewById(R.id.btn_book_seats).performClick();
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The form passes resultCode 3 to LoginActivity; the steps below rely on the login screen
		// reopening the form.
		assertEquals(3, login.getIntExtra("resultCode", 0));

		LoginActivity in = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		((EditText) in.findViewById(R.id.et_name)).setText("13800000001");
		((EditText) in.findViewById(R.id.et_psd)).setText("123456");
		in.findViewById(R.id.btn_login).performClick();
		// Waiting for a started activity also waits for the login request to finish.
		assertTrue(Looping.until(() -> shadowOf(in).peekNextStartedActivity() != null, 10));
		// the login screen reopens the form, which sends the booking kept from before
		BookSeatsActivity back = Robolectric.buildActivity(BookSeatsActivity.class,
				shadowOf(in).getNextStartedActivity()).setup().get();
		// The rebuilt form sends with no further click, so the test waits for it to start
		// CommitOrderActivity on its own; the customers extra shows the name typed before login
		// was kept.
		assertTrue(Looping.until(() -> shadowOf(back).peekNextStartedActivity() != null, 10));
		Intent done = shadowOf(back).getNextStartedActivity();
		assertEquals(CommitOrderActivity.class.getName(), done.getComponent().getClassName());
		assertEquals("李四", done.getStringExtra("customers"));
	}
}
