/*
 * Binds a fixed set of hotels to list rows. The constructor loads parallel string arrays of names,
 * scores, introductions and prices from resources. createView fills a recycled row for each
 * position from those arrays and a built-in image list. The data list is handed to the base
 * adapter, but row content is read by position from the arrays, not from that list. Tapping any
 * row opens the hotel detail screen with no extras.
 */
package elmerel.guide;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import elmerel.guide.Fragment.Didi.HotelDetailActivity;
import elmerel.guide.Fragment.MyAdapter;

import java.util.List;

public class TempHotelAdapter extends MyAdapter<String> {

    public TempHotelAdapter(Context context, List<String> data) {
        super(context, data);
        // The four arrays are matched by index, so each must have an entry for every position the
        // list shows.
        names = context.getResources().getStringArray(R.array.hotelName);
        scores = context.getResources().getStringArray(R.array.hotelScore);
        introduces = context.getResources().getStringArray(
                R.array.HotelIntroduce);
        prices = context.getResources().getStringArray(R.array.HotelPrice);
    }

    String[] names;
    String[] scores;
    String[] introduces;
    String[] prices;
    /**
     * Seven drawables are chosen by position, so shown positions must stay within 0 to 6.
     */
    private int[] imaArray = new int[] { R.drawable.flow_top1,
            R.drawable.flow_top2, R.drawable.flow_top3, R.drawable.flow_top4,
            R.drawable.flow_top5, R.drawable.flow_top6, R.drawable.flow_top7 };

    @Override
    public View createView(final int position, View convertView, ViewGroup parent) {
        mViewHolder holder = null;
        // Only a new row is inflated and given a holder. A recycled convertView already carries
        // its holder in the tag, which saves the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.ada_sight_spot_ticket, parent, false);
            holder = new mViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (mViewHolder) convertView.getTag();
        }
        int ima = imaArray[position];
        holder.index.setImageResource(ima);
        holder.tv_hotel_name.setText(names[position]);
        holder.tv_hotel_score.setText(scores[position]);
        holder.tv_hotel_introduce.setText(introduces[position]);
        holder.tv_hotel_price.setText(prices[position]);
        // The distance field is hidden but keeps its space in the layout, because INVISIBLE does
        // not collapse it the way GONE would.
        holder.tv_hotel_distance.setVisibility(View.INVISIBLE);
        // A new listener is set on every bind and replaces the one left on a recycled row. It
        // ignores position, so every row opens the same screen.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,HotelDetailActivity.class);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds a row's child views, found once when the row is inflated and reused each time the row
     * is recycled.
     */
    class mViewHolder {
        ImageView index;
        NetworkImageView iv_default_ima;
        TextView tv_hotel_name;
        TextView tv_hotel_score;
        TextView tv_hotel_introduce;
        TextView tv_hotel_price;
        TextView tv_hotel_distance;
        RatingBar ratingBar1;

        public mViewHolder(View convertView) {
            index = (ImageView) convertView.findViewById(R.id.index);
            iv_default_ima = (NetworkImageView) convertView
                    .findViewById(R.id.iv_default_ima);
            tv_hotel_name = (TextView) convertView
                    .findViewById(R.id.tv_hotel_name);
            tv_hotel_score = (TextView) convertView
                    .findViewById(R.id.tv_hotel_score);
            tv_hotel_introduce = (TextView) convertView
                    .findViewById(R.id.tv_hotel_introduce);
            tv_hotel_price = (TextView) convertView
                    .findViewById(R.id.tv_hotel_price);
            tv_hotel_distance = (TextView) convertView
                    .findViewById(R.id.tv_hotel_distance);
            ratingBar1 = (RatingBar) convertView.findViewById(R.id.ratingBar1);

        }
    }

}
