/*
 * Adapts a fixed set of ImageViews to a ViewPager whose page count is Integer.MAX_VALUE, wrapping
 * any position onto the image list. Pages are keyed by the ImageView itself, and an empty resource
 * array makes every position mapping divide by zero.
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
public class CycleViewPagerAdapter extends PagerAdapter {

	private int[] mImageRes;// 图片资源
	private ImageView[][] mImageViews;// 放置图片的View

	/**
	 * 构造函数
	 * 
	 * @param imageView
	 * @param imageres
	 */
	public CycleViewPagerAdapter(ImageView[][] imageView,int[] imageres) {
		this.mImageViews = imageView;
		this.mImageRes = imageres;
	}

	@Override
	public int getCount() {

		// Positions therefore stay non-negative, so the modulo indexes below never go negative.
		return Integer.MAX_VALUE;// 设置成最大，使用户看不到边界
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		//Object对象是该View显示的Key
		return arg0 == arg1;
	}

	// 从ViewGroup中移除当前View
	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {
		if(mImageRes.length==1){
			view.removeView(mImageViews[(position/ mImageRes.length)%2][0]);
		}else {
			view.removeView(mImageViews[(position/ mImageRes.length)%2][position
			                    					% mImageRes.length]);
		}
		
	}

	// 返回一个对象，这个对象表明了PagerAdapter适配器选择哪个对象放在当前的ViewPager中
	@Override
	public Object instantiateItem(ViewGroup view, int position) {

		// With a single image, the view for row position % 2 is returned without being added here,
		// and the rows alternate so pages 0 and 1 get different views.
		if(mImageRes.length==1){
			return mImageViews[(position/ mImageRes.length)%2][0];
		}else {
			view.addView(mImageViews[(position/ mImageRes.length)%2][position
			                                 % mImageRes.length], 0);//对ViewPager页号求摸取出View
			return mImageViews[(position/ mImageRes.length)%2][position
			                                % mImageRes.length];

		}
}
}
