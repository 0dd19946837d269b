/*
 * setTimes stores the remaining milliseconds and shows them at once; start posts mTick, which
 * shows the value and, while at least a second remains, subtracts 1000 and reposts itself a second
 * later. Detaching removes the pending tick.
 */
package elmerel.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Countdown text: shows the time left as HH:mm:ss and counts down once a second after start,
 * stopping at 00:00:00.
 */
public class TimerTextView extends TextView {
	private long mTimes;
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			show();
			if (mTimes >= 1000) {
				mTimes -= 1000;
				postDelayed(this, 1000);
			}
		}
	};

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTimes(long times) {
		mTimes = times;
		show();
	}

	public void start() {
		removeCallbacks(mTick);
		post(mTick);
	}

	private void show() {
		// Whole seconds only: 3725500 ms gives 3725 s, shown as 01:02:05; hours are not wrapped at
		// 24.
		long s = mTimes / 1000;
		setText(String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mTick);
		super.onDetachedFromWindow();
	}
}
