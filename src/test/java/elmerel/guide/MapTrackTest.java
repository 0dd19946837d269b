/*
 * Robolectric tests for three map screens. The first is DrawLine's walking track and step count,
 * fed by accelerometer events and a moved latitude, together with the recorder service's list of
 * fixes. The second is the food-nearby map's markers and popup, and the third is MyMapView's check
 * of GPS fixes against the map SDK's fix. Positions are steered through the stub.location.lat and
 * stub.location.type system properties, which @After clears. Simulated time on the main looper is
 * advanced with idleFor so periodic fixes arrive. GpsStatusByTarget is applied only to the test
 * that names it in @Config.
 */
package elmerel.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapOverlays;
import com.baidu.mapapi.map.MapTaps;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import elmerel.guide.Fragment.ShowFriendOnMap;
import elmerel.guide.ar.MyMapView;
import elmerel.guide.service.DrawTrajectoryService;

/** Maps on the location stand-in: the walking track, the recorder service, food nearby, and the GPS/Baidu comparison. */
@RunWith(RobolectricTestRunner.class)
public class MapTrackTest {
	@After
	public void defaultPosition() {
		// System properties outlive a single test. Without clearing them, the moved latitude
		// 26.5756 or the network location type would become the starting position of the next
		// test.
		System.clearProperty("stub.location.lat");
		System.clearProperty("stub.location.type");
	}

	private static void idle(int seconds) {
		// idleFor moves the main looper's clock forward and runs work posted with delays up to
		// that many seconds. Plain idle() runs only tasks that are already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void walkingDrawsTheTrackAndTheRecorderKeepsGpsFixes() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The shadow SensorManager lists no sensors until one is added, so the accelerometer is
		// registered before the activity is built and looks for it.
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(acc);
		ActivityController<DrawLine> c = Robolectric.buildActivity(DrawLine.class).setup();
		DrawLine draw = c.get();
		TextView info = (TextView) draw.findViewById(R.id.showToast);
		draw.findViewById(R.id.start).performClick();
		// Runs the posted work from Start so the first fix is delivered and the success text is
		// written to showToast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("GPS定位成功", info.getText().toString());
		// Four samples alternate 0 and 9 on the x axis, and the assertion further down expects
		// them to count as exactly one step.
		for (float sum : new float[] {0, 9, 0, 9}) {
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] {sum, 0, 0}).build());
		}
		// Moves the reported latitude from the start point 26.5726 to 26.5756, so the next fix
		// adds a second point and the polyline can be drawn.
		System.setProperty("stub.location.lat", "26.5756");
		// Each poll advances one simulated second. The 10-second limit on real time therefore
		// allows many simulated seconds for mPolyline to appear.
		assertTrue(Looping.until(() -> {
			idle(1);
			return draw.mPolyline != null;
		}, 10));
		List<LatLng> track = MapOverlays.points(draw.mPolyline);
		// Point 0 is the first fix taken at Start and point 1 is the moved fix. The tolerance of
		// 1e-9 requires the exact coordinates.
		assertEquals(26.5726, track.get(0).latitude, 1e-9);
		assertEquals(26.5756, track.get(1).latitude, 1e-9);
		assertEquals("步数:1", info.getText().toString());
		MapView map = (MapView) draw.findViewById(R.id.bmapView);
		int before = MapOverlays.count(map);
		draw.findViewById(R.id.stop).performClick();
		// Stop adds exactly one overlay to the map beyond those present while walking.
		assertEquals(before + 1, MapOverlays.count(map));
		// a second Start takes its first fix as the new start point
		draw.findViewById(R.id.start).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("GPS定位成功", info.getText().toString());
		draw.findViewById(R.id.stop).performClick();
		// After pause and stop, exactly one service connection is still bound. Only destroy
		// unbinds it and leaves the wake lock released, as the following assertions check.
		c.pause().stop();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
		c.start().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// The service is created directly and its binder is cast to IgetLatArray, which gives the
		// test the recorded list of fixes.
		IgetLatArray recorder = (IgetLatArray) Robolectric.buildService(DrawTrajectoryService.class).create().get().onBind(null);
		idle(2);
		// The latitude property is still 26.5756 here because it is cleared only in @After, so the
		// first recorded fix carries it. Three entries are expected after two seconds of GPS-type
		// fixes followed by two seconds of network-type fixes.
		System.setProperty("stub.location.type", String.valueOf(BDLocation.TypeNetWorkLocation));
		idle(2);
		assertEquals(3, recorder.getLatArray().size());
		assertEquals(26.5756, recorder.getLatArray().get(0).latitude, 1e-9);
	}

	@Test
	public void foodNearbyIsMarkedAndAMarkerShowsItsPopup() {
		ShowFriendOnMap near = Robolectric.buildActivity(ShowFriendOnMap.class).setup().get();
		MapView map = (MapView) near.findViewById(R.id.bmapView);
		// At least two food markers, waited up to 5 seconds. Tapping marker 0 must open a popup
		// that shows its name.
		assertTrue(Looping.until(() -> MapTaps.markers(map).size() >= 2, 5));
		MapTaps.tap(map, MapTaps.markers(map).get(0));
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		assertEquals("万金油", ((TextView) pop.getContentView().findViewById(R.id.pop_showfriend_name)).getText().toString());
		// Moves the map elsewhere and then sends a single ACTION_UP at (1,1), with the same down
		// time and event time. The popup is expected to close in response.
		map.getMap().setMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.newLatLng(new LatLng(26.60, 108.05)));
		long t = android.os.SystemClock.uptimeMillis();
		map.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
		assertTrue(!pop.isShowing());
	}

	// Android refuses the GpsStatus calls to apps that target above SDK 30; Robolectric refuses them by
	// its own SDK level (35) instead. This shadow asks the app's target, as Android does.
	@Implements(LocationManager.class)
	public static class GpsStatusByTarget extends ShadowLocationManager {
		@Implementation
		protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
			// Throws only when the app's target SDK is above 30 and otherwise reports the listener
			// as added, so the outcome follows the app's manifest.
			if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > 30) {
				throw new UnsupportedOperationException("GpsStatus APIs not supported");
			}
			return true;
		}
	}

	@Test
	@Config(shadows = GpsStatusByTarget.class)
	public void gpsComparisonAsksForGpsWhenItIsOffThenComparesTheFixes() {
		MyMapView diag = Robolectric.buildActivity(MyMapView.class).setup().get();
		LocationManager lm = (LocationManager) diag.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// Start has no id of its own here. It is found as child 6 of the layout that also holds
		// testMap, so a change in the order of that layout's children breaks this lookup.
		View start = ((android.view.ViewGroup) diag.findViewById(R.id.testMap).getParent()).getChildAt(6);
		start.performClick();
		// With the GPS provider disabled, Start only shows a toast asking the user to turn GPS on.
		assertEquals("请开启GPS导航...", ShadowToast.getTextOfLatestToast());

		// with GPS on, Start shows each GPS fix and its distance to the map SDK's fix
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		start.performClick();
		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(26.58);
		fix.setLongitude(107.98);
		// simulateLocation delivers the fix at 26.58, 107.98 to the GPS listeners that Start
		// registered.
		shadowOf(lm).simulateLocation(fix);
		TextView latitude = diag.findViewById(R.id.Latitude), distance = diag.findViewById(R.id.ShowError);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the map SDK's next fix
		assertEquals("26.58", latitude.getText().toString());
		// Only a non-empty distance is checked, because its value depends on the map SDK's own
		// fix.
		assertTrue(distance.getText().length() > 0);
	}
}
