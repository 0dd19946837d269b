/*
 * Shows the detail screen for one specialty product and lets the user view its score breakdown,
 * browse its photos, call the seller, add it to the cart or book it. onCreate reads the "id"
 * extra, builds the detail URL and starts a background thread that enqueues a Volley GET. The
 * response is parsed with Gson and posted to mHandler: what 5 carries the bean to showdetail,
 * while 4 (parse gave null) and 3 (network error) show an error toast and close the screen. The
 * loaded specialtyDetailBean is shared state read by the tab, photo, phone, score and purchase
 * handlers. The purchase flow runs login check, then a bottom popup for choosing a specification,
 * then either an add-to-cart POST or a start of SpecialityBookIntime, depending on buyType.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import elmerel.guide.ActivityEx;
import elmerel.guide.Fragment.F_Comment_Spec;
import elmerel.guide.R;
import elmerel.guide.book.bean.MultipleScorePercent;
import elmerel.guide.model.OfficialScoreInfo;
import elmerel.guide.book.bean.SpecialtyDetailBean;
import elmerel.guide.model.ZzInfo;
import elmerel.guide.model.RequestManager;
import elmerel.guide.my.LoginActivity;
import elmerel.guide.photo.StaggeredGridActivity;
import elmerel.guide.techan.TechanCartActivity;
import elmerel.guide.util.Constants;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.view.SingleSelectCheckBoxs;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特产详情页面
 */
