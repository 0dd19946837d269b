/*
 * Checks the lookup screens. InquiryActivity loads a seven-day weather strip, and its buttons open
 * the bus, train and flight lookups; the home screen's tiles reach the same screens.
 * InquiryActivity2 follows the city in the stub.location.city system property: it shows three days
 * for one city and none for another. Helpers count the weather rows, read the URL given to the web
 * view and build whatever activity a click starts.
 */
package elmerel.guide.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elmerel.guide.Looping;
import elmerel.guide.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InquiryTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@After
	public void home() {
		// System properties last for the whole JVM, so clearing after each test keeps one test's
		// city out of the next.
		System.clearProperty("stub.location.city");
	}

	// the day rows the weather strip shows
	static int days(Activity a) {
		// The first child of WeatherList holds one view per day, so its child count is the number
		// of days shown.
		return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.WeatherList)).getChildAt(0)).getChildCount();
	}

	// the page the X5 stand-in's inner android WebView was given
	static String url(Activity a) {
		// The web view holds an android.webkit.WebView as child 0, whose shadow records the last
		// URL loaded.
		return shadowOf((android.webkit.WebView) ((WebView) a.findViewById(R.id.web)).getChildAt(0)).getLastLoadedUrl();
	}

	/**
	 * Clicks the button, takes the started intent and builds the class it names; a class that
	 * cannot be loaded fails the test as an AssertionError.
	 */
	static Activity open(Activity from, int button) {
		from.findViewById(button).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void weatherOfTheCityAndTheLookups() {
		Activity a = Robolectric.buildActivity(InquiryActivity.class).setup().get();
		// Seven day rows mean the weather reply has been applied, so the temperature range is read
		// only after that.
		assertTrue(Looping.until(() -> days(a) == 7, 10));
		TextView tmp = a.findViewById(R.id.tmp);
		assertEquals("14-22℃", tmp.getText().toString());

		Activity bus = open(a, R.id.SearchTourisBus);
		assertEquals(4, ((AdapterView<?>) bus.findViewById(R.id.listView)).getAdapter().getCount());
		Activity train = open(a, R.id.TrainSearch);
		assertEquals("http://mobile.12306.cn/weixin/wxcore/init",
				url(train));
		Activity flight = open(a, R.id.AirplaneSearch);
		// The second radio button switches the flight page to the flight-query URL.
		flight.findViewById(R.id.rb_2_flight).performClick();
		assertEquals("https://jp.rsscc.com/hangban/flights?name=flights/query",
				url(flight));
		Activity other = Robolectric.buildActivity(TrainActivity.class).setup().get();
		assertEquals("http://mobile.12306.cn/weixin/wxcore/init",
				url(other));
	}

	@Test
	public void kailiHomeTilesOpenTheLookups() {
		Activity home = Robolectric.buildActivity(elmerel.guide.KaiLiMainActivity.class).setup().get();
		Activity inquiry = open(home, R.id.rl_main_search);
		assertTrue(Looping.until(() -> days(inquiry) == 7, 10));
		assertEquals(4, ((AdapterView<?>) open(home, R.id.tv_main_gongjiaocha).findViewById(R.id.listView)).getAdapter().getCount());
		assertEquals("http://mobile.12306.cn/weixin/wxcore/init", url(open(home, R.id.tv_main_jipiao)));
		Activity help = open(home, R.id.tv_main_help);
		assertEquals(View.GONE, help.findViewById(R.id.ll_advice).getVisibility());
	}

	@Test
	public void secondInquiryScreenFollowsTheCityAndAnUnknownCityShowsNone() {
		System.setProperty("stub.location.city", "贵阳市");
		Activity a = Robolectric.buildActivity(InquiryActivity2.class).setup().get();
		assertTrue(Looping.until(() -> days(a) == 3, 10));

		System.setProperty("stub.location.city", "北京市");
		Activity b = Robolectric.buildActivity(InquiryActivity2.class).setup().get();
		// A condition that never holds just lets pending work run with a limit of 2, giving the
		// unknown city's reply time to arrive before checking that no day rows were added.
		Looping.until(() -> false, 2);
		assertEquals(0, days(b));
	}
}
