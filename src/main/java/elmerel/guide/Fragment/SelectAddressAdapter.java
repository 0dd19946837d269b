/*
 * Lists a fixed array of names, one simple_list_item_1 row each. The position also serves as the
 * item id, and getItem returns the name string.
 */
package elmerel.guide.Fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The city names of the address popups (MainKaiLiFragment, HotelTwoLevelActivity), one row each.
 */
public class SelectAddressAdapter extends BaseAdapter {
	private String[] names;
	private Context context;

	public SelectAddressAdapter(String[] names, Context context) {
		this.names = names;
		this.context = context;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is a TextView, so the row itself is cast and its text
			// set. A recycled row is reused as it is.
			convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView).setText(names[position]);
		return convertView;
	}
}
