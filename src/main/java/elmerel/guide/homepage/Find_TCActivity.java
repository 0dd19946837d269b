/*
 * Shows a titled screen whose three-page ViewPager is kept in step with a three-button RadioGroup.
 * onCreate sets the layout, registers the activity with ExitApplication, then has initTitleBar
 * build the pages and adapter before addListener wires the group. Tapping a button moves the pager
 * to the matching index, and swiping the pager checks the matching button through onPageSelected.
 * Index order is fixed: sales is 0, recommend is 1 and update is 2.
 */
package elmerel.guide.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.Fragment.MyFragmentPagerAdapter;
import elmerel.guide.R;

import java.util.ArrayList;

/**
 * 定特产
 */
public class Find_TCActivity extends ActivityEx implements
        ViewPager.OnPageChangeListener {

    private RadioGroup rg;
    private RadioButton rb_sales, rb_update, rb_recommend;
    private ViewPager mViewPager;
    /**
     * Page list handed to the adapter; a fragment's position in it is the index that both switch
     * statements below map to a radio button.
     */
    private ArrayList<Fragment> fragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find__tc);
        ExitApplication.getInstance().addActivity(this);
        initTitleBar();
        // Must run after initTitleBar, which assigns rg and mViewPager; calling it first would
        // dereference null fields.
        addListener();
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.title)).setText("定特产");
        ((LinearLayout) findViewById(R.id.btnReturn))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // Three pages, each made with an empty argument, so they differ only by position: 0 for
        // sales, 1 for recommend, 2 for update.
        fragments = new ArrayList<Fragment>();
        fragments.add(CommonFragment.getInstance(""));
        fragments.add(CommonFragment.getInstance(""));
        fragments.add(CommonFragment.getInstance(""));
        rg = (RadioGroup) findViewById(R.id.rg_tc);
        rb_sales = (RadioButton) findViewById(R.id.rb_tc_sales);
        rb_recommend = (RadioButton) findViewById(R.id.rb_tc_recommend);
        rb_update = (RadioButton) findViewById(R.id.rb_tc_update);
        mViewPager = (ViewPager) findViewById(R.id.tc_viewpager);
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(this,
                getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // 为ViewPager设置页面改变监听器
        mViewPager.setOnPageChangeListener(this);
        // 设置ViewPager最多缓存的界面数
        mViewPager.setOffscreenPageLimit(3);
    }

    private void addListener() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button id to a page index; any other id leaves the current page
                // unchanged.
                switch (checkedId) {
                    case R.id.rb_tc_recommend:
                        mViewPager.setCurrentItem(1);
                        break;
                    case R.id.rb_tc_sales:
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_tc_update:
                        mViewPager.setCurrentItem(2);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Scroll state and offsets are not used; only onPageSelected keeps the buttons in step.
     */
    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Reverse of the radio listener. Swiping to page 1 checks rb_recommend, which fires
     * onCheckedChanged and calls setCurrentItem(1) for the page already shown. Positions other
     * than 0 to 2 check nothing.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                rb_sales.setChecked(true);
                break;
            case 1:
                rb_recommend.setChecked(true);
                break;
            case 2:
                rb_update.setChecked(true);
                break;
        }
    }

}
