/*
 * Robolectric tests for TheTabActivity, a ViewPager of map pages by category. Most tests make a
 * page current with page(), wait for the markers that server replies put on that page's map, tap
 * one through MapTaps, and check the card and the intents its buttons start. The indices used are
 * 0 hotels, 1 spots, 2 food, 3 shopping, 4 leisure, 5 common places, 10 bank, 11 drugstore and 15
 * farm stays. Other tests cover the shortcut popup, the area choice that moves the map, the
 * hot-list popups and the back key. Constants.Region is static, so the test that sets it resets it
 * to null.
 */
package elmerel.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapTaps;
import com.baidu.mapapi.map.MapView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import elmerel.guide.Fragment.Didi.BookFoodActivity;
import elmerel.guide.Fragment.Didi.HotelDetailActivity;
import elmerel.guide.Fragment.HomeFragment;
import elmerel.guide.book.EnjoyDetailActivity;
import elmerel.guide.book.HotelActivity;
import elmerel.guide.complaints.ComplaintsActivity;
import elmerel.guide.book.SightSpotDetailActivity;
import elmerel.guide.find.SelectAddressActivity;
import elmerel.guide.homepage.SiteDetailActivity;
import elmerel.guide.model.NearBean;
import elmerel.guide.util.Constants;
import stubserver.StubServer;

/** TheTabActivity: the nearby map with its category pages, the shortcut popup and the area choice. */
@RunWith(RobolectricTestRunner.class)
public class NearbyMapTest {
	@BeforeClass
	public static void server() throws Exception {
		// Runs once before all tests, which all expect the server to be answering.
		StubServer.start();
	}

	// the pager page at index, made current
	private static Fragment page(TheTabActivity a, int index) {
		ViewPager pager = a.findViewById(R.id.viewPager);
		// setCurrentItem only schedules the page. The call that follows processes that work before
		// the fragment is used.
		pager.setCurrentItem(index);
		// With a condition that is always false and 0 seconds, end equals the current time, so the
		// loop body never runs. until then idles the main looper exactly once and returns false,
		// which is ignored.
		Looping.until(() -> false, 0);
		// The fragment is taken from the adapter's getItem, and the tests then rely on its view
		// being the page on screen.
		return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
	}

	private static String guideError() {
		// The GuideError text is the toast that navigation shows on failure. The tests assert that
		// the latest toast is not this text.
		return RuntimeEnvironment.getApplication().getString(R.string.GuideError);
	}

	@Test
	public void hotelPageShowsServerHotelsWithCardNavigationAndHotList() {
		TheTabActivity a = Robolectric.buildActivity(TheTabActivity.class).setup().get();
		Fragment f = page(a, 0);
		assertTrue(f instanceof HomeFragment);
		MapView map = f.getView().findViewById(R.id.bmapView);
		// The hotel page shows four markers. Marker 1 opens the card for the second hotel, whose
		// buttons are checked with id 202.
		assertTrue(Looping.until(() -> MapTaps.markers(map).size() == 4, 10));

		MapTaps.tap(map, MapTaps.markers(map).get(1));
		assertEquals(View.VISIBLE, f.getView().findViewById(R.id.content_detail).getVisibility());
		assertEquals("西江观景客栈", ((TextView) f.getView().findViewById(R.id.tv_didi_detail_name)).getText().toString());
		f.getView().findViewById(R.id.hotel_go_view).performClick();
		assertNotEquals(guideError(), ShadowToast.getTextOfLatestToast());
		f.getView().findViewById(R.id.ll_detail).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(202, detail.getIntExtra("id", 0));

		f.getView().findViewById(R.id.hotel_advice_view).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// The advice button starts ACTION_DIAL with the hotel's number, which opens the dialer
		// without placing a call.
		assertEquals("tel:0855-3340202", call.getDataString());
		f.getView().findViewById(R.id.hotel_order_view).performClick();
		assertEquals(202, shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));

		f.getView().findViewById(R.id.linear1).performClick();
		// The hot-list popup shows four hotels. Item 0 opens id 201, which differs from the tapped
		// marker's 202.
		PopupWindow hot = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(hot.isShowing());
		GridView grid = hot.getContentView().findViewById(R.id.HotRecomList);
		assertEquals(4, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertEquals(201, shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));

