/*
 * Robolectric tests for the "my" screens: push messages and order reminders with the count shown
 * on MyActivity, system settings, two logout paths, feedback, and the user's comments. Helpers
 * from AccountTest create users, log in, type into fields, check toasts and pop started intents.
 * Messages are kept in a database that persists from one test to the next, so @After deletes them.
 * Login state is kept in shared preferences, which the tests set and clear themselves. badge()
 * builds a fresh MyActivity each time, so every call reflects the database as it is at that
 * moment.
 */
package elmerel.guide;

import static elmerel.guide.AccountTest.logIn;
import static elmerel.guide.AccountTest.newUser;
import static elmerel.guide.AccountTest.next;
import static elmerel.guide.AccountTest.toast;
import static elmerel.guide.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import elmerel.guide.Fragment.Didi.FoodDetailActivity;
import elmerel.guide.Fragment.Didi.GuideOrder;
import elmerel.guide.book.MyCollectionActivity;
import elmerel.guide.book.SightSpotDetailActivity;
import elmerel.guide.booking.GuideBookingTest;
import elmerel.guide.database.MyDatabaseDao;
import elmerel.guide.model.order.OrderlineTravel;
import elmerel.guide.my.AboutKaiLiActivity;
import elmerel.guide.my.GetAddressActivity;
import elmerel.guide.my.InformationActivity;
import elmerel.guide.my.LoginActivity;
import elmerel.guide.my.MyActivity;
import elmerel.guide.my.MyCommentActivity;
import elmerel.guide.my.SettingActivity;
import elmerel.guide.my.SystemSettingActivity;
import elmerel.guide.my.UserFeedBackActivity;
import elmerel.guide.pay.MyOrderActivity;
import elmerel.guide.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.StubServer;

