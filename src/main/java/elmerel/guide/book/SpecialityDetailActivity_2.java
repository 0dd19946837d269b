/*
 * Shows the detail page of one specialty product whose id arrives as the "id" intent extra.
 * onCreate builds and signs a request URL, and a background thread enqueues a Volley GET. The
 * response is parsed with Gson and handed to mHandler as message 5, 4 or 3; only message 5 fills
 * the header through showdetail and syncs the favourite icon with the local database. One onClick
 * routes every tap: the tabs swap fragments in R.id.replace, the heart adds or removes the product
 * in MyDatabaseDao, and the reserve buttons open a bottom SKU dialog that ends in the booking
 * screen. specialtyDetailBean is shared state, and several actions check it and do nothing until
 * it has loaded.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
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
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.UMShareAPI;

import elmerel.guide.ActivityEx;
import elmerel.guide.Fragment.F_Comment_Spec;
import elmerel.guide.R;
import elmerel.guide.bean.CollectGoodsBean;
import elmerel.guide.bean.TeChanDetailResponse;
import elmerel.guide.bean.TeChanDetailResponse.DatasBean.ProductJsonBean;
import elmerel.guide.bean.TeChanDetailResponse.DatasBean.ProductJsonBean.SkuBean;
import elmerel.guide.database.MyDatabaseDao;
import elmerel.guide.model.RequestManager;
import elmerel.guide.my.LoginActivity;
import elmerel.guide.photo.StaggeredGridActivity;
import elmerel.guide.user.RegisterActivity;
import elmerel.guide.util.Constants;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.ToastUtils;
import elmerel.guide.util.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the single click listener for all its views, so onClick tells them apart by
 * view id.
 */
public class SpecialityDetailActivity_2 extends ActivityEx implements View.OnClickListener {
	// 定义成员变量
	private Activity act;
	private String  Tag           = this.getClass().getSimpleName();
	private TextView  title;//自定义标题栏
	/**
	 * Is -1 when the launching intent carries no "id" extra; the value becomes the pid query
	 * parameter.
	 */
	private int id;//特产ID
	private String url;//获取数据的url
	/**
	 * Written by the Volley callback and again by the handler on message 5. Read by every action
	 * that needs product data, so it stays null until the first successful load.
	 */
	private TeChanDetailResponse specialtyDetailBean;
	private LinearLayout btnReturn;//返回按钮
	private RelativeLayout rl_spec;//主界面的父布局
    private ImageView iv_like,iv_cell;
    private Button btn_score_detail;//进入评分详情按钮
    private String buyType = "";
    private double sales = 1.0;
	
	
	
	
	/**切换详情，设置点击后文本颜色和下划线**/
    private TextView Introduction,Comment;
    private ImageView IntroductionIma, CommentIma;
	
	private LinearLayout score_info;
	private LinearLayout score_split;
	private ImageView iconArrow;
	private LinearLayout specialityImages;
	private LinearLayout CallPhone;
	private PopupWindow mPop;
	ScrollView scrollView;
	TextView priceView;
	TextView stockView;
	private int chooseGoods = 0;
	private int  productId = 0;
	// 创建消息处理器
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The message codes are: 5 for a parsed response with code 0, 4 for an unparseable
			// body or a non-zero code, and 3 for a network error. Every branch closes the progress
			// dialog opened in onCreate.
			switch (msg.what) {
			case 5:
				specialtyDetailBean = (TeChanDetailResponse) msg.obj;
				// showdetail runs before queryIsLike, so the header is filled before the favourite
				// icon and the "special_isLike" flag are refreshed for this product.
				showdetail(specialtyDetailBean);
				//更新收藏状态
                queryIsLike();
                //关闭进度弹出框
				closeProgressDialog();
				break;
			case 4:
				closeProgressDialog();
				Toast.makeText(act, R.string.error, Toast.LENGTH_SHORT).show();
				// On either failure the page closes after the error toast instead of staying open
				// with empty fields.
				finish();
				break;

			case 3:
				closeProgressDialog();
				Toast.makeText(act, R.string.error, Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		};
	};
	private ImageView iv_bg_hotel_detail;
	private TextView tv_name_hotel_detail;
    private TextView tv_allscore;
	private RatingBar ratingBar1;
	private TextView tv_score_hotel_detail;
	private TextView tv_addr_hotel_detail;
	private TextView tv_tel_hotel_detail;
	private TextView tv_ml_sales;
	private TextView tv_good_price;
	private TextView tv_num_photo;
	private ImageView iv_ml_sales;
	Fragment fragment1;
	Fragment fragment3;
	FragmentManager manager;
	private TextView book, add, cart, content;
	Button btn_goods_reserve;
	
