package elmerel.guide.widget.StaggeredGrid.util;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Network image whose height is its width times the height ratio (when the ratio is above 0), so
 * the cells of a staggered grid can have different heights.
 */
public class DynamicHeightImageView extends NetworkImageView {
	private double mHeightRatio;

	public DynamicHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeightRatio(double ratio) {
		if (ratio != mHeightRatio) {
			mHeightRatio = ratio;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mHeightRatio > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(width, (int) (width * mHeightRatio));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
