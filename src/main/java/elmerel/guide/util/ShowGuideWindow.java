package elmerel.guide.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Drop-down panel under the guide list's title that explains the badges and price of a guide
 * row. A tap on it or outside it closes it.
 */
public class ShowGuideWindow extends PopupWindow {
	private static final String TEXT = "导游服务说明\n"
			+ "实名：导游已通过实名认证\n"
			+ "导游证：导游持有导游证\n"
			+ "驾照：导游可以驾车陪同\n"
			+ "价格为每天的服务费用，预订后导游会电话与您确认行程。";

	public ShowGuideWindow(Context context) {
		super(context);
		TextView text = new TextView(context);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		text.setBackgroundColor(Color.WHITE);
		text.setTextColor(Color.parseColor("#333333"));
		text.setText(TEXT);
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(text);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