	private MyDatabaseDao databaseDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 设置视图
		setContentView(R.layout.act_speciality_detail);

		// 1.初始化Activity
		act = this;
		// 2.获取上一个Activity传递过来的特产ID
		id = getIntent().getIntExtra("id", -1);// 特产ID

		// 3.初始化View
		initView();

		// 3.获取服务器数据
		url = "http://www.guide-host.example/wapAPI/specialty/view.jhtml" + "?pid=" + id;
		// Signs the URL, pid included, with Constants.account before it is logged and requested.
		url = Utils.signTheUrlTwo(url, Constants.account);
		
		// 打印提示
		LogUtil.e("特产详情url" + "=" + url);
		// Stays visible until mHandler receives one of codes 3, 4 or 5.
		showProgressDialog("正在加载");
		getDataFromService(url);
		
		
		// queryIsLike, addMyLike and deleteLike all read and write favourites through this dao.
		databaseDao = MyDatabaseDao.getInstance(getApplicationContext());
	}

	/**
	 * 请求服务器数据，获取代表特产详情的bean对象。
	 * 
	 * @param url
	 */
	private void getDataFromService(final String url) {
		// The thread only builds and enqueues the request. The result comes back through the
		// listeners in getData, which report to mHandler rather than touching views.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 获取网络数据
				getData(url);

			}
		}).start();
	}

	protected void getData(String url) {
		LogUtil.e("url="+url);
		// The request allows 5000 ms per attempt, one retry and a backoff multiplier of 1.0, so a
		// dead server fails after about two timeouts.
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("Test", "Tag=" + getClass().getSimpleName() + ",response=" + response);
						// 解析获取到的数据
						Gson gson = new Gson();
						try {
							
							// If parsing throws, the field keeps its old value. On a first load
							// that is null, so the check below sends code 4.
							specialtyDetailBean = gson.fromJson(response,TeChanDetailResponse.class);
							
						} catch (JsonSyntaxException e) {

							e.printStackTrace();
						}

						// A body that parses but carries a non-zero code is treated the same as a
						// parse failure.
						if (specialtyDetailBean != null&& specialtyDetailBean.getCode() == 0) {

							// 将特产详情发给主线程
							Message msg = mHandler.obtainMessage(5,specialtyDetailBean);
							mHandler.sendMessage(msg);
						} else {
							mHandler.sendEmptyMessage(4);// 数据解析错误
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendEmptyMessage(3);// 数据获取错误
					}
				});

		// 设置请求超时时间和次数
		request.setRetryPolicy(new DefaultRetryPolicy(
				5000, 1, 1.0f));

		// 将请求添加到请求队列中
		RequestManager.getRequestQueue().add(request);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initView() {
		/**自定义标题栏相关**/
		// 1.获取控件
		title = (TextView) findViewById(R.id.title);

		// 2.设置文字
		title.setText("特产详情");
		btnReturn = (LinearLayout) this.findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
        //获取特产详情的父布局
		rl_spec = (RelativeLayout) findViewById(R.id.rl_spec);
		//获取左上角的特产照片
		iv_bg_hotel_detail = (ImageView) findViewById(R.id.iv_bg_hotel_detail);
		//获取特产名称的控件
		tv_name_hotel_detail = (TextView) findViewById(R.id.tv_name_hotel_detail);
		//获取评分
		tv_score_hotel_detail = (TextView) findViewById(R.id.tv_score_hotel_detail);
		//游客评分5颗星
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		//总评数目
		tv_allscore = (TextView) findViewById(R.id.tv_allscore);
		//地址
		tv_addr_hotel_detail = (TextView) findViewById(R.id.tv_addr_hotel_detail);
		//电话
		tv_tel_hotel_detail = (TextView) findViewById(R.id.tv_tel_hotel_detail);
		//月销售总量
		tv_ml_sales = (TextView) findViewById(R.id.tv_ml_sales);
		//月销售sign
		iv_ml_sales = (ImageView) findViewById(R.id.iv_ml_sales);
		//获取“介绍”的按钮
		Introduction = (TextView) findViewById(R.id.Introduction);
		Introduction.setOnClickListener(this);
		//特产的价格
		tv_good_price = (TextView) findViewById(R.id.tv_good_price);
		//获取“评价”的按钮
		this.Comment = (TextView) findViewById(R.id.Comment);
		Comment.setOnClickListener(this);
		//获取IntroductionIma
		IntroductionIma = (ImageView) findViewById(R.id.IntroductionIma);
		//获取CommentIma
		CommentIma = (ImageView) findViewById(R.id.CommentIma);
		score_info = (LinearLayout) findViewById(R.id.score_info);
		score_info.setOnClickListener(this);
		btn_score_detail = (Button) findViewById(R.id.btn_score_detail);
		btn_score_detail.setOnClickListener(this);
		score_split = (LinearLayout) findViewById(R.id.score_split);
		score_split.setOnClickListener(this);
		iconArrow = (ImageView) findViewById(R.id.iconArrow);
		CallPhone = (LinearLayout) findViewById(R.id.CallPhone);
		CallPhone.setOnClickListener(this);
		specialityImages = (LinearLayout) findViewById(R.id.specialityImages);
		specialityImages.setOnClickListener(this);
		iv_cell = (ImageView) findViewById(R.id.iv_cell);
		// The cart icon stays hidden but keeps its click listener, which leads to reserve() like
		// the reserve button.
		iv_cell.setVisibility(View.INVISIBLE);
		iv_cell.setImageResource(R.drawable.icon_home_cart);
		iv_cell.setOnClickListener(this);
		
		iv_like = (ImageView) findViewById(R.id.iv_like);
		iv_like.setVisibility(View.VISIBLE);
		iv_like.setOnClickListener(this);
		

		manager = getSupportFragmentManager();
		fragment1 = new GoodsIntroduce_2();
		fragment3 = new F_Comment_Spec();
		scrollView = (ScrollView)findViewById(R.id.scrollView);	
		//默认选中第一个
		select1();
		// This first instance is committed without arguments. showdetail later replaces it with a
		// new instance that carries the loaded detail.
		manager.beginTransaction().replace(R.id.replace, fragment1).commit();
		
		scrollView.smoothScrollTo(0, 0);
		

		book = (TextView) findViewById(R.id.book);
		book.setOnClickListener(this);
		add = (TextView) findViewById(R.id.add);
		add.setOnClickListener(this);
		cart = (TextView) findViewById(R.id.cart);
		cart.setOnClickListener(this);

		tv_num_photo = (TextView) findViewById(R.id.tv_num_photo);
		tv_num_photo.setOnClickListener(this);
		
		btn_goods_reserve = (Button) findViewById(R.id.btn_goods_reserve);
		btn_goods_reserve.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Branches that use specialtyDetailBean guard against null, because taps can arrive before
		// the load finishes.
		switch (v.getId()) {

		case R.id.btnReturn: // 返回
			finish();
			break;
		case R.id.btn_goods_reserve:
			reserve();
			break;
		case R.id.iv_cell:
			reserve();
			
			break;
		case R.id.Introduction:// 介绍

			select1();
			Bundle bundle = new Bundle();

			bundle.putSerializable("detail", specialtyDetailBean);
			// Once showdetail has committed its instance, fragment1 is added, so this tab only
			// re-highlights and leaves the fragment untouched.
			if (fragment1.isAdded()) {
				return;
			}
			fragment1.setArguments(bundle);

			manager.beginTransaction().replace(R.id.replace, fragment1).commit();
			if (scrollView != null) {
				int x = scrollView.getScrollX();
				int y = scrollView.getScrollY();
				scrollView.smoothScrollTo(x, y);
			}
			break;

		case R.id.Comment:// 评论
			select3();
			Bundle bundle3 =  new Bundle();
			bundle3.putSerializable("detail", specialtyDetailBean);
			// This branch highlights the tab and stores the detail under "detail" as fragment3's
			// arguments.
			fragment3.setArguments(bundle3);
			if (scrollView != null) {
				int x = scrollView.getScrollX();
				int y = scrollView.getScrollY();
				scrollView.smoothScrollTo(x, y);
			}				
			break;

		

		case R.id.CallPhone:// 拨打电话
			if(specialtyDetailBean!=null){
				// The local id holds the contact string's length. The CallPhone row is only
				// visible when showdetail found a non-empty contact.
				final int id = this.specialtyDetailBean.getDatas().getProductJson().getContactWay().length();
				if( id > 0 ){
					Uri uri = Uri.parse("tel:" + this.specialtyDetailBean.getDatas().getProductJson().getContactWay());
					Intent it = new Intent(Intent.ACTION_DIAL, uri);
					// ACTION_DIAL opens the dialer with the number filled in and leaves the user
					// to place the call.
					startActivity(it);
				}
			}
			break;

		case R.id.specialityImages:// 特产图片
			if(specialtyDetailBean != null){
				// 跳转到特产图片大图查看的activity
				StaggeredGridActivity.openMeForProduct(this,  specialtyDetailBean.getDatas().getPid());
				
			}

			break;
		case R.id.book:
			buyType = "book";
			chooseProduct();
			break;
		case R.id.add:
			buyType = "add";

			chooseProduct();
			break;
		// The heart trusts the cached "special_isLike" flag, which queryIsLike set from the
		// database when the detail loaded, and toggles from that value.
		case R.id.iv_like:
			// 去数据缓存中查询是否收藏该商品 true：已收藏 false：未收藏
			boolean isLike = (Boolean) SharedPreferencesUtils.getParam(act,
					"special_isLike", false);
			// 若已收藏	
			if (isLike) {
				// 则取消收藏
				deleteLike();
				// 2.提示画面
				ToastUtils.showToast(act, "取消收藏");
			} else {
				// 则添加收藏
				addMyLike();
				// 2.提示画面
				ToastUtils.showToast(act, "收藏成功");
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 弹出对话框
	 */
	public void reserve() {
		// 判断是否登录，如果没有则返回注册界面
		if (!((Boolean) SharedPreferencesUtils.getParam(
				this,
				"isLogin", false))) {
			// 跳转到注册界面
			RegisterActivity.toMe(this);
		} else {
			// The dialog opens only for a loaded product with at least one SKU. With no SKUs the
			// tap does nothing, and a logged-out user goes to registration instead.
			if (specialtyDetailBean != null && specialtyDetailBean.getDatas() != null&&specialtyDetailBean.getDatas().getProductJson()!=null) {
				List<SkuBean> sku_list = specialtyDetailBean.getDatas().getProductJson().getSku();
				if(sku_list==null||sku_list.size()==0){
					return;
				}
				showDialog(sku_list);
			}

		}
	}
	/**
	 * Lists SKU titles in the dialog's grid. The selected row comes from the outer selected_pos
	 * field, not from adapter state.
	 */
	class TypeAdapter extends BaseAdapter {
		List<SkuBean> list;
		public TypeAdapter(List<SkuBean> list){
			this.list = list;
		}

		@Override
		public int getCount() {
			if(list==null){
				return 0;
			}
			return list.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(SpecialityDetailActivity_2.this).inflate(R.layout.item_goods_detail, null);
			final TextView textView = (TextView) view.findViewById(R.id.tv_item_goods_detail);
			// Only the row whose position equals selected_pos is drawn as selected, so one SKU at
			// most appears chosen.
			textView.setSelected(position==selected_pos?true:false);
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the chosen row clears the choice to -1, and tapping another row
					// moves it there. notifyDataSetChanged then redraws every row against the new
					// value.
					if(textView.isSelected()){
						selected_pos = -1;
					}else{
						selected_pos = position;
					}
					changeSelectedPos(selected_pos);
					TypeAdapter.this.notifyDataSetChanged();
				}
			});
			textView.setText(list.get(position).getTitle());
			return view;
		}

	}
	/**
	 * This selection is shared by TypeAdapter, changeSelectedPos and the dialog's confirm button;
	 * -1 means no SKU is chosen.
	 */
	int selected_pos = -1;
	String type = "";
	TextView  titleView;

	private void showDialog(final List<SkuBean> list) {
		// Builds a bottom-anchored dialog. It fills titleView, priceView and stockView, which
		// changeSelectedPos later writes, so that method can only run while this dialog exists.
		final AlertDialog dialog = new AlertDialog.Builder(this,R.style.goods_detail_dialog).create();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_goods_categories, null);
		dialog.setView(view, 0, 0, 0, 0);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		//gridView 
		GridView gridView = (GridView) view.findViewById(R.id.gv_goods_detail);
		gridView.setAdapter(new TypeAdapter(list));
		
		titleView = (TextView) view.findViewById(R.id.tv_dialog_goods_detail);
		//价钱区间
		priceView = (TextView) view.findViewById(R.id.tv_dialog_goods_detail_price);
		//库存
		stockView = (TextView) view.findViewById(R.id.tv_dialog_goods_detail_stock);
		
		//商品名称
		titleView.setText(specialtyDetailBean.getDatas().getProductJson().getName());
		//商品价格:市场价
		String priceText = cal_min_max(list);
		priceView.setText(priceText);
		//商品库存
		stockView.setText("");
		view.findViewById(R.id.iv_dialog_goods_detail).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		//确定按钮
		view.findViewById(R.id.btn_goods_detail_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//消失
				dialog.dismiss();
				
				// Confirming with no SKU chosen just closes the dialog. Otherwise the chosen SKU's
				// title, price, max buy number and specification go to Booking with the product
				// name and pid.
				if(selected_pos!=-1){
					ProductJsonBean p = specialtyDetailBean.getDatas().getProductJson();
					SkuBean skuBean = p.getSku().get(selected_pos);
					Booking(p.getName(), skuBean.getTitle(), skuBean.getPrice(), skuBean.getMaxBuyNum(),specialtyDetailBean.getDatas().getPid(), skuBean.getSpecification());
				}
				
			}
		});
		
		// Resets the choice before showing, so a selection from an earlier dialog does not carry
		// over.
		selected_pos = -1;
		dialog.show();
		// Sets the dialog to the full screen width with wrap-content height, so it sits as a sheet
		// along the bottom edge.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
	}

	/**
	 * 计算价格区间，给出价格区间
	 * @param list
	 * @return
	 */
	private String cal_min_max(List<SkuBean> list) {
		String priceText = null;
		// min starts at -1 as an "unset" marker. For prices 12.5, 8, 20, the first price sets min
		// to 12.5 because Math.min(-1, 12.5) is -1; min then drops to 8 and max rises to 20,
		// giving "￥8.0-20.0".
		double max=0d,min = -1;
		for(int i=0;i<list.size();i++){
			double price = list.get(i).getPrice();
			max = Math.max(max, price);
			if(Math.min(min, price)==-1){
				min = price;
			}else{
				min = Math.min(min, price);
			}
		}
		// A single SKU, or all SKUs at one price such as 15, gives the single value "￥15.0".
		if(max==min||list.size()==1){
			priceText = "￥"+max;
		}else{
			priceText = "￥"+min+"-"+max;
		}
		return priceText;
	}

	/**
	 * A chosen SKU shows its own price and stock, for example "￥8.0" and its stock count. Clearing
	 * the choice puts back the full range from cal_min_max and empties the stock label.
	 */
	private void changeSelectedPos(int positon){
		selected_pos = positon;
		ProductJsonBean p  = specialtyDetailBean.getDatas().getProductJson();
		List<SkuBean> sku = p.getSku();
		
		if(selected_pos!=-1){
			SkuBean skuBean = sku.get(selected_pos);
			priceView.setText("￥"+skuBean.getPrice());
			stockView.setText("库存"+skuBean.getStock()+"件");
		}else{
			priceView.setText(cal_min_max(sku));
			stockView.setText("");
		}
		//商品名称
		titleView.setText(specialtyDetailBean.getDatas().getProductJson().getName());
	}
	/**
	 * 选择商品
	 */
	private void chooseProduct() {
		// Login is judged by whether a password is stored, not by the isLogin flag that reserve()
		// uses.
		String phone = (String) SharedPreferencesUtils.getParam(this, "phone",
				"");// 得到用户输入的手机号码
		String pwd = (String) SharedPreferencesUtils.getParam(this, "pwd", "");// 用户输入的密码
		int userId = 0;
		boolean isLogined = (Boolean) SharedPreferencesUtils.getParam(this,
				"isLogin", false);
		if (isLogined) {
			userId = (Integer) SharedPreferencesUtils.getParam(this,
					"userId", 0);
		}
		// 如果没有登录就先登录
		if (TextUtils.isEmpty(pwd)) {
			// Asks the login screen for a result with request code 5. onActivityResult does not
			// branch on that code.
			Intent intent = new Intent(
					SpecialityDetailActivity_2.this, LoginActivity.class);
			intent.putExtra("resultCode", 5);
			startActivityForResult(intent, 5);

		} else {

			selectStyle();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is also passed to the Umeng share SDK, so its share callbacks receive the
		// results they wait for.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		Log.d("result", "onActivityResult");
	}

	private void selectStyle() {
	}

	private void popDismiss() {

		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
		}
	}

	/**
	 * 功能：切换tab，置下划线。
	 */
	private void select1() {
		Introduction.setTextColor(getResources().getColor(R.color.tab_font_sel_color));
		Comment.setTextColor(getResources().getColor(
				R.color.EditTextColor));
		// INVISIBLE keeps the underline's space, so the tab row
		// does not shift.
		IntroductionIma.setVisibility(View.VISIBLE);
		CommentIma.setVisibility(View.INVISIBLE);
	}

	private void select2() {
		Introduction.setTextColor(getResources().getColor(
				R.color.EditTextColor));
		Comment.setTextColor(getResources().getColor(
				R.color.EditTextColor));
		IntroductionIma.setVisibility(View.INVISIBLE);
		CommentIma.setVisibility(View.INVISIBLE);
	}

	private void select3() {
		Introduction.setTextColor(getResources().getColor(
				R.color.EditTextColor));
		// Mirror of select1 for the comment tab: the comment title turns to the selected colour
		// and only its underline shows.
		Comment.setTextColor(getResources().getColor(R.color.tab_font_sel_color));
		IntroductionIma.setVisibility(View.INVISIBLE);
		CommentIma.setVisibility(View.VISIBLE);
	}

	/**
	 * 添加到购物车中
	 */
	private void addCart(final String url) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				addCart2Service(url);
			}
		}).start();
	}

	protected void addCart2Service(String parJson) {
		LogUtil.e("添加购物车url" + "=" + parJson);
		// 拿到参数开始请求数据
		StringRequest request = new StringRequest(Request.Method.POST, parJson,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtil.e("添加购物车response" + "=" + response);

						try {
							JSONObject allMessage = new JSONObject(response)
									.getJSONObject("message");
							String typeString = allMessage.getString("type");
							String content = allMessage.getString("content");
							if (typeString.equals("success")) {
								Toast.makeText(act, "添加成功", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(act, content, Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.e("添加购物车error" + "=" + error);
						Toast.makeText(act, "添加失败", Toast.LENGTH_SHORT).show();

					}
				});
		// 设置请求超时时间和次数
		request.setRetryPolicy(new DefaultRetryPolicy(
				5000, 1, 1.0f));
		// 将请求添加到请求队列中
		RequestManager.getRequestQueue().add(request);
	}

	/**
	 * 打开特产预订界面
	 */
	private void Booking(String productName, String typeName,
			double price, int buyNum, int productId, String remark) {
		// Passes one chosen SKU to SpecialityBookIntime.OpenMe, which opens the booking screen.
		SpecialityBookIntime.OpenMe(act, productName, typeName, price, buyNum, productId, remark);
	}

	/**
	 * 添加到我的喜欢(将特产作为一个商品存入本地数据库)
	 */
	private void addMyLike() {
		// Saves the product into the local favourites table, then sets the cached flag and the
		// filled heart so the next tap removes it.
		if(specialtyDetailBean==null){
			return;
		}
		ProductJsonBean pjb = specialtyDetailBean.getDatas().getProductJson();
		
        // The first image's source and the first sku's price are what get stored, or "" and 0
        // when the product has no image or no sku.
        CollectGoodsBean product = CollectGoodsBean.getInstance(
        		specialtyDetailBean.getDatas().getPid(), "特产", pjb.getName(),
        		pjb.getProductImages() == null || pjb.getProductImages().isEmpty() ? "" : pjb.getProductImages().get(0).getSource(),4d,"肉类",
        		pjb.getSku() == null || pjb.getSku().isEmpty() ? 0 : pjb.getSku().get(0).getPrice());
				
		// 将商品存入本地数据库
		databaseDao.addCollectGoods(product);
		// 添加缓存
		SharedPreferencesUtils.setParam(act, "special_isLike", true);// true被收藏
		// 更新控件
		iv_like.setImageResource(R.drawable.icon_collection1);


	}
	/**
	 * 进入页面后更新喜欢按钮
	 */
	private void queryIsLike() {
		// Skips a missing or incomplete detail, leaving the icon and flag untouched.
		if(specialtyDetailBean==null || specialtyDetailBean.getDatas()==null){
			return;
		}
		int pid = specialtyDetailBean.getDatas().getPid();
		// The database decides the state. "special_isLike" is one key for all products, so
		// overwriting it on every load keeps it matching the product on screen.
		CollectGoodsBean collectGoodsBean = databaseDao.queryCollectGood(pid);
		if(collectGoodsBean!=null){
			iv_like.setImageResource(R.drawable.icon_collection1);
			SharedPreferencesUtils.setParam(act, "special_isLike", true);// 本地缓存
		}else{
			iv_like.setImageResource(R.drawable.icon_collection);
			SharedPreferencesUtils.setParam(act, "special_isLike", false);// 本地缓存
		}
	}
	/**
	 * 取消收藏(从本地数据库删除该特产)
	 */
	private void deleteLike() {
		// Deletes by pid, then clears the icon and the cached flag so the next tap adds the
		// product again.
		if(specialtyDetailBean==null){
			return;
		}				
		// 从本地数据库删除商品
		databaseDao.delectCollectGood(specialtyDetailBean.getDatas().getPid());
		// 更新控件
		iv_like.setImageResource(R.drawable.icon_collection);
		SharedPreferencesUtils.setParam(act, "special_isLike", false);// 本地缓存

	}
	
	private void showdetail(TeChanDetailResponse specialtyDetailBean) {

		// The check guards against a null detail, then also requires that datas and productJson
		// are present. On failure it only shows a toast, and the page stays open.
		if (specialtyDetailBean == null) {
			Toast.makeText(act, "数据有误", Toast.LENGTH_SHORT).show();
			return;
		}
		TeChanDetailResponse detail = specialtyDetailBean;
		if (detail == null || detail.getDatas() == null|| detail.getDatas().getProductJson() == null) {
			Toast.makeText(act, "数据有误", Toast.LENGTH_SHORT).show();
			return;
		}
		
		ProductJsonBean productJson = detail.getDatas().getProductJson();
		
		// 2.加载封面大图
		if (productJson.getProductImages() != null
				&& productJson.getProductImages().size() > 0) {

			// 获取图片的url
			String bigPic = productJson.getProductImages().get(0)
					.getMedium();
			if (!TextUtils.isEmpty(bigPic)) {

				// Only the first image's medium-size source is loaded as the cover. The fallback
				// drawable is used only when the product has no images at all.
				Picasso.get().load(bigPic).into(iv_bg_hotel_detail);
			}
		} else {
			iv_bg_hotel_detail
			.setBackgroundResource(R.drawable.banner_wuyuan);
		}

		// 4.设置特产的名字
		String name = productJson.getName();
		if (!TextUtils.isEmpty(name)) {
			// A name longer than 16 characters is cut to its first 15 plus "…". A 20-character
			// name shows 16 characters, while one of exactly 16 stays whole.
			if (name.length() > 16) {
				// 设置前15个字
				name = name.substring(0, 15) + "…";
			}
		} else {
			name = "";
		}
		tv_name_hotel_detail.setText(name);

		// 6.设置联系电话
		String contactWay = productJson.getContactWay();

		// Hides the whole call row when there is no contact, which also keeps the CallPhone click
		// from dialling an empty number.
		if (TextUtils.isEmpty(contactWay)) {
			CallPhone.setVisibility(View.GONE);
		} else {
			CallPhone.setVisibility(View.VISIBLE);
			tv_tel_hotel_detail.setText(contactWay);
		}

		// 9.显示图片数目
		tv_num_photo.setText((productJson.getProductImages() == null ? 0 : productJson.getProductImages().size()) + "");

		// Monthly sales are always hidden on this page.
		iv_ml_sales.setVisibility(View.GONE);
		tv_ml_sales.setVisibility(View.GONE);

		// 10.设置商品的价格区间
		List<SkuBean> sku = productJson.getSku();
		if (sku != null && sku.size() > 0) {
			tv_good_price.setVisibility(View.VISIBLE);
			
			// Uses the same min/max scan as cal_min_max, but the label has a space after ￥, e.g.
			// "￥ 8.0-20.0". With no SKUs the price label is hidden entirely.
			double max = 0.0;
			double min = -1;
			for (int k = 0; k < sku.size(); k++) {
				double salePrice = sku.get(k).getPrice();
				max = Math.max(max, salePrice);
				if(Math.min(min, salePrice)==-1){
					min = salePrice;
				}else{
					min = Math.min(min, salePrice);
				}
			}
			String text = "";
			if(max==min||sku.size()==1){
				text = "￥ "+max;
			}else{
				text = "￥ "+min+"-"+max;
			}
			tv_good_price.setText(text);

		} else {
			tv_good_price.setVisibility(View.GONE);
		}
		
		//数据已获取，直接开启Fragment，展示到用户界面即可
		fragment1 = new GoodsIntroduce_2();
		// A new instance carries the loaded detail under "detail" and replaces the argument-less
		// one from initView.
		Bundle bundle = new Bundle();
		bundle.putSerializable("detail", specialtyDetailBean);
		fragment1.setArguments(bundle);
		manager.beginTransaction().replace(R.id.replace, fragment1).commit();			
	}	

}
