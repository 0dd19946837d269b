/*
 * Shows a shortcut menu of twelve tiles plus a return button, and opens another screen for the
 * tile that was tapped. `onCreate` sets the layout and adds this activity to `ExitApplication`'s
 * list. It then calls `initView`, which looks up every tile and registers this activity as its
 * click listener. All taps therefore go through `onClick`, which picks a target activity by the
 * view id. Tile ids without a case fall to `default` and do nothing.
 */
package elmerel.guide.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.homepage.AdviceActivity;
import elmerel.guide.homepage.Find_HelpActivity;
import elmerel.guide.homepage.Find_LSActivity;
import elmerel.guide.homepage.Find_MLActivity;
import elmerel.guide.homepage.Find_TCActivity;
import elmerel.guide.homepage.Find_carActivity;

/**
 * 快捷菜单
 * 
 */
public class Shortcut extends Activity implements android.view.View.OnClickListener {

	// -----------------header----------------------
	private LinearLayout btnRetun;
	private TextView title;

	// -----------------body----------------------
	private LinearLayout ll_sc01;
	private LinearLayout ll_sc02;
	private LinearLayout ll_sc03;
	private LinearLayout ll_sc04;
	private LinearLayout ll_sc05;
	private LinearLayout ll_sc06;
	private LinearLayout ll_sc07;
	private LinearLayout ll_sc08;
	private LinearLayout ll_sc09;
	private LinearLayout ll_sc10;
	private LinearLayout ll_sc11;
	private LinearLayout ll_sc12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shortcut);

		// ------添加到销毁activity列表-----------
		ExitApplication.getInstance().addActivity(this);

		initView();
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		// --------header------------
		title = (TextView) findViewById(R.id.title);
		// The title text comes from a string resource rather than a literal.
		title.setText(R.string.shortcut);
		btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(this);

		// ------------body------------
		ll_sc01 = (LinearLayout) findViewById(R.id.ll_sc01);
		// Every tile uses this activity as its listener, so the dispatch by id in `onClick`
		// decides what each tile does.
		ll_sc01.setOnClickListener(this);
		ll_sc02 = (LinearLayout) findViewById(R.id.ll_sc02);
		ll_sc02.setOnClickListener(this);
		ll_sc03 = (LinearLayout) findViewById(R.id.ll_sc03);
		ll_sc03.setOnClickListener(this);
		ll_sc04 = (LinearLayout) findViewById(R.id.ll_sc04);
		ll_sc04.setOnClickListener(this);
		ll_sc05 = (LinearLayout) findViewById(R.id.ll_sc05);
		ll_sc05.setOnClickListener(this);
		ll_sc06 = (LinearLayout) findViewById(R.id.ll_sc06);
		ll_sc06.setOnClickListener(this);
		ll_sc07 = (LinearLayout) findViewById(R.id.ll_sc07);
		ll_sc07.setOnClickListener(this);
		ll_sc08 = (LinearLayout) findViewById(R.id.ll_sc08);
		ll_sc08.setOnClickListener(this);
		ll_sc09 = (LinearLayout) findViewById(R.id.ll_sc09);
		ll_sc09.setOnClickListener(this);
		ll_sc10 = (LinearLayout) findViewById(R.id.ll_sc10);
		ll_sc10.setOnClickListener(this);
		ll_sc11 = (LinearLayout) findViewById(R.id.ll_sc11);
		ll_sc11.setOnClickListener(this);
		ll_sc12 = (LinearLayout) findViewById(R.id.ll_sc12);
		ll_sc12.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// A new Intent is built on every click. It is used only by the cases that set a target
		// class.
		Intent ItU = new Intent();
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		case R.id.ll_sc01:
			ItU.setClass(Shortcut.this, Find_LSActivity.class);
			startActivity(ItU);
			break;
		case R.id.ll_sc02:
			ItU.setClass(Shortcut.this, Find_MLActivity.class);
			startActivity(ItU);
			break;
		case R.id.ll_sc03:
			ItU.setClass(Shortcut.this, Find_TCActivity.class);
			startActivity(ItU);
			break;
		
		case R.id.ll_sc04:
			ItU.setClass(Shortcut.this, Find_carActivity.class);
			startActivity(ItU);
			break;
		// Tiles 07 and 11 open the same `AdviceActivity` and differ only in the "index" extra:
		// "建议" here and "投诉" in the ll_sc11 case.
		case R.id.ll_sc07:
			ItU.setClass(Shortcut.this, AdviceActivity.class);
			ItU.putExtra("index", "建议");
			startActivity(ItU);
			break;
		case R.id.ll_sc10:
			ItU.setClass(Shortcut.this, Find_HelpActivity.class);
			startActivity(ItU);
			break;

		case R.id.ll_sc11:
			ItU.setClass(Shortcut.this, AdviceActivity.class);
			ItU.putExtra("index", "投诉");
			startActivity(ItU);
			break;
		
		// Opens the same `Find_carActivity` as tile 04.
		case R.id.ll_sc12:
			ItU.setClass(Shortcut.this, Find_carActivity.class);
			startActivity(ItU);
			break;
		// Ids with no case here, such as tiles registered in `initView` but not listed above, do
		// nothing.
		default:
			break;
		}
	}
}
