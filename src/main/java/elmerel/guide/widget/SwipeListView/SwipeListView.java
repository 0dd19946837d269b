package elmerel.guide.widget.SwipeListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

/**
 * ListView of rows that slide left to show a delete button (rows built by SwipeAdapter). Only one
 * row stays open: touching anywhere outside it closes it.
 */
public class SwipeListView extends ListView {
	private HorizontalScrollView mOpenRow;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setOpenRow(HorizontalScrollView row) {
		if (mOpenRow != null && mOpenRow != row) {
			mOpenRow.smoothScrollTo(0, 0);
		}
		mOpenRow = row;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mOpenRow != null
				&& (ev.getY() < mOpenRow.getTop() || ev.getY() > mOpenRow.getBottom())) {
			mOpenRow.smoothScrollTo(0, 0);
			mOpenRow = null;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
