package elmerel.guide.util;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

public class TextStyleUtils {

	/**
	 * 给TextView中的文字加下划线
	 * @param textView 普通TextView
	 */
	public static void setTextUnderline(TextView textView) {
		// setFlags replaces all paint flags, so a strike-through set earlier is lost, and
		// anti-aliasing has to be added again.
		textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // Flag for rendering text underlined
		textView.getPaint().setAntiAlias(true); // Flag for smooth text rendering
	}

	/**
	 * 给TextView中的文字加删除线
	 * @param textView 普通TextView
	 */
	public static void setTextDeleteline(TextView textView) {
		// Replaces any underline set by setTextUnderline.
		textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // Flag for rendering text strike-thru
		textView.getPaint().setAntiAlias(true); // Flag for smooth text rendering
	}

	/**
	 * 给文字设定不同的样式，包括文字大小，颜色，字体等
	 * @param textView
	 * @param color
	 * @param size
	 * @param startIndex
	 * @param endIndex
	 */
	public static void setTextStyle(TextView textView, int color, int size, int startIndex, int endIndex) {
		// toString() drops any spans the text already had.
		final String s = textView.getText().toString();
		final ColorStateList colorStateList = ColorStateList.valueOf(color);
		SpannableStringBuilder style=new SpannableStringBuilder(s);
		// 设定文字的样式为：大小为size，颜色为color，起始位置为startIndex，结束位置为end
		style.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, size, colorStateList, null), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textView.setText(style);
	}

}
