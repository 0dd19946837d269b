/*
 * Shows the bank card verification screen with its title. The return button is the only view given
 * a listener, and it closes the screen, going back to whichever screen opened it.
 */
package elmerel.guide.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;

/**
 * 添加银行卡信息
 */
public class CardInfoActivity extends ActivityEx implements View.OnClickListener {
    private Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardinfo);
        mActivity = this;
        initView();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("验证银行卡信息");
        LinearLayout btn = (LinearLayout) findViewById(R.id.btnReturn);
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnReturn) {
            finish();
        }
    }
}
