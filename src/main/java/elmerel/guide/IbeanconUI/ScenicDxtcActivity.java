/*
 * Shows the shared beacon page layout with a fixed title and text, and Back finishes it.
 * MainTabActivity opens it when a beacon page id leaves remainder 1 after division by 3, such as
 * id 4.
 */
package elmerel.guide.IbeanconUI;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import elmerel.guide.R;

/**
 * Beacon page for a scenic spot marker: a static page with Back, like ServeGuideLineActivity.
 */
public class ScenicDxtcActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ibeacon_page);
		findViewById(R.id.btnReturn).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("景点介绍");
		((TextView) findViewById(R.id.content)).setText("欢迎来到景区，请按导览路线游览。");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnReturn) {
			finish();
		}
	}
}
