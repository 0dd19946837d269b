/*
 * Builds wheel rows as TextViews, reusing the cached view when it is a TextView and creating one
 * otherwise, then applies the shared styling. The empty item takes the same path with blank text,
 * so padding rows match real rows in size. Observers are held in a list that register adds to and
 * unregister removes from.
 */
package elmerel.guide.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose rows are centred TextViews showing getItemText; subclasses may restyle the
 * rows in configureTextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected Context context;
	private final List<DataSetObserver> mObservers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		view.setText(getItemText(index));
		configureTextView(view);
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setText("");
		configureTextView(view);
		return view;
	}

	/**
	 * Padding is in raw pixels, 15 above and 15 below, and single-line text keeps every row the
	 * same height.
	 */
	protected void configureTextView(TextView view) {
		view.setTextColor(0xFF585858);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(18);
		view.setLines(1);
		view.setPadding(0, 15, 0, 15);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mObservers.remove(observer);
	}
}
