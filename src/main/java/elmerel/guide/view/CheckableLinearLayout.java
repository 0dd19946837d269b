package elmerel.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * List row that a choice-mode ListView can check: the checked state is passed on to the Checkable
 * views inside it (a CheckBox, a RadioButton) and to its background's state_checked.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {
	private static final int[] CHECKED_STATE = { android.R.attr.state_checked };
	private boolean mChecked;

	public CheckableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setChecked(boolean checked) {
		mChecked = checked;
		check(this, checked);
		refreshDrawableState();
	}

	private static void check(ViewGroup group, boolean checked) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Checkable) {
				((Checkable) child).setChecked(checked);
			} else if (child instanceof ViewGroup) {
				check((ViewGroup) child, checked);
			}
		}
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (mChecked) {
			mergeDrawableStates(state, CHECKED_STATE);
		}
		return state;
	}
}
