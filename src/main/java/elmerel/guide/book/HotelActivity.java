/*
 * Shows hotel lists in one container through two HotelFragment instances, one given the type "销量"
 * and one "价格", switched by the top radio group, plus an area picker that reloads both. onCreate
 * runs initView, which creates both fragments and wires the listeners, and then initDate, which
 * adds only the "销量" fragment. The "价格" fragment joins the container the first time it is switched
 * to, or is added hidden the first time an area is picked. areaname is the state they share: area
 * clicks set it, and each tab switch passes it to setType.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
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
import elmerel.guide.TheTabActivity;
import elmerel.guide.util.Constants;

public class HotelActivity extends ActivityEx implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private Activity mActivity;
	private TextView tv_title;
	private LinearLayout btnReturn;
	private ImageView iv_cell;
	private RadioButton rb_popular, rb_distance, rb_area;
	
	private RadioGroup rg_top;
	/**
	 * Area label last chosen; it starts empty, and each tab switch hands it to the target fragment
	 * through setType.
	 */
	private String areaname = "";
	/**
	 * Created once in initView and never removed; switching only hides and shows them, so each
	 * keeps the rows it has loaded.
	 */
	private HotelFragment fragment_popular, fragment_diatance;
	private FragmentTransaction transaction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel);
		ExitApplication.getInstance().addActivity(this);
		mActivity = this;
		// initView runs first so both fragments already exist when initDate adds one, and
		// initDate's null check finds fragment_popular already set.
		initView();
		initDate();
	}

	private void initDate() {

		transaction = getFragmentManager().beginTransaction();
		if (null == fragment_popular) {
			fragment_popular = new HotelFragment();
		}
		// The type must be set before the add, because the fragment's first load, started by its
		// location callback, reads it.
		fragment_popular.setType("销量", areaname);

		transaction.add(R.id.fragment_container, fragment_popular);
		transaction.commit();
	}

	private void initView() {
		if(null==fragment_popular){
			fragment_popular = new HotelFragment();
		}
		if(null==fragment_diatance){
			fragment_diatance = new HotelFragment();
		}
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		iv_cell = (ImageView) findViewById(R.id.iv_cell);
		iv_cell.setImageResource(R.drawable.icon_map);
		iv_cell.setVisibility(View.VISIBLE);
		iv_cell.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText(getString(R.string.newtitle_tab2_hotel_1));
		btnReturn.setOnClickListener(this);
		rg_top = (RadioGroup) findViewById(R.id.rg_top);
		rg_top.setOnCheckedChangeListener(this);
		rb_popular = (RadioButton) findViewById(R.id.rb_popular);
		rb_distance = (RadioButton) findViewById(R.id.rb_distance);
		rb_area = (RadioButton) findViewById(R.id.rb_area_choice);
		rb_area.setOnClickListener(this);
		LinearLayout rb_04=(LinearLayout) findViewById(R.id.rb_04);
		// The fourth tab is hidden, leaving the two sort tabs and the area button.
		rb_04.setVisibility(View.GONE);
		rb_popular.setText("销量");
		rb_distance.setText("价格");
	}

	@Override
	public void onClick(View v) {
		// Every area case repeats one pattern: store the name, show it on rb_area, reload both
		// lists, close the picker. AreaAll alone differs, showing "全部" but passing "" so the
		// request carries an empty area.
		switch (v.getId()) {
		case R.id.taihe_icon:
			areaname = "泰和县";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.yongxin_icon:
			areaname = "永新县";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.jian_icon:
			areaname = "吉安县";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.wanan_icon:
			areaname = "万安县";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.jishui_icon:
			areaname = "吉水县";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.xingan_icon:
			areaname = "新干县";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.jinggang_icon:
			areaname = "井冈山市";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.anfu_icon:
			areaname = "安福县";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.xiajiang_icon:
			areaname = "峡江县";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.qingyuan_icon:
			areaname = "青原区";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.yongfeng_icon:
			areaname = "永丰县";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.jizhou_icon:
			areaname = "吉州区";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.suichuan_icon:
			areaname = "遂川县";
			rb_area.setText(areaname);
			setUpData(areaname);
			closeAreaChoice();
			break;
		case R.id.AreaAll:
			areaname = "全部";
			rb_area.setText(areaname);
			setUpData("");
			closeAreaChoice();
			break;
		case R.id.AreaClose:
			closeAreaChoice();
			break;
		case R.id.rb_area_choice:
			showAreaChoice();
			break;
		case R.id.iv_cell:
			Intent intent1 = new Intent(mActivity, TheTabActivity.class);
			intent1.putExtra("PagerIndex", 0);
			// With FLAG_ACTIVITY_CLEAR_TOP, if TheTabActivity is already in the task, the
			// activities above it, this one included, are finished.
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			break;
		case R.id.btnReturn:
			mActivity.finish();
			break;
		default:
			break;
		}

	}
	/**
	 * fragment_popular is reloaded in place; fragment_diatance is reloaded if already in the
	 * container, otherwise added hidden with the "价格" type and the area so its own start-up load
	 * fetches that area. Example: picking an area before ever tapping the price tab adds it
	 * hidden, and a later switchContent sees isAdded and only shows it.
	 */
	private void setUpData(String areaName){
		if(null!=fragment_popular){
			fragment_popular.setUpdate(areaName);
		}
		if(null!=fragment_diatance){
			if(fragment_diatance.isAdded()){//如果已经加载到Activity上就更新
				fragment_diatance.setUpdate(areaName);
			}
			else{
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				fragment_diatance.setType("价格", areaName);
				transaction.add(R.id.fragment_container, fragment_diatance).hide(fragment_diatance).commit();
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// setType only stores the values and starts no request; the target shows the rows it
		// already holds, or, when added for the first time, loads with these values once its
		// location arrives.
		switch (checkedId) {
		case R.id.rb_popular:// switch 销量

			fragment_popular.setType("销量", areaname);
			switchContent(fragment_diatance, fragment_popular);
			break;
		case R.id.rb_distance:// switch 价格

			fragment_diatance.setType("价格", areaname);
			switchContent(fragment_popular, fragment_diatance);
			break;

		default:
			break;
		}
	}

	/**
	 * Hides from and adds or shows to in one transaction; isAdded decides which, since adding the
	 * same fragment twice throws IllegalStateException.
	 */
	public void switchContent(Fragment from, Fragment to) {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		if (!to.isAdded()) { // 先判断是否被add过
			transaction.hide(from).add(R.id.fragment_container, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
		}
		else {
			transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		String region=Constants .Region;
	}
}
