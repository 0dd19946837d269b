package elmerel.guide.widget.PullToRefresh;

import android.graphics.Typeface;

/**
 * Texts and text style of one end's loading row of a PullToRefreshBase.
 */
public interface ILoadingLayout {
	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);

	void setTextSize(float size);

	void setTextTypeface(Typeface tf);
}
