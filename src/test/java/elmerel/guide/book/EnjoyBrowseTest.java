/*
 * Drives the leisure screens against the replacement server. The list helper reads lv_hotel from
 * the newest fragment the activity holds and polls it for an exact row count. The tests switch
 * ranking and category, open a detail, and walk its price and comment tabs to the pay and comment
 * screens. They also load the comments for a known id and follow the amusement list into
 * PlayDetailActivity.
 */
package elmerel.guide.book;

import static elmerel.guide.book.HotelBrowseTest.next;
import static elmerel.guide.book.SightSpotBrowseTest.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import elmerel.guide.Looping;
import elmerel.guide.R;
import elmerel.guide.pay.EnjoyPayActivity;
import elmerel.guide.photo.CommentActivity;
import stubserver.StubServer;

/** Leisure: list by category, score or distance → EnjoyDetailActivity with introduction, ticket-price and comment tabs. */
@RunWith(RobolectricTestRunner.class)
public class EnjoyBrowseTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	static ListView list(Activity a, int rows) {
		// The condition can never hold, so this call ends only when its limit of 1 runs out, which
		// gives a tab switch time to settle before the fragments are read.
		Looping.until(() -> false, 1);
		List<android.app.Fragment> tabs = a.getFragmentManager().getFragments();
		// The newest fragment is taken as the current tab; get(size - 1) throws if the activity
		// holds no fragments.
		ListView lv = tabs.get(tabs.size() - 1).getView().findViewById(R.id.lv_hotel);
		assertTrue(Looping.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows, 10));
		return lv;
	}

	@Test
	public void categoryTabsAndDetail() {
		Activity a = Robolectric.buildActivity(BookingEnjoyActivity.class).setup().get();
		assertEquals("西江苗族歌舞晚会", name(list(a, 3), 0));
		a.findViewById(R.id.rb_distance).performClick();
		ListView near = list(a, 3);
		assertEquals("金泉湖水上乐园", name(near, 0));
		// category menu: 演出票务 keeps the song-and-dance show only
		a.findViewById(R.id.rb_04).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Item 1 of the category popup is expected to narrow the distance list to the single show.
		shadowOf(menu).performItemClick(1);
		assertTrue(Looping.until(() -> near.getAdapter().getCount() == 1, 10));
		assertEquals("西江苗族歌舞晚会", name(near, 0));
		near.getAdapter().getView(0, null, near).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		// The show's id 602 travels as an int extra, and EnjoyDetailActivity is then built from
		// that intent.
		assertEquals(602, i.getIntExtra("id", 0));

		Activity d = Robolectric.buildActivity(EnjoyDetailActivity.class, i).setup().get();
		TextView n = d.findViewById(R.id.tv_name_hotel_detail);
		assertTrue(Looping.until(() -> n.getText().toString().equals("西江苗族歌舞晚会"), 10));
		d.findViewById(R.id.Price).performClick();
		// ticketList exists only after the price tab is shown, so the null check comes before the
		// cast and the count of two tickets.
		assertTrue(Looping.until(() -> d.findViewById(R.id.ticketList) != null
				&& ((ListView) d.findViewById(R.id.ticketList)).getAdapter().getCount() == 2, 5));
		ListView tickets = d.findViewById(R.id.ticketList);
		tickets.getAdapter().getView(1, null, tickets).findViewById(R.id.btn_booking_ticket).performClick();
		assertEquals(EnjoyPayActivity.class.getName(), next(d));
		d.findViewById(R.id.Comment).performClick();
		assertTrue(Looping.until(() -> d.findViewById(R.id.tv_comment_num) != null, 5));
		// Show 602 is expected to have no comments, unlike 601 in the next test.
		assertEquals("共0条游友点评", ((TextView) d.findViewById(R.id.tv_comment_num)).getText().toString());
		d.findViewById(R.id.WriteComment).performClick();
		assertEquals(CommentActivity.class.getName(), next(d));
	}

	@Test
	public void commentTabShowsReviews() {
		Activity d = Robolectric.buildActivity(EnjoyDetailActivity.class, new Intent().putExtra("id", 601)).setup().get();
		TextView n = d.findViewById(R.id.tv_name_hotel_detail);
		assertTrue(Looping.until(() -> n.getText().toString().equals("金泉湖水上乐园"), 10));
		d.findViewById(R.id.Comment).performClick();
		assertTrue(Looping.until(() -> d.findViewById(R.id.tv_comment_num) != null, 5));
		assertEquals("共1条游友点评", ((TextView) d.findViewById(R.id.tv_comment_num)).getText().toString());
		ListView reviews = d.findViewById(R.id.listView);
		android.view.View row = reviews.getAdapter().getView(0, null, reviews);
		assertEquals("漂流很刺激，孩子很喜欢。", ((TextView) row.findViewById(R.id.showText)).getText().toString());
	}

	@Test
	public void amusementDemoToPlayDetail() {
		Activity a = Robolectric.buildActivity(BookAmusementActivity.class).setup().get();
		ListView lv = FoodBrowseTest.loaded(a, 3);
		lv.getAdapter().getView(0, null, lv).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		Activity d = Robolectric.buildActivity(PlayDetailActivity.class, i).setup().get();
		// Each tab is tapped and then given a bounded wait; the loop ends on Introduction, whose
		// listView is expected to have rows.
		for (int tab : new int[] {R.id.Price, R.id.Comment, R.id.Introduction}) {
			d.findViewById(tab).performClick();
			Looping.until(() -> false, 1);
		}
		assertTrue(((ListView) d.findViewById(R.id.listView)).getAdapter().getCount() > 0);
		d.findViewById(R.id.book).performClick();
		assertEquals(elmerel.guide.pay.TicketPayActivity.class.getName(), next(d));
	}
}
