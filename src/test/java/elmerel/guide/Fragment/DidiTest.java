package elmerel.guide.Fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elmerel.guide.R;
import elmerel.guide.TheTabActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DidiTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Test
	public void smoke() {
		for (int page = 12; page <= 15; page++) {
			TheTabActivity tab = Robolectric.buildActivity(TheTabActivity.class,
					new Intent().putExtra("PagerIndex", page)).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			View search = tab.findViewById(R.id.mySearch);
			System.out.println("page " + page + " search " + search);
		}
	}
}
