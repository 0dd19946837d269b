/*
 * Checks the scenic-ticket screens against the stub server. The list's sales tab and price tab
 * each show five spots in their own order, and a row opens the detail for its spot id. The
 * detail's introduction and ticket-price tabs then lead to booking and to dialing. name reads a
 * row's title and is also used by the specialty test.
 */
package elmerel.guide.book;

import static elmerel.guide.book.FoodBrowseTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elmerel.guide.Looping;
import elmerel.guide.R;
import elmerel.guide.pay.TicketPayActivity;
import stubserver.StubServer;

/** Scenic tickets: list by sales or price → SightSpotDetailActivity with introduction and ticket-price tabs. */
@RunWith(RobolectricTestRunner.class)
public class SightSpotBrowseTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/**
	 * Builds the row view at the given position from the adapter and reads its title; this works
	 * for any list whose rows use tv_hotel_name.
	 */
	static String name(ListView lv, int row) {
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.tv_hotel_name)).getText().toString();
	}

	@Test
	public void listTabsToDetailTabs() {
		Activity list = Robolectric.buildActivity(SightSpotTicketActivity.class).setup().get();
		ListView sales = loaded(list, 5);
		assertEquals("西江千户苗寨", name(sales, 0));
		list.findViewById(R.id.rb_distance).performClick();
		Looping.until(() -> false, 1);
		// The price tab's fragment is taken as the last one in the fragment manager; the
		// one-second wait lets it attach after the click.
		java.util.List<android.app.Fragment> tabs = list.getFragmentManager().getFragments();
		ListView price = tabs.get(tabs.size() - 1).getView().findViewById(R.id.lv_hotel);
		assertTrue(Looping.until(() -> price.getAdapter() != null && price.getAdapter().getCount() == 5, 10));
		assertEquals("肇兴侗寨", name(price, 0));
		// In sales order, row index 1 is spot 102.
		sales.getAdapter().getView(1, null, sales).performClick();
		Intent i = shadowOf(list).getNextStartedActivity();
		assertEquals(102, i.getIntExtra("SpotId", 0));
		Activity d = Robolectric.buildActivity(SightSpotDetailActivity.class, i).setup().get();
		TextView intro = d.findViewById(R.id.content);
		assertTrue(Looping.until(() -> intro.getText().toString().contains("舞阳河"), 10));
		// The sales list still holds five rows after the detail opens, so it was not reloaded.
		assertEquals(5, sales.getAdapter().getCount());
		d.findViewById(R.id.Price).performClick();
		assertTrue(Looping.until(() -> d.findViewById(R.id.ticketList) != null
				&& ((LinearLayout) d.findViewById(R.id.ticketList)).getChildCount() == 1, 5));
		((LinearLayout) d.findViewById(R.id.ticketList)).getChildAt(0).findViewById(R.id.btn_booking_ticket).performClick();
		Intent pay = shadowOf(d).getNextStartedActivity();
		assertEquals(TicketPayActivity.class.getName(), pay.getComponent().getClassName());
		d.findViewById(R.id.CallPhone).performClick();
		assertEquals("tel:0855-5720002", shadowOf(d).getNextStartedActivity().getDataString());
	}
}
