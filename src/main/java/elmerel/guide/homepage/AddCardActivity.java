/*
 * Shows the add-bank-card screen with a titled header; the return button closes it and the next
 * button opens CardInfoActivity for the card details step.
 */
package elmerel.guide.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;

/**
 * 添加银行卡
 */
public class AddCardActivity extends ActivityEx implements View.OnClickListener {
    private Activity  mActivity;
    private Button btn_add_next;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        mActivity  = this;
        initView();
    }

    private void initView() {
        TextView title = (TextView) this.findViewById(R.id.title);
        title.setText("添加银行卡");
        LinearLayout btnReturn = (LinearLayout) this.findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(this);
        btn_add_next = (Button) findViewById(R.id.btn_add_next);
        btn_add_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Both buttons share this listener, so the view id picks the action; this screen is not
        // finished on next, so it stays on the back stack under CardInfoActivity.
        switch (id){
            case R.id.btnReturn:
                finish ();
                break;
            case R.id.btn_add_next:
                Intent intent = new Intent (mActivity,CardInfoActivity.class);
                startActivity (intent);
                break;
        }


    }
}
