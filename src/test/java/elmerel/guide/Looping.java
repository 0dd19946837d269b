package elmerel.guide;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Test helper: runs the main looper until a condition holds, so that replies of the replacement
 * server (delivered by Volley's network threads to the main thread) and posted work arrive.
 */
public final class Looping {
	private Looping() {
	}

	/** Runs the main looper until done is true or the seconds have passed; returns done's last value. */
	public static boolean until(BooleanSupplier done, long seconds) {
		long end = System.currentTimeMillis() + seconds * 1000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return done.getAsBoolean();
	}
}
