/*
 * Checks the specialty-goods cart screen. When logged in, it groups cart lines by shop in an
 * expandable list. When logged out, it shows its empty view instead.
 */
package elmerel.guide.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elmerel.guide.Looping;
import elmerel.guide.R;
import elmerel.guide.techan.TechanCartActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsCartTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Test
	public void cartListsGoodsByShopOrShowsEmpty() {
		HotelBookingTest.login(true);
		TechanCartActivity a = Robolectric.buildActivity(TechanCartActivity.class).setup().get();
		ExpandableListView list = a.findViewById(R.id.expandableListView);
		// Two groups are expected, one per shop. Child 0 of group 1 is the tea line, rendered as
		// the name, two spaces, the price and then " x" with the count.
		assertTrue(Looping.until(() -> list.getExpandableListAdapter().getGroupCount() == 2, 10));
		assertEquals("雷山苗银工坊", ((TextView) list.getExpandableListAdapter().getGroupView(0, true, null, list))
				.getText().toString());
		assertEquals("雷山银球茶（100克）  ¥88.0 x2", ((TextView) list.getExpandableListAdapter()
				.getChildView(1, 0, true, null, list)).getText().toString());

		// Logging out before building a second screen makes the cart come back with nothing, which
		// makes tv_empty visible.
		HotelBookingTest.login(false);
		TechanCartActivity empty = Robolectric.buildActivity(TechanCartActivity.class).setup().get();
		assertTrue(Looping.until(() -> empty.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE, 10));
	}
}
