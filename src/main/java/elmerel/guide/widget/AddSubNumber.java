/*
 * Builds a horizontal row of a minus button, a count label and a plus button, each sized from 30
 * dp. A click takes the current count plus the button's step and passes it to change. change
 * checks the minimum, then either applies the count directly or hands it to the listener with a
 * callback that applies it only on true. The count is written only through setCount, which keeps
 * mCount and the label in step.
 */
package elmerel.guide.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Count stepper "- n +", starting at 1. A step is offered to the CountChangeListner, which accepts
 * it through ICanModifyListener.CanModify(true); without a listener it is taken at once. A step
 * below the limit set by setLimitNotify is refused with that notice.
 */
public class AddSubNumber extends LinearLayout {

	public interface ICanModifyListener {
		void CanModify(boolean canModify);
	}

	public interface CountChangeListner {
		void onCountChanged(int count, ICanModifyListener listener);
	}

	private final TextView mCountView;
	private int mCount;
	/**
	 * Integer.MIN_VALUE means there is no lower limit until setLimitNotify sets one.
	 */
	private int mMin = Integer.MIN_VALUE;
	private String mNotify;
	private CountChangeListner mListener;

	public AddSubNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		// 30 dp in pixels; the label is 1.5 times as wide, so 60 px buttons give a 90 px label.
		int size = (int) (30 * getResources().getDisplayMetrics().density);
		addView(button("-", -1), new LayoutParams(size, size));
		mCountView = new TextView(context);
		mCountView.setGravity(Gravity.CENTER);
		addView(mCountView, new LayoutParams(size * 3 / 2, size));
		addView(button("+", 1), new LayoutParams(size, size));
		setCount(1);
	}

	private TextView button(String text, final int step) {
		TextView button = new TextView(getContext());
		button.setText(text);
		button.setGravity(Gravity.CENTER);
		GradientDrawable border = new GradientDrawable();
		border.setStroke(2, 0xFFCCCCCC);
		button.setBackground(border);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				change(mCount + step);
			}
		});
		return button;
	}

	private void change(final int count) {
		// With a limit of 1, a minus click at 1 asks for 0, shows the notice if one is set, and
		// keeps 1.
		if (count < mMin) {
			if (mNotify != null) {
				Toast.makeText(getContext(), mNotify, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		if (mListener == null) {
			setCount(count);
			return;
		}
		// The callback sets the count captured at click time, so an answer that arrives later
		// still applies this click's value; a false answer leaves the count unchanged.
		mListener.onCountChanged(count, new ICanModifyListener() {
			@Override
			public void CanModify(boolean canModify) {
				if (canModify) {
					setCount(count);
				}
			}
		});
	}

	public void setCount(int count) {
		mCount = count;
		mCountView.setText(String.valueOf(count));
	}

	public int getCount() {
		return mCount;
	}

	public void setCountChangeListner(CountChangeListner listener) {
		mListener = listener;
	}

	public void setLimitNotify(int min, String notify) {
		mMin = min;
		mNotify = notify;
	}
}
