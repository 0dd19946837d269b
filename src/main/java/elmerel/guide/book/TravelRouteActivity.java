/*
 * Shows a paged list of travel-route products, fetched ten at a time in descending price order,
 * and opens a detail screen when a row is tapped. initView wires the views and starts the first
 * fetch. getData builds and signs the URL from the current PageIndex and queues a Volley request.
 * Its result is posted to handler as Success, Fail or NetError; the handler appends rows to
 * AllData and refreshes the adapter, or shows the error text. PageIndex, isLoading and isRefresh
 * are shared between the scroll listener, the refresh listener and the handler.
 */
package elmerel.guide.book;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.bean.LinesListBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.Constants;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.ToastUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.view.RoundAngleImageView1;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

//=============
//旅游线路
//=============
public class TravelRouteActivity extends ActivityEx implements View.OnClickListener {
	private Activity act;
	private ImageButton go2ListTop;
	/**
	 * lastItem and totalItem are updated on every onScroll and compared in onScrollStateChanged to
	 * tell when the end of the list is on screen.
	 */
	private int lastItem;// 最后一条数据索引
	private int totalItem;// 总条数
	/**
	 * Total count reported by the server with each successful page; once AllData reaches it, the
	 * scroll listener stops asking for pages.
	 */
	private int totalNum;// 总条数
	/**
	 * One-based page number sent with the request; it is incremented before a scroll load and
	 * decremented again if that load fails.
	 */
	private int PageIndex = 1;// 当前页码
	TextView title;
	LinearLayout btnReturn;
	private SwipeRefreshLayout swipeRefreshLayout;
	ListView listView;
	List<LinesListBean.Product> AllData;// 表示数据源
	Adapter adapter;
	private TextView text_nothing;
	/**
	 * Rank badges for the first ten rows: getView uses photo[position], so row 0 gets the first
	 * badge and rows from index 10 on show none.
	 */
	int[] photo = { R.drawable.flow_top1, R.drawable.flow_top2,
			R.drawable.flow_top3, R.drawable.flow_top4, R.drawable.flow_top5,
			R.drawable.flow_top6, R.drawable.flow_top7, R.drawable.flow_top8,
			R.drawable.flow_top9, R.drawable.flow_top10 };

	/**
	 * Set by the scroll listener before it requests the next page and cleared by the handler when
	 * the reply arrives, so scrolling to the bottom again does not start another page while one is
	 * pending.
	 */
	private boolean isLoading = false;// 上拉加载判断值

