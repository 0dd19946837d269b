/*
 * Shows the signed-in user's own comments in a list. onCreate reads the stored phone number and,
 * if one is present, builds a URL and adds a Volley GET request to the queue from RequestManager.
 * The response listener parses the JSON with Gson into the shared field myCommentsBeans and posts
 * one of three codes to mHandler. The handler then either fills the ListView through MyBaseAdapter
 * or shows a toast. Each row shows a product name, rating, date, text and an optional image grid;
 * tapping the name opens a detail screen chosen by the review type, and tapping an image opens a
 * pager over that comment's images.
 */
package elmerel.guide.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.Fragment.Didi.FoodDetailActivity;
import elmerel.guide.Fragment.Didi.HotelDetailActivity;
import elmerel.guide.Fragment.ImagePagerActivity;
import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.book.CiceroneDetailActivity;
import elmerel.guide.book.EnjoyDetailActivity;
import elmerel.guide.book.RentalfCarDetail;
import elmerel.guide.book.SightSpotDetailActivity;
import elmerel.guide.book.SpecialityDetailActivity_2;
import elmerel.guide.book.TravelRouteDetailActivity;
import elmerel.guide.model.MyCommentsBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.Constants;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.StringUtil;
import elmerel.guide.view.NoScrollGridAdapter;
import elmerel.guide.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的点评
 *
 */
@SuppressLint("HandlerLeak")
public class MyCommentActivity extends ActivityEx implements View.OnClickListener {

	/**
	 * Holds this activity as the context for toasts and intents, including those started from the
	 * inner adapter.
	 */
	private Activity act;
	private TextView titleString;
	private LinearLayout btnReturn;// 返回按钮
	private ListView lv_album;
	String user;
	/**
	 * The response listener writes this field before it sends a message, and mHandler reads it.
	 * The messages carry no data, so the handler relies on this field holding the latest parsed
	 * response.
	 */
	private MyCommentsBean myCommentsBeans;
	/**
	 * Codes compared only inside mHandler. GOT_no_FAIL means the server answered with a type other
	 * than "成功". GOT_FAIL covers both an unparsable body and a network error.
	 */
	private final int GOT_SUCCESS = 105;
	private final int GOT_no_FAIL = 106;
	private final int GOT_FAIL = 107;


	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case GOT_SUCCESS:
				// A null or empty list is treated as a success with nothing to show: a toast
				// appears, and the list keeps whatever adapter it already had, which is none on
				// the first load.
				if (myCommentsBeans
						.getComments() != null
						&& myCommentsBeans.getComments()
						.size() > 0) {

					MyBaseAdapter myBaseAdapter = new MyBaseAdapter(
							act, myCommentsBeans.getComments());
					lv_album.setAdapter(myBaseAdapter);

				} else {
					Toast.makeText(act,
							"亲，您还没有评论哦", Toast.LENGTH_SHORT).show();
				}

				break;

			case GOT_no_FAIL:
				// Shows the server's own content text as the reason the request was not accepted.
				Toast.makeText(act, myCommentsBeans.getContent(),
						Toast.LENGTH_SHORT).show();
				break;

