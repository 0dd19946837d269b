/*
 * Shows the shopping screen: a titled header, a top block of category shortcuts with a banner, a
 * row of sort buttons and a row of filter buttons above a fragment container inside a scroll view.
 * Both radio groups report to onCheckedChanged. Sort buttons swap the list fragment through
 * showFrag and showFragment, while filter buttons open a shared pop-up list through showPop. The
 * position and height of the filter row are measured once after the first layout and kept in
 * fields, which showPop then uses to scroll the page and place the pop-up. onCreate wires the
 * views before it adds the first fragment and starts the measurement.
 */
package elmerel.guide;

import android.app.Activity;
import android.app.Fragment;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import elmerel.guide.book.BookingSpecialtyFragment_1;
import elmerel.guide.my.LoginActivity;
import elmerel.guide.techan.TechanCartActivity;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.view.AddPopWindow;

import java.util.Random;

public class BuyInKaiLiActivity extends ActivityEx implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private Button btn_check_cart;
	private Activity mActivity;
	private LinearLayout btnReturn;
	public FrameLayout fragment_container;
	private RadioButton rb_1_sellect_type, rb_2_sellect_area, rb_3_sellect_sort,
			rb_4_sellect_filter, rb_area, rb_popular, rb_distance;
	private ImageView iv_cell;
	private RadioGroup rg_top, radioGroup_selects;// 美团控件开始
	private FragmentTransaction transaction;
	/**
	 * Both stay 0 until the global layout listener in initViewMeasure runs, so a pop-up opened
	 * before the first layout pass scrolls to the top and sits at offset 0.
	 */
	private int top_tabs, height_tabs;
	private TextView tv_title;
	private String areaname = "";
	private ScrollView mScrollView;
	/**
	 * Only fragment_popular is assigned, in initDownData; showFragment assigns its parameter
	 * rather than these fields, so a null argument gets a fresh fragment on every call.
	 */
	private BookingSpecialtyFragment_1 fragment_popular, fragment_diatance;
	private LinearLayout rb_04;
	private AddPopWindow pop;

	BuyInKaiLiTopBlock buyInKaiLiTopBlock;

	/**
	 * Static entry point so other screens can open this one with only a Context.
	 */
	public static void toMe(Context context) {
		context.startActivity(new Intent(context, BuyInKaiLiActivity.class));
	}

	/**
	 * setCompoundDrawables draws a drawable only within its bounds, so each bounds is set to the
	 * drawable's intrinsic size first.
	 */
	private void setTitleDrawable(int leftResId, int rightResId) {
		Drawable drawableChangChen = getResources().getDrawable(leftResId);
		drawableChangChen.setBounds(0, 0,
				drawableChangChen.getIntrinsicWidth(),
				drawableChangChen.getIntrinsicHeight());
		Drawable drawableChangChen2 = getResources().getDrawable(rightResId);
		drawableChangChen2.setBounds(0, 0,
				drawableChangChen2.getIntrinsicWidth(),
				drawableChangChen2.getIntrinsicHeight());
		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText("购在凯里");
		tvTitle.setCompoundDrawables(drawableChangChen, null, drawableChangChen2, null);// 放在指定位置
		tvTitle.setCompoundDrawablePadding(10);
	}

	private void setTitle() {
		setTitleDrawable(R.drawable.icon_kaili_address, R.drawable.icon_kaili_select_address);
		// initDownView later calls setOnClickListener on the same view with this activity, which
		// replaces this listener; both paths end in finish().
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
		setContentView(R.layout.activity_buy_in_kaili);
		mActivity = this;

		setTitle();

		// The top block handles clicks inside ll_buy_in_kaili itself, so this activity only keeps
		// a reference to it.
		buyInKaiLiTopBlock = new BuyInKaiLiTopBlock(findViewById(R.id.ll_buy_in_kaili));

		initDownView();

		// On recreation the FragmentManager restores the fragments that were added before, so
		// adding the first fragment again would stack a second copy in the container.
		if (savedInstanceState == null) {
			initDownData();
		}

		initViewMeasure();
	}

	private void initDownView() {
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		iv_cell = (ImageView) findViewById(R.id.iv_cell);
		iv_cell.setVisibility(View.GONE);
		iv_cell.setImageResource(R.drawable.detail_mulu);
		iv_cell.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title);
		btnReturn.setOnClickListener(this);
		rg_top = (RadioGroup) findViewById(R.id.rg_top);
		rg_top.setOnCheckedChangeListener(this);
		rb_popular = (RadioButton) findViewById(R.id.rb_popular);
		rb_distance = (RadioButton) findViewById(R.id.rb_distance);
		rb_popular.setText("销量");
		rb_distance.setText("价格");
		rb_04 = (LinearLayout) findViewById(R.id.rb_04);
		rb_04.setVisibility(View.GONE);
		rb_area = (RadioButton) findViewById(R.id.rb_area_choice);
		rb_area.setVisibility(View.GONE);
		fragment_container = (FrameLayout) findViewById(R.id.fragment_container);
		radioGroup_selects = (RadioGroup) findViewById(R.id.radioGroup_selects);
		radioGroup_selects.setOnCheckedChangeListener(this);
		rb_1_sellect_type = (RadioButton) findViewById(R.id.rb_1_sellect_type);
		rb_2_sellect_area = (RadioButton) findViewById(R.id.rb_2_sellect_area);
		rb_3_sellect_sort = (RadioButton) findViewById(R.id.rb_3_sellect_sort);
		rb_4_sellect_filter = (RadioButton) findViewById(R.id.rb_4_sellect_filter);
		// A radio button checks itself before its click listener runs, so the group listener has
		// already opened the pop-up when onClick clears the check, and tapping the same button
		// again can open it once more.
		rb_1_sellect_type.setOnClickListener(this);
		rb_2_sellect_area.setOnClickListener(this);
		rb_3_sellect_sort.setOnClickListener(this);
		rb_4_sellect_filter.setOnClickListener(this);
		mScrollView = (ScrollView) findViewById(R.id.scrollView_meituan);
		mScrollView.setSmoothScrollingEnabled(true);
	}

	private void initDownData() {
		// The transaction is kept in a field and overwritten by showFragment, which begins a new
		// one for each swap.
		transaction = getFragmentManager().beginTransaction();
		if (fragment_popular == null) {
			fragment_popular = new BookingSpecialtyFragment_1();
		}
		Bundle bundle = new Bundle();
		// The argument string passed under the key type matches the sort value that showFragment
		// uses for index 0.
		bundle.putString("type", "popular");
		fragment_popular.setArguments(bundle);

		fragment_popular.setData("购买最多");
		transaction.add(R.id.fragment_container, fragment_popular);
		transaction.commit();
	}

	/**
	 * 获得控件的位置
	 */
	private void initViewMeasure() {
		// getTop and getHeight return 0 until the view has been laid out, so the values are read
		// in a layout callback and not here.
		ViewTreeObserver vto = radioGroup_selects.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				top_tabs = radioGroup_selects.getTop();
				height_tabs = radioGroup_selects.getHeight();
				Log.e("luca", "top_tabs=" + top_tabs + ",height_tabs="
						+ height_tabs);
				// The listener removes itself after its first call, so later layout changes leave
				// top_tabs and height_tabs as they are.
				radioGroup_selects.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		case R.id.btn_check_cart:
			// A missing or empty stored password sends the user to login with request code 5, and
			// the cart opens only when a password exists.
			String pwd = (String) SharedPreferencesUtils.getParam(mActivity, "pwd", "");
			if (pwd == null || pwd.isEmpty()) {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				intent.putExtra("resultCode", 5);
				startActivityForResult(intent, 5);
				return;
			} else {
				startActivity(new Intent(mActivity, TechanCartActivity.class));
			}
			break;
		case R.id.iv_cell:
			Intent intent = new Intent(mActivity, TheTabActivity.class);
			intent.putExtra("PagerIndex", 3);
			// With CLEAR_TOP, an existing tab activity in the task is brought forward and the
			// activities above it are finished, rather than a second one being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.rb_1_sellect_type:
		case R.id.rb_2_sellect_area:
		case R.id.rb_3_sellect_sort:
		case R.id.rb_4_sellect_filter:
			RadioButton rb = (RadioButton) v;
			if (rb.isChecked()) {
				rb.setChecked(false);
			}
			break;
		case R.id.rb_area_choice:
			showAreaChoice();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Filter buttons map to pop-up types 4, 1, 2 and 5, and the two sort buttons map to
		// fragment indexes 1 and 0; a cleared check reports an id that matches no case.
		switch (checkedId) {
		case R.id.rb_1_sellect_type:
			showPop(4, checkedId);
			break;
		case R.id.rb_2_sellect_area:
			showPop(1, checkedId);
			break;
		case R.id.rb_3_sellect_sort:
			showPop(2, checkedId);
			break;
		case R.id.rb_4_sellect_filter:
			showPop(5, checkedId);
			break;
		case R.id.rb_distance:
			showFrag(1);
			break;
		case R.id.rb_popular:
			showFrag(0);
			break;
		}

	}

	/**
	 * Index 0 shows the popular fragment and index 1 the other sort; any other value does nothing.
	 */
	private void showFrag(int index) {
		switch (index) {
		case 0:// 购买最多
			showFragment("购买最多", "popular", fragment_popular);
			break;
		case 1:// 评价最高
			showFragment("评价最高", "diatance", fragment_diatance);
			break;
		}
	}

	private void showFragment(String title, String sort,
			BookingSpecialtyFragment_1 fragment) {
		// The type argument is set only on a newly built fragment, since arguments cannot be
		// changed once a fragment is attached.
		if (fragment == null) {
			fragment = new BookingSpecialtyFragment_1();
			Bundle bundle = new Bundle();
			bundle.putString("type", sort);
			fragment.setArguments(bundle);
		}
		// setData runs on both new and reused fragments, so the title always follows the latest
		// call.
		fragment.setData(title);
		transaction = getFragmentManager().beginTransaction();
		// replace removes whatever fragment the container holds, which also covers the one added
		// in initDownData.
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
	}

	/**
	 * 弹出选择菜单
	 * 
	 * @param type
	 * @param checkedId
	 */
	private void showPop(int type, final int checkedId) {
		// The page scrolls so that the filter row sits at the top before the pop-up opens beneath
		// it, using the offsets measured in initViewMeasure.
		mScrollView.scrollTo(0, top_tabs);
		// One pop-up is built lazily and reused, so its item listener is set again on each call to
		// capture the checkedId of the button that opened it.
		if (pop == null) {
			pop = new AddPopWindow(BuyInKaiLiActivity.this);
		}
		pop.lv_pop
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The visible label is cut at the first full-width parenthesis, so an
						// entry such as "全部（12）" puts "全部" on the button.
						String str = ((AddPopWindow.PopAdapter) pop.lv_pop.getAdapter()).strArray[position]
								.split("（")[0];
						RadioButton rb = (RadioButton) findViewById(checkedId);
						rb.setText(str);
						rb.setChecked(false);
						pop.dismiss();
						// nextInt(2) yields 0 or 1, which showFrag maps to one of the two list
						// fragments.
						Random rd = new Random();
						int type = rd.nextInt(2);
						showFrag(type);
					}
		});
		pop.showAtLocation(mScrollView, Gravity.TOP, 0, height_tabs);
		// The list type is set after the pop-up is already showing, so setType fills the list of a
		// window that is already open.
		pop.setType(type);
	}

	/**
	 * 刷新Fragment
	 */
	public void switchContent(Fragment from, Fragment to) {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		// A fragment that is already added is shown again, which keeps its state; otherwise it is
		// added on top while the current one stays hidden.
		if (!to.isAdded()) { // 先判断是否被add过
			transaction.hide(from).add(R.id.fragment_container, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
		} else {
			transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
		}
	}

	private void showFragById(int id) {
		switch (id) {
		default:
			break;
		}
	}
}
