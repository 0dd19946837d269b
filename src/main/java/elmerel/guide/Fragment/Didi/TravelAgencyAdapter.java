/*
 * Adapter that shows each joined route together with the application description at the same
 * position, and handles taps inside each row. createView recycles rows through ViewHolder and tags
 * every clickable view with its row position. onClick reads that tag back to find the route, then
 * opens the route detail, dials the route's phone, or shows its introduction in a popup. descs
 * must be at least as long as the route list, as modifyData guarantees by filling both together.
 */
package elmerel.guide.Fragment.Didi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;

import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.book.TravelRouteDetailActivity;
import elmerel.guide.book.bean.TravelRouteBean;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.ShowTravelWindow;

import java.util.List;

public class TravelAgencyAdapter extends MyAdapter<TravelRouteBean> implements View.OnClickListener {

	/**
	 * Shared across all rows: each bind overwrites them with that row's values, so onClick reloads
	 * them from the tapped row rather than trusting them.
	 */
	private int id = 0;
	private Activity mActivity;
	private String phone;
	private String introduce;
	private List<String> descs;

	public TravelAgencyAdapter(Context context, List<TravelRouteBean> list) {
		super(context, list);
	}
	
	/**
	 * The context must be an Activity, because the cast is used later to start the detail and
	 * dialer screens.
	 */
	public TravelAgencyAdapter(Context context, List<TravelRouteBean> list,List<String> descs) {
		super(context, list);
		this.descs = descs;
		this.mActivity = (Activity) context;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		TravelRouteBean travelRouteBean = mList.get(position);

		ViewHolder holder = null;
		// A new row is inflated only when there is no recycled view; otherwise the cached holder
		// is reused, so binding must reset every field it shows.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.travel_agency_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// One listener, this adapter, serves every row, which is why each view also carries its
		// position as a tag.
		holder.tv_travel_item_detail.setOnClickListener(this);
		holder.ll_travel_top.setOnClickListener(this);
		holder.btn_travel_item_consult.setOnClickListener(this);
		holder.btn_travel_item_book.setOnClickListener(this);

		// 记录行位置，点击时据此取对应的线路
		holder.tv_travel_item_detail.setTag(position);
		holder.ll_travel_top.setTag(position);
		holder.btn_travel_item_consult.setTag(position);
		holder.btn_travel_item_book.setTag(position);

		id = travelRouteBean.getId();
		phone = travelRouteBean.getPhone();
		introduce = travelRouteBean.getIntroduction();

		holder.tv_travel_agency_price.setText("¥" + travelRouteBean.getPrice());
		holder.tv_travel_agency_start.setText("出发地\t" + travelRouteBean.getDepartureCity());

		holder.tv_travel_item_route.setText(travelRouteBean.getTravelDays() + "天");

		holder.tv_travel_item_recommend.setText(travelRouteBean.getRecommended());

		holder.iv_travel_agency.setImageUrl(travelRouteBean.getImage(), ImageCacheManager.getInstance().getImageLoader());
		holder.tv_travel_agency_name.setText(travelRouteBean.getName());
		
		// descs is indexed by the same position as mList, relying on the parallel lists built in
		// modifyData.
		holder.tv_travel_item_desc.setText(descs.get(position));
		return convertView;
	}

	@Override
	public void onClick(View view) {
		// Example: tapping consult in row 2 reads tag 2 and takes mList.get(2), whichever row was
		// bound last.
		TravelRouteBean clickedBean = mList.get((Integer) view.getTag());
		id = clickedBean.getId();
		phone = clickedBean.getPhone();
		introduce = clickedBean.getIntroduction();

		switch (view.getId()) {
		// Both the book button and the row header open the detail screen with the route id under
		// "TravelRouteId".
		case R.id.btn_travel_item_book:
		case R.id.ll_travel_top:
			Intent intent = new Intent(mActivity, TravelRouteDetailActivity.class);
			intent.putExtra("TravelRouteId", id);
			mActivity.startActivity(intent);
			break;

		case R.id.btn_travel_item_consult:// 拨打电话
			// With a null or empty phone, nothing happens; ACTION_DIAL only opens the dialer with
			// the number filled in and does not place the call.
			if (phone != null && !phone.isEmpty()) {
				Uri uri = Uri.parse("tel:" + phone);
				Intent intent1 = new Intent(Intent.ACTION_DIAL, uri);
				mActivity.startActivity(intent1);
			}
			break;

		case R.id.tv_travel_item_detail:
			// The popup is centered in the window of the tapped view; an empty introduction shows
			// a toast instead.
			if (introduce != null && !introduce.isEmpty()) {
				ShowTravelWindow showTravelWindow = new ShowTravelWindow(mContext, introduce);
				showTravelWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			} else {
				Toast.makeText(mActivity, "暂无行程详情", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}

	}

	/**
	 * 缓存列表项中的控件
	 * 
	 */
	static class ViewHolder {
		private NetworkImageView iv_travel_agency;
		private TextView tv_travel_agency_name;
		private TextView tv_travel_agency_price;
		private TextView tv_travel_agency_start;
		private LinearLayout ll_travel_top;
		private TextView tv_travel_item_route;
		private TextView tv_travel_item_detail;
		private TextView tv_travel_item_recommend;
		private Button btn_travel_item_consult;
		private Button btn_travel_item_book;
		private TextView tv_travel_item_desc;

		/**
		 * Looks each child view up once per inflated row, so that recycled rows rebind without
		 * calling findViewById again.
		 */
		public ViewHolder(View recyclerView) {
			iv_travel_agency = (NetworkImageView) recyclerView.findViewById(R.id.iv_travel_agency);
			tv_travel_agency_name = (TextView) recyclerView.findViewById(R.id.tv_travel_agency_name);
			tv_travel_agency_price = (TextView) recyclerView.findViewById(R.id.tv_travel_agency_price);
			tv_travel_agency_start = (TextView) recyclerView.findViewById(R.id.tv_travel_agency_start);
			ll_travel_top = (LinearLayout) recyclerView.findViewById(R.id.ll_travel_top);
			tv_travel_item_route = (TextView) recyclerView.findViewById(R.id.tv_travel_item_route);
			tv_travel_item_detail = (TextView) recyclerView.findViewById(R.id.tv_travel_item_detail);
			tv_travel_item_recommend = (TextView) recyclerView.findViewById(R.id.tv_travel_item_recommend);
			tv_travel_item_desc = (TextView) recyclerView.findViewById(R.id.tv_travel_item_desc);
			btn_travel_item_consult = (Button) recyclerView.findViewById(R.id.btn_travel_item_consult);
			btn_travel_item_book = (Button) recyclerView.findViewById(R.id.btn_travel_item_book);
		}

	}
}
