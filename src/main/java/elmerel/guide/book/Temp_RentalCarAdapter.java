/*
 * Binds CarBean items to ada_rental_car rows. Each row shows the image, loaded through Universal
 * Image Loader with its default options, plus name, price, score and performance text. Both the
 * commit label and the ll_car block first store this adapter's date under "car_date" through
 * SharedPreferencesUtils. They then open a screen with the CarBean in a Bundle under "detail":
 * CarOrderActivity for the label and CarDetail for the block.
 */
package elmerel.guide.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.model.CarBean;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.view.RoundAngleImageView1;

import java.util.List;

public class Temp_RentalCarAdapter extends MyAdapter<CarBean> {
    /**
     * Set only by the four-argument constructor. With the two-argument one it stays null, and null
     * is what gets passed to setParam on a tap.
     */
    private String date;
    private String days;
    public Temp_RentalCarAdapter(Context context, List<CarBean> list) {
        super(context, list);
    }

    /**
     * dates becomes date and d becomes days.
     */
    public Temp_RentalCarAdapter(Context context, List<CarBean> list,String dates,String d) {
        super(context, list);
        this.date=dates;
        this.days=d;
    }

    @Override
    public View createView(final int position, View convertView, ViewGroup parent) {
        // Read before the holder branch and captured as final by both click handlers, so each tap
        // refers to the car this bind showed.
        final CarBean recommendBean = mList.get(position);
        mViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ada_rental_car, parent,false);
            holder = new mViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (mViewHolder) convertView.getTag();
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        // With no options given, the loader uses its global configuration for placeholders and
        // caching.
        imageLoader.displayImage(mList.get(position).getImage(), holder.Ima);
        holder.CarName.setText(mList.get(position).getName());
        // Price and score strings are shown as returned, after "¥" and before "分".
        holder.CarPrice.setText("¥" + mList.get(position).getPrice());
        holder.Car_score.setText(mList.get(position).getScore()+"分");
        holder.CarType.setText(recommendBean.getPerformance());  //配置信息
        holder.car_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date is written on every tap, so "car_date" holds the date of the adapter
                // whose row was tapped last.
                SharedPreferencesUtils.setParam(mContext,"car_date",date);
                Intent intent = new Intent(mContext, CarOrderActivity.class);
                Bundle bundle=new Bundle();
                // putSerializable needs CarBean to be Serializable for this call to compile.
                bundle.putSerializable("car",recommendBean);
                intent.putExtra("detail", bundle);
                mContext.startActivity(intent);
            }
        });
        holder.ll_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferencesUtils.setParam(mContext,"car_date",date);
                Intent intent = new Intent(mContext, CarDetail.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("car",recommendBean);
                intent.putExtra("detail", bundle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views once per inflated row. car_commit is looked up under R.id.Commit.
     */
    class mViewHolder {
        RoundAngleImageView1 Ima;
        TextView CarName;
        TextView CarPrice;
        TextView Car_score;
        TextView car_commit;
        TextView CarType;
        LinearLayout ll_car;

        public mViewHolder(View v) {
            Ima = (RoundAngleImageView1) v.findViewById(R.id.Ima);
            CarName = (TextView) v.findViewById(R.id.CarName);
            CarPrice = (TextView) v.findViewById(R.id.CarPrice);
            Car_score = (TextView) v.findViewById(R.id.Car_score);
            car_commit = (TextView) v.findViewById(R.id.Commit);
            CarType = (TextView) v.findViewById(R.id.CarType);
            ll_car = (LinearLayout) v.findViewById(R.id.ll_car);
        }
    }
}
