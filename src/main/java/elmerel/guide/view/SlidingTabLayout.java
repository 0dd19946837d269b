package elmerel.guide.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

import elmerel.guide.indicator.TabPageIndicator;

/**
 * Tab strip for a ViewPager whose adapter names its tabs through TabItemName (falling back to
 * getPageTitle).
 */
public class SlidingTabLayout extends TabPageIndicator {

	public interface TabItemName {
		String getTabName(int position);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected CharSequence getTitle(PagerAdapter adapter, int position) {
		if (adapter instanceof TabItemName) {
			return ((TabItemName) adapter).getTabName(position);
		}
		return super.getTitle(adapter, position);
	}
}
