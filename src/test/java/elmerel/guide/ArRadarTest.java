/*
 * Starts the radar screen with a fake orientation sensor registered beforehand and waits for the
 * place views to appear. It checks that a known place is among them, then feeds one heading
 * reading and reads the compass view's private mDirection through reflection.
 */
package elmerel.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import elmerel.guide.view.ArView;
import elmerel.guide.view.CompassView;

/** The AR radar: places around the location fix drawn as ArViews, turned with the device heading. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ArRadarTest {
	@Test
	public void radarShowsPlacesAroundTheFixAndTurnsWithTheDevice() throws Exception {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor heading = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		// The sensor is added before the screen is built, so the screen finds a heading sensor
		// when it registers for one.
		shadowOf(sm).addSensor(heading);
		RadarFragment radar = Robolectric.buildActivity(RadarFragment.class).setup().get();
		ViewGroup layout = (ViewGroup) radar.findViewById(R.id.view);
		assertTrue(Looping.until(() -> layout.getChildCount() > 0, 10));
		List<String> names = new ArrayList<>();
		for (int i = 0; i < layout.getChildCount(); i++) {
			names.add(((ArView) layout.getChildAt(i)).placeName.getText().toString());
		}
		// If the place is missing, the failure message lists every name found.
		assertTrue(names.toString(), names.contains("黔东南州民族博物馆"));
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(heading, new float[] {90, 0, 0}).build());
		Field direction = CompassView.class.getDeclaredField("mDirection");
		direction.setAccessible(true);
		// A heading of 90 must leave the compass at exactly 270, with zero tolerance.
		assertEquals(270f, direction.getFloat(radar.compassView), 0f);
	}
}
