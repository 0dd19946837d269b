/*
 * Loads one paged, sorted list of hotels for HotelActivity, with pull-to-refresh and load-more on
 * scroll. The first request waits for a location: onCreateView starts LocationService, and the
 * listener's first non-null fix calls UpdateData and stops the service. UpdateData builds a signed
 * URL for page index, getDataFromService shows a progress dialog and starts a thread that queues a
 * Volley GET, and the response callbacks post message 5, 3 or 4 to mHandler. mHandler appends each
 * page to allData, the list the adapter shows, and keeps the server total in totalNum for the
 * end-of-list check.
 */
package elmerel.guide.book;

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

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.WisdomApplication;
import elmerel.guide.bean.MapHotelBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.Constants;
import elmerel.guide.util.EncodeUrl;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.ToastUtils;
import elmerel.guide.util.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HotelFragment extends Fragment{
	/**
	 * Set when a load-more page is requested; mHandler clears it on any result.
	 */
	private boolean isLoading = false;
	private boolean isRefresh = false;
	/**
	 * Filled by onScroll: lastItem is one past the last visible row, so lastItem == totalItem
	 * means the last row is on screen.
	 */
	private int lastItem;
	private int totalItem;
	/**
	 * Row count the server reports; load-more stops once allData holds this many.
	 */
	private int totalNum;
	private ActivityEx mActivity;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView mListView;
	private HotelAdapter mAdapter;
	private BDLocation mLocation;
	private LocationService locationService;
	private String text="";
	private String areaName="";
	private TextView tv_empty;
	/**
	 * Page number sent with each request, reset to 1 by refresh and setUpdate and raised by
	 * load-more.
	 */
	private int index=1;
	/**
	 * Stores values only; they take effect at the next UpdateData, such as the location-triggered
	 * first load or a refresh.
	 */
	public void setType(String text,String areaName){
		this.text=text;
		this.areaName=areaName;
	}
	/**
	 * Restarts from page 1 for a new area: clears the rows, redraws, then requests. allData is
	 * created in initView, so calling this before the view exists throws NullPointerException.
	 */
	public void setUpdate(String areaName){
		this.areaName=areaName;
		EncodeUrl.getInstance().Encode(areaName);
		index = 1;
		allData.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		UpdateData();
	}
	private ImageButton go2ListTop;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (ActivityEx) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_hotel, container, false);
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		initView(view);
		// The location only gates loading: mLocation is not part of the URL, but the first fix
		// starts the first request and pull-to-refresh acts only once a fix is held.
		locationService = ((WisdomApplication) mActivity.getApplication()).locationService;

		locationService.registerListener(mListener);

		locationService.setLocationOption(locationService.getOption());

		locationService.start();
		return view;
	}

	private void initView(View view) {
		go2ListTop = (ImageButton) view.findViewById(R.id.go2ListTop);
		mListView = (ListView) view.findViewById(R.id.lv_hotel);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		areaName = EncodeUrl.getInstance().Encode(areaName);
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					public void onRefresh() {
						if (mLocation != null) {
							areaName = EncodeUrl
									.getInstance().Encode(
											areaName);
							isRefresh = true;
							// Refresh resets to page 1 and empties the list before the request, so
							// the response replaces the rows instead of adding to them.
							index = 1;
							allData.clear();
							if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
							UpdateData();
						}
					}
				});

		go2ListTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListView != null) {
					mListView.setSelection(0);
				}
			}
		});

		swipeRefreshLayout.setColorSchemeColors(R.color.order_person,
				R.color.order_person, R.color.order_person,
				R.color.order_person);
		allData = new ArrayList<MapHotelBean.Companys>();
		setLoadMore(mListView);
	}

	/**
	 * The thread only queues the request; Volley does the network work and calls back. Messages 2
	 * to 5 each close the progress dialog.
	 */
	private void getDataFromService(final String url){
		mActivity.showProgressDialog("正在加载中...");
		LogUtil.e("民宿url=" + url);
		new Thread(new Runnable() {
			public void run() {
				getData(url);
			}
		}).start();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			swipeRefreshLayout.setRefreshing(false);
			// A failed or empty load-more rolls the page back so the next scroll to the end asks
			// for the same page. Example: loading index 3 ends in message 3, index returns to 2,
			// and the next idle scroll at the end raises it to 3 again.
			if (msg.what != 5 && isLoading) {
				isLoading = false;
				if (index > 1) {
					index--;
				}
			}
			switch (msg.what) {
			case 5:
				mActivity.closeProgressDialog();
				mListView.setVisibility(View.VISIBLE);
				tv_empty.setVisibility(View.GONE);
				final MapHotelBean.Datas result = (MapHotelBean.Datas) msg.obj;
				if (isRefresh) {
					isRefresh = false;
				}
				allData.addAll(result.getCompanys());
				totalNum=result.getTotal();
				isLoading=false;
				// A new adapter is needed the first time and after the view is recreated, when the
				// fresh ListView has none; otherwise setList with the same allData redraws.
				if (mAdapter == null || mListView.getAdapter() == null) {
					mAdapter = new HotelAdapter(mActivity,
							allData);
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.setList(allData);
				}
				break;
			case 2:
				mActivity.closeProgressDialog();
				mListView.setVisibility(View.GONE);
				tv_empty.setVisibility(View.VISIBLE);
				tv_empty.setText(mActivity.getString(R.string.fail));
				break;
			case 3:
				mActivity.closeProgressDialog();
				mListView.setVisibility(View.GONE);
				tv_empty.setVisibility(View.VISIBLE);
				tv_empty.setText(mActivity.getString(R.string.error));
				break;
			case 4:
				mActivity.closeProgressDialog();
				mListView.setVisibility(View.GONE);
				tv_empty.setVisibility(View.VISIBLE);
				tv_empty.setText(mActivity.getString(R.string.nodata));
			
				break;
			default:
				break;
			}
		};
	};
	private List<MapHotelBean.Companys> allData;
	
	/**
	 * @param url
	 *            请求链接
	 */
	protected void getData(String url) {
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.println("名宿结果===" + response);
						Type type = new TypeToken<MapHotelBean>() {
						}.getType();
						Gson gson = new Gson();
						MapHotelBean result;
						try {
							// A JsonSyntaxException leaves result null, which, like a nonzero code
							// or missing datas, ends as message 4 (R.string.nodata); network
							// failures send message 3 (R.string.error).
							result = gson.fromJson(response.toString(), type);
						} catch (JsonSyntaxException e) {
							result = null;
							e.printStackTrace();
							LogUtil.e("json解析异常=" + e);
						}
						if (result != null && result.getCode() == 0) {
							if (result != null && result.getDatas()!= null) {
								Message msg = mHandler.obtainMessage(5,
										result.getDatas());
								mHandler.sendMessage(msg);
							} else {
								mHandler.sendEmptyMessage(4);
							}
						} else {

							mHandler.sendEmptyMessage(4);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						mHandler.sendEmptyMessage(3);
					}
				});
		// 5000 ms timeout and one retry; Volley adds timeout times multiplier before retrying, so
		// the retry waits up to 10000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		RequestManager.getRequestQueue().add(request);
	}

	@Override
	public void onDestroyView() {
		// The listener may still be registered here if no fix ever arrived, so it is removed and
		// the service stopped.
		if (locationService != null) {
			locationService.unregisterListener(mListener);
			locationService.stop();
		}
		super.onDestroyView();
	}

	/**
	 * 实现实位回调监听
	 */
	private BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored and the service keeps running until a real fix arrives.
			if (location == null)
				return;
			mLocation=location;

			UpdateData();

			// Unregistering after the first fix limits automatic loading to one request per
			// created view.
			locationService.unregisterListener(mListener);
			locationService.stop();
		}

	};
	private void setLoadMore(final ListView listView) {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Reacts only when scrolling settles with the last row visible. If every reported
				// row is loaded a toast ends it; with an empty list and totalNum still 0 the sizes
				// match too. Otherwise the next page is requested unless one is in flight.
				// Example: totalNum 23 with 23 rows held stops further requests.
				if (lastItem == totalItem && scrollState == SCROLL_STATE_IDLE) {
					if(allData.size()==totalNum){
						ToastUtils.showToast(getActivity(), "没有更多内容了");
						return;
						
					}
					if(!isLoading){
						isLoading=true;
						index++;
						UpdateData();
						
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
				totalItem = totalItemCount;
				boolean enable = true;
				// Pull-to-refresh is enabled only when the list is empty or the first row's top is at 0. Swiping down
				// elsewhere in the list scrolls it instead.
				if (listView != null && listView.getChildCount() > 0) {
					// check if the first item of the list is visible
					boolean firstItemVisible = listView
							.getFirstVisiblePosition() == 0;
					// check if the top of the first item is visible
					boolean topOfFirstItemVisible = listView.getChildAt(0)
							.getTop() == 0;
					// enabling or disabling the refresh layout
					enable = firstItemVisible && topOfFirstItemVisible;
				}
				swipeRefreshLayout.setEnabled(enable);
			}
		});

	}
	
	/**
	 * Requests the current page, by sales for 销量 and else by price, with the arguments "desc", 10,
	 * index and the area, signed with the account.
	 * Any exception while building the URL is reported as message 3.
	 */
	private void UpdateData(){
		try{
			if(text.equals("销量")){
				getDataFromService(Utils.signTheUrlTwo(Constants.getHotelForSalesSort("desc", 10, index)+"&areaname="+EncodeUrl.getInstance().Encode(areaName),Constants.account));
			}
			else{
				getDataFromService(Utils.signTheUrlTwo(Constants.getHotelForPriceSort("desc", 10, index)+"&areaname="+EncodeUrl.getInstance().Encode(areaName),Constants.account));
			}	
		}
		catch(Exception e){
			e.printStackTrace();
			mHandler.sendEmptyMessage(3);
		}
	}
}
