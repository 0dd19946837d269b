/*
 * Shows the review tab for a cicerone detail, which arrives as a serialized CiceroneDetailBean
 * under the "detail" argument. onCreateView binds the widgets through initView and then derives
 * the header values from the bean's reviews: a favorable-review percentage, a score scaled up when
 * below 1 and rounded to one decimal, and a review count. It then feeds the review list to the
 * inner Adapter, which renders each row. After building the view, it writes 0 to the "detail"
 * shared preference. Each call to initView also reloads the id field from the "id" shared
 * preference.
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
import elmerel.guide.book.bean.CiceroneDetailBean;
import elmerel.guide.model.Reviews;
import elmerel.guide.photo.CommentActivity;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.StringUtil;
import elmerel.guide.view.NetRoundImageView;
import elmerel.guide.view.NoScrollGridAdapter;
import elmerel.guide.view.NoScrollGridView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class F_Comment_Cicerone extends Fragment {
	private View view;
	private ListView listView;
	private RatingBar ratingbar_comment;
	private TextView tv_score_comment;
	private LinearLayout WriteComment;
	private TextView tv_comment_num;
	private List<Reviews> data = new ArrayList<Reviews>();
	private Activity mActivity;
	private CiceroneDetailBean mHotelDetail;
	private TextView favorableRate;
	private int id;
	Adapter adapter;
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
		// onAttach runs before onCreateView and initView, both of which use mActivity as their
		// Context.
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// view must be inflated before initView, which looks up every widget in it.
		view = View.inflate(mActivity, R.layout.f_comment, null);
		Bundle bundle = getArguments();
		if (null != bundle) {

			mHotelDetail = (CiceroneDetailBean) bundle
					.getSerializable("detail");

		}
		initView();
		if (null != mHotelDetail) {
			// 计算好评率
			int rate = 0;
			// rate stays 0 when the review list is null or empty, so the division below never runs
			// with a zero divisor.
			if (mHotelDetail.getReviews() != null) {

				List<Reviews> list = mHotelDetail.getReviews();

				if (list.size() > 0) {
					int favorableCount = 0;
					for (int i = 0; i < list.size(); i++) {
						// A review counts as favorable at a score of 4.5 or higher.
						if (list.get(i).getScore() >= 4.5) {
							favorableCount++;
						}
					}

					// Integer arithmetic truncates the result. For example, 2 favorable reviews
					// out of 3 give 200 / 3 = 66, shown as "好评率：66%".
					rate = favorableCount * 100 / list.size();

				}
			}

			favorableRate.setText("好评率：" + rate + "%");

			double sorce = mHotelDetail.getReviewedScore();
			// Scores below 1 are multiplied by 10 and larger scores are used as they are. For
			// example, 0.4 becomes 4.0, while 4.0 stays 4.0.
			if (sorce < 1) {
				sorce = sorce * 10;
			}

			// The double is converted exactly and then rounded half-up to one decimal, so 4.25 is
			// shown as "4.3分".
			BigDecimal b = new BigDecimal(sorce);

			double f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
			tv_score_comment.setText(f1 + "分");
			// The rating bar gets the scaled but unrounded score, so it can differ slightly from
			// the rounded text.
			ratingbar_comment.setRating((float) sorce);
			// A null review list is counted as 0 reviews.
			tv_comment_num.setText("共" + (mHotelDetail.getReviews() == null ? 0
					: mHotelDetail.getReviews().size()) + "条游友点评");

			if (mHotelDetail.getReviews() != null) {
				// data is replaced only when the bean has a list, so a null list leaves the
				// adapter with the empty list created at field initialization.
				data = mHotelDetail.getReviews();
			}
			adapter = new Adapter(mActivity, data);
			listView.setAdapter(adapter);

		}
		// Resets the "detail" preference to 0 after every creation, whether or not a detail bean
		// was found.
		SharedPreferencesUtils.setParam(mActivity, "detail", 0);
		return view;
	}

	private void initView() {
		// The value returned for "id" (default 0) is cast to Integer, and this runs on each
		// initView call, including from onStart.
		id = (Integer)SharedPreferencesUtils.getParam(mActivity, "id", 0);
		listView = (ListView) view.findViewById(R.id.listView);
		ratingbar_comment = (RatingBar) view
				.findViewById(R.id.ratingbar_comment);
		tv_score_comment = (TextView) view.findViewById(R.id.tv_score_comment);
		tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
		WriteComment = (LinearLayout) view.findViewById(R.id.WriteComment);
		favorableRate = (TextView) view.findViewById(R.id.favorableRate);
		// The click sends both the detail's id and its name to CommentActivity, reading
		// mHotelDetail at tap time.
		WriteComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, CommentActivity.class);
				intent.putExtra("id", mHotelDetail.getId());
				intent.putExtra("name", mHotelDetail.getName());
				startActivity(intent);
			}
		});

	}

	/**
	 * Rows come from MyAdapter, which holds mList and mContext and calls createView for each
	 * position.
	 */
	class Adapter extends MyAdapter<Reviews> {

		public Adapter(Context context, List<Reviews> data) {
			super(context, data);

		}

		@Override
		public View createView(final int position, View convertView,
				ViewGroup parent) {
			mViewHolder myHolder = null;
			// Inflates a row and stores a new holder in its tag only when no recycled view is
			// passed in; otherwise it reuses the stored holder.
			if (null == convertView) {
				convertView = View.inflate(mActivity, R.layout.f_comment_spec,
						null);
				myHolder = new mViewHolder(convertView);
				convertView.setTag(myHolder);
			} else {
				myHolder = (mViewHolder) convertView.getTag();
			}
			final Reviews re = mList.get(position);
			// The grid is hidden with GONE when the review has no images, so a recycled row does
			// not show a previous review's pictures.
			if (null != re.getProductImages()
					&& re.getProductImages().size() != 0) {
				myHolder.gridview.setVisibility(View.VISIBLE);
				myHolder.gridview.setAdapter(new NoScrollGridAdapter(mContext, re.getProductImages()));
			}else{
				myHolder.gridview.setVisibility(View.GONE);
			}
			// A null image path falls back to the default head icon.
			if (null == re.getImgpath()) {
				myHolder.showIma
						.setDefaultImageResId(R.drawable.icon_ucenter_head_3);
			} else {
				myHolder.showIma.setImageUrl(re.getImgpath(),
						ImageCacheManager.getInstance().getImageLoader());
			}
			// A null reviewer name is shown as the anonymous-user label.
			if (null == re.getName()) {
				myHolder.showTitle.setText("匿名用户");
			} else {
				myHolder.showTitle.setText(re.getName());
			}
			// A createDate of 0 is treated as missing and shows empty text. Any other value goes
			// through StringUtil.dateFotmat.
			if (0 != re.getCreateDate()) {
				myHolder.showTime
						.setText(StringUtil.dateFotmat(re.getCreateDate()));
			} else {
				myHolder.showTime.setText("");
			}
			myHolder.showText.setText(re.getContent());
			myHolder.introduction.setRating((float) re.getScore());
			// The listener is rebuilt on every bind to capture this row's review. It builds the
			// URL list in the same order the grid adapter uses, so the tapped index selects the
			// matching image.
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
		 * Starts the image pager with the URL list and the initial index as extras.
		 */
		protected void imageBrower(int position, ArrayList<String> urls2) {
			Intent intent = new Intent(mContext, ImagePagerActivity.class);
			intent.putExtra("image_urls", urls2);
			intent.putExtra("image_index", position);
			mContext.startActivity(intent);
		}

		/**
		 * Holds the row's child views so a recycled row can be rebound without looking them up
		 * again.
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
