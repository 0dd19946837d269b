/*
 * Shows one guide's detail page. onCreate reads the "CiceroneId" extra, shows a progress dialog
 * and fetches the guide's JSON with Volley. The response is parsed with Gson and posted to
 * mHandler as code 1 (parsed bean), 3 (network error) or 4 (empty or unparseable body); codes 3
 * and 4 close the screen after a toast. On code 1, UpdateUI fills the header views, hands data to
 * three tab fragments and shows the first tab. After that, onClick switches tabs, dials, shares,
 * opens booking, or shows a score popup that recomputes the weighted composite score from the
 * loaded bean.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.socialize.UMShareAPI;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.Fragment.Didi.CiceroneSericeContentFragment;
import elmerel.guide.Fragment.Didi.GuideOrder;
import elmerel.guide.Fragment.F_Comment_Cicerone;
import elmerel.guide.R;
import elmerel.guide.book.bean.CiceroneDetailBean;
import elmerel.guide.book.bean.CommitOrderBean;
import elmerel.guide.book.bean.MultipleScorePercent;
import elmerel.guide.model.OfficialScoreInfo;
import elmerel.guide.model.ZzInfo;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.Constants;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.view.ShareWindow;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Every listener registered in initView is this activity itself, and onClick calls the ActivityEx
 * version first before dispatching on the view id.
 */
public class CiceroneDetailActivity extends ActivityEx {
	/**
	 * Tab labels in index order: 0 introduction, 1 price, 2 comment. modifySelect pairs each one
	 * with the marker image at the same index of imagList, so both lists must keep the same length
	 * and order.
	 */
	private ArrayList<TextView> textList;
	private Activity mActivity;
	/**
	 * The simple class name, used only as a prefix in debug output.
	 */
	private String Tag=getClass().getSimpleName(); 

	/** 头部 */
	private LinearLayout btnReturn;
	private TextView title;
	private ImageView iv_cell;

	/** 导游简介内容 */
	private TextView LineName;// 导游线路名称
	private TextView ShowName;// 导游姓名
	private TextView tv_cicerone_price;// 导游价格

	/** 导游照片 */
	private NetworkImageView NetImage;// 导游图片名称
	private NetworkImageView HeadPortrait;// 导游头像

	/** 导游信息 */
	private TextView CiceroneCard;// 导游证

	private TextView RealName;// 实名
	private TextView DirveCard;// 行车安全

	private TextView scoreDetail1;// 评分详情1
	private TextView scoreDetail2;// 评分详情2
	private TextView scoreDetail3;// 评分详情3

	/** 服务 */
	private TextView ServeCount;// 陪同次数
	private RatingBar ratingBar1;// 导游评级
	private TextView ratingBarText;// 导游评级文本
	private TextView indicate;// 小广告条

	/** 下边的fragment */
	private TextView Introduction;
	private TextView Price;
	private TextView Comment;

	private ImageView IntroductionIma;
	private ImageView PriceIma;
	private ImageView CommentIma;

	private ArrayList<ImageView> imagList;
	private ImageView iconArrow; 
	private RelativeLayout score_info;

	/** FLotView */
	private TextView book;// 预订
	private TextView consult;// 点击咨询

	/** 详情界面的切换替换Fragment的类型 */
	ScrollView scrollView;
	private FrameLayout replace;
	private FragmentManager manager;

	/** 这又是它的三个fragment */
	Fragment fragment1;
	Fragment fragment2;
	F_Comment_Cicerone fragment3;

	/** 详情数据 */
	private CiceroneDetailBean ciceroneDetailBean=null;

	/** widget */
	private Button btn_score_detail;// 综合评分详情

