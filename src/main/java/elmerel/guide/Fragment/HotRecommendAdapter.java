/*
 * Adapts restaurant products to grid cells. createView loads each product's image through
 * Universal Image Loader into the rounded image view and sets its name, reusing a recycled cell
 * when one is given.
 */
package elmerel.guide.Fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import elmerel.guide.R;
import elmerel.guide.bean.FoodListBean;
import elmerel.guide.view.RoundAngleImageView1;

import java.util.List;

/**
 * 热门推荐 grid of the food map (GuideFoodsFragment1): picture and name of each restaurant, like
 * F_FarmHotRecomAdapter.
 */
public class HotRecommendAdapter extends MyAdapter<FoodListBean.Product> {

	public HotRecommendAdapter(Context context, List<FoodListBean.Product> data) {
		super(context, data);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		FoodListBean.Product entity = mList.get(position);
		if (convertView == null) {
			// With no parent given, the cell's root layout parameters are dropped and the grid's
			// defaults apply.
			convertView = mInflater.inflate(R.layout.pop_recom_list_item, null);
		}
		// Both views are set on every call, so a reused cell shows the current product's picture
		// and name.
		ImageLoader.getInstance().displayImage(entity.getProductImage(),
				(RoundAngleImageView1) convertView.findViewById(R.id.ShowIma1));
		((TextView) convertView.findViewById(R.id.ShowName1)).setText(entity.getName());
		return convertView;
	}
}
