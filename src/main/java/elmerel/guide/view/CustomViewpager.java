package elmerel.guide.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the main tab screens (pages chosen by the tab buttons or by swiping).
 */
public class CustomViewpager extends ViewPager {

	public CustomViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
