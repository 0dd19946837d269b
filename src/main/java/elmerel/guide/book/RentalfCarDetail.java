/*
 * Shows the detail page of one rental car and lets the user go back, dial the rental phone, open
 * the booking screen or share. onCreate calls initView, which binds the views, reads the "carId"
 * and "place" extras and starts the load. getData queues a GET request for that car; its callbacks
 * post DATA_SUCCESS, NO_DATA or DATA_FAIL to handler. On success, handler stores the result in
 * rentalDeResult and calls upDateUI to fill the views and attach the review Adapter. Until then
 * rentalDeResult is null, and the dial and booking clicks read whatever that field holds when
 * tapped.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.model.CarBean;
import elmerel.guide.model.RentalDetailResult;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.view.ListViewForScrollView;
import elmerel.guide.view.NetRoundImageView;
import elmerel.guide.view.ShareWindow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RentalfCarDetail extends ActivityEx implements View.OnClickListener {

	private Activity mActivity;
	private TextView tv_name_car_detail, tv_price_car_detail, tv_type_car_detail, tv_oprice_car_detail;
	private TextView tv_car_text, tv_tel_car_detail, tv_comment_num, carType;
	private RatingBar ratingbar_comment;
	private TextView tv_score_comment;
	/**
	 * Starts as an empty list but is replaced by the server's review list in upDateUI, which may
	 * be null; the Adapter reads this field directly on every call.
	 */
	private List<RentalDetailResult.RentalDeResult.RetalDelReviews> reviewsData = new ArrayList<RentalDetailResult.RentalDeResult.RetalDelReviews>();
	private List<CarBean.CarReviews> data;
	private ListViewForScrollView listView;
	private Adapter adapter;
	private TextView car_book;
	private LinearLayout btnReturn, CallPhone;
	private ImageView iv_cell;
	private ScrollView carScrollView;
	private String carId;
	private String place = "";
	private TextView title;
	/**
	 * The share click acts only while this is non-null.
	 */
	private CarBean recommendBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_detail);
		ExitApplication.getInstance().addActivity(this);
		mActivity = this;
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("租车详情");
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		// ---电话预定
		CallPhone = (LinearLayout) findViewById(R.id.CallPhone);
		CallPhone.setOnClickListener(this);
		car_book = (TextView) findViewById(R.id.car_book);
		car_book.setOnClickListener(this);

		// ----分享按钮-----
		iv_cell = (ImageView) findViewById(R.id.iv_cell);
		iv_cell.setVisibility(View.VISIBLE);
		iv_cell.setImageResource(R.drawable.icon_content_share);
		iv_cell.setOnClickListener(this);

		// -----数据显示------
		tv_name_car_detail = (TextView) findViewById(R.id.tv_name_car_detail);
		tv_price_car_detail = (TextView) findViewById(R.id.tv_price_car_detail);
		tv_type_car_detail = (TextView) findViewById(R.id.tv_type_car_detail);
		tv_oprice_car_detail = (TextView) findViewById(R.id.tv_oprice_car_detail);
		// setFlags replaces the whole paint flag set with just strike-through, so anti-aliasing
		// has to be switched back on after it, not before.
		tv_oprice_car_detail.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_oprice_car_detail.getPaint().setAntiAlias(true);// 抗锯齿
		tv_car_text = (TextView) findViewById(R.id.tv_car_text);
		tv_tel_car_detail = (TextView) findViewById(R.id.tv_tel_car_detail);
		ratingbar_comment = (RatingBar) findViewById(R.id.ratingbar_comment);
		tv_score_comment = (TextView) findViewById(R.id.tv_score_comment);
		tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
		carType = (TextView) findViewById(R.id.textView1);
		listView = (ListViewForScrollView) findViewById(R.id.car_listView);
		carScrollView = (ScrollView) findViewById(R.id.car_scrollview);
		carScrollView.smoothScrollTo(0, 20);
		Intent intent = getIntent();
		// carId becomes part of the request path in getData; place is only passed on to the
		// booking screen.
		carId = intent.getStringExtra("carId");
		place = intent.getStringExtra("place");
		getDataFromService();
	}

	/**
	 * Null until a DATA_SUCCESS message is handled; upDateUI and the dial and booking clicks read
	 * it.
	 */
	private RentalDetailResult.RentalDeResult rentalDeResult;

	private void upDateUI() {
		title.setText(rentalDeResult.getName());
		tv_name_car_detail.setText(rentalDeResult.getName());
		tv_type_car_detail.setText(rentalDeResult.getAttr());
		tv_tel_car_detail.setText(rentalDeResult.getTelephone());
		String price = rentalDeResult.getPrice();
		// Throws if the price string is not a number; otherwise rounds half up to two places, e.g.
		// "129.5" shows as "¥129.50" and "99.995" as "¥100.00".
		BigDecimal b0 = new BigDecimal(price);
		BigDecimal b2 = b0.setScale(2, BigDecimal.ROUND_HALF_UP);
		tv_price_car_detail.setText("¥" + b2);

		tv_car_text.setText(rentalDeResult.getCarTypeDetail());

		String publicScore = rentalDeResult.getPublicScore();
		// A score string such as "4.5" sets the stars to 4.5 and shows "4.5分"; a non-numeric score
		// throws here.
		ratingbar_comment.setRating(Float.valueOf(publicScore));
		tv_score_comment.setText(publicScore + "分");

		carType.setText(rentalDeResult.getCarTypeDetail());
		// A null review list counts as 0, so the label reads "共0条游友点评" instead of failing.
		int reviewsNum = rentalDeResult.getReviews() == null ? 0 : rentalDeResult.getReviews().size();
		tv_comment_num.setText("共" + reviewsNum + "条游友点评");

		reviewsData = rentalDeResult.getReviews();
		// With no reviews the list gets no adapter at all, so nothing is drawn there and the
		// Adapter never sees a null list.
		if (reviewsData == null || reviewsData.size() == 0) {
			return;
		}
		adapter = new Adapter();
		listView.setAdapter(adapter);
	}

	/**
	 * 从服务器上面获取数据
	 */
	private void getDataFromService() {
		// The thread only queues the request; Volley does the network work on its own threads and
		// delivers the callbacks on the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				getData();
			}
		}).start();

	}

	private RentalDetailResult rentalDetailResult;

	protected void getData() {
		String URL = "http://tourshop.example:8000/app/api/rentCar/detail/" + carId + ".jhtml";
		StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				rentalDetailResult = gson.fromJson(response, RentalDetailResult.class);
				// The null check covers a parse that yields no object; a parsed reply whose status
				// is false is treated the same as an empty one.
				if (rentalDetailResult != null && rentalDetailResult.getStatus()) {
					RentalDetailResult.RentalDeResult result = rentalDetailResult.getResult();
					// The inner result object travels as msg.obj and is cast back in
					// handleMessage.
					Message msg = handler.obtainMessage(DATA_SUCCESS, result);
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(NO_DATA);
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handler.sendEmptyMessage(DATA_FAIL);
			}
		});
		// 5000 ms timeout, one retry, backoff multiplier 1.0, so the retry also waits 5000 ms: at
		// most two attempts of five seconds each.
		stringRequest.setRetryPolicy(
				new DefaultRetryPolicy(5 * 1000, 1, 1.0F));
		RequestManager.getRequestQueue().add(stringRequest);

	}

	private static final int NO_DATA = 4;
	protected static final int DATA_FAIL = 3;
	protected static final int DATA_SUCCESS = 5;

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs on
	 * the UI thread, where touching views is allowed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DATA_SUCCESS:
				// The field must be set before upDateUI, which reads it rather than taking a
				// parameter.
				rentalDeResult = (RentalDetailResult.RentalDeResult) msg.obj;
				upDateUI();
				break;
			case DATA_FAIL:
				Toast.makeText(mActivity, getString(R.string.error), Toast.LENGTH_SHORT).show();
				break;
			case NO_DATA:
				Toast.makeText(mActivity, getString(R.string.nodata), Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(mActivity, getString(R.string.fail), Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;

		case R.id.CallPhone:
			// Dialing needs the car detail loaded and a non-empty phone; otherwise the tap does
			// nothing.
			if (rentalDeResult != null) {
				if (TextUtils.isEmpty(rentalDeResult.getTelephone())) {
					return;
				}
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
				Uri uri = Uri.parse("tel:" + rentalDeResult.getTelephone());
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}
			break;

		case R.id.car_book:
			// 预定,进入预定界面
			Intent intent = new Intent(mActivity, RentalCarOrderActivity.class);
			Bundle b = new Bundle();
			// The detail object goes inside a Bundle stored under "detail"; the keys "rentalCar",
			// "detail", "place" and "type" must match what RentalCarOrderActivity reads.
			b.putSerializable("rentalCar", rentalDeResult);
			intent.putExtra("detail", b);
			intent.putExtra("place", place);
			intent.putExtra("type", "detail");
			startActivity(intent);
			break;

		case R.id.iv_cell:
			if (recommendBean != null) {
				String title = recommendBean.getName();
				String content = recommendBean.getText();
				String logo = recommendBean.getImage();
				ShareWindow sWin = new ShareWindow(mActivity, "", title, content, logo);
				sWin.showWindow(v);
			}
			break;
		}
	}

	public class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return reviewsData.size();
		}

		@Override
		public Object getItem(int position) {
			return reviewsData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHoldr viewHoldr;
			// Rows are recycled: a fresh row is inflated and its holder stored as the tag, and a
			// reused row gets its holder back from the tag.
			if (convertView == null) {
				convertView = View.inflate(mActivity, R.layout.adapter_introduction, null);
				viewHoldr = new ViewHoldr(convertView);
				convertView.setTag(viewHoldr);
			} else {
				viewHoldr = (ViewHoldr) convertView.getTag();
			}
			String reviewerImage = reviewsData.get(position).getReviewerImage();
			// 头像
			viewHoldr.showIma.setDefaultImageResId(R.drawable.icon_ucenter_head_3);
			if (reviewerImage == null) {
				viewHoldr.showIma.setImageResource(R.drawable.icon_ucenter_head_3);
			} else {
				viewHoldr.showIma.setImageUrl(reviewerImage,
						ImageCacheManager.getInstance().getImageLoader());
			}
			// 名字
			viewHoldr.showTitle.setText(reviewsData.get(position).getReviewerName());
			// 评分
			String scoreStr = reviewsData.get(position).getScore();
			viewHoldr.introduction.setRating(Float.valueOf(scoreStr));
			String time = reviewsData.get(position).getPublishTime();
			viewHoldr.showTime.setText(time);
			// 介绍
			viewHoldr.showText.setText(reviewsData.get(position).getComment());
			// 图片显示,最多显示4张
			List<String> pics = reviewsData.get(position).getPics();
			WindowManager wManager = mActivity.getWindowManager();
			Display d = wManager.getDefaultDisplay();
			int screenWidth = d.getWidth();
			int lendth;
			// A recycled row still holds the previous review's pictures, so they are cleared
			// before new ones are added.
			viewHoldr.myGridLayout.removeAllViews();
			if (pics.size() == 0){
				viewHoldr.myGridLayout.setVisibility(View.GONE);
			}else{
				viewHoldr.myGridLayout.setVisibility(View.VISIBLE);
			// At most four pictures are shown, e.g. seven URLs give lendth 4 and two URLs give 2.
			if (pics.size() <= 4){
				lendth = pics.size();
			}else{
				lendth = 4;
			}
				
					// Each picture is a quarter of the screen width, e.g. 270 px on a 1080 px
					// screen.
					for (int j = 0; j < lendth; j++) {
						String picUrl = pics.get(j);
						// The first picture gets a wider left padding and the last a wider right
						// one; with a single picture only the first branch runs, so it gets
						// padding 10 on the left and 5 on the right.
						if (j == 0) {
							NetworkImageView myImage = new NetworkImageView(mActivity);
							myImage.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
							myImage.setScaleType(ImageView.ScaleType.FIT_XY);
							myImage.setPadding(10, 5, 5, 5);
							myImage.setImageUrl(picUrl,
									ImageCacheManager.getInstance().getImageLoader());
							viewHoldr.myGridLayout.addView(myImage);
						} else if (j == lendth-1) {
							NetworkImageView myImage = new NetworkImageView(mActivity);
							myImage.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
							myImage.setScaleType(ImageView.ScaleType.FIT_XY);
							myImage.setPadding(5, 5, 10, 5);
							myImage.setImageUrl(picUrl,
									ImageCacheManager.getInstance().getImageLoader());
							viewHoldr.myGridLayout.addView(myImage);
						} else {
							NetworkImageView myImage = new NetworkImageView(mActivity);
							myImage.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
							myImage.setScaleType(ImageView.ScaleType.FIT_XY);
							myImage.setPadding(5, 5, 5, 5);
							myImage.setImageUrl(picUrl,
									ImageCacheManager.getInstance().getImageLoader());
							viewHoldr.myGridLayout.addView(myImage);
						}
					}
				}
			return convertView;
		}

		class ViewHoldr {
			private NetRoundImageView showIma;
			private TextView showTitle, showTime, showText;
			private RatingBar introduction;
			private LinearLayout myGridLayout;

			public ViewHoldr(View convertView) {
				showIma = (NetRoundImageView) convertView.findViewById(R.id.showIma);
				showTitle = (TextView) convertView.findViewById(R.id.showTitle);
				showTime = (TextView) convertView.findViewById(R.id.showTime);
				showText = (TextView) convertView.findViewById(R.id.showText);
				introduction = (RatingBar) convertView.findViewById(R.id.introduction);
				myGridLayout = (LinearLayout) convertView.findViewById(R.id.myGridLayout);

			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from the share flow are forwarded to the share library so it can finish its
		// callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		Log.d("result", "onActivityResult");
	}

}
