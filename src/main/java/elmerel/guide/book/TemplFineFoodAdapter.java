/*
 * Binds rows of a list to local resource data: each row shows a drawable and name, score and
 * introduction strings picked by its position, with price and distance hidden. Row views are
 * recycled through a view holder stored in the view's tag, and tapping any row opens
 * FoodDetailActivity.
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

import elmerel.guide.Fragment.Didi.FoodDetailActivity;
import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;

import java.util.List;

public class TemplFineFoodAdapter extends MyAdapter<String> {
	/**
	 *  定义本地模拟数据
	 */
	private int[] imaArray = { R.drawable.flow_top1, R.drawable.flow_top2,
				R.drawable.flow_top3, R.drawable.flow_top4, R.drawable.flow_top5,
				R.drawable.flow_top6, R.drawable.flow_top7};

	String[] names , scores , introduces , prices ;


	/**
	 * The string arrays are read once here; createView never reads the passed list's items and
	 * indexes these arrays by position, so each array and imaArray need an entry for every row
	 * position.
	 */
	public TemplFineFoodAdapter(Context context, List<String> list) {
		super(context, list);
		//初始化全局变量
		this.names = context.getResources().getStringArray(R.array.hotelName);
		this.scores = context.getResources().getStringArray(R.array.hotelScore);
		this.introduces = context.getResources().getStringArray(R.array.HotelIntroduce); 
		this.prices = context.getResources().getStringArray(R.array.HotelPrice); 
		}

	@Override
	public View createView(final int position, View convertView, ViewGroup parent) {
		mViewHolder holder = null;
		// A fresh row is inflated and its holder cached in the tag; a recycled row reuses that
		// holder, so the child views are not looked up again.
		if (convertView == null){
			convertView = mInflater.inflate(R.layout.ada_sight_spot_ticket, parent, false);
			holder = new mViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (mViewHolder)convertView.getTag();	
		}
		//取得资源
		int imageRes = imaArray[position];
		
		holder.index.setImageResource(imageRes);
		holder.tv_hotel_name.setText(names[position]); 
		holder.tv_hotel_score.setText(scores[position]);
		holder.tv_hotel_introduce.setText(introduces[position]);
		// INVISIBLE keeps the space these views take in the layout, unlike GONE.
		holder.tv_hotel_price.setVisibility(View.INVISIBLE);
		holder.tv_hotel_distance.setVisibility(View.INVISIBLE);
		// A new listener replaces the old one on each bind; the intent carries no position, so
		// every row opens the same detail screen.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(mContext, FoodDetailActivity.class);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}


	/**
	 * Looks up the row's child views once per inflated layout.
	 */
	class mViewHolder{
		ImageView index;
		NetworkImageView iv_default_ima;
		TextView tv_hotel_name; 
		TextView tv_hotel_score; 
		TextView tv_hotel_introduce;
		TextView tv_hotel_price;
		TextView tv_hotel_distance;
		RatingBar ratingBar1;
		public mViewHolder(View layout){
			index = (ImageView)layout.findViewById(R.id.index);
			iv_default_ima =(NetworkImageView)layout.findViewById(R.id.iv_default_ima);
			tv_hotel_name =(TextView)layout.findViewById(R.id.tv_hotel_name);
			tv_hotel_score =(TextView)layout.findViewById(R.id.tv_hotel_score);
			tv_hotel_introduce =(TextView)layout.findViewById(R.id.tv_hotel_introduce);
			tv_hotel_price=(TextView)layout.findViewById(R.id.tv_hotel_price);
			tv_hotel_distance=(TextView)layout.findViewById(R.id.tv_hotel_distance);
			ratingBar1 =(RatingBar)layout.findViewById(R.id.ratingBar1);
		}
	}
}