	/**
	 * Created during construction on the thread that builds the activity, so handleMessage runs
	 * there and may touch views. Every handled code closes the progress dialog opened in onCreate;
	 * codes 3 and 4 also finish the activity after a toast.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://json数据解析成功
				// Stored in the field before UpdateUI so that later clicks see the same bean that
				// was rendered.
				ciceroneDetailBean=(CiceroneDetailBean)msg.obj;
				UpdateUI(ciceroneDetailBean);
				closeProgressDialog();
				break;
			case 3:
				closeProgressDialog();
				Toast.makeText(mActivity, getString(R.string.error), Toast.LENGTH_SHORT).show();
				finish();
				break;	
			case 4:
				closeProgressDialog();
				Toast.makeText(mActivity, getString(R.string.fail), Toast.LENGTH_SHORT).show();
				finish();
				break;	
			default:
				break;
			}
		};
		

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cicerone_detail);
		ExitApplication.getInstance().addActivity(this);
		mActivity = this;
		initView();
		/** 网络请求获取数据 */
		showProgressDialog("正在获取数据");
		// Falls back to -1 when the extra is absent, and that value is still used to build the
		// request URL.
		int CiceroneId = getIntent().getIntExtra("CiceroneId", -1);
		// The dialog shown above stays up until mHandler receives code 1, 3 or 4 from this
		// request.
		getDataFormServer(Constants.getCiceroneDetailUrl(CiceroneId));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Must run before any data arrives, because UpdateUI and modifySelect use the views, fragments
	 * and tab lists built here.
	 */
	private void initView() {

		NetImage = (NetworkImageView) findViewById(R.id.NetImage);
		HeadPortrait = (NetworkImageView) findViewById(R.id.HeadPortrait);
		LineName = (TextView) findViewById(R.id.LineName);
		ShowName = (TextView) findViewById(R.id.ShowName);
		tv_cicerone_price = (TextView) findViewById(R.id.tv_cicerone_price);

		ServeCount = (TextView) findViewById(R.id.ServeCount);
		ratingBarText = (TextView) findViewById(R.id.tv_score_hotel_detail);
		indicate = (TextView) findViewById(R.id.indicate);

		consult = (TextView) findViewById(R.id.consult);
		consult.setOnClickListener(this);
		book = (TextView) findViewById(R.id.book);
		book.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setText("导游详情");
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		btn_score_detail = (Button) findViewById(R.id.btn_score_detail);
		btn_score_detail.setOnClickListener(this);

		// Both tabs use the same fragment class; they differ only in the "text" argument that
		// UpdateUI gives each one.
		fragment1 = new CiceroneSericeContentFragment();
		fragment2 = new CiceroneSericeContentFragment();
		fragment3 = new F_Comment_Cicerone();

		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		RealName = (TextView) findViewById(R.id.RealName);
		CiceroneCard = (TextView) findViewById(R.id.CiceroneCard);
		DirveCard = (TextView) findViewById(R.id.DirveCard);
		scoreDetail1 = (TextView) findViewById(R.id.scoreDetail1);
		scoreDetail2 = (TextView) findViewById(R.id.scoreDetail2);
		scoreDetail3 = (TextView) findViewById(R.id.scoreDetail3);

		Introduction = (TextView) findViewById(R.id.Introduction);
		Price = (TextView) findViewById(R.id.Price);
		Comment = (TextView) findViewById(R.id.Comment);
		iconArrow = (ImageView) findViewById(R.id.iconArrow);
		score_info = (RelativeLayout) findViewById(R.id.score_info);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		replace = (FrameLayout) findViewById(R.id.replace);
		// This is the support manager, to match the support Fragment type of the three tab
		// fragments swapped into R.id.replace.
		manager = this.getSupportFragmentManager();

		iv_cell = (ImageView) findViewById(R.id.iv_cell);
		// The shared header cell is made visible here and turned into the share button handled in
		// onClick.
		iv_cell.setVisibility(View.VISIBLE);
		iv_cell.setImageResource(R.drawable.icon_content_share);
		iv_cell.setOnClickListener(this);
		iconArrow.setOnClickListener(this);
		Introduction.setOnClickListener(this);
		Price.setOnClickListener(this);
		Comment.setOnClickListener(this);

		textList = new ArrayList<TextView>();
		imagList = new ArrayList<ImageView>();

		textList.add(Introduction);
		textList.add(Price);
		textList.add(Comment);

		IntroductionIma = (ImageView) findViewById(R.id.IntroductionIma);
		PriceIma = (ImageView) findViewById(R.id.PriceIma);
		CommentIma = (ImageView) findViewById(R.id.CommentIma);

		imagList.add(IntroductionIma);
		imagList.add(PriceIma);
		imagList.add(CommentIma);

	}

