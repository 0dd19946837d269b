package elmerel.guide.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elmerel.guide.Fragment.Didi.HotelDetailActivity;
import elmerel.guide.Looping;
import elmerel.guide.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HotelBrowseTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Test
	public void listToDetail() {
		HotelActivity list = Robolectric.buildActivity(HotelActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.lv_hotel);
		assertTrue(Looping.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 10));
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.rl_hotel_item).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(HotelDetailActivity.class.getName(), next.getComponent().getClassName());
		HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, next).setup().get();
		TextView name = detail.findViewById(R.id.tv_name_hotel_detail);
		assertTrue(Looping.until(() -> name.getText().length() > 0, 10));
	}
}
