/*
 * Binds RentalCarListResult.RentalListResult items to ada_rental_car rows. Each row shows the
 * image with placeholders and caching, the name, the price rounded to two decimals, the score and
 * the attribute text. The commit label opens RentalCarOrderActivity with the whole item in a
 * Bundle under "detail", along with "type" set to "list" and the pickup place. The ll_car block
 * opens RentalfCarDetail with only the place and the car id.
 */
package elmerel.guide.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.model.RentalCarListResult;
import elmerel.guide.view.RoundAngleImageView1;

import java.math.BigDecimal;
import java.util.List;

public class Temp_RentalCarAdapter1 extends MyAdapter<RentalCarListResult.RentalListResult> {
    private String date;
    private String days;
    private String date01;
    public Temp_RentalCarAdapter1(Context context, List<RentalCarListResult.RentalListResult> list) {
        super(context, list);
    }

    @Override
    public View createView(final int position, View convertView, ViewGroup parent) {
        // Captured as final for the commit handler, which sends this exact object in the bundle.
        final RentalCarListResult.RentalListResult recommendBean = mList.get(position);
        mViewHolder holder;
        // Only a new row is inflated and looked up; a recycled one returns its holder from the
        // tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ada_rental_car, parent,false);
            holder = new mViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (mViewHolder) convertView.getTag();
        }
        // The defultimg2 placeholder shows while loading, on failure and for an empty URI. Bitmaps
        // are cached in memory and on disk in RGB_565.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defultimg2)
                .showImageOnFail(R.drawable.defultimg2)
                .showImageForEmptyUri(R.drawable.defultimg2)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        // false keeps the loader from using the view's measured size when it decodes.
        ImageViewAware imageViewAware = new ImageViewAware(holder.Ima, false);
        imageLoader.displayImage(mList.get(position).getImage(), imageViewAware, options);
        holder.CarName.setText(mList.get(position).getName());
        // BigDecimal parses the decimal string exactly and rounds half up to two places. So
        // "12.345" shows "¥12.35", "12.344" shows "¥12.34" and "80" shows "¥80.00". A null price
        // throws NullPointerException, and a non-numeric one throws NumberFormatException.
        String s = mList.get(position).getPrice();
        BigDecimal b = new BigDecimal(s);
        BigDecimal f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP);
        holder.CarPrice.setText("¥" +f1);
        holder.Car_score.setText(mList.get(position).getScore()+"分");
        holder.CarType.setText(recommendBean.getAttr());  //配置信息
        // The car comes from the item captured at bind time, while the place is read from mList at
        // the captured position when the tap happens.
        holder.car_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,RentalCarOrderActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("car",recommendBean);
                intent.putExtra("detail", bundle);
                intent.putExtra("type","list");
                // "type" "list" and "place" are extras on the intent itself, not in the "detail"
                // bundle.
                intent.putExtra("place",mList.get(position).getTakePlace());
                mContext.startActivity(intent);
            }
        });
        // Opens the detail screen by id rather than by passing the object, so it gets only the
        // pickup place and the car id.
        holder.ll_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RentalfCarDetail.class);
                intent.putExtra("place",mList.get(position).getTakePlace()); //取车地点
                intent.putExtra("carId",mList.get(position).getId());  //车辆id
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
