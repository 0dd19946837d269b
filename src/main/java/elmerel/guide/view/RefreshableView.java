/*
 * Inserts a zero-height text header as child 0 and drives it from touch events.
 * onInterceptTouchEvent takes over a gesture once the finger has moved down more than the touch
 * slop while no visible child can scroll further up; onTouchEvent then sizes the header to half
 * the pull and, on release, either starts a refresh at the threshold height or collapses it. While
 * mRefreshing is true both handlers return false, so touches reach the content until finishRefresh
 * resets the flag and hides the header.
 */
package elmerel.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical layout that can be pulled down to refresh its content: while the content is scrolled to
 * its top, a downward pull opens a header; released past the threshold it calls
 * RefreshListener.onRefresh and stays open until finishRefresh.
 */
public class RefreshableView extends LinearLayout {

	public interface RefreshListener {
		void onRefresh(RefreshableView view);
	}

	private final TextView mHeader;
	private final int mThreshold;
	private final int mTouchSlop;
	private RefreshListener mListener;
	private boolean mRefreshing;
	private boolean mPulling;
	private float mDownY;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60 dp in pixels; at density 2.0 the header must open beyond 120 px, which is a finger
		// travel beyond 240 px.
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setText("下拉刷新");
		addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setRefreshListener(RefreshListener listener) {
		mListener = listener;
	}

	public void finishRefresh() {
		mRefreshing = false;
		mHeader.setText("下拉刷新");
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		// Negative heights from an upward drag are clamped to 0.
		mHeader.getLayoutParams().height = Math.max(0, height);
		mHeader.requestLayout();
	}

	private boolean contentAtTop() {
		// Starts at 1 to skip the header; any visible child that can still scroll up keeps the
		// gesture for itself.
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == VISIBLE && child.canScrollVertically(-1)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPulling = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - mDownY > mTouchSlop && contentAtTop()) {
			mPulling = true;
		}
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Halving makes the header open at half the finger's speed: 300 px of travel gives a
			// 150 px header.
			int height = (int) ((ev.getY() - mDownY) / 2);
			setHeaderHeight(height);
			mHeader.setText(height > mThreshold ? "释放立即刷新" : "下拉刷新");
			return true;
		// Covers ACTION_UP, ACTION_CANCEL and every other action, so a cancelled gesture past the
		// threshold also starts a refresh.
		default:
			mPulling = false;
			if (mHeader.getLayoutParams().height > mThreshold) {
				mRefreshing = true;
				mHeader.setText("正在刷新...");
				setHeaderHeight(mThreshold);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else {
				setHeaderHeight(0);
			}
			return true;
		}
	}
}
