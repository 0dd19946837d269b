/*
 * Broadcast receiver that writes the count from each received intent into the TextView given at
 * construction.
 */
package elmerel.guide.model.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

public class DidiFoodReceiver extends BroadcastReceiver {
    private TextView didi_receive_num;

    public DidiFoodReceiver(TextView tv){
        didi_receive_num = tv;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the foodsum int extra and falls back to 0 when the intent lacks it.
        int foodsum = intent.getIntExtra("foodsum", 0);
        String type = intent.getStringExtra("type");
        // Appending an empty string turns the int into its decimal text, so 5 becomes "5".
        didi_receive_num.setText(foodsum + "");

    }
}
