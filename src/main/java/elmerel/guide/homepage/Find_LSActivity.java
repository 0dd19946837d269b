/*
 * Shows a list of route images under the title 选路线, and the return button closes the screen.
 * onCreate registers the activity with ExitApplication, then setData fills list before
 * initTitleBar hands it to a CommonAdapter on an XListView. The adapter's convert only sets each
 * row's image from the bean. Calling these two in the other order would give the adapter a list
 * that was not yet built.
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
 * 选路线页面
 */
public class Find_LSActivity extends ActivityEx implements View.OnClickListener
{
    private List<TravelsBean> list;
    private XListView lv;
    private EditText et_ls;
    /**
     * One row per entry. Four copies of the same drawable give four identical rows.
     */
    private int[] images={R.drawable.ls21,R.drawable.ls21,R.drawable.ls21,R.drawable.ls21};
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find__ls);
        ExitApplication.getInstance().addActivity(Find_LSActivity.this);
        // Has to come before initTitleBar, which passes list to the adapter.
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
        title.setText("选路线");
        LinearLayout btnRetun = (LinearLayout)findViewById(R.id.btnReturn);
        btnRetun.setOnClickListener(this);
        /**
         * 路线列表
         */
        lv = (XListView)findViewById(R.id.ls_list);
        // Refresh and load-more are disabled, and no listener is registered, so the list stays
        // fixed after binding.
        lv.setPullRefreshEnable(false);
        lv.setPullLoadEnable(false);
        //选线
        et_ls = (EditText)findViewById(R.id.et_ls);
        //路线适配器
        CommonAdapter adapter=new CommonAdapter<TravelsBean>(this,list,R.layout.ls_item)
        {
            @Override
            public void convert(ViewHolder helper, TravelsBean item)
            {
                // Puts the bean's image01 drawable id, set in setData, into iv_ls of the ls_item
                // row layout.
                helper.setImageResource(R.id.iv_ls,item.getImage01());
            }
        };
        lv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Only btnReturn is matched. It ends the activity and returns to the previous screen.
            case R.id.btnReturn:
                finish();
                break;
        }
    }

    /**
     * 路线模拟数据
     */
    private void setData()
    {

        // Makes a new list every call, in images order. For example, index 2 becomes the third row
        // with images[2].
        list =new ArrayList<TravelsBean>();
        for (int i=0;i<images.length;i++)
        {
            TravelsBean bean1=new TravelsBean();
            bean1.setImage01(images[i]);
            list.add(bean1);
        }
    }
}
