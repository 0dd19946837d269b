/*
 * Adapts a list of GetImageResult entries to a grid of fixed-height, centre-cropped image cells,
 * loading each entry's cover image url through the shared ImageLoader. The list is held by
 * reference, so a caller that changes it must call notifyDataSetChanged for the grid to follow.
 */
package elmerel.guide.photo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import elmerel.guide.model.camera.GetImageResult;

import java.util.ArrayList;

/**
 * The photo wall grid of TravelPhotoActivity: one picture per entry.
 */
public class GridAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<GetImageResult> images;

	public GridAdapter(Context context, ArrayList<GetImageResult> images) {
		this.mContext = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is; only a new cell gets the crop mode and the 300 px
		// height.
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(mContext);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
		}
		// The loader fetches the image asynchronously and sets it into this cell.
		ImageLoader.getInstance().displayImage(images.get(position).getCoverImage(), image);
		return image;
	}
}
