package elmerel.guide.wheel.widget.adapters;

import android.content.Context;

/**
 * Wheel adapter over the numbers minValue..maxValue: row i shows minValue + i in the given format
 * (String.format), followed by the label.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	private int minValue;
	private int maxValue;
	private String format;
	private String label = "";

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	protected CharSequence getItemText(int index) {
		int value = minValue + index;
		return (format != null ? String.format(format, value) : Integer.toString(value)) + label;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}
}
