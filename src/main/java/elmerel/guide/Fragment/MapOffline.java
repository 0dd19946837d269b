/*
 * Activity that shows the offline map layout and does nothing beyond setting its content view.
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.os.Bundle;

import elmerel.guide.R;

public class MapOffline extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_offline);
        super.onCreate(savedInstanceState);
    }
}
