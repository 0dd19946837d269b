/*
 * Shows a fixed list of four image rows under the title 求助 and closes when the return button is
 * tapped. onCreate registers the activity with ExitApplication, fills list in setData and then
 * calls initTitleBar, which binds list to an XListView through a CommonAdapter whose convert sets
 * each row's image. This order matters: the adapter is built over list, so list must be filled
 * first.
 */
package elmerel.guide.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.common.CommonAdapter;
import elmerel.guide.common.ViewHolder;
import elmerel.guide.model.TravelsBean;
import elmerel.guide.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 求助页面
 */
public class Find_HelpActivity extends ActivityEx implements View.OnClickListener
{
    private List<TravelsBean> list;
    private XListView lv;
    private EditText et_ls;
    /**
     * Four entries that all use the same drawable. setData makes one row per entry, so this
     * array's length sets the row count.
     */
    private int[] images={R.drawable.ls21,R.drawable.ls21,R.drawable.ls21,R.drawable.ls21};
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find__ls);
        ExitApplication.getInstance().addActivity(Find_HelpActivity.this);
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
        title.setText("求助");
        LinearLayout btnRetun = (LinearLayout)findViewById(R.id.btnReturn);
        btnRetun.setOnClickListener(this);
        /**
         * 列表
         */
        lv = (XListView)findViewById(R.id.ls_list);
        // Both pull gestures are off and no XListView listener is set, so the list stays as built.
        lv.setPullRefreshEnable(false);
        lv.setPullLoadEnable(false);
        et_ls = (EditText)findViewById(R.id.et_ls);
        //列表适配器
        CommonAdapter adapter=new CommonAdapter<TravelsBean>(this,list,R.layout.help_item)
        {
            @Override
            public void convert(ViewHolder helper, TravelsBean item)
            {
                // Each row shows only the drawable id that setData stored in image01, placed in
                // the iv_ls view of help_item.
                helper.setImageResource(R.id.iv_ls,item.getImage01());
            }
        };
        lv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v)
    {
        // Only the return button is handled. A click from any other view falls through with no
        // effect.
        switch (v.getId())
        {
            case R.id.btnReturn:
                finish();
                break;
        }
    }

    /**
     * 模拟数据
     */
    private void setData()
    {

        // Each call builds a new list with one TravelsBean per images entry, in array order. With
        // the four entries above, this gives four rows.
        list =new ArrayList<TravelsBean>();
        for (int i=0;i<images.length;i++)
        {
            TravelsBean bean1=new TravelsBean();
            bean1.setImage01(images[i]);
            list.add(bean1);
        }
    }
}
