/*
 * Drives the rental and charter car screens against the replacement server. cars polls until the
 * CarList adapter holds an exact row count, and carName reads a row's name from a row view built
 * through the adapter. One test reaches the rental list from the booking tab, narrows it to an
 * empty county and back, sets a pick-up time on the wheel dialog, and opens a rental detail. The
 * other opens the list as 包车 and follows the day wheel, the detail and the order button.
 */
package elmerel.guide.book;

import static elmerel.guide.book.HotelBrowseTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
import org.robolectric.shadows.ShadowDialog;

import elmerel.guide.Looping;
import elmerel.guide.NewMainTabActivity;
import elmerel.guide.R;
import elmerel.guide.widget.WheelView;
import stubserver.StubServer;

/** Rental and charter cars: RentalForCar lists (time wheels, area) → RentalfCarDetail / CarDetail. */
@RunWith(RobolectricTestRunner.class)
public class CarBrowseTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	static ListView cars(Activity a, int rows) {
		ListView lv = a.findViewById(R.id.CarList);
		assertTrue(Looping.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows, 10));
		return lv;
	}

	static String carName(ListView lv, int row) {
		// getView with a null convertView inflates a fresh row, so the bound data is read without
		// the list being laid out.
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.CarName)).getText().toString();
	}

	@Test
	public void rentalAreaTimeAndDetail() {
		// from the booking tab's 预定娱乐
		Activity tabs = Robolectric.buildActivity(NewMainTabActivity.class).setup().get();
		tabs.findViewById(R.id.service_button).performClick();
		tabs.findViewById(R.id.BookingAmusement).performClick();
		// The list is built from the intent the booking tab queued, so it gets whatever extras the
		// tab set.
		Activity a = Robolectric.buildActivity(RentalForCar.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
		ListView lv = cars(a, 2);
		assertEquals("大众朗逸", carName(lv, 0));
		// area: a county with no rental cars, then all areas again
		a.findViewById(R.id.rl_rent_area_choice).performClick();
		View area = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		area.findViewById(R.id.jizhou_icon).performClick();
		// For a county with no cars, tv_empty becoming visible is the sign that the reload has
		// finished.
		assertTrue(Looping.until(() -> a.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE, 10));
		// the empty list can still be pulled to reload
		assertTrue(a.findViewById(R.id.swipeRefreshLayout).isEnabled());
		a.findViewById(R.id.rl_rent_area_choice).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.AreaAll).performClick();
		cars(a, 2);
		// pick-up time on the wheels
		a.findViewById(R.id.rental_time).performClick();
		AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
		((WheelView) time.findViewById(R.id.id_hour)).setCurrentItem(9);
		((WheelView) time.findViewById(R.id.id_minute)).setCurrentItem(30);
		// The hour wheel at item 9 and the minute wheel at item 30 are expected to show on
		// takeCarTime as a text ending in 09:30取 once confirm is tapped.
		time.findViewById(R.id.tv_car_confirm).performClick();
		assertTrue(((TextView) a.findViewById(R.id.takeCarTime)).getText().toString().endsWith("09:30取"));

		// lv was found before the area changes, and cars(a, 2) only waited for that same list to
		// hold two rows again, so row 0 comes from the reloaded data.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_car).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("901", i.getStringExtra("carId"));
		Activity d = Robolectric.buildActivity(RentalfCarDetail.class, i).setup().get();
		TextView n = d.findViewById(R.id.tv_name_car_detail);
		assertTrue(Looping.until(() -> n.getText().toString().equals("大众朗逸"), 10));
		assertEquals("共1条游友点评", ((TextView) d.findViewById(R.id.tv_comment_num)).getText().toString());
	}

	@Test
	public void charterDaysDetailAndBooking() {
		// With type 包车, tapping a row leads to CarDetail, not RentalfCarDetail.
		Activity a = Robolectric.buildActivity(RentalForCar.class, new Intent().putExtra("type", "包车")).setup().get();
		ListView lv = cars(a, 2);
		a.findViewById(R.id.rl_car_day).performClick();
		AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
		((WheelView) days.findViewById(R.id.id_hour)).setCurrentItem(3);
		// In this dialog the id_hour wheel holds the day count, so item 3 shows as 3天.
		days.findViewById(R.id.tv_car_confirm).performClick();
		assertEquals("3天", ((TextView) a.findViewById(R.id.tv_car_day)).getText().toString());
		View row = lv.getAdapter().getView(0, null, lv);
		row.findViewById(R.id.ll_car).performClick();
		Activity d = Robolectric.buildActivity(CarDetail.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("丰田考斯特（19座）", ((TextView) d.findViewById(R.id.tv_name_car_detail)).getText().toString());
		assertEquals("共1条游友点评", ((TextView) d.findViewById(R.id.tv_comment_num)).getText().toString());
		// Commit sits on the row view built earlier; next(a) reads the intent queued after the
		// detail's intent was already consumed.
		row.findViewById(R.id.Commit).performClick();
		assertEquals(CarOrderActivity.class.getName(), next(a));
	}
}
