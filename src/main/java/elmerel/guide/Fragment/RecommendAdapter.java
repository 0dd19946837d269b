/*
 * Renders Scene items as gv_recommend_item cells that show only each title, using the inflater and
 * list from MyAdapter.
 */
package elmerel.guide.Fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import elmerel.guide.R;
import elmerel.guide.model.Scene;

import java.util.List;

public class RecommendAdapter extends MyAdapter<Scene> {

	public RecommendAdapter(Context c, List<Scene> list) {
		super(c, list);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Inflated only when no cell is recycled; the ViewHolder stored as the tag keeps the title
		// view so later binds skip the lookup.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gv_recommend_item, parent,
					false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_title.setText(mList.get(position).getTitle());

		return convertView;
	}

	static class ViewHolder {
		TextView tv_title;

		public ViewHolder(View v) {
			tv_title = (TextView) v.findViewById(R.id.tv_recommend_title);
		}
	}
}
