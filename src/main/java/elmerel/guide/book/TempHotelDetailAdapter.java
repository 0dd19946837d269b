/*
 * Builds rows of the temp_hotel_detail_adapter layout, one per string in the list. The strings are
 * not read while binding, so the list only decides how many rows appear. Each bind reuses the
 * row's cached holder and sets its book label to open HotelOrderActivity with a Bundle under the
 * extra "hotel".
 */
package elmerel.guide.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import elmerel.guide.Fragment.Didi.HotelOrderActivity;
import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;

import java.util.List;

/*
 * 酒店详情个数
 */
public class TempHotelDetailAdapter extends MyAdapter<String> {

    public TempHotelDetailAdapter(Context context, List<String> list) {
        super(context, list);
    }

    /**
     * Fills no text or images; the only per-row work is the click handler on the book label.
     */
    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        mViewHolder holder;

        // Only a new row is inflated and searched; a recycled one gives back its holder from the
        // tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.temp_hotel_detail_adapter, parent, false);
            holder = new mViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (mViewHolder) convertView.getTag();
        }

        // The bundle carries "type" set to "detail", plus "hotel" and "hotelDetail" keys whose
        // values are null. The whole bundle travels as the intent extra "hotel", so the receiving
        // screen has to unpack it from that key.
        holder.tv_hotel_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, HotelOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("hotel", null);
                bundle.putSerializable("hotelDetail", null);
                bundle.putString("type", "detail");
                intent.putExtra("hotel", bundle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views, including a Volley NetworkImageView. An id that is missing from the
     * layout leaves its field null.
     */
    class mViewHolder {
        NetworkImageView iv_default_ima;
        TextView tv_hotel_name;
        TextView tv_hotel_score;
        TextView tv_hotel_introduce;
        TextView tv_hotel_price;
        TextView tv_hotel_distance;
        TextView tv_hotel_book;
        RatingBar ratingBar1;
        ImageView index;


        public mViewHolder(View v) {
            index = (ImageView) v.findViewById(R.id.index);
            iv_default_ima = (NetworkImageView) v.findViewById(R.id.iv_default_ima);
            tv_hotel_name = (TextView) v.findViewById(R.id.tv_hotel_name);
            tv_hotel_score = (TextView) v.findViewById(R.id.tv_hotel_score);
            tv_hotel_introduce = (TextView) v.findViewById(R.id.tv_hotel_introduce);
            tv_hotel_price = (TextView) v.findViewById(R.id.tv_hotel_price);
            tv_hotel_distance = (TextView) v.findViewById(R.id.tv_hotel_distance);
            tv_hotel_book = (TextView) v.findViewById(R.id.tv_hotel_book);
            ratingBar1 = (RatingBar) v.findViewById(R.id.ratingBar1);
        }
    }
}
