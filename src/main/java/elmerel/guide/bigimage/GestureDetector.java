/*
 * Contract for a touch gesture detector that reports to an OnGestureListener.
 */
package elmerel.guide.bigimage;

import android.view.MotionEvent;

public interface GestureDetector {
	boolean onTouchEvent(MotionEvent event);
	boolean isScaling();
	void setOnGestureListener(OnGestureListener listener);
}
