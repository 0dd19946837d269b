/*
 * Builds a popup for a route introduction: Html.fromHtml renders the HTML into a padded TextView
 * inside a white ScrollView, so long text scrolls within a full-width window two thirds of the
 * screen high.
 */
package elmerel.guide.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Popup with a travel route's introduction (HTML from the server, shown as text). A tap on it or
 * outside it closes it.
 */
public class ShowTravelWindow extends PopupWindow {

	public ShowTravelWindow(Context context, String introduce) {
		super(context);
		TextView text = new TextView(context);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		text.setTextColor(Color.parseColor("#333333"));
		text.setText(Html.fromHtml(introduce));
		ScrollView scroll = new ScrollView(context);
		scroll.setBackgroundColor(Color.WHITE);
		scroll.addView(text);
		// Only the text closes the window on a tap; the ScrollView has no listener.
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(scroll);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Fixed height: on a 1920-pixel screen the window is 1280 pixels, however long the text.
		setHeight(context.getResources().getDisplayMetrics().heightPixels * 2 / 3);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