public class SpecialityDetailActivity extends ActivityEx implements
        OnClickListener {

    /**
     * Kept so anonymous listeners and the handler can use the activity as a Context for toasts and
     * intents.
     */
    private Activity act;
    private TextView Introduction, Comment;
    ScrollView scrollView;
    private ImageView IntroductionIma, CommentIma;
    FragmentManager manager;
    Fragment fragment1, fragment3;
    private NetworkImageView iv_bg_hotel_detail;
    private TextView tv_name_hotel_detail, tv_score_hotel_detail, tv_ml_sales, tv_good_price,
            tv_addr_hotel_detail, tv_tel_hotel_detail, tv_allscore;
    private RatingBar ratingBar1;
    private ImageView iv_ml_sales;
    private LinearLayout score_info;
    private LinearLayout score_split;
    private ImageView iconArrow;
    private Button btn_score_detail;
    private RelativeLayout rl_spec;
    private TextView add, cart, book;// 加入购物车，现在预定
    private TextView tv_num_photo;
    // 电话
    private LinearLayout CallPhone;
    private LinearLayout btnReturn;

    private PopupWindow mPop;
    private LinearLayout specialityImages;

    /**
     * Detail id read from the launching intent; it is -1 when the extra is absent, and it is
     * forwarded as "detailId" to the photo gallery.
     */
    private int id;// 详情id
    /**
     * Null until the GET succeeds; the purchase, score popup and tab handlers all read this one
     * instance.
     */
    private SpecialtyDetailBean specialtyDetailBean;// 特产详情
    private TextView title;
    private ImageView iv_cell;

    private String Tag = getClass().getSimpleName();
    /**
     * Set by the add or book button before the specification popup opens; the popup's confirm
     * button branches on it, so it must be assigned before selectStyle runs.
     */
    private String buyType = "";// book 表示购买进行跳转，add表示加入购物车
    /**
     * Price multiplier passed to the booking screen; stays 1.0 when the discount is 100, otherwise
     * becomes discount / 100, for example 0.85 for a discount of 85.
     */
    private double sales = 1.0;
    /**
     * Index into getProducts() of the chosen specification, sent to the booking screen as
     * "chooseGoods"; reset to 0 each time the popup is built.
     */
    private int chooseGoods = 0;
    /**
     * Id of the chosen product, used in the add-to-cart URL; set to the first product's id when
     * the popup opens and updated on each selection.
     */
    private int productId = 0;

    /**
     * 消息类
     */
    private Handler mHandler = new Handler() {
        // Created by the no-argument Handler constructor during field initialization, so it is
        // bound to the looper of the thread that builds the activity, and messages from network
        // callbacks are handled where views may be touched.
        @Override
        public void handleMessage(Message msg) {

            // Codes come from getData: 5 means a parsed bean in msg.obj, 4 means parsing returned
            // null, and 3 means Volley reported an error.
            switch (msg.what) {
                // Network failure: the dialog from onCreate is closed and the screen finishes,
                // because the page has nothing to show without detail data.
                case 3:
                    closeProgressDialog();
                    Toast.makeText(act, R.string.error, Toast.LENGTH_SHORT)
                            .show();
                    finish();
                    break;
                // Parsing produced no bean; handled exactly like a network failure.
                case 4:
                    closeProgressDialog();
                    Toast.makeText(act, R.string.error, Toast.LENGTH_SHORT)
                            .show();
                    finish();
                    break;
                // Success path: the bean is stored again on this thread before views are filled,
                // so later click handlers see it.
                case 5:
                    // 封装详情数据bean
                    specialtyDetailBean = (SpecialtyDetailBean) msg.obj;
                    showdetail(specialtyDetailBean);
                    closeProgressDialog();
                    break;

                default:
                    break;
            }
        }
    };
    private String url;

    /**
     * Fills the header views from the loaded bean and replaces the placeholder introduction
     * fragment with one that receives the bean as its "detail" argument; manager must already be
     * set by initView.
     */
    private void showdetail(SpecialtyDetailBean specialtyDetailBean2) {
        // 显示详情界面
        if (specialtyDetailBean2.getImage() != null) {
            // A null image URL falls back to a bundled background drawable instead of a network
            // load.
            iv_bg_hotel_detail.setImageUrl(specialtyDetailBean2.getImage(),
                    ImageCacheManager.getInstance().getImageLoader());
        } else {
            iv_bg_hotel_detail.setBackgroundResource(R.drawable.banner_wuyuan);
        }

        // A null or empty name becomes an empty string; names longer than 16 characters keep their
        // first 15 and get an ellipsis, so a 20-character name shows as 16 characters.
        String name = specialtyDetailBean2.getName();
        if (!TextUtils.isEmpty(name)) {
            if (name.length() > 16) {
                name = name.substring(0, 15) + "…";
            }
        } else {
            name = "";
        }
        tv_name_hotel_detail.setText(name);
        // The overall score is shown as text and also drives the rating bar's star count.
        tv_score_hotel_detail.setText(specialtyDetailBean2.getScore() + "分");
        ratingBar1.setRating((float) specialtyDetailBean2.getScore());
        // Formats to exactly one decimal place, for example 4.26 becomes "4.3" and 4 becomes
        // "4.0"; the same pattern is used in the score popup.
        DecimalFormat df = new DecimalFormat("######0.0");
        tv_allscore.setText("资质评分 " + df.format(specialtyDetailBean2.getQualificationScore()) + "分\t"
                + "官方评级" + df.format(specialtyDetailBean2.getOfficialScore()) + "分\t" + "游友口碑 "
                + df.format(specialtyDetailBean2.getReviewedScore()) + "分");
        tv_good_price.setText("¥" + specialtyDetailBean2.getPrice());

        tv_addr_hotel_detail.setText(specialtyDetailBean2
                .getCommercialTenantName());

        tv_tel_hotel_detail.setText(specialtyDetailBean2.getPhone());

        // Photo count is the size of the product image list, which must be non-null here.
        tv_num_photo.setText(specialtyDetailBean2.getProductImages().size()
                + "");

        // A discount of exactly 100 means full price: the sale badge is hidden and sales stays 1.
        if (specialtyDetailBean2.getDiscount() == 100.00) {
            sales = 1;
            iv_ml_sales.setVisibility(View.GONE);
            tv_ml_sales.setVisibility(View.GONE);
        } else {
            // For any other value the badge shows discount / 10 as the "折" figure, so a discount
            // of 85 reads 8.5, and sales becomes 0.85.
            iv_ml_sales.setVisibility(View.VISIBLE);
            tv_ml_sales.setVisibility(View.VISIBLE);
            tv_ml_sales.setText("现在下单享受"
                    + specialtyDetailBean2.getDiscount() / 10.0 + "折优惠");
            sales = specialtyDetailBean2.getDiscount() / 100.0;
        }

        // A fresh fragment instance is created so the arguments bundle can be attached before it
        // is added.
        fragment1 = new GoodsIntroduce();
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", specialtyDetailBean2);
        fragment1.setArguments(bundle);
        manager.beginTransaction().replace(R.id.replace, fragment1).commit();
    }

    String type = "";

    /**
     * 初始化数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before the request starts, because showdetail writes into the views
        // and fragment manager it sets up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_speciality_detail);
        act = this;
        // The id selects which product's details are fetched.
        id = getIntent().getIntExtra("id", -1);// 通过前面传来的ID 加载相应的详情

        initView();
        // The URL is kept in a field so it can be logged and reused.
        url = Constants.getspecialtyDetailPath(id);
        LogUtil.e("特产详情url=" + url);
        // Closed again by whichever handler case (3, 4 or 5) the request ends in.
        showProgressDialog("正在加载");
        getDataFromService(url);

    }

    /**
     * 采用线程的方式获取服务器端数据
     */
    private void getDataFromService(final String url) {

        // The new thread only calls getData, whose work is building the request and adding it to
        // the shared queue; results return through the listeners below.
        new Thread(new Runnable() {

            @Override
            public void run() {
                getData(url);
            }
        }).start();
    }

    /**
     * Sends a GET for the detail JSON with a 5000 ms timeout and one retry, then reports the
     * outcome to mHandler instead of touching views directly.
     */
    protected void getData(String url) {
        Log.d("Test", "Tag=" + getClass().getSimpleName() + ",url=" + url);
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Test", "Tag=" + getClass().getSimpleName()
                                + ",response=" + response);
                        Gson gson = new Gson();
                        // The bean is assigned here and again in handler case 5 from msg.obj.
                        specialtyDetailBean = gson.fromJson(response, SpecialtyDetailBean.class);
                        // A null result from Gson is sent as code 4 so the screen closes instead
                        // of rendering empty fields.
                        if (null != specialtyDetailBean) {
                            Message msg = mHandler.obtainMessage(5, specialtyDetailBean);
                            mHandler.sendMessage(msg);
                        } else {
                            mHandler.sendEmptyMessage(4);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, including a timeout after the single retry, maps to code 3.
                mHandler.sendEmptyMessage(3);
            }
        });

        // Volley's DefaultRetryPolicy takes the timeout in milliseconds, the maximum retry count
        // and the backoff multiplier; 1.0 keeps the retry timeout the same.
        request.setRetryPolicy(new DefaultRetryPolicy(5000,
                1, 1.0f));
        // Adding the request to the queue starts it; nothing is sent before this call.
        RequestManager.getRequestQueue().add(request);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Binds every view, registers this activity as the click listener for each clickable one, and
     * shows the introduction tab with an empty fragment until data arrives.
     */
    private void initView() {

        title = (TextView) findViewById(R.id.title);
        title.setText("特产详情");
        btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(this);

        /**
         * 特产页面控件
         */
        rl_spec = (RelativeLayout) findViewById(R.id.rl_spec);

        iv_bg_hotel_detail = (NetworkImageView) findViewById(R.id.iv_bg_hotel_detail);
        tv_name_hotel_detail = (TextView) findViewById(R.id.tv_name_hotel_detail);
        tv_score_hotel_detail = (TextView) findViewById(R.id.tv_score_hotel_detail);
        ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
        tv_allscore = (TextView) findViewById(R.id.tv_allscore);
        tv_addr_hotel_detail = (TextView) findViewById(R.id.tv_addr_hotel_detail);
        tv_tel_hotel_detail = (TextView) findViewById(R.id.tv_tel_hotel_detail);
        tv_ml_sales = (TextView) findViewById(R.id.tv_ml_sales);
        iv_ml_sales = (ImageView) findViewById(R.id.iv_ml_sales);
        Introduction = (TextView) findViewById(R.id.Introduction);
        Introduction.setOnClickListener(this);
        tv_good_price = (TextView) findViewById(R.id.tv_good_price);
        Comment = (TextView) findViewById(R.id.Comment);
        Comment.setOnClickListener(this);
        IntroductionIma = (ImageView) findViewById(R.id.IntroductionIma);
        CommentIma = (ImageView) findViewById(R.id.CommentIma);
        score_info = (LinearLayout) findViewById(R.id.score_info);
        score_info.setOnClickListener(this);
        btn_score_detail = (Button) findViewById(R.id.btn_score_detail);
        btn_score_detail.setOnClickListener(this);
        score_split = (LinearLayout) findViewById(R.id.score_split);
        score_split.setOnClickListener(this);
        iconArrow = (ImageView) findViewById(R.id.iconArrow);
        // 电话

        CallPhone = (LinearLayout) findViewById(R.id.CallPhone);
        CallPhone.setOnClickListener(this);

        // 特产相册
        specialityImages = (LinearLayout) findViewById(R.id.specialityImages);
        specialityImages.setOnClickListener(this);

        // 购物车
        iv_cell = (ImageView) findViewById(R.id.iv_cell);
        iv_cell.setVisibility(View.VISIBLE);
        iv_cell.setImageResource(R.drawable.icon_home_cart);
        iv_cell.setOnClickListener(this);

        // The support fragment manager is used for every tab switch into the R.id.replace
        // container.
        manager = getSupportFragmentManager();
        fragment1 = new GoodsIntroduce();
        fragment3 = new F_Comment_Spec();
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Highlights the introduction tab so the tab styling matches the fragment committed next.
        select1();
        // The placeholder fragment has no arguments; showdetail later swaps in one that carries
        // the bean.
        manager.beginTransaction().replace(R.id.replace, fragment1).commit();
        scrollView.smoothScrollTo(0, 0);

        // 预定 现在预定 加入购物车
        book = (TextView) findViewById(R.id.book);
        book.setOnClickListener(this);

        add = (TextView) findViewById(R.id.add);
        add.setOnClickListener(this);

        cart = (TextView) findViewById(R.id.cart);
        cart.setOnClickListener(this);

        // 相册数量
        tv_num_photo = (TextView) findViewById(R.id.tv_num_photo);
        tv_num_photo.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            // Each case matches one view id registered in initView or in the layout; ids not
            // listed fall through with no action.
            case R.id.btnReturn:
                finish();
                break;
            // Gives the comment fragment the current bean as "detail" and swaps it into the shared
            // container; before loading finishes the bean passed is null.
            case R.id.Comment:// 点击评论
                select3();
                bundle = new Bundle();
                bundle.putSerializable("detail", specialtyDetailBean);
                fragment3.setArguments(bundle);
                manager.beginTransaction().replace(R.id.replace, fragment3).commit();
                if (scrollView != null) {
                    int x = scrollView.getScrollX();
                    int y = scrollView.getScrollY();
                    scrollView.smoothScrollTo(x, y);
                }
                break;
            // Introduction tab: same steps as the comment tab but with the introduction fragment
            // and its highlight.
            case R.id.Introduction:// 点击介绍
                select1();
                bundle = new Bundle();
                bundle.putSerializable("detail", specialtyDetailBean);
                fragment1.setArguments(bundle);
                manager.beginTransaction().replace(R.id.replace, fragment1).commit();
                if (scrollView != null) {
                    int x = scrollView.getScrollX();
                    int y = scrollView.getScrollY();
                    scrollView.smoothScrollTo(x, y);
                }
                break;

            case R.id.score_split:
                // Toggles the score detail panel and flips the arrow icon to match its new
                // visibility.
                if (score_info.getVisibility() == View.GONE) {
                    score_info.setVisibility(View.VISIBLE);
                    iconArrow.setImageResource(R.drawable.icon_arrow_up2);
                } else {
                    score_info.setVisibility(View.GONE);
                    iconArrow.setImageResource(R.drawable.icon_arrow_down2);
                }
                break;
            case R.id.btn_score_detail:
                // Builds the score breakdown popup from the loaded bean; the bean must be non-null
                // here.
                showScoreDetailPopup(specialtyDetailBean);
                break;
            case R.id.CallPhone:
                // Dialing is offered only after loading and only for a non-empty phone number.
                if (specialtyDetailBean != null && specialtyDetailBean.getPhone().length() > 0) {
                    Uri uri = Uri.parse("tel:" + specialtyDetailBean.getPhone());
                    // ACTION_DIAL opens the dialer with the number filled in without placing the
                    // call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                }
                break;
            case R.id.add:
                // Both purchase buttons share one flow; only buyType differs, and the popup's
                // confirm button reads it later.
                buyType = "add";
                chooseProduct();
                break;
            case R.id.book:
                buyType = "book";
                chooseProduct();
                break;
            case R.id.iv_cell://购物车
                // Cart access requires a stored pwd; when getParam returns null or the "" default,
                // LoginActivity is opened for result with request code 5.
                String pwd = (String) SharedPreferencesUtils.getParam(this,
                        "pwd", "");
                if (pwd == null || pwd == "") {
                    Intent intent = new Intent(act, LoginActivity.class);
                    intent.putExtra("resultCode", 5);
                    startActivityForResult(intent, 5);
                } else {
                    startActivity(new Intent(act, TechanCartActivity.class));
                }
                break;
            case R.id.specialityImages:
            case R.id.tv_num_photo:
                // 判断是否有详情数据
                if (specialtyDetailBean != null) {
                    // Opens the photo gallery only after loading, passing the image list, the
                    // detail id, the product name as title and a "requestCode" extra of 5.
                    Intent intent = new Intent(SpecialityDetailActivity.this,
                            StaggeredGridActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("ProductImages",
                            (Serializable) specialtyDetailBean
                                    .getProductImages());
                    intent.putExtras(args);
                    intent.putExtra("requestCode", 5);
                    intent.putExtra("detailId", id);
                    intent.putExtra("title", specialtyDetailBean.getName());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Gate for add and book: without a stored pwd the user is sent to LoginActivity with request
     * code 5, otherwise the specification popup opens.
     */
    private void chooseProduct() {
        String phone = (String) SharedPreferencesUtils.getParam(this,
                "phone", "");
        String pwd = (String) SharedPreferencesUtils.getParam(this,
                "pwd", "");
        if (pwd == null || pwd == "") {
            Intent intent = new Intent(act, LoginActivity.class);
            intent.putExtra("resultCode", 5);
            startActivityForResult(intent, 5);
        } else {
            // selectStyle reads specialtyDetailBean, so it relies on the bean being loaded.
            selectStyle();
        }
    }

    /**
     * Shows a centered popup listing qualification items, official rating items, the review score
     * and a weighted composite score, while dimming the activity window.
     */
    private void showScoreDetailPopup(SpecialtyDetailBean specialtyDetailBean2) {
        View contentView = LayoutInflater.from(act).inflate(
                R.layout.pop_score_detail, null);

        // Focusable so it receives touches and back presses; together with the background drawable
        // this lets an outside touch dismiss it.
        final PopupWindow mPopupWindow = new PopupWindow(contentView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        mPopupWindow.showAtLocation(rl_spec,
                Gravity.CENTER, 0, 0);
        // Dims the activity window to 0.7 alpha; both the close button and the dismiss listener
        // set it back to 1.0.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        // Items are read by fixed position: the qualification list must hold at least five entries
        // and the official list at least three, or get throws IndexOutOfBoundsException.
        ZzInfo zzInfo = specialtyDetailBean2.getZzInfo();
        List<ZzInfo.ZzScoreItem> zzScoreItems = zzInfo.getZzScoreItem();
        TextView tv_business_info = (TextView) contentView.findViewById(R.id.tv_business_info);
        TextView tv_business_score01 = (TextView) contentView.findViewById(R.id.tv_business_score01);
        TextView tv_business_score02 = (TextView) contentView.findViewById(R.id.tv_business_score02);
        TextView tv_organization_info = (TextView) contentView.findViewById(R.id.tv_organization_info);
        TextView tv_organization_score01 = (TextView) contentView.findViewById(R.id.tv_organization_score01);
        TextView tv_organization_score02 = (TextView) contentView.findViewById(R.id.tv_organization_score02);
        TextView tv_chartered_info = (TextView) contentView.findViewById(R.id.tv_chartered_info);
        TextView tv_chartered_score01 = (TextView) contentView.findViewById(R.id.tv_chartered_score01);
        TextView tv_chartered_score02 = (TextView) contentView.findViewById(R.id.tv_chartered_score02);
        TextView tv_tax_info = (TextView) contentView.findViewById(R.id.tv_tax_info);
        TextView tv_tax_score01 = (TextView) contentView.findViewById(R.id.tv_tax_score01);
        TextView tv_tax_score02 = (TextView) contentView.findViewById(R.id.tv_tax_score02);
        TextView tv_bank_info = (TextView) contentView.findViewById(R.id.tv_bank_info);
        TextView tv_bank_score01 = (TextView) contentView.findViewById(R.id.tv_bank_score01);
        TextView tv_bank_score02 = (TextView) contentView.findViewById(R.id.tv_bank_score02);
        TextView tv_rating_info = (TextView) contentView.findViewById(R.id.tv_rating_info);
        TextView tv_rating_score01 = (TextView) contentView.findViewById(R.id.tv_rating_score01);
        TextView tv_rating_score02 = (TextView) contentView.findViewById(R.id.tv_rating_score02);
        TextView tv_star_info = (TextView) contentView.findViewById(R.id.tv_star_info);
        TextView tv_star_score01 = (TextView) contentView.findViewById(R.id.tv_star_score01);
        TextView tv_star_score02 = (TextView) contentView.findViewById(R.id.tv_star_score02);
        // The rating and star rows in the layout are hidden and never filled.
        tv_rating_info.setVisibility(View.GONE);
        tv_rating_score01.setVisibility(View.GONE);
        tv_rating_score02.setVisibility(View.GONE);
        tv_star_info.setVisibility(View.GONE);
        tv_star_score01.setVisibility(View.GONE);
        tv_star_score02.setVisibility(View.GONE);
        // The qualification total is already a string and is shown unchanged.
        TextView tv_zz_score = (TextView) contentView.findViewById(R.id.tv_zz_score);
        tv_zz_score.setText(zzInfo.getZzScoreTotal());
        tv_business_info.setText(zzScoreItems.get(0).getName());
        // Each item score is expected as "earned/max"; a null score leaves both text views at
        // their layout defaults.
        String str_business_score = zzScoreItems.get(0).getScore();
        if(str_business_score != null){
            // Text before the slash goes in the first view, and the rest from the slash on plus
            // "分" in the second, so "3/5" shows as "3" and "/5分"; a score without a slash makes
            // indexOf return -1 and substring throw.
            tv_business_score01.setText(str_business_score.substring(0,str_business_score.indexOf("/")));
            tv_business_score02.setText(str_business_score.substring(str_business_score.indexOf("/")) + "分");
        }
        // The remaining qualification rows repeat the same name and split pattern for items 1 to
        // 4.
        tv_organization_info.setText(zzScoreItems.get(1).getName());
        String str_organization_score = zzScoreItems.get(1).getScore();
        if(str_organization_score != null){
            tv_organization_score01.setText(str_organization_score.substring(0, str_organization_score.indexOf("/")));
            tv_organization_score02.setText(str_organization_score.substring(str_organization_score.indexOf("/")) + "分");
        }
        tv_chartered_info.setText(zzScoreItems.get(2).getName());
        String str_chartered_score = zzScoreItems.get(2).getScore();
        if(str_chartered_score!= null){
            tv_chartered_score01.setText(str_chartered_score.substring(0, str_chartered_score.indexOf("/")));
            tv_chartered_score02.setText(str_chartered_score.substring(str_chartered_score.indexOf("/")) + "分");
        }
        tv_tax_info.setText(zzScoreItems.get(3).getName());
        String str_tax_score = zzScoreItems.get(3).getScore();
        if(str_tax_score!= null){
            tv_tax_score01.setText(str_tax_score.substring(0, str_tax_score.indexOf("/")));
            tv_tax_score02.setText(str_tax_score.substring(str_tax_score.indexOf("/")) + "分");
        }
        tv_bank_info.setText(zzScoreItems.get(4).getName());
        String str_bank_score = zzScoreItems.get(4).getScore();
        if(str_bank_score != null){
            tv_bank_score01.setText(str_bank_score.substring(0, str_bank_score.indexOf("/")));
            tv_bank_score02.setText(str_bank_score.substring(str_bank_score.indexOf("/")) + "分");
        }

        // The official rating block uses the same split rule for its three items.
        OfficialScoreInfo officialScoreInfo = specialtyDetailBean2.getOfficialScoreInfo();
        DecimalFormat df = new DecimalFormat("######0.0");
        List<OfficialScoreInfo.OfficialScoreItem> officialScoreItems = officialScoreInfo.getOfficialScoreItem();
        TextView tv_bad_info = (TextView) contentView.findViewById(R.id.tv_bad_info);
        TextView tv_bad_score01 = (TextView) contentView.findViewById(R.id.tv_bad_score01);
        TextView tv_bad_score02 = (TextView) contentView.findViewById(R.id.tv_bad_score02);
        TextView tv_all_info = (TextView) contentView.findViewById(R.id.tv_all_info);
        TextView tv_all_score01 = (TextView) contentView.findViewById(R.id.tv_all_score01);
        TextView tv_all_score02 = (TextView) contentView.findViewById(R.id.tv_all_score02);
        TextView tv_jian_info = (TextView) contentView.findViewById(R.id.tv_jian_info);
        TextView tv_jian_score01 = (TextView) contentView.findViewById(R.id.tv_jian_score01);
        TextView tv_jian_score02 = (TextView) contentView.findViewById(R.id.tv_jian_score02);
        TextView tv_official_score = (TextView) contentView.findViewById(R.id.tv_official_score);
        // Appending "" turns the total into text for display.
        tv_official_score.setText(officialScoreInfo.getOfficialScoreTotal() + "");
        tv_bad_info.setText(officialScoreItems.get(0).getName());
        String str_bad_score = officialScoreItems.get(0).getScore();
        if(str_bad_score != null){
            tv_bad_score01.setText(str_bad_score.substring(0, str_bad_score.indexOf("/")));
            tv_bad_score02.setText(str_bad_score.substring(str_bad_score.indexOf("/")) + "分");
        }
        tv_all_info.setText(officialScoreItems.get(1).getName());
        String str_all_score = officialScoreItems.get(1).getScore();
        if(str_all_score!= null){
            tv_all_score01.setText(str_all_score.substring(0, str_all_score.indexOf("/")));
            tv_all_score02.setText(str_all_score.substring(str_all_score.indexOf("/")) + "分");
        }
        tv_jian_info.setText(officialScoreItems.get(2).getName());
        String str_jian_score = officialScoreItems.get(2).getScore();
        if(str_jian_score!= null){
            tv_jian_score01.setText(str_jian_score.substring(0, str_jian_score.indexOf("/")));
            tv_jian_score02.setText(str_jian_score.substring(str_jian_score.indexOf("/")) + "分");
        }

        TextView tv_comment_score = (TextView) contentView.findViewById(R.id.tv_comment_score);
        tv_comment_score.setText(df.format(specialtyDetailBean2.getReviewedScore()));

        // The three percentages weight the qualification total, the official total and the review
        // score in the composite.
        MultipleScorePercent multipleScorePercent = specialtyDetailBean2.getMultipleScorePercent();
        double dou_zz = multipleScorePercent.getCommercialTenantPercent();
        double dou_official = multipleScorePercent.getOfficialPercent();
        double dou_comment = multipleScorePercent.getReviewedPercent();
        TextView tv_together_score = (TextView) contentView.findViewById(R.id.tv_together_score);
        // Shows the formula as text with the raw percentage values, for example "资质评分x40.0%…".
        tv_together_score.setText("资质评分x" + dou_zz + "%官方评级x"
                + dou_official + "%游友口碑x" + dou_comment + "%=");
        TextView tv_composite_score = (TextView) contentView.findViewById(R.id.tv_composite_score);
        String zzScoreTotal = zzInfo.getZzScoreTotal();
        String officialScoreTotal = officialScoreInfo.getOfficialScoreTotal();
        double reviewedScore = specialtyDetailBean2.getReviewedScore();
        // Both totals are parsed with Double.valueOf, so a non-numeric total throws
        // NumberFormatException; for example 80 at 40%, 90 at 30% and 5 at 30% give 32 + 27 + 1.5
        // = 60.5, shown as "60.5分".
        double compositeScore = Double.valueOf(zzScoreTotal) * (dou_zz / 100)
                + Double.valueOf(officialScoreTotal) * (dou_official / 100)
                + reviewedScore * (dou_comment / 100);
        tv_composite_score.setText(df.format(compositeScore) +"分");

        ImageView ivPopupClose = (ImageView) contentView
                .findViewById(R.id.popup_close);
        // The close icon restores full window alpha and then dismisses the popup.
        ivPopupClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
                mPopupWindow.dismiss();
            }
        });
        // Restores alpha on every dismissal path, including outside touches and back presses that
        // skip the close icon.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Forwards every result to UMShareAPI, which needs the callback to finish its own flows; the
     * login result with code 5 gets no other handling here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This call runs for every request code, not only share results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }

    /**
     * Opens the full-screen specification chooser anchored to the bottom of the root layout; mPop
     * keeps the instance so popDismiss can close it.
     */
    private void selectStyle() {
        View view2 = getBottom();
        // 底部显示
        mPop = new PopupWindow(view2, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Focus lets the popup take touches and the back key while it covers the screen.
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                R.color.viewfinder_mask)));
        // rl_spec is only the anchor for the window token; Gravity.BOTTOM places the content at
        // the screen bottom.
        mPop.showAtLocation(rl_spec, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 下边的popwindow
     */
    private View getBottom() {

        // Builds the chooser view; specialtyDetailBean must be loaded and getProducts() must hold
        // at least one entry, since the first product is read directly.
        View view = View.inflate(act, R.layout.popwindwo_spec, null);
        TextView tvBook = (TextView) view.findViewById(R.id.tv_book);
        final TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        final TextView tv_kucun = (TextView) view.findViewById(R.id.tv_kucun);
        TextView textView1 = (TextView) view.findViewById(R.id.textView1);

        final SingleSelectCheckBoxs sscb = (SingleSelectCheckBoxs) view
                .findViewById(R.id.sscb);
        // The first product is shown by default, so price, stock and productId start from index 0.
        tv_price.setText(specialtyDetailBean.getProducts().get(0).getPrice()
                + "");
        tv_kucun.setText("库存"
                + specialtyDetailBean.getProducts().get(0).getStock() + "件");
        textView1.setText(specialtyDetailBean.getName());
        // productId and chooseGoods are reset on every popup build, so a choice made in an earlier
        // popup never carries over.
        productId = specialtyDetailBean.getProducts().get(0).getId();
        // Index 0 matches the product whose price and stock were just shown.
        chooseGoods = 0;

        // Each selection updates productId, chooseGoods, price and stock from the product at that
        // position, keeping the confirm action in step with what is displayed.
        sscb.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {

            @Override
            public void onSelect(int pos) {
                // A negative position is clamped to 0, so the first product becomes the choice
                // again.
                if (pos < 0)
                    pos = 0;
                chooseGoods = pos;
                productId = specialtyDetailBean.getProducts().get(pos).getId();
                // 改变价格和库存
                tv_price.setText(specialtyDetailBean.getProducts().get(pos)
                        .getPrice()
                        + "");
                tv_kucun.setText("库存"
                        + specialtyDetailBean.getProducts().get(pos).getStock()
                        + "件");
            }
        });
        //　数据
        Map<Integer, String> map = new HashMap<Integer, String>();
        // Keys are list positions and values are the first specification string of each product,
        // so the checkbox group's positions line up with getProducts() indexes; each product needs
        // at least one specification.
        List<SpecialtyDetailBean.products> prols = specialtyDetailBean
                .getProducts();
        if (specialtyDetailBean.getProducts().size() != 0) {
            for (int i = 0; i < specialtyDetailBean.getProducts().size(); i++) {
                SpecialtyDetailBean.products prolss = prols.get(i);
                map.put(i, specialtyDetailBean.getProducts().get(i).getSpecifications()[0]);
            }
        }
        // The group receives both the label map and the product list.
        sscb.setData(map, prols);

        ImageView close = (ImageView) view.findViewById(R.id.iv_close);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_close:// 关闭
                        popDismiss();
                        break;
                    // The confirm button acts on buyType set by the button that opened the
                    // chooser.
                    case R.id.tv_book:// 确定：加入购物车或现在预定
                        // "add" posts to the cart with the selected productId, the seller's
                        // commercial tenant id and the stored phone.
                        if (buyType.equals("add")) {
                            int storeId = specialtyDetailBean.getCommercialTenantId();
                            String phone = (String) SharedPreferencesUtils.getParam(act, "phone", "");
                            String urladdCart = Constants.getAddCart(productId, 1, storeId, phone);
                            addCart(urladdCart);

                        } else if (buyType.equals("book")) {
                            // "book" hands the chosen index, the full bean and the sales
                            // multiplier to the booking screen, which works out the order from
                            // them.
                            Intent intent = new Intent(act,
                                    SpecialityBookIntime.class);
                            intent.putExtra("chooseGoods", chooseGoods);
                            intent.putExtra("specialtyDetailBean",
                                    specialtyDetailBean);
                            intent.putExtra("sales", sales);
                            startActivity(intent);
                        }
                        // The chooser closes after either action; an add-to-cart result arrives
                        // later as a toast.
                        popDismiss();
                        break;

                    default:
                        break;
                }
            }
        };

        close.setOnClickListener(listener);
        tvBook.setOnClickListener(listener);
        return view;
    }

    /**
     * Dismisses the chooser only when it exists and is still showing, so repeated calls do
     * nothing.
     */
    private void popDismiss() {
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
        }
    }

    /**
     * Highlights the introduction tab and its indicator and dims the comment tab.
     */
    private void select1() {
        Introduction.setTextColor(getResources().getColor(
                R.color.tab_font_sel_color));
        Comment.setTextColor(getResources().getColor(R.color.EditTextColor));

        IntroductionIma.setVisibility(View.VISIBLE);
        CommentIma.setVisibility(View.INVISIBLE);
    }

    /**
     * Gives both tabs the unselected color and hides both indicators.
     */
    private void select2() {
        Introduction.setTextColor(getResources().getColor(
                R.color.EditTextColor));
        Comment.setTextColor(getResources().getColor(R.color.EditTextColor));

        IntroductionIma.setVisibility(View.INVISIBLE);
        CommentIma.setVisibility(View.INVISIBLE);
    }

    /**
     * Highlights the comment tab and its indicator and dims the introduction tab.
     */
    private void select3() {
        Introduction.setTextColor(getResources().getColor(
                R.color.EditTextColor));
        Comment.setTextColor(getResources().getColor(
                R.color.tab_font_sel_color));

        IntroductionIma.setVisibility(View.INVISIBLE);
        CommentIma.setVisibility(View.VISIBLE);
    }

    /**
     * 　加购物车
     */
    private void addCart(final String urladdCart) {
        // As in getDataFromService, the thread only builds and enqueues the request.
        new Thread(new Runnable() {

            @Override
            public void run() {
                addCart2Service(urladdCart);
            }
        }).start();
    }

    /**
     * Sends the add-to-cart POST with a 5000 ms timeout and one retry, then toasts the result.
     */
    protected void addCart2Service(String urladdCart) {
        LogUtil.e("添加购物车url=" + urladdCart);
        StringRequest request = new StringRequest(Request.Method.POST,
                urladdCart, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("添加购物车response=" + response);
                try {
                    // Expects a top-level "message" object with "type" and "content"; a missing
                    // key or non-JSON body throws JSONException, which is only printed, so no
                    // toast is shown.
                    JSONObject obj = new JSONObject(response);
                    JSONObject message = obj.getJSONObject("message");
                    String type = message.getString("type");
                    String content = message.getString("content");
                    // Only the type "success" shows the fixed success text; any other type shows
                    // the server's content string.
                    if (type.equals("success")) {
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
                // Network errors are logged and shown as a generic failure toast.
                LogUtil.e("添加购物车error=" + error);
                Toast.makeText(act, "添加失败", Toast.LENGTH_SHORT).show();
            }
        });

        // Same timeout and retry settings as the detail request.
        request.setRetryPolicy(new DefaultRetryPolicy(5000,
                1, 1.0f));
        RequestManager.getRequestQueue().add(request);
    }

}
