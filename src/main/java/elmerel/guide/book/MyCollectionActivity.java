/*
 * Shows the user's collected goods in a list with pull-to-refresh and scroll-to-end loading.
 * getData reads every collected item from the local database on the calling thread, records the
 * count in totalNum and posts the list to handler. handler stops the refresh spinner and passes
 * success messages to Update, which appends to AllData and refreshes Adapter. A refresh clears
 * AllData before reloading. Reaching the list end reloads only when AllData's size differs from
 * totalNum and no load is in progress. Adapter renders each item through a recycled view holder.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.bean.CollectGoodsBean;
import elmerel.guide.database.MyDatabaseDao;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.ToastUtils;
import elmerel.guide.view.RoundAngleImageView1;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends ActivityEx implements View.OnClickListener {
	TextView title;
	LinearLayout btnReturn;
	private Activity act;
	ListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Size of the last database result; compared with AllData's size to decide whether the end of
	 * the list has anything more to load.
	 */
	private int totalNum;
	private int PageIndex = 1;// 从1开始
	/**
	 * Written by onScroll on every scroll callback and read by onScrollStateChanged to detect that
	 * the last row is on screen.
	 */
	private int lastItem;
	private int totalItem;
	/**
	 * Prevents a second end-of-list load from starting; set before getData and cleared in Update
	 * only when a non-empty result arrives.
	 */
	private boolean isLoading = false;
	/**
	 * Set by pull-to-refresh and cleared again in Update once a non-empty result has been
	 * appended.
	 */
	private boolean isRefresh = false;

	/**
	 * Rows behind Adapter; created in initView before the first getData, it only grows through
	 * Update until a refresh clears it.
	 */
	List<CollectGoodsBean> AllData;
	/**
	 * Message codes for handler's switch; getData posts Success with the query result as msg.obj.
	 */
	private final int Success = 1;
	private final int Fail = 2;
	private final int NetError = 3;
	Adapter adapter;
	TextView textNothing;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_travel_route);
		act = this;
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("我的收藏");
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Update appends rather than replaces, so clearing and notifying before
						// the reload keeps old rows from showing next to the reloaded ones.
						AllData.clear();
						adapter.notifyDataSetChanged();
						isRefresh = true;
						PageIndex = 1;
						getData();
					}
				});
		swipeRefreshLayout.setColorSchemeResources(R.color.order_person);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The end of the list is reached when lastItem equals totalItem. Loading starts only
				// after scrolling stops.
				if (lastItem == totalItem && scrollState == SCROLL_STATE_IDLE) {
					// When every item from the last query is already shown, the user gets a toast
					// instead of another load.
					if (AllData.size() == totalNum) {
						ToastUtils.showToast(getApplicationContext(), "没有更多内容了");
					} else if (!isLoading) {
						isLoading = true;
						PageIndex++;
						getData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first visible row 7 with 3 rows on screen gives lastItem 10; with 10
				// rows in total this equals totalItem, so the end has been reached.
				lastItem = firstVisibleItem + visibleItemCount;
				totalItem = totalItemCount;
				boolean enable = true;
				// Pull-to-refresh is enabled only when the first row sits at the very top, so
				// swiping down in mid-list scrolls instead. With no child views it is enabled, so an empty list can be reloaded.
				if (listView != null && listView.getChildCount() > 0) {
					boolean firstItemVisible = listView
							.getFirstVisiblePosition() == 0;
					boolean topOfFirstItemVisible = listView.getChildAt(0)
							.getTop() == 0;
					enable = firstItemVisible && topOfFirstItemVisible;
				}
				swipeRefreshLayout.setEnabled(enable);
			}
		});
		// AllData and the adapter must exist before getData runs, because Update and both list
		// callbacks use them.
		AllData = new ArrayList<>();
		adapter = new Adapter();
		listView.setAdapter(adapter);
		getData();
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btnReturn) {
			finish();

		}
	}

	/**
	 * Loads synchronously and then posts the result, so Update runs from the message queue after
	 * the current callback returns; the progress dialog shown here is closed when handler
	 * processes the message.
	 */
	private void getData() {
		showProgressDialog("正在加载中...");
		List<CollectGoodsBean> beans = MyDatabaseDao.getInstance(act)
				.queryAllCollectGoods();
		totalNum = beans.size();
		handler.sendMessage(handler.obtainMessage(Success, beans));
	}

	/**
	 * The dialog is closed first so it also goes away on a null or empty result; in that case
	 * AllData, isLoading and the list stay unchanged.
	 */
	private void Update(Message msg) {
		closeProgressDialog();
		@SuppressWarnings("unchecked")
		List<CollectGoodsBean> beans = (List<CollectGoodsBean>) msg.obj;

		if (beans != null && beans.size() > 0) {
			if (isRefresh) {
				isRefresh = false;
			}
			LogUtil.e("增加数据" + beans.toString());
			isLoading = false;
			AllData.addAll(beans);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Created on the main thread together with the activity, so its messages run on the UI thread;
	 * every message first ends the pull-to-refresh animation, whatever its code.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case Success:
				Update(msg);
				break;
			case Fail:
				closeProgressDialog();
				Toast.makeText(act, R.string.Fail, Toast.LENGTH_SHORT).show();
				break;
			case NetError:
				closeProgressDialog();
				Toast.makeText(act, R.string.NetError, Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	/**
	 * Static entry point for other screens; the launch Intent carries no extras.
	 */
	public static void openMe(Context mContext) {
		mContext.startActivity(new Intent(mContext, MyCollectionActivity.class));
	}

	/**
	 * Binds AllData rows to ada_my_collection views; getCount reports 0 while AllData is null.
	 */
	class Adapter extends BaseAdapter {
		/**
		 * Caches each row's child view lookups once, so recycled rows skip findViewById.
		 */
		class mViewHolder {
			ImageView index;
			RoundAngleImageView1 ShowIma;
			TextView ShowText;
			TextView ShowContent;
			TextView ShowMoreInfo;
			RatingBar ratingBar1;
			TextView ShowPrice;
			TextView ShowType;

			mViewHolder(View convertView) {
				index = (ImageView) convertView.findViewById(R.id.index);
				ShowIma = (RoundAngleImageView1) convertView
						.findViewById(R.id.ShowIma);
				ShowText = (TextView) convertView.findViewById(R.id.ShowText);
				ShowContent = (TextView) convertView
						.findViewById(R.id.ShowContent);
				ShowMoreInfo = (TextView) convertView
						.findViewById(R.id.ShowMoreInfo);
				ratingBar1 = (RatingBar) convertView
						.findViewById(R.id.ratingBar1);
				ShowPrice = (TextView) convertView.findViewById(R.id.ShowPrice);
				ShowType = (TextView) convertView.findViewById(R.id.ShowType);
			}
		}

		@Override
		public int getCount() {
			return AllData == null ? 0 : AllData.size();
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
			final CollectGoodsBean bean = AllData.get(position);
			mViewHolder holder = null;
			// Only new rows are inflated and tagged with a holder; recycled rows reuse the holder
			// stored in their tag.
			if (convertView == null) {
				convertView = View.inflate(act, R.layout.ada_my_collection,
						null);
				holder = new mViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (mViewHolder) convertView.getTag();
			}

			// The same placeholder shows while loading, on failure and for an empty URI; RGB_565
			// uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory.
			DisplayImageOptions options = new DisplayImageOptions.Builder()

			.showImageOnLoading(R.drawable.defultimg2)
					.showImageOnFail(R.drawable.defultimg2)
					.showImageForEmptyUri(R.drawable.defultimg2).cacheInMemory(
							true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			// ImageLoader fetches the image asynchronously and uses the memory and disk caches set
			// above, so scrolling back to a row can reuse its cached bitmap.
			ImageViewAware imageViewAware = new ImageViewAware(holder.ShowIma,
					false);
			ImageLoader.getInstance().displayImage(bean.getImage(),
					imageViewAware, options);

			holder.ShowType.setText(bean.getType());
			holder.ShowContent.setText(bean.getTag());
			// Concatenating with an empty string turns a null name into the text "null" instead of
			// passing null to setText.
			holder.ShowText.setText("" + bean.getName());
			// Keeps one decimal digit and at least one integer digit: 5 becomes 5.0 and 1234.56
			// becomes 1234.6.
			DecimalFormat df = new DecimalFormat("##0.0");
			holder.ShowPrice.setText("￥" + df.format(bean.getPrice()));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			return convertView;
		}

	}
}
