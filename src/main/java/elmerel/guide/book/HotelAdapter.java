/*
 * Binds hotel records to list rows for HotelFragment's list. MyAdapter supplies mList, mInflater
 * and mContext; createView reuses a ViewHolder kept in the row's tag, fills name, level, address
 * and price, loads the first image's cover through Universal Image Loader and marks positions 0 to
 * 5 with rank badges. Tapping a row saves the company id to shared preferences and opens
 * HotelDetailActivity with it. createView reads mList, while setList and getList use this class's
 * own list field.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import elmerel.guide.Fragment.Didi.HotelDetailActivity;
import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.bean.MapHotelBean;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.view.RoundAngleImageView1;

import java.util.List;

public class HotelAdapter extends MyAdapter<MapHotelBean.Companys> {
	List<MapHotelBean.Companys> list;
	private Activity mActivity;

	public HotelAdapter(Context context,
			List<MapHotelBean.Companys> list) {
		super(context, list);
		// The context must be an Activity, or this cast throws ClassCastException; it is what
		// starts the detail screen.
		this.mActivity = (Activity) context;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		final MapHotelBean.Companys hotelBean = mList.get(position);
		ViewHolder viewHolder;
		// A new row is inflated and its holder stored as the tag only when nothing is recycled;
		// otherwise the recycled row's holder is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ada_sight_spot_ticket,
					parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_hotel_name.setText(hotelBean.getName());
		
		String level = hotelBean.getHotelLevel();
		// getHotelLevel must not return null, or equals throws NullPointerException; an empty
		// level shows "暂无评级".
		if(!level.equals("")){
			viewHolder.tv_hotel_score.setText(level);
		}else {
			viewHolder.tv_hotel_score.setText("暂无评级");
		}
		viewHolder.tv_hotel_introduce.setText(hotelBean.getAddress());
		// String concatenation turns a null price into "¥null".
		viewHolder.tv_hotel_price.setText("¥"+hotelBean.getPrice());

		// Built again on every bind. The same placeholder covers loading, failure and an empty
		// URI; RGB_565 uses 2 bytes a pixel against 4 for ARGB_8888.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defultimg2) // 设置图片下载期间显示的图片
				.showImageOnFail(R.drawable.defultimg2) // 设置图片加载/解码过程中错误时候显示的图片
				.showImageForEmptyUri(R.drawable.defultimg2) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build();
		
		// Shows the first image's cover, or the empty-URI placeholder when getCompanyImgs holds no
		// entry. The false argument lets the loader size the image without the view's measured
		// size.
		String cover = hotelBean.getCompanyImgs().isEmpty() ? null : hotelBean.getCompanyImgs().get(0).getCover();
		ImageLoader.getInstance().displayImage(cover, new ImageViewAware(viewHolder.iv_default_ima,false),defaultOptions);
		
		// Positions 0 to 5 get badges flow_top1 to flow_top6. The GONE branch is needed because a
		// recycled row that showed one of the top six would otherwise keep its badge.
		if(position==0){
			viewHolder.index.setVisibility(View.VISIBLE);
			viewHolder.index.setBackgroundResource(R.drawable.flow_top1);
		}else if(position==1){
			viewHolder.index.setVisibility(View.VISIBLE);
			viewHolder.index.setBackgroundResource(R.drawable.flow_top2);
		}else if(position==2){
			viewHolder.index.setVisibility(View.VISIBLE);
			viewHolder.index.setBackgroundResource(R.drawable.flow_top3);
		}else if(position==3){
			viewHolder.index.setVisibility(View.VISIBLE);
			viewHolder.index.setBackgroundResource(R.drawable.flow_top4);
		}else if(position==4){
			viewHolder.index.setVisibility(View.VISIBLE);
			viewHolder.index.setBackgroundResource(R.drawable.flow_top5);
		}else if(position==5){
			viewHolder.index.setVisibility(View.VISIBLE);
			viewHolder.index.setBackgroundResource(R.drawable.flow_top6);
		}else{
			viewHolder.index.setVisibility(View.GONE);
		}
		
		
		// Set again on each bind so the listener captures this position's hotelBean; a recycled
		// row would otherwise open the hotel it showed before.
		viewHolder.rl_hotel_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The id is both stored under key "id" and passed as an extra; currFragment is
				// sent as 1.
				SharedPreferencesUtils.setParam(mContext, "id", hotelBean.getCompanyId());
				Intent intent1 = new Intent(mActivity, HotelDetailActivity.class);
				intent1.putExtra("id", hotelBean.getCompanyId());
				intent1.putExtra("currFragment", 1);
				mActivity.startActivity(intent1);
			}
		});
		return convertView;
	}

	public List<MapHotelBean.Companys> getList() {
		return list;
	}

	/**
	 * Only the list field changes here, then notifyDataSetChanged redraws from mList;
	 * HotelFragment passes the same allData it gave the constructor.
	 */
	public void setList(List<MapHotelBean.Companys> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		RoundAngleImageView1 iv_default_ima;
		TextView tv_hotel_name;
		TextView tv_hotel_distance;
		TextView tv_hotel_score;
		TextView tv_hotel_introduce;
		TextView tv_hotel_price;
		RatingBar ratingBar1;
		RelativeLayout rl_hotel_item;
		LinearLayout starView;
		RelativeLayout bottomRelative;
		ImageView index;

		/**
		 * Looks up the holder's views once per inflated row.
		 */
		public ViewHolder(View ada_sight_spot_ticket) {
			index=(ImageView) ada_sight_spot_ticket.findViewById(R.id.index);
			iv_default_ima = (RoundAngleImageView1) ada_sight_spot_ticket
					.findViewById(R.id.iv_default_ima);
			tv_hotel_name = (TextView) ada_sight_spot_ticket
					.findViewById(R.id.tv_hotel_name);
			tv_hotel_score = (TextView) ada_sight_spot_ticket
					.findViewById(R.id.tv_hotel_score);
			tv_hotel_introduce = (TextView) ada_sight_spot_ticket
					.findViewById(R.id.tv_hotel_introduce);
			tv_hotel_price = (TextView) ada_sight_spot_ticket
					.findViewById(R.id.tv_hotel_price);
			ratingBar1 = (RatingBar) ada_sight_spot_ticket
					.findViewById(R.id.ratingBar1);
			rl_hotel_item = (RelativeLayout) ada_sight_spot_ticket
					.findViewById(R.id.rl_hotel_item);
			starView=(LinearLayout) ada_sight_spot_ticket
					.findViewById(R.id.starView);
			bottomRelative=(RelativeLayout) ada_sight_spot_ticket
					.findViewById(R.id.bottomRelative);
		}
	}

}
