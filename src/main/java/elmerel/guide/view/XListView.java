/*
 * Grows a zero-height header row as the list is dragged down from its top, and adds up upward drag
 * at its bottom; when the touch ends, each becomes a refresh or load-more request. onTouchEvent
 * keeps the last raw Y between events, resizes the header (damped) and updates the hint texts
 * while moving. On release it either pins the header at the threshold and calls the listener, or
 * collapses it. mPullRefreshing and mPullLoading block new requests until stopRefresh or
 * stopLoadMore clears them.
 */
package elmerel.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down-to-refresh and pull-up (or tap the footer) to load more. Its header row
 * is always position 0, so adapter rows start at position 1. A pull past the threshold and
 * released calls IXListViewListener.onRefresh / onLoadMore; stopRefresh and stopLoadMore end
 * them.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final LinearLayout mHeaderContent;
	private final TextView mHeaderHint;
	private final TextView mHeaderTime;
	private final TextView mFooter;
	/**
	 * Trigger distance of 60 dp in pixels, used for both header height and footer pull; at density
	 * 2 it is 120 px.
	 */
	private final int mThreshold;
	private IXListViewListener mListener;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	/**
	 * -1 means there is no previous Y, so the first move after a release gives a delta of 0 rather
	 * than a jump.
	 */
	private float mLastY = -1;
	/**
	 * Upward drag distance added up at the list end since the last down event, in raw pixels.
	 */
	private float mFooterPull;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextSize(12);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		LinearLayout header = new LinearLayout(context);
		// The content starts at height 0 inside a wrapper, so changing its layout height shows or
		// hides the header without removing the row.
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setMinHeight(mThreshold * 2 / 3);
		mFooter.setText("查看更多");
		mFooter.setVisibility(View.GONE);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		LinearLayout footer = new LinearLayout(context);
		footer.addView(mFooter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新：" + time);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText("下拉刷新");
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooter.setText("查看更多");
		}
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Clamped at 0 because an upward drag can take away more than the header's current height.
		mHeaderContent.getLayoutParams().height = Math.max(0, height);
		mHeaderContent.requestLayout();
	}

	private void startLoadMore() {
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mFooter.setText("正在加载...");
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mFooterPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = mLastY == -1 ? 0 : ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Treats the move as a header pull while the header is open, even when dragging back
			// up, or when a downward drag starts at the top; returning true stops the list from
			// scrolling as well.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || dy > 0)) {
				// Damped by 1.8, so 90 px of finger travel adds 50 px of header.
				setHeaderHeight((int) (getHeaderHeight() + dy / 1.8f));
				mHeaderHint.setText(getHeaderHeight() > mThreshold ? "松开刷新数据" : "下拉刷新");
				// Keeps the list on its first row while the header grows.
				setSelection(0);
				return true;
			}
			// getCount includes the header and footer rows, so this checks that the footer row is
			// the last one visible.
			if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1 && dy < 0) {
				mFooterPull -= dy;
				mFooter.setText(mFooterPull > mThreshold ? "松开载入更多" : "查看更多");
			}
			break;
		// Any action other than down and move, such as up or cancel, ends the gesture.
		default:
			mLastY = -1;
			if (getHeaderHeight() > 0 && !mPullRefreshing) {
				// Released past the threshold, the header stays open at exactly the threshold
				// height during the refresh; released short of it, the header collapses.
				if (mEnablePullRefresh && getHeaderHeight() > mThreshold) {
					mPullRefreshing = true;
					mHeaderHint.setText("正在刷新...");
					setHeaderHeight(mThreshold);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			if (mFooterPull > mThreshold) {
				startLoadMore();
			}
			mFooterPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
