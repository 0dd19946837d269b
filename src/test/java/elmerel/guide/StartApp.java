/*
 * Runs the launch path as a printout rather than a check. It starts the replacement server and
 * builds the splash activity, then moves the main looper's clock three seconds so the splash's
 * delayed start fires. It builds the main activity from the intent that start queued and waits for
 * the banner pager to hold pages. It then walks the whole view tree, printing visible non-empty
 * text, and prints each banner image URL.
 */
package elmerel.guide;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import elmerel.guide.loading.LoadingActivity;
import elmerel.guide.view.FlyBanner;
import stubserver.StubServer;

/**
 * Starts the app as its host would: the replacement server, then the launcher under Robolectric; lets the
 * splash timer run and prints what the main screen shows. Run with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void run() throws Exception {
		StubServer.start();
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// idleFor runs every main-looper task due within three seconds; without it the splash's
		// delayed start never happens and next is null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(loading).getNextStartedActivity();
		KaiLiMainActivity main = Robolectric.buildActivity(KaiLiMainActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) ((FlyBanner) main.findViewById(R.id.fb_main_kaili)).getChildAt(0);
		Looping.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0, 10);
		System.out.println("== " + main.getClass().getSimpleName());
		print(main.getWindow().getDecorView());
		for (int i = 0; i < pager.getChildCount(); i++) {
			System.out.println("banner: " + ((NetworkImageView) pager.getChildAt(i)).getImageURL());
		}
	}

	/**
	 * A depth-first walk: a shown TextView with text prints itself, and any ViewGroup recurses
	 * into its children in index order.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
