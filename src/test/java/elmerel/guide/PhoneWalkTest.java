package elmerel.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

/**
 * The walk from the start on a phone of 360 x 740 dp, drawn by native graphics: on the home tab, the 我的 tab and
 * each screen their controls and the bottom bar open, every control that shows has a size, lies on the screen (once
 * scrolled to) and takes a touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneWalkTest {
	private final List<String> faults = new ArrayList<>();
	private final Set<String> checked = new HashSet<>();

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	private static String name(View v) {
		String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
		return v instanceof TextView ? id + " '" + ((TextView) v).getText() + "'" : id;
	}

	// a view on a page of a pager that is not the page in front
	private static boolean onHiddenPage(View v) {
		for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
			if (c.getParent() instanceof ViewPager && c.getLeft() != ((ViewPager) c.getParent()).getScrollX()) {
				return true;
			}
		}
		return false;
	}

	private static void controls(View v, List<View> out) {
		if (!v.isShown()) {
			return;
		}
		if (v.hasOnClickListeners() || v instanceof TextView && v.getId() > 0 && ((TextView) v).getText().length() > 0) {
			out.add(v);
		}
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				controls(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static MotionEvent touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	/** Checks each control of the screen and records each one that fails. */
	private void check(String screen, Activity a) {
		Looping.until(() -> false, 1);
		// lets the screen's own animations (a tab strip scrolling to its tab) run and draws it, as a phone would
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View root = a.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		List<View> all = new ArrayList<>();
		controls(root, all);
		for (View v : all) {
			if (!v.isShown() || onHiddenPage(v)) {
				continue;
			}
			String where = screen + ": " + name(v);
			if (v.getWidth() == 0 || v.getHeight() == 0) {
				faults.add(where + " is " + v.getWidth() + "x" + v.getHeight() + " px");
				continue;
			}
			v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
			shadowOf(Looper.getMainLooper()).idle();
			int[] at = new int[2];
			v.getLocationInWindow(at);
			float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
			Rect shown = new Rect();
			if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight() || !v.getGlobalVisibleRect(shown)) {
				faults.add(where + " is off the screen at " + at[0] + "," + at[1]);
				continue;
			}
			if (!v.isClickable()) {
				continue;
			}
			root.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			if (!v.isPressed()) {
				faults.add(where + " does not take a touch at " + (int) x + "," + (int) y);
			}
			root.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, x, y));
		}
	}

	/** Taps each control of the tab and of the bar below it; checks each screen they open once, then comes back. */
	private void walkTab(String tab, KaiLiMainActivity main) {
		check(tab, main);
		List<View> all = new ArrayList<>();
		controls(main.getWindow().getDecorView(), all);
		for (View v : all) {
			if (!v.hasOnClickListeners() || !v.isShown() || v.getId() == R.id.home_button || v.getId() == R.id.my_button) {
				continue;
			}
			v.performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(main.getPackageName())
					&& checked.add(next.getComponent().getClassName())) {
				Activity opened = Robolectric.buildActivity(classOf(next), next).setup().get();
				check(tab + " > " + name(v) + " > " + opened.getClass().getSimpleName(), opened);
				opened.finish();
			}
			if (shadowOf(main.getApplication()).getLatestPopupWindow() != null) {
				shadowOf(main.getApplication()).getLatestPopupWindow().dismiss();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<Activity> classOf(Intent i) {
		try {
			return (Class<Activity>) Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void screensNearTheStartFitAPhone() {
		KaiLiMainActivity main = StartTest.launch();
		walkTab("首页", main);
		main.findViewById(R.id.my_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		walkTab("我的", main);
		assertEquals(String.join("\n", faults), 0, faults.size());
	}
}