	/**
	 * The thread only enqueues the request. Volley runs the network call on its own worker threads
	 * and by default delivers both listeners on the main thread.
	 */
	private void getDataFormServer(final String url) {
		new Thread(){
			public void run() {
				getData(url);
			};
		}.start();
	}

	/**
	 * Turns the outcome into a handler code instead of updating views directly, so every path ends
	 * in mHandler: 1 with the bean, 4 for no bean, 3 for a Volley error.
	 */
	private void getData(final String url) {
		Log.d("Test","Tag="+Tag+",url="+url);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						System.out.println("酒店请求结果"+s);
						Gson gson = new Gson();
						try {
							ciceroneDetailBean = gson.fromJson(s.toString(),CiceroneDetailBean.class);
						} catch (JsonParseException e) {
							ciceroneDetailBean = null;
						}
						// Gson returns null for an empty body, which is sent as message 4.
						// Malformed JSON is also sent as message 4.
						if (ciceroneDetailBean!=null) {
							// obtainMessage fills both what and obj, which handleMessage reads
							// back as the code and the bean.
							Message msg=mHandler.obtainMessage(1, ciceroneDetailBean);
							mHandler.sendMessage(msg);
						}else {
							mHandler.sendEmptyMessage(4);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						mHandler.sendEmptyMessage(3);
					}
				});
		// Gives a 5000 ms first timeout and one retry. With backoff multiplier 1, Volley adds 5000
		// × 1 to the timeout, so the retry waits 10000 ms.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				5 * 1000, 1, 1f));

		RequestManager.getRequestQueue().add(stringRequest);

	}

	/**
	 * Runs once per successful load on the handler's thread. It fills the fixed views, passes
	 * arguments to the three fragments, then selects tab 0.
	 */
	private void UpdateUI(CiceroneDetailBean cicerone) {
		/** 填充数值 */
		NetImage.setImageUrl(cicerone.getImage() != null ? cicerone.getImage()
				: "", ImageCacheManager.getInstance().getImageLoader());

		// A null image URL is passed as an empty string. The avatar uses the same image URL as the
		// large photo above.
		HeadPortrait.setImageUrl(
				cicerone.getImage() != null ? cicerone.getImage() : "",
				ImageCacheManager.getInstance().getImageLoader());

		// Concatenating with an empty string converts the value to text before setText.
		tv_cicerone_price.setText(cicerone.getPrice() + "");

		/** 实名 */
		int RealNameFlag = cicerone.isRealName() ? View.VISIBLE
				: View.INVISIBLE;
		// INVISIBLE rather than GONE keeps the badge's space, so the other badges in the row stay
		// where they are whether or not a flag is set.
		RealName.setVisibility(RealNameFlag);

		/** 导游证 */
		int CiceroneCardFlag = cicerone.isHasGuideCard() ? View.VISIBLE
				: View.INVISIBLE;
		CiceroneCard.setVisibility(CiceroneCardFlag);

		/** 行车安全 */
		int DirveFlag = cicerone.isDriving() ? View.VISIBLE : View.INVISIBLE;
		DirveCard.setVisibility(DirveFlag);

		/** 被预定次数 */
		ServeCount.setText(cicerone.getServiceCount() + "");

		/** 导游标签（根据评分） */
		ratingBar1.setRating((float) cicerone.getScore());
		// The text next to the stars shows the score count, while the stars themselves show
		// getScore cast to float.
		ratingBarText.setText(cicerone.getScoreCount() + "");
		indicate.setText(cicerone.getIntroduction() + "");

		/** 线路名称 */
		LineName.setText(cicerone.getTitle() + "");
		/** 导游名称 */
		ShowName.setText(cicerone.getName() + "");
		/** 不同布局 */
		Bundle bundle = new Bundle();
		// Fragment arguments must be set before a fragment is first added. This happens here,
		// before the replace below, for all three fragments.
		bundle.putString("text", cicerone.getServiceContent());
		fragment1.setArguments(bundle);

		Bundle bundle2 = new Bundle();
		bundle2.putString("text", cicerone.getHotTip());
		fragment2.setArguments(bundle2);

		/** 评论界面使用数据 */
		Bundle bundle3 = new Bundle();
		// The comment tab receives the whole bean as a Serializable, not just a text field.
		bundle3.putSerializable("detail", cicerone);
		fragment3.setArguments(bundle3);

		// 评分详情
		DecimalFormat df = new DecimalFormat("######0.0");
		// The pattern keeps one decimal and at least one integer digit, so 4.36 shows as 4.4 and
		// 0.05 shows as 0.0 under the default half-even rounding.
		scoreDetail1.setText("资质评分"
				+ df.format(cicerone.getQualificationScore()) + "分");
		scoreDetail2.setText("官方评级" + df.format(cicerone.getOfficialScore())
				+ "分");
		scoreDetail3.setText("游友口碑" + df.format(cicerone.getReviewedScore())
				+ "分");

		/** 选项卡切换效果 */
		modifySelect(0);
		// Shows the introduction tab as soon as data arrives; the same three steps are repeated
		// for each tab click below.
		manager.beginTransaction().replace(R.id.replace, fragment1).commit();
		// Scrolls to a fixed 20-pixel offset after each tab change.
		scrollView.smoothScrollTo(0, 20);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Passes the current bean as extra "Bean" and tags the launch with type "detail"; before
		// loading finishes the bean field is still null.
		case R.id.book:
				Intent intent2=new Intent(mActivity, GuideOrder.class);
				intent2.putExtra("Bean",ciceroneDetailBean);
				intent2.putExtra("type", "detail");
				mActivity.startActivity(intent2);
			break;
		case R.id.btnReturn:
			finish();
			break;
		case R.id.btn_score_detail:
			// The popup reads nested score data from this bean by fixed positions.
			showScoreDetailPopup(ciceroneDetailBean);
			break;
		// Each tab case first restyles the tab headers and then swaps the matching fragment into
		// R.id.replace.
		case R.id.Introduction:
			modifySelect(0);
			manager.beginTransaction().replace(R.id.replace, fragment1)
					.commit();
			scrollView.smoothScrollTo(0, 20);
			break;
		case R.id.Price:
			modifySelect(1);
			manager.beginTransaction().replace(R.id.replace, fragment2)
					.commit();
			scrollView.smoothScrollTo(0, 20);

			break;
		case R.id.Comment:
			modifySelect(2);
			manager.beginTransaction().replace(R.id.replace, fragment3)
					.commit();
			scrollView.smoothScrollTo(0, 20);
			break;
		case R.id.iconArrow:
			// The visibility is read before changing it. GONE becomes VISIBLE with the up arrow;
			// VISIBLE or INVISIBLE becomes GONE with the down arrow.
			int is_expanded = score_info.getVisibility();
			score_info.setVisibility(is_expanded == View.GONE ? View.VISIBLE
					: View.GONE);
			iconArrow
					.setImageResource(is_expanded == View.GONE ? R.drawable.icon_arrow_up2
							: R.drawable.icon_arrow_down2);
			break;
		case R.id.consult:
			// Nothing happens before data has loaded; once it has, an empty or null phone shows a
			// toast instead.
			if (ciceroneDetailBean != null) {
				String phone = ciceroneDetailBean.getPhone();
				if (phone != null && !TextUtils.isEmpty(phone)) {
					Uri uri = Uri.parse("tel:" + phone);
					// 调用系统的拨号服务实现电话拨打功能
					// 号码塞到intent中进行传递
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// places the call.
					startActivity(intent);
				} else {
					showToast("暂无咨询电话");
				}
			}
			break;
		case R.id.iv_cell:
			if (ciceroneDetailBean != null) {
				String title = ciceroneDetailBean.getName();
				String content = ciceroneDetailBean.getText();
				String pictureUrl = ciceroneDetailBean.getImage();
				// Shares with an empty first argument, the guide's name as title, getText as
				// content and the guide's image URL.
				ShareWindow share = new ShareWindow(mActivity,"",title,content,pictureUrl);
				share.showWindow(v);
			}
			break;
		default:
			break;
		}
	}

	/** 评分详情 */
	private void showScoreDetailPopup(final CiceroneDetailBean bean) {
		// Inflates a new layout on each call. It expects a loaded bean whose ZzInfo list has at
		// least five items and whose OfficialScoreInfo list has at least three, read by fixed
		// index.
		View layout = LayoutInflater.from(mActivity).inflate(
				R.layout.pop_score_detail, null);

		// 创建PopupWindow对象，其中：
		// 第一个参数是用来创建PopupWindow中的View，第二个参数是PopupWindow的宽度
		// 第三个参数是PopupWindow的高度
		final PopupWindow mPopupWindow = new PopupWindow(layout,
				ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置PopupWindow能否获得焦点
		mPopupWindow.setFocusable(true);
		// 设置PopupWindow的背景
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 显示PopupWindow
		mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		//设置窗口后背景透明
		WindowManager.LayoutParams params=this.getWindow().getAttributes(); 
		// Dims the whole activity window to 70% opacity behind the popup; both the close button
		// and the dismiss listener set it back to 1.
		params.alpha=0.7f;
		this.getWindow().setAttributes(params);
		
		
		//资质评分-----------------------------------------------------------------------------------
		ZzInfo zzInfo = bean.getZzInfo();

		// Items 0 to 4 fill the business, organization, directors, tax and bank rows in that
		// order.
		List<ZzInfo.ZzScoreItem> list = zzInfo.getZzScoreItem();

		TextView business_info = (TextView) layout
				.findViewById(R.id.tv_business_info);
		TextView business_score01 = (TextView) layout
				.findViewById(R.id.tv_business_score01);
		TextView business_score02 = (TextView) layout
				.findViewById(R.id.tv_business_score02);

		TextView organization_info = (TextView) layout
				.findViewById(R.id.tv_organization_info);
		TextView organization_score01 = (TextView) layout
				.findViewById(R.id.tv_organization_score01);
		TextView organization_score02 = (TextView) layout
				.findViewById(R.id.tv_organization_score02);

		TextView chartered_info = (TextView) layout
				.findViewById(R.id.tv_chartered_info);
		TextView chartered_score01 = (TextView) layout
				.findViewById(R.id.tv_chartered_score01);
		TextView chartered_score02 = (TextView) layout
				.findViewById(R.id.tv_chartered_score02);

		TextView tax_info = (TextView) layout.findViewById(R.id.tv_tax_info);
		TextView tax_score01 = (TextView) layout
				.findViewById(R.id.tv_tax_score01);
		TextView tax_score02 = (TextView) layout
				.findViewById(R.id.tv_tax_score02);

		TextView bank_info = (TextView) layout.findViewById(R.id.tv_bank_info);
		TextView bank_score01 = (TextView) layout
				.findViewById(R.id.tv_bank_score01);
		TextView bank_score02 = (TextView) layout
				.findViewById(R.id.tv_bank_score02);

		TextView rating_info = (TextView) layout
				.findViewById(R.id.tv_rating_info);
		TextView rating_score01 = (TextView) layout
				.findViewById(R.id.tv_rating_score01);
		TextView rating_score02 = (TextView) layout
				.findViewById(R.id.tv_rating_score02);

		TextView star_info = (TextView) layout.findViewById(R.id.tv_star_info);
		TextView star_score01 = (TextView) layout
				.findViewById(R.id.tv_star_score01);
		TextView star_score02 = (TextView) layout
				.findViewById(R.id.tv_star_score02);

		// 总分
		TextView zz_score = (TextView) layout.findViewById(R.id.tv_zz_score);
		// The qualification total is a string here, and the same string is parsed as a number for
		// the composite score further down.
		zz_score.setText(zzInfo.getZzScoreTotal());
		// 经营情况
		business_info.setText(list.get(0).getName());
		String businessScore = list.get(0).getScore();
		if (businessScore != null) {
			// A score such as "8/10" is split at the first slash: "8" goes to the first view and
			// "/10分" to the second. A null score leaves both views as inflated.
			business_score01.setText(businessScore.substring(0,businessScore.indexOf("/")));
			business_score02.setText(businessScore.substring(businessScore.indexOf("/"))+ "分");
		}
		// 组织机构
		organization_info.setText(list.get(1).getName());
		String gorgScore = list.get(1).getScore();
		if (gorgScore != null) {
			organization_score01.setText(gorgScore.substring(0,gorgScore.indexOf("/")));
			organization_score02.setText(gorgScore.substring(gorgScore.indexOf("/"))+ "分");
		}
		// 董监高资质
		chartered_info.setText(list.get(2).getName());
		String chartScore = list.get(2).getScore();
		if (chartScore != null) {
			chartered_score01.setText(chartScore.substring(0,chartScore.indexOf("/")));
			chartered_score02.setText(chartScore.substring(chartScore.indexOf("/"))+ "分");
		}
		// 税务信息
		tax_info.setText(list.get(3).getName());
		String taxScore = list.get(3).getScore();
		if (taxScore != null) {
			tax_score01.setText(taxScore.substring(0,taxScore.indexOf("/")));
			tax_score02.setText(taxScore.substring(taxScore.indexOf("/"))+ "分");
		}
		// 银行信息
		bank_info.setText(list.get(4).getName());
		String blankScore = list.get(4).getScore();
		if (blankScore != null) {
			bank_score01.setText(blankScore.substring(0,blankScore.indexOf("/")));
			bank_score02.setText(blankScore.substring(blankScore.indexOf("/"))+ "分");
		}
		// 信用评级
		rating_info.setVisibility(View.GONE);
		rating_score01.setVisibility(View.GONE);
		rating_score02.setVisibility(View.GONE);
		// 消费者平均评级
		star_info.setVisibility(View.GONE);
		star_score01.setVisibility(View.GONE);
		star_score02.setVisibility(View.GONE);

		// 官方评级
		OfficialScoreInfo officialScoreInfo = bean.getOfficialScoreInfo();

		// Items 0 to 2 fill the three official rating rows using the same slash split as above.
		List<OfficialScoreInfo.OfficialScoreItem> offList = officialScoreInfo
				.getOfficialScoreItem();

		TextView bad_info = (TextView) layout.findViewById(R.id.tv_bad_info);
		TextView bad_score01 = (TextView) layout
				.findViewById(R.id.tv_bad_score01);
		TextView bad_score02 = (TextView) layout
				.findViewById(R.id.tv_bad_score02);

		TextView all_info = (TextView) layout.findViewById(R.id.tv_all_info);
		TextView all_score01 = (TextView) layout
				.findViewById(R.id.tv_all_score01);
		TextView all_score02 = (TextView) layout
				.findViewById(R.id.tv_all_score02);

		TextView jian_info = (TextView) layout.findViewById(R.id.tv_jian_info);
		TextView jian_score01 = (TextView) layout
				.findViewById(R.id.tv_jian_score01);
		TextView jian_score02 = (TextView) layout
				.findViewById(R.id.tv_jian_score02);

		// 总评分
		TextView official_score = (TextView) layout
				.findViewById(R.id.tv_official_score);
		// Shown as received; unlike the composite score, it is not passed through DecimalFormat.
		official_score.setText(officialScoreInfo.getOfficialScoreTotal() + "");

		bad_info.setText(offList.get(0).getName());
		String badScore = offList.get(0).getScore();
		if (badScore != null) {
			bad_score01.setText(badScore.substring(0, badScore.indexOf("/")));
			bad_score02.setText(badScore.substring(badScore.indexOf("/")) + "分");
		}

		all_info.setText(offList.get(1).getName());
		String allScore = offList.get(1).getScore();
		if (allScore != null) {
			all_score01.setText(allScore.substring(0, allScore.indexOf("/")));
			all_score02.setText(allScore.substring(allScore.indexOf("/")) + "分");
		}

		jian_info.setText(offList.get(2).getName());
		String jianScore = offList.get(2).getScore();
		if (jianScore != null) {
			jian_score01.setText(jianScore.substring(0, jianScore.indexOf("/")));
			jian_score02.setText(jianScore.substring(jianScore.indexOf("/")) + "分");
		}

		// 游友口碑
		TextView comment_score = (TextView) layout
				.findViewById(R.id.tv_comment_score);
		// The reviewed score is shown unformatted here, while UpdateUI shows it with one decimal.
		comment_score.setText(bean.getReviewedScore() + "");

		// 综合评分
		MultipleScorePercent multipleScorePercent = bean
				.getMultipleScorePercent();
		// 资质权重
		double commercial_tenant_percent = multipleScorePercent
				.getCommercialTenantPercent();
		// 官方权重
		double official_percent = multipleScorePercent
				.getOfficialPercent();
		// 游友权重
		double reviewed_percet = multipleScorePercent.getReviewedPercent();

		TextView score_percent = (TextView) layout
				.findViewById(R.id.tv_together_score);
		// The weights are doubles, so weights 40, 30 and 30 print as
		// "资质评分x40.0%官方评级x30.0%游友口碑x30.0%=".
		score_percent.setText("资质评分x" + commercial_tenant_percent + "%"
				+ "官方评级x" + official_percent + "%" + "游友口碑x"
				+ reviewed_percet + "%" + "=");

		TextView composite_score = (TextView) layout
				.findViewById(R.id.tv_composite_score);
		
		//总分
		String zz_score_total=zzInfo.getZzScoreTotal();
		String official_score_total=officialScoreInfo.getOfficialScoreTotal();
		double game_score_total=bean.getReviewedScore();

		// Each percentage is divided by 100 before weighting. Both totals are parsed with
		// Double.valueOf and so are expected to be decimal strings. Example: totals 80 and 90,
		// reviewed 70, weights 40/30/30 give 32 + 27 + 21 = 80.0分.
		double composite = Double.valueOf(zz_score_total)*(commercial_tenant_percent/100)
				+ Double.valueOf(official_score_total)*(official_percent/100)
				+ game_score_total*(reviewed_percet/100);
		//最终格式化
		DecimalFormat df2 = new DecimalFormat("######0.0");
		composite_score.setText(df2.format(composite)+"分");
		
		// 关闭popupWindow
		ImageView popup_close = (ImageView) layout.findViewById(R.id.popup_close);
		// Restores the window opacity and then dismisses the popup; the dismiss listener below
		// also restores it.
		popup_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 恢复背景透明度后取消popupWindow
				WindowManager.LayoutParams params=getWindow().getAttributes(); 
				params.alpha=1f;
				getWindow().setAttributes(params);
				mPopupWindow.dismiss();
			}
		});
		//当popWindow消失的时候，背景色恢复正常 
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Covers dismissals that bypass the close button, such as back or an outside touch
				// on the focusable popup, so the activity never stays dimmed.
				WindowManager.LayoutParams params=CiceroneDetailActivity.this.getWindow().getAttributes(); 
				params.alpha=1f;
				CiceroneDetailActivity.this.getWindow().setAttributes(params);
			}
		});
	
	}

	/** 选项卡切换效果 */
	private void modifySelect(int currIndex) {
		// With currIndex 1, Price gets the selected color and PriceIma becomes visible, while the
		// other two tabs get EditTextColor and invisible markers.
		int size = textList.size();
		for (int i = 0; i < size; i++) {
			TextView textView = textList.get(i);
			ImageView imagView = imagList.get(i);
			if (i == currIndex) {
				textView.setTextColor(getResources().getColor(
						R.color.tab_font_sel_color));
				imagView.setVisibility(View.VISIBLE);
			} else {
				textView.setTextColor(getResources().getColor(
						R.color.EditTextColor));
				imagView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Runs the given reflected method on a new thread with this activity as receiver and url as
	 * its only argument. Reflection failures are only printed.
	 */
	private void ForThread(final Method method,final String url) {
		new Thread(){
			@Override
			public void run() {
				//通过反射调用方法
				try {
					method.invoke(CiceroneDetailActivity.this, url);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	/** 提交定单 */
	private void CommitOrder(final String url) {
		// Posts to url and parses the reply as CommitOrderBean. It sends code 1 only when the
		// message type is exactly "success"; a null bean, missing message or other type sends 4,
		// and a Volley error sends 3.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						System.out.println(Tag+s);
						Gson gson=new Gson();
						CommitOrderBean bean=gson.fromJson(s.toString(), CommitOrderBean.class);
						if (bean!=null&& bean.getMessage()!=null) {
							String type=bean.getMessage().getType();
							Message msg=type!=null&&type.equals("success")?mHandler.obtainMessage(1,bean ):mHandler.obtainMessage(4);
							mHandler.sendMessage(msg);
						}else {
							mHandler.sendEmptyMessage(4);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						mHandler.sendEmptyMessage(3);
					}
				});
		// Uses the same 5000 ms first timeout and single retry as the detail request.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1f));
		RequestManager.getRequestQueue().add(stringRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to the Umeng share API so that share flows started from
		// ShareWindow can finish.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		Log.d("result", "onActivityResult");
	}
}
