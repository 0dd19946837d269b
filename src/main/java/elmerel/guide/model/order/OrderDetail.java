/*
 * Activity that inflates the order_detail layout and stores itself in act. It loads no order data,
 * and its onStart only forwards to super.
 */
package elmerel.guide.model.order;

import android.app.Activity;
import android.os.Bundle;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;

public class OrderDetail extends ActivityEx {
    private Activity act;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail);
        act = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
