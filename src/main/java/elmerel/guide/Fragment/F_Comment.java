/*
 * Shows the review tab for a food item. onCreateView inflates the layout, reads a serialized
 * FoodDetailBean from the "foodDetail" argument, binds the header widgets through initView, and
 * fills the rating bar, score text and review count from that bean. Tapping the write-comment row
 * opens CommentActivity with the item's id. The inner Adapter draws one Reviews per row through a
 * view holder, and tapping an image in a row's grid opens ImagePagerActivity at that image.
 * onStart calls initView again on the same inflated view, which looks up the same widgets and
 * replaces the click listener.
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import elmerel.guide.R;
import elmerel.guide.book.bean.FoodDetailBean;
import elmerel.guide.model.Reviews;
import elmerel.guide.photo.CommentActivity;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.view.NetRoundImageView;
import elmerel.guide.view.NoScrollGridAdapter;
import elmerel.guide.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class F_Comment extends Fragment {
	private View view;
	private ListView listView;
	private RatingBar ratingbar_comment;
	private TextView tv_score_comment;
	private LinearLayout WriteComment;
	private TextView tv_comment_num;
	private List<Reviews> data = new ArrayList<Reviews>();
	private Activity mActivity;
	private FoodDetailBean mFoodDetail;
	private int id;
	private Adapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		initView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so mActivity is already set when it is used to
		// inflate the layout and to build intents.
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// view must be assigned before initView runs, because initView calls findViewById on it.
		view = View.inflate(mActivity, R.layout.f_comment, null);
		Bundle bundle = getArguments();
		// With no arguments or no "foodDetail" entry, mFoodDetail stays null and the header
		// widgets keep their layout defaults.
		if (null != bundle) {
			mFoodDetail = (FoodDetailBean) bundle.getSerializable("foodDetail");
		}
		initView();
		if (null != mFoodDetail) {
			// The score is cast to float for the rating bar, and the text label shows the same
			// value followed by the points suffix.
			ratingbar_comment.setRating((float) mFoodDetail.getScore());
			tv_score_comment.setText(mFoodDetail.getScore() + "分");
			// The label wraps the review count, so three reviews give "共3条游友点评".
			tv_comment_num.setText("共" + mFoodDetail.getReviews().size() + "条游友点评");
		}
		return view;
	}

	private void initView() {
		listView = (ListView) view.findViewById(R.id.listView);
		ratingbar_comment = (RatingBar) view.findViewById(R.id.ratingbar_comment);
		tv_score_comment = (TextView) view.findViewById(R.id.tv_score_comment);
		tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
		WriteComment = (LinearLayout) view.findViewById(R.id.WriteComment);
		// The listener reads mFoodDetail when the tap happens, not when it is attached, so it
		// sends whatever detail is loaded at that moment.
		WriteComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, CommentActivity.class);
				intent.putExtra("id", mFoodDetail.getId());
				startActivity(intent);
			}
		});
	}

	/**
	 * Rows come from MyAdapter, which supplies mList and mContext and calls createView once for
	 * each position.
	 */
	class Adapter extends MyAdapter<Reviews> {

		public Adapter(Context context, List<Reviews> data) {
			super(context, data);
		}

		@Override
		public View createView(final int position, View convertView,
				ViewGroup parent) {
			mViewHolder myHolder = null;
			// A fresh row is inflated and given a holder only when there is no recycled view; a
			// recycled view reuses the holder stored in its tag.
			if (null == convertView) {
				convertView = View.inflate(mActivity, R.layout.f_comment_spec,
					null);
				myHolder = new mViewHolder(convertView);
				convertView.setTag(myHolder);
			} else {
				myHolder = (mViewHolder) convertView.getTag();
			}
			final Reviews re = mList.get(position);
			// The grid is shown only for a non-null, non-empty image list. Otherwise it is set to
			// GONE, so a recycled row does not keep the previous review's images.
			if (null != re.getProductImages()
					&& re.getProductImages().size() != 0) {
				myHolder.gridview.setVisibility(View.VISIBLE);
				myHolder.gridview.setAdapter(new NoScrollGridAdapter(mContext, re.getProductImages()));
			}else{
				myHolder.gridview.setVisibility(View.GONE);
			}
			// A review without an image path gets the default head icon instead of a network load.
			if(null == re.getImgpath()){
				myHolder.showIma.setDefaultImageResId(R.drawable.icon_ucenter_head_3);
			}else{
				myHolder.showIma.setImageUrl(re.getImgpath(),
					ImageCacheManager.getInstance().getImageLoader());
			}
			// A null name is shown as the anonymous-user label.
			if(null == re.getName()){
				myHolder.showTitle.setText("匿名用户");
			}else{
				myHolder.showTitle.setText(re.getName());
			}
			// The raw createDate value is shown through string concatenation, with no date
			// formatting.
			myHolder.showTime.setText(re.getCreateDate()+"");
			myHolder.showText.setText(re.getContent());
			myHolder.introduction.setRating((float) re.getScore());
			// The listener is rebuilt on every bind so it captures this row's review. The grid
			// position matches the index in the URL list because both come from the same
			// getProductImages order.
			myHolder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int index, long arg3) {
					ArrayList<String> mList = new ArrayList<String>();
					for(int i = 0; i < re.getProductImages().size(); i++){
						mList.add(i, re.getProductImages().get(i).getSource());
					}
					imageBrower(index, mList);
				}
			});
			return convertView;
		}
		
		/**
		 * Passes the full URL list and the start index as extras, and starts the activity from the
		 * adapter's context.
		 */
		protected void imageBrower(int position, ArrayList<String> urls2) {
			Intent intent = new Intent(mContext, ImagePagerActivity.class);
			intent.putExtra("image_urls", urls2);
			intent.putExtra("image_index", position);
			mContext.startActivity(intent);
		}

		/**
		 * Caches the child views of one row so that binding a row needs no repeated findViewById
		 * calls.
		 */
		class mViewHolder {
			NetRoundImageView showIma;
			TextView showTitle;
			TextView showTime;
			TextView showText;
			RatingBar introduction;
			NoScrollGridView gridview;
			
			public mViewHolder(View view) {
				showIma = (NetRoundImageView) view.findViewById(R.id.showIma);
				showTitle = (TextView) view.findViewById(R.id.showTitle);
				showTime = (TextView) view.findViewById(R.id.showTime);
				showText = (TextView) view.findViewById(R.id.showText);
				introduction = (RatingBar) view.findViewById(R.id.introduction);
				gridview = (NoScrollGridView) view.findViewById(R.id.gridview);
			}
		}
	}
}
