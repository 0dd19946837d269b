/*
 * Serves an effectively endless ViewPager from a fixed two-row grid of ImageViews, with one column
 * per image resource. instantiateItem and destroyItem map a position to the same view, so the view
 * added for a page is the one later removed.
 */
package elmerel.guide.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 图片循坏中的ViewPager适配器
 *
 */
public class CycleViewPager extends PagerAdapter {

	// 图片资源
	private int[] mImageRes;
	// 放置图片的View
	private ImageView[][] mImageViews;

	public CycleViewPager(ImageView[][] imageView, int[] imageres) {
		this.mImageViews = imageView;
		this.mImageRes = imageres;
	}

	@Override
	public int getCount() {
		// 设置成最大，使用户看不到边界

		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Object对象是该View显示的Key
		return arg0 == arg1;
	}

	// 从ViewGroup中移除当前View
	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {

		if (mImageRes.length == 1) {
			view.removeView(mImageViews[(position / mImageRes.length) % 2][0]);
		} else {
			// The row is the number of full cycles mod 2 and the column is the remainder: with 3
			// images, position 4 maps to row 1, column 1, and position 7 maps to row 0, column 1.
			view.removeView(mImageViews[(position / mImageRes.length) % 2][position
					% mImageRes.length]);
		}

	}

	// 返回一个对象，这个对象表明了PagerAdapter适配器选择哪个对象放在当前的ViewPager中
	@Override
	public Object instantiateItem(ViewGroup view, int position) {

		if (mImageRes.length == 1) {
			return mImageViews[(position / mImageRes.length) % 2][0];
		} else {
			// 对ViewPager页号求摸取出View
			view.addView(mImageViews[(position / mImageRes.length) % 2][position
					% mImageRes.length], 0);
			return mImageViews[(position / mImageRes.length) % 2][position
					% mImageRes.length];
		}
	}



}
