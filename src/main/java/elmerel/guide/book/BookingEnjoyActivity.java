/*
 * Shows leisure and entertainment listings in one fragment container and switches between a
 * popularity-sorted and a distance-sorted BookingEnjoyFragment through the top radio group. The
 * activity keeps the chosen category (set from the intent or the popup menu) and the chosen area
 * name (set by the area buttons in onClick). It passes both to the fragments as arguments when
 * they are shown, and through update() when they are already loaded. initDate adds the popular
 * fragment on first creation, onCheckedChanged replaces the visible fragment, and setUpData
 * reloads the fragments that already exist.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.TheTabActivity;
import elmerel.guide.view.PopMenu;

public class BookingEnjoyActivity extends ActivityEx implements  View.OnClickListener,RadioGroup.OnCheckedChangeListener
{

	
	
	
	private LinearLayout 		btnReturn;
	private TextView 			tv_title;
	private ImageView 			iv_cell;
	
	private RadioGroup 			rg_top;
	private RadioButton 		rb_popular;//人气最高
	private RadioButton 		rb_distance;//最近
	private RadioButton 		rb_area;//区域选择

	private LinearLayout		rb_04;//更多
	private ImageView				iv_04;
	private PopMenu 			popMenu;
	private Activity 			mActivity;
	/**
	 * Popup-menu position used as the category number; 0 when the intent carries no "Category"
	 * extra. It is sent to the fragments both as the "category" argument and through update().
	 */
	private int 				category;
	private BookingEnjoyFragment 	fragment_popular;
	private BookingEnjoyFragment 	fragment_diatance;
	private FragmentTransaction transaction;

	/**
	 * Current area label: "" until an area is picked, and "全部" after the all-areas button.
	 */
	private String	areaname="";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel);
		ExitApplication.getInstance().addActivity(this);
		mActivity = this;
		category = getIntent().getIntExtra("Category", -1);
		
		// -1 is the default given to getIntExtra, so it means no extra was sent; it becomes 0 so
		// the menu and the fragments start from the same value.
		if(category==-1)
		{
			category=0;
			popMenu = new PopMenu(mActivity, 0);
		}
		else
		{
			popMenu = new PopMenu(mActivity, category);
		}
		// A menu position is used directly as the category, so picking the third string sends
		// category 2 to the fragments.
		popMenu.addItems(new String[] { "全部", "演出票务", "休闲/疗养", "特色体验", "夜生活", "健身运动",
				"聚会活动", "其他" });
		
		
		popMenu.setOnItemClickListener(popmenuItemClickListener);
		initView();
		initDate();
	}
	
	private void initDate() {

		// When the activity is recreated, the fragment manager restores the container's fragment,
		// and adding another would stack a second one. In that case fragment_popular stays null
		// here, so the update paths skip it.
		if (getFragmentManager().findFragmentById(R.id.fragment_container) != null) {
			return;
		}
		transaction = getFragmentManager().beginTransaction();
		// 显示第一个
		if (fragment_popular == null) {
			fragment_popular = new BookingEnjoyFragment();
			
		}
		Bundle bundle = new Bundle();
		bundle.putString("type", "popular");
		bundle.putInt("category", category);
		bundle.putString("areaname", areaname);
		fragment_popular.setArguments(bundle);
		// The area goes both to setData and to the arguments; the fragment reads the arguments
		// again in onCreateView.
		fragment_popular.setData("购买最多", areaname);
		transaction.add(R.id.fragment_container, fragment_popular);
		transaction.commit();
	}
	  /**
	   * Only fragments already created are reloaded. The position becomes the category, and the
	   * activity's own category field is updated too.
	   */
	  AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			category = position;
			if (fragment_diatance != null) {
				fragment_diatance.update(position, mActivity,areaname);
			}
			if (fragment_popular !=null) {
				fragment_popular.update(position, mActivity,areaname);
				
			}

			popMenu.dismiss();

		}
	};
	private void initView() {

		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);

		iv_cell = (ImageView) findViewById(R.id.iv_cell);
		// The map icon leads to TheTabActivity at pager index 5.
		iv_cell.setImageResource(R.drawable.icon_map);
		iv_cell.setVisibility(View.VISIBLE);
		iv_cell.setOnClickListener(this);
		
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("休闲娱乐");
		btnReturn.setOnClickListener(this);

		rg_top = (RadioGroup) findViewById(R.id.rg_top);
		rg_top.setOnCheckedChangeListener(this);

		rb_popular = (RadioButton) findViewById(R.id.rb_popular);
		rb_distance = (RadioButton) findViewById(R.id.rb_distance);

		rb_popular.setText("人气最高");
		rb_distance.setText("距离最近");
		
		iv_04 = (ImageView) findViewById(R.id.iv_04);
		
		// rb_04 opens the category popup menu anchored under iv_04, and rb_area opens the area
		// chooser.
		rb_04 = (LinearLayout) findViewById(R.id.rb_04);
		rb_04.setOnClickListener(this);

		rb_area = (RadioButton) findViewById(R.id.rb_area_choice);
		rb_area.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View v) {
		// Each area button stores its name, shows it on rb_area, reloads the lists through
		// setUpData and closes the chooser.
		switch (v.getId()) 
		{
		
		case R.id.jishui_icon://吉水
			
			areaname="吉水县";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.xiajiang_icon://峡江
			
			areaname="峡江县";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.xingan_icon://新干
			
			areaname="新干县";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.jian_icon:
			
			areaname="吉安县";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.anfu_icon:
			
			areaname="安福县";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.taihe_icon:
			areaname="泰和县";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.suichuan_icon:
			areaname="遂川县";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.yongxin_icon:
			areaname="永新县";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.yongfeng_icon:
			areaname="永丰县";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.jinggang_icon:
			areaname="井冈山市";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.wanan_icon:
			areaname="万安县";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.qingyuan_icon:
			areaname="青原区";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.AreaAll:
			// The button shows "全部" while "" goes to setUpData. There, the parameter reaches only
			// the distance fragment's setData; the update calls and arguments use the field, which
			// now holds "全部".
			areaname="全部";
			rb_area.setText(areaname);
			 setUpData("");//全部搜索
			closeAreaChoice();
			break;
		case R.id.AreaClose:
			closeAreaChoice();
			break;
		case R.id.jizhou_icon:
			
			areaname="吉州区";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			
			break;
		case R.id.btnReturn:
			finish();
			break;
		case R.id.rb_04:
			popMenu.showAsDropDown(iv_04);
			break;
		case R.id.rb_area_choice:
			showAreaChoice();
			break;
		case R.id.iv_cell:
			
			Intent it =new Intent(mActivity, TheTabActivity.class);
        	it.putExtra("PagerIndex", 5);
        	// With CLEAR_TOP, if TheTabActivity is already in the task, the activities above it,
        	// this one included, are finished.
        	it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	
        	startActivity(it);
			
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Reloads with the current category and this.areaname. The parameter is used only by setData
	 * on the re-add path below.
	 */
	private void setUpData(String areaname)
	{
		if (fragment_popular!=null) 
		{
			//区域变了， 刷新当前已加载的界面, 包括刷新缓存变量，向服务器请求新数据
			fragment_popular.update(category, mActivity,this.areaname);
		}
		
		if (fragment_diatance==null) 
		{
			return;
		}
		// After switching back to popular, replace() has removed the distance fragment. In that
		// case it is only added again while the distance radio button is checked.
		if(fragment_diatance.isAdded())
		{
			//已加载的表示当前显示
			fragment_diatance.update(category, mActivity,this.areaname);
		}
		else if (rb_distance.isChecked())
		{
			//未加载的表示当前已移除不显示
			FragmentTransaction mTransation= getFragmentManager().beginTransaction();
			fragment_diatance.setData("距离最近", areaname);
			Bundle bundle = new Bundle();
			bundle.putString("type", "diatance");
			bundle.putInt("category", category);
			bundle.putString("areaname", this.areaname);
			fragment_diatance.setArguments(bundle);
			
			// hide plus add, rather than replace, leaves the popular fragment in the container but
			// invisible under the distance one.
			mTransation.hide(fragment_popular).add(R.id.fragment_container, fragment_diatance).commit();
		}
		
		
	}
	/**
	 * Each switch builds fresh arguments from the current category and area, and replace() removes
	 * whatever the container holds. The fragment shown again therefore gets a new view, and its
	 * onCreateView starts with an empty list and no adapter.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		
		switch (checkedId) {
		case R.id.rb_popular:
			
			if (fragment_popular==null) 
			{
				fragment_popular = new BookingEnjoyFragment();
			}
			fragment_popular.setData("购买最多", this.areaname);
			Bundle bundle1 = new Bundle();
			bundle1.putString("type", "popular");
			bundle1.putInt("category", category);
			bundle1.putString("areaname", this.areaname);
			fragment_popular.setArguments(bundle1);
			transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment_container, fragment_popular);
			transaction.commit();
			break;

		case R.id.rb_distance:
			
			if (fragment_diatance==null) 
			{
				fragment_diatance = new BookingEnjoyFragment();
			}
			
			// The label sent here differs from the "距离最近" that setUpData passes for the same
			// fragment.
			fragment_diatance.setData("评价最高", this.areaname);
			Bundle bundle2 = new Bundle();
			bundle2.putString("type", "diatance");
			bundle2.putInt("category", category);
			bundle2.putString("areaname", this.areaname);
			fragment_diatance.setArguments(bundle2);
			transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment_container, fragment_diatance);
			transaction.commit();
			
			break;

		default:
			break;
		}
		
		
		
	}
}
