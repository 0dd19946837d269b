package elmerel.guide;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import elmerel.guide.loading.LoadingActivity;

@RunWith(RobolectricTestRunner.class)
public class StartSmokeTest {
	@Test
	public void start() throws Exception {
		ActivityController<LoadingActivity> c = Robolectric.buildActivity(LoadingActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		System.out.println("NEXT " + next);
		KaiLiMainActivity main = Robolectric.buildActivity(KaiLiMainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		System.out.println("MAIN " + main);
	}
}