/** The "my" screen, messages, settings, feedback and the user's comments. */
@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {
	@BeforeClass
	public static void server() throws IOException {
		// Runs once before all tests, which all expect the server to be answering.
		StubServer.start();
	}

	private static String badge() {
		// The count is not read from a view. It comes from the "msg" extra of the intent that
		// tapping the login area starts, and callers parse it as an int.
		MyActivity m = Robolectric.buildActivity(MyActivity.class).setup().get();
		m.findViewById(R.id.my_login).performClick();
		return shadowOf(m).getNextStartedActivity().getStringExtra("msg");
	}

	// the message database outlives a test: leave no messages to the next one
	@After
	public void forgetMessages() {
		MyDatabaseDao dao = MyDatabaseDao.getInstance(RuntimeEnvironment.getApplication());
		// Both message kinds that the tests create are removed. Otherwise the next test's badge
		// base and its row lookups would see leftovers.
		dao.deleteAllBaiduPushMsg();
		dao.deleteAllOrderRemind();
	}

	// the position of the shown row whose view id has this text
	private static int row(ListView lv, int id, String text) {
		// Waits until every adapter row exists as a child, so a child index equals the row
		// position. The wait's result isn't checked, so an incomplete list ends in the
		// AssertionError below instead.
		Looping.until(() -> lv.getChildCount() > 0 && lv.getChildCount() == lv.getAdapter().getCount(), 5);
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView t = lv.getChildAt(i).findViewById(id);
			if (t != null && t.getText().toString().equals(text)) {
				return i;
			}
		}
		// Fails with the missing text instead of returning an index, so a caller can't click a
		// wrong row.
		throw new AssertionError("no row " + text);
	}

	@Test
	public void pushMessagesAndOrderRemindersWithTheirBadge() {
		// The current count is the baseline, so the check depends only on the change and not on
		// the starting number.
		int before = Integer.parseInt(badge());
		PushReceiver push = new PushReceiver();
		String position = "{\"pushMessage\":{\"msgType\":\"position\",\"goodsId\":\"1313\",\"productType\":\"sight\","
				+ "\"productName\":\"郎德上寨\",\"productDesc\":\"离您1.2公里\"}}";
		push.onMessage(RuntimeEnvironment.getApplication(), position, "");
		push.onMessage(RuntimeEnvironment.getApplication(), position, ""); // the same place again: kept once
		push.onMessage(RuntimeEnvironment.getApplication(), "{\"pushMessage\":{\"msgType\":\"order\",\"orderId\":\"20261215001\","
				+ "\"productType\":\"line\",\"productName\":\"凯里-郎德一日游\",\"timeStart\":\"2026-12-20\"}}", "");
		// One distinct position message plus one order message, with the duplicate dropped, raise
		// the count by exactly 2.
		assertEquals(String.valueOf(before + 2), badge());

		InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
		ListView near = info.findViewById(R.id.lv_near), orders = info.findViewById(R.id.lv_album);
		// Each row is located by its text and not by its position, and then a view inside that row
		// is clicked.
		orders.getChildAt(row(orders, R.id.LineName, "凯里-郎德一日游")).findViewById(R.id.ShowDetail).performClick();
		Intent order = shadowOf(info).getNextStartedActivity();
		assertEquals(OrderlineTravel.class.getName(), order.getComponent().getClassName());
		// The order number reaches OrderlineTravel as the string extra sn.
		assertEquals("20261215001", order.getStringExtra("sn"));
		near.getChildAt(row(near, R.id.MesTitle, "郎德上寨")).findViewById(R.id.rl_hotel_item).performClick();
		Intent spot = shadowOf(info).getNextStartedActivity();
		assertEquals(SightSpotDetailActivity.class.getName(), spot.getComponent().getClassName());
		// The place's goodsId 1313 becomes the int extra SpotId.
		assertEquals(1313, spot.getIntExtra("SpotId", 0));
		assertEquals(String.valueOf(before + 1), badge()); // the message is read now
	}

	@Test
	public void settingsAndLogout() {
		// A fresh account per test, with a distinct number, keeps login state from depending on
		// other tests.
		newUser("13900000051", "abc12345");
		KaiLiMainActivity k = Robolectric.buildActivity(KaiLiMainActivity.class).setup().get();
		k.MyClick(null);
		// The settings entry exists only after the Mine tab has loaded, hence the wait before
		// clicking it.
		Looping.until(() -> k.findViewById(R.id.miv_settings) != null, 5);
		k.findViewById(R.id.miv_settings).performClick();
		// The settings activity is built from the intent the main screen started, so it receives
		// the same extras.
		SystemSettingActivity s = Robolectric.buildActivity(SystemSettingActivity.class, next(k)).setup().get();

		s.download(null);
		TextView ratio = s.findViewById(R.id.tv_mine_item_right);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the stand-in's download steps
		// After one simulated second the download progress reads 20%.
		assertEquals("20%", ratio.getText().toString());
		s.update(null);
		// Waits for the latest dialog to be an AlertDialog whose message is exactly the
		// new-version question.
		assertTrue(Looping.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && shadowOf(
				(AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().equals("发现新版本，是否更新？"), 10));
		s.about_us(null);
		assertEquals(AboutKaiLiActivity.class.getName(), next(s).getComponent().getClassName());
		s.findViewById(R.id.tv_mine_my_collcent).performClick();
		assertEquals(MyCollectionActivity.class.getName(), next(s).getComponent().getClassName());

		s.logout(null);
		// getParam returns the stored value or the given default, so false shows that isLogin was
		// reset. An int 0 for userId shows that it was reset with the type the goods screens read.
		assertEquals(false, SharedPreferencesUtils.getParam(s, "isLogin", false));
		assertEquals(0, SharedPreferencesUtils.getParam(s, "userId", 0)); // read as an int by the goods screens
		UserFeedBackActivity f = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get();
		type(f, R.id.advice_edit, "希望多些苗寨线路");
		f.findViewById(R.id.submit_advice).performClick();
		// Without a login, feedback refuses to submit and shows the login toast instead of sending
		// anything.
		assertTrue(ShadowToast.showedToast("请先登录！！！"));
		bookingAsksForLogin();

		// the "my" screen's own logout clears the login too
		next(logIn("13900000051", "abc12345"));
		MyActivity m = Robolectric.buildActivity(MyActivity.class).setup().get();
		m.findViewById(R.id.my_registration).performClick();
		assertEquals(SettingActivity.class.getName(), next(m).getComponent().getClassName());
		m.findViewById(R.id.tv_my_address).performClick();
		Intent address = next(m);
		assertEquals(GetAddressActivity.class.getName(), address.getComponent().getClassName());
		// The address screen gets the logged-in phone number as its openId extra.
		assertEquals("13900000051", address.getStringExtra("openId"));
		m.findViewById(R.id.tv_my_order).performClick();
		assertEquals(MyOrderActivity.class.getName(), next(m).getComponent().getClassName());
		m.findViewById(R.id.tv_my_comment).performClick();
		assertEquals(MyCommentActivity.class.getName(), next(m).getComponent().getClassName());
		m = Robolectric.buildActivity(MyActivity.class).setup().get();
		m.findViewById(R.id.off_login).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// m is reassigned above, so it is copied into an effectively final local for the lambda to
		// capture.
		MyActivity my = m;
		// The default "x" can never equal "", so the wait ends only when username has actually
		// been stored as empty.
		assertTrue(Looping.until(() -> "".equals(SharedPreferencesUtils.getParam(my, "username", "x")), 5));
		m.findViewById(R.id.tv_my_address).performClick();
		// After this logout, the address entry refuses with its own login toast.
		assertTrue(ShadowToast.showedToast("请先登陆！！！"));
		bookingAsksForLogin();
	}

	// booking a guide, which takes a stored password for a login, sends a logged-out user to log in
	private static void bookingAsksForLogin() {
		GuideOrder g = GuideBookingTest.form().get();
		g.findViewById(R.id.btn_book_guide).performClick();
		// The booking form sends a logged-out user to LoginActivity instead of placing an order.
		assertEquals(LoginActivity.class.getName(), next(g).getComponent().getClassName());
	}

	@Test
	public void feedbackFromTheMineTab() {
		newUser("13900000052", "abc12345");
		KaiLiMainActivity k = Robolectric.buildActivity(KaiLiMainActivity.class).setup().get();
		k.MyClick(null);
		Looping.until(() -> k.findViewById(R.id.miv_feedback) != null, 5);
		k.findViewById(R.id.miv_feedback).performClick();
		UserFeedBackActivity f = Robolectric.buildActivity(UserFeedBackActivity.class, next(k)).setup().get();
		f.findViewById(R.id.submit_advice).performClick();
		// Empty advice is refused with a toast before anything is submitted.
		assertTrue(ShadowToast.showedToast("请填写您得意见或建议！！！"));
		type(f, R.id.advice_edit, "希望多些苗寨线路");
		f.findViewById(R.id.submit_advice).performClick();
		assertTrue(toast("提交成功"));
		// A successful submit finishes the feedback screen.
		assertTrue(f.isFinishing());
	}

	@Test
	public void myComments() throws IOException {
		MyCommentActivity none = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
		// With nobody logged in, the comments screen asks the user to log in.
		assertTrue(ShadowToast.showedToast("请先登录"));
		newUser("13900000053", "abc12345");
		MyCommentActivity empty = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
		// A new account has no comments, so the screen shows the empty-comment toast.
		assertTrue(toast("亲，您还没有评论哦"));

		// a comment as the comment screen posts it
		HttpURLConnection c = (HttpURLConnection) new URL("http://shop-server.example:8000/app/api/review/saveGoodsReview.jhtml").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			// content holds URL-encoded UTF-8 text, and allUrl is sent empty.
			out.write("openId=13900000053&goodsId=301&hfRating=4&content=%E9%85%B8%E6%B1%A4%E5%BE%88%E5%A5%BD&allUrl=".getBytes(StandardCharsets.UTF_8));
		}
		// A 200 response confirms the comment was stored before the screen is opened.
		assertEquals(200, c.getResponseCode());

		MyCommentActivity a = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lv_album);
		// Exactly one row is expected. Its text is compared with the posted comment, and clicking
		// its type opens the food detail.
		assertTrue(Looping.until(() -> lv.getChildCount() == 1, 10));
		assertEquals("酸汤很好", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_comment_content)).getText().toString());
		lv.getChildAt(0).findViewById(R.id.tv_comment_type).performClick();
		Intent food = next(a);
		assertEquals(FoodDetailActivity.class.getName(), food.getComponent().getClassName());
		// The goodsId 301 sent in the form becomes the FoodsId extra of the detail.
		assertEquals(301, food.getIntExtra("FoodsId", 0));
	}
}
