/*
 * Fills pop_recom_list_item rows with a product's name and image, reading each product through
 * MyAdapter's getItem and loading the picture asynchronously with the Universal Image Loader
 * singleton.
 */
package elmerel.guide.Fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import elmerel.guide.R;
import elmerel.guide.bean.SpecialtyListBean;
import elmerel.guide.view.RoundAngleImageView1;

import java.util.List;

public class RecommendSpecialtyAdapter extends MyAdapter<SpecialtyListBean.Product> {

	public RecommendSpecialtyAdapter(Context c, List<SpecialtyListBean.Product> list) {
		super(c, list);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		final SpecialtyListBean.Product data = (SpecialtyListBean.Product) getItem(position);
		ItemViewHolder holder;
		// The row is inflated once and its two views are cached in an ItemViewHolder tag for
		// reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pop_recom_list_item,
					null);
			holder = new ItemViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// A null image URL or name is replaced by an empty string before use; for the name this
		// clears a recycled row's old text.
		ImageLoader.getInstance().displayImage(data.getProductImage() != null ? data.getProductImage() : "",
				holder.ShowIma1);
		holder.ShowName1.setText(data.getName() != null ? data.getName() : "");
		return convertView;
	}

private class ItemViewHolder {
	TextView ShowName1;
	RoundAngleImageView1 ShowIma1;
	
	private ItemViewHolder(View itemView) {
		ShowName1 = (TextView) itemView.findViewById(R.id.ShowName1);
		ShowIma1 = (RoundAngleImageView1) itemView.findViewById(R.id.ShowIma1);
	}
}
}
