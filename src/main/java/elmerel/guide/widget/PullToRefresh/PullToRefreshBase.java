/*
 * Lays out a header row, the wrapped view taking all remaining height, and a footer row in a
 * vertical LinearLayout, with both rows starting at height 0. onInterceptTouchEvent records where
 * a gesture starts. Once the finger moves past the touch slop in a direction the subclass reports
 * as ready, it takes over the gesture by choosing the header or footer as mPulled. onTouchEvent
 * then sizes that row to half the drag distance. On release it either holds the row at the
 * threshold with mRefreshing set and calls the listener, or resets through onRefreshComplete.
 * While mRefreshing is set, both touch methods return false.
 */
package elmerel.guide.widget.PullToRefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a scrolling view between two loading rows. When the mode allows it, pulling down while the
 * view is at its start (or up while at its end) opens the matching row; released past the
 * threshold it shows the refreshing label and calls onPullDownToRefresh (or onPullUpToRefresh)
 * until onRefreshComplete closes it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The loading row at one end; its height follows the pull. */
	private static class LoadingLayout extends TextView implements ILoadingLayout {
		private CharSequence mPull;
		private CharSequence mRelease;
		private CharSequence mRefreshing = "正在加载...";

		LoadingLayout(Context context, CharSequence pull, CharSequence release) {
			super(context);
			mPull = pull;
			mRelease = release;
			setGravity(Gravity.CENTER);
		}

		/**
		 * Sets the row height, clamped at 0, and shows the release label once the requested height
		 * is above the threshold, the pull label otherwise.
		 */
		void setPullHeight(int height, int threshold) {
			getLayoutParams().height = Math.max(0, height);
			requestLayout();
			setText(height > threshold ? mRelease : mPull);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			mPull = pullLabel;
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			mRefreshing = refreshingLabel;
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			mRelease = releaseLabel;
		}

		@Override
		public void setTextTypeface(Typeface tf) {
			setTypeface(tf);
		}
	}

	protected final T mRefreshableView;
	private final LoadingLayout mHeader;
	private final LoadingLayout mFooter;
	private final int mThreshold;
	private final int mTouchSlop;
	private Mode mMode = Mode.BOTH;
	private OnRefreshListener2<T> mListener;
	private LoadingLayout mPulled;
	private boolean mRefreshing;
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60 dp in pixels; because the drag distance is halved, the finger must travel more than
		// twice this, for example over 240 px at density 2.
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new LoadingLayout(context, "下拉刷新", "松开刷新");
		mFooter = new LoadingLayout(context, "上拉加载", "松开加载");
		// This subclass hook runs inside this constructor, before the subclass's own field
		// initializers, so it can rely only on its parameters.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Weight 1 with height 0 gives the wrapped view all the space the two rows leave.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	/** The start row's labels when includeStart is set, else the end row's. */
	public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		return includeStart ? mHeader : mFooter;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mPulled = null;
		mHeader.setPullHeight(0, mThreshold);
		mFooter.setPullHeight(0, mThreshold);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A disabled mode or an active refresh stops any pull from starting, so touches pass to
		// the wrapped view.
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPulled = null;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && mPulled == null) {
			float dy = ev.getY() - mDownY;
			if (dy > mTouchSlop && isReadyForPullStart()) {
				mPulled = mHeader;
			} else if (dy < -mTouchSlop && isReadyForPullEnd()) {
				mPulled = mFooter;
			}
		}
		return mPulled != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPulled == null || mRefreshing) {
			return false;
		}
		// Half the distance from the down point, so a 300 px drag gives a 150 px row; Math.abs
		// lets the same measure serve both directions.
		int height = (int) (Math.abs(ev.getY() - mDownY) / 2);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mPulled.setPullHeight(height, mThreshold);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Compares the height set by the last move, not this event's position.
			if (mPulled.getLayoutParams().height > mThreshold) {
				mRefreshing = true;
				mPulled.setPullHeight(mThreshold, mThreshold);
				// setPullHeight has just set the release label, so the refreshing text must be set
				// after it.
				mPulled.setText(mPulled.mRefreshing);
				if (mListener != null) {
					if (mPulled == mHeader) {
						mListener.onPullDownToRefresh(this);
					} else {
						mListener.onPullUpToRefresh(this);
					}
				}
			} else {
				onRefreshComplete();
			}
			return true;
		default:
			return true;
		}
	}
}
