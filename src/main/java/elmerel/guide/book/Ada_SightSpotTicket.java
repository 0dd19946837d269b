/*
 * Fills list rows for sightseeing spot tickets from a list of ViewSpotBean handed in through
 * setData, which also refreshes the list. getView recycles row views through mViewHolder and puts
 * a ranking badge on the first ten rows. It loads the picture through the shared ImageLoader,
 * shortens the introduction and fills in price, distance and score. Tapping a row opens
 * SightSpotDetailActivity for that spot.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import elmerel.guide.R;
import elmerel.guide.book.bean.ViewSpotBean;
import elmerel.guide.view.RoundAngleImageView1;

import java.util.List;

/**
 * 类Ada_SightSpotTicket的实现描述：景点门票适配器
 */
public class Ada_SightSpotTicket extends BaseAdapter {
    Activity act;
    List<ViewSpotBean> AllData;
	  /**
	   * Badge drawables by row position: position 0 uses the first entry and position 9 the tenth;
	   * rows from position 10 on show no badge.
	   */
	  int[] photo = { R.drawable.flow_top1,R.drawable.flow_top2, R.drawable.flow_top3,R.drawable.flow_top4, R.drawable.flow_top5,R.drawable.flow_top6
	            ,R.drawable.flow_top7,R.drawable.flow_top8,R.drawable.flow_top9,R.drawable.flow_top10,};

    public Ada_SightSpotTicket(Activity act) {
        this.act = act;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row before setData supplies
        // data.
        return AllData != null ? AllData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mViewHolder holder = null;
        // Child views are inflated and looked up only for a new row; a recycled row keeps its
        // holder in the view tag.
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.ada_sight_spot_ticket, null);
            holder = new mViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (mViewHolder) convertView.getTag();
        }
        final ViewSpotBean bean = AllData.get(position);
        // The badge is hidden explicitly for later rows because a recycled view may still show the
        // badge of an earlier top-ten row.
        if(position < (photo.length)){
				holder.index.setBackgroundResource(photo[position]);
				holder.index.setVisibility(View.VISIBLE);
			}else {
				holder.index.setVisibility(View.GONE);
		}
        
        ImageLoader.getInstance().displayImage(bean.getImage(), holder.iv_default_ima);
        holder.tv_hotel_name.setText(bean.getName());

        // Html.fromHtml strips markup from the introduction; appending an empty string turns a
        // null introduction into the text "null" instead of failing.
        String intro = "" + Html.fromHtml(bean.getIntroduction() + "");
        // Text longer than 30 characters is cut to its first 31, so a 45-character text keeps
        // characters 0 to 30; only in that case are the top margins of the star row, introduction
        // and bottom block set to 1 pixel.
        if (intro.length() > 30) {
        	intro = intro.substring(0,31);
        	RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder.starView.getLayoutParams();//取控件当前的布局参数
            p.setMargins(0, 1, 0, 0);//设置margin
            holder.starView.setLayoutParams(p);//使设置好的布局参数应用到控件中
        	RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) holder.tv_hotel_introduce.getLayoutParams();//取控件当前的布局参数
            p1.setMargins(0, 1, 10, 0);
            holder.tv_hotel_introduce.setLayoutParams(p1);//使设置好的布局参数应用到控件中
        	RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) holder.bottomRelative.getLayoutParams();//取控件当前的布局参数
            p2.setMargins(0, 1, 0, 0);
            holder.bottomRelative.setLayoutParams(p2);//使设置好的布局参数应用到控件中
		}
        holder.tv_hotel_introduce.setText(intro); 
        double price = bean.getPrice();
        // The price is shown in its double form after the yuan sign, so 80.0 becomes ￥80.0.
        holder.tv_hotel_price.setText("￥" + price);

        holder.tv_hotel_distance.setText(bean.getDistance());
        holder.tv_hotel_distance.setVisibility(View.VISIBLE);
        holder.ratingBar1.setRating((float) bean.getScore());
        holder.tv_hotel_score.setText(bean.getScore() + "分");

        // A new listener is set on every bind so that a recycled row opens the spot it currently
        // shows; bean is final so the listener can capture it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, SightSpotDetailActivity.class);
                intent.putExtra("SpotId", bean.getId());
                act.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches the child views of one row so that binding skips repeated findViewById calls.
     */
    class mViewHolder {
        RoundAngleImageView1 iv_default_ima;
        TextView tv_hotel_name;
        TextView tv_hotel_introduce;
        TextView tv_hotel_price;
        TextView tv_hotel_distance;
        TextView tv_hotel_score;
        RatingBar ratingBar1;
        LinearLayout starView;
        RelativeLayout bottomRelative;
        ImageView index;
        mViewHolder(View view) {
            iv_default_ima = (RoundAngleImageView1) view.findViewById(R.id.iv_default_ima);
            index = (ImageView) view.findViewById(R.id.index);
            tv_hotel_name = (TextView) view.findViewById(R.id.tv_hotel_name);
            tv_hotel_introduce = (TextView) view.findViewById(R.id.tv_hotel_introduce);
            tv_hotel_price = (TextView) view.findViewById(R.id.tv_hotel_price);
            tv_hotel_distance = (TextView) view.findViewById(R.id.tv_hotel_distance);
            tv_hotel_score = (TextView) view.findViewById(R.id.tv_hotel_score);
            ratingBar1 = (RatingBar) view.findViewById(R.id.ratingBar1);
            starView = (LinearLayout) view.findViewById(R.id.starView);
            bottomRelative = (RelativeLayout) view.findViewById(R.id.bottomRelative);
            
        }
    }

    /**
     * Keeps the given list reference itself, then asks the list view to redraw.
     */
    public void setData(List<ViewSpotBean> AllData) {
        this.AllData = AllData;
        notifyDataSetChanged();
    }

    

}
