/*
 * Shows a food listing with a banner block on top, two top tabs and a row of four filter buttons.
 * The top tabs switch the fragment container between two FineFoodFragment_1 instances set to the
 * "销量" and "价格" types, hiding the other one instead of removing it. Each filter button opens one
 * shared AddPopWindow list; picking an item puts its text on that button and refreshes the
 * fragment of the selected top tab. onCreate finds views and creates the fragments before loading
 * data and measuring the filter row, whose top and height later place the scroll and the popup.
 */
package elmerel.guide;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import elmerel.guide.book.FineFoodFragment_1;
import elmerel.guide.view.AddPopWindow;

public class EatInKaiLiActivity extends ActivityEx implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

    private Activity mActivity;
    EatInKaiLiTopBlock eatInKaiLiTopBlock;

    /**向下**/
    private LinearLayout btnReturn;
    private TextView tv_title;
    private ImageView iv_cell;
    private RadioGroup rg_top;
    private RadioButton rb_popular;//热门//销售量
    private RadioButton rb_distance;//距离//地区
    private RadioButton rb_area;//选择地区范围
    private RadioGroup radioGroup_selects;
    private RadioButton rb_1_sellect_type;//分类//选择美食类型//吃在凯里没有
    private RadioButton rb_2_sellect_area;//地区//选择距离范围
    private RadioButton rb_3_sellect_sort;//排序//排序方式:综合//评分//最新
    private RadioButton rb_4_sellect_filter;//筛选//筛选:特点
    public FrameLayout fragment_container;

    private ScrollView mScrollView;
    /**
     * Both stay 0 until the first layout pass reported in initViewMeasure.
     */
    private int top_tabs;//与父类顶部的高度
    private int height_tabs;//本view的高度
    private FineFoodFragment_1 fragment_popular_1;
    private FineFoodFragment_1 fragment_diatance_2;

    /**
     * Sent to each fragment's setType along with the tab's type label.
     */
    private String areaname="";
    private static final String TAG_POPULAR = "popular";
    private static final String TAG_DISTANCE = "distance";
    public static void toMe(Context context) {
        context.startActivity(new Intent(context, EatInKaiLiActivity.class));
    }

    /**设置title的文字及drawableLeft，drawableRight*/
    private void setTitleDrawable (int arithmeticFrom ,int arithmeticTo){
        Drawable imgDrawable = getResources().getDrawable(arithmeticFrom);
        // setCompoundDrawables draws only within each drawable's bounds, so both are given their
        // intrinsic size first.
        imgDrawable.setBounds(0, 0, imgDrawable.getIntrinsicWidth(), imgDrawable.getIntrinsicHeight());
        Drawable imgDrawableTo = getResources().getDrawable(arithmeticTo);
        imgDrawableTo.setBounds(0, 0, imgDrawableTo.getIntrinsicWidth(), imgDrawableTo.getIntrinsicHeight());
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("吃在凯里");
        title.setCompoundDrawables(imgDrawable,null,imgDrawableTo,null);
        title.setCompoundDrawablePadding(10);
    }
    /**
     * 设置title
     */
    private void setTitle(){
        setTitleDrawable(R.drawable.icon_kaili_address,R.drawable.icon_kaili_select_address);
        findViewById(R.id.btnReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_eat_in_kaili);
        setTitle();
        eatInKaiLiTopBlock = new EatInKaiLiTopBlock(findViewById(R.id.ll_eat_in_kaili));
        initDownView();
        initDownData();
        // Needs radioGroup_selects, which initDownView assigns.
        initViewMeasure();
    }

    /**
     * 获取界面的高度
     */
    private void initViewMeasure(){
        ViewTreeObserver vto =radioGroup_selects.getViewTreeObserver();
        // Sizes exist only after layout, so they are read in the first global layout callback, and
        // the listener removes itself so later layouts do not run it again.
        vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                top_tabs = radioGroup_selects.getTop();
                height_tabs = radioGroup_selects.getHeight();
                Log.e("luca","top_tabs="+top_tabs+",height_tabs="+height_tabs);
                radioGroup_selects.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

    }



    /**
    * 初始化上部
    * 1. Fragment
    * 2. 导航的图标
    * 3. 排序与筛选按钮
    * */
    private void initDownView(){
        // Looked up by tag first so fragments the FragmentManager restored after recreation are
        // reused rather than duplicated.
        fragment_popular_1 = (FineFoodFragment_1) getFragmentManager().findFragmentByTag(TAG_POPULAR);
        fragment_diatance_2 = (FineFoodFragment_1) getFragmentManager().findFragmentByTag(TAG_DISTANCE);
        if (fragment_popular_1 == null) {
            fragment_popular_1 = new FineFoodFragment_1();
        }
        if (fragment_diatance_2 == null) {
            fragment_diatance_2 = new FineFoodFragment_1();
        }

        btnReturn = (LinearLayout)findViewById(R.id.btnReturn);

        /**2. 导航的图标***/

        iv_cell = (ImageView) findViewById(R.id.iv_cell);
        iv_cell.setImageResource(R.drawable.icon_map);
        iv_cell.setVisibility(View.VISIBLE);
        iv_cell.setOnClickListener(this);
        btnReturn.setOnClickListener(this);/**返回**/

        rg_top = (RadioGroup)findViewById(R.id.rg_top);
        rg_top.setOnCheckedChangeListener(this);
        rb_popular = (RadioButton)findViewById(R.id.rb_popular);//热门//销售量
        rb_distance = (RadioButton)findViewById(R.id.rb_distance);
        rb_area = (RadioButton)findViewById(R.id.rb_area_choice);

        rb_area.setOnClickListener(this);
        /**隐藏第四个按钮**/
        LinearLayout rb_04 = (LinearLayout)findViewById(R.id.rb_04);
        // Hides the fourth top tab's container.
        rb_04.setVisibility(View.GONE);
        /**设置文本**/
        rb_popular.setText("销量");
        rb_distance.setText("价格");

        fragment_container = (FrameLayout) findViewById(R.id.fragment_container);



        radioGroup_selects = (RadioGroup)findViewById(R.id.radioGroup_selects);
        // Shares onCheckedChanged with rg_top, which tells the two groups apart by button id.
        radioGroup_selects.setOnCheckedChangeListener(this);//设置监听
        rb_1_sellect_type = (RadioButton)findViewById(R.id.rb_1_sellect_type);
        rb_2_sellect_area = (RadioButton)findViewById(R.id.rb_2_sellect_area);
        rb_3_sellect_sort = (RadioButton)findViewById(R.id.rb_3_sellect_sort);
        rb_4_sellect_filter = (RadioButton)findViewById(R.id.rb_4_sellect_filter);
        rb_1_sellect_type.setOnClickListener(this);
        rb_2_sellect_area.setOnClickListener(this);
        rb_3_sellect_sort.setOnClickListener(this);
        rb_4_sellect_filter.setOnClickListener(this);
        mScrollView = (ScrollView) findViewById(R.id.scrollView_meituan);
        mScrollView.setSmoothScrollingEnabled(true);
    }

    /**
     * 初始化数据//吃在凯里
     */
    private void initDownData() {
        //初始化Fragment
        transaction = getFragmentManager().beginTransaction();
        //这里直接以FrameLayout为父容器,第一次进入显示第一个Fragment
        if (fragment_popular_1 == null) {
            fragment_popular_1 = new FineFoodFragment_1();
        }
        fragment_popular_1.setType("销量",areaname);
        // Skips the add when a restored fragment is already in the container.
        if (!fragment_popular_1.isAdded()) {
            transaction.add(R.id.fragment_container, fragment_popular_1, TAG_POPULAR);
        }
        transaction.commit();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReturn:
                finish();
                break;
            case R.id.rb_1_sellect_type://分类//选择美食类型//吃在凯里没有
            case R.id.rb_2_sellect_area://地区//选择距离范围
            case R.id.rb_3_sellect_sort://排序//排序方式:综合//评分//最新
            case R.id.rb_4_sellect_filter://筛选//筛选:特点
                RadioButton radioButton = (RadioButton) v;
                // A checked RadioButton ignores further taps, so unchecking right after the tap
                // lets the same filter button be checked again and reopen its popup.
                if (radioButton.isChecked()) radioButton.setChecked(false);
                break;
            case R.id.rb_area_choice:
                showAreaChoice();
                break;
            case R.id.iv_cell://界面转活动

                Intent intent = new Intent(mActivity, TheTabActivity.class);
                intent.putExtra("PagerIndex",3);
                // FLAG_ACTIVITY_CLEAR_TOP reuses a TheTabActivity already in the task and finishes
                // the activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    /**
     * FragmentTransation 转换
     */
    private FragmentTransaction transaction;
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Top tab ids go to showFrag as 0 or 1; filter ids go to showPop as positions 0 to 3
        // together with the button id.
        switch (checkedId){
            case R.id.rb_popular:
                showFrag(0);
                break;
            case R.id.rb_distance:
                showFrag(1);
                break;
            case R.id.rb_1_sellect_type:
                showPop(0, checkedId);
                break;
            case R.id.rb_2_sellect_area:
                showPop(1, checkedId);
                break;
            case R.id.rb_3_sellect_sort:
                showPop(2, checkedId);
                break;
            case R.id.rb_4_sellect_filter:
                showPop(3, checkedId);
                break;
        }
    }

    /**入口1.0*/
    private void showFrag(int checkedId){
        // Type is set before switching so the shown fragment uses the current areaname.
        if (checkedId == 0) {
            fragment_popular_1.setType("销量",areaname);
            switchContent(fragment_diatance_2, fragment_popular_1);
        } else if(checkedId == 1){
            fragment_diatance_2.setType("价格",areaname);
            switchContent(fragment_popular_1, fragment_diatance_2);
        }
    }

    /**pop:点击排序方式，向下转换*/
    private void showPop(int position, final int checkedId) {
        // Scrolls the filter row to the top of the ScrollView; the popup then opens height_tabs
        // pixels down from the top.
        mScrollView.scrollTo(0, top_tabs);
        // Created once, then reused for every filter button.
        if (pop == null) {
            pop = new AddPopWindow(this);
        }
        // Set anew on each call so the listener captures this call's checkedId.
        pop.lv_pop
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        // Keeps the text before the first full-width "（"; a row reading "A（3）"
                        // gives "A", and text without it stays whole.
                        String strings[] = ((AddPopWindow.PopAdapter) pop.lv_pop
                                .getAdapter()).strArray[position]
                                .split("（");
                        String strFirst = strings[0];
                        final RadioButton radio =  (RadioButton) findViewById(checkedId);
                        radio.setText(strFirst);

                        radio.setChecked(false);
                        pop.dismiss();

                        // Refreshes the fragment of the currently selected top tab.
                        int res = rg_top.getCheckedRadioButtonId() == R.id.rb_distance ? 1 : 0;
                        showFrag(res);//显示

                    }
                });
        pop.showAtLocation(mScrollView, Gravity.TOP, 0, height_tabs);
        // setType picks what the list shows for this filter position.
        pop.setType(position);

    }


    private AddPopWindow pop;

    /**
     * The first time a fragment is shown it is added under its own tag so later tag lookups find
     * it; after that it is only shown. from is hidden in both cases, so both fragments keep their
     * views.
     */
    public void switchContent(Fragment from, Fragment to) {
        FragmentManager fgManager = getFragmentManager();
        FragmentTransaction ft = fgManager.beginTransaction();
        if (!to.isAdded()) {
            // 隐藏当前的Fragment
            ft.hide(from)
                    // 添加下一个到Activity中
                    .add(R.id.fragment_container, to, to == fragment_popular_1 ? TAG_POPULAR : TAG_DISTANCE)
                            // 提交
                    .commit();
        } else {
            ft.hide(from)
                    // 显示下一个
                    .show(to)
                            // 提交
                    .commit();
        }
    }
}
