/*
 * Callback contract that lets its caller receive a PopupWindow instance.
 */
package elmerel.guide.Fragment.Didi;

import android.widget.PopupWindow;

public interface PopDismiss {
    void setPop(PopupWindow window);
}
