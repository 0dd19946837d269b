/*
 * The scroll content is one vertical LinearLayout of mOffset blank rows, one row per item, then
 * mOffset blank rows. Thanks to the leading blanks, scrolling to mSelected times mItemHeight puts
 * item mSelected in the middle row, and onScrollChanged turns a scroll position back into an index
 * the same way. On finger release mSnap polls every 50 ms until scrolling stops, then
 * smooth-scrolls to the selected row's exact position. setOffset only takes effect at the next
 * setItems.
 */
package elmerel.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-column picker: the items scroll vertically and the row in the middle is the selection.
 * offset is the number of rows shown above and below it (blank rows pad both ends), so
 * 2 * offset + 1 rows are visible. The index is 0-based in the item list.
 */
public class WheelView extends ScrollView {
	private final LinearLayout mRows;
	private List<String> mItems = new ArrayList<String>();
	private int mOffset = 1;
	private int mSelected;
	/**
	 * Starts at 1 so the division in onScrollChanged and the measured height stay non-zero before
	 * any row exists.
	 */
	private int mItemHeight = 1;
	private int mLastScrollY = -1;
	private final Runnable mSnap = new Runnable() {
		@Override
		public void run() {
			// Still moving since the last check, as during a fling: remember the position and
			// check again in 50 ms.
			if (getScrollY() != mLastScrollY) {
				mLastScrollY = getScrollY();
				postDelayed(this, 50);
			} else {
				smoothScrollTo(0, mSelected * mItemHeight);
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		mRows = new LinearLayout(context);
		mRows.setOrientation(LinearLayout.VERTICAL);
		addView(mRows);
	}

	public void setOffset(int offset) {
		mOffset = offset;
	}

	public void setItems(List<String> items) {
		mItems = new ArrayList<String>(items);
		mRows.removeAllViews();
		for (int i = 0; i < mOffset; i++) {
			mRows.addView(row(""));
		}
		for (String item : mItems) {
			mRows.addView(row(item));
		}
		for (int i = 0; i < mOffset; i++) {
			mRows.addView(row(""));
		}
		mSelected = 0;
		scrollTo(0, 0);
		highlight();
		requestLayout();
	}

	public void setSeletion(int position) {
		// Clamped into the item range; with an empty list this yields 0, since max(0, -1) is 0.
		mSelected = Math.max(0, Math.min(position, mItems.size() - 1));
		highlight();
		// Posted so the scroll runs after queued work such as the layout requested by setItems.
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, mSelected * mItemHeight);
			}
		});
	}

	public String getSeletedItem() {
		return mItems.get(mSelected);
	}

	public int getSeletedIndex() {
		return mSelected;
	}

	private TextView row(String text) {
		TextView row = new TextView(getContext());
		row.setText(text);
		row.setTextSize(18);
		row.setSingleLine(true);
		row.setGravity(Gravity.CENTER);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		row.setPadding(pad, pad, pad, pad);
		// Unspecified specs give the row's natural height; all rows share text size and padding,
		// so the last row measured sets mItemHeight for every row.
		row.measure(0, 0);
		mItemHeight = Math.max(1, row.getMeasuredHeight());
		return row;
	}

	private void highlight() {
		// Subtracting mOffset maps a row to its item index; blank rows get negative or past-end
		// indexes and always stay grey.
		for (int i = 0; i < mRows.getChildCount(); i++) {
			((TextView) mRows.getChildAt(i)).setTextColor(i - mOffset == mSelected ? 0xFF0288CE : 0xFFBBBBBB);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is fixed to 2 * offset + 1 rows whatever the parent asks; offset 2 with 40 px
		// rows gives 200 px.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(mItemHeight * (mOffset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Rounds to the nearest row: with 40 px rows, scrollY 59 gives 1.475, index 1, while 61
		// gives 1.525, index 2.
		int index = Math.max(0, Math.min(Math.round(t / (float) mItemHeight), mItems.size() - 1));
		if (index != mSelected) {
			mSelected = index;
			highlight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			mLastScrollY = getScrollY();
			postDelayed(mSnap, 50);
		}
		return super.onTouchEvent(ev);
	}
}
