/*
 * Drives the food and farm-stay lists into FoodDetailActivity against the replacement server.
 * loaded polls a screen's lv_hotel for an exact row count, and the leisure tests use it too. open
 * builds a detail from a queued intent and waits for the server's name to appear. The last test
 * builds three detail screens with an id the server does not know and expects each one to close
 * itself.
 */
package elmerel.guide.book;

import static elmerel.guide.book.HotelBrowseTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elmerel.guide.Fragment.Didi.FoodDetailActivity;
import elmerel.guide.Looping;
import elmerel.guide.R;
import stubserver.StubServer;

/** Food and farm stays: list → FoodDetailActivity with its recommend / introduction tabs. */
@RunWith(RobolectricTestRunner.class)
public class FoodBrowseTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	static ListView loaded(Activity a, int rows) {
		ListView lv = a.findViewById(R.id.lv_hotel);
		assertTrue(Looping.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows, 10));
		return lv;
	}

	static FoodDetailActivity open(Intent i, String name) {
		FoodDetailActivity d = Robolectric.buildActivity(FoodDetailActivity.class, i).setup().get();
		TextView n = d.findViewById(R.id.tv_name_hotel_detail);
		// The name arrives with the server reply, so the screen counts as loaded only once this
		// poll sees it.
		assertTrue(Looping.until(() -> n.getText().toString().equals(name), 10));
		return d;
	}

	@Test
	public void foodListToDetailTabs() {
		Intent in = new Intent().putExtra("title", "美食");
		Activity list = Robolectric.buildActivity(BookingFineFoodActivity.class, in).setup().get();
		assertEquals("美食", ((TextView) list.findViewById(R.id.title)).getText().toString());
		ListView lv = loaded(list, 7);
		// the 销量 tab lists the best sellers first: 301, 304, 302, …
		lv.getAdapter().getView(2, null, lv).performClick();
		Intent i = shadowOf(list).getNextStartedActivity();
		assertEquals(302, i.getIntExtra("FoodsId", 0));
		FoodDetailActivity d = open(i, "苗寨长桌宴（十人桌）");
		assertEquals("0855-3340302", ((TextView) d.findViewById(R.id.phoneNumber)).getText().toString());
		// Bounded waits with a false condition let queued work run around the intro tab tap, so
		// tv_content is filled by the time it is read.
		Looping.until(() -> false, 1);
		d.findViewById(R.id.TenantIntro).performClick();
		Looping.until(() -> false, 1);
		TextView intro = d.findViewById(R.id.tv_content);
		assertTrue(intro.getText().length() > 0);
		d.findViewById(R.id.score_split).performClick();
		assertEquals(android.view.View.VISIBLE, d.findViewById(R.id.score_info).getVisibility());
		d.findViewById(R.id.btn_food_book).performClick();
		assertEquals(SelectDateAndPeopleNumForFood.class.getName(), next(d));
	}

	@Test
	public void farmStayToDetailAndDial() {
		Activity list = Robolectric.buildActivity(BookingFarmActivity.class).setup().get();
		ListView lv = loaded(list, 2);
		lv.getAdapter().getView(0, null, lv).performClick();
		// The farm list's first row opens the same food record as row 2 of the food list, as the
		// matching name shows.
		FoodDetailActivity d = open(shadowOf(list).getNextStartedActivity(), "苗寨长桌宴（十人桌）");
		d.findViewById(R.id.CallPhone).performClick();
		// The dial intent's data must be the tel: scheme followed by the number shown on the
		// detail.
		assertEquals("tel:0855-3340302", shadowOf(d).getNextStartedActivity().getDataString());
	}

	@Test
	public void unknownDetailsCloseTheirScreens() {
		Activity food = Robolectric.buildActivity(FoodDetailActivity.class,
				new Intent().putExtra("FoodsId", 999).putExtra("phone", "")).setup().get();
		// isFinishing is polled because each screen closes only after the failed reply arrives;
		// the food and guide screens leave different toasts.
		assertTrue(Looping.until(food::isFinishing, 10));
		assertEquals("页面丢失了", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		Activity fun = Robolectric.buildActivity(EnjoyDetailActivity.class, new Intent().putExtra("id", 999)).setup().get();
		assertTrue(Looping.until(fun::isFinishing, 10));
		Activity guide = Robolectric.buildActivity(CiceroneDetailActivity.class, new Intent().putExtra("CiceroneId", 999)).setup().get();
		assertTrue(Looping.until(guide::isFinishing, 10));
		assertEquals(guide.getString(R.string.error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
