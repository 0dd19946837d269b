package elmerel.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView laid over a map: a press outside its content is not taken, so it reaches the views
 * underneath (the map keeps its gestures); presses on the content scroll as usual.
 */
public class DontConsumeEventScrollView extends ScrollView {

	public DontConsumeEventScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View content = getChildCount() > 0 ? getChildAt(0) : null;
			float y = ev.getY() + getScrollY();
			if (content == null || y < content.getTop() || y > content.getBottom()) {
				return false;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
