/*
 * Two-tab screen that switches a single container between two F_NewsInformation fragments, one for
 * dynamic articles and one for activities. onCreate finds the tab views, onStart rebuilds both
 * fragments and shows whichever tab index names, and tab taps swap the fragment and restyle the
 * tabs. Because index is static, the last chosen tab is restored whenever this screen starts again
 * in the same process.
 */
package elmerel.guide.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.Fragment.F_NewsInformation;
import elmerel.guide.R;
import elmerel.guide.find.Find_newActivity;

/**
 * 		动态
 *
 */
public class DynamicStatus extends ActivityEx implements View.OnClickListener {
	private FrameLayout replace;
	private Fragment leftF,rightF;
	private Activity act ;
	private static final int Left = 1;
	private static final int Right = 2;
	/**
	 * Static, so it outlives each activity instance and keeps the chosen tab across recreation; it
	 * starts at Left.
	 */
	private static int index = Left;
	TextView left,right,title;
	ImageView left_line,right_line;
	FragmentManager manage;
	LinearLayout btnReturn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		setContentView(R.layout.activity_dynamic);
		// initView must run before onStart, which styles the views it finds.
		initView();
	}
	@Override
	protected void onStart() {
		super.onStart();

		// Fresh fragments are built on every start, each given its list endpoint and the second
		// argument 0 or 1, and the container is replaced with the current one.
		leftF = new F_NewsInformation ();
		((F_NewsInformation) leftF).setUrl("http://tourshop.example:8000/app/api/article/dyna/list.jhtml?pazeSize=50" ,0);
		rightF = new F_NewsInformation ();
		((F_NewsInformation) rightF).setUrl("http://tourshop.example:8000/app/api/activities/list.jhtml",1);

		// manage is set here, so tab clicks, which arrive only after onStart, can use it.
		manage = getSupportFragmentManager ();
		// The selected tab gets tab_font_sel_color text and a visible underline in that color; the
		// other tab gets black text and a hidden underline, the same as in onClick.
		if(index == Left){
			manage.beginTransaction().replace(R.id.replace, leftF).commit();
			left_line.setBackgroundColor(act.getResources().getColor(R.color.tab_font_sel_color));
			left.setTextColor(act.getResources().getColor(R.color.tab_font_sel_color));
			right_line.setVisibility(View.INVISIBLE);
			left_line.setVisibility(View.VISIBLE);
			right.setTextColor(act.getResources().getColor(R.color.black));
		}else if(index == Right){
			manage.beginTransaction().replace(R.id.replace, rightF).commit();
			left_line.setVisibility(View.INVISIBLE);
			right_line.setVisibility(View.VISIBLE);
			left.setTextColor(act.getResources().getColor(R.color.black));
			right_line.setBackgroundColor(act.getResources().getColor(R.color.tab_font_sel_color));
			right.setTextColor(act.getResources().getColor(R.color.tab_font_sel_color));
		}

	}


	private void initView() {
		left = (TextView) findViewById(R.id.left);
		right = (TextView) findViewById(R.id.right);
		left_line = (ImageView) findViewById(R.id.left_line);
		right_line = (ImageView) findViewById(R.id.right_line);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("动态");
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);

	}
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left:
				index = Left;
				manage.beginTransaction().replace(R.id.replace, leftF).commit();
				left_line.setBackgroundColor(act.getResources().getColor(R.color.tab_font_sel_color));
				left.setTextColor(act.getResources().getColor(R.color.tab_font_sel_color));
				right_line.setVisibility(View.INVISIBLE);
				left_line.setVisibility(View.VISIBLE);
				right.setTextColor(act.getResources().getColor(R.color.black));
				break;
			case R.id.right:
				index = Right;
				manage.beginTransaction().replace(R.id.replace, rightF).commit();
				left_line.setVisibility(View.INVISIBLE);
				right_line.setVisibility(View.VISIBLE);
				left.setTextColor(act.getResources().getColor(R.color.black));
				right_line.setBackgroundColor(act.getResources().getColor(R.color.tab_font_sel_color));
				right.setTextColor(act.getResources().getColor(R.color.tab_font_sel_color));
				break;
			// Return opens Find_newActivity explicitly and then finishes, rather than only going
			// back down the stack.
			case R.id.btnReturn:
				startActivity(new Intent(act, Find_newActivity.class));
				finish();
				break;
		}
	}

}
