/*
 * Shows the details of one food product whose id arrives in the FoodsId intent extra. onCreate
 * binds the views, then udData shows a progress dialog and starts the request away from the main
 * thread. The JSON reply is parsed with Gson and posted to mHandler, which fills the name,
 * address, price, image, photo count and tab fragments, or closes the page with a toast on
 * failure. Most click handlers read foodDetail or pid, which are set only once a load succeeds, so
 * they test foodDetail before acting. Favorite state is kept in the database keyed by FoodsId and
 * mirrored in the shared preference flag food_isLike.
 */
package elmerel.guide.Fragment.Didi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import elmerel.guide.ActivityEx;
import elmerel.guide.MapActivity;
import elmerel.guide.R;
import elmerel.guide.bean.CollectGoodsBean;
import elmerel.guide.bean.FoodDetailBean;
import elmerel.guide.book.SelectDateAndPeopleNumForFood;
import elmerel.guide.database.MyDatabaseDao;
import elmerel.guide.photo.StaggeredGridActivity;
import elmerel.guide.util.Constants;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.RequestTool;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.ToastUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.view.ShareWindow;

public class FoodDetailActivity extends ActivityEx implements View.OnClickListener {

    /**
     * Message codes posted from the network callbacks to mHandler, which switches on them to
     * update the UI or close the page.
     */
    private static final int MSG_GET_DATA_SUCCESS = 0;
    private static final int MSG_GET_DATA_FAILED = 1;
    private static final int MSG_GET_DATA_EMPTY = 2;
    /**
     * Product id from the intent, or -1 when the extra is absent; it builds the request URL and is
     * the key for the favorites table.
     */
    private int FoodsId;
    private LinearLayout btnReturn;//返回
    private TextView title;
    private Button btn_food_book;//预定按钮
    private Button btn_food_bookseat;//预定座位按钮
    private Button btn_score_detail;
    private RelativeLayout score_info;
    private RelativeLayout food_images;//点击小图的
    private LinearLayout Go2Map;
    private LinearLayout CallPhone;
    /**
     * Dial number taken from the "phone" intent extra, not from the server reply.
     */
    private String phone;
    ScrollView scrollView;
    private Activity mActivity;
    private TextView price;//价格
    private NetworkImageView iv_bg_hotel_detail;//图片
    private TextView tv_name_hotel_detail;//名字
    private TextView tv_addr_hotel_detail;//地址
    private TextView tv_num_photo;//图片数目
    private TextView phoneNumber;//电话号码
    private TextView discount;//优惠信息
    private String applicationId = "";
    private TextView recommend;//推荐
    private TextView TenantIntro;//服务介绍
    private ImageView RecommendImg;//推荐下面的view
    private ImageView TenantIntroIma;//服务介绍下面的view
    FragmentManager manager;
    Fragment fragment1;
    Fragment fragment2;
    /**
     * Stays null until mHandler handles a success message, which is why the click handlers check
     * it first.
     */
    private FoodDetailBean.ProductJson foodDetail;
    private Animation rotate;
    private FragmentTransaction transaction;
    private ImageView iv_cell;// 分享
    /**
     * Product id from the reply, written on the callback thread just before the success message is
     * sent; the photo gallery and booking screen receive it.
     */
    private int pid;
    private MyDatabaseDao databaseDao;
    private ImageView iv_like;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_food_detail);
        mActivity = this;

        // databaseDao is assigned before udData starts the request, so it is ready by the time the
        // handler's queryIsLike uses it.
        initView();
        databaseDao = MyDatabaseDao.getInstance(getApplicationContext());
        udData();
    }

    private void initView() {
        phone = (String) getIntent().getExtras().get("phone");

        title = (TextView) findViewById(R.id.title);
        title.setText("餐饮详情");

        btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(this);

        btn_food_book = (Button) findViewById(R.id.btn_food_book);
        btn_food_book.setOnClickListener(this);

        btn_food_bookseat = (Button) findViewById(R.id.btn_food_bookseat);
        btn_food_bookseat.setOnClickListener(this);
        btn_food_bookseat.setVisibility(View.GONE);

        btn_score_detail = (Button) findViewById(R.id.btn_score_detail);
        btn_score_detail.setOnClickListener(this);



        // Read after the phone extra; both come from the same launching intent.
        FoodsId = getIntent().getIntExtra("FoodsId", -1);
        Log.e("Test", "传入的foodsId" + FoodsId);
        applicationId = getIntent().getStringExtra("applicationId");

        price = (TextView) findViewById(R.id.price);//价格
        tv_name_hotel_detail = (TextView) findViewById(R.id.tv_name_hotel_detail);//名字
        tv_addr_hotel_detail = (TextView) findViewById(R.id.tv_addr_hotel_detail);//地址

        phoneNumber = (TextView) findViewById(R.id.phoneNumber);//电话
        discount = (TextView) findViewById(R.id.discount);//优惠信息

        iv_bg_hotel_detail = (NetworkImageView) findViewById(R.id.iv_bg_hotel_detail);

        recommend = (TextView) findViewById(R.id.recommend);//推荐
        recommend.setOnClickListener(this);

        TenantIntro = (TextView) findViewById(R.id.TenantIntro);//商家服务介绍
        TenantIntro.setOnClickListener(this);


        tv_num_photo = (TextView) findViewById(R.id.tv_num_photo);

        RecommendImg = (ImageView) findViewById(R.id.RecommendImg);
        TenantIntroIma = (ImageView) findViewById(R.id.TenantIntroIma);

        score_info = (RelativeLayout) findViewById(R.id.score_info);
        score_info.setOnClickListener(this);

        food_images = (RelativeLayout) findViewById(R.id.food_images);
        food_images.setOnClickListener(this);

        Go2Map = (LinearLayout) findViewById(R.id.Go2Map);
        Go2Map.setOnClickListener(this);

        CallPhone = (LinearLayout) findViewById(R.id.CallPhone);
        CallPhone.setOnClickListener(this);

        iv_cell = (ImageView) findViewById(R.id.iv_cell);//分享
        iv_cell.setVisibility(View.VISIBLE);
        iv_cell.setImageResource(R.drawable.icon_content_share);
        iv_cell.setOnClickListener(this);

        iv_like = (ImageView) findViewById(R.id.iv_like);//收藏
        iv_like.setVisibility(View.VISIBLE);
        iv_like.setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.scrollView);// ScrollView 设置顶部为焦点
        scrollView.smoothScrollTo(0, 0);
    }

    private void udData() {
        // The dialog stays up until mHandler processes either a success or a failure message.
        showProgressDialog("正在加载中...");
        // The request is started from a new thread that hands the work to Utils.pool, so onCreate
        // returns without waiting on the network.
        new Thread() {
            public void run() {
                super.run();
                getFoodsDetail();
            }
        }.start();

    }

    private void getFoodsDetail() {
        Utils.pool.execute(new Runnable() {
            @Override
            public void run() {
                String url = Constants.getFoodsViewUrl(FoodsId);
                // The URL is signed with Constants.account before it is sent.
                String signedUrl = Utils.signTheUrlTwo(url, Constants.account);
                Log.e("Test", "Tag=" + String.valueOf(this.getClass()) + ",url=" + signedUrl);
                RequestTool.getInstance().Request2NetForGet(signedUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        FoodDetailBean fooddetail = null;
                        Gson gson = new Gson();
                        try {
                            fooddetail = gson.fromJson(response.toString(), FoodDetailBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(MSG_GET_DATA_FAILED);
                        }
                        // Success needs a parsed bean with code 0; a parse exception leaves
                        // fooddetail null, so that case and any non-zero code both post
                        // MSG_GET_DATA_FAILED.
                        if (fooddetail != null && fooddetail.getCode() == 0) {
                            pid = fooddetail.getDatas().getPid();
                            // The ProductJson travels as msg.obj and is cast back in
                            // handleMessage.
                            Message msg = mHandler.obtainMessage(MSG_GET_DATA_SUCCESS, fooddetail.getDatas().getProductJson());
                            mHandler.sendMessage(msg);
                        } else {
                            mHandler.sendEmptyMessage(MSG_GET_DATA_FAILED);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mHandler.sendEmptyMessage(MSG_GET_DATA_FAILED);
                    }
                });
            }
        });
    }


    /**
     * Built with no Looper while the activity is constructed on the main thread, so it runs there
     * and every view update from the network reply happens inside it.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_DATA_SUCCESS:
                    foodDetail = (FoodDetailBean.ProductJson) msg.obj;
                    // Runs after foodDetail is assigned because queryIsLike does nothing while
                    // foodDetail is null; it sets the like icon and the food_isLike flag for this
                    // FoodsId.
                    queryIsLike();
                    Log.e("Test", "打印返回的美食内容" + foodDetail.toString());
                    String name = foodDetail.getName();
                    if (!TextUtils.isEmpty(name)) {
                        // Names over 16 characters are cut to their first 15 plus an ellipsis: a
                        // 20-character name shows as 16 characters, while a 16-character name is
                        // left whole.
                        if (name.length() > 16) {
                            name = name.substring(0, 15) + "…";
                        }
                    } else {
                        name = "";
                    }


                    tv_name_hotel_detail.setText(name);
                    tv_addr_hotel_detail.setText(foodDetail.getAddress());
                    // Two decimals are always shown, so a price of 38.5 displays as "¥38.50".
                    price.setText("¥" + String.format("%.2f", foodDetail.getDayPrice().getPrice()));
                    String imageUrl = null;
                    //获取图片地址
                    try {
                        // Any exception here, such as a null or empty image list, leaves imageUrl
                        // null and the header image is simply not set.
                        imageUrl = foodDetail.getProductImages().get(0).getSource();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(imageUrl)) {
                        iv_bg_hotel_detail.setImageUrl(imageUrl, ImageCacheManager.getInstance().getImageLoader());
                    }
                    //设置图片数目
                    if (foodDetail.getProductImages() != null) {
                        tv_num_photo.setText(foodDetail.getProductImages().size() + "");
                    } else {
                        tv_num_photo.setText("0");
                    }
                    // The displayed number comes from the intent extra, matching the number
                    // CallPhone dials.
                    String telephone = (String) getIntent().getExtras().get("phone");

                    phoneNumber.setText(telephone); //设置通过获取的电话号码显示
                    discount.setText(foodDetail.getFeeInfo());
                    //设置推荐和服务介绍
                    //设置fragment显示的内容
                    transaction = getSupportFragmentManager().beginTransaction();
                    // Each fragment is created once and reused; only fragment1 is added now, and
                    // fragment2 is added on the first switch to the service tab.
                    if (fragment1 == null) {
                        fragment1 = new F_Recommend();
                    }
                    if (fragment2 == null) {
                        fragment2 = new F_Introduction();
                    }
                    //添加推荐页
                    transaction.add(R.id.fragment_container, fragment1);
                    transaction.commit();
                    // Both fragments get the same bundle, with the product under the key "detail".
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("detail", foodDetail);
                    fragment1.setArguments(bundle);
                    fragment2.setArguments(bundle);

                    //关闭进度条
                    closeProgressDialog();
                    break;
                case MSG_GET_DATA_FAILED:
                    // A failed or unparsable load closes the page instead of showing empty fields.
                    closeProgressDialog();
                    Toast.makeText(mActivity, "页面丢失了", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case MSG_GET_DATA_EMPTY:
                    closeProgressDialog();
                    Toast.makeText(mActivity, "页面丢失了", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        manager = getSupportFragmentManager();
        Intent intent;
        switch (v.getId()) {
            case R.id.btnReturn:
                finish();
                break;
            case R.id.btn_food_book:// 预定美食
                BookFood(v);
                break;
            case R.id.btn_food_bookseat:

                if (!Utils.CanClick(v)) {
                    return;
                }

                break;

            case R.id.score_split:
                if (score_info.getVisibility() == View.GONE) {
                    score_info.setVisibility(View.VISIBLE);
                } else {
                    score_info.setVisibility(View.GONE);
                }
                break;

            case R.id.food_images:
                StaggeredGridActivity.openMeForProduct(this, pid);
                break;
            case R.id.CallPhone:
                //点击电话号码图标，拨打电话
                if (foodDetail != null && phone.length() > 0) {
                    Uri uri = Uri.parse("tel:" + phone);
                    intent = new Intent(Intent.ACTION_DIAL, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.Go2Map:
                //点击地图图标
                if (foodDetail != null && foodDetail.getLat() != null && foodDetail.getLng() != null) {
                    String addres = foodDetail.getAddress();
                    intent = new Intent(mActivity, MapActivity.class);
                    intent.putExtra("lat", Double.valueOf(foodDetail.getLat()));
                    intent.putExtra("lng", Double.valueOf(foodDetail.getLng()));
                    startActivity(intent);
                }
                break;
            case R.id.recommend:
                //推荐
                switchContent(fragment2, fragment1);
                break;
            case R.id.TenantIntro:
                //服务介绍
                switchContent(fragment1, fragment2);
                break;

            case R.id.iv_cell:// 分享
                if (foodDetail != null) {
                    String title = foodDetail.getName();
                    String text = foodDetail.getSpecialty();
                    // Sharing uses the product name, its specialty (with a default line when
                    // empty) and the first product image, if there is one.
                    String img = firstImageSource();

                    // An empty specialty is replaced by a default sharing line, so the share text
                    // is never empty.
                    if(text == null || TextUtils.isEmpty(text)){
                        text = "一起分享美味食物";
                    }

                    new ShareWindow(mActivity,null,title,text,img).showWindow(v);
                }
                break;

            case R.id.iv_like:// 收藏

                // food_isLike is one key shared by every food detail page; queryIsLike rewrites it
                // on each load, so it matches this product's database state.
                boolean isLike = (boolean) SharedPreferencesUtils.getParam(mActivity, "food_isLike", false);
               if(isLike){
                   deleteLike();
                   ToastUtils.showToast(mActivity,"取消收藏");
               }else {
                   addMyLike();
                   ToastUtils.showToast(mActivity,"收藏成功");
               }
                break;
        }
    }

    /**
     * Hides from and shows change, adding change to fragment_container the first time it is used.
     * Afterwards it marks the tab belonging to change as selected through its text color and
     * underline image.
     */
    public void switchContent(Fragment from, Fragment change) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The first switch to fragment2 adds it; later switches only show it, so its view is not
        // created twice.
        if (!change.isAdded()) {    // 先判断是否被add过
            transaction.hide(from).add(R.id.fragment_container, change).commit(); // 隐藏当前的fragment，add下一个到Activity中
        } else {
            transaction.hide(from).show(change).commit(); // 隐藏当前的fragment，显示下一个
        }
        // Tab state follows whichever fragment is now shown: its label gets the selected color and
        // its underline becomes visible, while the other underline is set INVISIBLE so the layout
        // keeps its size.
        recommend.setTextColor(getResources().getColor(change.equals(fragment1) ? R.color.tab_font_sel_color : R.color.EditTextColor));
        TenantIntro.setTextColor(getResources().getColor(change.equals(fragment2) ? R.color.tab_font_sel_color : R.color.EditTextColor));
        RecommendImg.setVisibility(change.equals(fragment1) ? View.VISIBLE : View.INVISIBLE);
        TenantIntroIma.setVisibility(change.equals(fragment2) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so the sharing library opened by ShareWindow
        // receives its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }

    /**
     * 点击预定按钮，跳转时保存来源
     * @param view
     */
    private void BookFood(View view) {
        // When Utils.CanClick rejects the view, nothing happens, neither the source marker nor
        // navigation.
        if (Utils.CanClick(view)) {
            SharedPreferencesUtils.setParam(mActivity, "type", "FoodDeatil");//保存判断来源
            if (foodDetail != null) {
                // The booking screen receives pid from the reply together with the product name.
                SelectDateAndPeopleNumForFood.OpenMe(mActivity, pid, foodDetail.getName());
            } else {
                ToastUtils.showToast(getApplicationContext(), "数据丢失");
            }
        }
    }

    /**
     * 添加收藏
     */
    private void addMyLike(){

        if(foodDetail != null){
            // Saved under FoodsId with rating 4.0 and category "川菜" fixed. The image is the first
            // product image, or null when there is none.
            CollectGoodsBean good = CollectGoodsBean.getInstance(FoodsId,"美食",foodDetail.getName(),
                    firstImageSource(),4.0,"川菜",
                    foodDetail.getDayPrice().getPrice());
            // Followed by setting the flag and the filled icon, so the database, preference and
            // icon agree after the add.
            databaseDao.addCollectGoods(good);

            SharedPreferencesUtils.setParam(mActivity,"food_isLike",true);
            iv_like.setImageResource(R.drawable.icon_collection1);
        }
    }


    /**
     * Returns the first product image URL, or null for a null or empty list; callers must ensure
     * foodDetail is non-null.
     */
    private String firstImageSource() {
        if (foodDetail.getProductImages() == null || foodDetail.getProductImages().size() == 0) {
            return null;
        }
        return foodDetail.getProductImages().get(0).getSource();
    }

    /**
     * 查询是否收藏
     */
    private void queryIsLike(){

        if(foodDetail != null){
            // The database row for FoodsId decides both the icon and the food_isLike flag,
            // replacing whatever another page left in the flag.
            CollectGoodsBean good = databaseDao.queryCollectGood(FoodsId);
            if(good != null){// 已添加到收藏
                iv_like.setImageResource(R.drawable.icon_collection1);
                SharedPreferencesUtils.setParam(mActivity,"food_isLike",true);
                return;
            }
            iv_like.setImageResource(R.drawable.icon_collection);
            SharedPreferencesUtils.setParam(mActivity,"food_isLike",false);
        }
    }


    private void deleteLike(){

        if(foodDetail != null){
            // Removes the row keyed by FoodsId, then resets the icon and flag to the not-favorite
            // state.
            databaseDao.delectCollectGood(FoodsId);
            iv_like.setImageResource(R.drawable.icon_collection);
            SharedPreferencesUtils.setParam(mActivity,"food_isLike",false);
        }
    }
}