	/**
	 * Set by pull-to-refresh; the handler only clears it once a refreshed page arrives.
	 */
	private boolean isRefresh = false;// 下拉加载判断值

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
		title.setText(getString(R.string.newtitle_tab1_tour_2));
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The list is emptied before reloading so the refreshed first page
						// replaces the rows already shown instead of duplicating them; notifying
						// the adapter now keeps it from drawing positions that no longer exist.
						AllData.clear();
						adapter.notifyDataSetChanged();
						isRefresh = true;// 设置现在是下拉刷新的状态
						PageIndex = 1;// 从第一页重新开始请求数据
						// 更新数据
						getData();
					}
				});
		// 设置下拉进度的主题颜色
		swipeRefreshLayout.setColorSchemeResources(R.color.order_person);
		go2ListTop = (ImageButton) findViewById(R.id.go2ListTop);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Example: with 10 rows loaded and rows 5 to 9 visible, onScroll gives lastItem
				// 5+5=10, which equals totalItem 10, so the next page is requested when scrolling
				// stops.
				if (lastItem == totalItem
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// With a server total of 23 and pages of 10, the third page brings AllData to
					// 23, and after that a bottom scroll only shows this toast.
					if (AllData.size() == totalNum) {
						ToastUtils.showToast(getApplicationContext(),
								"没有更多内容了");
						return;
					}
					if (!isLoading) {
						isLoading = true;
						// The page number advances before getData reads it; the handler steps it
						// back on Fail or NetError, so the same page is tried again on the next
						// bottom scroll.
						PageIndex++;// 增加页数
						getData();// 请求数据
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
				totalItem = totalItemCount;
				// 列表滚动到顶部时才允许下拉刷新
				boolean enable = true;
				// Pull-to-refresh is enabled only when the first row sits flush with the top, so
				// the pull gesture does not compete with scrolling the list up; with no rows it
				// stays enabled, so an empty list can be reloaded.
				if (listView != null && listView.getChildCount() > 0) {
					// 第一个item是否可见
					boolean firstItemVisible = listView
							.getFirstVisiblePosition() == 0;
					// item距离顶部的距离是否为零
					boolean topOfFirstItemVisible = listView.getChildAt(0)
							.getTop() == 0;
					enable = firstItemVisible && topOfFirstItemVisible;
				}
				swipeRefreshLayout.setEnabled(enable);
			}
		});
		AllData = new ArrayList<LinesListBean.Product>();
		adapter = new Adapter();
		listView.setAdapter(adapter);
		text_nothing = (TextView) findViewById(R.id.text_nothing);
		go2ListTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listView != null)
					listView.setSelection(0);
			}
		});
		// The first load runs with PageIndex 1 and isLoading false, so if it fails the handler
		// leaves the page number as it is.
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		default:
			break;
		}

	}

	private void getData() {
		showProgressDialog("正在加载中...");
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Asks for page PageIndex with 10 items sorted by price, descending; the URL is
				// then signed with the account before it is sent.
				String url = Constants.getLinesListPriceSort("desc",
						10, PageIndex);
				url = Utils.signTheUrlTwo(url, Constants.account);
				LogUtil.e("旅游线路url=" + url);
				StringRequest jsObjRequest = new StringRequest(url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								// 处理数据剥离
								Gson gson = new Gson();
								LinesListBean res;
								try {
									res = gson.fromJson(response,
											LinesListBean.class);
								} catch (Exception e) {
									e.printStackTrace();
									res = null;
								}
								// An unparsable body, missing datas or an empty product list all
								// count as failure, so every Success message carries at least one
								// product.
								if (res != null && res.getDatas() != null
										&& res.getDatas().getProduct() != null
										&& res.getDatas().getProduct().size() > 0) {
									// 成功
									totalNum = res.getDatas().getTotal();
									// Results pass through handler instead of touching views here,
									// so list and text updates run on the main thread, where the
									// handler was created.
									handler.sendMessage(handler.obtainMessage(
											Success, res.getDatas()
													.getProduct()));
								} else {
									// 失败
									handler.sendEmptyMessage(Fail);
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// Any Volley error is reported as NetError, which keeps it apart
								// from a reply that parsed but held no products.
								handler.sendEmptyMessage(NetError);
							}
						});
				RequestManager.getRequestQueue().add(jsObjRequest);
			}
		}.start();
	}

	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (AllData == null) {
				return 0;
			} else {
				return AllData.size();
			}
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
			mViewHolder holder;
			final LinesListBean.Product bean = AllData.get(position);
			// A recycled row reuses the mViewHolder stored in its tag, so findViewById runs only
			// when a row view is first inflated.
			if (convertView == null) {
				convertView = View.inflate(act, R.layout.ada_travel_route, null);
				holder = new mViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (mViewHolder) convertView.getTag();
			}
			// Both branches set visibility explicitly because a recycled view may still carry the
			// badge of an earlier top-ten row.
			if (position < photo.length) {
				holder.index.setBackgroundResource(photo[position]);
				holder.index.setVisibility(View.VISIBLE);// 显示
			} else {
				holder.index.setVisibility(View.GONE);// 影藏
			}
			// 图片优化选项
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.defultimg2) // 设置图片下载期间显示的图片
					.showImageOnFail(R.drawable.defultimg2) // 设置图片加载或解码过程中发生错误显示的图片
					.showImageForEmptyUri(R.drawable.defultimg2) // 设置图片Uri为空或是错误的时候显示的图片
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			// The false flag tells the image loader not to measure the view's actual size when it
			// picks the decode size.
			ImageViewAware imageViewAware = new ImageViewAware(
					holder.ShowIma, false);
			// 开始显示图片
			ImageLoader.getInstance().displayImage(bean.getProductImage(),
					imageViewAware, options);
			holder.ShowText.setText(bean.getName() + "");
			holder.ShowPrice.setText("￥" + bean.getSellPrice());
			DecimalFormat fnum = new DecimalFormat("##0.0");
			// The listener captures this row's bean, so it is set again on every bind to match the
			// product now shown; the detail screen receives the product id under "TravelRouteId".
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(act,
							TravelRouteDetailActivity.class);
					intent.putExtra("TravelRouteId", bean.getPid());
					startActivity(intent);
				}
			});
			return convertView;
		}

		class mViewHolder {
			ImageView index;
			RatingBar ratingBar1;
			RoundAngleImageView1 ShowIma;
			TextView ShowText, ShowPrice, ShowMoreInfo, ShowContent;

			mViewHolder(View v) {
				index = (ImageView) v.findViewById(R.id.index);
				ShowIma = (RoundAngleImageView1) v.findViewById(R.id.ShowIma);
				ShowText = (TextView) v.findViewById(R.id.ShowText);
				ShowPrice = (TextView) v.findViewById(R.id.ShowPrice);
				ShowMoreInfo = (TextView) v.findViewById(R.id.ShowMoreInfo);
				ShowContent = (TextView) v.findViewById(R.id.ShowContent);
				ratingBar1 = (RatingBar) v.findViewById(R.id.ratingBar1);
			}
		}
	}

	/**
	 * Message codes read by handler: Success is 1, and Fail and NetError follow it as 2 and 3.
	 */
	private final int Success = 0x01;
	private final int Fail = Success + 1;
	private final int NetError = Success + 2;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Stops the pull-to-refresh spinner for every reply, whichever path started the
			// request.
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case Success:
				closeProgressDialog();
				// Rows are appended, not replaced: a refresh has already cleared AllData, while a
				// scroll load adds the next page below the rows already shown.
				List<LinesListBean.Product> data = (ArrayList<LinesListBean.Product>) msg.obj;
				// 判断是否获取到了数据
				if (data != null && data.size() > 0) {
					// 有数据
					if (isRefresh) {// 如果是下拉刷新，重置刷新状态
						isRefresh = false;
					}
					LogUtil.e("增加数据" + data.toString());
					isLoading = false;
					AllData.addAll(data);
					adapter.notifyDataSetChanged();
					text_nothing.setVisibility(View.GONE);
				}
				break;
			case Fail:
				closeProgressDialog();
				// Only a scroll load rolls back the page number, so a first load or a refresh
				// stays on page 1. Example: if page 3 fails, PageIndex returns to 2 and the next
				// bottom scroll asks for page 3 again.
				if (isLoading) {
					isLoading = false;
					PageIndex--;
				}
				Toast.makeText(act, R.string.Fail, Toast.LENGTH_SHORT).show();
				// The failure text is shown even when rows from earlier pages are still listed.
				text_nothing.setVisibility(View.VISIBLE);
				text_nothing.setText(R.string.Fail);
				break;
			case NetError:
				closeProgressDialog();
				// Same rollback as in Fail, so a network error during a scroll load leaves
				// PageIndex on the last page that loaded.
				if (isLoading) {
					isLoading = false;
					PageIndex--;
				}
				Toast.makeText(act, R.string.NetError, Toast.LENGTH_SHORT)
						.show();
				text_nothing.setVisibility(View.VISIBLE);
				text_nothing.setText(R.string.NetError);
				break;
			default:
				break;
			}
		}
	};

}
