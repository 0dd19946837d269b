/*
 * Binds food entries to list rows that show a rounded image and a name, on top of MyAdapter, which
 * supplies getItem and mInflater. Rows are recycled through a view holder, and a null image
 * address or name is replaced by an empty string before use.
 */
package elmerel.guide.Fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import elmerel.guide.R;
import elmerel.guide.model.RestaurantBean;
import elmerel.guide.view.RoundAngleImageView1;

import java.util.List;

/**
 * 热销推荐
 */
public class F_FarmHotRecomAdapter extends MyAdapter<RestaurantBean.FoodResult> {

	public F_FarmHotRecomAdapter(Context context,
			List<RestaurantBean.FoodResult> data) {
		super(context, data);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {

		// The item comes from MyAdapter's data at this position and is cast to the food type.
		RestaurantBean.FoodResult entity = (RestaurantBean.FoodResult) getItem(position);
		ItemViewHolder holder;
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.pop_recom_list_item, null);
			holder = new ItemViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// The image is loaded through the ImageLoader singleton into the holder's view, so a
		// recycled row gets the new entry's image.
		ImageLoader.getInstance().displayImage(
				entity.getImage() != null ? entity.getImage() : "",
				holder.ShowIma1);

		holder.ShowName1.setText(entity.getName() != null ? entity.getName()
				: "");

		return convertView;
	}

	// 缓存
	private class ItemViewHolder {
		RoundAngleImageView1 ShowIma1;
		TextView ShowName1;

		/**
		 * Looks up the name and image views once per inflated row.
		 */
		private ItemViewHolder(View v) {
			ShowName1 = (TextView) v.findViewById(R.id.ShowName1);
			ShowIma1 = (RoundAngleImageView1) v.findViewById(R.id.ShowIma1);

		}
	}

}
