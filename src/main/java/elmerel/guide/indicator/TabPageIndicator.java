/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout and keeps the
 * selection in sync both ways: a tab tap sets the pager's page, and the pager's page-change
 * listener calls select. select recolours the tabs, stores the index that dispatchDraw underlines
 * and scrolls that tab to the centre. setViewPager must be called after the pager has its adapter.
 */
package elmerel.guide.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable strip of tabs for a ViewPager, one per page titled by the adapter's getPageTitle.
 * Tapping a tab shows its page; the current page's tab is coloured, underlined and scrolled into
 * the middle.
 */
public class TabPageIndicator extends HorizontalScrollView {
	private static final int SELECTED_COLOR = 0xFFFF8800;
	private final LinearLayout mTabs;
	private final Paint mPaint = new Paint();
	private ViewPager mPager;
	private int mSelected;
	private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			select(position);
		}
	};

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabs = new LinearLayout(context);
		addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		mPaint.setColor(SELECTED_COLOR);
	}

	public void setViewPager(ViewPager pager) {
		// The listener is removed from a previous pager so that pager no longer drives this strip
		// after a switch.
		if (mPager != null) {
			mPager.removeOnPageChangeListener(mPageListener);
		}
		mPager = pager;
		pager.addOnPageChangeListener(mPageListener);
		mTabs.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// Padding is 14dp converted to pixels, for example 28 at density 2.
		int pad = (int) (14 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(getTitle(adapter, i));
			tab.setTextSize(15);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, 0, pad, 0);
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(index);
				}
			});
			mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		select(pager.getCurrentItem());
	}

	/**
	 * Subclasses can override this to change a tab's text.
	 */
	protected CharSequence getTitle(PagerAdapter adapter, int position) {
		return adapter.getPageTitle(position);
	}

	private void select(int position) {
		mSelected = position;
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			((TextView) mTabs.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : 0xFF333333);
		}
		// An index with no tab, such as any position when the adapter is empty, gives null and
		// skips the scroll; dispatchDraw likewise draws no underline.
		final View tab = mTabs.getChildAt(position);
		if (tab != null) {
			// Posted so the widths are read after layout. With left 300, tab width 100 and strip
			// width 400 it scrolls to 150, which puts the tab in the middle.
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = mTabs.getChildAt(mSelected);
		if (tab != null) {
			// The underline spans the tab's width and is 3dp tall at the bottom edge, drawn after
			// the children so it sits on top of them.
			canvas.drawRect(tab.getLeft(), getHeight() - 3 * getResources().getDisplayMetrics().density,
					tab.getRight(), getHeight(), mPaint);
		}
	}
}
