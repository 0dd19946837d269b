/*
 * Drives the beacon flows against the stub server. Each test describes the beacons in reach
 * through the stub.beacons system property, runs the main looper in two-second steps of virtual
 * time, and checks which screen is started and with which webUrl extra. The shake screen is
 * checked through its own started activities. The background service is checked through the
 * application's started activities, since that is where its next page is recorded. The property is
 * cleared after each test, so one test's beacons never reach the next.
 */
package elmerel.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import elmerel.guide.Fragment.Didi.HotelDetailActivity;
import elmerel.guide.Fragment.findFoodDetail;
import elmerel.guide.address.ShowActivity;
import elmerel.guide.book.SightSpotDetailActivity;
import elmerel.guide.book.TravelRouteDetailActivity;
import elmerel.guide.service.AutoFindIbeaconService;
import stubserver.StubServer;

/** Beacons in reach lead to their page on the beacon server: from the shake screen and from the background service. */
@RunWith(RobolectricTestRunner.class)
public class BeaconTest {
	/**
	 * UUID shared by every stubbed beacon. In the property an entry is this UUID and three numbers
	 * joined by commas, and several entries are split by semicolons.
	 */
	private static final String UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";

	@BeforeClass
	public static void server() throws Exception {
		// Started once for the class; every page and lookup below goes to it.
		StubServer.start();
	}

	@After
	public void noBeacons() {
		System.clearProperty("stub.beacons");
	}

	// runs the looper (2 s of scan period a round) until an activity is started from the application
	private static Intent nextPage(long seconds) {
		Application app = RuntimeEnvironment.getApplication();
		// A one-element array, because the lambda cannot assign a local. The method returns null
		// when the time limit passes with nothing started.
		Intent[] next = new Intent[1];
		Looping.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			next[0] = shadowOf(app).getNextStartedActivity();
			return next[0] != null;
		}, seconds);
		return next[0];
	}

	@Test
	public void shakeScreenOpensThePageOfABeaconInReach() {
		// One beacon in reach, numbered 10001 and 2, the pair that leads to the xijiang-view page.
		System.setProperty("stub.beacons", UUID + ",10001,2,-60");
		ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class).setup().get();
		Intent[] next = new Intent[1];
		assertTrue(Looping.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			next[0] = shadowOf(shake).getNextStartedActivity();
			return next[0] != null;
		}, 15));
		assertEquals(ShowActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("http://www.guide.example/beacon/xijiang-view.html", next[0].getStringExtra("webUrl"));
	}

	@Test
	public void shakeScreenFallsBackToALocalPageWhenTheBeaconHasNoPage() {
		List<String> local = Arrays.asList(findFoodDetail.class.getName(), TravelRouteDetailActivity.class.getName(),
				SightSpotDetailActivity.class.getName(), HotelDetailActivity.class.getName());
		// Two entries with no page on the server, tried in turn; any of the four local detail
		// screens is accepted.
		for (String beacon : new String[] {",10009,9,-60", ",10002,7,-60"}) {
			System.setProperty("stub.beacons", UUID + beacon);
			ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class).setup().get();
			Intent[] next = new Intent[1];
			assertTrue(Looping.until(() -> {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
				next[0] = shadowOf(shake).getNextStartedActivity();
				return next[0] != null;
			}, 15));
			assertTrue(next[0].toString(), local.contains(next[0].getComponent().getClassName()));
		}
	}

	@Test
	public void serviceOpensThePageOfTheStrongestBeaconOnly() {
		// Two entries with the same 10001. The test expects the one ending in -50, minor 2, to win
		// over the one ending in -70, and it leads to the same page the shake test gets.
		System.setProperty("stub.beacons", UUID + ",10001,1,-70;" + UUID + ",10001,2,-50");
		Robolectric.buildService(AutoFindIbeaconService.class).create().startCommand(0, 1);
		Intent page = nextPage(10);
		assertEquals(ShowActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.guide.example/beacon/xijiang-view.html", page.getStringExtra("webUrl"));
		// The same beacons are still in reach, so no second page opens.
		assertNull(nextPage(2));
		// Numbers that the shake screen answers with a local page open nothing from the service.
		System.setProperty("stub.beacons", UUID + ",10002,7,-40");
		assertNull(nextPage(3));
		System.setProperty("stub.beacons", UUID + ",10009,9,-40");
		assertNull(nextPage(3));
		// Once 10001,1 is alone in reach it is the strongest, and it opens its own page.
		System.setProperty("stub.beacons", UUID + ",10001,1,-40");
		assertEquals("http://www.guide.example/beacon/xijiang-gate.html", nextPage(10).getStringExtra("webUrl"));
	}
}
