/*
 * Adapts a list of TravelsBean to rows of picture, name and description. MyAdapter supplies mList
 * and mInflater, and createView fills one row.
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import elmerel.guide.R;
import elmerel.guide.model.TravelsBean;

import java.util.List;

/**
 * Local dishes of findFoodDetail: picture, name and description of each dish.
 */
public class FoodDetailAdapter extends MyAdapter<TravelsBean> {

	public FoodDetailAdapter(Activity act, List<TravelsBean> list) {
		super(act, list);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and all three views are set again, so no earlier dish shows
		// through. getImage01 is used as a drawable resource id.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_food_detail, parent, false);
		}
		TravelsBean bean = mList.get(position);
		((ImageView) convertView.findViewById(R.id.food_image)).setImageResource(bean.getImage01());
		((TextView) convertView.findViewById(R.id.food_name)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.food_content)).setText(bean.getContent());
		return convertView;
	}
}
