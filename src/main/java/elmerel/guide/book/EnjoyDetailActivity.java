/*
 * Shows the detail page for one item whose numeric id arrives as the "id" intent extra. initView
 * binds the views, shows the introduction tab and a progress dialog, and then fetches the item
 * through a Volley string request. The response is parsed with Gson into enjoyDetailBean, and a
 * message to mHandler makes the main thread fill the header, the score lines and the three tab
 * fragments. The click handlers and the score popup all read that shared bean, so they depend on a
 * successful load. select1 to select3 keep the tab highlight in step with whichever fragment is
 * placed in the replace container.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.Fragment.F_Enjoy_Commen;
import elmerel.guide.Fragment.F_Enjoy_Introduction;
import elmerel.guide.Fragment.F_Enjoy_TicketPrice;
import elmerel.guide.MapActivity;
import elmerel.guide.R;
import elmerel.guide.book.bean.MultipleScorePercent;
import elmerel.guide.model.OfficialScoreInfo;
import elmerel.guide.model.ZzInfo;
import elmerel.guide.model.EnjoyDetailBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.pay.EnjoyPayActivity;
import elmerel.guide.photo.StaggeredGridActivity;
import elmerel.guide.util.Constants;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.StringUtil;
import elmerel.guide.view.ShareWindow;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Every clickable view in the layout registers this activity as its listener, so onClick
 * dispatches on the view id.
 */
public class EnjoyDetailActivity extends ActivityEx implements View.OnClickListener {
	private Activity act;
	private LinearLayout btnReturn;

	private TextView spotName;
	private TextView spotTel;
	private LinearLayout Go2Map;
	/**
	 * The three tab fragments are created once in initView; fragment2 and fragment3 keep those
	 * instances, and fragment1 is replaced with a fresh instance once data arrives.
	 */
	F_Enjoy_Introduction fragment1;
	F_Enjoy_TicketPrice fragment2;
	F_Enjoy_Commen fragment3;

