/*
 * Shows a fixed about screen titled 关于我们; its only action is the return button, which closes it,
 * and toMe is the entry point for opening it.
 */
package elmerel.guide.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;

public class AboutKaiLiActivity extends ActivityEx {
	/**
	 * No FLAG_ACTIVITY_NEW_TASK is added, so callers should pass an Activity context.
	 */
	public static void toMe(Context context) {
		Intent intent = new Intent(context, AboutKaiLiActivity.class);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_kaili);

		findViewById(R.id.btnReturn).setOnClickListener(this);
		TextView titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText("关于我们");

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btnReturn) {
			finish();
		}
	}

}
