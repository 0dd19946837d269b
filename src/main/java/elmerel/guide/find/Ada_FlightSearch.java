/*
 * Shows each search result as one text row in the platform's single-line list layout, with
 * String.valueOf as the text, so a null entry shows as "null".
 */
package elmerel.guide.find;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Result rows of the flight number search in FlightSearchActivity: one text row per entry.
 */
public class Ada_FlightSearch extends BaseAdapter {
	private Activity act;
	private List<Object> data;

	public Ada_FlightSearch(Activity act, List<Object> data) {
		this.act = act;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is a TextView, which the cast below relies on;
			// recycled rows are reused and only their text is reset.
			convertView = View.inflate(act, android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView).setText(String.valueOf(data.get(position)));
		return convertView;
	}
}
