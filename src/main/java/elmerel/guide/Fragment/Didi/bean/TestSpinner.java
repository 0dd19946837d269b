/*
 * A Spinner subclass that passes its context and XML attributes straight to the platform Spinner.
 */
package elmerel.guide.Fragment.Didi.bean;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class TestSpinner extends Spinner {

    public TestSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
