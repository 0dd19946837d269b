/*
 * Cells are NetworkImageViews: getView reuses the recycled cell the grid passes in or builds a new
 * one, then points it at the entry's source through the shared Volley image loader. getCount
 * returns 0 for a null list, so getItem and getView are only reached for positions inside a
 * non-null list.
 */
package elmerel.guide.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;

import elmerel.guide.model.ProductImages;
import elmerel.guide.util.ImageCacheManager;

import java.util.List;

/**
 * Picture cells of a review for a NoScrollGridView: one square-cropped image per entry, loaded from
 * its source URL. A null list gives no cells.
 */
public class NoScrollGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<ProductImages> mList;

	public NoScrollGridAdapter(Context context, List<ProductImages> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The grid only hands back cells this adapter created, so the cast to NetworkImageView
		// holds.
		NetworkImageView image = (NetworkImageView) convertView;
		if (image == null) {
			image = new NetworkImageView(mContext);
			// Fixed 80 dp height, 240 px at density 3.0; the width follows the column and
			// CENTER_CROP fills the cell without stretching.
			int size = (int) (80 * mContext.getResources().getDisplayMetrics().density);
			image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Runs for new and recycled cells alike, so a recycled cell is always pointed at the URL
		// of its current entry.
		image.setImageUrl(mList.get(position).getSource(), ImageCacheManager.getInstance().getImageLoader());
		return image;
	}
}
