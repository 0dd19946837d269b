/*
 * Lays out every view of a ListAdapter side by side in one LinearLayout inside the horizontal
 * scroller. setAdapter moves the observer from the old adapter to the new one and fills at once;
 * the observer calls fill again on every change or invalidation.
 */
package elmerel.guide.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontally scrolling row of an adapter's views; it rebuilds the row whenever the adapter
 * reports a change.
 */
public class HorizontalListView extends HorizontalScrollView {
	private final LinearLayout mRow;
	private ListAdapter mAdapter;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mRow = new LinearLayout(context);
		addView(mRow);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		adapter.registerDataSetObserver(mObserver);
		fill();
	}

	/**
	 * Discards all row views and asks the adapter for each one anew with no view to reuse, so
	 * every item is rebuilt on each change.
	 */
	private void fill() {
		mRow.removeAllViews();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			mRow.addView(mAdapter.getView(i, null, mRow));
		}
	}
}
