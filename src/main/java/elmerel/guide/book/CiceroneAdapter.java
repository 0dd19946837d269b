/*
 * Shows a list of CiceroneBean records as rows built from the adapter_cicerone layout, and opens
 * CiceroneDetailActivity with the row's id when a row is tapped. getView reuses recycled rows
 * through a ViewHolder kept in the view's tag, loads the avatar asynchronously with Universal
 * Image Loader, and fills the text views and badges from the bean.
 */
package elmerel.guide.book;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.book.bean.CiceroneBean;
import elmerel.guide.view.RoundAngleImageView1;

import java.util.ArrayList;

public class CiceroneAdapter extends BaseAdapter {
    /**
     * Held as the caller passed it, not copied, so the caller's later changes show once
     * notifyDataSetChanged is called on this adapter.
     */
    private ArrayList<CiceroneBean> data;
    private ActivityEx act;

    public CiceroneAdapter(ArrayList<CiceroneBean> datas, ActivityEx act) {
        this.data = datas;
        this.act = act;
    }

    /**
     * A null list counts as empty, so the list view shows no rows instead of failing.
     */
    public int getCount() {
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * The position doubles as the id, so an id follows the slot, not the record, when the list
     * changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        final CiceroneBean bean = data.get(position);
        // A row is inflated and its holder built only when no recycled view is offered; otherwise
        // the holder cached in the tag spares the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.adapter_cicerone, null);

            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 加载图片
        DisplayImageOptions options2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defultimg2)
                .showImageOnFail(R.drawable.defultimg2) // 加载失败图片
                .showImageForEmptyUri(R.drawable.defultimg2) // uri为null的时候的显示图片
                .cacheInMemory(true) // 是否图片内存缓存
                .cacheOnDisk(true) // 是否图片外存缓存
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();// 创建配置参数
        // Passing false tells the loader not to measure the view's actual size when picking the
        // target size.
        ImageViewAware imageViewAware2 = new ImageViewAware(viewHolder.iv_default_ima, false);
        ImageLoader.getInstance().displayImage(bean.getImage(),
                imageViewAware2, options2);
        viewHolder.tv_cicerone_name.setText(bean.getName());
        // The score is followed by the unit 分, e.g. a score of 5 reads 5分; the price becomes text
        // by concatenating an empty string.
        viewHolder.tv_cicerone_score.setText(bean.getScore()+"分");
        viewHolder.tv_cicerone_price.setText(bean.getPrice()+"");
        // A false flag hides its badge with GONE rather than INVISIBLE, so missing badges take no
        // space in the row.
        viewHolder.RealName.setVisibility(bean.isRealName() ? View.VISIBLE : View.GONE);
        viewHolder.DirveCard.setVisibility(bean.isDriving() ? View.VISIBLE : View.GONE);
        viewHolder.CiceroneCard.setVisibility(bean.isHasGuideCard() ? View.VISIBLE : View.GONE);
        viewHolder.tv_cicerone_introduce.setText(bean.getIntroduction()!=null?bean.getIntroduction():"");
        // The listener is set on every bind, replacing the one from the row's earlier use, so the
        // bean captured for this position decides which id is sent.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(act,CiceroneDetailActivity.class);
                mIntent.putExtra("CiceroneId", bean.getId());
                act.startActivity(mIntent);
            }
        });


        return convertView;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    class ViewHolder {
        RoundAngleImageView1 iv_default_ima;//头像
        TextView tv_cicerone_name;//姓名
        TextView tv_cicerone_score;//评分
        TextView RealName;//是否实名
        TextView CiceroneCard;//是否导游证:
        TextView DirveCard;//是否驾照:
        TextView tv_cicerone_price;//最低价格:
        TextView tv_cicerone_introduce;//个人简介:

        public ViewHolder(View view) {
            iv_default_ima = (RoundAngleImageView1) view.findViewById(R.id.iv_default_ima);
            tv_cicerone_name = (TextView) view.findViewById(R.id.tv_cicerone_name);
            tv_cicerone_score = (TextView) view.findViewById(R.id.tv_cicerone_score);
            RealName = (TextView) view.findViewById(R.id.RealName);
            CiceroneCard = (TextView) view.findViewById(R.id.CiceroneCard);
            DirveCard = (TextView) view.findViewById(R.id.DirveCard);
            tv_cicerone_price = (TextView) view.findViewById(R.id.tv_cicerone_price);
            tv_cicerone_introduce = (TextView) view.findViewById(R.id.tv_cicerone_introduce);
        }
    }

}
