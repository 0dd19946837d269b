/*
 * Shows the activity_about_us layout as a screen with no other behaviour.
 */
package elmerel.guide;

import android.os.Bundle;

public class MyAddressActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }

}
