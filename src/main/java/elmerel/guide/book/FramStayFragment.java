/*
 * Shows a pull-to-refresh list of restaurants ranked near the user's position. onCreateView starts
 * the shared location service, and the first non-null fix triggers getDataFromService and stops
 * the service. The fetch builds a GET query from orderType and that fix and queues a Volley
 * request. Its callbacks post a message to mHandler, which closes the progress dialog and, on
 * success, hands the parsed list to FoodAdapter. A swipe fetches again only once a fix exists, and
 * onDestroyView unregisters the listener and stops the service.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import elmerel.guide.ActivityEx;
import elmerel.guide.Fragment.Didi.FoodDetailActivity;
import elmerel.guide.R;
import elmerel.guide.WisdomApplication;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.RestaurantBean;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.StringUtil;
import elmerel.guide.view.RoundAngleImageView1;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 农家乐
 * 
 */
public class FramStayFragment extends Fragment {
	private ListView mListView;
	private ArrayList<RestaurantBean.FoodResult> list;
	private FoodAdapter mAdapter;
	private TextView tv_empty;
	/**
	 * Cast in onCreate; the hosting activity must be an ActivityEx, because the progress dialog
	 * calls go through it.
	 */
	private ActivityEx mActivity;
	private String text = "";
	private static final int MSG_GET_DATA_SUCCESS = 0;
	private static final int MSG_GET_DATA_FAILED = 1;
	private static final int MSG_GET_DATA_EMPTY = 2;
	/**
	 * Last fix from the location listener; it stays null until the first fix and gates both
	 * refreshing and getData, which reads its coordinates.
	 */
	private BDLocation mLocation;
	private LocationService locationService;
	/**
	 * Sent as rankType; setType should run before the first fetch, or the query carries the text
	 * "null".
	 */
	private String orderType = null;
	private SwipeRefreshLayout swipeRefreshLayout;

