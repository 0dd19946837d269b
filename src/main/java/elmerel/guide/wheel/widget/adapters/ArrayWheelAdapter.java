package elmerel.guide.wheel.widget.adapters;

import android.content.Context;

/**
 * Wheel adapter over an array; each row shows its item's text.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	protected CharSequence getItemText(int index) {
		T item = items[index];
		return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
