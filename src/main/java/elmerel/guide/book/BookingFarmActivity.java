/*
 * Shows a farm-stay listing with two sort tabs, each backed by its own FramStayFragment in
 * R.id.fragment_container. onCreate runs initView, which creates both fragments and wires the
 * buttons, before initDate, which adds the popular fragment as the first page. Tab changes go
 * through onCheckedChanged to switchContent, which keeps both fragments added and only toggles
 * which one is visible.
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

public class BookingFarmActivity extends ActivityEx implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private LinearLayout btnReturn;
	// 顶部导航栏
	private RadioGroup rg_top;
	private RadioButton rb_popular, rb_distance, rb_area;
	private TextView tv_title;
	/**
	 * Both list fragments are created in initView, so the tab handler can call setType on them
	 * without null checks.
	 */
	private FramStayFragment fragment_popular, fragment_diatance, mFragment;
	private FragmentTransaction transaction;
	private Activity mActivity;
	private ImageView iv_cell;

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
		// initView has already created this fragment, so this check only matters if the call order
		// in onCreate changes.
		if (fragment_popular == null) {
			fragment_popular = new FramStayFragment();
		}
		fragment_popular.setType("人气最高");
		transaction.add(R.id.fragment_container, fragment_popular);
		transaction.commit();
	}

	private void initView() {
		if (fragment_popular == null) {
			fragment_popular = new FramStayFragment();
		}
		if (fragment_diatance == null) {
			fragment_diatance = new FramStayFragment();
		}
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		iv_cell = (ImageView) findViewById(R.id.iv_cell);
		iv_cell.setImageResource(R.drawable.icon_map);
		iv_cell.setVisibility(View.VISIBLE);
		iv_cell.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("农家乐");
		btnReturn.setOnClickListener(this);
		rg_top = (RadioGroup) findViewById(R.id.rg_top);
		rg_top.setOnCheckedChangeListener(this);
		rb_popular = (RadioButton) findViewById(R.id.rb_popular);
		rb_distance = (RadioButton) findViewById(R.id.rb_distance);
		rb_area = (RadioButton) findViewById(R.id.rb_area_choice);
		// The area tab is hidden here, so only the popular and distance tabs can be picked.
		rb_area.setVisibility(View.GONE);
		rb_area.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.rb_04)).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		case R.id.iv_cell:
			Intent intent = new Intent(mActivity, TheTabActivity.class);
			intent.putExtra("PagerIndex", 1);
			// FLAG_ACTIVITY_CLEAR_TOP reuses an existing TheTabActivity and finishes the
			// activities above it, instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.AreaClose:
			closeAreaChoice();
			break;
		case R.id.rb_area_choice:
			showAreaChoice();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int width) {
		// Despite its name, the second parameter holds the id of the newly checked radio button.
		switch (width) {
		case R.id.rb_popular:

			fragment_popular.setType("人气最高");
			switchContent(fragment_diatance, fragment_popular);

			break;
		case R.id.rb_distance:

			fragment_diatance.setType("距离最近");
			switchContent(fragment_popular, fragment_diatance);

			break;
		}

	}

	/**
	 * A fragment is added only the first time it is shown and is shown again after that. For
	 * example, the first tap on distance hides popular and adds fragment_diatance. A later tap on
	 * popular just hides distance and shows popular, because initDate already added it.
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
