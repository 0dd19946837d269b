/*
 * Binds SpecialtyListBean.Product items to rows of the ada_sight_spot_ticket layout, using
 * mInflater, mList and mContext from MyAdapter. Each bind reuses the row's cached holder and shows
 * a rank badge on the first seven positions. It loads the product image through Universal Image
 * Loader with placeholders and fills name, selling point and price. Tapping a row opens
 * SpecialityDetailActivity_2 with the product's pid under "id".
 */
package elmerel.guide.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.bean.SpecialtyListBean;
import elmerel.guide.view.RoundAngleImageView1;

import java.util.List;

/*
 * 购物点listView
 */
public class TempBookSpecialtyAdapter extends MyAdapter<SpecialtyListBean.Product> {
    /**
     * Taken from the constructor's context by a cast. A context that is not an Activity makes the
     * constructor throw ClassCastException.
     */
    private Activity mActivity;
    /**
     * Badge drawables by position: positions 0 to 6 get flow_top1 to flow_top7, and every later
     * row gets none.
     */
    private int[] imaArray = {R.drawable.flow_top1, R.drawable.flow_top2, R.drawable.flow_top3,
            R.drawable.flow_top4, R.drawable.flow_top5, R.drawable.flow_top6, R.drawable.flow_top7};

    public TempBookSpecialtyAdapter(Context context, List<SpecialtyListBean.Product> list) {
        super(context, list);
        mActivity = (Activity) context;
    }

    /**
     * Recycled rows keep whatever the last bind set, so badge visibility and all text are set
     * again on every call.
     */
    @Override
    public View createView(final int position, View convertView, ViewGroup parent) {
        mViewHolder holder;

        // Inflation and the findViewById lookups happen only for a new row; later binds get the
        // holder from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ada_sight_spot_ticket, parent, false);
            holder = new mViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (mViewHolder) convertView.getTag();
        }
        final SpecialtyListBean.Product specialtyBean = mList.get(position);
        // Position 0 shows flow_top1; position 8 hides the badge with GONE.
        if (position < imaArray.length) {
            holder.index.setVisibility(View.VISIBLE);
            int ima = imaArray[position];
            holder.index.setImageResource(ima);
        } else {
            holder.index.setVisibility(View.GONE);
        }
        // The defultimg2 placeholder covers loading, failure and an empty URI. Bitmaps are cached
        // in memory and on disk in RGB_565, at 2 bytes per pixel with no alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defultimg2)
                .showImageOnFail(R.drawable.defultimg2)
                .showImageForEmptyUri(R.drawable.defultimg2)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        //加载图片
        ImageLoader imageLoader = ImageLoader.getInstance();
        // false stops the loader from using the view's measured size when it decodes.
        ImageViewAware imageViewAware = new ImageViewAware(holder.iv_default_ima, false);
        imageLoader.displayImage(mList.get(position).getProductImage(), imageViewAware, options);

        holder.tv_hotel_name.setText(specialtyBean.getName());
        holder.tv_hotel_introduce.setText(specialtyBean.getSellingPoint());
        // The sell price goes out as returned, after "¥", with no rounding or formatting.
        holder.tv_hotel_price.setText("¥" + specialtyBean.getSellPrice());

        // The listener holds this bind's product, so a reused row opens the product it currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SpecialityDetailActivity_2.class);
                intent.putExtra("id", specialtyBean.getPid());
                mContext.startActivity(intent);
            }
        });

        holder.iv_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return convertView;
    }

    /**
     * Caches the row's views once per inflated row. An id that is missing from the layout leaves
     * its field null.
     */
    class mViewHolder {
        RoundAngleImageView1 iv_default_ima;
        TextView tv_hotel_name;
        TextView tv_hotel_score;
        TextView tv_hotel_introduce;
        TextView tv_hotel_price;
        TextView tv_hotel_distance;
        RatingBar ratingBar1;
        ImageView index;
        ImageView iv_cart;

        public mViewHolder(View v) {
            index = (ImageView) v.findViewById(R.id.index);
            iv_cart = (ImageView) v.findViewById(R.id.iv_cart);
            iv_default_ima = (RoundAngleImageView1) v.findViewById(R.id.iv_default_ima);
            tv_hotel_name = (TextView) v.findViewById(R.id.tv_hotel_name);
            tv_hotel_score = (TextView) v.findViewById(R.id.tv_hotel_score);
            tv_hotel_introduce = (TextView) v.findViewById(R.id.tv_hotel_introduce);
            tv_hotel_price = (TextView) v.findViewById(R.id.tv_hotel_price);
            tv_hotel_distance = (TextView) v.findViewById(R.id.tv_hotel_distance);
            ratingBar1 = (RatingBar) v.findViewById(R.id.ratingBar1);
        }
    }
}
