/*
 * Checks that the cache helper answers each lookup on the main looper with a Handler message,
 * carrying the stored JSON string or a null object on a miss. A read with a different token and a
 * different order of query parameters still finds the entry.
 */
package elmerel.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import elmerel.guide.cache.CacheHelper;

/** The JSON cache the find screens read before going online: kept per URL whatever its access token. */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {
	@Test
	public void cachedJsonIsFoundUnderAnyTokenAndAMissGivesNull() {
		CacheHelper cache = CacheHelper.init(RuntimeEnvironment.getApplication());
		List<Object> got = new ArrayList<>();
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A null obj is recorded as the string null, so the miss can be checked with
				// assertEquals.
				got.add(msg.obj == null ? "null" : msg.obj);
			}
		};
		cache.getJson("https://api.example/group?id=8&accessToken=new", h);
		assertTrue(Looping.until(() -> got.size() == 1, 5));
		assertEquals("null", got.get(0));
		for (String json : new String[] {"[{\"id\":1}]", "[{\"id\":2}]"}) {
			// The write uses another token and parameter order than the read. The second pass
			// shows a later write replacing the first.
			cache.setJson("https://api.example/group?accessToken=old&id=7", json);
			assertTrue(Looping.until(() -> {
				// The read is repeated on each poll, because the last message received must carry
				// the value just written.
				cache.getJson("https://api.example/group?accessToken=new&id=7", h);
				return json.equals(got.get(got.size() - 1));
			}, 5));
		}
	}
}
