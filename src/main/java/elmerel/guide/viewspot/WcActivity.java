/*
 * Shows a static screen with a fixed nearby-places title, opened from ViewSpotActivity, whose only
 * action is a return button that finishes it.
 */
package elmerel.guide.viewspot;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.R;

public class WcActivity extends Activity implements View.OnClickListener {
	private LinearLayout btnReturn;
	private TextView titleString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wc);
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		titleString=(TextView) findViewById(R.id.title);
		titleString.setText("附近地点");
	}
	public void onClick(View v) {
	
		int id = v.getId();
		// Finishing pops this screen and goes back to the activity that started it.
		if (id == R.id.btnReturn) {
			finish();
		}
	}

}
