/*
 * Shows a paged list of specialty products, sorted either by sales or by price depending on the
 * "type" argument read in onCreateView. Every load goes through getDataFromService, which shows a
 * progress dialog and runs getData on Utils.pool. getData queues a Volley GET whose callbacks
 * parse the JSON with Gson and post message 5 (product list), 4 (unparsable reply or non-zero
 * code) or 3 (network error) to mHandler, which updates the rows. The scroll listener, the refresh
 * listener and mHandler share index, isLoading, isRefresh and totalNum to track which page was
 * asked for and whether more remain.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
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
import elmerel.guide.R;
import elmerel.guide.bean.SpecialtyListBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.Constants;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.ToastUtils;
import elmerel.guide.util.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BookingSpecialtyFragment extends Fragment{

	private ActivityEx mActivity;
	private ActivityEx superActivity;

	private String text = "";
    public void setData(String str) {
	       text = str;
	}
	
	private String type;
	private ImageButton go2ListTop;
	private ListView mListView;
	private List<SpecialtyListBean.Product> list;
	private TempBookSpecialtyAdapter adapter;
	private TextView tv_empty;
	
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * One-based number of the page most recently requested, with 10 products per page as passed to
	 * the URL builders; after three pages it is 3 and the list holds at most 30 rows.
	 */
	private int index = 1;
	/**
	 * One past the last visible position and the adapter's row count, both copied in onScroll so
	 * onScrollStateChanged can tell when the list end is on screen.
	 */
	private int lastItem;
	private int totalItem;
	/**
	 * Total product count reported by the server, compared with list.size() to stop paging.
	 */
	private int totalNum;
	/**
	 * True while a next-page request is pending, so repeated end-of-list events start only one
	 * request.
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
        	// Only "popular" and "diatance" lead to a request below; any other value leaves the
        	// list unloaded.
        	type = args.getString("type");	//popular,diatance
        }
		list = new ArrayList<SpecialtyListBean.Product>();
		// Left null so the first successful reply in mHandler builds the adapter over list.
		adapter = null;
		initView(v);
		return v;
	}

	private void initView(View v) {
		go2ListTop = (ImageButton) v.findViewById(R.id.go2ListTop);
		mListView = (ListView) v.findViewById(R.id.lv_hotel);
		tv_empty = (TextView) v.findViewById(R.id.tv_empty);
		swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
		
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Page 1 is requested; when it arrives the handler clears the list and resets index
				// to 1, so it replaces the shown rows instead of extending them.
				isRefresh = true;
				if(type.equals("popular")){	//按销量
					String url_special = Utils.signTheUrlTwo(Constants.getSpecialtyGoodsSaleSort("desc", 10, 1), Constants.account);
					getDataFromService(url_special);
				} else if(type.equals("diatance")) {
					String url_special = Utils.signTheUrlTwo(Constants.getSpecialtyGoodsPriceSort("desc", 10, 1), Constants.account);
					getDataFromService(url_special);
				}
			}
		});
		swipeRefreshLayout.setColorSchemeColors(R.color.order_person, R.color.order_person, R.color.order_person, R.color.order_person);
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The end is reached when the visible rows run to the last one: first visible 6
				// plus 4 visible gives lastItem 10, equal to totalItem 10. Waiting for
				// SCROLL_STATE_IDLE makes one check per scroll rather than per frame.
				if (lastItem == totalItem && scrollState == SCROLL_STATE_IDLE) {
					// With a reported total of 23, pages of 10, 10 and 3 bring list.size() to 23
					// and paging stops here.
					if(list.size() == totalNum){
						ToastUtils.showToast(getActivity(), "没有更多内容了");
						return;
					}
					
					if (!isLoading) {
						isLoading = true;
						// The page number is raised before the request; mHandler steps it back if
						// the request fails.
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
				// With firstVisibleItem 6 and visibleItemCount 4 this is 10, one past the last
				// visible position.
				lastItem = firstVisibleItem + visibleItemCount;
				totalItem = totalItemCount;
				
				// Pull-to-refresh is allowed only when row 0 sits at the very top, so swiping down
				// while scrolled moves the list instead. With no rows it is enabled, so an empty list can be reloaded.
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
		
		go2ListTop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListView!=null){
					mListView.setSelection(0);
				}
			}
		});

		// Initial load always starts from page 1 of the chosen sort order.
		if(type.equals("popular")){	//按销量
			index = 1;
			String url_special = Utils.signTheUrlTwo(Constants.getSpecialtyGoodsSaleSort("desc", 10, index), Constants.account);
			getDataFromService(url_special);
		} else if(type.equals("diatance")) {
			index = 1;
			String url_special = Utils.signTheUrlTwo(Constants.getSpecialtyGoodsPriceSort("desc", 10, index), Constants.account);
			getDataFromService(url_special);
		}
	}
	
	/**
	 * Volley callbacks post here instead of touching views; the handler is bound to the looper of
	 * the thread that constructs the fragment.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Stops the refresh spinner for every outcome, success or failure.
			swipeRefreshLayout.setRefreshing(false); //取消下拉
			switch (msg.what) {
			case 3:
				mActivity.closeProgressDialog();
				Toast.makeText(mActivity, R.string.NetError, Toast.LENGTH_SHORT).show();
				// A failed refresh only drops its flag, while a failed page load undoes the
				// increment: if page 3 fails, index returns to 2 and the next scroll to the end
				// asks for page 3 again.
				if (isRefresh) {
					isRefresh = false;
				} else if (isLoading) {
					index--;
				}
				isLoading = false;
				break;
			case 4:
				mActivity.closeProgressDialog();
				Toast.makeText(mActivity, R.string.Fail, Toast.LENGTH_SHORT).show();
				if (isRefresh) {
					isRefresh = false;
				} else if (isLoading) {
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
				// A null product list leaves the shown rows as they are.
				if (data != null) {
					if(isRefresh){
						isRefresh = false;
						list.clear();
						index = 1;
					}
					
					LogUtil.e("增加数据" + data.toString());
					isLoading = false;
					list.addAll(data);
					// The adapter is built once over the same list instance, so later pages need
					// only addAll followed by notifyDataSetChanged.
					if (adapter == null) {
						adapter = new TempBookSpecialtyAdapter(mActivity, list);
						mListView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Shows the progress dialog on the calling thread, then builds and queues the request on a
	 * pool thread; every outcome reaches mHandler, whose cases close the dialog.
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
				// A malformed reply leaves sb null, which is then reported as message 4.
				try {
					sb = gson.fromJson(response.toString(), typeInfor);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if(sb != null && sb.getCode() == 0){
					// totalNum is stored before the message is posted, so the end-of-list check
					// compares against the latest total.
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

		// Each attempt waits 5000 ms, with Volley's default retry count and backoff multiplier.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,  DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); 

		RequestManager.getRequestQueue().add(stringRequest);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
