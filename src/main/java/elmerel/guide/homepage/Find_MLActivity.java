/*
 * Shows a guide list of head images under the title 选导游, and a return button closes the screen.
 * Unlike the other list screens, this one extends Activity directly, uses a plain ListView and
 * wires the return click through an inline listener. setData must fill list before initTitleBar,
 * because the CommonAdapter is built over it. Each row's convert sets only the iv_ml_head image.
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

/**
 * 选导游页面
 */
public class Find_MLActivity extends Activity
{
    private List<TravelsBean> list;
    /**
     * Three entries give three rows. The first and third use the same drawable.
     */
    private int[] images={R.drawable.u63,R.drawable.u65,R.drawable.u63};
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find__ml);
        ExitApplication.getInstance().addActivity(Find_MLActivity.this);
        setData();
        initTitleBar();

    }

    /**
     * 初始化title栏
     */
    private void initTitleBar()
    {
        /**
         * title栏
         */
        TextView title = (TextView)findViewById(R.id.title);
        title.setText("选导游");
        //返回
        LinearLayout btnRetun = (LinearLayout)findViewById(R.id.btnReturn);
        // An inline listener takes the place of the activity itself being the listener. Tapping
        // return calls finish.
        btnRetun.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        /**
         * 导游列表
         */
        ListView lv_ml = (ListView)findViewById(R.id.lv_ml);
        //导游适配器
        CommonAdapter adapter=new CommonAdapter<TravelsBean>(this,list,R.layout.ml_item)
        {
            @Override
            public void convert(ViewHolder helper, TravelsBean item)
            {
                // Sets the head image in the ml_item row from the drawable id stored in image01.
                helper.setImageResource(R.id.iv_ml_head,item.getImage01());
            }
        };
        lv_ml.setAdapter(adapter);
    }

    //模拟导游数据
    private void setData()
    {
        // Builds one TravelsBean per images entry, so the three entries become three rows in the
        // same order.
        list =new ArrayList<TravelsBean>();
        for (int i=0;i<images.length;i++)
        {
            TravelsBean bean1=new TravelsBean();
            bean1.setImage01(images[i]);
            list.add(bean1);
        }
    }
}
