/*
 * Shows a paged list of entertainment results from a server URL built by Constants.getenjoyPath.
 * Each request uses a page size of 10, the current latitude and longitude, the category in status,
 * and the encoded area; the sort is "scoreDesc" when type is "popular" and "distanceAsc" when it
 * is "diatance". The first load runs when the location callback fires; pull-to-refresh and
 * update() reload page 1, and scrolling to the bottom asks for the next page. Each request is
 * queued with Volley from a new thread, and its response is parsed with Gson and posted to
 * mHandler as message 5 (rows), 4 (nothing) or 3 (error). The handler then updates the list, the
 * adapter, the empty view and the paging flags. type is read from the arguments in onCreateView,
 * and every load path branches on it.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.model.EnjoyListBean;
import elmerel.guide.model.EnjoyListBean.result;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.Constants;
import elmerel.guide.util.EncodeUrl;
import elmerel.guide.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BookingEnjoyFragment extends Fragment
{

	private TextView 			tv_empty;
	private ListView 			mListView;
	private String 				text = "";
	private TempBookEnjoyAdapter adapter;

	private Context 			context;
	private String 				type;
	private List<result> 	  	list;
	/**
	 * lastItem and totalItem are filled by onScroll and compared when scrolling stops.
	 */
	private int 				lastItem;
	private int 				totalItem;
	/**
	 * 1-based page number sent in every URL.
	 */
	private int 				index=1;
	/**
	 * isLoading blocks a second next-page request while one is pending; isRefresh tells the
	 * handler to clear the old rows before adding the new page.
	 */
	private boolean 			isLoading = false;
	private boolean 			isRefresh = false;
	private double 				currLat;
	private double 				currLon;
	private SwipeRefreshLayout 	swipeRefreshLayout;
	
	private ActivityEx 				mActivity;
	private ActivityEx 				superActivity;

	/**
	 * Category sent in the URLs; taken from the "category" argument and replaced by update().
	 */
	private int status;
	
	private String 	areaname="";
	/**
	 * Encoded area put into the URLs, recomputed in initView and in update().
	 */
	private String 	encode="";
	public void setData(String text,String areaname) //模块数据
	{
		this.text = text;
		// When arguments exist, onCreateView overwrites this area with the argument value.
		this.areaname=areaname;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts throw ClassCastException if the host activity is not an ActivityEx. mActivity
		// is the one used for dialogs, toasts and the location client.
		superActivity = (ActivityEx) activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (ActivityEx) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_hotel, container, false);
		ViewGroup parent = (ViewGroup) view.getParent();// 如果子组件有父组件先移除子组件防止重复加载报错
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}

		Bundle bundle = this.getArguments();
		if (bundle != null) {
			type = bundle.getString("type");
			status=bundle.getInt("category");
			String temp_areaname=bundle.getString("areaname");
			
			// A missing or empty area argument becomes "".
			if (temp_areaname!=null &&!TextUtils.isEmpty(temp_areaname)) 
			{
				this.areaname=temp_areaname;
			}
			else 
			{
				this.areaname="";
			}
			
		}
		// A new list and a null adapter for each new view, so the first successful response binds
		// a new adapter to this view's ListView.
		list = new ArrayList<result>();
		adapter = null;
		initView(view);
		
		return view;
	}
	/**
	 * 刷新
	 * @param category
	 * @param mActivity2
	 * @param areaname2 
	 */
	public void update(int category, Activity mActivity2, String areaname2) 
	{
		// Restarts at page 1 and marks a refresh so the handler drops the old rows. For example,
		// category 3 gives getenjoyPath(1, 10, "scoreDesc", lat, lon, 3, encoded area) for the
		// popular type.
		encode = EncodeUrl.getInstance().Encode(areaname2);
		isRefresh=true;
		status=category;
		
		if (type.equals("popular")) 
		{
			index=1;
			getDataFromService(Constants.getenjoyPath(index,10,"scoreDesc",currLat,currLon,category,encode));
		}
		else if (type.equals("diatance")) 
		{
			index=1;
			getDataFromService(Constants.getenjoyPath(index,10, "distanceAsc",currLat,currLon,category,encode));
		}
	}
	private void initView(View view) {
		
		encode = EncodeUrl.getInstance().Encode(areaname);
		
		mListView = (ListView) view.findViewById(R.id.lv_hotel);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
		
		// 设置下拉刷新监听
				swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					
					@Override
					public void onRefresh() {
						
						  isRefresh=true;
						  index = 1;
						if (type.equals("popular")) 
						{
							index = 1;
							getDataFromService(Constants.getenjoyPath(index,10, "scoreDesc",currLat,currLon,status,encode));
						}
						else if (type.equals("diatance")) 
						{
							index = 1;
							getDataFromService(Constants.getenjoyPath(index,10, "distanceAsc",currLat,currLon,status,encode));
						}
					}
				});
				// 设置下拉刷新时的颜色值,颜色值以資源形式定义
				swipeRefreshLayout.setColorScheme(R.color.order_person,
						R.color.order_person, R.color.order_person,
						R.color.order_person);

				mListView.setOnScrollListener(new AbsListView.OnScrollListener()
				{

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {

						// 更多加载
						if (lastItem == totalItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								&& !isLoading) {
							isLoading = true;
							index = index + 1;

							if (type.equals("popular")) {

								getDataFromService(Constants.getenjoyPath(index,10, "scoreDesc",currLat,currLon,status,encode));
							} 
							else if (type.equals("diatance")) 
							{
								getDataFromService(Constants.getenjoyPath(index,10, "distanceAsc",currLat,currLon,status,encode));
							}
						}

					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

						lastItem = firstVisibleItem + visibleItemCount;
						totalItem = totalItemCount;

						boolean enable = true;
						// Pull-to-refresh is allowed only when the list is empty or the first row is fully at the top,
						// so scrolling the list upward is not taken as a refresh.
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
				
				// Nothing loads until the location callback runs; until then currLat and currLon
				// stay 0.0.
				getLongitdue();
				
	}

	// 定位
		public void getLongitdue() {

			final LocationClient locationClient = new LocationClient(mActivity);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开GPS

			option.setCoorType("bd09ll");
			option.setPriority(LocationClientOption.NetWorkFirst);
			option.setProdName(getString(R.string.app_name));
			// The 30000 ms scan interval matters little, because the listener stops the client
			// after its first fix.
			option.setScanSpan(30000);
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					currLat = location.getLatitude();
					currLon = location.getLongitude();
					locationClient.stop();
					
					// The location-triggered load resets index but leaves isRefresh as is; on the
					// first fix the list is still empty, so the page simply fills it.
					if (type.equals("popular")) 
					{
						index = 1;
						getDataFromService(Constants.getenjoyPath(index,10, "scoreDesc",currLat,currLon,status,encode));
					}
					else if (type.equals("diatance")) 
					{
						index = 1;
						getDataFromService(Constants.getenjoyPath(index,10, "distanceAsc",currLat,currLon,status,encode));
					}

				}

				public void onReceivePoi(BDLocation poiLocation) {
				}
			});
			locationClient.start();
			locationClient.requestLocation();
			locationClient.requestNotifyLocation();
		}

	/***
	 * 获取数据
	 * 
	 * @param url
	 */
	private void getDataFromService(final String url) {
		// Every handler branch (3, 4 and 5) closes this dialog again.
		mActivity.showProgressDialog("正在加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {

				// The thread only builds the request and adds it to the queue; the network work
				// and the callbacks are handled by Volley.
				getData(url);
			}
		}).start();
	}

	protected void getData(String url) {
		LogUtil.e("玩乐===url="+url);
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtil.e("玩乐===response="+response);

						EnjoyListBean bean = new Gson().
								fromJson(response, EnjoyListBean.class);
						// A null bean or an empty result list sends message 4.
						if (bean != null && bean.getResult().size()!=0) {
							Message msg = mHandler.obtainMessage(5,
									bean.getResult());
							mHandler.sendMessage(msg);

						} else {
							mHandler.sendEmptyMessage(4);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendEmptyMessage(3);

					}

				});
		// 5000 ms timeout, one retry, and a backoff multiplier of 1.0, so the retry also waits
		// 5000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(
				5000, 1,
				1.0F));
		RequestManager.getRequestQueue().add(request);
	}

	
	private Handler mHandler = new Handler() {

		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Stops the pull-to-refresh spinner for every message, whatever the outcome.
			swipeRefreshLayout.setRefreshing(false);
			
			
			switch (msg.what)
			{
				case 3:
					mActivity.closeProgressDialog();

					Toast.makeText(mActivity, R.string.NetError,Toast.LENGTH_SHORT).show();
					
					// A failed next-page load steps index back so the next scroll asks for the
					// same page again: page 3 fails, index returns to 2, and the next scroll
					// requests 3.
					if (isLoading && index > 1)
					{
						index = index - 1;
					}
					isRefresh = false;
					isLoading = false;
					break;
				case 4:
					mActivity.closeProgressDialog();
					
					// An empty first page shows the empty text; an empty later page keeps the
					// loaded rows visible. index is not stepped back here.
					if (index == 1) 
					{
						mListView.setVisibility(View.GONE);
						tv_empty.setVisibility(View.VISIBLE);
						tv_empty.setText("暂无数据");
					} 
					else 
					{
						mListView.setVisibility(View.VISIBLE);
						tv_empty.setVisibility(View.GONE);
					}
					Toast.makeText(mActivity, R.string.Fail,Toast.LENGTH_SHORT).show();
					
					isLoading = false;

					break;
				case 5:
					mActivity.closeProgressDialog();
					
					mListView.setVisibility(View.VISIBLE);
					tv_empty.setVisibility(View.GONE);
					List<result> travellist = (List<result>) msg.obj;
					
					if (travellist != null && travellist.size() > 0) 
					{
						// 加载
						if (isRefresh) 
						{
							// On refresh the old rows are cleared before page 1 is appended, so
							// they are replaced rather than extended.
							list.clear();
							isRefresh = false;
						}

						LogUtil.e("增加数据" + travellist.toString());
						isLoading = false;
						list.addAll(travellist);
						
						// The adapter holds the same list object, so later addAll calls followed
						// by notifyDataSetChanged redraw the rows.
						if (adapter == null) {
							adapter = new TempBookEnjoyAdapter(mActivity, list);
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

	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		
	}
	
	
	
}