			case GOT_FAIL:
				Toast.makeText(act, "网络不好，请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;


			}

		};
	};






	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycomment);
		act = this;
		ExitApplication.getInstance().addActivity(this);
		initView();

		//判断是否存在用户信息
		user = (String) SharedPreferencesUtils.getParam(act, "phone", "");
		// With no stored phone number no request is made, so the list stays empty and only the
		// login toast appears.
		if(user == null || user.equals("")){
			Toast.makeText(act, "请先登录", Toast.LENGTH_SHORT).show();
		}else{

			getData();
		}

	}
	private void getData() {
		final String url = Constants.getMycomment(user);
		// The thread's only work is to add the request to the queue; the queue decides where the
		// network call and the callbacks run.
		Thread loadingData = new Thread(){
			@Override
			public void run() {

				getMycomment(url);

			}
		};

		loadingData.start();

	}
	private void getMycomment(String url) {
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						System.out.println("请求结果:" + response);
						Gson gson = new Gson();
						try {
							// A body that fails to parse, or that Gson turns into null (as with an
							// empty response), is handled the same way as a network error.
							myCommentsBeans = gson.fromJson(response,
									MyCommentsBean.class);
						} catch (JsonParseException e) {
							myCommentsBeans = null;
						}
						if (myCommentsBeans == null) {
							mHandler.sendEmptyMessage(GOT_FAIL);
							return;
						}
						// Putting the constant first means a missing type falls into the else
						// branch instead of throwing.
						if ("成功".equals(myCommentsBeans.getType())) {
							Message msg = new Message();

							msg.what = GOT_SUCCESS;
							mHandler.sendMessage(msg);
						} else {

							Message msg = new Message();

							msg.what = GOT_no_FAIL;
							mHandler.sendMessage(msg);

						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						Message msg = new Message();

						msg.what = GOT_FAIL;
						mHandler.sendMessage(msg);

					}

				});

		// The timeout is five seconds with one retry. A backoff of 1.0 grows the retry's timeout
		// to 5000 + 5000 × 1.0 = 10000 ms, so a silent server is reported after roughly 15 s of
		// total waiting.
		stringRequest
		.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));

		RequestManager.getRequestQueue().add(stringRequest);
	}
	/**
	 * This must run before any data arrives, because the handler sets the adapter on lv_album.
	 */
	private void initView() {
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		titleString = (TextView) findViewById(R.id.title);
		titleString.setText("我的点评");
		lv_album = (ListView) findViewById(R.id.lv_album);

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

	/**
	 * Reads the comment list through mList and the context through mContext, both inherited from
	 * MyAdapter.
	 */
	class MyBaseAdapter extends MyAdapter<MyCommentsBean.comments>{

		public MyBaseAdapter(Context context, List<MyCommentsBean.comments> list) {
			super(context, list);

		}

		@Override
		public View createView(int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			// Rows are recycled. A holder is built once for each inflated view, stored in its tag,
			// and reused when the view comes back as convertView.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.comment_list_item, parent, false);
				holder = new ViewHolder();

				holder.tv_comment_type = (TextView) convertView.findViewById(R.id.tv_comment_type);
				holder.gv_album = (NoScrollGridView) convertView.findViewById(R.id.gridview);
				holder.rb_comment = (RatingBar) convertView.findViewById(R.id.rb_comment);
				holder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
				holder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
				convertView.setTag(holder);

			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			final MyCommentsBean.comments reviews = mList.get(position);
			// Visibility is set in both branches because a recycled row may still show the image
			// grid of an earlier comment.
			if(reviews.getProductImages() != null && reviews.getProductImages().size() != 0){
				//相册
				holder.gv_album.setVisibility(View.VISIBLE);
				holder.gv_album.setAdapter(new NoScrollGridAdapter(mContext,reviews.getProductImages()));
			}else{
				holder.gv_album.setVisibility(View.GONE);
			}

			holder.tv_comment_time.setText(StringUtil.dateFotmat(reviews.getCreateDate()));
			 holder.tv_comment_content.setText(reviews.getContent());
			holder.rb_comment.setRating((float) reviews.getScore());
			//点评类型
			holder.tv_comment_type.setText(reviews.getGoodsName());
			// The listener is replaced on every bind and captures this row's reviews, so a
			// recycled row opens the item it currently shows.
			holder.tv_comment_type.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int id = reviews.getGoodsId();
					String type = reviews.getReviewType();
					skipPage(type, id);

				}
			});

			//gridview点击事件
			holder.gv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parentView, View itemView,
						int position, long itemId) {
					// Builds the URL list from the image sources when the user taps. The tapped
					// cell's position becomes the start index: tapping the third image gives index
					// 2 within the list of all sources.
					ArrayList<String> mDatas = new ArrayList<String>();
					for (int i = 0; i < reviews.getProductImages().size(); i++) {
						mDatas.add(i, reviews.getProductImages().get(i).getSource());
					}
					imageBrower(position, mDatas);

				}
			});
			return convertView;


		}


		/**
		 * 点评详情的跳转
		 * @param type
		 * @param id
		 */
		protected void skipPage(String type,int id) {
			// The type string picks both the target screen and the extra key. 租车 and 娱乐 send the
			// id as a String, while the other types send an int. 包车 only logs and opens no screen,
			// and any type not listed reopens this activity.
			if (type.equals("旅游")) {
				Intent route = new Intent(act, TravelRouteDetailActivity.class);
				route.putExtra("TravelRouteId", id);
				startActivity(route);
			} else if (type.equals("特产")) {
				Intent TourLine = new Intent(act, SpecialityDetailActivity_2.class);
				TourLine.putExtra("id", id);
				startActivity(TourLine);
			} else if (type.equals("酒店")) {
				Intent TourLine = new Intent(act, HotelDetailActivity.class);
				TourLine.putExtra("id", id);
				startActivity(TourLine);
			} else if (type.equals("门票")) {
				Intent TourLine = new Intent(act, SightSpotDetailActivity.class);
				TourLine.putExtra("SpotId", id);
				startActivity(TourLine);
			} else if (type.equals("美食") ||type.equals("农家乐") ) {
				Intent TourLine = new Intent(act, FoodDetailActivity.class);
				TourLine.putExtra("FoodsId", id);
				startActivity(TourLine);
			} else if (type.equals("包车")) {
				LogUtil.e("包车");
			} else if (type.equals("租车")) {
				Intent TourLine = new Intent(act, RentalfCarDetail.class);
				TourLine.putExtra("carId", String.valueOf(id));
				startActivity(TourLine);
			} else if (type.equals("娱乐")) {
				Intent TourLine = new Intent(act, EnjoyDetailActivity.class);
				TourLine.putExtra("id", String.valueOf(id));
				startActivity(TourLine);
			} else if (type.equals("导游")) {
				Intent TourLine = new Intent(act, CiceroneDetailActivity.class);
				TourLine.putExtra("CiceroneId", id);
				startActivity(TourLine);
			} else {
				Intent TourLine = new Intent(act, MyCommentActivity.class);
				startActivity(TourLine);
			}

		}

		/**
		 * Passes the whole list under image_urls and the starting index under image_index.
		 */
		protected void imageBrower(int position, ArrayList<String> urls2) {
			Intent intent = new Intent(mContext, ImagePagerActivity.class);
			intent.putExtra("image_urls", urls2);
			intent.putExtra("image_index", position);
			mContext.startActivity(intent);

		}


		/**
		 * Caches the views of one inflated row so that rebinding skips findViewById.
		 */
		class ViewHolder{
			TextView tv_album_state;
			TextView tv_album_type;
			TextView tv_comment_time;
			TextView tv_comment_content;
			//类型
			TextView tv_comment_type;
			NoScrollGridView gv_album;
			RatingBar rb_comment;

		}

	}


}
