/*
 * Binds the company entries nested in NewNearBean to rows of pop_recom_list_item, the same way
 * GuideSpotsAdapter binds NearBean items, but takes the picture from the cover of the company's
 * first image.
 */
package elmerel.guide.Fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import elmerel.guide.R;
import elmerel.guide.model.sites.NewNearBean;
import elmerel.guide.view.RoundAngleImageView1;

import java.util.List;

public class GuideSpotsAdapter1 extends MyAdapter<NewNearBean.DatasBean.CompanysBean> {

    public GuideSpotsAdapter1(Context context, List<NewNearBean.DatasBean.CompanysBean> datas) {
        super(context, datas);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        NewNearBean.DatasBean.CompanysBean data = (NewNearBean.DatasBean.CompanysBean) getItem(position);
        ItemViewHolder holder;
        // Only a new row is inflated and its views looked up; a recycled row reuses the holder
        // stored in its tag, so each row finds its views once.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.pop_recom_list_item, null);
            holder = new ItemViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // Only the first company image is shown; a missing or empty image list shows no image.
        ImageLoader.getInstance().displayImage(data.getCompanyImgs() != null && !data.getCompanyImgs().isEmpty() && data.getCompanyImgs().get(0).getCover() != null ? data.getCompanyImgs().get(0).getCover() : "", holder.ShowIma1);
        // A null company name is shown as an empty string, so a recycled row never keeps the
        // previous item's text.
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
