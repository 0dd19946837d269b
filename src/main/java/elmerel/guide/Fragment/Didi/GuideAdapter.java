/*
 * Binds each guide entry to a recycled row layout and sends every clickable element in the row to
 * one shared click handler on the adapter. createView fills the row from the bean at the given
 * position and from the entry at the same position in a separate description list. It stores
 * per-row data in view tags: the guide id on the top area, the phone on the consult button and the
 * whole bean on the book button. onClick reads those tags back to open the order form, the dialer
 * or the detail screen, or to show a popup anchored to the title view set through setTitleView.
 */
package elmerel.guide.Fragment.Didi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.book.CiceroneDetailActivity;
import elmerel.guide.book.bean.CiceroneBean;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.view.NetRoundImageView;
import elmerel.guide.util.ShowGuideWindow;

import java.util.List;

public class GuideAdapter extends MyAdapter<CiceroneBean> implements
		View.OnClickListener {
	private Activity mActivity;
	/**
	 * Anchor for the detail popup; it stays null until setTitleView is called, and until then
	 * clicks on the detail text show nothing.
	 */
	private TextView title;
	private List<String> mDescList;

	/**
	 * The context is cast to Activity, so the adapter must be built with an Activity or the
	 * constructor throws ClassCastException; descList is read with the same positions as list, so
	 * it needs at least as many entries.
	 */
	public GuideAdapter(Context context, List<CiceroneBean> list,
			List<String> descList) {
		super(context, list);
		mActivity = (Activity) context;
		mDescList = descList;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		CiceroneBean mBean = mList.get(position);
		String desc = mDescList.get(position);
		ViewHolder holder = null;

		// A new row inflates the layout once and caches its child lookups in a ViewHolder stored
		// as the row's tag; a recycled row reuses that holder, so every value below must be set
		// again for the current bean or the earlier row's values would remain.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.travel_guide_item, parent,
					false);

			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.iv_travel_guide.setImageUrl(mBean.getImage(),
				ImageCacheManager.getInstance().getImageLoader());

		holder.tv_travel_guide_name.setText(mBean.getName() == null ? "" : mBean
				.getName());
		holder.ratingBar.setRating((float) mBean.getScore());
		// The text shows the score count followed by the 分 suffix, so a count of 12 gives "12分",
		// while the rating bar shows the score itself.
		holder.ScoreText.setText("" + mBean.getScoreCount() + "分");

		// A missing badge is set to GONE rather than hidden, so it takes no space in the row.
		int CheckName = mBean.isRealName() ? View.VISIBLE : View.GONE;
		holder.CheckName.setVisibility(CheckName);

		int CheckGuideCard = mBean.isHasGuideCard() ? View.VISIBLE : View.GONE;
		holder.CheckGuideCard.setVisibility(CheckGuideCard);

		int CheckDriveCard = mBean.isDriving() ? View.VISIBLE : View.GONE;
		holder.CheckDriveCard.setVisibility(CheckDriveCard);

		holder.tv_guide_item_price.setText("￥" + mBean.getPrice());

		holder.tv_guide_item_desc.setText(desc);
		// The tags are rewritten on every bind so that the click handler of a recycled row reads
		// this position's id, phone and bean instead of the previous row's.
		holder.ll_guide_top.setTag(mBean.getId());

		holder.tv_guide_item_detail.setOnClickListener(this);
		holder.ll_guide_top.setOnClickListener(this);

		holder.btn_guide_item_consult.setOnClickListener(this);
		holder.btn_guide_item_consult.setTag(mBean.getPhone());

		holder.btn_guide_item_book.setOnClickListener(this);
		holder.btn_guide_item_book.setTag(mBean);
		
		holder.go2Detail.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_guide_item_book:
			// The bean travels as a serializable extra, and the "didi" type tells GuideOrder to
			// read it as a CiceroneBean.
			Intent intent = new Intent(mContext, GuideOrder.class);
			intent.putExtra("Bean", (CiceroneBean) v.getTag());
			intent.putExtra("type", "didi");
			mActivity.startActivity(intent);
			break;

		case R.id.btn_guide_item_consult:
			// the guide's phone number may be missing
			Object phoneTag = v.getTag();
			String phone = phoneTag == null ? null : phoneTag.toString();
			if (phone != null && !TextUtils.isEmpty(phone)) {
				// ACTION_DIAL only opens the dialer with the number filled in and does not place
				// the call.
				Intent phoneIntent = new Intent("android.intent.action.DIAL");
				phoneIntent.setData(Uri.parse("tel:" + phone));
				mActivity.startActivity(phoneIntent);
			}
			break;

		case R.id.ll_guide_top:
			// The tag read here is the guide id set in createView, boxed as an Integer; the
			// hosting activity is finished once the detail screen has been started.
			Intent intent2 = new Intent(mActivity,
					CiceroneDetailActivity.class);
			intent2.putExtra("CiceroneId", ((Integer) v.getTag()).intValue());
			mActivity.startActivity(intent2);
			mActivity.finish();
			break;
			
		case R.id.tv_guide_item_detail:
			// A new popup is built on each click, but it is shown only when a title anchor has
			// been set.
			ShowGuideWindow guideWindow = new ShowGuideWindow(mContext);
			if(title != null){
				guideWindow.showAsDropDown(title);
			}
			break;
			
		default:
			break;
		}

	}

	public void setTitleView(TextView title) {
		this.title = title;
	}
	
	static class ViewHolder {
		private NetRoundImageView iv_travel_guide;
		private TextView tv_travel_guide_name;
		private TextView tv_travel_guide_servicetime;
		private LinearLayout ll_guide_top;
		private TextView tv_guide_item_price;
		private TextView tv_guide_item_detail;
		private TextView tv_guide_item_desc;
		private Button btn_guide_item_consult;
		private Button btn_guide_item_book;

		private TextView ScoreText;
		private RatingBar ratingBar;
		private TextView CheckName;
		private TextView CheckGuideCard;
		private TextView CheckDriveCard;
		private TextView Indication;
		private ImageView go2Detail;
		
		public ViewHolder(View view) {
			iv_travel_guide = (NetRoundImageView) view
					.findViewById(R.id.iv_guide);
			tv_travel_guide_name = (TextView) view
					.findViewById(R.id.tv_travel_guide_name);
			tv_travel_guide_servicetime = (TextView) view
					.findViewById(R.id.tv_travel_guide_servicetime);
			ll_guide_top = (LinearLayout) view.findViewById(R.id.ll_guide_top);
			tv_guide_item_price = (TextView) view
					.findViewById(R.id.tv_guide_item_price);
			tv_guide_item_detail = (TextView) view
					.findViewById(R.id.tv_guide_item_detail);
			tv_guide_item_desc = (TextView) view
					.findViewById(R.id.tv_guide_item_desc);
			btn_guide_item_consult = (Button) view
					.findViewById(R.id.btn_guide_item_consult);
			btn_guide_item_book = (Button) view
					.findViewById(R.id.btn_guide_item_book);

			ScoreText = (TextView) view.findViewById(R.id.ScoreText);
			ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
			CheckName = (TextView) view.findViewById(R.id.CheckName);
			CheckGuideCard = (TextView) view.findViewById(R.id.CheckGuideCard);
			CheckDriveCard = (TextView) view.findViewById(R.id.CheckDriveCard);
			go2Detail = (ImageView) view.findViewById(R.id.go2Detail);
			Indication = (TextView) view.findViewById(R.id.Indication);
		}
	}
}
