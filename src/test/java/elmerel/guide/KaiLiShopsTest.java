/*
 * Robolectric tests for the eat and buy list screens. Each test builds the activity, waits with
 * Looping.until until the replies fill the visible fragment's list, then checks row text and the
 * intents that rows and header views start. It then checks rb_distance and waits for a different
 * list to replace the first. The helpers read the visible list, its row count and name text, and
 * the activity's next started intent. The third test cuts the network connection and expects the
 * failure text in the empty view.
 */
package elmerel.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import elmerel.guide.Fragment.Didi.FoodDetailActivity;
import elmerel.guide.book.BookingFineFoodActivity;
import elmerel.guide.book.BookingSpecialtyActivity;
import elmerel.guide.book.SightSpotTicketActivity;
import elmerel.guide.book.SpecialityDetailActivity_2;
import elmerel.guide.find.SelectAddressActivity;
import stubserver.StubServer;

/** 吃在凯里 and 购在凯里: top blocks, sales/price tabs, filter popups, area choice, rows opening details. */
@RunWith(RobolectricTestRunner.class)
public class KaiLiShopsTest {
	/**
	 * Runs once before any test in the class, so every test here expects the server to be
	 * answering from its first step.
	 */
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	// the list of the fragment shown last in the container
	private static ListView shownList(Activity a) {
		// The loop keeps overwriting shown. When more than one fragment is visible, the list
		// returned is the one from the last visible fragment in the manager's order. When none is
		// visible, the result is null.
		ListView shown = null;
		for (android.app.Fragment f : a.getFragmentManager().getFragments()) {
			if (f.isVisible()) {
				shown = f.getView().findViewById(R.id.lv_hotel);
			}
		}
		return shown;
	}

	private static int rows(Activity a) {
		ListView l = shownList(a);
		// -1 means no list or adapter yet. It can never equal an expected count such as 7 or 4, so
		// a wait on rows(a) keeps polling instead of failing on a null.
		return l == null || l.getAdapter() == null ? -1 : l.getAdapter().getCount();
	}

	private static String name(ListView l, int i) {
		// Asks the adapter for a fresh row view instead of reading laid-out children, so the text
		// is available even before the ListView has laid out any rows.
		return ((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.tv_hotel_name)).getText().toString();
	}

	private static Intent next(Activity a) {
		// Each call removes the intent it returns from Robolectric's queue. Calls therefore see
		// clicks in the order they happened, and a skipped call would shift every later check by
		// one intent.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void eatListsFoodsByTabFiltersAndOpensDetails() {
		Activity a = Robolectric.buildActivity(EatInKaiLiActivity.class).setup().get();
		// Seven rows, waited up to 10 seconds, is the food list the server returns for the default
		// tab.
		assertTrue(Looping.until(() -> rows(a) == 7, 10));
		ListView list = shownList(a);
		assertEquals("苗家酸汤鱼双人套餐", name(list, 0));
		list.getAdapter().getView(0, null, list).performClick();
		Intent detail = next(a);
		assertEquals(FoodDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The food id reaches the detail screen as the int extra FoodsId. The default 0 would show
		// that the extra was missing.
		assertEquals(301, detail.getIntExtra("FoodsId", 0));

		((RadioButton) a.findViewById(R.id.rb_distance)).setChecked(true);
		// The shownList(a) != list check proves that another fragment's list replaced the first,
		// rather than the same list being refilled with seven rows.
		assertTrue(Looping.until(() -> shownList(a) != list && rows(a) == 7, 10));

		((RadioButton) a.findViewById(R.id.rb_3_sellect_sort)).setChecked(true);
		// The popup isn't part of the activity's view tree, so it is fetched from the application
		// shadow as the latest one shown.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = pop.getContentView().findViewById(R.id.lv_pop);
		// Clicking position 1, the second sort item, must copy that item's text onto the radio
		// button and dismiss the popup, as the next two assertions check.
		items.performItemClick(null, 1, 1);
		assertEquals("离我最近", ((RadioButton) a.findViewById(R.id.rb_3_sellect_sort)).getText().toString());
		assertTrue(!pop.isShowing());

		a.findViewById(R.id.iv_eat_food).performClick();
		Intent food = next(a);
		assertEquals(BookingFineFoodActivity.class.getName(), food.getComponent().getClassName());
		assertEquals("美食", food.getStringExtra("title"));
		a.findViewById(R.id.rb_area_choice).performClick();
		assertEquals(SelectAddressActivity.class.getName(), next(a).getComponent().getClassName());
		a.findViewById(R.id.iv_cell).performClick();
		Intent map = next(a);
		assertEquals(TheTabActivity.class.getName(), map.getComponent().getClassName());
		// PagerIndex 3 is the page index that NearbyMapTest opens as the shopping page of
		// TheTabActivity.
		assertEquals(3, map.getIntExtra("PagerIndex", 0));
	}

	@Test
	public void buyListsBestSellersThenByPriceAndOpensDetails() {
		Activity a = Robolectric.buildActivity(BuyInKaiLiActivity.class).setup().get();
		// The buy screen starts with four best-selling goods. The first row is checked by name and
		// opens SpecialityDetailActivity_2 with the id extra 402.
		assertTrue(Looping.until(() -> rows(a) == 4, 10));
		ListView list = shownList(a);
		assertEquals("凯里红酸汤（500克）", name(list, 0));
		list.getAdapter().getView(0, null, list).performClick();
		Intent detail = next(a);
		assertEquals(SpecialityDetailActivity_2.class.getName(), detail.getComponent().getClassName());
		assertEquals(402, detail.getIntExtra("id", 0));

		((RadioButton) a.findViewById(R.id.rb_distance)).setChecked(true);
		// After the switch, the new list also has four rows but a different first item, which the
		// next assertion uses to show that the order changed.
		assertTrue(Looping.until(() -> shownList(a) != list && rows(a) == 4, 10));
		assertEquals("苗绣挂画", name(shownList(a), 0));

		a.findViewById(R.id.tv_xiuxian).performClick();
		Intent fun = next(a);
		assertEquals(SightSpotTicketActivity.class.getName(), fun.getComponent().getClassName());
		assertEquals("娱乐", fun.getStringExtra("title"));
		a.findViewById(R.id.tv_goods).performClick();
		assertEquals(BookingSpecialtyActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void unreachableServerShowsTheFailureText() throws Exception {
		// System properties are JVM-wide, so this change would reach later tests. The finally
		// block therefore calls StubServer.start again whether or not the assertion passed.
		System.setProperty("http.proxyPort", "1");
		try {
			Activity a = Robolectric.buildActivity(EatInKaiLiActivity.class).setup().get();
			String fail = a.getString(R.string.fail);
			// The wait succeeds only when tv_empty is visible and also shows exactly the
			// R.string.fail text, so a visible but differently worded empty view keeps it polling.
			assertTrue(Looping.until(() -> {
				TextView empty = a.findViewById(R.id.tv_empty);
				return empty.getVisibility() == android.view.View.VISIBLE && fail.equals(empty.getText().toString());
			}, 10));
		} finally {
			StubServer.start();
		}
	}
}