		f.getView().findViewById(R.id.linear2).performClick();
		assertEquals(HotelActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		f.getView().findViewById(R.id.complain).performClick();
		assertEquals(ComplaintsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		f.getView().findViewById(R.id.didi_focus).performClick();
		assertEquals("正在定位", ShadowToast.getTextOfLatestToast());
		// The focus button first shows the locating toast, then the map zooms to exactly 17.
		assertTrue(Looping.until(() -> map.getMap().getMapStatus().zoom == 17f, 5));
	}

	@Test
	public void commonPageCardOpensSiteDetailThatNavigates() {
		TheTabActivity a = Robolectric.buildActivity(TheTabActivity.class).setup().get();
		Fragment f = page(a, 5);
		MapView map = f.getView().findViewById(R.id.bmapView);
		// The common-places page has two markers. Marker 0 opens the guide popup with its name and
		// a distance in metres.
		assertTrue(Looping.until(() -> MapTaps.markers(map).size() == 2, 10));
		MapTaps.tap(map, MapTaps.markers(map).get(0));
		assertEquals(View.VISIBLE, f.getView().findViewById(R.id.ll_guide_popup).getVisibility());
		assertEquals("大十字公厕", ((TextView) f.getView().findViewById(R.id.common_name)).getText().toString());
		assertEquals("米", ((TextView) f.getView().findViewById(R.id.unit)).getText().toString());
		f.getView().findViewById(R.id.showNavigation).performClick();
		assertEquals("正在启动导航地图,请稍后!", ShadowToast.getTextOfLatestToast());

		f.getView().findViewById(R.id.ll_popup_info).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(SiteDetailActivity.class.getName(), it.getComponent().getClassName());
		// The site detail is built from the started intent, so it shows the address passed along
		// with it.
		SiteDetailActivity d = Robolectric.buildActivity(SiteDetailActivity.class, it).setup().get();
		assertEquals("凯里市大十字广场东侧", ((TextView) d.findViewById(R.id.tv_addr_hotel_detail)).getText().toString());
		d.findViewById(R.id.nav).performClick();
		assertNotEquals(guideError(), ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.Go2Map).performClick();
		Intent map2 = shadowOf(d).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map2.getComponent().getClassName());
		// Go2Map passes the place's latitude, 26.5712, as a double extra.
		assertEquals(26.5712, map2.getDoubleExtra("lat", 0), 1e-9);
	}

	@Test
	public void leisureHotPopupListsPlacesAndOpensDetail() {
		TheTabActivity a = Robolectric.buildActivity(TheTabActivity.class).setup().get();
		Fragment f = page(a, 4);
		MapView map = f.getView().findViewById(R.id.bmapView);
		assertTrue(Looping.until(() -> MapTaps.markers(map).size() == 3, 10));
		f.getView().findViewById(R.id.linear1).performClick();
		GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.HotRecomList);
		assertEquals(3, grid.getAdapter().getCount());
		// The row view for item 0 is built only so the grid's adapter renders it. The returned
		// view isn't checked.
		grid.getAdapter().getView(0, null, grid);
		grid.performItemClick(null, 0, 0);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(EnjoyDetailActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(601, it.getIntExtra("id", 0));
	}

	@Test
	public void farmStayCardOpensItsMenu() {
		TheTabActivity a = Robolectric.buildActivity(TheTabActivity.class).setup().get();
		Fragment f = page(a, 15);
		MapView map = f.getView().findViewById(R.id.bmapView);
		assertTrue(Looping.until(() -> MapTaps.markers(map).size() == 2, 10));
		MapTaps.tap(map, MapTaps.markers(map).get(0));
		f.getView().findViewById(R.id.book_orderdishes_view).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(BookFoodActivity.class.getName(), it.getComponent().getClassName());
		BookFoodActivity menu = Robolectric.buildActivity(BookFoodActivity.class, it).setup().get();
		android.widget.ListView dishes = menu.findViewById(R.id.pinnedListView);
		// The expected dish text depends on which food id the tapped farm stay passes: 302 gives
		// one text, any other id the other.
		String dish = it.getIntExtra("FoodsId", 0) == 302 ? "苗家" : "侗家";
		ArrayList<View> found = new ArrayList<>();
		assertTrue(Looping.until(() -> {
			// findViewsWithText appends to found and the list is never cleared, so the check only
			// asks whether any match has appeared so far.
			dishes.findViewsWithText(found, dish, View.FIND_VIEWS_WITH_TEXT);
			return !found.isEmpty();
		}, 10));
	}

