/*
 * Shows a placeholder page whose title comes from the caller. toMe packs the label as the "title"
 * extra, onCreate reads that extra back, and Back finishes the page.
 */
package elmerel.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * "敬请期待" page for the entries that are not built yet; the caller's label is the title.
 */
public class BuildingActivity extends ActivityEx {

	/**
	 * Works from any Context. The "title" key must match the one onCreate reads, and a null title
	 * leaves the title view empty.
	 */
	public static void toMe(Context context, String title) {
		Intent intent = new Intent(context, BuildingActivity.class);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_building);
		findViewById(R.id.btnReturn).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnReturn) {
			finish();
		}
	}
}
