/*
 * Shows a scenic-spot screen with a fixed title, where the return button closes the screen and the
 * ll_wc row opens WcActivity. onCreate must inflate the layout before initview runs, because
 * findViewById finds views only in the content view that has already been set.
 */
package elmerel.guide.viewspot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.R;

/**
 * 景点展示的界面
 * 
 */
public class ViewSpotActivity extends Activity implements View.OnClickListener{
	private LinearLayout btnReturn;
	private TextView titleString;
	LinearLayout ll_wc;// 卫生间
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewspot);
		initview();
	}

	private void initview() {
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		titleString = (TextView) findViewById(R.id.title);
		titleString.setText("江湾");
//WC/附近地点
		ll_wc = (LinearLayout) findViewById(R.id.ll_wc);
//响应性
		ll_wc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts WcActivity on top of this one, so finishing WcActivity comes back here.
				Intent intent=new Intent(ViewSpotActivity.this,WcActivity.class);
				startActivity(intent);
			}
		});
		
	}

	/**
	 * Only btnReturn registers this activity as its listener, so any other id falls through and
	 * nothing happens.
	 */
	public void onClick(View v) {
	
		int id = v.getId();
		if (id == R.id.btnReturn) {
			finish();
		}
	}

}
