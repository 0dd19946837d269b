/*
 * Shows an "订车" screen whose list has one row per drawable in images. onCreate builds list in
 * setData before initTitleBar creates the adapter over it. The adapter is handed the list
 * reference when it is constructed, so reversing the calls would hand it null.
 */
package elmerel.guide.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.common.CommonAdapter;
import elmerel.guide.common.ViewHolder;
import elmerel.guide.model.TravelsBean;

import java.util.ArrayList;
import java.util.List;

public class Find_carActivity extends Activity {

    /**
     * One row per entry, and all three are the same drawable.
     */
    private int[] images = { R.drawable.car21,
            R.drawable.car21,
            R.drawable.car21,};

    private List<TravelsBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find__ml);
        ExitApplication.getInstance().addActivity(this);
        // Must run before initTitleBar, which passes list to the adapter.
        setData();
        initTitleBar();
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.title)).setText("订车");
        ((LinearLayout) findViewById(R.id.btnReturn))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        ListView lv = (ListView) findViewById(R.id.lv_ml);
        // Each row only sets iv_ml_head from the bean's image01 resource id.
        CommonAdapter adapter = new CommonAdapter<TravelsBean>(this, list, R.layout.car_item) {
            @Override
            public void convert(ViewHolder holder, TravelsBean item) {
                holder.setImageResource(R.id.iv_ml_head, item.getImage01());
            }
        };
        lv.setAdapter(adapter);
    }

    /**
     * Wraps each drawable id in a TravelsBean, so the list size equals images.length, which is 3.
     */
    private void setData() {
        list = new ArrayList<TravelsBean>();
        for (int i = 0; i < images.length; i++) {
            TravelsBean bean = new TravelsBean();
            bean.setImage01(images[i]);
            list.add(bean);
        }
    }
}
