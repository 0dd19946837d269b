/*
 * Renders RecommendBean items as sales cells with an image, a price and a text, and opens
 * TravelRouteDetailActivity for the item whose cell is tapped. The constructor keeps the Context
 * as an Activity, which later starts the detail screen, and images come through NetworkImageView
 * with the shared loader from ImageCacheManager.
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import elmerel.guide.R;
import elmerel.guide.book.TravelRouteDetailActivity;
import elmerel.guide.model.RecommendBean;
import elmerel.guide.util.ImageCacheManager;

import java.util.List;

public class SalesAdapter extends MyAdapter<RecommendBean> {
	private Activity mActivity;

	public SalesAdapter(Context c, List<RecommendBean> list) {
		super(c, list);
		// The cast requires callers to pass an Activity; any other Context throws
		// ClassCastException here.
		mActivity = (Activity) c;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gv_sales_item, parent,
					false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.iv_sales.setImageUrl(mList.get(position).getImage(),
				ImageCacheManager.getInstance().getImageLoader());
		// The price gets a yuan sign prefix, so a price of 99 reads "¥99".
		viewHolder.tv_sales_price.setText("¥" + mList.get(position).getPrice());
		viewHolder.tv_sales_content.setText(mList.get(position).getText());

		// Captured as final for the listener below; the listener is set again on every bind, so a
		// recycled cell opens the route of the item it now shows.
		final int id = mList.get(position).getId();

		viewHolder.gv_sales_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,
						TravelRouteDetailActivity.class);
				intent.putExtra("TravelRouteId", id);
				mActivity.startActivity(intent);

			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView tv_title;
		TextView tv_sales_price;
		TextView tv_sales_content;
		NetworkImageView iv_sales;
		RelativeLayout gv_sales_item;

		public ViewHolder(View v) {
			tv_title = (TextView) v.findViewById(R.id.tv_sales_title);
			tv_sales_price = (TextView) v.findViewById(R.id.tv_sales_price);
			tv_sales_content = (TextView) v.findViewById(R.id.tv_sales_content);
			iv_sales = (NetworkImageView) v.findViewById(R.id.iv_sales);
			gv_sales_item = (RelativeLayout) v
					.findViewById(R.id.gv_sales_item);
		}
	}
}