	public void setType(String type) {
		// Any label other than "人气最高", including null, sorts by distance.
		orderType = "人气最高".equals(type) ? "scoreDesc" : "distanceAsc";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (ActivityEx) getActivity();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hotel, container, false);
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		initView(view);
		locationService = ((WisdomApplication) mActivity.getApplication()).locationService;
		// 获取locationservice实例
		locationService.registerListener(mListener);
		// 注册监听
		locationService.setLocationOption(locationService.getOption());
		locationService.start();// 定位SDK
		return view;
	}

	private void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.lv_hotel);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		this.swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Before the first fix there are no coordinates to query with, so the spinner is
				// just cancelled.
				if (mLocation == null) {
					swipeRefreshLayout.setRefreshing(false);
					return;
				}
				getDataFromService();
			}
		});
		this.swipeRefreshLayout.setColorScheme(R.color.order_person, R.color.order_person,
				R.color.order_person, R.color.order_person);
		list = new ArrayList<RestaurantBean.FoodResult>();
		// The adapter starts on this empty list; results arrive later through refresh.
		mAdapter = new FoodAdapter(getActivity(), list);
		mListView.setAdapter(mAdapter);
	}

	private static class FoodAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<RestaurantBean.FoodResult> mList;
		class ViewHolder {
			ImageView index;
			RoundAngleImageView1 iv_default_ima;		//头像
			TextView tv_hotel_name;						//店名
			TextView tv_hotel_score;					//评分
			TextView tv_hotel_introduce;				//介绍
			TextView tv_hotel_price;					//价钱
			TextView tv_hotel_distance;					//距离
			RatingBar ratingBar1;						//星星评分
			LinearLayout starView;
			RelativeLayout bottomRelative;
		}

		public FoodAdapter(Context mContext,ArrayList<RestaurantBean.FoodResult> mList) {
			super();
			this.mContext = mContext;
			this.mList = mList;
		}
		public void refresh(ArrayList<RestaurantBean.FoodResult> list) {
			// The list reference is swapped rather than copied into the old one, so the caller's
			// list becomes the adapter's data.
			this.mList = list;
			this.notifyDataSetChanged();
		}
		/**
		 * Seven rank badges, used by rows 0 to 6 only.
		 */
		private int[] imaArray = { R.drawable.flow_top1, R.drawable.flow_top2,
				R.drawable.flow_top3, R.drawable.flow_top4,
				R.drawable.flow_top5, R.drawable.flow_top6,
				R.drawable.flow_top7 };
		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null only for an empty list; for a non-empty list an out-of-range position
			// reaches ArrayList.get.
			return mList.size() > 0 ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.ada_sight_spot_ticket, parent,false);
				mViewHolder = new ViewHolder();
				mViewHolder.index = (ImageView) convertView
						.findViewById(R.id.index);
				mViewHolder.iv_default_ima = (RoundAngleImageView1) convertView.findViewById(R.id.iv_default_ima);
				mViewHolder.tv_hotel_name = (TextView) convertView.findViewById(R.id.tv_hotel_name);
				mViewHolder.tv_hotel_score = (TextView) convertView.findViewById(R.id.tv_hotel_score);
				mViewHolder.tv_hotel_introduce = (TextView) convertView.findViewById(R.id.tv_hotel_introduce);
				mViewHolder.tv_hotel_price = (TextView) convertView.findViewById(R.id.tv_hotel_price);
				mViewHolder.tv_hotel_distance = (TextView) convertView.findViewById(R.id.tv_hotel_distance);
				mViewHolder.ratingBar1 = (RatingBar) convertView.findViewById(R.id.ratingBar1);
				mViewHolder.starView = (LinearLayout) convertView.findViewById(R.id.starView);
				mViewHolder.bottomRelative = (RelativeLayout) convertView.findViewById(R.id.bottomRelative);
				// The holder is stored on the row so recycled rows skip the findViewById lookups.
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			
			/*index=0~6*/
			if (position < imaArray.length) {
				mViewHolder.index.setImageResource(imaArray[position]);
				mViewHolder.index.setVisibility(View.VISIBLE);
			} else {
				// Recycled rows may still show a badge from an earlier position, so rows from 7 on
				// hide it explicitly.
				mViewHolder.index.setVisibility(View.GONE);
			}
			
			/*异步线程加载具体图片*/
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.defultimg2).showImageOnFail(R.drawable.defultimg2).showImageForEmptyUri(R.drawable.defultimg2)
					.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			// The second argument is false, so the loader does not check the view's size to pick a
			// decode size.
			ImageViewAware viewAware = new ImageViewAware(mViewHolder.iv_default_ima, false);
			ImageLoader.getInstance().displayImage(mList.get(position).getImage(), viewAware, options);
			
			/*店名 ，评分*/
			mViewHolder.tv_hotel_name.setText(mList.get(position).getName());
			// The score must be a numeric string; Double.valueOf throws NumberFormatException
			// otherwise.
			mViewHolder.tv_hotel_score.setText(StringUtil.changeDouble(Double.valueOf(mList.get(position).getScore()))+"分");
			
			/*超过30字时截断，并调整边距*/
			String intro = mList.get(position).getIntro();
			if (intro != null && !TextUtils.isEmpty(intro)) {
				if (intro.length() > 30) {
					// Keeps the first 31 characters, so a 40-character intro shows characters 0 to
					// 30.
					intro = intro.substring(0, 31);
					RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mViewHolder.starView.getLayoutParams();  
					p.setMargins(0, 1, 0, 0); 
					mViewHolder.starView.setLayoutParams(p);
					RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) mViewHolder.tv_hotel_introduce.getLayoutParams();  
					p1.setMargins(0, 1, 10, 0); 
					mViewHolder.tv_hotel_introduce.setLayoutParams(p1);
					RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) mViewHolder.bottomRelative.getLayoutParams();  
					p2.setMargins(0, 1, 0, 0); 
					mViewHolder.bottomRelative.setLayoutParams(p2);
				}
			}
			// Runs for null and empty intros too, clearing the text left by a recycled row.
			mViewHolder.tv_hotel_introduce.setText(intro);
			
			/*保留两位小数点*/
			DecimalFormat decimalFormat = new DecimalFormat("######0.00");
			// For example, a price of 35.5 prints as "¥35.50/人" and 0.5 prints as "¥0.50/人".
			mViewHolder.tv_hotel_price.setText("¥" +decimalFormat.format(mList.get(position).getPrice()) + "/人");
			
			/*星级评分*/
			String score = mList.get(position).getScore();
			float s = Float.valueOf(score).floatValue();
			// The same score string fills the rating bar, so a score of "4.5" shows four and a
			// half stars if the bar allows half steps.
			mViewHolder.ratingBar1.setRating(s);
			
			mViewHolder.tv_hotel_distance.setText(mList.get(position).getDistance());
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//跳往农家乐详情页面
					Intent intent = new Intent(mContext, FoodDetailActivity.class);
					// The id is parsed with Integer.valueOf, so a non-numeric id throws here when
					// the row is tapped.
					intent.putExtra("FoodsId", Integer.valueOf(mList.get(position).getId()));
					intent.putExtra("phone", mList.get(position).getTelephone());
					mContext.startActivity(intent);
				}
			});

			return convertView;
		}
	}

	/**
	 * Created with no looper argument, so messages run on the looper of the thread that builds the
	 * fragment; every case first stops the refresh spinner.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			FramStayFragment.this.swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case MSG_GET_DATA_SUCCESS:
				// 获取数据成功
				mActivity.closeProgressDialog();
				mListView.setVisibility(View.VISIBLE);
				tv_empty.setVisibility(View.GONE);
				// Keeps the field and the adapter pointing at the same delivered list.
				list = (ArrayList<RestaurantBean.FoodResult>) msg.obj;
				mAdapter.refresh(list);
				break;

			case MSG_GET_DATA_FAILED:
				// 获取数据失败
				mActivity.closeProgressDialog();
				break;
			case MSG_GET_DATA_EMPTY:
				// 获取数据为空
				mActivity.closeProgressDialog();
			default:
				break;
			}
		};
	};

	/*定位监听*/
	private BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored and the service keeps running until a real one arrives.
			if (location == null)
				return;
			mLocation = location;
			FramStayFragment.this.getDataFromService();
			// Stopping after the first fix means later refreshes reuse that stored position rather
			// than a new one.
			locationService.stop(); //定位一次，停止服务
		}
	};

	/**
	 * 去服务器端下载数据
	 */
	private void getDataFromService() {
		mActivity.showProgressDialog("正在加载中...");
		// The worker thread only builds the request and adds it to the queue; the network result
		// still comes back through the callbacks and mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getData();
			}
		}).start();
	}

	protected void getData() {
		// Fetches page 1 with a page size of 1000, so the whole result is meant to arrive in a
		// single request.
		String path = "http://tourshop.example:8000/app/api/restaurant/ddlist.jhtml?rankType="
				+ orderType
				+ "&longitude="
				+ mLocation.getLongitude()
				+ "&latitude="
				+ mLocation.getLatitude() + "&pageNumber=1&pageSize=1000";

		LogUtil.e("农家乐列表：" + "url=" + path);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,path, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				RestaurantBean bean = gson.fromJson(response, RestaurantBean.class);
				// If Gson yields null, for example on an empty body, no message is sent and the
				// progress dialog stays open.
				if (bean != null) {
					// Assigns the shared field from the callback thread before the handler assigns
					// it again from the message.
					list = (ArrayList<RestaurantBean.FoodResult>) bean.getResult();
					if (list == null || list.size() == 0) {
						mHandler.sendEmptyMessage(MSG_GET_DATA_EMPTY);
						return;
					}
					Message msg = mHandler.obtainMessage(MSG_GET_DATA_SUCCESS, list);
					mHandler.sendMessage(msg);
					return;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mHandler.sendEmptyMessage(MSG_GET_DATA_FAILED);

			}
		});
		// Timeout of 5000 ms, one retry and a backoff multiplier of 1.0, so the retry also waits
		// 5000 ms.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		RequestManager.getRequestQueue().add(stringRequest);
	}
	@Override
	public void onDestroyView() {
		// Null when onCreateView never ran; otherwise the listener is removed so no later fix can
		// call getDataFromService after the views are gone.
		if (null != locationService) { 
			locationService.unregisterListener(mListener); // 注销掉监听
			locationService.stop(); // 关闭定位服务
		}
		super.onDestroyView();
	}
}
