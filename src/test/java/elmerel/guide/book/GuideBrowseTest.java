/*
 * Drives the guide and agency screens against the replacement server. The first test follows the
 * guide list into CiceroneDetailActivity and reads its tips tab from the HTML its WebView loaded.
 * It then checks the comment tab, score popup, consult call and order button. The second opens an
 * agency by id and checks its score, map and route rows, then builds an agency with an unknown id
 * and expects it to close with a fail toast.
 */
package elmerel.guide.book;

import static elmerel.guide.book.HotelBrowseTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import elmerel.guide.Fragment.Didi.GuideOrder;
import elmerel.guide.Looping;
import elmerel.guide.R;
import stubserver.StubServer;

/** Guides and agencies: guide list → CiceroneDetailActivity (service, tips, comments); TravelAgencyDetail. */
@RunWith(RobolectricTestRunner.class)
public class GuideBrowseTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/**
	 * Throws if the id is absent or is not a TextView, so a changed layout fails at once.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void guideListToDetailTabs() {
		Activity a = Robolectric.buildActivity(BookingCiceroneActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lv_cicerone);
		// The guide list is expected to hold four guides once loaded, and row 0 carries id 701.
		assertTrue(Looping.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4, 10));
		lv.getAdapter().getView(0, null, lv).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(701, i.getIntExtra("CiceroneId", 0));
		Activity d = Robolectric.buildActivity(CiceroneDetailActivity.class, i).setup().get();
		assertTrue(Looping.until(() -> text(d, R.id.ShowName).equals("刘晓梅"), 10));
		d.findViewById(R.id.Price).performClick();
		Looping.until(() -> false, 1);
		android.view.ViewGroup tab = d.findViewById(R.id.replace);
		// The tips tab places a WebView first under R.id.replace, and the shadow keeps the HTML
		// given to loadDataWithBaseURL for the contains check.
		android.webkit.WebView tips = (android.webkit.WebView) tab.getChildAt(0);
		assertTrue(shadowOf(tips).getLastLoadDataWithBaseURL().data.contains("舒适的鞋子"));
		d.findViewById(R.id.Comment).performClick();
		assertTrue(Looping.until(() -> d.findViewById(R.id.tv_comment_num) != null, 5));
		assertEquals("共1条游友点评", text(d, R.id.tv_comment_num));
		ListView reviews = d.findViewById(R.id.listView);
		View review = reviews.getAdapter().getView(0, null, reviews);
		assertEquals("讲解细致，推荐！", ((TextView) review.findViewById(R.id.showText)).getText().toString());
		d.findViewById(R.id.btn_score_detail).performClick();
		View score = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The score popup is read from the application's latest popup window because it is not in
		// the activity's view tree.
		assertEquals("4.9分", ((TextView) score.findViewById(R.id.tv_composite_score)).getText().toString());
		d.findViewById(R.id.consult).performClick();
		assertEquals("tel:13907960001", shadowOf(d).getNextStartedActivity().getDataString());
		d.findViewById(R.id.book).performClick();
		assertEquals(GuideOrder.class.getName(), next(d));
	}

	@Test
	public void agencyDetailAndUnknownAgency() {
		Activity d = Robolectric.buildActivity(TravelAgencyDetail.class, new Intent().putExtra("id", 801)).setup().get();
		assertTrue(Looping.until(() -> text(d, R.id.tv_name_travel_detail).equals("黔东南假日旅行社"), 10));
		d.findViewById(R.id.btn_score_detail).performClick();
		View score = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("4.7分", ((TextView) score.findViewById(R.id.tv_composite_score)).getText().toString());
		d.findViewById(R.id.Go2Map).performClick();
		// The map intent carries the agency's latitude as a double, compared within 1e-6.
		assertEquals(26.565, shadowOf(d).getNextStartedActivity().getDoubleExtra("lat", 0), 1e-6);
		ListView routes = d.findViewById(R.id.lv_travel_agency);
		routes.getAdapter().getView(0, null, routes).performClick();
		// A route row starts the route detail with its id passed as TravelRouteId.
		assertEquals(501, shadowOf(d).getNextStartedActivity().getIntExtra("TravelRouteId", 0));

		Activity gone = Robolectric.buildActivity(TravelAgencyDetail.class, new Intent().putExtra("id", 999)).setup().get();
		// Id 999 is unknown to the server, so the screen is expected to finish on its own and
		// leave R.string.fail as the toast.
		assertTrue(Looping.until(gone::isFinishing, 10));
		assertEquals(gone.getString(R.string.fail), ShadowToast.getTextOfLatestToast());
	}
}
