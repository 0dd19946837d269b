/*
 * Builds a progress dialog entirely in code: the constructor lays out a centred vertical column
 * holding a spinner and a message line, and setMessage later fills that line. createDialog only
 * wraps the constructor, so the message stays empty until setMessage is called.
 */
package elmerel.guide.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small untitled dialog: a spinning progress bar above a message.
 */
public class CustomProgressDialog extends Dialog {
	private TextView tvMsg;

	public CustomProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// 16 dp converted to whole pixels; at a density of 2.0 this gives 32 px of padding on
		// every side.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		tvMsg = new TextView(context);
		tvMsg.setTextColor(Color.BLACK);
		tvMsg.setGravity(Gravity.CENTER);
		layout.addView(tvMsg);
		setContentView(layout);
		// Only taps outside the window are blocked here; the back key still follows Dialog's
		// default cancelable setting.
		setCanceledOnTouchOutside(false);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}

	public void setMessage(String strMessage) {
		tvMsg.setText(strMessage);
	}
}
