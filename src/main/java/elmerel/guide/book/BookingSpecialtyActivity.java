/*
 * Shows the specialty-goods screen with sales and price tabs, a hidden cart button and a hidden
 * category menu. onCreate builds the views, then the PopMenu, then adds the popular
 * BookingSpecialtyFragment. popMenu has to exist before iv_cell can open it. Unlike the other
 * booking screens, a tab change replaces the container contents. Each selection writes a fresh
 * arguments Bundle with a "type" key and a label through setData. The cart button uses the saved
 * password preference to choose between the login screen and the cart.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.my.LoginActivity;
import elmerel.guide.techan.TechanCartActivity;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.view.PopMenu;

/**
 * 特产
 * 
 */
public class BookingSpecialtyActivity extends ActivityEx implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private LinearLayout btnReturn;
	// 顶部导航栏
	private RadioGroup rg_top;
	private RadioButton rb_popular, rb_distance;
	private TextView tv_title;
	private BookingSpecialtyFragment fragment_popular, fragment_diatance;
	private FragmentTransaction transaction;
	private Activity mActivity;
	private LinearLayout rb_04;
	private Button btn_check_cart;
	private RadioButton rb_area;
	private ImageView iv_cell;
	private PopMenu popMenu;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel);
		ExitApplication.getInstance().addActivity(this);
		mActivity = this;
		initView();
		initPopWindow();
		initDate();
	}
	private void initPopWindow() {
		popMenu=new PopMenu(mActivity, 0);
		// There are five category labels with 全部分类 first, so item positions 0 to 4 follow this
		// order.
		popMenu.addItems(new String[] { "全部分类", "特产", "纪念品", "农产品", "艺术品" });
		popMenu.setOnItemClickListener(popmenuItemClickListener);
	}
	AdapterView.OnItemClickListener popmenuItemClickListener =new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Choosing a category only closes the menu, and the clicked position is not read here.
			popMenu.dismiss();
		}
	};

	private void initDate() {
		transaction = getFragmentManager().beginTransaction();
		if (fragment_popular == null) {
			fragment_popular = new BookingSpecialtyFragment();
		}
		Bundle bundle = new Bundle();
		// The "type" argument tells the two fragments apart: "popular" here and "diatance" for the
		// price tab.
		bundle.putString("type", "popular");
		fragment_popular.setArguments(bundle);
		fragment_popular.setData("购买最多");
		transaction.add(R.id.fragment_container, fragment_popular);
		transaction.commit();
	}

	private void initView() {
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		
		iv_cell = (ImageView) findViewById(R.id.iv_cell);
		// The category icon starts hidden, but it still gets the click listener that opens
		// popMenu.
		iv_cell.setVisibility(View.GONE);
		iv_cell.setImageResource(R.drawable.detail_mulu);
		iv_cell.setOnClickListener(this);
		
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText(getString(R.string.newtitle_tab5_folk_1));
		btnReturn.setOnClickListener(this);
		rg_top = (RadioGroup) findViewById(R.id.rg_top);
		rg_top.setOnCheckedChangeListener(this);
		rb_popular = (RadioButton) findViewById(R.id.rb_popular);
		rb_distance = (RadioButton) findViewById(R.id.rb_distance);
		rb_popular.setText("销量");
		rb_distance.setText("价格");
		rb_04=(LinearLayout) findViewById(R.id.rb_04);
		rb_04.setVisibility(View.GONE);
		rb_area=(RadioButton) findViewById(R.id.rb_area_choice);
		rb_area.setVisibility(View.GONE);
		btn_check_cart = (Button) findViewById(R.id.btn_check_cart);
		// The cart button is hidden by default but keeps its click listener.
		btn_check_cart.setVisibility(View.GONE);
		btn_check_cart.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_check_cart:
			// The stored "pwd" value decides login state, with "" as the fallback passed to
			// getParam. Null or empty sends the user to LoginActivity, and anything else opens the
			// cart.
			String pass_word = (String) SharedPreferencesUtils.getParam(
					BookingSpecialtyActivity.this, "pwd", "");
			// 未登录时先跳转登录页
			if (pass_word == null || pass_word.isEmpty()) {
				Intent intent_login = new Intent(mActivity,LoginActivity.class);
				intent_login.putExtra("resultCode", 5);
				// Request code 5 is sent both as the "resultCode" extra and as the request code
				// for the result.
				startActivityForResult(intent_login, 5);
			} else {
				Intent intent1 = new Intent(mActivity,TechanCartActivity.class);
				startActivity(intent1);
			}
			break;
		case R.id.btnReturn:
			finish();
			break;
		case R.id.iv_cell:
			popMenu.showAsDropDown(view);
			break;
		}
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int width) {
		switch (width) {
		case R.id.rb_popular:
			// The null checks let either tab create its fragment on first use, so the price
			// fragment exists only once its tab is picked.
			if (fragment_popular == null) {
				fragment_popular = new BookingSpecialtyFragment();
			}
			fragment_popular.setData("购买最多");
			Bundle bundle = new Bundle();
			bundle.putString("type", "popular");
			fragment_popular.setArguments(bundle);
			transaction = getFragmentManager().beginTransaction();
			// replace removes whatever fragment is in the container instead of hiding it, and the
			// same instance is put back on the next selection of this tab.
			transaction.replace(R.id.fragment_container, fragment_popular);
			transaction.commit();
			break;
		case R.id.rb_distance:
			if (fragment_diatance == null) {
				fragment_diatance = new BookingSpecialtyFragment();
			}
			// The price tab passes the label 评价最高 to setData while its button reads 价格.
			fragment_diatance.setData("评价最高");
			Bundle bundle1 = new Bundle();
			bundle1.putString("type", "diatance");
			fragment_diatance.setArguments(bundle1);
			transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment_container, fragment_diatance);
			transaction.commit();
			break;
		}

	}

}