	private TextView Introduction;
	private TextView Price;
	private TextView Comment;
	private ImageView IntroductionIma;
	private ImageView PriceIma;
	private ImageView CommentIma;
	private LinearLayout CallPhone;
	private RelativeLayout score_info;
	private LinearLayout score_split;
	private Button btn_score_detail;
	private TextView spotRecomReason;
	private TextView tv_score_hotel_detail;
	private NetworkImageView iv_bg_hotel_detail;
	private LinearLayout spotImages;
	private TextView tv_num_photo;
	/**
	 * Null until a response parses. It is written by the network success callback and read by the
	 * handler, every data-driven click case and the score popup.
	 */
	private EnjoyDetailBean enjoyDetailBean;
	/**
	 * Built during construction on the main thread, so this Handler is bound to the main looper
	 * and handleMessage always runs there. The network callbacks only post GET_SPOTDETAIL_SUCCESS
	 * or GET_SPOTDETAIL_FAIL.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_SPOTDETAIL_SUCCESS:

				// Names longer than 16 characters keep their first 15 and gain an ellipsis. A
				// 20-character name shows as 15 characters plus "…", a name of exactly 16 stays
				// whole, and a null or empty name shows as blank.
				String tempDestName= enjoyDetailBean.getResult().getName();
				if(!TextUtils.isEmpty(tempDestName)){
					if(tempDestName.length()>16){
						tempDestName = tempDestName.substring(0,15)+"…";
					}
				}else{
					tempDestName="";
				}
				spotName.setText(tempDestName);
				tv_addr_hotel_detail.setText(enjoyDetailBean.getResult().getAddress());
				spotTel.setText(enjoyDetailBean.getResult().getTelephone());
				tv_score_hotel_detail.setText(enjoyDetailBean.getResult()
						.getTotalScore() + "分");
				ratingBar1.setRating(Float.valueOf(enjoyDetailBean.getResult()
						.getTotalScore()));
				tv_TenantName.setText(enjoyDetailBean.getResult()
						.getTenantName());

				// "######0.00" always gives two decimals and at least one integer digit: a price
				// of 12.5 shows as "￥12.50" and 0.3 as "￥0.30". If the price does not parse, the
				// exception is only printed and showPrice keeps its previous text.
				DecimalFormat temp2 = new DecimalFormat("######0.00");
				try {
					showPrice.setText("￥"+temp2.format(Double.valueOf(enjoyDetailBean.getResult().getPrice())));
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				// The margins of ScoreIndex1 are cleared on every successful load, whatever the
				// layout file set.
				LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) ScoreIndex1
						.getLayoutParams();
				llp.setMargins(0, 0, 0, 0);
				ScoreIndex1.setLayoutParams(llp);
				// The photo counter shows the size of the product image list as plain text, for
				// example "5".
				tv_num_photo.setText(enjoyDetailBean.getResult()
						.getProductImages().size() + "");

				// All three score lines use the same two-decimal pattern, so a qualification score
				// of 4 reads "资质评分 4.00分".
				DecimalFormat defautFormat = new DecimalFormat("######0.00");
				scoreDetail1.setText("资质评分 " + defautFormat.format(Double
						.valueOf(enjoyDetailBean.getResult()
								.getQualifyScore())) + "分");
				scoreDetail2.setText("官方评级" + defautFormat.format(Double
						.valueOf(enjoyDetailBean.getResult()
								.getOfficialScore())) + "分");
				scoreDetail3.setText("游友口碑" + defautFormat.format(Double
						.valueOf(enjoyDetailBean.getResult().getPublicScore()))
						+ "分");
				
				// The cover image is fetched through the shared ImageLoader from
				// ImageCacheManager, which handles caching and loading.
				iv_bg_hotel_detail.setImageUrl(enjoyDetailBean.getResult().getCoverPic(), ImageCacheManager.getInstance().getImageLoader());
				
				
				// A new introduction fragment is made so that its "detail" argument holds the
				// loaded bean. Replacing the container swaps out the argument-less placeholder
				// that initView added.
				fragment1 = new F_Enjoy_Introduction();
				Bundle bt = new Bundle();
				bt.putSerializable("detail", enjoyDetailBean);
				fragment1.setArguments(bt);

				manager.beginTransaction()
						.replace(R.id.replace, fragment1).commit();

				// The ticket fragment is the instance kept since initView. It gets its data
				// through setters, so the next time the Price tab shows it, the loaded values are
				// used.
				fragment2.setSpecificValues(enjoyDetailBean
						.getResult().getSpec_items());
				fragment2.setBean(enjoyDetailBean);
				// Slot 0 holds the show time and slot 1 the booking notes, in the order setDes
				// receives them.
				String temp[] = new String[2];
				temp[0] = enjoyDetailBean.getResult().getShowTime();
				temp[1] = enjoyDetailBean.getResult().getBookingNotes();
				fragment2.setDes(temp);
				Bundle bf3 = new Bundle();
				bf3.putSerializable("detail", enjoyDetailBean);
				fragment3.setArguments(bf3);

				// The progress dialog stays up until every view and fragment above has been
				// filled.
				closeProgressDialog();
				break;
			// Both a Gson parse failure and a Volley error end here: the user sees the error toast
			// and the page closes.
			case GET_SPOTDETAIL_FAIL:
				closeProgressDialog();
				Toast.makeText(act, R.string.error, Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		}

	};
	private TextView scoreDetail3;
	private TextView scoreDetail2;
	private TextView scoreDetail1;
	private TextView showPrice;
	private TextView ScoreIndex1;
	FragmentManager manager;
	private TextView title;
	/**
	 * Message codes shared by the network callbacks and mHandler.
	 */
	private static final int GET_SPOTDETAIL_SUCCESS = 1;
	private static final int GET_SPOTDETAIL_FAIL = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enjoy_detail);
		ExitApplication.getInstance().addActivity(this);

		act = this;
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initView() {
		// A missing "id" extra gives 0, which is still sent to the server as the id.
		SpotId = getIntent().getIntExtra("id", 0);

		title = (TextView) findViewById(R.id.title);
		title.setText("休闲娱乐详情");

		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);

		btnReturn.setOnClickListener(this);
		spotName = (TextView) findViewById(R.id.tv_name_hotel_detail);
		spotTel = (TextView) findViewById(R.id.tv_tel_hotel_detail);
		spotRecomReason = (TextView) findViewById(R.id.tv_recommend01_hotel_detail);
		tv_score_hotel_detail = (TextView) findViewById(R.id.tv_score_hotel_detail);
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		Introduction = (TextView) findViewById(R.id.Introduction);
		Introduction.setOnClickListener(this);

		Price = (TextView) findViewById(R.id.Price);
		Price.setOnClickListener(this);
		tv_num_photo = (TextView) findViewById(R.id.tv_num_photo);
		tv_num_photo.setOnClickListener(this);
		scoreDetail1 = (TextView) findViewById(R.id.scoreDetail1);
		scoreDetail2 = (TextView) findViewById(R.id.scoreDetail2);
		scoreDetail3 = (TextView) findViewById(R.id.scoreDetail3);
		tv_TenantName = (TextView) findViewById(R.id.tv_TenantName);

		Comment = (TextView) findViewById(R.id.Comment);
		Comment.setOnClickListener(this);
		tv_addr_hotel_detail = (TextView) findViewById(R.id.tv_addr_hotel_detail);
		IntroductionIma = (ImageView) findViewById(R.id.IntroductionIma);
		PriceIma = (ImageView) findViewById(R.id.PriceIma);
		CommentIma = (ImageView) findViewById(R.id.CommentIma);
		iv_bg_hotel_detail = (NetworkImageView) findViewById(R.id.iv_bg_hotel_detail);
		score_info = (RelativeLayout) findViewById(R.id.score_info);
		score_info.setOnClickListener(this);

		score_split = (LinearLayout) findViewById(R.id.score_split);
		score_split.setOnClickListener(this);

		Go2Map = (LinearLayout) findViewById(R.id.Go2Map);
		Go2Map.setOnClickListener(this);
		CallPhone = (LinearLayout) findViewById(R.id.CallPhone);
		CallPhone.setOnClickListener(this);
		spotImages = (LinearLayout) findViewById(R.id.spotimages);
		spotImages.setOnClickListener(this);
		iv_cell = (ImageView) findViewById(R.id.iv_cell);
		// The header's spare image slot is turned into the share button for this page.
		iv_cell.setVisibility(View.VISIBLE);
		iv_cell.setImageResource(R.drawable.icon_content_share);
		iv_cell.setOnClickListener(this);

		iconArrow = (ImageView) this.findViewById(R.id.iconArrow);
		imageline = (ImageView) this.findViewById(R.id.imageline);
		manager = getSupportFragmentManager();

		fragment1 = new F_Enjoy_Introduction();
		fragment2 = new F_Enjoy_TicketPrice();
		fragment3 = new F_Enjoy_Commen();

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		// The introduction tab is highlighted and shown before any data exists, so the first
		// fragment runs without arguments until the load replaces it.
		select1();
		manager.beginTransaction().replace(R.id.replace, fragment1).commit();
		scrollView.smoothScrollTo(0, 0);

		book = (TextView) findViewById(R.id.book);
		book.setOnClickListener(this);

		// The thread only builds and queues the request. Results come back through mHandler, which
		// runs on this same main thread, so no message can be handled until initView returns;
		// showPrice and ScoreIndex1, bound below, are therefore set before handleMessage uses
		// them.
		showProgressDialog("正在加载");
		new Thread(new Runnable() {

			@Override
			public void run() {
				getSpotDetail();
			}
		}).start();

		showPrice = (TextView) findViewById(R.id.showPrice);
		ScoreIndex1 = (TextView) findViewById(R.id.ScoreIndex1);

		btn_score_detail = (Button) findViewById(R.id.btn_score_detail);
		btn_score_detail.setOnClickListener(this);
	}

	private RatingBar ratingBar1;
	private TextView tv_addr_hotel_detail;
	private TextView tv_TenantName;
	public ScrollView scrollView;
	private int SpotId;

	private TextView book;
	private ImageView iv_cell;
	private ImageView iconArrow;
	private ImageView imageline;

	private void getSpotDetail() {

		// The request URL is built from SpotId as a decimal string.
		String requestStr = Constants.getenjoyDetail(SpotId + "");
		Log.d("Test", "url=" + requestStr);
		StringRequest stringRequest = new StringRequest(requestStr,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("Test", "Tag=" + this.getClass().getSimpleName() + ",response=" + response);

						Gson gson = new Gson();
						try {
							// If parsing throws, the failure message is sent and the method
							// returns without sending a success message.
							enjoyDetailBean = gson.fromJson(response, EnjoyDetailBean.class);
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(GET_SPOTDETAIL_FAIL);
							Log.d("Test", "玩乐解析异常失败e=" + e.toString());
							return;
						}
						System.out.println("解析结果:"
								+ enjoyDetailBean.getResult().toString());
						// Sending the success message hands the UI work over to mHandler on the
						// main thread.
						Message m = new Message();
						m.what = GET_SPOTDETAIL_SUCCESS;
						m.obj = enjoyDetailBean.getResult();
						mHandler.sendMessage(m);

					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						System.out.println("请求错误:" + error.toString());
						mHandler.sendEmptyMessage(GET_SPOTDETAIL_FAIL);

					}
				});
		// The request runs only once it is added to the queue that RequestManager shares.
		RequestManager.getRequestQueue().add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		int clickId = v.getId();
		switch (clickId) {
		case R.id.Go2Map:

			// The map opens only when both coordinates are non-empty strings. They are parsed to
			// doubles and passed as the "lat" and "lng" extras.
			if (null != enjoyDetailBean.getResult()) {
				if (!TextUtils.isEmpty(enjoyDetailBean.getResult()
						.getLatitude())
						&& !TextUtils.isEmpty(enjoyDetailBean.getResult()
								.getLongitude())) {
					Intent map = new Intent(act, MapActivity.class);
					map.putExtra("lat", Double.valueOf(enjoyDetailBean
							.getResult().getLatitude()));
					map.putExtra("lng", Double.valueOf(enjoyDetailBean
							.getResult().getLongitude()));
					startActivity(map);

				} else {
					return;
				}
			}
			break;
		case R.id.CallPhone:
			// ACTION_DIAL opens the dialer with the number filled in and lets the user place the
			// call, so no call permission is involved.
			if (null != enjoyDetailBean.getResult()
					&& enjoyDetailBean.getResult().getTelephone().length() > 0) {
				Uri uri = Uri.parse("tel:"
						+ enjoyDetailBean.getResult().getTelephone());
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}
			break;
		case R.id.btnReturn:
			finish();
			break;

		// Each tap flips the score breakdown between GONE and VISIBLE and swaps the arrow to
		// match: up while it is shown, down while it is hidden.
		case R.id.score_split:
			boolean isshow = score_info.getVisibility() == View.GONE;
			Log.d("test", "haha " + isshow);
			if (score_info.getVisibility() == View.GONE) {
				score_info.setVisibility(View.VISIBLE);
				iconArrow.setImageResource(R.drawable.icon_arrow_up2);
			} else {
				score_info.setVisibility(View.GONE);
				iconArrow.setImageResource(R.drawable.icon_arrow_down2);
			}
			break;
		case R.id.Introduction:
			select1();
			// The arguments are rebuilt on every tap so the introduction fragment carries the
			// current bean, which is still null if the load has not finished.
			Bundle bt = new Bundle();
			bt.putSerializable("detail", enjoyDetailBean);
			fragment1.setArguments(bt);
			manager.beginTransaction().replace(R.id.replace, fragment1).commit();
			if (scrollView != null) {
				// Scrolling to the current offsets keeps the page where it was after the fragment
				// swap rather than moving it.
				int scrollX = scrollView.getScrollX();
				int scrollY = scrollView.getScrollY();
				scrollView.smoothScrollTo(scrollX, scrollY);
			}
			break;
		case R.id.Price:
			select2();
			manager.beginTransaction().replace(R.id.replace, fragment2).commit();
			if (scrollView != null) {
				int scrollX = scrollView.getScrollX();
				int scrollY = scrollView.getScrollY();
				scrollView.smoothScrollTo(scrollX, scrollY);
			}
			break;
		case R.id.Comment:
			select3();
			manager.beginTransaction().replace(R.id.replace, fragment3).commit();
			if (scrollView != null) {
				int scrollX = scrollView.getScrollX();
				int scrollY = scrollView.getScrollY();
				scrollView.smoothScrollTo(scrollX, scrollY);
			}
			break;
		case R.id.spotimages:
			if (null != enjoyDetailBean.getResult()) {
				// The gallery is opened by id with the resource type "sight".
				StaggeredGridActivity.openMeForResuorce(act, SpotId, "sight");
			}
			break;
		case R.id.book:
			// The booking page receives the whole result object under "bean".
			Intent pay = new Intent(act, EnjoyPayActivity.class);
			pay.putExtra("bean", enjoyDetailBean.getResult());
			startActivity(pay);
			break;
		case R.id.tv_num_photo:
			if (null != enjoyDetailBean.getResult()) {
				Intent imgpager = new Intent(this, StaggeredGridActivity.class);
				Bundle args = new Bundle();
				// The image list is cast to Serializable to fit in the Bundle, so the list object
				// it returns must be serializable at run time.
				args.putSerializable("ProductImages", (Serializable) enjoyDetailBean
						.getResult().getProductImages());
				imgpager.putExtras(args);
				// The gallery gets request code 1, the item id and the item name as its title, but
				// it is started with startActivity, so no result comes back here.
				imgpager.putExtra("requestCode", 1);
				imgpager.putExtra("detailId", SpotId);
				imgpager.putExtra("title", enjoyDetailBean.getResult()
						.getName());
				startActivity(imgpager);
			}
			break;
		case R.id.iv_cell:
			if (null != enjoyDetailBean.getResult()) {
				String shareTitle = enjoyDetailBean.getResult().getName();
				String shareContent = enjoyDetailBean.getResult().getIntro();
				String sharePicUrl = enjoyDetailBean.getResult().getCoverPic();
				String shareLineUrl = enjoyDetailBean.getResult().getDetailUrl();
				// The fixed fallback text is used when the intro is null or empty, so shared
				// content is never blank.
				if (shareContent == null
						|| TextUtils.isEmpty(shareContent)) {
					shareContent = "一起开心，愉快玩耍";
				}

				ShareWindow pp = new ShareWindow(act, shareLineUrl, shareTitle,
						shareContent, sharePicUrl);
				pp.showWindow(v);
			}
			break;
		case R.id.btn_score_detail:
			// The popup reads enjoyDetailBean's result directly, so its score data must be loaded
			// first.
			showScoreDetailPopup(enjoyDetailBean);
			break;
		}
	}

	/**
	 * 得分明细弹出层
	 * 
	 * @param hotelDetailBean
	 */
	private void showScoreDetailPopup(final EnjoyDetailBean hotelDetailBean) {
		// Inflates the score breakdown, shows it centred over the whole window, dims the activity,
		// and then fills three sections: the qualification items, the official items and the
		// weighted composite. The window is shown before the texts are set, and the views update
		// in place. Dimming is undone by the close button and by the dismiss listener.
		LayoutInflater inflater = LayoutInflater.from(act);
		View contentView = inflater.inflate(R.layout.pop_score_detail, null);
		final PopupWindow mPopupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// A focusable popup with a background drawable can be dismissed by the back key or an
		// outside touch. The background is black with alpha 0xb0.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		mPopupWindow.showAtLocation(getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);

		// Window alpha 0.7 dims the activity behind the popup until one of the listeners below
		// sets it back to 1.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);

		// The qualification items are read by position: indices 0 to 6 fill the business,
		// organization, chartered, tax, bank, rating and star rows in that order.
		ZzInfo zzInfo = hotelDetailBean.getResult().getZzInfo();
		List<ZzInfo.ZzScoreItem> zzScoreItemList = zzInfo.getZzScoreItem();

		TextView tv_business_info = (TextView) contentView
				.findViewById(R.id.tv_business_info);
		TextView tv_business_score01 = (TextView) contentView
				.findViewById(R.id.tv_business_score01);
		TextView tv_business_score02 = (TextView) contentView
				.findViewById(R.id.tv_business_score02);

		TextView tv_organization_info = (TextView) contentView
				.findViewById(R.id.tv_organization_info);
		TextView tv_organization_score01 = (TextView) contentView
				.findViewById(R.id.tv_organization_score01);
		TextView tv_organization_score02 = (TextView) contentView
				.findViewById(R.id.tv_organization_score02);

		TextView tv_chartered_info = (TextView) contentView
				.findViewById(R.id.tv_chartered_info);
		TextView tv_chartered_score01 = (TextView) contentView
				.findViewById(R.id.tv_chartered_score01);
		TextView tv_chartered_score02 = (TextView) contentView
				.findViewById(R.id.tv_chartered_score02);

		TextView tv_tax_info = (TextView) contentView
				.findViewById(R.id.tv_tax_info);
		TextView tv_tax_score01 = (TextView) contentView
				.findViewById(R.id.tv_tax_score01);
		TextView tv_tax_score02 = (TextView) contentView
				.findViewById(R.id.tv_tax_score02);

		TextView tv_bank_info = (TextView) contentView
				.findViewById(R.id.tv_bank_info);
		TextView tv_bank_score01 = (TextView) contentView
				.findViewById(R.id.tv_bank_score01);
		TextView tv_bank_score02 = (TextView) contentView
				.findViewById(R.id.tv_bank_score02);

		TextView tv_rating_info = (TextView) contentView
				.findViewById(R.id.tv_rating_info);
		TextView tv_rating_score01 = (TextView) contentView
				.findViewById(R.id.tv_rating_score01);
		TextView tv_rating_score02 = (TextView) contentView
				.findViewById(R.id.tv_rating_score02);

		TextView tv_star_info = (TextView) contentView
				.findViewById(R.id.tv_star_info);
		TextView tv_star_score01 = (TextView) contentView
				.findViewById(R.id.tv_star_score01);
		TextView tv_star_score02 = (TextView) contentView
				.findViewById(R.id.tv_star_score02);

		TextView tv_zz_score = (TextView) contentView
				.findViewById(R.id.tv_zz_score);
		tv_zz_score.setText(zzInfo.getZzScoreTotal());

		tv_business_info.setText(zzScoreItemList.get(0).getName());
		// Each score string is split at its first "/": "8/10" shows "8" in the first view and
		// "/10分" in the second. A score without a slash makes indexOf return -1, and substring
		// then throws.
		String business = zzScoreItemList.get(0).getScore();
		if (business != null) {
			tv_business_score01.setText(business.substring(0,
					business.indexOf("/")));
			tv_business_score02.setText(business.substring(business
					.indexOf("/"))
					+ "分");
		}

		tv_organization_info.setText(zzScoreItemList.get(1).getName());
		String detail = zzScoreItemList.get(1).getScore();
		if (detail != null) {
			tv_organization_score01.setText(detail.substring(0,
					detail.indexOf("/")));
			tv_organization_score02.setText(detail.substring(detail
					.indexOf("/"))
					+ "分");
		}

		// Items 2 to 6 are each wrapped in their own try, so a shorter list or a score without a
		// slash leaves only that row as the layout had it. Items 0 and 1 have no such guard.
		try {
			tv_chartered_info.setText(zzScoreItemList.get(2).getName());
			String chartered = zzScoreItemList.get(2).getScore();
			if (chartered != null) {
				tv_chartered_score01.setText(chartered.substring(0,
						chartered.indexOf("/")));
				tv_chartered_score02.setText(chartered.substring(chartered
						.indexOf("/"))
						+ "分");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			tv_tax_info.setText(zzScoreItemList.get(3).getName());
			String tax = zzScoreItemList.get(3).getScore();
			if (tax != null) {
				tv_tax_score01.setText(tax.substring(0, tax.indexOf("/")));
				tv_tax_score02.setText(tax.substring(tax.indexOf("/")) + "分");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			tv_bank_info.setText(zzScoreItemList.get(4).getName());
			String bank = zzScoreItemList.get(4).getScore();
			if (bank != null) {
				tv_bank_score01.setText(bank.substring(0, bank.indexOf("/")));
				tv_bank_score02.setText(bank.substring(bank.indexOf("/")) + "分");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			tv_rating_info.setText(zzScoreItemList.get(5).getName());
			String rating = zzScoreItemList.get(5).getScore();
			if (rating != null) {
				tv_rating_score01.setText(rating.substring(0,
						rating.indexOf("/")));
				tv_rating_score02.setText(rating.substring(rating.indexOf("/"))
						+ "分");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			tv_star_info.setText(zzScoreItemList.get(6).getName());
			String star = zzScoreItemList.get(6).getScore();
			if (star != null) {
				tv_star_score01.setText(star.substring(0, star.indexOf("/")));
				tv_star_score02.setText(star.substring(star.indexOf("/")) + "分");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The official items are read by position 0 to 2, into the bad, all and jian rows. None of
		// the three is guarded, so each index must exist.
		OfficialScoreInfo officialScoreInfo = hotelDetailBean.getResult()
				.getOfficialScoreInfo();
		List<OfficialScoreInfo.OfficialScoreItem> officialScoreItemList = officialScoreInfo
				.getOfficialScoreItem();

		TextView tv_bad_info = (TextView) contentView
				.findViewById(R.id.tv_bad_info);
		TextView tv_bad_score01 = (TextView) contentView
				.findViewById(R.id.tv_bad_score01);
		TextView tv_bad_score02 = (TextView) contentView
				.findViewById(R.id.tv_bad_score02);

		TextView tv_all_info = (TextView) contentView
				.findViewById(R.id.tv_all_info);
		TextView tv_all_score01 = (TextView) contentView
				.findViewById(R.id.tv_all_score01);
		TextView tv_all_score02 = (TextView) contentView
				.findViewById(R.id.tv_all_score02);

		TextView tv_jian_info = (TextView) contentView
				.findViewById(R.id.tv_jian_info);
		TextView tv_jian_score01 = (TextView) contentView
				.findViewById(R.id.tv_jian_score01);
		TextView tv_jian_score02 = (TextView) contentView
				.findViewById(R.id.tv_jian_score02);

		TextView tv_official_score = (TextView) contentView
				.findViewById(R.id.tv_official_score);
		// The official total goes in as the string from getOfficialScoreTotal, with "" appended.
		tv_official_score.setText(officialScoreInfo.getOfficialScoreTotal()
				+ "");

		tv_bad_info.setText(officialScoreItemList.get(0).getName());
		String badString = officialScoreItemList.get(0).getScore();
		if (badString != null) {
			tv_bad_score01.setText(badString.substring(0,
					badString.indexOf("/")));
			tv_bad_score02.setText(badString.substring(badString.indexOf("/"))
					+ "分");
		}

		tv_all_info.setText(officialScoreItemList.get(1).getName());
		String allString = officialScoreItemList.get(1).getScore();
		if (allString != null) {
			tv_all_score01
					.setText(allString.substring(0, allString.indexOf("/")));
			tv_all_score02.setText(allString.substring(allString.indexOf("/"))
					+ "分");
		}

		tv_jian_info.setText(officialScoreItemList.get(2).getName());
		String jianString = officialScoreItemList.get(2).getScore();
		if (jianString != null) {
			tv_jian_score01.setText(jianString.substring(0,
					jianString.indexOf("/")));
			tv_jian_score02.setText(jianString.substring(jianString
					.indexOf("/"))
					+ "分");
		}

		TextView tv_comment_score = (TextView) contentView
				.findViewById(R.id.tv_comment_score);
		// The reviewed score is passed through StringUtil.changeDouble before display.
		double reviewedScore = hotelDetailBean.getResult().getReviewedScore();
		tv_comment_score.setText("" + StringUtil.changeDouble(Double.valueOf(reviewedScore)));

		MultipleScorePercent percent = hotelDetailBean.getResult()
				.getMultipleScorePercent();
		// The percentages are whole numbers such as 40 for 40%, which is why the formula divides
		// each by 100.
		double tp = percent.getCommercialTenantPercent();
		double op = percent.getOfficialPercent();
		double rp = percent.getReviewedPercent();

		TextView tv_together_score = (TextView) contentView
				.findViewById(R.id.tv_together_score);
		// This line shows the weighting as text, for example "资质评分x40.0%官方评级x30.0%游友口碑x30.0%=",
		// and the composite view shows its result.
		tv_together_score.setText("资质评分x" + tp + "%" + "官方评级x" + op + "%"
				+ "游友口碑x" + rp + "%" + "=");

		TextView tv_composite_score = (TextView) contentView
				.findViewById(R.id.tv_composite_score);
		String zzscore = zzInfo.getZzScoreTotal();
		String official = officialScoreInfo.getOfficialScoreTotal();
		double comment = hotelDetailBean.getResult().getReviewedScore();
		// Composite = qualification × tp/100 + official × op/100 + reviewed × rp/100. With totals
		// "80" and "90", a reviewed score of 70 and weights 40, 30 and 30, this gives 32 + 27 + 21
		// = 80. Both totals must parse as doubles.
		double total = Double.valueOf(zzscore) * (tp / 100)
				+ Double.valueOf(official) * (op / 100)
				+ (comment) * (rp / 100);
		// One decimal place, so 80 shows as "80.0分" and 79.96 rounds to "80.0分".
		DecimalFormat temp = new DecimalFormat("######0.0");
		tv_composite_score.setText(temp.format(total) + "分");

		ImageView popup_close = (ImageView) contentView
				.findViewById(R.id.popup_close);
		popup_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close button restores full window opacity before dismissing. The dismiss
				// listener then sets it again, which is harmless.
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				mPopupWindow.dismiss();
			}
		});

		// This listener also covers dismissal by the back key or an outside touch, which skip the
		// close button, so the activity is never left dimmed.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * The selected tab gets the highlight colour and a visible indicator; the other two get the
	 * normal colour and INVISIBLE indicators, which keep their space. select1 to select3 each
	 * leave exactly one indicator visible.
	 */
	private void select1() {
		Introduction
				.setTextColor(getResources().getColor(R.color.tab_font_sel_color));
		Price.setTextColor(getResources().getColor(R.color.EditTextColor));
		Comment.setTextColor(getResources().getColor(R.color.EditTextColor));
		IntroductionIma.setVisibility(View.VISIBLE);
		PriceIma.setVisibility(View.INVISIBLE);
		CommentIma.setVisibility(View.INVISIBLE);
	}

	private void select2() {
		Introduction.setTextColor(getResources().getColor(R.color.EditTextColor));
		Price.setTextColor(getResources().getColor(R.color.tab_font_sel_color));
		Comment.setTextColor(getResources().getColor(R.color.EditTextColor));
		IntroductionIma.setVisibility(View.INVISIBLE);
		PriceIma.setVisibility(View.VISIBLE);
		CommentIma.setVisibility(View.INVISIBLE);
	}

	private void select3() {
		Introduction.setTextColor(getResources().getColor(R.color.EditTextColor));
		Price.setTextColor(getResources().getColor(R.color.EditTextColor));
		Comment.setTextColor(getResources().getColor(R.color.tab_font_sel_color));
		IntroductionIma.setVisibility(View.INVISIBLE);
		PriceIma.setVisibility(View.INVISIBLE);
		CommentIma.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded to UMShareAPI so the share SDK receives the outcome of share
		// activities started from ShareWindow.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		Log.d("result", "onActivityResult");
	}
	
	

}
