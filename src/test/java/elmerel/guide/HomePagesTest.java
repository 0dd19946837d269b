/*
 * Opens each home screen against the stub server and checks what it loads and which screen each
 * tile, row, tab or button starts. Started screens are read with next, which yields the class
 * name, the action of an intent without a component, or null. One test makes HTTP unreachable to
 * see what the screens leave out, then starts the stub server again. Login state, region and dates
 * are set through shared preferences or Constants before the screen that should show them is
 * built.
 */
package elmerel.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import elmerel.guide.book.BookingFineFoodActivity;
import elmerel.guide.book.BookingSpecialtyActivity;
import elmerel.guide.book.SightSpotDetailActivity;
import elmerel.guide.book.SightSpotTicketActivity;
import elmerel.guide.find.FindActivity;
import elmerel.guide.find.Find_newActivity;
import elmerel.guide.find.InquiryActivity2;
import elmerel.guide.find.NearMapActivity;
import elmerel.guide.homepage.HotelTwoLevelActivity;
import elmerel.guide.homepage.SelectHotelDataActivity;
import elmerel.guide.book.HotelActivity;
import elmerel.guide.pay.MyOrderActivity;
import elmerel.guide.user.RegisterActivity;
import elmerel.guide.util.Constants;
import elmerel.guide.util.SharedPreferencesUtils;
import stubserver.StubServer;

