/*
 * Adapts hotel companies to grid cells, reusing a recycled cell when one is given. createView
 * loads the hotel's first cover through Universal Image Loader into the rounded image view and
 * sets the name.
 */
package elmerel.guide.Fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import elmerel.guide.R;
import elmerel.guide.bean.MapHotelBean;
import elmerel.guide.view.RoundAngleImageView1;

import java.util.List;

/**
 * 热门推荐 grid of the hotel map (HomeFragment): cover picture and name of each hotel, like
 * F_FarmHotRecomAdapter.
 */
public class HotRecomAdapter extends MyAdapter<MapHotelBean.Companys> {

	public HotRecomAdapter(Context context, List<MapHotelBean.Companys> data) {
		super(context, data);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		MapHotelBean.Companys entity = mList.get(position);
		if (convertView == null) {
			// Inflated without a parent, so the layout's root layout parameters are not applied
			// and the grid's defaults are used.
			convertView = mInflater.inflate(R.layout.pop_recom_list_item, null);
		}
		// When a hotel has no images, a null url is passed, so get(0) is never called on an empty
		// list.
		ImageLoader.getInstance().displayImage(entity.getCompanyImgs().isEmpty() ? null : entity.getCompanyImgs().get(0).getCover(),
				(RoundAngleImageView1) convertView.findViewById(R.id.ShowIma1));
		((TextView) convertView.findViewById(R.id.ShowName1)).setText(entity.getName());
		return convertView;
	}
}
