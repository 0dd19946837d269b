package elmerel.guide.widget.TagViewGroup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tag of a TagContainerLayout: a single line of text on a rounded border.
 */
public class TagView extends TextView {

	public interface OnTagClickListener {
		void onTagClick(int position, String text);

		void onTagLongClick(int position, String text);
	}

	public TagView(Context context, String text) {
		super(context);
		setText(text);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.END);
		setGravity(Gravity.CENTER);
	}
}
