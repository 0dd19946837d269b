/*
 * Shows a ticket list screen that hosts two SpotTicketFragment instances in one container, tagged
 * "popular" and "distance", and switches between them from a radio group. onCreate runs initView,
 * which creates both fragments and wires the click listeners. It then runs initPopWindow, which
 * reads the "Category" extra and builds a category popup, and then initData, which reuses
 * fragments the FragmentManager restored or else adds the "popular" one. Switching hides the
 * visible fragment and shows or adds the other, and keeps CurrentFragment pointing at the visible
 * one so that a category pick in the popup reloads it.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.TheTabActivity;
import elmerel.guide.database.MyDatabaseDao;
import elmerel.guide.view.PopMenu;

@SuppressWarnings("deprecation")
public class SightSpotTicketActivity extends ActivityEx implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Keeps this activity so that the anonymous listeners and PopMenu can use it as their Activity
	 * context.
	 */
	private Activity mActivity;
	private RadioGroup rg_top;//大分类转变
	private RadioButton rb_popular;//销量
	private RadioButton rb_distance;//价格
	private RadioButton rb_area_choice;//地区转变
	private String areaname=""; //地区名
	private SpotTicketFragment fragment_popular;
	private SpotTicketFragment fragment_diatance;
	/**
	 * The fragment now shown; popup item clicks call getData on it, so switchContent must update
	 * it on every switch.
	 */
	private SpotTicketFragment CurrentFragment;
	private FragmentTransaction transaction;
	private LinearLayout btnReturn; //返回
	private ImageView iv_cell;//出行
	private TextView tv_title;//标题
	private ImageView iv_04; //景点类型更多分类图标
	private LinearLayout rb_04; //景点类型更多分类
	private PopMenu popMenu;
	/**
	 * Position of the chosen popup item; it starts from the "Category" extra, where an absent
	 * extra gives -1 and that becomes 0.
	 */
	private int category; //全部
	private SwipeRefreshLayout swipeRefreshLayout;
	private MyDatabaseDao databaseDao;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_sight_spot_ticket);
		mActivity = this;
		initView();
		initPopWindow();
		initData();
		// The DAO is fetched after initData, so nothing that runs during view or fragment setup
		// can use it.
		databaseDao=MyDatabaseDao.getInstance(getApplicationContext());
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		// Fragments survive activity recreation under their tags, so a restored "popular" fragment
		// means the container already holds it and adding it again would stack a second copy.
		transaction = getFragmentManager().beginTransaction(); //获取FragmentManager  
		Fragment restored = getFragmentManager().findFragmentByTag("popular");
		if (restored != null)
		{
			fragment_popular = (SpotTicketFragment) restored;
			CurrentFragment = fragment_popular;
			Fragment restoredDistance = getFragmentManager().findFragmentByTag("distance");
			if (restoredDistance != null)
			{
				fragment_diatance = (SpotTicketFragment) restoredDistance;
			}
			// The restored instances replace the fresh ones initView made, so later switches act
			// on the fragments that are actually attached.
			fragment_popular.setType("销量");
			return;
		}
		if (fragment_popular == null)
		{
			fragment_popular = new SpotTicketFragment();
		}
		fragment_popular.setType("销量");
		// Only the "popular" fragment is added at startup; the other one is added by switchContent
		// the first time its button is checked.
		transaction.add(R.id.fragment_container, fragment_popular, "popular");//动态添加Fragment  
		transaction.commit(); 
	}
	/**
	 * 初始化控件
	 */
	private void initView(){
		String title = getIntent().getStringExtra("title");
		tv_title=(TextView) findViewById(R.id.title);
		// Falls back to a string resource when the caller passes no "title" extra or an empty one.
		if(TextUtils.isEmpty(title)){
			tv_title.setText(getString(R.string.newtitle_tab1_tour_1));
		}else{
			tv_title.setText(title);
		}
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		// On a new activity both fields are still null here, so fresh fragments are created;
		// initData may swap them for restored ones afterwards.
		if (fragment_popular == null)
		{
			fragment_popular = new SpotTicketFragment();
		}
		if (fragment_diatance == null)
		{
			fragment_diatance = new SpotTicketFragment();
		}
		CurrentFragment = fragment_popular;
		btnReturn = (LinearLayout) this.findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		iv_cell = (ImageView) this.findViewById(R.id.iv_cell);
		iv_cell.setImageResource(R.drawable.icon_map);
		iv_cell.setVisibility(View.VISIBLE);
		iv_cell.setOnClickListener(this);
		tv_title=(TextView) findViewById(R.id.title);
		rg_top=(RadioGroup) findViewById(R.id.rg_top);
		rg_top.setOnCheckedChangeListener(this);
		//地区转变
		rb_popular=(RadioButton)findViewById(R.id.rb_popular);
		rb_distance=(RadioButton)findViewById(R.id.rb_distance);
		rb_area_choice=(RadioButton)findViewById(R.id.rb_area_choice);
		rb_area_choice.setOnClickListener(this);
		
		iv_04=(ImageView) findViewById(R.id.iv_04);
		rb_04=(LinearLayout) findViewById(R.id.rb_04);
		rb_04.setOnClickListener(this);
		rb_popular.setText("销量");
		rb_distance.setText("价格");
	}
	
	/**
	 * 初始化景点类型更多弹窗
	 */
	private void initPopWindow() {
		category=getIntent().getIntExtra("Category", -1);
		category=(category==-1)?0:category;
		popMenu = new PopMenu(this.mActivity,category==-1?0:category);
		popMenu.addItems(new String[] {"全部", "古镇乡村",
				"自然景观", "人文景观", "古迹遗址","展馆","名人故居","其他","不可错过"});
		 popMenu.setOnItemClickListener(popmenuItemClickListener);
	}
	
	/**
	 * 点击景点类型更多项目监听
	 */
  AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
  	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The category is updated before the visible fragment's getData runs and the popup closes.
		category=position;
		CurrentFragment.getData();
		popMenu.dismiss();
	}
  };
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回事件
		case R.id.btnReturn:
			finish();
			break;
		case R.id.rb_area_choice:
			showAreaChoice();
			break;
		case R.id.rb_04:
			 popMenu.showAsDropDown(iv_04);
			 break;
		case R.id.iv_cell:
			// Clears the activities above TheTabActivity and opens it on pager index 2.
			Intent intent = new Intent(mActivity, TheTabActivity.class);
			intent.putExtra("PagerIndex", 2);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mActivity.startActivity(intent);
			break;
		}
	}
	
	/**
	 * 大分类切换
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_popular:
			// The type is set before switching, so the fragment that is shown carries the label
			// that matches the checked button.
			fragment_popular.setType("销量");
			switchContent(fragment_diatance, fragment_popular);
			break;
		case R.id.rb_distance:
			fragment_diatance.setType("价格");
			switchContent(fragment_popular, fragment_diatance);
			break;
		}
	}
	
	/**
	 * 切换到内容
	 * 
	 * @param fromFragment
	 *            from内容
	 * @param toFragment
	 *            to内容
	 */
	public void switchContent(Fragment fromFragment, Fragment toFragment)
	{
		CurrentFragment = (SpotTicketFragment) toFragment;
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();

		// On the first switch to a fragment it is added with its tag so that a later restore can
		// find it by findFragmentByTag. After that it is only shown, and the outgoing fragment is
		// hidden rather than removed, so both keep their state.
		if (!toFragment.isAdded())
		{ // 先判断是否被add过
			// 隐藏当前的fragment，add下一个到Activity中
			transaction.hide(fromFragment)
					.add(R.id.fragment_container, toFragment, toFragment == fragment_popular ? "popular" : "distance").commit();
		} else {
			// 隐藏当前的fragment，显示下一个
			transaction.hide(fromFragment).show(toFragment).commit();
		}
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
