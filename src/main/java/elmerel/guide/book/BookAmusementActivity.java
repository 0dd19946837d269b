/*
 * Shows the leisure and entertainment screen: a title bar with a back button and a radio group
 * that swaps one BookAmusementFragment per tab into the fragment container. The popular tab's
 * fragment is added on first creation. Switching tabs replaces the container content with a cached
 * fragment after handing it its label through setData.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;

/**
 * Description: 休闲娱乐界面
 */
public class BookAmusementActivity extends ActivityEx implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private LinearLayout btnReturn;

    private ImageView iv_cell;

    private TextView tv_title;

    private RadioGroup rg_top;
    private RadioButton rb_popular;
    private RadioButton rb_distance;
    private FragmentTransaction transaction;
    private BookAmusementFragment fragment_popular;
    private BookAmusementFragment fragment_diatance;
    private Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel);
        // Registers this activity with the ExitApplication instance.
        ExitApplication.getInstance().addActivity(this);
        mActivity = this;

        initView();
        // After a recreation the fragment manager restores the fragments itself, so adding the
        // first fragment again would stack a second one in the container.
        if (savedInstanceState == null) {
            initDate();
        }
    }

    private void initDate() {
        // A fresh transaction is needed each time, since a committed transaction cannot be
        // committed again.
        transaction = getFragmentManager().beginTransaction();
        if (fragment_popular == null) {
            fragment_popular = new BookAmusementFragment();
        }
        //告诉fragment，我想要的数据用来显示
        fragment_popular.setData("人气最高");

        // The fragment is added rather than replaced because the container is empty on first
        // creation.
        transaction.add(R.id.fragment_container, fragment_popular);
        transaction.commit();
    }

    private void initView() {
        btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
        iv_cell = (ImageView) findViewById(R.id.iv_cell);
        iv_cell.setImageResource(R.drawable.icon_map);
        iv_cell.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText("休闲娱乐");
        btnReturn.setOnClickListener(this);

        rg_top = (RadioGroup) findViewById(R.id.rg_top);
        rg_top.setOnCheckedChangeListener(this);
        rb_popular = (RadioButton) findViewById(R.id.rb_popular);
        rb_distance = (RadioButton) findViewById(R.id.rb_distance);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReturn:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Each tab creates its fragment once and reuses it afterwards; setData runs before the
        // replace so the label is set before the fragment builds its view.
        switch (checkedId) {
            case R.id.rb_distance:
                if (fragment_diatance == null) {
                    fragment_diatance = new BookAmusementFragment();
                }
                fragment_diatance.setData("距离最近");

                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, fragment_diatance);
                transaction.commit();
                break;
            case R.id.rb_popular:
                if (fragment_popular == null) {
                    fragment_popular = new BookAmusementFragment();
                }
                fragment_popular.setData("人气最高");

                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, fragment_popular);
                transaction.commit();
                break;
        }

    }
}
