/*
 * Adapts a list of FoodBean items into rows that each show an image and a name. A row is inflated
 * once, and its ItemViewHolder is stored in the view's tag so recycled rows skip the findViewById
 * lookups.
 */
package elmerel.guide.Fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import elmerel.guide.R;
import elmerel.guide.book.bean.FoodBean;
import elmerel.guide.view.RoundAngleImageView1;

import java.util.List;

public class GuideFoodsAdapter extends MyAdapter<FoodBean> {

    public GuideFoodsAdapter(Context context, List<FoodBean> datas) {
        super(context, datas);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        // Each item is cast to FoodBean, so the list handed to this adapter must hold FoodBean
        // objects.
        FoodBean foodBean = (FoodBean) getItem(position);
        ItemViewHolder viewHolder = null;
        // A new row is inflated only when there is no recycled view; otherwise the cached holder
        // is read back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.pop_recom_list_item, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        // A null image URL is passed as an empty string, so the loader still gets a call for the
        // recycled image view.
        ImageLoader.getInstance().displayImage(
                foodBean.getImage() != null ? foodBean.getImage() : "",
                viewHolder.ShowIma1);
        // A null name shows as empty text, which also clears the text left from a recycled row.
        viewHolder.ShowName1.setText(foodBean.getName() != null ? foodBean.getName() : "");
        return convertView;
    }

    /**
     * Caches the two child views of a row, looked up once when the row is inflated.
     */
    private class ItemViewHolder {
        TextView ShowName1;
        RoundAngleImageView1 ShowIma1;

        private ItemViewHolder(View view) {
            ShowName1 = (TextView) view.findViewById(R.id.ShowName1);
            ShowIma1 = (RoundAngleImageView1) view.findViewById(R.id.ShowIma1);
        }
    }
}
