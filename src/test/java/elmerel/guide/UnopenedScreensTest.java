/*
 * Builds screens straight from their classes or from intents instead of navigating to them, and
 * checks what each shows. The tests cover titles and return buttons, hosting the find fragment in
 * a bare FragmentActivity, following Utils.OpenWeb into WebViewActivity, and sending an exception
 * to the default uncaught handler to follow the error screen's restart.
 */
package elmerel.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import elmerel.guide.Fragment.MapOffline;
import elmerel.guide.loading.LoadingActivity;
import elmerel.guide.util.Utils;
import elmerel.guide.viewspot.ViewSpotActivity;
import elmerel.guide.viewspot.WcActivity;
import elmerel.guide.webview.WebViewActivity;

/** Screens that only their manifest entries open, and the crash screen. */
@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensTest {
	/**
	 * Throws if the screen has no TextView under R.id.title.
	 */
	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void screensShowTheirContentAndReturn() {
		ViewSpotActivity spot = Robolectric.buildActivity(ViewSpotActivity.class).setup().get();
		assertEquals("江湾", title(spot));
		spot.findViewById(R.id.ll_wc).performClick();
		Intent wc = shadowOf(spot).getNextStartedActivity();
		WcActivity near = Robolectric.buildActivity(WcActivity.class, wc).setup().get();
		assertEquals("附近地点", title(near));
		HistoryLiteraryQuotation history = Robolectric.buildActivity(HistoryLiteraryQuotation.class).setup().get();
		assertEquals("历史典故", title(history));
		assertEquals(6, ((ListView) history.findViewById(R.id.showList)).getAdapter().getCount());
		AddBankCard add = Robolectric.buildActivity(AddBankCard.class).setup().get();
		assertEquals("添加银行卡", title(add));
		CheckBankCardInfo check = Robolectric.buildActivity(CheckBankCardInfo.class).setup().get();
		assertEquals("验证银行卡信息", title(check));
		// All five screens share the R.id.btnReturn id, and a tap must put each one into finishing
		// state.
		for (Activity a : new Activity[] {spot, near, history, add, check}) {
			a.findViewById(R.id.btnReturn).performClick();
			assertTrue(a.isFinishing());
		}
		// These three are only built, so they pass as long as their setup does not throw.
		Robolectric.buildActivity(MyAddressActivity.class).setup();
		Robolectric.buildActivity(MapOffline.class).setup();
		Robolectric.buildActivity(WBShareActivity.class).setup();
	}

	@Test
	public void findFragmentShowsItsBanner() {
		android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
		// commitNow attaches the fragment synchronously, so its pager can be read on the next line
		// without idling.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new elmerel.guide.Fragment.FindViewFragment()).commitNow();
		assertTrue(((android.support.v4.view.ViewPager) host.findViewById(R.id.home_viewpager)).getAdapter().getCount() > 0);
	}

	@Test
	public void webPageOpensSignedForThePhone() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		Utils.OpenWeb(from);
		Intent web = shadowOf(from).getNextStartedActivity();
		String url = web.getStringExtra("baseUrl");
		// The URL is passed as the message so that a failed prefix check shows the full value.
		assertTrue(url, url.startsWith("http://www.guide.example/wap/index.jhtml?appkeys="));
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		// The page's WebView is the first child of its webView field, and the URL it last loaded
		// must equal the extra that was passed in.
		assertEquals(url, shadowOf((android.webkit.WebView) page.webView.getChildAt(0)).getLastLoadedUrl());
	}

	@Test
	public void uncaughtExceptionOpensErrorScreenWhichRestarts() {
		// Calls whichever default handler is installed directly, instead of throwing, so the test
		// thread keeps running; the handler is expected to start ErrorActivity from the
		// application.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		Intent error = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
		ErrorActivity screen = Robolectric.buildActivity(ErrorActivity.class, error).setup().get();
		// The restart text has no id, so it is reached by position: the first child of the content
		// root's first child.
		ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		TextView restart = (TextView) root.getChildAt(0);
		assertEquals("程序出错了，点击重新启动", restart.getText().toString());
		restart.performClick();
		Intent launch = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
	}
}
