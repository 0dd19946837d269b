/*
 * Implements a vertical picker that rebuilds its rows from the adapter whenever the adapter, its
 * data, the row count, the cyclic mode or the current index changes. rebuild keeps the index in
 * range and fills mVisibleItems rows centred on it; it dims the other rows and uses empty items
 * past the ends. dispatchDraw marks the middle row. Drags and taps go through setCurrentItem,
 * which wraps or rejects the index and notifies listeners only when it really changes.
 */
package elmerel.guide.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import elmerel.guide.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker over a WheelViewAdapter: shows visibleItems rows with the current item in the
 * middle row between two lines. Dragging by one row height moves the current item by one, a tap on
 * another row moves to it; a cyclic wheel wraps round at the ends. Each change of the current item
 * is reported to the changing listeners.
 */
public class WheelView extends LinearLayout {
	private final List<OnWheelChangedListener> mListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint mLinePaint = new Paint();
	private final int mTouchSlop;
	private WheelViewAdapter mAdapter;
	private int mCurrent;
	private int mVisibleItems = 5;
	private boolean mCyclic;
	private float mDownY;
	private float mLastY;
	/**
	 * Rebuilds the rows whenever the adapter reports a change, so new data shows with no outside
	 * call.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setWillNotDraw(false);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLinePaint.setColor(0xFFCCCCCC);
		mLinePaint.setStrokeWidth(2);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		// The previous adapter is unregistered so that its changes no longer rebuild this wheel.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		adapter.registerDataSetObserver(mObserver);
		rebuild();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		rebuild();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		rebuild();
	}

	public int getCurrentItem() {
		return mCurrent;
	}

	public void setCurrentItem(int index) {
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (mCyclic) {
			// The double modulo keeps negative indexes in range: with 10 items, -1 becomes 9 and
			// 12 becomes 2.
			index = (index % count + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		if (index != mCurrent) {
			int old = mCurrent;
			mCurrent = index;
			rebuild();
			// Listeners are notified from a copy, so one of them may add a listener during the
			// loop.
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mListeners)) {
				listener.onChanged(this, old, index);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mListeners.add(listener);
	}

	private void rebuild() {
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		int count = mAdapter.getItemsCount();
		// Clamps the index into 0..count-1; with an empty adapter, count-1 is -1 and the result is
		// 0.
		mCurrent = Math.max(0, Math.min(mCurrent, count - 1));
		// The rows start half the visible count above the current item. With 5 rows and current
		// item 0, i runs from -2 to 2, and the first two rows are empty unless the wheel is
		// cyclic.
		int first = mCurrent - mVisibleItems / 2;
		for (int i = first; i < first + mVisibleItems; i++) {
			int index = mCyclic && count > 0 ? (i % count + count) % count : i;
			View row = index >= 0 && index < count ? mAdapter.getItem(index, null, this)
					: mAdapter.getEmptyItem(null, this);
			// Only the middle row is fully opaque, because i equals mCurrent only there.
			row.setAlpha(i == mCurrent ? 1f : 0.4f);
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The middle row sits at the same offset rebuild used, so the lines frame the current
		// item.
		View middle = getChildAt(mVisibleItems / 2);
		if (middle != null) {
			canvas.drawLine(0, middle.getTop(), getWidth(), middle.getTop(), mLinePaint);
			canvas.drawLine(0, middle.getBottom(), getWidth(), middle.getBottom(), mLinePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// All rows are taken to be equally tall: the view height divided by the row count.
		int rowHeight = getChildCount() > 0 ? getHeight() / getChildCount() : 0;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (rowHeight > 0) {
				// Counts whole rows dragged since the last step. The leftover stays in mLastY, so
				// a slow drag still adds up. A downward drag (positive) moves to earlier items.
				int steps = (int) ((ev.getY() - mLastY) / rowHeight);
				if (steps != 0) {
					mLastY += steps * rowHeight;
					setCurrentItem(mCurrent - steps);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (rowHeight > 0 && Math.abs(ev.getY() - mDownY) < mTouchSlop) {
				// A tap within the touch slop selects the tapped row. With 5 rows of 40 px, a tap
				// at y=130 hits row 3, one below the middle, so the index rises by one.
				setCurrentItem(mCurrent + (int) (ev.getY() / rowHeight) - mVisibleItems / 2);
			}
			return true;
		default:
			return true;
		}
	}
}
