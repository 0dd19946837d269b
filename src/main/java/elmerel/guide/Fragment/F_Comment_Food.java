/*
 * Shows the review tab for a food item whose FoodDetailBean arrives under the "detail" argument.
 * When arguments exist, onCreateView binds the widgets, computes a favorable-review percentage and
 * a normalized one-decimal score, sets the review count, fills the list through the inner Adapter,
 * and then resizes the ListView to fit its rows. It also writes 0 to the "detail" shared
 * preference. Without arguments, it returns the bare inflated view, and the widgets are bound only
 * when onStart calls initView. Tapping the write-comment row opens CommentActivity with the item's
 * id and name, but only once a detail is loaded.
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
import elmerel.guide.util.LvHeightUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.StringUtil;
import elmerel.guide.view.NetRoundImageView;
import elmerel.guide.view.NoScrollGridAdapter;
import elmerel.guide.view.NoScrollGridView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class F_Comment_Food extends Fragment {
	private View view;
	private ListView listView;
	private RatingBar ratingbar_comment;
	private TextView tv_score_comment;
	private LinearLayout WriteComment;
	private TextView tv_comment_num;
	private List<Reviews> data = new ArrayList<Reviews>();
	private Activity mActivity;
	private FoodDetailBean mFoodDetail;
	private TextView favorableRate;
	Adapter adapter;
	private int id;

	/**
	 * Stores an id in the fragment; nothing else in the class reads this field.
	 */
	public F_Comment_Food(int id) {
		this.id = id;
	}

	/**
	 * A no-argument constructor, under which id stays 0.
	 */
	public F_Comment_Food() {
	}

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
		// onAttach sets mActivity before onCreateView uses it to inflate the layout and before any
		// intent is built.
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(mActivity, R.layout.f_comment, null);
		Bundle bundle = getArguments();
		// All binding, including initView, happens only inside this branch, so a fragment created
		// without arguments skips it entirely.
		if (null != bundle) {
			mFoodDetail = (FoodDetailBean) bundle.getSerializable("detail");
			initView();
			if (null != mFoodDetail) {
				// 计算好评率
				int rate = 0;
				// rate stays 0 for a null or empty list, which keeps the division below from
				// running with a zero divisor.
				if (mFoodDetail.getReviews() != null) {

					List<Reviews> list = mFoodDetail.getReviews();

					if (list.size() > 0) {
						int favorableCount = 0;
						for (int i = 0; i < list.size(); i++) {
							// Scores of 4.5 and above count as favorable.
							if (list.get(i).getScore() >= 4.5) {
								favorableCount++;
							}
						}

						// Integer division truncates the result. For example, 1 favorable review
						// out of 3 gives 100 / 3 = 33%.
						rate = favorableCount * 100 / list.size();

					}
				}

				favorableRate.setText("好评率：" + rate + "%");

				double sorce = mFoodDetail.getReviewedScore();
				// A score below 1 is scaled by 10, so 0.4 becomes 4.0, while values of 1 or more
				// pass through unchanged.
				if (sorce < 1) {
					sorce = sorce * 10;
				}

				// The score is rounded half-up to one decimal through BigDecimal, so 4.25 is shown
				// as "4.3分".
				BigDecimal b = new BigDecimal(sorce);

				double f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP)
						.doubleValue();
				tv_score_comment.setText(f1 + "分");
				// The rating bar receives the scaled but unrounded value.
				ratingbar_comment.setRating((float) sorce);
				// A null or empty list both produce the zero-review label.
				if (mFoodDetail.getReviews() != null
						&& mFoodDetail.getReviews().size() > 0) {
					tv_comment_num.setText("共"
							+ mFoodDetail.getReviews().size() + "条游友点评");
				} else {
					tv_comment_num.setText("共0条游友点评");
				}

				// data is set directly from getReviews(), with no null check at this step.
				data = mFoodDetail.getReviews();
				adapter = new Adapter(mActivity, data);
				listView.setAdapter(adapter);
				// Sizes the ListView from its rows, so it has to run after setAdapter; before that
				// there are no rows to measure.
				LvHeightUtil.setListViewHeightBasedOnChildren(listView);
			}
			// Resets the "detail" preference to 0 whenever arguments were present, even if the
			// bean was null.
			SharedPreferencesUtils.setParam(mActivity, "detail", 0);
			return view;
		}
		return view;
	}

	private void initView() {
		listView = (ListView) view.findViewById(R.id.listView);
		ratingbar_comment = (RatingBar) view
				.findViewById(R.id.ratingbar_comment);
		tv_score_comment = (TextView) view.findViewById(R.id.tv_score_comment);
		tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
		WriteComment = (LinearLayout) view.findViewById(R.id.WriteComment);
		favorableRate = (TextView) view.findViewById(R.id.favorableRate);
		WriteComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap before any detail is loaded does nothing instead of building an intent.
				if (null == mFoodDetail) {
					return;
				}
				Intent intent = new Intent(mActivity, CommentActivity.class);
				intent.putExtra("id", mFoodDetail.getId());
				intent.putExtra("name", mFoodDetail.getName());
				startActivity(intent);
			}
		});

	}

	/**
	 * MyAdapter provides mList and mContext and calls createView for every visible position.
	 */
	class Adapter extends MyAdapter<Reviews> {

		public Adapter(Context context, List<Reviews> data) {
			super(context, data);

		}

		@Override
		public View createView(final int position, View convertView,
				ViewGroup parent) {
			mViewHolder myHolder = null;
			// A new row is inflated and tagged with a holder only when no recycled view is
			// supplied; otherwise the holder is taken from the tag.
			if (null == convertView) {
				convertView = View.inflate(mActivity, R.layout.f_comment_spec,
						null);
				myHolder = new mViewHolder(convertView);
				convertView.setTag(myHolder);
			} else {
				myHolder = (mViewHolder) convertView.getTag();
			}
			final Reviews re = mList.get(position);
			// The image grid is shown only when there are images, and is otherwise set to GONE so
			// reused rows do not show old images.
			if (null != re.getProductImages()
					&& re.getProductImages().size() != 0) {
				myHolder.gridview.setVisibility(View.VISIBLE);
				myHolder.gridview.setAdapter(new NoScrollGridAdapter(mContext, re.getProductImages()));
			}else{
				myHolder.gridview.setVisibility(View.GONE);
			}
			// Without an image path, the row shows the default head icon.
			if (null == re.getImgpath()) {
				myHolder.showIma
						.setDefaultImageResId(R.drawable.icon_ucenter_head_3);
			} else {
				myHolder.showIma.setImageUrl(re.getImgpath(),
						ImageCacheManager.getInstance().getImageLoader());
			}
			// A null name is replaced by the anonymous-user label.
			if (null == re.getName()) {
				myHolder.showTitle.setText("匿名用户");
			} else {
				myHolder.showTitle.setText(re.getName());
			}
			// The date is always passed through StringUtil.dateFotmat, including a createDate of
			// 0.
			myHolder.showTime
					.setText(StringUtil.dateFotmat(re.getCreateDate()));
			myHolder.showText.setText(re.getContent());
			myHolder.introduction.setRating((float) re.getScore());
			// The listener is recreated on each bind to capture this row's review. Its URL list
			// follows the grid's image order, so the tapped index points to the right URL.
			myHolder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int index, long arg3) {
					ArrayList<String> mList = new ArrayList<String>();
					for (int i = 0; i < re.getProductImages().size(); i++) {
						mList.add(i, re.getProductImages().get(i).getSource());
					}
					imageBrower(index, mList);
				}
			});
			return convertView;
		}
		
		/**
		 * Opens the image pager with the URL list and the starting index as extras.
		 */
		protected void imageBrower(int position, ArrayList<String> urls2) {
			Intent intent = new Intent(mContext, ImagePagerActivity.class);
			intent.putExtra("image_urls", urls2);
			intent.putExtra("image_index", position);
			mContext.startActivity(intent);
		}

		/**
		 * Keeps the row's child views so that rebinding a recycled row skips findViewById.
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
