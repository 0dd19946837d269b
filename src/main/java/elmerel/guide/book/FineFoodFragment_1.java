/*
 * Shows a paged list of food products from a server, sorted by sales score or by a second order
 * and filtered by an area name. Creating the view starts the location service, and the first
 * location fix triggers the first load. Later loads come from pull-to-refresh, from scrolling to
 * the end of the list, or from setUpdate. Each load shows a progress dialog and runs getData on a
 * pool thread, which queues a Volley GET request. The parsed result is posted to mHandler, which
 * updates the list, the empty view and the page index on the handler's thread.
 */
package elmerel.guide.book;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import elmerel.guide.ActivityEx;
import elmerel.guide.EatInKaiLiActivity;
import elmerel.guide.Fragment.Didi.FoodDetailActivity;
import elmerel.guide.R;
import elmerel.guide.WisdomApplication;
import elmerel.guide.bean.FoodListBean;
import elmerel.guide.bean.FoodListBean.Product;
import elmerel.guide.model.RequestManager;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.Constants;
import elmerel.guide.util.EncodeUrl;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.ToastUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.view.ListViewForScrollView;
import elmerel.guide.view.RoundAngleImageView1;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FineFoodFragment_1 extends Fragment {

	private ActivityEx mActivity;
	// 获取数据成功
	private static final int MSG_GET_DATA_SUCCESS = 0;
	// 获取数据失败
	private static final int MSG_GET_DATA_FAILED = 1;
	// 获取数据为空
	private static final int MSG_GET_DATA_EMPTY = 2;

	private ListViewForScrollView mListView;

	private LocationService locationService;

	/**
	 * The same ArrayList instance is handed to the adapter, so clearing it and notifying empties
	 * the screen, and each loaded page is appended to it.
	 */
	private ArrayList<Product> list;
	private FoodAdapter mAdapter;
	private TextView tv_empty;

	private BDLocation mLocation;

	private String text = "";
	/**
	 * Stays null until setType runs; null is not "scoreDesc", so getData then builds the
	 * price-sort URL.
	 */
	private String orderType = null;

	/**
	 * Page number passed to the URL builder with a fixed 10. It is incremented before a load-more
	 * and decremented again when that load fails or comes back empty, so the next scroll to the
	 * bottom asks for the same page.
	 */
	private int index = 1;
	/**
	 * True only while a load-more runs. It blocks overlapping load-mores and tells the handler to
	 * keep existing rows and toast instead of replacing the list with the empty view.
	 */
	private boolean isLoading = false;
	private boolean isRefresh = false;

	/**
	 * Only the tag "销量" selects scoreDesc; any other tag, null included, gives distanceAsc. The
	 * city name is stored as given and encoded later.
	 */
	public void setType(String tag, String cityName) {
		orderType = "销量".equals(tag) ? "scoreDesc" : "distanceAsc";
		areaName = cityName;
	}

	/**
	 * Resets to page 1 and clears the rows before reloading. list and mAdapter are created in
	 * initView, so this must only be called after onCreateView has run.
	 */
	public void setUpdate(String areaName) {
		this.areaName = areaName;
		index = 1;
		list.clear();
		mAdapter.notifyDataSetChanged();
		if (text.equals("最受欢迎")) {
			getDataFromService();
		} else {
			getDataFromService();
		}
	}

	private String areaName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hosting activity must be an ActivityEx, because every load shows and closes its
		// progress dialog.
		mActivity = (ActivityEx) getActivity();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hotel, container, false);
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		initView(view);
		// -----------location config ------------
		locationService = ((WisdomApplication) mActivity.getApplication()).locationService;
		// 注册监听
		locationService.registerListener(mListener);
		locationService.setLocationOption(locationService.getOption());
		locationService.start();
		return view;
	}

	private SwipeRefreshLayout swipeRefreshLayout;

	private void initView(View view) {
		mListView = (ListViewForScrollView) view.findViewById(R.id.lv_hotel);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);

		areaName = EncodeUrl.getInstance().Encode(areaName);

		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Clearing the rows and returning to page 1 first makes the response replace the
				// list instead of appending to it.
				isRefresh = true;
				index = 1;
				list.clear();
				mAdapter.notifyDataSetChanged();
				getDataFromService();
			}
		});
		swipeRefreshLayout.setColorSchemeColors(R.color.order_person, R.color.order_person, R.color.order_person,
				R.color.order_person);
		list = new ArrayList<Product>();
		mAdapter = new FoodAdapter(getActivity(), list);

		mListView.setAdapter(mAdapter);
		setLoadMore(mListView);

		measureList();

	}

	/** 计算 ListView 的高度 */
	private void measureList() {
		// The measured height is only known after a layout pass, so this waits for the next one.
		// It copies the list height onto the host activity's container and then removes itself, so
		// each call resizes once. The activity must be an EatInKaiLiActivity.
		mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int lvHeight = mListView.getMeasuredHeight();
				Log.e("dev", "listView高度measuredHeight:" + lvHeight + "listView高度height:" + mListView.getHeight());
				
				EatInKaiLiActivity ac = (EatInKaiLiActivity) getActivity();
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, lvHeight);
				ac.fragment_container.setLayoutParams(params);
				mListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	/* 从服务器获取数据 */
	private void getDataFromService() {
		// The dialog is shown on the calling thread before the work moves to the pool.
		mActivity.showProgressDialog("正在加载中...");

		Utils.pool.execute(new Runnable() {

			@Override
			public void run() {
				getData();
			}

		});
	}

	/**
	 * Runs on a pool thread. Without a location fix it reports failure and sends no request.
	 * Otherwise it picks the URL builder from orderType, passes "desc", index and 10, appends the
	 * area name and signs the URL with the account.
	 */
	protected void getData() {
		StringRequest request;
		if (mLocation == null) {
			mHandler.sendEmptyMessage(MSG_GET_DATA_FAILED);
			return;
		}
		areaName = EncodeUrl.getInstance().Encode(areaName);
		String url = Utils.signTheUrlTwo(("scoreDesc".equals(orderType) ? Constants.getFoodsUrlForSalesSort("desc", index, 10)
				: Constants.getFoodsUrlForPriceSort("desc", index, 10)) + "&areaname=" + areaName, Constants.account);

		LogUtil.e("美食列表：url=" + url);

		request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				// A Gson syntax error leaves receiveBean null, which is reported as empty, not
				// failed, as is a non-zero code. For example, code 0 with 10 products and total 25
				// posts those 10 rows and sets totalNum to 25.
				Type type = new TypeToken<FoodListBean>() {
				}.getType();
				Gson gson = new Gson();
				FoodListBean receiveBean = null;
				try {
					receiveBean = gson.fromJson(response.toString(), type);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}

				if (receiveBean != null && receiveBean.getCode() == 0) {

					if (receiveBean.getDatas().getProduct().size() > 0) {
						List<Product> list = receiveBean.getDatas().getProduct();
						totalNum = receiveBean.getDatas().getTotal();
						Message msg = mHandler.obtainMessage(MSG_GET_DATA_SUCCESS, list);
						mHandler.sendMessage(msg);

					} else {

						mHandler.sendEmptyMessage(MSG_GET_DATA_EMPTY);

					}

				} else {
					mHandler.sendEmptyMessage(MSG_GET_DATA_EMPTY);
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

				mHandler.sendEmptyMessage(MSG_GET_DATA_FAILED);
			}
		});

		// 5000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry also waits 5000
		// ms.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		RequestManager.getRequestQueue().add(request);

	}

	/* 定位监听 */
	private BDLocationListener mListener = new BDLocationListener() {

		// Null fixes are ignored and the service keeps running. The first real fix is stored,
		// starts a load, and stops the service so later fixes don't trigger more loads.
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			mLocation = location;
			getDataFromService();
			locationService.stop();
		}
	};

	@Override
	public void onDestroyView() {
		// Unregistering and stopping here keeps a late fix from starting a load after the views
		// are gone.
		if (locationService != null) {
			locationService.unregisterListener(mListener); // 注销掉监听
			locationService.stop(); // 停止定位服务
		}
		super.onDestroyView();
	}

	/* 接收后台数据，更新adapter */
	private Handler mHandler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that builds the fragment, so
		// these view updates run there and not on the pool thread.
		public void handleMessage(android.os.Message msg) {
			// Every outcome ends the pull-to-refresh spinner.
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case MSG_GET_DATA_SUCCESS:
				mActivity.closeProgressDialog();
				mListView.setVisibility(View.VISIBLE);
				tv_empty.setVisibility(View.GONE);
				if (isRefresh) {
					isRefresh = false;
				}
				isLoading = false;
				// The new page is appended to the shared list. refresh receives that same
				// instance, so it only notifies, and measureList resizes the container to the
				// longer list.
				list.addAll((ArrayList<Product>) msg.obj);
				mAdapter.refresh(list);
				measureList();
				break;

			case MSG_GET_DATA_FAILED:
				mActivity.closeProgressDialog();
				// A failed load-more keeps the shown rows and rolls the page back, for example
				// from 3 to 2, so the next scroll to the bottom requests page 3 again. Any other
				// failure hides the list and shows the failure text.
				if (isLoading) {
					isLoading = false;
					index--;
					ToastUtils.showToast(mActivity, mActivity.getString(R.string.fail));
					break;
				}
				mListView.setVisibility(View.GONE);
				tv_empty.setVisibility(View.VISIBLE);
				tv_empty.setText(mActivity.getString(R.string.fail));
				break;
			case MSG_GET_DATA_EMPTY:
				mActivity.closeProgressDialog();
				// Same split as for failure: an empty load-more only toasts and rolls the page
				// back, while an empty first page or refresh shows the no-data text.
				if (isLoading) {
					isLoading = false;
					index--;
					ToastUtils.showToast(mActivity, mActivity.getString(R.string.nodata));
					break;
				}
				mListView.setVisibility(View.GONE);
				tv_empty.setVisibility(View.VISIBLE);
				tv_empty.setText(mActivity.getString(R.string.nodata));
				break;
			default:
				break;
			}
		};
	};
	private int lastItem;
	private int totalItem;
	private int totalNum;

	private void setLoadMore(final ListView view) {
		view.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Acts only when scrolling stops with the last row visible. For example, with 10
				// rows, a first visible row of 4 and 6 visible, lastItem is 10 and equals
				// totalItem. If all rows are loaded (e.g. 25 of 25), it toasts and loads nothing.
				// Before any successful load both counts are 0, so the toast shows too.
				if (lastItem == totalItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (list.size() == totalNum) {
						// 数据已经全部加载完,提示
						ToastUtils.showToast(getActivity(), "没有更多内容了");
						return;
					}
					if (!isLoading) {
						isLoading = true;
						index++;
						getDataFromService();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 计算最后可见条目的索引
				lastItem = firstVisibleItem + visibleItemCount;
				totalItem = totalItemCount;
				// Pull-to-refresh is enabled only when the first row sits exactly at the top, so
				// dragging down mid-list scrolls the list instead. An empty list keeps it
				// enabled, so it can be reloaded.
				boolean enable = true;
				if (view != null && view.getChildCount() > 0) {
					// 第一个条目是第一个的时候
					boolean firstItemVisible = mListView.getFirstVisiblePosition() == 0;
					// 第一个条目的顶部是0的时候
					boolean topVisible = mListView.getChildAt(0).getTop() == 0;
					enable = firstItemVisible && topVisible;
				}
				swipeRefreshLayout.setEnabled(enable);
			}
		});
	}

	/** 适配器 */
	private static class FoodAdapter extends BaseAdapter {

		private Context mContext;
		private ArrayList<Product> mList;

		public FoodAdapter(Context mContext, ArrayList<Product> list) {
			super();
			this.mContext = mContext;
			this.mList = list;
		}

		/**
		 * Replaces the held reference and redraws. When the handler passes the shared list, only
		 * the redraw has an effect.
		 */
		public void refresh(ArrayList<Product> list) {
			this.mList = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null when there are no rows.
			return mList.size() > 0 ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rank badges for the first seven rows: position 0 shows flow_top1, and rows from position
		 * 7 on hide the badge.
		 */
		private int[] imaArray = {
				R.drawable.flow_top1, R.drawable.flow_top2, R.drawable.flow_top3, R.drawable.flow_top4,
				R.drawable.flow_top5, R.drawable.flow_top6, R.drawable.flow_top7 };

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated and its child views are cached in the tag only once. Recycled rows
			// reuse the cached holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.ada_sight_spot_ticket, parent, false);
				holder = new ViewHolder();
				holder.index = (ImageView) convertView.findViewById(R.id.index);
				holder.iv_default_ima = (RoundAngleImageView1) convertView.findViewById(R.id.iv_default_ima);
				holder.tv_hotel_name = (TextView) convertView.findViewById(R.id.tv_hotel_name);
				holder.tv_hotel_score = (TextView) convertView.findViewById(R.id.tv_hotel_score);
				holder.tv_hotel_introduce = (TextView) convertView.findViewById(R.id.tv_hotel_introduce);
				holder.tv_hotel_price = (TextView) convertView.findViewById(R.id.tv_hotel_price);
				holder.tv_hotel_distance = (TextView) convertView.findViewById(R.id.tv_hotel_distance);
				holder.ratingBar1 = (RatingBar) convertView.findViewById(R.id.ratingBar1);
				holder.starView = (LinearLayout) convertView.findViewById(R.id.starView);
				holder.bottomRelative = (RelativeLayout) convertView.findViewById(R.id.bottomRelative);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position < imaArray.length) {
				holder.index.setImageResource(imaArray[position]);
				holder.index.setVisibility(View.VISIBLE);
			} else {
				holder.index.setVisibility(View.GONE);
			}

			// One placeholder covers loading, failure and an empty URL. Images are cached in
			// memory and on disk and decoded as RGB_565, which uses two bytes per pixel instead of
			// four for ARGB_8888.
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defultimg2)
					.showImageOnFail(R.drawable.defultimg2).showImageForEmptyUri(R.drawable.defultimg2).cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageViewAware imageViewAware = new ImageViewAware(holder.iv_default_ima, false);
			ImageLoader.getInstance().displayImage(mList.get(position).getProductImage(), imageViewAware, options);

			holder.tv_hotel_name.setText(mList.get(position).getName());
			holder.tv_hotel_score.setText(mList.get(position).getSales() + "份/天");
			String address = mList.get(position).getAddress();
			if (!address.equals("")) {
				holder.tv_hotel_introduce.setText(address);
			} else {
				holder.tv_hotel_introduce.setText("暂无提供");
			}

			String specialty = mList.get(position).getSpecialty();
			// A specialty longer than 30 characters keeps its first 31: a 40-character text
			// becomes 31 characters. The star row, the text and the bottom block then get a
			// 1-pixel top margin.
			if (specialty.length() > 30) {
				specialty = specialty.substring(0, 31);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.starView.getLayoutParams();
				params.setMargins(0, 1, 0, 0);
				holder.starView.setLayoutParams(params);

				RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.tv_hotel_introduce.getLayoutParams();
				params2.setMargins(0, 1, 10, 0);
				holder.tv_hotel_introduce.setLayoutParams(params2);

				RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) holder.bottomRelative.getLayoutParams();
				params3.setMargins(0, 1, 0, 0);
				holder.bottomRelative.setLayoutParams(params3);
			}
			holder.tv_hotel_introduce.setText(specialty);

			// Always at least one integer digit and exactly two decimals: 12.5 becomes "¥12.50/人"
			// and 0.3 becomes "¥0.30/人".
			DecimalFormat df = new DecimalFormat("######0.00");
			String price = df.format(mList.get(position).getSellPrice());
			holder.tv_hotel_price.setText("\u00a5" + price + "/人");

			// The listener is set again on every bind, so a recycled row opens the item it now
			// shows, passing that product's id and phone to the detail screen.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, FoodDetailActivity.class);
					intent.putExtra("FoodsId", mList.get(position).getPid());
					intent.putExtra("phone", mList.get(position).getPhone());
					mContext.startActivity(intent);
				}
			});

			return convertView;
		}

		private ViewHolder holder;

		/**
		 * Holds the child views looked up once when a row is inflated, so later binds skip
		 * findViewById.
		 */
		class ViewHolder {
			ImageView index;
			RoundAngleImageView1 iv_default_ima;
			TextView tv_hotel_name;
			TextView tv_hotel_score;
			TextView tv_hotel_introduce;
			TextView tv_hotel_price;
			TextView tv_hotel_distance;
			RatingBar ratingBar1;
			LinearLayout starView;
			RelativeLayout bottomRelative;
		}
	}

}
