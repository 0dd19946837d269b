/*
 * Checks the route screens against the stub server. The list shows six routes, and a row opens
 * TravelRouteDetailActivity with its id. That screen's expense tab shows two texts, and its
 * booking button hands the id on as a string. The custom trip form is checked through its date
 * picker result, its day counter, local validation, and one rejected and one accepted submission.
 */
package elmerel.guide.book;

import static elmerel.guide.book.HotelBrowseTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import elmerel.guide.Looping;
import elmerel.guide.R;
import elmerel.guide.pay.CalendarActivity;
import stubserver.StubServer;

/** Routes: list → TravelRouteDetailActivity (introduction and expense tabs); the custom trip request. */
@RunWith(RobolectricTestRunner.class)
public class TravelRouteBrowseTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Test
	public void listToDetailTabs() {
		Activity a = Robolectric.buildActivity(TravelRouteActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.listView);
		// Waits for exactly six routes.
		assertTrue(Looping.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 6, 10));
		// Row index 1 is route 501.
		lv.getAdapter().getView(1, null, lv).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(501, i.getIntExtra("TravelRouteId", 0));
		Activity d = Robolectric.buildActivity(TravelRouteDetailActivity.class, i).setup().get();
		// The introduction view appears once the detail has loaded.
		assertTrue(Looping.until(() -> d.findViewById(R.id.Content) != null, 10));
		d.findViewById(R.id.Price).performClick();
		assertTrue(Looping.until(() -> d.findViewById(R.id.content1) != null, 5));
		// The expense tab fills two text views, content1 and content2, each checked for part of
		// the server's text.
		assertTrue(((TextView) d.findViewById(R.id.content1)).getText().toString().contains("全程空调旅游车"));
		assertTrue(((TextView) d.findViewById(R.id.content2)).getText().toString().contains("正餐自理"));
		d.findViewById(R.id.book).performClick();
		Intent book = shadowOf(d).getNextStartedActivity();
		assertEquals(SelectDateAndPeopleNum.class.getName(), book.getComponent().getClassName());
		// The booking screen gets the id as the string "501", while the detail screen got it as an
		// int.
		assertEquals("501", book.getStringExtra("pid"));
	}

	/**
	 * Replaces the text of the EditText with the given id.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void customTripRequest() {
		Activity a = Robolectric.buildActivity(TravelCustomActivity.class).setup().get();
		a.findViewById(R.id.startTime).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(CalendarActivity.class.getName(), pick.getComponent().getClassName());
		// The calendar's result comes back as "result" in yyyy-MM-dd form, and the screen appends
		// the weekday, so 2027-01-04 shows as a Monday.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("result", "2027-01-04"));
		assertEquals("2027-01-04 星期一", ((TextView) a.findViewById(R.id.edit_starttime)).getText().toString());
		a.findViewById(R.id.edit_dayadd).performClick();
		// One tap on the add button makes the day count 2.
		assertEquals("2", ((TextView) a.findViewById(R.id.edit_daynum)).getText().toString());
		View submit = a.findViewById(R.id.text_submit);
		// Local checks run in order: the name first, then the phone number's format, where the
		// five-digit 12345 is refused.
		submit.performClick();
		assertEquals("请填写姓名！", ShadowToast.getTextOfLatestToast());
		type(a, R.id.edit_name, "张三");
		type(a, R.id.edit_phone, "12345");
		submit.performClick();
		assertEquals("电话号码格式错误！", ShadowToast.getTextOfLatestToast());
		type(a, R.id.edit_phone, "13800000001");
		submit.performClick();
		// no destination: the server turns the request down and the screen shows why
		TextView result = a.findViewById(R.id.submit_result);
		// The server's answer appears in popView; the rejection names the required fields.
		assertTrue(Looping.until(() -> a.findViewById(R.id.popView).getVisibility() == View.VISIBLE, 10));
		assertEquals("请填写姓名、电话和目的地!", result.getText().toString());
		// sure_text closes the answer before the destination is filled in and the form is sent
		// again.
		a.findViewById(R.id.sure_text).performClick();
		type(a, R.id.edit_endlocation, "西江");
		submit.performClick();
		assertTrue(Looping.until(() -> result.getText().toString().equals("您的旅行需求已经成功提交！"), 10));
	}
}
