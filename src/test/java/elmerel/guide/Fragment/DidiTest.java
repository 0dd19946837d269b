/*
 * Runs the reverse-auction flows end to end against the stub server, with the device placed at
 * fixed coordinates through stub.location properties. Each test builds the tab screen at one
 * request page, fills the form, answers the phone prompt and follows the started intents by hand.
 * The tab screen starts a wait screen, the wait screen starts a pick screen, and the pick screen
 * starts a detail, booking or menu screen. Screens built with open are destroyed after each test,
 * and each call to page replaces tabScreen and tab.
 */
package elmerel.guide.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import elmerel.guide.Fragment.Didi.ApplyFoodActivity;
import elmerel.guide.Fragment.Didi.BookFoodActivity;
import elmerel.guide.Fragment.Didi.BookSeatsActivity;
import elmerel.guide.Fragment.Didi.CommitOrderActivity;
import elmerel.guide.Fragment.Didi.FoodDetailActivity;
import elmerel.guide.Fragment.Didi.GuideActivity;
import elmerel.guide.Fragment.Didi.GuideOrder;
import elmerel.guide.Fragment.Didi.TravelAgencyActivity;
import elmerel.guide.Looping;
import elmerel.guide.R;
import elmerel.guide.TheTabActivity;
import elmerel.guide.book.TravelRouteDetailActivity;
import elmerel.guide.model.homepage.WaitAgencyorderActivity;
import elmerel.guide.model.homepage.WaitFoodorderActivity;
import elmerel.guide.model.homepage.WaitGuideorderActivity;
import elmerel.guide.model.homepage.WaitorderActivity;
import elmerel.guide.my.LoginActivity;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.view.WheelView;
import stubserver.StubServer;

