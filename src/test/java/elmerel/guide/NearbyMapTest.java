package elmerel.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapTaps;
import com.baidu.mapapi.map.MapView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import elmerel.guide.Fragment.Didi.HotelDetailActivity;
import elmerel.guide.Fragment.HomeFragment;
import elmerel.guide.book.EnjoyDetailActivity;
import elmerel.guide.find.SelectAddressActivity;
import elmerel.guide.homepage.SiteDetailActivity;
import elmerel.guide.model.NearBean;
import elmerel.guide.util.Constants;
import stubserver.StubServer;

/** TheTabActivity: the nearby map with its category pages, the shortcut popup and the area choice. */
@RunWith(RobolectricTestRunner.class)
public class NearbyMapTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	// the pager page at index, made current
	private static Fragment page(TheTabActivity a, int index) {
		ViewPager pager = a.findViewById(R.id.viewPager);
		pager.setCurrentItem(index);
		Looping.until(() -> false, 0);
		return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
	}

	private static String guideError() {
		return RuntimeEnvironment.getApplication().getString(R.string.GuideError);
	}

	@Test
	public void hotelPageShowsServerHotelsWithCardNavigationAndHotList() {
		TheTabActivity a = Robolectric.buildActivity(TheTabActivity.class).setup().get();
		Fragment f = page(a, 0);
		assertTrue(f instanceof HomeFragment);
		MapView map = f.getView().findViewById(R.id.bmapView);
		assertTrue(Looping.until(() -> MapTaps.markers(map).size() == 4, 10));

		MapTaps.tap(map, MapTaps.markers(map).get(1));
		assertEquals(View.VISIBLE, f.getView().findViewById(R.id.content_detail).getVisibility());
		assertEquals("西江观景客栈", ((TextView) f.getView().findViewById(R.id.tv_didi_detail_name)).getText().toString());
		f.getView().findViewById(R.id.hotel_go_view).performClick();
		assertNotEquals(guideError(), ShadowToast.getTextOfLatestToast());
		f.getView().findViewById(R.id.ll_detail).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(202, detail.getIntExtra("id", 0));

		f.getView().findViewById(R.id.linear1).performClick();
		PopupWindow hot = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(hot.isShowing());
		GridView grid = hot.getContentView().findViewById(R.id.HotRecomList);
		assertEquals(4, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertEquals(201, shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));
	}
}
