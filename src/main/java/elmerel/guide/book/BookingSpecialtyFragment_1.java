/*
 * Shows a paged list of specialty products sorted by sales or by price, like a plain list
 * fragment, but also sizes the hosting BuyInKaiLiActivity's fragment_container to the list's
 * measured height. Loads run through getDataFromService, which shows a progress dialog and runs
 * getData on Utils.pool; the Volley callbacks parse the reply with Gson and post message 5
 * (products), 4 (unparsable reply or non-zero code) or 3 (network error) to mHandler. Scrolling to
 * the end asks for the next page, pull-to-refresh empties the list and asks for page 1 again, and
 * measureList runs after setup and after each page arrives so the container follows the row count.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.app.Fragment;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.ActivityEx;
import elmerel.guide.BuyInKaiLiActivity;
import elmerel.guide.R;
import elmerel.guide.bean.SpecialtyListBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.Constants;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.ToastUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.view.ListViewForScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BookingSpecialtyFragment_1 extends Fragment{

	private ActivityEx mActivity;
	private ActivityEx superActivity;

	private String text = "";
    public void setData(String str) {
	       text = str;
	}
	
	private String type;
	private ListView mListView;
	private List<SpecialtyListBean.Product> list;
	private TempBookSpecialtyAdapter adapter;
	private TextView tv_empty;
	
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * One-based number of the last page requested, 10 products per page as passed to the URL
	 * builders.
	 */
	private int index = 1;
	/**
	 * One past the last visible position and the row count, written by onScroll and read by
	 * onScrollStateChanged.
	 */
	private int lastItem;
	private int totalItem;
	/**
	 * Server-reported product total; paging stops once list.size() reaches it.
	 */
	private int totalNum;
	/**
	 * Set while a next-page request is pending so that only one is started at a time.
	 */
	private boolean isLoading = false;
	private boolean isRefresh = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		superActivity = (ActivityEx) activity;	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (ActivityEx)getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_hotel, container, false);
		ViewGroup parent = (ViewGroup) v.getParent();
		if(parent != null){
			parent.removeAllViewsInLayout();
		}
		Bundle args = getArguments();
        if (args != null) {
        	type = args.getString("type");	//popular,diatance
        }
		list = new ArrayList<SpecialtyListBean.Product>();
		adapter = null;
		initView(v);
		return v;
	}

	private void initView(View v) {
		// The view is cast to ListViewForScrollView, so the layout must use that class for
		// lv_hotel or the cast throws ClassCastException.
		mListView = (ListViewForScrollView) v.findViewById(R.id.lv_hotel);
		tv_empty = (TextView) v.findViewById(R.id.tv_empty);
		swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
		
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Rows are cleared and the adapter notified at once, so the list shows empty while
				// page 1 reloads; index is reset here instead of in mHandler.
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				isRefresh = true;
				index = 1;
				if(type.equals("popular")){	//按销量
					String url_special = Utils.signTheUrlTwo(Constants.getSpecialtyGoodsSaleSort("desc", 10, index), Constants.account);
					getDataFromService(url_special);
				} else if(type.equals("diatance")) {
					String url_special = Utils.signTheUrlTwo(Constants.getSpecialtyGoodsPriceSort("desc", 10, index), Constants.account);
					getDataFromService(url_special);
				}
			}
		});
		swipeRefreshLayout.setColorSchemeColors(R.color.order_person, R.color.order_person, R.color.order_person, R.color.order_person);
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The list end is on screen when lastItem equals totalItem, for example 6 first
				// visible plus 4 visible against 10 rows; checking only at SCROLL_STATE_IDLE gives
				// one check per scroll.
				if (lastItem == totalItem && scrollState == SCROLL_STATE_IDLE) {
					// With a total of 23, after pages of 10, 10 and 3 the sizes match and no
					// request is made.
					if(list.size() == totalNum){
						ToastUtils.showToast(getActivity(), "没有更多内容了");
						return;
					}
					
					if (!isLoading) {
						isLoading = true;
						// Raised before the request; a failed reply lowers it again in mHandler.
						index++;
						if(type.equals("popular")){	//按销量
							String url_special = Utils.signTheUrlTwo(Constants.getSpecialtyGoodsSaleSort("desc", 10, index), Constants.account);
							getDataFromService(url_special);
						} else if(type.equals("diatance")) {
							String url_special = Utils.signTheUrlTwo(Constants.getSpecialtyGoodsPriceSort("desc", 10, index), Constants.account);
							getDataFromService(url_special);
						}				
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// For firstVisibleItem 6 and visibleItemCount 4 this is 10, one past the last
				// visible row.
				lastItem = firstVisibleItem + visibleItemCount;
				totalItem = totalItemCount;
				
				// Refresh is enabled only while the list is empty or row 0's top is at 0, so a downward swipe mid-list
				// scrolls instead of refreshing.
				boolean enable = true;  
		        if (mListView != null && mListView.getChildCount() > 0) {  
		            // check if the first item of the list is visible
		            boolean firstItemVisible = mListView.getFirstVisiblePosition() == 0;    
		            // check if the top of the first item is visible  
		            boolean topOfFirstItemVisible = mListView.getChildAt(0).getTop() == 0;   
		            // enabling or disabling the refresh layout  
		            enable = firstItemVisible && topOfFirstItemVisible;  
		        } 
		        swipeRefreshLayout.setEnabled(enable);
			}
		});

		// Initial load of page 1 in the chosen sort order.
		if(type.equals("popular")){	//按销量
			index = 1;
			String url_special = Utils.signTheUrlTwo(Constants.getSpecialtyGoodsSaleSort("desc", 10, index), Constants.account);
			getDataFromService(url_special);
		} else if(type.equals("diatance")) {
			index = 1;
			String url_special = Utils.signTheUrlTwo(Constants.getSpecialtyGoodsPriceSort("desc", 10, index), Constants.account);
			getDataFromService(url_special);
		}
		
		// Runs before any data arrives, so the container first takes the height of the list as
		// laid out while empty.
		measureList();	//计算列表高度
	}
	
	/**
	 * Callbacks post here rather than touching views; the handler uses the looper of the thread
	 * that constructs the fragment.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			swipeRefreshLayout.setRefreshing(false); //取消下拉
			switch (msg.what) {
			case 3:
				mActivity.closeProgressDialog();
				Toast.makeText(mActivity, R.string.NetError, Toast.LENGTH_SHORT).show();
				// The guard keeps index at 1 or more: a failed page 2 returns it to 1, and a
				// failed refresh, where isLoading is false, leaves it at 1.
				if (isLoading && index > 1) {
					index--;
				}
				isLoading = false;
				break;
			case 4:
				mActivity.closeProgressDialog();
				Toast.makeText(mActivity, R.string.Fail, Toast.LENGTH_SHORT).show();
				if (isLoading && index > 1) {
					index--;
				}
				isLoading = false;
				break;
			case 5:
				mActivity.closeProgressDialog();
				mListView.setVisibility(View.VISIBLE);
				tv_empty.setVisibility(View.GONE);
				@SuppressWarnings("unchecked")
				List<SpecialtyListBean.Product> data = (List<SpecialtyListBean.Product>)msg.obj;	
				if (data != null) {
					// The list was already emptied in onRefresh, so only the flag needs clearing
					// before the new page is appended.
					if(isRefresh){
						isRefresh = false;
					}
					
					LogUtil.e("增加数据" + data.toString());
					isLoading = false;
					list.addAll(data);
					// Built once over the same list instance; later pages need only
					// notifyDataSetChanged.
					if (adapter == null) {
						adapter = new TempBookSpecialtyAdapter(mActivity, list);
						mListView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					
					// The row count changed, so the container height is measured again after the
					// next layout.
					measureList();
				}
				break;
			default:
				break;
			}
		}
	};

	// 测量ListView的高度
	private void measureList() {
		// Registers a one-shot layout listener: after the next layout pass it reads the list's
		// measured height and gives fragment_container MATCH_PARENT width and that height.
		ViewTreeObserver vto = mListView.getViewTreeObserver();	//获取mListView的ViewTreeObserver
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				int measuredHeight = mListView.getMeasuredHeight();
				Log.e("devtag","listView高度measuredHeight:"+measuredHeight+"listView高度height:"+mListView.getHeight());
				//自适应ListView高度, 调整父容器的高度
				BuyInKaiLiActivity mainActivity = (BuyInKaiLiActivity) getActivity();	//将Activity转换为子类
				LinearLayout.LayoutParams	layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT ,measuredHeight);
				mainActivity.fragment_container.setLayoutParams(layoutParams);
				// Removed after one run; setLayoutParams triggers another layout, which would
				// otherwise call this listener again on every pass.
				mListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	
	/**
	 * Shows the progress dialog on the calling thread, then builds and queues the request on a
	 * pool thread; mHandler closes the dialog for every outcome.
	 */
	private void getDataFromService(final String url){
		mActivity.showProgressDialog("正在加载中...");
		Utils.pool.execute(new Runnable() {
			
			@Override
			public void run() {
				getData(url);
			}
		});
	}
	
	protected void getData(String url){
		LogUtil.e("SpecialtyUrl = " + url);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Type typeInfor = new TypeToken<SpecialtyListBean>() {}.getType();
				Gson gson = new Gson();
				SpecialtyListBean sb = null;
				// Malformed JSON leaves sb null, which falls through to message 4.
				try {
					sb = gson.fromJson(response.toString(), typeInfor);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if(sb != null && sb.getCode() == 0){
					// Stored before posting so the end-of-list check sees the newest total.
					totalNum = sb.getDatas().getTotal();
					Message mss = mHandler.obtainMessage(5, sb.getDatas().getProduct());
					mHandler.sendMessage(mss);
				} else {
					mHandler.sendEmptyMessage(4);
				}
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				 mHandler.sendEmptyMessage(3);
			}
		});

		// Each attempt times out after 5000 ms, using Volley's default retry count and backoff
		// multiplier.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,  DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); 

		RequestManager.getRequestQueue().add(stringRequest);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
