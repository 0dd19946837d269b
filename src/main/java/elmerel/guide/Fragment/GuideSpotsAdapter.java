/*
 * Binds NearBean items to rows of pop_recom_list_item that show a name and an image, reusing
 * recycled rows through a holder kept in the view tag.
 */
package elmerel.guide.Fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import elmerel.guide.R;
import elmerel.guide.bean.FoodListBean;
import elmerel.guide.model.NearBean;
import elmerel.guide.view.RoundAngleImageView1;

import java.util.List;

public class GuideSpotsAdapter extends MyAdapter<NearBean> {

    public GuideSpotsAdapter(Context context, List<NearBean> datas) {
        super(context, datas);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        NearBean data = (NearBean) getItem(position);
        ItemViewHolder holder;
        // A new row is inflated and its views looked up once; recycled rows read the holder back
        // from the tag instead of searching again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.pop_recom_list_item, null);
            holder = new ItemViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // A null image URL or name is replaced by an empty string before it is shown.
        ImageLoader.getInstance().displayImage(data.getImage() != null ? data.getImage() : "", holder.ShowIma1);
        holder.ShowName1.setText(data.getName() != null ? data.getName() : "");
        return convertView;
    }

    private class ItemViewHolder {

        TextView ShowName1;
        RoundAngleImageView1 ShowIma1;

        private ItemViewHolder(View view) {
            ShowName1 = (TextView) view.findViewById(R.id.ShowName1);
            ShowIma1 = (RoundAngleImageView1) view.findViewById(R.id.ShowIma1);
        }
    }

}
