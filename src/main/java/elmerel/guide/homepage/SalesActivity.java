/*
 * Shows a sale list of three drawable images through SalesAdapter, and the return button finishes
 * the screen. Before inflating the layout, it relaxes the main thread's StrictMode policy on
 * platforms newer than Gingerbread.
 */
package elmerel.guide.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import elmerel.guide.ExitApplication;
import elmerel.guide.R;

import java.util.ArrayList;
import java.util.List;

public class SalesActivity extends Activity implements View.OnClickListener{

	private LinearLayout btnRetun;
	private TextView title;
	private ListView list;
	private Activity act;
	private List<Integer> mList = null;
	private Handler myhandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// permitAll turns off every StrictMode check for this thread, including disk and network
		// access, for code that runs on it after this point.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		setContentView(R.layout.activity_food);
		ExitApplication.getInstance().addActivity(this);
		act = this;
		btnRetun=(LinearLayout) findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(this);
		title=(TextView) findViewById(R.id.title);
		list = (ListView) findViewById(R.id.findcate_list);
		title.setText("特卖汇");
		// Each entry is a drawable resource id that SalesAdapter loads into a row, so the number
		// of entries sets the number of rows.
		mList = new ArrayList<Integer>();
		mList.add(R.drawable.pic_5);
		mList.add(R.drawable.pic_6);
		mList.add(R.drawable.pic_7);
		SalesAdapter salesAdapter = new SalesAdapter(act,mList);
		list.setAdapter(salesAdapter);
	}
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
	@Override
    protected void onResume() {
        super.onResume();
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;

		default:
			break;
		}
	}

}