/** The reverse auction: a request posted from a map page, the wait for offers, and the pick. */
@RunWith(RobolectricTestRunner.class)
public class DidiTest {
	/**
	 * Pager positions of the request pages in the tab screen, passed as its PagerIndex extra.
	 */
	private static final int GUIDE = 12, AGENCY = 13, FOOD = 14, FARM_STAY = 15, HELP = 16;

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
		// Location properties set for the whole class and cleared after it, so the districts the
		// offers come from stay fixed.
		System.setProperty("stub.location.lat", "27.1150");
		System.setProperty("stub.location.lng", "114.9900");
		System.setProperty("stub.location.addr", "江西省吉安市吉州区井冈山大道");
	}

	@AfterClass
	public static void leaveJian() {
		for (String k : new String[] {"lat", "lng", "addr"}) {
			System.clearProperty("stub.location." + k);
		}
	}

	/**
	 * Set by each call to page, so a test can pause and resume the tab screen and read the intents
	 * it started.
	 */
	private static ActivityController<TheTabActivity> tabScreen;
	private static TheTabActivity tab;

	// the request page at a pager position of the map screen
	private static View page(int position) {
		// The PagerIndex extra makes the tab screen open at the requested page.
		tabScreen = Robolectric.buildActivity(TheTabActivity.class, new Intent().putExtra("PagerIndex", position)).setup();
		tab = tabScreen.get();
		// The condition never holds, so the call only lets the given span of loop time pass; its
		// result is ignored.
		Looping.until(() -> false, 0);
		// The page's view is taken from the fragment that the pager's adapter gives for this
		// position.
		return ((MyFragmentPagerAdapter) ((android.support.v4.view.ViewPager) tab.findViewById(R.id.viewPager))
				.getAdapter()).getItem(position).getView();
	}

	// answers the phone-number prompt shown to a user who is not logged in
	private static void givePhone(String phone) {
		Looping.until(() -> false, 0);
		// The prompt is the latest alert dialog, and its view is the EditText for the number.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(phone);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	// a food page only notes the phone at the first press; the second press posts the request
	private static void postFood(View search) {
		search.performClick();
		givePhone("13800000009");
		// One second of loop time passes between the two presses.
		Looping.until(() -> false, 1);
		search.performClick();
	}

	// the pick screen's list, once it shows n offers
	private static ListView offers(Activity pick, int n) {
		ListView lv = (ListView) pick.findViewById(R.id.lv_ml);
		// Polls for up to ten seconds until the count is exactly n, then returns the list.
		assertTrue(Looping.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n, 10));
		return lv;
	}

	// the next screen the activity opened (other intents it sent, like a permission request, are skipped)
	private static Intent next(Activity a, Class<?> screen) {
		Intent[] i = new Intent[1];
		// Intents without a component are taken and dropped until one names a screen, and that
		// screen must be the expected one.
		assertTrue(Looping.until(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null && i[0].getComponent() != null, 10));
		assertEquals(screen.getName(), i[0].getComponent().getClassName());
		return i[0];
	}

	/**
	 * Controllers of every screen built by open, kept so closeScreens can destroy them.
	 */
	private static final ArrayList<ActivityController<?>> opened = new ArrayList<>();

	private static <T extends Activity> T open(Class<T> screen, Intent i) {
		ActivityController<T> c = Robolectric.buildActivity(screen, i).setup();
		opened.add(c);
		return c.get();
	}

	// the wait screens poll the server on timers until they are destroyed
	@After
	public void closeScreens() {
		for (ActivityController<?> c : opened) {
			c.destroy();
		}
		// Cleared so each test destroys only the screens it opened itself.
		opened.clear();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void guideRequestGetsOffersFromTheDistrictsGuides() {
		View page = page(GUIDE);
		page.findViewById(R.id.mySearch).performClick();
		givePhone("13800000009");
		// Kept so its id extra can be matched with the one the banner sends.
		Intent waitIntent = next(tab, WaitGuideorderActivity.class);
		WaitGuideorderActivity wait = open(WaitGuideorderActivity.class, waitIntent);
		// both 青原区 guides apply, the second 3 s after the request; 井冈山 and 吉州 guides don't
		assertTrue(Looping.until(() -> text(wait, R.id.didi_receive_num).equals("2"), 10));
		// back on the map page, its banner follows the wait screen's broadcasts and leads to the offers too
		tabScreen.pause().resume();
		// The map page's own count, read after the tab screen was paused and resumed.
		assertEquals("2", ((TextView) page.findViewById(R.id.didi_receive_num02)).getText().toString());
		page.findViewById(R.id.rl_order_receive).performClick();
		// The banner opens the pick screen for the same request id as the wait screen.
		assertEquals(waitIntent.getStringExtra("id"), next(tab, GuideActivity.class).getStringExtra("id"));
		wait.findViewById(R.id.rl_order_receive).performClick();
		GuideActivity pick = open(GuideActivity.class, next(wait, GuideActivity.class));
		// The pick screen's title carries the number of offers.
		assertEquals("2个导游接单", text(pick, R.id.title));
		ListView lv = offers(pick, 2);
		// Row 0 is built straight from the adapter, with no recycled view.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("刘晓梅", ((TextView) row.findViewById(R.id.tv_travel_guide_name)).getText().toString());
		row.findViewById(R.id.btn_guide_item_book).performClick();
		Intent order = next(pick, GuideOrder.class);
		// A booking made from an offer carries type didi.
		assertEquals("didi", order.getStringExtra("type"));
	}

	@Test
	public void agencyRequestGetsRoutesThatFitTheDaysAndCanBeCancelled() {
		View page = page(AGENCY);
		// a one-day trip: only the 1-day route fits, its agency answers 3 s after the request
		page.findViewById(R.id.CheckOutDate).performClick();
		// The date picker is the latest alert dialog; its wheel is set to the first entry and
		// confirmed with Ok.
		AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) wheel.findViewById(R.id.wheel_view_wv)).setSeletion(0);
		wheel.findViewById(R.id.Ok).performClick();
		page.findViewById(R.id.mySearch).performClick();
		givePhone("13800000009");
		WaitAgencyorderActivity wait = open(WaitAgencyorderActivity.class, next(tab, WaitAgencyorderActivity.class));
		// The agency wait screen shows its count behind a text prefix, not as a bare number.
		assertTrue(Looping.until(() -> text(wait, R.id.didi_receive_num).equals("已为您推荐1"), 10));
		wait.findViewById(R.id.rl_order_receive).performClick();
		TravelAgencyActivity pick = open(TravelAgencyActivity.class, next(wait, TravelAgencyActivity.class));
		ListView lv = offers(pick, 1);
		// Booking the only row opens the route it offers, route 505.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_travel_item_book).performClick();
		Intent line = next(pick, TravelRouteDetailActivity.class);
		assertEquals(505, line.getIntExtra("TravelRouteId", 0));
		TravelRouteDetailActivity detail = open(TravelRouteDetailActivity.class, line);
		// The detail screen counts as loaded once its Content view is found, and it must still be
		// open.
		assertTrue(Looping.until(() -> detail.findViewById(R.id.Content) != null, 10));
		assertTrue(!detail.isFinishing());

		// cancel: the server withdraws the request, the wait screen closes and forgets it
		wait.findViewById(R.id.tv_cell).performClick();
		// Waits up to ten seconds for the server's answer to close the wait screen.
		assertTrue(Looping.until(wait::isFinishing, 10));
		assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void foodRequestGetsRestaurantsWithAFittingRoom() {
		View page = page(FOOD);
		// Lets a second pass before the form is edited.
		Looping.until(() -> false, 1);
		// a party of 8 in a private room: 白鹭洲小馆 has only a hall for 6
		((TextView) page.findViewById(R.id.PartSelectCount)).setText("8");
		((TextView) page.findViewById(R.id.PartSelectRoomType)).setText("普通包间");
		postFood(page.findViewById(R.id.mySearch));
		WaitFoodorderActivity wait = open(WaitFoodorderActivity.class, next(tab, WaitFoodorderActivity.class));
		assertTrue(Looping.until(() -> text(wait, R.id.didi_receive_num).equals("2"), 10));
		// The food page's banner count is didi_receive_num01, while the guide page uses
		// didi_receive_num02.
		assertEquals("2", ((TextView) page.findViewById(R.id.didi_receive_num01)).getText().toString());
		wait.findViewById(R.id.rl_order_receive).performClick();
		ApplyFoodActivity pick = open(ApplyFoodActivity.class, next(wait, ApplyFoodActivity.class));
		ListView lv = offers(pick, 2);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("庐陵人家", ((TextView) row.findViewById(R.id.tv_ml_name)).getText().toString());
		// The top of the row opens the restaurant's details, and the phone extra is its number.
		row.findViewById(R.id.ll_ml_top).performClick();
		Intent food = next(pick, FoodDetailActivity.class);
		assertEquals("0796-8300001", food.getStringExtra("phone"));
		FoodDetailActivity detail = open(FoodDetailActivity.class, food);
		assertTrue(Looping.until(() -> text(detail, R.id.tv_name_hotel_detail).equals("庐陵人家"), 10));
		// a user not logged in books the offer's room, logging in on the way
		SharedPreferencesUtils.setParam(pick, "pwd", "");
		row.findViewById(R.id.btn_ml_book).performClick();
		Intent book = next(pick, BookSeatsActivity.class);
		// The offer's product id, 5012, and the requested room type both reach the booking screen.
		assertEquals(5012, book.getIntExtra("productId", 0));
		BookSeatsActivity seats = open(BookSeatsActivity.class, book);
		assertEquals("普通包间", text(seats, R.id.room_info));
		((EditText) seats.findViewById(R.id.customers)).setText("王五");
		((EditText) seats.findViewById(R.id.phoneNumber)).setText("13800000009");
		seats.findViewById(R.id.btn_book_seats).performClick();
		LoginActivity login = open(LoginActivity.class, next(seats, LoginActivity.class));
		// Empties the queue of started intents, so the next call sees only what the login press
		// starts.
		while (shadowOf(login).getNextStartedActivity() != null) {
			// screens the login screen starts itself are not its result
		}
		((EditText) login.findViewById(R.id.et_name)).setText("13800000002");
		((EditText) login.findViewById(R.id.et_psd)).setText("654321");
		login.findViewById(R.id.btn_login).performClick();
		// After logging in, the user gets a new booking screen, which goes on to commit the order.
		BookSeatsActivity back = open(BookSeatsActivity.class, next(login, BookSeatsActivity.class));
		Intent done = next(back, CommitOrderActivity.class);
		assertEquals("庐陵人家", done.getStringExtra("name"));
		// The committed order has a non-empty sn extra.
		assertTrue(done.getStringExtra("sn").length() > 0);
		// the offer's menu, its dishes grouped by their type
		row.findViewById(R.id.btn_ml_order).performClick();
		BookFoodActivity menu = open(BookFoodActivity.class, next(pick, BookFoodActivity.class));
		ArrayList<View> ham = new ArrayList<>();
		// Exactly one view in the menu list shows this dish.
		menu.findViewById(R.id.pinnedListView).findViewsWithText(ham, "安福火腿", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, ham.size());
	}

	@Test
	public void fullFoodFormAsksForADishAndARoomForThree() {
		View page = page(FOOD);
		Looping.until(() -> false, 1);
		page.findViewById(R.id.open_all).performClick();
		View all = page.findViewById(R.id.all);
		GridView dishes = (GridView) all.findViewById(R.id.didi_house_gv);
		// The dish grid holds four dishes.
		assertEquals(4, dishes.getAdapter().getCount());
		dishes.getAdapter().getView(2, null, dishes).findViewById(R.id.didi_gv_cb).performClick(); // 白斩土鸡
		// Two presses give 3, so the count starts at 1.
		all.findViewById(R.id.addPeopleNum).performClick();
		all.findViewById(R.id.addPeopleNum).performClick();
		assertEquals("3", ((TextView) all.findViewById(R.id.PeopleNum)).getText().toString());
		all.findViewById(R.id.didi_type_un02).performClick(); // 普通包间
		// The full form has its own search button inside the expanded view.
		postFood(all.findViewById(R.id.mySearch));
		WaitFoodorderActivity wait = open(WaitFoodorderActivity.class, next(tab, WaitFoodorderActivity.class));
		// only 青原山农家乐 cooks that dish and has a private room for three
		assertTrue(Looping.until(() -> text(wait, R.id.didi_receive_num).equals("1"), 10));
		wait.findViewById(R.id.rl_order_receive).performClick();
		ApplyFoodActivity pick = open(ApplyFoodActivity.class, next(wait, ApplyFoodActivity.class));
		ListView lv = offers(pick, 1);
		assertEquals("青原山农家乐", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_ml_name)).getText().toString());
	}

	@Test
	public void farmStayRequestForTwoGetsEveryRestaurant() {
		View page = page(FARM_STAY);
		postFood(page.findViewById(R.id.mySearch));
		WaitFoodorderActivity wait = open(WaitFoodorderActivity.class, next(tab, WaitFoodorderActivity.class));
		// With the form left as it is, all three restaurants answer.
		assertTrue(Looping.until(() -> text(wait, R.id.didi_receive_num).equals("3"), 10));
		assertEquals("3", ((TextView) page.findViewById(R.id.didi_receive_num01)).getText().toString());
	}

	@Test
	public void unansweredFoodRequestReopensItsWaitFromTheBannerAndIsCancelled() {
		View page = page(FOOD);
		// After a second the party is set to 50, which the test expects no restaurant to take.
		Looping.until(() -> false, 1);
		((TextView) page.findViewById(R.id.PartSelectCount)).setText("50");
		postFood(page.findViewById(R.id.mySearch));
		Intent first = next(tab, WaitFoodorderActivity.class);
		WaitFoodorderActivity wait = open(WaitFoodorderActivity.class, first);
		Looping.until(() -> false, 1);
		// After a second the count is still zero, and the banner below shows the countdown.
		assertEquals("0", text(wait, R.id.didi_receive_num));
		TextView banner = (TextView) page.findViewById(R.id.tv_order_charter);
		assertTrue(banner.getText().toString().startsWith("呼叫等待倒计时"));
		page.findViewById(R.id.rl_order_receive).performClick();
		// The banner reopens the request in WaitorderActivity, not the food wait screen first
		// opened, with the same id.
		Intent again = next(tab, WaitorderActivity.class);
		assertEquals(first.getStringExtra("id"), again.getStringExtra("id"));
		WaitorderActivity reopened = open(WaitorderActivity.class, again);
		// tv_cell cancels the request here just as on the agency wait screen.
		reopened.findViewById(R.id.tv_cell).performClick();
		assertTrue(Looping.until(reopened::isFinishing, 10));
		assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpPageFormPostsAFoodRequest() {
		View page = page(HELP);
		Looping.until(() -> false, 1);
		page.findViewById(R.id.OpenAll).performClick();
		View all = page.findViewById(R.id.all);
		all.findViewById(R.id.didi_type_un01).performClick(); // 豪华包间: only 庐陵人家 has one
		postFood(all.findViewById(R.id.mySearch));
		WaitFoodorderActivity wait = open(WaitFoodorderActivity.class, next(tab, WaitFoodorderActivity.class));
		assertTrue(Looping.until(() -> text(wait, R.id.didi_receive_num).equals("1"), 10));
		assertEquals("1", ((TextView) page.findViewById(R.id.didi_receive_num01)).getText().toString());
	}

	@Test
	public void aRequestNeedsAPhoneAndEndsUnansweredWhenNoMerchantFits() {
		View page = page(GUIDE);
		// no guide works in 永丰县
		page.findViewById(R.id.SelectRegion).performClick();
		// The fifth wheel entry is the district checked below.
		AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) wheel.findViewById(R.id.wheel_view_wv)).setSeletion(4);
		wheel.findViewById(R.id.Ok).performClick();
		assertEquals("永丰县", ((TextView) page.findViewById(R.id.showText3)).getText().toString());
		page.findViewById(R.id.mySearch).performClick();
		// A three-digit number is refused with a toast, and the prompt is then answered again with
		// a valid one.
		givePhone("123");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		givePhone("13800000009");
		WaitGuideorderActivity wait = open(WaitGuideorderActivity.class, next(tab, WaitGuideorderActivity.class));
		Looping.until(() -> false, 1);
		// 121 seconds of virtual time run the countdown down to 00:00 with no offer.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(121));
		assertEquals("00:00", text(wait, R.id.tv_order_time));
		assertEquals("0", text(wait, R.id.didi_receive_num));
		TextView banner = (TextView) page.findViewById(R.id.tv_order_charter);
		assertEquals("很抱歉！无人接单，再试一次吧~~", banner.getText().toString());
		// A banner tap after the request has ended asks for a new request instead of opening a
		// screen.
		page.findViewById(R.id.rl_order_receive).performClick();
		assertEquals("请重新下单", ShadowToast.getTextOfLatestToast());

		// a request the service doesn't know: the poll fails
		open(WaitFoodorderActivity.class, new Intent().putExtra("id", "999").putExtra("type", "food").putExtra("isFirst", true));
		assertTrue(Looping.until(() -> ShadowToast.showedToast("获取失败"), 10));
	}

	@Test
	public void agencyWaitScreenTappedBeforeAnyOfferStaysOpen() {
		// Opened directly with the unknown id, so no offer ever arrives.
		WaitAgencyorderActivity wait = open(WaitAgencyorderActivity.class, new Intent().putExtra("id", "999").putExtra("isFirst", true));
		assertTrue(Looping.until(() -> ShadowToast.showedToast("获取失败"), 10));
		wait.findViewById(R.id.rl_order_receive).performClick();
		// The tap is ignored while there is nothing to pick.
		assertTrue(!wait.isFinishing());
	}
}
