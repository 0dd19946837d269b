/*
 * Fills the ticket row layout for a fixed list of amusement entries. Names and descriptions come
 * from two string arrays loaded from resources, and the badge comes from a seven-entry drawable
 * array. createView indexes all three arrays by position, so the number of rows shown must stay
 * within seven and within the lengths of both string arrays. Score, price and distance are hidden,
 * and a click on any row opens PlayDetailActivity.
 */
package elmerel.guide.book;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;

import java.util.List;

public class TempBookAmusementAdapter extends MyAdapter<String> {
    /**
     * No bounds check is made before indexing this array, so positions must stay below seven.
     */
    private int[] imaArray = new int[]{R.drawable.flow_top1, R.drawable.flow_top2,
            R.drawable.flow_top3, R.drawable.flow_top4, R.drawable.flow_top5, R.drawable.flow_top6,
            R.drawable.flow_top7
    };


    String names[];
    String introduces[];


    /**
     * Both string arrays are loaded once here and read by position, so their entries must line up:
     * names[N] pairs with introduces[N].
     */
    public TempBookAmusementAdapter(Context context, List<String> mList) {
        super(context, mList);
        names = context.getResources().getStringArray(R.array.amusementName);
        introduces = context.getResources().getStringArray(R.array.amusementContent);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        mViewHolder holder;
        // The holder finds the row's views once per inflated view and is reused through the view
        // tag when the row is recycled.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ada_sight_spot_ticket, parent, false);
            holder = new mViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (mViewHolder) convertView.getTag();
        }

        holder.index.setImageResource(imaArray[position]);
        holder.tv_hotel_name.setText(names[position]);

        // INVISIBLE hides the fields but keeps their space, so rows keep the same layout as the
        // ticket list that uses this row design.
        holder.tv_hotel_score.setVisibility(View.INVISIBLE);
        holder.tv_hotel_introduce.setText(introduces[position]);
        holder.tv_hotel_price.setVisibility(View.INVISIBLE);
        holder.tv_hotel_distance.setVisibility(View.INVISIBLE);
        // The intent carries no extras, so every row opens the same detail screen.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlayDetailActivity.class);

                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Finds the row's views once in its constructor, so recycled rows skip the lookups.
     */
    class mViewHolder {
        ImageView index;
        ImageView iv_default_ima;
        TextView tv_hotel_name;
        TextView tv_hotel_score;
        TextView tv_hotel_introduce;
        TextView tv_hotel_price;
        TextView tv_hotel_distance;
        RatingBar ratingBar1;

        public mViewHolder(View view) {
            index = (ImageView) view.findViewById(R.id.index);
            iv_default_ima = (ImageView) view.findViewById(R.id.iv_default_ima);
            tv_hotel_name = (TextView) view.findViewById(R.id.tv_hotel_name);
            tv_hotel_score = (TextView) view.findViewById(R.id.tv_hotel_score);
            tv_hotel_introduce = (TextView) view.findViewById(R.id.tv_hotel_introduce);
            tv_hotel_price = (TextView) view.findViewById(R.id.tv_hotel_price);
            tv_hotel_distance = (TextView) view.findViewById(R.id.tv_hotel_distance);
            ratingBar1 = (RatingBar) view.findViewById(R.id.ratingBar1);
        }

    }
}
