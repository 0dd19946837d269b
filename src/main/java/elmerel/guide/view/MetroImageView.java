/*
 * The touch handler only scales the tile to 95% on press and back to full size on release or
 * cancel, then leaves click detection to ImageView. When a click is performed, performClick runs
 * any ordinary click listener first and then the OnViewClickListener.
 */
package elmerel.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Home-screen tile: it shrinks a little while pressed and reports a tap to its OnViewClickListener.
 */
public class MetroImageView extends ImageView {

	public interface OnViewClickListener {
		void onViewClick(MetroImageView view);
	}

	private OnViewClickListener mListener;

	public MetroImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setOnClickIntent(OnViewClickListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setScaleX(0.95f);
			setScaleY(0.95f);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setScaleX(1f);
			setScaleY(1f);
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (mListener != null) {
			mListener.onViewClick(this);
			// With a tile listener set, the click always counts as handled, even when no ordinary
			// listener ran.
			return true;
		}
		return handled;
	}
}
