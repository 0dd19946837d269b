/*
 * Activity that only shows the order_menu layout; its onStart adds nothing beyond the inherited
 * call.
 */
package elmerel.guide.model.order;

import android.os.Bundle;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;

public class OrderMenu extends ActivityEx {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.order_menu);

    }


        @Override
        protected void onStart() {
            super.onStart();

        }

}
