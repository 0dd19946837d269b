/*
 * Either setter replaces the page list mViews and calls show, which gives the pager a fresh
 * adapter over a copy of that list, rebuilds one dot per page and restarts the timer. The
 * mAutoPlay runnable advances the pager and reposts itself, and the page-change listener recolours
 * the dots, so timed and swiped moves both keep the dots in step. Attaching to a window restarts
 * the timer and detaching removes the pending tick.
 */
package elmerel.guide.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;

import elmerel.guide.util.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: a pager of pictures (bundled resources or URLs loaded through Volley) with one dot
 * per picture along the bottom. It moves to the next picture every 3 seconds and wraps round.
 */
public class FlyBanner extends RelativeLayout {
	private static final int INTERVAL = 3000;
	private final ViewPager mPager;
	private final LinearLayout mPoints;
	private final List<View> mViews = new ArrayList<View>();
	/**
	 * Steps forward one page modulo the page count, so 3 pages go 0, 1, 2, 0; with zero or one
	 * page it neither moves nor reposts, which ends the cycle until show or onAttachedToWindow
	 * posts it again.
	 */
	private final Runnable mAutoPlay = new Runnable() {
		@Override
		public void run() {
			if (mViews.size() > 1) {
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mViews.size());
				postDelayed(this, INTERVAL);
			}
		}
	};

	public FlyBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mPoints = new LinearLayout(context);
		mPoints.setGravity(Gravity.CENTER);
		int pad = dp(6);
		mPoints.setPadding(pad, pad, pad, pad);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		addView(mPoints, lp);
		// Added once in the constructor; it stays on the pager across adapter swaps, so the dots
		// follow the pages after every reload.
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectPoint(position);
			}
		});
	}

	public void setImages(List<Integer> images) {
		mViews.clear();
		for (Integer id : images) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageResource(id);
			mViews.add(image);
		}
		show();
	}

	public void setImagesUrl(List<String> urls) {
		mViews.clear();
		for (String url : urls) {
			NetworkImageView image = new NetworkImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageUrl(url, ImageCacheManager.getInstance().getImageLoader());
			mViews.add(image);
		}
		show();
	}

	private void show() {
		// Removing the pending tick first keeps a single timer chain even when show is called
		// repeatedly.
		removeCallbacks(mAutoPlay);
		// The adapter gets its own copy, so a later setter clearing mViews does not change the
		// pages of the adapter still shown.
		mPager.setAdapter(new MyPagerAdapter(new ArrayList<View>(mViews)));
		mPoints.removeAllViews();
		for (int i = 0; i < mViews.size(); i++) {
			View point = new View(getContext());
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			point.setBackground(dot);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
			lp.setMargins(dp(4), 0, dp(4), 0);
			mPoints.addView(point, lp);
		}
		// Lights the first dot to match the first page of the new adapter.
		selectPoint(0);
		postDelayed(mAutoPlay, INTERVAL);
	}

	/**
	 * Each dot's own GradientDrawable is recoloured: opaque white for the current position,
	 * half-transparent white for the rest; a position with no dot lights none.
	 */
	private void selectPoint(int position) {
		for (int i = 0; i < mPoints.getChildCount(); i++) {
			((GradientDrawable) mPoints.getChildAt(i).getBackground()).setColor(i == position ? 0xFFFFFFFF : 0x88FFFFFF);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		removeCallbacks(mAutoPlay);
		postDelayed(mAutoPlay, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mAutoPlay);
		super.onDetachedFromWindow();
	}

	/**
	 * Converts dp to pixels by truncation; 6 dp at density 1.5 gives 9 px.
	 */
	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}
}
