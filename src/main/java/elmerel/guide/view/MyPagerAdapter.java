/*
 * Supplies pages from a list of ready-made views, so each page keeps the same view object; the key
 * returned by instantiateItem is the view itself, which isViewFromObject compares by identity.
 */
package elmerel.guide.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a fixed list of page views: page i is views.get(i).
 */
public class MyPagerAdapter extends PagerAdapter {
	private List<View> mViews;

	public MyPagerAdapter(List<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// A view still attached elsewhere is detached first, because adding a view that already
		// has a parent throws.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
