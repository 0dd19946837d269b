/*
 * Lists the stops of a train timetable held in a JSON array, one row per element. Each element is
 * an object whose "content" array supplies, by fixed index, the station name (1), arrival time
 * (3), departure time (4) and duration (5). Indexes 0 and 2 are not read. refresh replaces the
 * array and redraws the list.
 */
package elmerel.guide.find;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import elmerel.guide.R;

import org.json.JSONArray;
import org.json.JSONException;

public class Ada_TrainMomentSearch extends BaseAdapter {
	private JSONArray data;
	private Activity mActivity;

	public Ada_TrainMomentSearch(JSONArray data, Activity mActivity) {
		this.data = data;
		this.mActivity = mActivity;
	}

	@Override
	public int getCount() {
		// A null array gives an empty list instead of failing on length().
		if (data != null) {
			return data.length();
		} else {
			return 0;
		}

	}

	@Override
	public Object getItem(int position) {
		if (data.length() > 0) {
			try {
				// Returns the raw JSON object at this position; a parse failure is printed and
				// gives null.
				return data.getJSONObject(position);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}

	/* 刷新 */
	public void refresh(JSONArray data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mActivity,
					R.layout.ada_train_moment_search, null);
			holder = new ViewHolder();

			holder.stationNo = (TextView) convertView
					.findViewById(R.id.stationNo);
			holder.arriStation = (TextView) convertView
					.findViewById(R.id.arriStation);
			holder.arriTime = (TextView) convertView
					.findViewById(R.id.arriTime);
			holder.deptTime = (TextView) convertView
					.findViewById(R.id.deptTime);
			holder.durationTime = (TextView) convertView
					.findViewById(R.id.durationTime);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// One try block covers all five fields, so if an element lacks "content" or an index, the
		// field that fails and every field after it are left as they were.
		try {
			// The stop number is 1-based, so position 0 shows "1".
			holder.stationNo.setText(String.valueOf(position + 1));
			holder.arriStation.setText(data.getJSONObject(position)
					.getJSONArray("content").get(1).toString());
			holder.arriTime.setText(data.getJSONObject(position)
					.getJSONArray("content").get(3).toString());
			holder.deptTime.setText(data.getJSONObject(position)
					.getJSONArray("content").get(4).toString());
			holder.durationTime.setText(data.getJSONObject(position)
					.getJSONArray("content").get(5).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	class ViewHolder {
		TextView stationNo;
		TextView arriStation;
		TextView arriTime;
		TextView deptTime;
		TextView durationTime;
	}
}
