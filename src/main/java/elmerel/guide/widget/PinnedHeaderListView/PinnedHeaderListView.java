/*
 * After the list draws its rows, draws the header of the section that holds the first visible
 * position over the top of the list. The header is measured to the list width on each frame, and
 * the same view is passed back as convertView so it can be reused.
 */
package elmerel.guide.widget.PinnedHeaderListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView over a SectionedBaseAdapter that keeps the header of the top section pinned at its top;
 * the next section's header pushes it up as it arrives.
 */
public class PinnedHeaderListView extends ListView {
	private View mHeader;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ListAdapter adapter = getAdapter();
		if (!(adapter instanceof SectionedBaseAdapter) || getChildCount() == 0) {
			return;
		}
		SectionedBaseAdapter sections = (SectionedBaseAdapter) adapter;
		int first = getFirstVisiblePosition();
		int section = sections.getSectionForPosition(first);
		if (section < 0) {
			return;
		}
		mHeader = sections.getSectionHeaderView(section, mHeader, this);
		mHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeader.layout(0, 0, getWidth(), mHeader.getMeasuredHeight());
		int offset = 0;
		View next = getChildAt(1);
		// When the second visible row is the next section's header and overlaps the pinned one,
		// the pinned header is shifted up by the overlap: a 40 px header with the next header's
		// top at 25 px is drawn at -15.
		if (next != null && sections.isSectionHeader(first + 1) && next.getTop() < mHeader.getMeasuredHeight()) {
			offset = next.getTop() - mHeader.getMeasuredHeight();
		}
		canvas.save();
		canvas.translate(0, offset);
		mHeader.draw(canvas);
		canvas.restore();
	}
}
