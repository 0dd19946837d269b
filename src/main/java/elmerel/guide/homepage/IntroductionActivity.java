/*
 * Shows a titled screen with a list backed by six copies of one string, a return button that
 * closes the screen and a write-comment row that opens AddCommentActivity. onCreate builds the
 * data and binds the views through initView. onStart then wraps that same data in a fresh
 * Ada_introduction each time the activity becomes visible and scrolls back to the top.
 */
package elmerel.guide.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class IntroductionActivity extends ActivityEx implements View.OnClickListener {
	
	private ImageView iv_cell;
	private LinearLayout writeComment;
	private ListViewForScrollView list;
	private Ada_introduction adapter;
	/**
	 * Created once in initView and shared by every adapter built in onStart, so it must exist
	 * before onStart runs.
	 */
	List<Object> data;
	private Activity act;
	private LinearLayout btnReturn;

	private TextView title;
	private ScrollView myScroll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act=this;
		setContentView(R.layout.act_introduction);
		initView();
	}
	@Override
	protected void onStart(){
		super.onStart();
		// A new adapter is made on every start, and the list rebinds to it; the data list itself
		// is not rebuilt.
		adapter=new Ada_introduction(data, act);
		list.setAdapter(adapter);
		// Returns the outer ScrollView to the top after the list has its adapter, each time the
		// screen starts.
		myScroll.smoothScrollTo(0, 0);
	}

	private void initView() {
		list=(ListViewForScrollView)findViewById(R.id.showList);
		data=new ArrayList<Object>();
		for (int i = 0; i < 6; i++) {
			data.add("woca");
		}
		myScroll=(ScrollView)findViewById(R.id.MyScroll);
		writeComment=(LinearLayout)findViewById(R.id.WriteComment);
		writeComment.setOnClickListener(this);
		// 标题
		title = (TextView) findViewById(R.id.title);
		title.setText("李坑");
		// 返回按钮
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		iv_cell = (ImageView) findViewById(R.id.iv_cell);
		iv_cell.setImageResource(R.drawable.icon_content_share);
	}
	@Override
	public void onClick(View v) {
		// Both clickable views share this listener, and the view id picks the action; any other id
		// does nothing.
		switch (v.getId()) {
		// 返回上一页
		case R.id.btnReturn:
			finish();
			break;
		// 写评论
		case R.id.WriteComment:
			startActivity(new Intent(act, AddCommentActivity.class));	
			break;
		default:
			break;
		}
	}

}
