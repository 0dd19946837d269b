/*
 * Shows one travel agency's details: onCreate reads an "id" extra and getData loads that agency's
 * JSON from the server, which Gson parses into a TravelBean. Results reach mHandler as message
 * codes (1 loaded, 3 request error, 4 non-success reply). The handler closes the progress dialog
 * and either fills the screen through upDateUI or shows a toast and finishes. The click handlers
 * then read the shared travelBean to dial, open the map, expand the score block or open a popup
 * with a weighted composite score. The inner Adapter lists the agency's routes from AllData.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.MapActivity;
import elmerel.guide.R;
import elmerel.guide.book.bean.TravelRouteBean;
import elmerel.guide.model.MultipleScorePercent;
import elmerel.guide.model.OfficialScoreInfo;
import elmerel.guide.model.OfficialScoreInfo.OfficialScoreItem;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.TravelBean;
import elmerel.guide.model.ZzInfo;
import elmerel.guide.model.ZzInfo.ZzScoreItem;
import elmerel.guide.util.Constants;
import elmerel.guide.view.ListViewForScrollView;
import elmerel.guide.view.RoundAngleImageView1;

import java.text.DecimalFormat;
import java.util.List;

public class TravelAgencyDetail extends ActivityEx implements OnClickListener {
	private String Tag = getClass().getSimpleName();
	private Activity mActivity;
	private TextView title;
	private LinearLayout btnReturn;
	private LinearLayout btn_travel_consult;
	private TextView tv_name_travel_detail;
	private TextView tv_score_travel_detail;
	private RatingBar ratingBar1;
	private ImageView iconArrow;
	private RelativeLayout score_info;
	private TextView scoreDetail1;
	private TextView scoreDetail2;
	private TextView scoreDetail3;
	private Button btn_score_detail;
	private TextView tv_addr_travel_detail;
	private TextView tv_tel_travel_detail;
	private LinearLayout Go2Map;
	private LinearLayout CallPhone;
	private boolean isOpen = false;// 确定ScoreInfo是否展开的变量
	private LinearLayout score_split;

	/**
	 * Route list shown by Adapter; set only in upDateUI when the loaded list is non-empty, and
	 * while it stays null Adapter.getCount returns 0.
	 */
	private List<TravelRouteBean> AllData;
	private ListViewForScrollView lv_travel_agency;
	/**
	 * Agency id from the launching intent, -1 when the extra is absent; Constants.getTravelAgency
	 * turns it into the request URL.
	 */
	private int id = 0;
	/**
	 * Loaded agency, null until the Volley listener parses a response; the listener writes it and
	 * handler case 1 writes the same object again.
	 */
	private TravelBean travelBean = null;
	/**
	 * Created without a Looper argument, so it binds to the thread that builds the activity, and
	 * handleMessage runs there whichever thread sends the message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every branch except default closes the progress dialog opened in getData; only code
			// 1 keeps the activity open, and the others finish it.
			switch (msg.what) {
			case 1:// 加载数据成功
				closeProgressDialog();
				travelBean = (TravelBean) msg.obj;
				upDateUI(travelBean);
				break;
			case 2:// 对话框的返回按钮消失该对话框
				closeProgressDialog();
				finish();
				break;
			case 3:// 加载数据失败
				closeProgressDialog();
				Toast.makeText(mActivity, getString(R.string.error),
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 4:// 服务器返回结果不是success
				closeProgressDialog();
				Toast.makeText(mActivity, getString(R.string.fail),
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up views in it and starts
		// the load immediately.
		setContentView(R.layout.activity_travel_agency_detail);
		ExitApplication.getInstance().addActivity(this);
		mActivity = this;
		initView();
	}

	/**
	 * Fills the header and the expandable score block from a loaded bean; the qualification and
	 * official totals arrive as strings and go through Double.valueOf, so a non-numeric total
	 * throws here.
	 */
	protected void upDateUI(TravelBean travelBean2) {
		tv_name_travel_detail.setText(travelBean2.getName());
		// Raw double concatenation, so 4.5 shows as "4.5分" and 4 shows as "4.0分".
		tv_score_travel_detail.setText(travelBean2.getScore() + "分");
		ratingBar1.setRating((float) travelBean2.getScore());
		// One decimal place with at least one integer digit, e.g. a total of "80" becomes "80.0"
		// and 4.26 becomes "4.3".
		DecimalFormat df = new DecimalFormat("######0.0");
		scoreDetail1.setText("资质评分" + df.format(Double.valueOf(travelBean2.getZzScoreTotal()))
				+ "分");
		scoreDetail2.setText("官方评级"
				+ df.format(Double.valueOf(travelBean2.getOfficialScoreTotal())) + "分");
		scoreDetail3.setText("游友口碑" + df.format(travelBean2.getScore()) + "分");
		tv_addr_travel_detail.setText(travelBean2.getAddress());
		tv_tel_travel_detail.setText(travelBean2.getPhone());
		List<TravelRouteBean> list = travelBean2.getGoodsList();
		// With a null or empty route list no adapter is set, so the list view keeps whatever it
		// had before (nothing on first load).
		if (list != null && list.size() != 0) {
			AllData = list;
			// 有线路列表
			Adapter adapter = new Adapter();
			lv_travel_agency.setAdapter(adapter);
		}
	}

	/**
	 * Binds every view and click listener before getData runs, so a fast response never finds
	 * unbound fields.
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("旅行社详情");
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		btn_travel_consult = (LinearLayout) findViewById(R.id.btn_travel_consult);
		btn_travel_consult.setOnClickListener(this);
		tv_name_travel_detail = (TextView) findViewById(R.id.tv_name_travel_detail);
		tv_score_travel_detail = (TextView) findViewById(R.id.tv_score_hotel_detail);
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		iconArrow = (ImageView) findViewById(R.id.iconArrow);
		score_info = (RelativeLayout) findViewById(R.id.score_info);
		scoreDetail1 = (TextView) findViewById(R.id.scoreDetail1);
		scoreDetail2 = (TextView) findViewById(R.id.scoreDetail2);
		scoreDetail3 = (TextView) findViewById(R.id.scoreDetail3);
		btn_score_detail = (Button) findViewById(R.id.btn_score_detail);
		btn_score_detail.setOnClickListener(this);
		score_split = (LinearLayout) findViewById(R.id.score_split);
		score_split.setOnClickListener(this);
		tv_addr_travel_detail = (TextView) findViewById(R.id.tv_addr_travel_detail);
		tv_tel_travel_detail = (TextView) findViewById(R.id.tv_tel_travel_detail);
		Go2Map = (LinearLayout) findViewById(R.id.Go2Map);
		CallPhone = (LinearLayout) findViewById(R.id.CallPhone);
		Go2Map.setOnClickListener(this);
		CallPhone.setOnClickListener(this);
		lv_travel_agency = (ListViewForScrollView) findViewById(R.id.lv_travel_agency);
		// A missing extra still issues the request, using -1 as the id.
		id = getIntent().getIntExtra("id", -1);
		getData(Constants.getTravelAgency(id));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		case R.id.btn_travel_consult:
			// 拨打电话
			String phone_travel_consult = travelBean.getPhone();
			if (phone_travel_consult != null && !phone_travel_consult.isEmpty()) {
				Uri uri_travel_consult = Uri.parse("tel:"+ phone_travel_consult);
				Intent intent_travel_consult = new Intent(
						Intent.ACTION_DIAL, uri_travel_consult);
				mActivity.startActivity(intent_travel_consult);
			}
			break;
		case R.id.score_split:// 点击综合评分,出现详细评分
			// isOpen mirrors score_info's visibility: down arrow while expanded, up arrow while
			// hidden.
			if (!isOpen) {
				score_info.setVisibility(View.VISIBLE);
				iconArrow.setImageResource(R.drawable.icon_arrow_down2);
				isOpen = true;
			} else {
				score_info.setVisibility(View.GONE);
				iconArrow.setImageResource(R.drawable.icon_arrow_up2);
				isOpen = false;
			}
			break;
		case R.id.btn_score_detail:
			// 点击查看详细分按钮,跳出小窗口查看详细分数
			showScoreDetailPopup(travelBean);
			break;
		case R.id.Go2Map:
			// 加载地图
			if (travelBean != null) {
				if (!TextUtils.isEmpty(travelBean.getLatitude())
						&& !TextUtils.isEmpty(travelBean.getLongitude())) {
					Intent intent = new Intent(mActivity, MapActivity.class);
					intent.putExtra("lat",
							Double.valueOf(travelBean.getLatitude()));
					intent.putExtra("lng",
							Double.valueOf(travelBean.getLongitude()));
					startActivity(intent);
				} else {
					return;
				}
			}

			break;
		case R.id.CallPhone:
			// 拨打电话
			String phone = travelBean.getPhone();
			if (phone != null && !phone.isEmpty()) {
				Uri uri = Uri.parse("tel:" + phone);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				mActivity.startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 点击查看详细分数弹出pop窗口
	 * 
	 * @param travelBean
	 */
	private void showScoreDetailPopup(TravelBean travelBean) {
		// Builds the score popup centred in the window and dims the activity. It fills seven
		// qualification rows from zzScoreItems positions 0–6 and three official rows from
		// positions 0–2. The lists must hold at least 7 and 3 entries, or get throws.
		View pv = LayoutInflater.from(mActivity).inflate(
				R.layout.pop_score_detail, null);
		final PopupWindow mPopupWindow = new PopupWindow(pv,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key input such as back; however it is dismissed, the
		// OnDismissListener below restores the dimmed window.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));// 设置popupwindow背景颜色
		mPopupWindow.showAtLocation(btn_score_detail,
				Gravity.CENTER, 0, 0);// 在Gravity.CENTER中心
		// 显示之后背景变暗
		WindowManager.LayoutParams lp1 = getWindow().getAttributes();
		// Dims the whole activity window to 70% while the popup shows; both the close icon and the
		// dismiss listener set alpha back to 1.
		lp1.alpha = 0.7f;
		getWindow().setAttributes(lp1);
		
		// 设置资质评分部分item的内容
		ZzInfo zzInfo = travelBean.getZzInfo();
		List<ZzScoreItem> zzScoreItems = zzInfo.getZzScoreItem();
		// 经营资质
		TextView Business01,Business02,Business03;
		Business01 = (TextView) pv.findViewById(R.id.tv_business_info);
		Business02 = (TextView) pv.findViewById(R.id.tv_business_score01);
		Business03 = (TextView) pv.findViewById(R.id.tv_business_score02);
		// 旅行社组织资质
		TextView Organization01,Organization02,Organization03;
		Organization01 = (TextView) pv.findViewById(R.id.tv_organization_info);
		Organization02 = (TextView) pv.findViewById(R.id.tv_organization_score01);
		Organization03 = (TextView) pv.findViewById(R.id.tv_organization_score02);
		// 旅行社特许经营权
		TextView Chartered01,Chartered02,Chartered03;
		Chartered01 = (TextView) pv.findViewById(R.id.tv_chartered_info);
		Chartered02 = (TextView) pv.findViewById(R.id.tv_chartered_score01);
		Chartered03 = (TextView) pv.findViewById(R.id.tv_chartered_score02);
		// 旅行社纳税等级
		TextView Tax01,Tax02,Tax03;
		Tax01 = (TextView) pv.findViewById(R.id.tv_tax_info);
		Tax02 = (TextView) pv.findViewById(R.id.tv_tax_score01);
		Tax03 = (TextView) pv.findViewById(R.id.tv_tax_score02);
		// 银行及信用证明额度
		TextView Bank01,Bank02,Bank03;
		Bank01 = (TextView) pv.findViewById(R.id.tv_bank_info);
		Bank02 = (TextView) pv.findViewById(R.id.tv_bank_score01);
		Bank03 = (TextView) pv.findViewById(R.id.tv_bank_score02);
		// 旅行社等级分类
		TextView Rating01,Rating02,Rating03;
		Rating01 = (TextView) pv.findViewById(R.id.tv_rating_info);
		Rating02 = (TextView) pv.findViewById(R.id.tv_rating_score01);
		Rating03 = (TextView) pv.findViewById(R.id.tv_rating_score02);
		// 旅行社星级分类
		TextView Star01,Star02,Star03;
		Star01 = (TextView) pv.findViewById(R.id.tv_star_info);
		Star02 = (TextView) pv.findViewById(R.id.tv_star_score01);
		Star03 = (TextView) pv.findViewById(R.id.tv_star_score02);
		//总分
		TextView TotalScore;
		TotalScore = (TextView) pv.findViewById(R.id.tv_zz_score);
		// Shown as the raw string from the server, unformatted, unlike the one-decimal totals in
		// upDateUI.
		TotalScore.setText(zzInfo.getZzScoreTotal());
		// 经营资质
		Business01.setText(zzScoreItems.get(0).getName());
		// Item scores have the form "got/max": the text before '/' goes to the first view, and the
		// rest, slash included, plus "分" goes to the second, so "8/10" shows as "8" and "/10分". A
		// null score leaves both views as in the layout; a score without '/' makes indexOf return
		// -1 and substring throw.
		String str1 = zzScoreItems.get(0).getScore();
		if (str1!=null) {
			Business02.setText(str1.substring(0, str1.indexOf("/")));
			Business03.setText(str1.substring(str1.indexOf("/")) + "分");
		}
		// 旅行社组织资质
		Organization01.setText(zzScoreItems.get(1).getName());
		String str2 = zzScoreItems.get(1).getScore();
		if (str2!=null) {
			Organization02.setText(str2.substring(0, str2.indexOf("/")));
			Organization03.setText(str2.substring(str2.indexOf("/")) + "分");
		}
		// 旅行社特许经营权
		Chartered01.setText(zzScoreItems.get(2).getName());
		String str3 = zzScoreItems.get(2).getScore();
		if (str3!=null) {
			Chartered02.setText(str3.substring(0, str3.indexOf("/")));
			Chartered03.setText(str3.substring(str3.indexOf("/")) + "分");
		}
		// 旅行社纳税等级
		Tax01.setText(zzScoreItems.get(3).getName());
		String str4 = zzScoreItems.get(3).getScore();
		if (str4!=null) {
			Tax02.setText(str4.substring(0, str4.indexOf("/")));
			Tax03.setText(str4.substring(str4.indexOf("/")) + "分");
		}
		// 银行及信用证明额度
		Bank01.setText(zzScoreItems.get(4).getName());
		String str5 = zzScoreItems.get(4).getScore();
		if (str5!=null) {
			Bank02.setText(str5.substring(0, str5.indexOf("/")));
			Bank03.setText(str5.substring(str5.indexOf("/")) + "分");
		}
		// 旅行社等级分类
		Rating01.setText(zzScoreItems.get(5).getName());
		String str6 = zzScoreItems.get(5).getScore();
		if (str6!=null) {
			Rating02.setText(str6.substring(0, str6.indexOf("/")));
			Rating03.setText(str6.substring(str6.indexOf("/")) + "分");
		}
		// 旅行社星级分类
		Star01.setText(zzScoreItems.get(6).getName());
		String str7 = zzScoreItems.get(6).getScore();
		if (str7!=null) {
			Star02.setText(str7.substring(0, str7.indexOf("/")));
			Star03.setText(str7.substring(str7.indexOf("/")) + "分");
		}

		// 设置官方评价部分item的内容
		OfficialScoreInfo officialScoreInfo = travelBean
				.getOfficialScoreInfo();
		List<OfficialScoreItem> officialScoreItems = officialScoreInfo
				.getOfficialScoreItem();
		// 不良经营情况
		TextView Bad01,Bad02,Bad03;
		Bad01 = (TextView) pv.findViewById(R.id.tv_bad_info);
		Bad02 = (TextView) pv.findViewById(R.id.tv_bad_score01);
		Bad03 = (TextView) pv.findViewById(R.id.tv_bad_score02);
		// 质量保证金情况
		TextView All01,All02,All03;
		All01 = (TextView) pv.findViewById(R.id.tv_all_info);
		All02 = (TextView) pv.findViewById(R.id.tv_all_score01);
		All03 = (TextView) pv.findViewById(R.id.tv_all_score02);
		// 旅行社旅游监管
		TextView Jian01,Jian02,Jian03;
		Jian01 = (TextView) pv.findViewById(R.id.tv_jian_info);
		Jian02 = (TextView) pv.findViewById(R.id.tv_jian_score01);
		Jian03 = (TextView) pv.findViewById(R.id.tv_jian_score02);
		//总分
		TextView officialScoreTotal;
		officialScoreTotal = (TextView) pv.findViewById(R.id.tv_official_score);
		// The empty-string prefix turns the total into text; it is the same value parsed as a
		// double at the composite step below.
		officialScoreTotal.setText(""+officialScoreInfo.getOfficialScoreTotal());
		// 不良经营情况
		Bad01.setText(officialScoreItems.get(0).getName());
		String str17 = officialScoreItems.get(0).getScore();
		if (str17!=null) {
			Bad02.setText(str17.substring(0, str17.indexOf("/")));
			Bad03.setText(str17.substring(str17.indexOf("/")) + "分");
		}
		// 质量保证金情况
		All01.setText(officialScoreItems.get(1).getName());
		String str18 = officialScoreItems.get(1).getScore();
		if (str18!=null) {
			All02.setText(str18.substring(0, str18.indexOf("/")));
			All03.setText(str18.substring(str18.indexOf("/")) + "分");
		}
		// 旅行社旅游监管
		Jian01.setText(officialScoreItems.get(2).getName());
		String str19 = officialScoreItems.get(2).getScore();
		if (str19!= null) {
			Jian02.setText(str19.substring(0, str19.indexOf("/")));
			Jian03.setText(str19.substring(str19.indexOf("/")) + "分");
		}

		// 总分展示
		TextView tv_all_score = (TextView) pv.findViewById(R.id.tv_comment_score);// 客户评分综合分数
		tv_all_score.setText(""+travelBean.getScore());

		// 加权综合评分
		MultipleScorePercent multipleScorePercent = travelBean
				.getMultipleScorePercent();
		// Weights are percentages on a 0–100 scale and are divided by 100 in the composite
		// formula.
		double commercialTenantPercent = multipleScorePercent
				.getCommercialTenantPercent();
		double officialPercent = multipleScorePercent.getOfficialPercent();
		double reviewedPercent = multipleScorePercent.getReviewedPercent();
		TextView tv_together_score = (TextView) pv
				.findViewById(R.id.tv_together_score);
		// Prints the weights as doubles, so 40 appears as "40.0%".
		tv_together_score.setText("资质评分x" + commercialTenantPercent + "%官方评级x"
				+ officialPercent + "%游友口碑x" + reviewedPercent + "%=");
		TextView tv_composite_score = (TextView) pv
				.findViewById(R.id.tv_composite_score);
		String StrCommercialTenantScore = zzInfo.getZzScoreTotal();
		String StrOfficialScore = officialScoreInfo.getOfficialScoreTotal();
		double score = travelBean.getScore();
		// Both totals must be numeric strings: a non-numeric value throws NumberFormatException
		// and null throws NullPointerException.
		double dCommercialTenantScore = Double.valueOf(StrCommercialTenantScore);
		double dOfficialScore = Double.valueOf(StrOfficialScore);
		// Weighted sum of the three scores, e.g. qualification 80, official 90 and reviews 4.5
		// with weights 40, 40 and 20 give 32 + 36 + 0.9 = 68.9, shown as "68.9分".
		double compositeScore = (dCommercialTenantScore
				* (commercialTenantPercent / 100)
				+ dOfficialScore * (officialPercent / 100) + score
				* (reviewedPercent / 100));
		// 保留小数点后一位
		DecimalFormat df = new DecimalFormat("######0.0");
		tv_composite_score.setText(df.format(compositeScore) + "分");

		ImageView popup_close = (ImageView) pv.findViewById(R.id.popup_close);
		// dismiss() also fires the OnDismissListener, so alpha is reset twice, with the same
		// result.
		popup_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关闭弹窗后背景颜色还原
				WindowManager.LayoutParams lp1 = getWindow().getAttributes();
				lp1.alpha = 1f;
				getWindow().setAttributes(lp1);
				mPopupWindow.dismiss();
			}
		});
		// 设置消除Pop窗口后背景还原
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// 隐藏Popup以后背景颜色还原
				WindowManager.LayoutParams lp1 = getWindow().getAttributes();
				lp1.alpha = 1f;
				getWindow().setAttributes(lp1);
			}
		});
	}

	/**
	 * 根据url获取数据
	 * 
	 * @param url
	 */
	private void getData(final String url) {
		// The dialog is shown on the calling thread; the new thread only builds and enqueues the
		// request, and the progress dialog is closed again in mHandler.
		showProgressDialog("正在加载中，请稍候...");
		// 开启子线程，前往服务器获取相关的数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				getDataFromService(url);
			}
		}).start();
	}

	/**
	 * 去服务器请求旅行社详情数据
	 * 
	 * @param url
	 */
	protected void getDataFromService(String url) {
		Log.d("Test", "Tag=" + Tag + ",url=" + url);
		// A GET whose text response is parsed as a TravelBean; only a message type of exactly
		// "success" counts as loaded (code 1), any other type sends code 4, and a Volley error
		// sends code 3.
		StringRequest request = new StringRequest(Method.GET, url,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						// The bean is stored in the field here as well as sent in the message, so
						// handler case 1 receives the same object.
						travelBean = gson.fromJson(response.toString(),
								TravelBean.class);
						if (((travelBean.getMessage()).getType())
								.equals("success")) {
							// 联网加载数据成功
							Message msg = mHandler.obtainMessage(1,
									travelBean);
							mHandler.sendMessage(msg);
						} else {// 服务器返回失败
							mHandler.sendEmptyMessage(4);
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendEmptyMessage(3);
					}
				});
		// 设置超时时间
		request.setRetryPolicy(new DefaultRetryPolicy(5000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// 添加到VolLey框架请求队列中,正式发送联网请求
		RequestManager.getRequestQueue().add(request);
	}

	/**
	 * Feeds lv_travel_agency from AllData; getItem and getItemId return placeholders because rows
	 * handle their own clicks.
	 */
	class Adapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null AllData means zero rows, so the list stays empty until upDateUI stores a
			// non-empty list.
			return AllData == null ? 0 : AllData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// getView is only called for positions below getCount, so AllData is non-null here.
			final TravelRouteBean bean = AllData.get(position);
			mViewHolder mViewHolder = null;
			// A recycled row reuses the holder stored in its tag, skipping the inflate and the
			// view lookups.
			if (convertView == null) {
				convertView = View.inflate(mActivity,
						R.layout.ada_travel_route, null);
				mViewHolder = new mViewHolder(convertView);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (mViewHolder) convertView.getTag();
			}
			// The index image is hidden on every bind, so recycled rows never show it.
			mViewHolder.index.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(bean.getImage(),
					mViewHolder.ShowIma);
			mViewHolder.ShowText.setText("" + bean.getName());
			// Price gets a yuan prefix, e.g. 1299 becomes "￥1299".
			mViewHolder.ShowPrice.setText("￥" + bean.getPrice());
			mViewHolder.ShowMoreInfo.setText(bean.getScore() + "分");
			mViewHolder.ratingBar1.setRating((float)bean.getScore());
			// The click listener is set again on every bind so that a recycled row opens the route
			// now shown in it, passing its id as "TravelRouteId".
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View itemView) {
					Intent intent=new Intent(mActivity,TravelRouteDetailActivity.class);
					intent.putExtra("TravelRouteId",bean.getId());
					startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Caches one row's view lookups; getView creates one per inflated row and reads it back
		 * from the row's tag.
		 */
		class mViewHolder {
			ImageView index;
			RoundAngleImageView1 ShowIma;
			TextView ShowText;
			TextView ShowPrice;
			TextView ShowMoreInfo;
			TextView ShowContent;
			RatingBar ratingBar1;

			mViewHolder(View view) {
				index = (ImageView) view.findViewById(R.id.index);
				ShowIma = (RoundAngleImageView1) view.findViewById(R.id.ShowIma);
				ShowText = (TextView) view.findViewById(R.id.ShowText);
				ShowPrice = (TextView) view.findViewById(R.id.ShowPrice);
				ShowMoreInfo = (TextView) view.findViewById(R.id.ShowMoreInfo);
				ShowContent = (TextView) view.findViewById(R.id.ShowContent);
				ratingBar1 = (RatingBar) view.findViewById(R.id.ratingBar1);
			}
		}
	}
}
