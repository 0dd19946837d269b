/*
 * Shows the error layout, whose button relaunches the app from its launcher entry point.
 */
package elmerel.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class ErrorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_error);
    }

    /**
     * Called from the layout: takes this package's launch intent, and CLEAR_TOP closes any
     * activities above that entry if it is already in the task.
     */
    public void Restart(View v){
        Intent intent = getPackageManager().getLaunchIntentForPackage(
                getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
