/*
 * Checks PassengerFlowActivity, a map screen with parking, visitor-count and road-camera modes,
 * and its ranking list. Marker labels are read by reflection, because they are views inside each
 * overlay's icon. Camera markers are hit with NearbyTest.tapOn and must start
 * PassengerCameraActivity. The tag extra used for park opens the screen in parking mode.
 */
package elmerel.guide.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import elmerel.guide.Looping;
import elmerel.guide.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PassengerFlowTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	// the "space" texts of the marker labels the map shows
	static List<String> labels(Activity a) {
		// Reads the map's private overlays list, then each overlay's icon and the view inside it;
		// icons without a view are skipped, and each label is returned as space text, a slash,
		// then navi text.
		List<String> out = new ArrayList<>();
		try {
			BaiduMap map = ((MapView) a.findViewById(R.id.Map)).getMap();
			Field f = BaiduMap.class.getDeclaredField("overlays");
			f.setAccessible(true);
			for (Object o : (List<?>) f.get(map)) {
				Field icon = o.getClass().getDeclaredField("icon");
				icon.setAccessible(true);
				Field view = icon.getType().getDeclaredField("view");
				view.setAccessible(true);
				View v = (View) view.get(icon.get(o));
				if (v != null) {
					out.add(((TextView) v.findViewById(R.id.space)).getText() + "/" + ((TextView) v.findViewById(R.id.navi)).getText());
				}
			}
		} catch (ReflectiveOperationException e) {
			// Any field missing by that name fails the test instead of throwing a checked
			// exception.
			throw new AssertionError(e);
		}
		return out;
	}

	@Test
	public void parkingVisitorsCamerasAndRanking() {
		Activity a = Robolectric.buildActivity(PassengerFlowActivity.class).setup().get();
		a.findViewById(R.id.RoadVideo).performClick();
		// Camera markers come from a request, so the tap repeats until a started intent names
		// PassengerCameraActivity; any other started intent is taken off the queue and ignored.
		assertTrue(Looping.until(() -> {
			NearbyTest.tapOn(a, R.id.Map, new LatLng(44.1520, 87.9850));
			Intent next = shadowOf(a).getNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(PassengerCameraActivity.class.getName());
		}, 10));

		Activity park = Robolectric.buildActivity(PassengerFlowActivity.class, new Intent().putExtra("tag", "查车位")).setup().get();
		// Opening with the parking tag selects the parking icon before anything loads.
		assertTrue(park.findViewById(R.id.ima_stall).isSelected());
		assertTrue(Looping.until(() -> labels(park).contains("车位还剩450个/导航(建议)"), 10));
		park.findViewById(R.id.PasengerFlow1).performClick();
		// Switching to visitor counts replaces the labels, so the wait is for the new text and not
		// for any label.
		assertTrue(Looping.until(() -> labels(park).contains("在园人数2415人/导航(不建议)"), 10));
		park.findViewById(R.id.RoadVideo).performClick();
		assertTrue(Looping.until(() -> {
			NearbyTest.tapOn(park, R.id.Map, new LatLng(44.0500, 88.1200));
			Intent next = shadowOf(park).getNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(PassengerCameraActivity.class.getName());
		}, 10));

		a.findViewById(R.id.iv_cell).performClick();
		Intent toRank = shadowOf(a).getNextStartedActivity();
		Activity rank = Robolectric.buildActivity(PessengerFlowRankActivity.class, toRank).setup().get();
		rank.findViewById(R.id.park).performClick();
		// A condition that never holds waits with a limit of 1, so the park ranking reply is
		// applied before the seven rows are counted.
		Looping.until(() -> false, 1);
		AdapterView<?> list = rank.findViewById(R.id.listView);
		assertEquals(7, list.getAdapter().getCount());
	}
}