/** The home pages: KailiTabActivity, NewMainTabActivity, Find_newActivity, FindActivity, MineActivity, HotelTwoLevelActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	// the view showing text under root (a tile, a button)
	static View byText(View root, String text) {
		// Searches depth-first, the root itself and then each child in order. The first match
		// wins, and null means no view shows the text.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = byText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	private static String next(Activity a) {
		Intent it = shadowOf(a).getNextStartedActivity();
		// Implicit intents, like the call button's, have no component, so their action is returned
		// instead.
		return it == null ? null : it.getComponent() == null ? it.getAction() : it.getComponent().getClassName();
	}

	@Test
	public void kailiHomeShowsServerHeadlinesAndOpensEachTile() {
		Activity a = Robolectric.buildActivity(KailiTabActivity.class).setup().get();
		TextView first = a.findViewById(R.id.tv_vertical);
		// Polls until the first ticker line holds the server's headline; the third line is then
		// expected to be set too.
		assertTrue(Looping.until(() -> "甘囊香芦笙节本周末在凯里举行".equals(first.getText().toString()), 10));
		assertEquals("凯里至镇远旅游专线开通", ((TextView) a.findViewById(R.id.tv_vertical03)).getText().toString());
		View banner = a.findViewById(R.id.banner);
		// The banner's first child is its ViewPager, which holds three pages once loaded.
		assertTrue(Looping.until(() -> ((ViewPager) ((ViewGroup) banner).getChildAt(0)).getAdapter() != null
				&& ((ViewPager) ((ViewGroup) banner).getChildAt(0)).getAdapter().getCount() == 3, 10));

		View root = a.findViewById(android.R.id.content);
		// Each tile's label paired with the screen or action its click must start; the help tile
		// starts an implicit call-button intent.
		String[][] tiles = {{"门票", SightSpotTicketActivity.class.getName()}, {"美食", BookingFineFoodActivity.class.getName()},
				{"特产", BookingSpecialtyActivity.class.getName()}, {"查一查", InquiryActivity2.class.getName()},
				{"我的", MineActivity.class.getName()}, {"地图", TheTabActivity.class.getName()},
				{"求助", Intent.ACTION_CALL_BUTTON}};
		for (String[] t : tiles) {
			byText(root, t[0]).performClick();
			assertEquals(t[1], next(a));
		}
	}

	@Test
	public void bookingTabShowsRecommendRowsThatOpenTheirListsAndDetails() {
		NewMainTabActivity a = Robolectric.buildActivity(NewMainTabActivity.class).setup().get();
		ViewPager pager = a.findViewById(R.id.home_viewPager111);
		// The pager position each tab button selects, in order: find 1, my 3, home 0, service 2.
		int[] tabs = {R.id.find_button, R.id.my_button, R.id.home_button, R.id.service_button};
		for (int i = 0; i < tabs.length; i++) {
			a.findViewById(tabs[i]).performClick();
			assertEquals(new int[] {1, 3, 0, 2}[i], pager.getCurrentItem());
		}
		StartTest.mineRowsOpenTheirScreens(a);
		ListView list = pager.findViewById(R.id.MyList);
		// Waits for the recommend list's five rows.
		assertTrue(Looping.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5, 10));
		View spots = list.getAdapter().getView(0, null, list);
		assertEquals("西江千户苗寨", ((TextView) spots.findViewById(R.id.BookListShowText)).getText().toString());
		// The image in row 0 opens the spot's detail with SpotId 101, while a click on row 3 or 4
		// as a whole opens its list screen.
		spots.findViewById(R.id.BookListShowIma).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(SightSpotDetailActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(101, it.getIntExtra("SpotId", 0));
		View food = list.getAdapter().getView(3, null, list);
		assertEquals("苗家酸汤鱼双人套餐", ((TextView) food.findViewById(R.id.BookListShowText)).getText().toString());
		list.performItemClick(food, 3, 3);
		assertEquals(BookingFineFoodActivity.class.getName(), next(a));
		list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
		assertEquals(BookingSpecialtyActivity.class.getName(), next(a));

		// Menu item 0 opens the album.
		shadowOf(a).clickMenuItem(0);
		assertEquals(AlbumActivity.class.getName(), next(a));
		// The first back press only warns with a toast; the second one finishes the screen.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void findHomeLoadsSixRecommendRowsTickerAndTools() {
		Find_newActivity a = Robolectric.buildActivity(Find_newActivity.class).setup().get();
		ListView list = a.findViewById(R.id.MyList);
		// Six rows, each checked by its first title.
		assertTrue(Looping.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6, 10));
		String[] firsts = {"西江千户苗寨", "下司古镇一日游", "西江观景客栈", "苗家酸汤鱼双人套餐", "凯里红酸汤（500克）", "凯里民族风情园"};
		for (int i = 0; i < 6; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(firsts[i], ((TextView) row.findViewById(R.id.BookListShowText)).getText().toString());
		}
		assertTrue(Looping.until(() -> "西江千户苗寨夜景灯光延长至22点".equals(
				((TextView) a.findViewById(R.id.tv_vertical02)).getText().toString()), 10));
		// The bottom bar shows once the rows are loaded; the unreachable-server test expects it
		// gone.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottombar).getVisibility());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals(elmerel.guide.book.TravelRouteActivity.class.getName(), next(a));

		android.widget.GridView grid = a.findViewById(R.id.guide_list);
		// Clicked with a null view; item 2 of the tool grid opens the inquiry screen.
		grid.performItemClick(null, 2, 2);
		assertEquals(InquiryActivity2.class.getName(), next(a));
		a.findViewById(R.id.rl_1).performClick();
		assertEquals(SightSpotTicketActivity.class.getName(), next(a));
		// The find button moves to the tab screen and closes this one.
		a.findViewById(R.id.find_button).performClick();
		assertEquals(TheTabActivity.class.getName(), next(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void findScreenOpensNearbyCategoriesAndShowsTheBroadcastNickname() {
		FindActivity a = Robolectric.buildActivity(FindActivity.class).setup().get();
		a.findViewById(R.id.btn_nearby_3).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(NearMapActivity.class.getName(), it.getComponent().getClassName());
		// The nearby category goes along as a string tag extra.
		assertEquals("3", it.getStringExtra("tag"));
		a.findViewById(R.id.Inquiry).performClick();
		assertEquals(InquiryActivity2.class.getName(), next(a));
		// A broadcast with this action and a name extra updates the nickname once the looper has
		// run.
		a.sendBroadcast(new Intent("elmerel.guide.msg").putExtra("name", "苗岭行者"));
		Looping.until(() -> false, 0);
		assertEquals("苗岭行者", ((TextView) a.findViewById(R.id.nickname_text)).getText().toString());
	}

	@Test
	public void mineShowsTheSignedInUserElseHeadOpensSignIn() {
		Activity out = Robolectric.buildActivity(MineActivity.class).setup().get();
		// Logged out, the sign-in text opens the register screen.
		byText(out.findViewById(android.R.id.content), "登录").performClick();
		assertEquals(RegisterActivity.class.getName(), next(out));

		// Setting isLogin and username in the preferences makes the next MineActivity show that
		// user.
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "isLogin", true);
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "username", "13800000001");
		Activity in = Robolectric.buildActivity(MineActivity.class).setup().get();
		assertEquals("13800000001", ((TextView) in.findViewById(R.id.tv_center_login_name)).getText().toString());
		byText(in.findViewById(android.R.id.content), "登录").performClick();
		// Signed in, the same text starts nothing.
		assertNull(next(in));
		byText(in.findViewById(android.R.id.content), "我的订单").performClick();
		assertEquals(MyOrderActivity.class.getName(), next(in));
	}

	@Test
	public void hotelLevelTakesCityAndDatesThenSearches() {
		HotelTwoLevelActivity a = Robolectric.buildActivity(HotelTwoLevelActivity.class).setup().get();
		a.findViewById(R.id.tx_show_address).performClick();
		// The city list is in the latest popup window shown in the application.
		ListView cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_address);
		String city = (String) cities.getAdapter().getItem(1);
		cities.performItemClick(null, 1, 1);
		// Picking a city writes the static Constants.Region as well as the address text.
		assertEquals(city, Constants.Region);
		assertEquals(city, ((TextView) a.findViewById(R.id.tx_show_address)).getText().toString());
		// Reset so the static value does not carry into other tests.
		Constants.Region = null;

		a.findViewById(R.id.CheckInClick).performClick();
		assertEquals(SelectHotelDataActivity.class.getName(), next(a));
		// Dates stored in the date preferences are shown by a screen built afterwards; 05月01日 to
		// 05月03日 gives 3 − 1 = 2 nights.
		a.getSharedPreferences("date", Context.MODE_PRIVATE).edit().putString("dateIn", "05月01日").putString("dateOut", "05月03日").apply();
		HotelTwoLevelActivity b = Robolectric.buildActivity(HotelTwoLevelActivity.class).setup().get();
		assertEquals("05月01日", ((TextView) b.findViewById(R.id.CheckInTime)).getText().toString());
		assertEquals("2晚", ((TextView) b.findViewById(R.id.ToatalNight)).getText().toString());
		byText(b.findViewById(android.R.id.content), "搜索酒店").performClick();
		assertEquals(HotelActivity.class.getName(), next(b));
	}

	@Test
	public void unreachableServerLeavesHeadlinesAndRecommendRowsOut() throws Exception {
		// Sets the http.proxyPort system property to 1; the test expects every request made while
		// it holds to fail.
		System.setProperty("http.proxyPort", "1");
		try {
			// Blanks news01 in the preferences, so no earlier value under that key is left for the
			// home screen.
			SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "news01", "");
			Activity home = Robolectric.buildActivity(KailiTabActivity.class).setup().get();
			Find_newActivity find = Robolectric.buildActivity(Find_newActivity.class).setup().get();
			// Three seconds of loop time for the failing requests to settle.
			Looping.until(() -> false, 3);
			assertEquals("", ((TextView) home.findViewById(R.id.tv_vertical)).getText().toString());
			// The list gets no adapter when its load fails.
			assertNull(((ListView) find.findViewById(R.id.MyList)).getAdapter());
			assertEquals(View.GONE, find.findViewById(R.id.ll_bottombar).getVisibility());
		} finally {
			// Starts the stub server again whatever the outcome, for the tests that follow.
			StubServer.start();
		}
	}

	@Test
	public void homeAndFindTabsShowRecommendedRoutesAndOpenTheirTools() {
		NewMainTabActivity a = Robolectric.buildActivity(NewMainTabActivity.class).setup().get();
		ViewPager pager = a.findViewById(R.id.home_viewPager111);
		ListView sales = pager.findViewById(R.id.gv_sales);
		// Waits for three routes in the list; the first is route 503.
		assertTrue(Looping.until(() -> sales.getAdapter() != null && sales.getAdapter().getCount() == 3, 10));
		assertEquals(503, ((elmerel.guide.model.RecommendBean) sales.getAdapter().getItem(0)).getId());
		pager.findViewById(R.id.btn_home_04).performClick();
		assertEquals(InquiryActivity2.class.getName(), next(a));
		pager.findViewById(R.id.rl_spot).performClick();
		assertEquals(SightSpotTicketActivity.class.getName(), next(a));

		a.findViewById(R.id.find_button).performClick();
		// The find tab's fragment is item 1 of the pager adapter, selected by the button just
		// pressed.
		View find = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
		find.findViewById(R.id.btn_nearby_2).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(NearMapActivity.class.getName(), it.getComponent().getClassName());
		// The same tag extra as on FindActivity, here sent from the tab's fragment.
		assertEquals("2", it.getStringExtra("tag"));
		find.findViewById(R.id.Inquiry).performClick();
		assertEquals(InquiryActivity2.class.getName(), next(a));
	}
}
