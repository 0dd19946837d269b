/*
 * Adapts a list of strings to a ListView with two row layouts. Every fourth position, starting at
 * 0, uses travel_item with a day label, and all others use travel_item02 with time, line image and
 * content views. Each freshly inflated row gets a holder of its type stored as its tag, and reused
 * rows get it back by casting the tag.
 */
package elmerel.guide.Fragment.Didi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;

import java.util.List;

public class ShowTravelAdapter extends MyAdapter<String> {

	private static final int type01 = 0;
	private static final int type02 = 1;
	private static final int count = 2;

	public ShowTravelAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public int getItemViewType(int position) {
		// Positions 0, 4 and 8 give type01, while 1, 2, 3 and 5 give type02.
		if (position % 4 == 0) {
			return type01;
		} else {
			return type02;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns, 0 and 1, so the list
		// recycles each row only into a view of the same layout.
		return count;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case type01:
				convertView = mInflater.inflate(R.layout.travel_item, parent, false);
				convertView.setTag(new ViewHolder01(convertView));
				break;
			case type02:
				convertView = mInflater.inflate(R.layout.travel_item02, parent, false);
				convertView.setTag(new ViewHolder02(convertView));
				break;
			}
		} else {
			switch (type) {
			case type01:
				ViewHolder01 holder01 = (ViewHolder01) convertView.getTag();

				break;
			case type02:
				ViewHolder02 holder02 = (ViewHolder02) convertView.getTag();
				break;
			}
		}
		return convertView;
	}

	static class ViewHolder01 {

		private TextView tv_pop_travel_day;

		public ViewHolder01(View view) {
			tv_pop_travel_day = (TextView) view.findViewById(R.id.tv_pop_travel_day);
		}

	}

	static class ViewHolder02 {

		private TextView tv_pop_travel_time;
		private ImageView iv_pop_travel_time_line;
		private TextView tv_pop_travel_content;

		public ViewHolder02(View view) {
			tv_pop_travel_time = (TextView) view.findViewById(R.id.tv_pop_travel_time);
			iv_pop_travel_time_line = (ImageView) view.findViewById(R.id.iv_pop_travel_time_line);
			tv_pop_travel_content = (TextView) view.findViewById(R.id.tv_pop_travel_content);
		}
	}

}
