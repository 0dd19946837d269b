/*
 * Robolectric tests of the shake feature. They open it from the Discover tab of
 * NewMainTabActivity, feed a registered shadow accelerometer two readings to simulate a shake, and
 * wait for the pager of result cards from the stub server. The stub's location can be moved with
 * the stub.location.lat and stub.location.lng system properties. The @After method clears them, so
 * a far-away location does not leak into later tests. Each card opens its own detail screen and
 * passes its id under a key that depends on its kind.
 */
package elmerel.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

import elmerel.guide.Fragment.Didi.HotelDetailActivity;
import elmerel.guide.book.SightSpotDetailActivity;
import elmerel.guide.book.SpecialityDetailActivity_2;
import elmerel.guide.model.ShakeResult;
import elmerel.guide.photo.ShowPhotoActivity;
import elmerel.guide.shakeDetail.FoodDetailActivity;
import stubserver.StubServer;

/** Shake (from the Discover tab): the accelerometer fires ShakeListener, the server's cards near the phone fill the pager, each opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@After
	public void home() {
		System.clearProperty("stub.location.lat");
		System.clearProperty("stub.location.lng");
	}

	// opens the shake screen, shakes the phone and waits for the pager to be shown
	static ViewPager shake(ShakeActivity shake) throws InterruptedException {
		// Looks up the accelerometer that open() registered with the shadow sensor manager.
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accel = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A reading with x at 0 followed by one with x at 200 gives the listener a large jump. The
		// readings are spaced by 100 ms of both wall-clock and looper time.
		for (float x : new float[] {0, 200}) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] {x, 0, 9.8f}).build());
		}
		ViewPager pager = (ViewPager) shake.findViewById(R.id.header_viewpager);
		// Right after the shake the pager is still invisible. It appears only after looper time
		// advances and the server's cards arrive.
		assertEquals(View.INVISIBLE, pager.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(Looping.until(() -> pager.getVisibility() == View.VISIBLE && pager.getAdapter() != null, 10));
		return pager;
	}

	static ShakeActivity open() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The sensor is added before the shake screen is built, so a default accelerometer exists
		// when the screen looks one up.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		NewMainTabActivity main = Robolectric.buildActivity(NewMainTabActivity.class).setup().get();
		main.findViewById(R.id.find_button).performClick();
		// Idling lets the Discover tab's views settle before the Shake entry is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.Shake).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(ShakeActivity.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(ShakeActivity.class, i).setup().get();
	}

	@Test
	public void shakeShowsNearbyCardsThatOpenTheirDetails() throws Exception {
		ShakeActivity shake = open();
		ViewPager pager = shake(shake);
		// Five cards lie near the default stub location.
		assertEquals(5, pager.getAdapter().getCount());
		Class<?>[] screens = {SpecialityDetailActivity_2.class, FoodDetailActivity.class, HotelDetailActivity.class,
				ShowPhotoActivity.class, SightSpotDetailActivity.class};
		int[] ids = {402, 31, 204, 7, 105};
		Intent[] opened = new Intent[5];
		for (int i = 0; i < 5; i++) {
			// The cards come in this order: speciality, food, hotel, photo, spot.
			View card = (View) pager.getAdapter().instantiateItem(pager, i);
			card.performClick();
			opened[i] = shadowOf(shake).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened[i].getComponent().getClassName());
		}
		assertEquals("凯里红酸汤（500克）", ((TextView) ((View) pager.getAdapter().instantiateItem(pager, 0))
				.findViewById(R.id.findcate_title)).getText().toString());
		// The speciality and hotel cards pass "id" and the spot card passes "SpotId", while the
		// photo card passes its whole ShakeResult as a serializable extra.
		assertEquals(ids[0], opened[0].getIntExtra("id", 0));
		assertEquals(ids[2], opened[2].getIntExtra("id", 0));
		assertEquals(ids[4], opened[4].getIntExtra("SpotId", 0));
		ShakeResult photo = (ShakeResult) opened[3].getSerializableExtra("shakeResult");
		assertEquals(ids[3], photo.getId());

		FoodDetailActivity food = Robolectric.buildActivity(FoodDetailActivity.class, opened[1]).setup().get();
		TextView name = (TextView) food.findViewById(R.id.cateNameText);
		// The food screen fetches the dish by the card's id, so its name appears asynchronously.
		assertTrue(Looping.until(() -> name.getText().toString().equals("凯里酸汤鱼"), 10));
		ShowPhotoActivity show = Robolectric.buildActivity(ShowPhotoActivity.class, opened[3]).setup().get();
		assertEquals("大阁山夜景", ((TextView) show.findViewById(R.id.position_text)).getText().toString());
		assertEquals(View.VISIBLE, show.findViewById(R.id.content1).getVisibility());
	}

	@Test
	public void farFromEveryCardShowsNoneAndAnUnknownFoodShowsPlaceholder() throws Exception {
		// Moving the stub location far away leaves no card within range.
		System.setProperty("stub.location.lat", "39.9087");
		System.setProperty("stub.location.lng", "116.3975");
		ShakeActivity shake = open();
		assertEquals(0, shake(shake).getAdapter().getCount());

		// An unknown food id, 999, makes the screen load placeholder text into its WebView through
		// loadDataWithBaseURL.
		FoodDetailActivity food = Robolectric.buildActivity(FoodDetailActivity.class,
				new Intent().putExtra("id", 999)).setup().get();
		android.webkit.WebView page = (android.webkit.WebView) food.findViewById(R.id.content);
		assertTrue(Looping.until(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null
				&& "敬请期待".equals(shadowOf(page).getLastLoadDataWithBaseURL().data), 10));
	}
}
