/*
 * Reuses the beacon page layout with fixed schedule text, and Back closes it. MainTabActivity
 * picks it for ids whose remainder after dividing by 3 is 2, such as 5.
 */
package elmerel.guide.IbeanconUI;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import elmerel.guide.R;

/**
 * Beacon page for a ticket-office marker: a static service-schedule page with Back, like
 * ServeGuideLineActivity.
 */
public class ServeScheduleActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ibeacon_page);
		findViewById(R.id.btnReturn).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("服务日程");
		((TextView) findViewById(R.id.content)).setText("具体服务时间以景区公告为准。");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnReturn) {
			finish();
		}
	}
}
