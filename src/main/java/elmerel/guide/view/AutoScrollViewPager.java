package elmerel.guide.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that turns its pages by itself every interval ms once startAutoScroll is called.
 * Direction 1 moves to the next page, 0 to the previous one; with cycle on it wraps round at the
 * ends (animated when border animation is on). With stop-when-touch on, a touch pauses the
 * turning until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {
	private long mInterval = 3000;
	private int mDirection = 1;
	private boolean mCycle = true;
	private boolean mStopScrollWhenTouch = true;
	private boolean mBorderAnimation = true;
	private boolean mAutoScroll;
	private boolean mStoppedByTouch;
	private final Runnable mScroll = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			postDelayed(this, mInterval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		mAutoScroll = true;
		removeCallbacks(mScroll);
		postDelayed(mScroll, mInterval);
	}

	public void setInterval(long interval) {
		mInterval = interval;
	}

	public void setDirection(int direction) {
		mDirection = direction;
	}

	public void setCycle(boolean cycle) {
		mCycle = cycle;
	}

	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		mStopScrollWhenTouch = stopScrollWhenTouch;
	}

	public void setBorderAnimation(boolean borderAnimation) {
		mBorderAnimation = borderAnimation;
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + (mDirection == 0 ? -1 : 1);
		if (next < 0) {
			if (mCycle) {
				setCurrentItem(count - 1, mBorderAnimation);
			}
		} else if (next == count) {
			if (mCycle) {
				setCurrentItem(0, mBorderAnimation);
			}
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mStopScrollWhenTouch) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN && mAutoScroll) {
				mStoppedByTouch = true;
				removeCallbacks(mScroll);
			} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mStoppedByTouch) {
				mStoppedByTouch = false;
				startAutoScroll();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mScroll);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoScroll) {
			startAutoScroll();
		}
	}
}
