/*
 * Shows the passenger camera screen: it inflates its layout, sets a fixed title text and keeps a
 * reference to itself, and it registers no listeners and loads no data.
 */
package elmerel.guide.find;

import android.os.Bundle;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;

public class PassengerCameraActivity extends ActivityEx{
	private TextView title;
	private ActivityEx act;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_passenger_camera);
		
		title=(TextView) findViewById(R.id.title);
		title.setText("天汶1号摄像头");
		act = this;
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
