/*
 * Shows a titled screen whose list sits inside a scroll view. initView runs once from onCreate; it
 * finds the views and fills the shared data list with six identical strings. onStart then wraps
 * that list in a new adapter each time the screen starts and scrolls back to the top. The return
 * bar closes the screen.
 */
package elmerel.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import elmerel.guide.homepage.Ada_introduction;
import elmerel.guide.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class HistoryLiteraryQuotation extends Activity implements View.OnClickListener{

    private LinearLayout btnReturn;
    private TextView title;
    private ImageView iv_cell;
    private ScrollView myScroll;// 使scrollview滚动到顶部
    private Activity act;
    private ListViewForScrollView list;
    private Ada_introduction adapter;
    List<Object> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_literary_quotation);
        act = this;
        initView();
    }
    /**
     * This runs after onCreate and again on every return to the screen, so each start replaces the
     * old adapter. The list still holds the same six entries, because only initView fills it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        adapter = new Ada_introduction(data,act);
        list.setAdapter(adapter);
        myScroll.smoothScrollTo(0, 0);
    }
    private void initView() {
        list = (ListViewForScrollView) findViewById(R.id.showList);
        data = new ArrayList<>();
        for (int i =0;i<6;i++){
            data.add("woca");
        }
        title = (TextView) findViewById(R.id.title);
        title.setText("历史典故");
        btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(this);
        myScroll = (ScrollView) findViewById(R.id.MyScroll);
        iv_cell = (ImageView) findViewById(R.id.iv_cell);
        iv_cell.setImageResource(R.drawable.icon_content_share);
    }

    @Override
    public void onClick(View v) {
        // Only the return bar is registered with this listener, so any other id falls through
        // without action.
        switch (v.getId()){
            case R.id.btnReturn:
                finish();
                break;
        }

    }
}
