/*
 * Checks the nearby-places map and the local dishes list against the stub server. The map test
 * reads the info card from FindMyLocation's private pWindow2 field by reflection. It taps the map
 * at given coordinates until the card shows the expected place, and switches kind with the scenery
 * button in between.
 */
package elmerel.guide.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elmerel.guide.Looping;
import elmerel.guide.R;
import elmerel.guide.find.NearbyTest;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	static PopupWindow card(Activity a) {
		try {
			// The private field is read by reflection; any failure becomes an AssertionError, so
			// the test fails instead of passing on a checked exception.
			java.lang.reflect.Field f = FindMyLocation.class.getDeclaredField("pWindow2");
			f.setAccessible(true);
			return (PopupWindow) f.get(a);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static String name(Activity a) {
		PopupWindow w = card(a);
		// An empty string when no card has been created yet.
		return w == null ? "" : ((TextView) w.getContentView().findViewById(R.id.poi_Name)).getText().toString();
	}

	@Test
	public void nearbyPlacesByKindAroundMe() {
		Activity a = Robolectric.buildActivity(FindMyLocation.class).setup().get();
		assertTrue(Looping.until(() -> {
			// The tap is repeated on each poll until the card names the place, for up to ten
			// seconds.
			NearbyTest.tapOn(a, R.id.bmapView, new LatLng(26.5731, 107.9921));
			return name(a).equals("凯里酸汤鱼馆(北京东路店)");
		}, 10));
		// a tap on the empty map closes the card; then the sights around
		NearbyTest.tapOn(a, R.id.bmapView, new LatLng(26.60, 108.05));
		a.findViewById(R.id.find_myPoi_scenery).performClick();
		assertTrue(Looping.until(() -> {
			NearbyTest.tapOn(a, R.id.bmapView, new LatLng(26.5703, 107.9905));
			return name(a).equals("黔东南州民族博物馆");
		}, 10));
	}

	@Test
	public void localDishes() {
		// The flag extra becomes the screen title, as checked below.
		Activity a = Robolectric.buildActivity(findFoodDetail.class,
				new Intent().putExtra("position", 3).putExtra("flag", "地方美食")).setup().get();
		assertEquals("地方美食", ((TextView) a.findViewById(R.id.title)).getText().toString());
		ListView lv = a.findViewById(R.id.lv_detail);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("新疆大盘鸡", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.food_name)).getText());
	}
}