	@Test
	public void shortcutsOpenTheirPagesAndAreaChoiceReframesTheMap() {
		ActivityController<TheTabActivity> c = Robolectric.buildActivity(TheTabActivity.class).setup();
		TheTabActivity a = c.get();
		Looping.until(() -> false, 0); // the location fix, in Kaili, leaves the label's city as it is
		assertEquals("凯里市", ((TextView) a.findViewById(R.id.tv_choice_area)).getText().toString());
		ViewPager pager = a.findViewById(R.id.viewPager);
		// Each pair holds a shortcut's view id and the pager index it must show: bank 10,
		// drugstore 11 and spot 1.
		int[][] shortcuts = {{R.id.bank, 10}, {R.id.drugstore, 11}, {R.id.spot, 1}};
		for (int[] s : shortcuts) {
			// The popup is reopened every round, because choosing a shortcut must close it, as the
			// assertion after each click checks.
			a.findViewById(R.id.Nearby).performClick();
			PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			pop.getContentView().findViewById(s[0]).performClick();
			assertEquals(s[1], pager.getCurrentItem());
			assertTrue(!pop.isShowing());
		}

		a.findViewById(R.id.tv_home_my).performClick();
		assertEquals(elmerel.guide.my.MyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Switches back to page 0 so its map is the one watched while counties are chosen.
		Fragment f = page(a, 0);
		a.findViewById(R.id.ll_choice_area).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(SelectAddressActivity.class.getName(), it.getComponent().getClassName());
		SelectAddressActivity s = Robolectric.buildActivity(SelectAddressActivity.class, it).setup().get();
		GridView grid = s.findViewById(R.id.gv_select_address);
		MapView map = f.getView().findViewById(R.id.bmapView);
		// each county offered moves the map to it (the map opens on 凯里市, the first one, so it is picked last)
		for (int i = grid.getAdapter().getCount() - 1; i >= 0; i--) {
			// Held in an array so the lambda can read it. The wait below requires both coordinates
			// to differ from these values.
			double[] was = {map.getMap().getMapStatus().target.latitude, map.getMap().getMapStatus().target.longitude};
			grid.getAdapter().getView(i, null, grid).performClick();
			assertTrue(s.isFinishing());
			// The activity picks up the chosen county on resume, which the label check that
			// follows depends on.
			c.pause().resume();
			assertEquals(Constants.Region, ((TextView) a.findViewById(R.id.tv_choice_area)).getText().toString());
			assertTrue(Constants.Region, Looping.until(() -> map.getMap().getMapStatus().target.latitude != was[0]
					&& map.getMap().getMapStatus().target.longitude != was[1], 5));
		}
		// Counting down to index 0 makes Kaili the final choice, so the map ends near longitude
		// 107.98, within 0.1.
		assertEquals("凯里市", Constants.Region);
		assertEquals(107.98, map.getMap().getMapStatus().target.longitude, 0.1);
		// Region is static and outlives the test. Resetting it keeps later tests from starting
		// with a chosen county.
		Constants.Region = null;
	}

	@Test
	public void shoppingPageShowsPlacesOnTheFirstVisit() {
		TheTabActivity a = Robolectric.buildActivity(TheTabActivity.class).setup().get();
		Fragment f = page(a, 3);
		MapView map = f.getView().findViewById(R.id.bmapView);
		// Two shopping places are expected the first time the page is shown. Marker 0's card and
		// detail are then checked.
		assertTrue(Looping.until(() -> MapTaps.markers(map).size() == 2, 10));
		MapTaps.tap(map, MapTaps.markers(map).get(0));
		assertEquals("凯里国贸购物中心", ((TextView) f.getView().findViewById(R.id.tv_didi_detail_name)).getText().toString());
		f.getView().findViewById(R.id.ll_detail).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		// The detail receives the whole NearBean as a Serializable extra, and its id must be 611.
		assertEquals(611, ((NearBean) it.getSerializableExtra("bean")).getId());
	}

	@Test
	public void unreachableServerWarnsAndBackTwiceExits() throws Exception {
		// System properties are JVM-wide, so the finally block calls StubServer.start again
		// whatever the outcome of the test.
		System.setProperty("http.proxyPort", "1");
		try {
			TheTabActivity a = Robolectric.buildActivity(TheTabActivity.class).setup().get();
			Fragment f = page(a, 5);
			assertTrue(Looping.until(() -> ShadowToast.showedToast("获取周边信息失败,请稍后再试!"), 10));
			// After the failure toast, the common-places map holds no markers at all.
			assertEquals(0, MapTaps.markers((MapView) f.getView().findViewById(R.id.bmapView)).size());
			// Drops earlier intents so that the null check below sees only what the card click
			// starts.
			shadowOf(a).clearNextStartedActivities();
			f.getView().findViewById(R.id.ll_popup_info).performClick();
			// With no data loaded, clicking the card starts nothing.
			assertNull(shadowOf(a).getNextStartedActivity());
			page(a, 0).getView().findViewById(R.id.linear1).performClick();
			// The hotel page's hot-list button opens no popup when there is no data.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

			// The first back press only shows the exit toast and leaves the activity running. A
			// second press finishes it.
			a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
			assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
			assertTrue(!a.isFinishing());
			a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
			assertTrue(a.isFinishing());
		} finally {
			StubServer.start();
		}
	}

	// taps the marker at index on the page's map and returns the card's name
	private static String tapCard(Fragment f, int count, int index) {
		MapView map = f.getView().findViewById(R.id.bmapView);
		// Waits for exactly count markers, taps the one at index, and reads the card's name text,
		// so callers check both the marker count and the order.
		assertTrue(Looping.until(() -> MapTaps.markers(map).size() == count, 10));
		MapTaps.tap(map, MapTaps.markers(map).get(index));
		return ((TextView) f.getView().findViewById(R.id.tv_didi_detail_name)).getText().toString();
	}

	@Test
	public void spotFoodAndLeisurePagesOpenTheTappedPlace() {
		TheTabActivity a = Robolectric.buildActivity(TheTabActivity.class).setup().get();
		Fragment spots = page(a, 1);
		// The spot page shows five markers, and marker 1's card is expected to show the name 镇远古城.
		// Its order button then opens SightSpotDetailActivity.
		assertEquals("镇远古城", tapCard(spots, 5, 1));
		spots.getView().findViewById(R.id.hotel_go_view).performClick();
		assertNotEquals("导航失败！", ShadowToast.getTextOfLatestToast());
		spots.getView().findViewById(R.id.hotel_order_view).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(SightSpotDetailActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(102, it.getIntExtra("SpotId", 0));
		// Along with SpotId 102, the spot detail gets currFragment 2.
		assertEquals(2, it.getIntExtra("currFragment", 0));

		Fragment food = page(a, 2);
		// The food page shows seven markers. Marker 0 matches the first row of the eat list in
		// KaiLiShopsTest and opens FoodsId 301.
		assertEquals("苗家酸汤鱼双人套餐", tapCard(food, 7, 0));
		food.getView().findViewById(R.id.ll_detail).performClick();
		assertEquals(301, shadowOf(a).getNextStartedActivity().getIntExtra("FoodsId", 0));
		for (Fragment f : new Fragment[] {spots, food}) {
			f.getView().findViewById(R.id.linear1).performClick();
			GridView hot = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.HotRecomList);
			// The spots hot list has five items and the food hot list has six. Item 0 of each is
			// rendered once.
			assertEquals(f == spots ? 5 : 6, hot.getAdapter().getCount());
			hot.getAdapter().getView(0, null, hot);
		}

		Fragment leisure = page(a, 4);
		assertEquals("凯里民族风情园", tapCard(leisure, 3, 1));
		// The tapped leisure marker sits at the place's latitude of 26.5805, checked exactly.
		assertEquals(26.5805, MapTaps.markers((MapView) leisure.getView().findViewById(R.id.bmapView)).get(1)
				.getPosition().latitude, 1e-9);
		leisure.getView().findViewById(R.id.ll_detail).performClick();
		EnjoyDetailActivity place = Robolectric.buildActivity(EnjoyDetailActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		// The detail screen loads its name after it opens, so the test waits for the text instead
		// of reading it at once.
		assertTrue(Looping.until(() -> ((TextView) place.findViewById(R.id.tv_name_hotel_detail)).getText().toString()
				.equals("凯里民族风情园"), 10));
		// Clears toasts recorded earlier, so the null check that follows sees only a toast from
		// this click.
		ShadowToast.reset();
		leisure.getView().findViewById(R.id.hotel_go_view).performClick();
		// Navigation from the leisure card shows no toast at all.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
