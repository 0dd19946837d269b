/*
 * Shows a pull-to-refresh list that is loaded page by page from a restaurant list endpoint.
 * initView configures header and footer labels, attaches the adapter and starts a first "up" load.
 * Each pull starts a LoadDataAsyncTask: "down" asks for page 1 and "up" for mPageNumber. getData
 * only queues the request, so the task's onPostExecute ends the refresh indicator before the reply
 * arrives. When the reply comes, the response listener replaces list and mHandler swaps in a new
 * adapter.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.R;
import elmerel.guide.book.bean.HotelBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.widget.PullToRefresh.ILoadingLayout;
import elmerel.guide.widget.PullToRefresh.PullToRefreshBase;
import elmerel.guide.widget.PullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RestaurantFragment extends Fragment {

	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILED = 1;
	private String TAG = "RestaurantFragment";
	private List<String> list;
	private DataAdapter adapter;
	private PullToRefreshListView refresh_lv;
	/**
	 * Static, so all instances share it; it starts at 1 and is the page used for "up" loads.
	 */
	private static int mPageNumber = 1;
	private Activity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hotel, container, false);
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		initView(view);
		return view;
	}

	private void initView(View view) {
		refresh_lv = (PullToRefreshListView) view.findViewById(R.id.swipeRefreshLayout);
		list = new ArrayList<String>();
		// BOTH enables pulling down at the top and up at the bottom; the proxy with (true, false)
		// labels the header and (false, true) labels the footer.
		refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout startLabels = refresh_lv.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("正在下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在加载中...");// 刷新时
		startLabels.setReleaseLabel("放开可以刷新");// 下来达到一定距离时，显示的提示
		startLabels.setTextTypeface(Typeface.DEFAULT);
		startLabels.setTextSize(13);

		ILoadingLayout endLabels = refresh_lv.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("正在上拉刷新...");
		endLabels.setRefreshingLabel("正在加载中...");
		endLabels.setReleaseLabel("放开可以刷新");
		endLabels.setTextTypeface(Typeface.DEFAULT);
		endLabels.setTextSize(13);
		refresh_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				System.out.println("----onPullDownToRefresh----");
				LoadDataAsyncTask loadDataAsyncTask = new LoadDataAsyncTask(RestaurantFragment.this, "down");
				loadDataAsyncTask.execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				System.out.println("----onPullUpToRefresh----");
				LoadDataAsyncTask loadDataAsyncTask = new LoadDataAsyncTask(RestaurantFragment.this, "up");
				loadDataAsyncTask.execute();
			}

		});

		// The adapter is assigned right after this call; onPostExecute, which dereferences it,
		// runs later on the main thread, after initView has returned.
		LoadDataAsyncTask loadDataAsyncTask = new LoadDataAsyncTask(RestaurantFragment.this, "up");
		loadDataAsyncTask.execute();
		adapter = new DataAdapter(getActivity(), list);
		refresh_lv.setAdapter(adapter);
	}

	protected void getData(int page_id) {
		String url = "http://tourshop.example:8000/app/api/restaurant/list.jhtml?pageNumber="
				+ page_id;
		StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				// The reply is parsed as a list of HotelBean and replaces the list field, so the
				// old adapter still points at the previous list object.
				list = gson.fromJson(response.toString(), new TypeToken<ArrayList<HotelBean>>() {
				}.getType());
				Message msg = mHandler.obtainMessage(MSG_SUCCESS, list);
				mHandler.sendMessage(msg);
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mHandler.sendEmptyMessage(MSG_FAILED);
			}
		});

		// 5000 ms timeout with one retry at the same timeout.
		stringRequest.setRetryPolicy(
				new DefaultRetryPolicy(5 * 1000, 1, 1.0F));
		RequestManager.getRequestQueue().add(stringRequest);

	}

	/**
	 * A success builds a fresh adapter over the new list instead of notifying the old one;
	 * MSG_FAILED falls into default and changes nothing on screen.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				adapter = new DataAdapter(mActivity, list);
				refresh_lv.setAdapter(adapter);
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	// 填充测试数据
	private void loadData() {
		for (int i = 0; i < 10; i++) {
			list.add("哈哈");
		}
	}

	private static class DataAdapter extends BaseAdapter {

		private Context context;
		private List<String> adapter_list;

		public DataAdapter(Context context, List<String> list) {
			super();
			this.context = context;
			this.adapter_list = list;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			if (adapter_list != null) {
				return adapter_list.size();
			} else {
				return 0;
			}

		}

		@Override
		public Object getItem(int position) {
			// An empty list returns null instead of indexing.
			if (adapter_list.size() > 0) {
				return adapter_list.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A new row is inflated only when there is no view to recycle, and a new holder is
			// stored as its tag.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.ada_sight_spot_ticket, parent, false);
				view.setTag(new ViewHolder());
			} else {
				ViewHolder holder = (ViewHolder) view.getTag();
			}

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			return view;
		}

		class ViewHolder {
			ImageView iv_default_ima;
			ImageView index;
			TextView tv_hotel_name;
			TextView tv_hotel_score;
			TextView tv_hotel_price;
			TextView tv_hotel_introduce;
			TextView tv_hotel_distance;
		}
	}

	/**
	 * Holds a reference to the fragment and calls its getData and its adapter and list view
	 * directly.
	 */
	private static class LoadDataAsyncTask extends AsyncTask<Void, Void, String> {
		private RestaurantFragment fragment;
		private String direction;

		public LoadDataAsyncTask(RestaurantFragment fragment, String direction) {
			this.fragment = fragment;
			this.direction = direction;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Any direction other than "up" reloads page 1.
			if (direction.equals("up")) {
				fragment.getData(mPageNumber);
			} else {
				fragment.getData(1);
			}
			// doInBackground always returns this string, and onPostExecute checks for this exact
			// spelling.
			return "seccess";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if ("seccess".equals(result)) {
				// Runs once the request has been queued, not when the reply arrives, so this
				// refreshes the current adapter and stops the pull indicator before new data is
				// shown.
				fragment.adapter.notifyDataSetChanged();
				fragment.refresh_lv.onRefreshComplete();
			}
		}

	}

}
