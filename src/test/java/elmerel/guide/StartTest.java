/*
 * Covers the app's start under Robolectric against the replacement server, which the class-level
 * setup starts before any test. The launch helper drives the splash timer and builds the main
 * screen from the intent it queued. The tests then check the banner and city picker, the bottom
 * tabs, and the rows of the mine tab. getNextStartedActivity consumes each queued intent, so every
 * tap is checked before the next one.
 */
package elmerel.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import elmerel.guide.loading.LoadingActivity;
import elmerel.guide.my.GetAddressActivity;
import elmerel.guide.my.SystemSettingActivity;
import elmerel.guide.my.UserFeedBackActivity;
import elmerel.guide.pay.MyOrderActivity;
import elmerel.guide.user.RegisterActivity;
import elmerel.guide.util.Constants;
import elmerel.guide.view.FlyBanner;
import stubserver.StubServer;

/** The start: the launcher's timer leads to the Kaili main screen, whose home tab shows the server's banner. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/**
	 * Returns the main activity only after checking that the splash queued that class and is
	 * finishing; the three-second idle is what fires the splash's delayed start.
	 */
	static KaiLiMainActivity launch() {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(KaiLiMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(loading.isFinishing());
		return Robolectric.buildActivity(KaiLiMainActivity.class, next).setup().get();
	}

	@Test
	public void launcherOpensMainScreenWithServerBanner() {
		KaiLiMainActivity main = launch();
		FlyBanner banner = (FlyBanner) main.findViewById(R.id.fb_main_kaili);
		ViewPager pager = (ViewPager) banner.getChildAt(0);
		// The pager fills only once the server reply is handled, so this polls within its limit
		// for three pages; any other count from the server fails here.
		assertTrue(Looping.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3, 10));
		NetworkImageView first = (NetworkImageView) pager.getChildAt(0);
		assertEquals("http://img.example/kaili/banner-xijiang.jpg", first.getImageURL());
		assertEquals("吃在凯里", ((TextView) main.findViewById(R.id.tv_eat)).getText().toString());

		// a city picked in the popup is the one 行在 opens
		main.findViewById(R.id.rl_main_address).performClick();
		ListView cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_address);
		// Position and id 4 pick the fifth row of the popup's city list, which the next assertion
		// shows relabels the 行在 view as 行在镇远.
		cities.performItemClick(null, 4, 4);
		TextView go = main.findViewById(R.id.textView5);
		assertEquals("行在镇远", go.getText().toString());
		go.performClick();
		assertEquals("行在镇远", shadowOf(main).getNextStartedActivity().getStringExtra("title"));
		// Constants.Region is static and the pick above leaves it set, so it is cleared to keep
		// later tests free of a chosen region.
		Constants.Region = null;
	}

	// taps each row of the 我的 tab as shown, and checks the screen it opens
	static void mineRowsOpenTheirScreens(Activity host) {
		View root = host.findViewById(android.R.id.content);
		// Each pair is a row label and the activity class its tap must start; rows are found by
		// their shown text.
		String[][] rows = {{"我的订单", MyOrderActivity.class.getName()}, {"我的地址", GetAddressActivity.class.getName()},
				{"系统设置", SystemSettingActivity.class.getName()}, {"意见反馈", UserFeedBackActivity.class.getName()}};
		for (String[] r : rows) {
			HomePagesTest.byText(root, r[0]).performClick();
			assertEquals(r[1], shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		}
		// CALL_PHONE is granted first because the 客服 tap is expected to start an ACTION_CALL
		// intent.
		shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		HomePagesTest.byText(root, "客服").performClick();
		assertEquals(Intent.ACTION_CALL, shadowOf(host).getNextStartedActivity().getAction());
	}

	@Test
	public void bottomTabsSwitchAndOpenTheirScreens() {
		KaiLiMainActivity main = launch();
		main.findViewById(R.id.my_button).performClick();
		// idle runs whatever the tab switch queued on the main looper, so the mine tab's views
		// exist when they are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		View login = main.findViewById(R.id.tv_center_login);
		assertEquals(View.VISIBLE, login.getVisibility());
		HomePagesTest.byText(main.findViewById(android.R.id.content), "登录").performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		mineRowsOpenTheirScreens(main);
		main.findViewById(R.id.home_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.fb_main_kaili).isShown());
		main.findViewById(R.id.home_route).performClick();
		Intent building = shadowOf(main).getNextStartedActivity();
		assertEquals(BuildingActivity.class.getName(), building.getComponent().getClassName());
		assertEquals("行程", building.getStringExtra("title"));
	}

	@Test
	public void homeTabComesBackAfterTheRouteTabIsTappedOnTheMineTab() {
		// Takes the same path as the test above but skips the mine rows, checking that the home
		// banner is shown again after the route tab was tapped from the mine tab.
		KaiLiMainActivity main = launch();
		main.findViewById(R.id.my_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.home_route).performClick();
		assertEquals(BuildingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.home_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View home = main.findViewById(R.id.fb_main_kaili);
		assertTrue(home != null && home.isShown());
	}
}
