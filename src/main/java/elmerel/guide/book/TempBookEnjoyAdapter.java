/*
 * Binds a list of EnjoyListBean.result items to rows of the ada_sight_spot_ticket layout.
 * MyAdapter supplies mInflater, mList and mContext. createView reuses a recycled row through the
 * holder kept in its tag, shows a rank badge on the first seven rows and loads the item image
 * through the shared Universal Image Loader. It then fills name, score, intro, price, distance and
 * star rating, and sets three margins by how long the intro is. Tapping a row opens
 * EnjoyDetailActivity with the item's id under "id".
 */
package elmerel.guide.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.model.EnjoyListBean;
import elmerel.guide.util.StringUtil;
import elmerel.guide.view.RoundAngleImageView1;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class TempBookEnjoyAdapter extends MyAdapter<EnjoyListBean.result> {
    /**
     * Rank badges indexed by list position: position 0 gets flow_top1 and position 6 gets
     * flow_top7. The array length sets how many rows are ranked, so rows from position 7 on get no
     * badge.
     */
    private int[] imaArray = {R.drawable.flow_top1, R.drawable.flow_top2, R.drawable.flow_top3,
            R.drawable.flow_top4, R.drawable.flow_top5, R.drawable.flow_top6, R.drawable.flow_top7};

    public TempBookEnjoyAdapter(Context context, List<EnjoyListBean.result> list) {
        super(context, list);
    }

    /**
     * Rows are recycled, so every view this method may change for one item is set on both sides of
     * each branch. That covers badge visibility, intro visibility and the three margins, and keeps
     * values from the previous item off the reused row.
     */
    @Override
    public View createView(final int position, View convertView, ViewGroup parent) {
        mViewHolder holder;

        // Only a fresh row is inflated and searched with findViewById; the holder in the tag
        // spares later binds those lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ada_sight_spot_ticket, parent, false);
            holder = new mViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (mViewHolder) convertView.getTag();
        }
        final EnjoyListBean.result result = mList.get(position);
        // Position 3 shows flow_top4; position 10 hides the badge with GONE, so it takes no space
        // in the row.
        if (position < imaArray.length) {
            holder.index.setVisibility(View.VISIBLE);
            int ima = imaArray[position];
            holder.index.setImageResource(ima);
        } else {
            holder.index.setVisibility(View.GONE);
        }

        // The defultimg2 placeholder shows while loading, on failure and for an empty URI. Bitmaps
        // are cached in memory and on disk, and RGB_565 stores 2 bytes per pixel with no alpha.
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
        // The second argument false tells the loader not to take the view's measured size into
        // account when sizing the decoded bitmap.
        ImageViewAware imageViewAware = new ImageViewAware(holder.iv_default_ima, false);
        imageLoader.displayImage(mList.get(position).getImage(), imageViewAware, options);

        holder.tv_hotel_name.setText(result.getName());
        // The star string is parsed twice: here with Double.valueOf for the score text plus "分",
        // and again with Float.parseFloat for the rating bar. A null star throws
        // NullPointerException and a non-numeric one throws NumberFormatException.
        holder.tv_hotel_score.setText(StringUtil.changeDouble(Double.valueOf(result.getStar())) + "分");
        // With no intro, all three views get a top margin of 1. The intro is made INVISIBLE rather
        // than GONE, so it keeps its space and the views laid out against it stay put.
        if (result.getIntro()==null || TextUtils.isEmpty(result.getIntro())){
            // The casts need starView, tv_hotel_introduce and bottomRelative to sit directly in a
            // RelativeLayout, or they throw ClassCastException. The params are changed in place
            // and set back so the view lays out again; margins are in pixels.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.starView.getLayoutParams();
            param.setMargins(0, 1, 0, 0);  //left,top,right,bottom
            holder.starView.setLayoutParams(param);
            RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) holder.tv_hotel_introduce.getLayoutParams();
            param2.setMargins(0, 1, 10, 0);  //left,top,right,bottom
            holder.tv_hotel_introduce.setLayoutParams(param2);
            RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) holder.bottomRelative.getLayoutParams();
            param3.setMargins(0, 1, 0, 0);  //left,top,right,bottom
            holder.bottomRelative.setLayoutParams(param3);
            holder.tv_hotel_introduce.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_hotel_introduce.setVisibility(View.VISIBLE);
            // Html.fromHtml returns a Spanned. Appending it to a String keeps only the visible
            // text, so the length test counts characters without tags.
            String s = "";
            s += Html.fromHtml("" + result.getIntro());
            // Intros over 30 characters get the same compact margins as an empty intro. For 30 or
            // fewer, the intro gets a bottom margin of 20 and bottomRelative a top margin of 20.
            // Example: a 12-character intro takes the else branch.
            if (s.length() > 30) {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.starView.getLayoutParams();
                param.setMargins(0, 1, 0, 0);  //left,top,right,bottom
                holder.starView.setLayoutParams(param);
                RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) holder.tv_hotel_introduce.getLayoutParams();
                param2.setMargins(0, 1, 10, 0);  //left,top,right,bottom
                holder.tv_hotel_introduce.setLayoutParams(param2);
                RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) holder.bottomRelative.getLayoutParams();
                param3.setMargins(0, 1, 0, 0);  //left,top,right,bottom
                holder.bottomRelative.setLayoutParams(param3);
            } else {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.starView.getLayoutParams();
                param.setMargins(0, 1, 0, 0);  //left,top,right,bottom
                holder.starView.setLayoutParams(param);
                RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) holder.tv_hotel_introduce.getLayoutParams();
                param2.setMargins(0, 1, 10, 20);  //left,top,right,bottom
                holder.tv_hotel_introduce.setLayoutParams(param2);
                RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) holder.bottomRelative.getLayoutParams();
                param3.setMargins(0, 20, 0, 0);  //left,top,right,bottom
                holder.bottomRelative.setLayoutParams(param3);
            }
            holder.tv_hotel_introduce.setText(s);
        }

        // The price is cut, not rounded, to at most two decimals, and trailing zeros are dropped.
        // For example 128.456 shows "¥128.45", 99.999 shows "¥99.99" and 100.0 shows "¥100". A
        // grouping size of 0 means no thousands separators.
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setGroupingSize(0);
        df.setRoundingMode(RoundingMode.FLOOR);
        // A null price throws NullPointerException, and a non-numeric one throws
        // NumberFormatException.
        Double f = Double.valueOf(result.getPrice());
        holder.tv_hotel_price.setText("¥" + df.format(f));
        holder.tv_hotel_distance.setText(result.getDistance());
        holder.ratingBar1.setRating(Float.parseFloat(result.getStar()));

        // Each bind replaces the row's listener with one that holds this call's result. A recycled
        // row therefore opens the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, EnjoyDetailActivity.class);
                intent.putExtra("id", result.getId());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the row's views, looked up once per inflated row. An id that is missing from the
     * layout leaves its field null.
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
        LinearLayout starView;
        RelativeLayout bottomRelative;

        public mViewHolder(View v) {
            index = (ImageView) v.findViewById(R.id.index);
            iv_default_ima = (RoundAngleImageView1) v.findViewById(R.id.iv_default_ima);
            tv_hotel_name = (TextView) v.findViewById(R.id.tv_hotel_name);
            tv_hotel_score = (TextView) v.findViewById(R.id.tv_hotel_score);
            tv_hotel_introduce = (TextView) v.findViewById(R.id.tv_hotel_introduce);
            tv_hotel_price = (TextView) v.findViewById(R.id.tv_hotel_price);
            tv_hotel_distance = (TextView) v.findViewById(R.id.tv_hotel_distance);
            ratingBar1 = (RatingBar) v.findViewById(R.id.ratingBar1);
            starView = (LinearLayout) v.findViewById(R.id.starView);
            bottomRelative = (RelativeLayout) v.findViewById(R.id.bottomRelative);
        }
    }

}
