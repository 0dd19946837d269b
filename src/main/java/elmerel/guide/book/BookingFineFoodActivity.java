/*
 * Shows a listing screen titled from the launching intent, with sales and price tabs, each backed
 * by a FineFoodFragment. initView creates both fragments and wires the buttons, and initDate then
 * adds the sales fragment first. onCheckedChanged swaps the lists by hiding one and adding or
 * showing the other. Every setType call also passes areaname, and setUpData pushes a new area name
 * into whichever fragments exist.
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

public class BookingFineFoodActivity extends ActivityEx implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private LinearLayout btnReturn;
	// 顶部导航栏
	private RadioGroup rg_top;
	private RadioButton rb_popular, rb_distance,
			rb_area;
	private TextView tv_title;
	private FineFoodFragment fragment_popular, fragment_diatance, mFragment;
	private FragmentTransaction transaction;
	private Activity mActivity;
	private ImageView iv_cell;
	/**
	 * Starts as an empty string, so the setType calls in initDate and onCheckedChanged pass an
	 * empty area rather than null.
	 */
	private String areaname="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel);
		ExitApplication.getInstance().addActivity(this);
		mActivity = this;
		initView();
		initDate();
	}

	private void initDate() {
		transaction = getFragmentManager().beginTransaction();
		if (fragment_popular == null) {
			fragment_popular = new FineFoodFragment();
		}
		fragment_popular.setType("销量",areaname);
		transaction.add(R.id.fragment_container, fragment_popular);
		transaction.commit();
	}


	private void initView() {
		if (fragment_popular == null) {
			fragment_popular = new FineFoodFragment();
		}
		if (fragment_diatance == null) {
			fragment_diatance = new FineFoodFragment();
		}
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);

		iv_cell = (ImageView) findViewById(R.id.iv_cell);
		iv_cell.setImageResource(R.drawable.icon_map);
		iv_cell.setVisibility(View.VISIBLE);
		iv_cell.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.title);
		// The title is the string the caller put under the "title" extra, and it is null when that
		// extra is absent.
		tv_title.setText(getIntent().getStringExtra("title"));
		btnReturn.setOnClickListener(this);
		rg_top = (RadioGroup) findViewById(R.id.rg_top);
		rg_top.setOnCheckedChangeListener(this);
		rb_popular = (RadioButton) findViewById(R.id.rb_popular);
		rb_distance = (RadioButton) findViewById(R.id.rb_distance);
		rb_area = (RadioButton) findViewById(R.id.rb_area_choice);
		// Unlike the farm screen, the area tab stays visible here, and clicking it opens the area
		// picker through showAreaChoice.
		rb_area.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.rb_04)).setVisibility(View.GONE);
		rb_popular.setText("销量");
		rb_distance.setText("价格");

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.btnReturn:
			finish();
			break;
		case R.id.rb_area_choice:
			showAreaChoice();
			break;
		case R.id.iv_cell:
			Intent intent = new Intent(mActivity, TheTabActivity.class);
			// PagerIndex 3 goes to TheTabActivity, which FLAG_ACTIVITY_CLEAR_TOP reuses rather
			// than stacks.
			intent.putExtra("PagerIndex", 3);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
	}
	/**
	 * 更新列表信息
	 * @param areaname
	 */
	private void setUpData(String areaname) {
		// The parameter shadows the areaname field, so the field keeps its old value while the
		// fragments receive the new name.
		if (fragment_popular != null) {
			fragment_popular.setUpdate(areaname);
		}
		if (fragment_diatance != null) {
			// 判断子类fragment是否加载
			if (fragment_diatance.isAdded()) {
				// A price fragment that is already added only needs the new area, whether it is
				// visible or hidden.
				fragment_diatance.setUpdate(areaname);
			}
			else {
				// A price fragment that was never shown gets its sort type and area and is added
				// while the sales list is hidden. In that case a refresh also switches the visible
				// list to price, although the radio button does not change.
				fragment_diatance.setType("价格",areaname);
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.hide(fragment_popular).add(R.id.fragment_container,
						fragment_diatance).commit();
			}
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int width) {
		switch (width) {
		case R.id.rb_popular:
			fragment_popular.setType("销量",areaname);
			switchContent(fragment_diatance, fragment_popular);
			break;
		case R.id.rb_distance:
			fragment_diatance.setType("价格",areaname);
			switchContent(fragment_popular, fragment_diatance);
			break;
		}

	}

	/**
	 * from is always hidden before to is added or shown, so only one list is visible in the
	 * container at a time.
	 */
	public void switchContent(Fragment from, Fragment to) {
		FragmentTransaction mTransaction = getFragmentManager()
				.beginTransaction();
		if (!to.isAdded()) {
			mTransaction.hide(from).add(R.id.fragment_container, to).commit();
		} else {
			mTransaction.hide(from).show(to).commit();
		}
	}
	

}
