/*
 * Shows one travel route, chosen by the integer "TravelRouteId" intent extra, and lets the user
 * switch between its introduction and cost tabs, favourite it, share it, book it or open its photo
 * gallery. onCreate reads the id, initView binds the views and calls getData, which builds a
 * signed URL on a new thread and queues a Volley request. The response is parsed with Gson and
 * posted to the handler as Success, Fail or NetError. On Success the handler stores the parsed
 * result and calls UpdateUI, which fills the header, builds both tab fragments and sets
 * productBean. The booking, gallery, share and favourite actions read result or productBean, so
 * they only act once that load has succeeded.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.socialize.UMShareAPI;

import elmerel.guide.ActivityEx;
import elmerel.guide.Fragment.F_TravelRouteExpense;
import elmerel.guide.Fragment.F_travel_route_introduction;
import elmerel.guide.R;
import elmerel.guide.bean.CollectGoodsBean;
import elmerel.guide.book.bean.TravelRouteBean;
import elmerel.guide.database.MyDatabaseDao;
import elmerel.guide.model.RequestManager;
import elmerel.guide.photo.StaggeredGridActivity;
import elmerel.guide.util.Constants;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.ToastUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.view.ShareWindow;

import java.util.List;

public class TravelRouteDetailActivity extends ActivityEx implements View.OnClickListener {


    /**
     * Scrolled back to the top after each load and targeted when a tab is switched.
     */
    ScrollView scrollView;

    private String Tag = getClass().getSimpleName();

    private NetworkImageView NetImage;
    private TextView ImageCount;
    private TextView LineName;
    private TextView LinePrice;
    private TextView departureCity;
    private TextView tenantName;
    private LinearLayout ShowIntroduction;
    private TextView Introduction;
    private ImageView IntroductionIma;
    private TextView Price;
    private ImageView PriceIma;
    private TextView book;
    private LinearLayout travelRouteImages;
    private LinearLayout CallPhone;
    LinearLayout btnReturn;
    private TextView title;
    private Button btn_score_detail;

    private ImageView iv_like;//收藏
    private Activity act;
    //传递进来的参数
    private int TravelRouteId;
    //标题右侧分享
    private ImageView iv_cell;

    FragmentManager manager;
    F_travel_route_introduction fragment1;
    F_TravelRouteExpense fragment2;

    //保存获取到的数据
    private NewTravelRouteDetailBean result;
    private TravelRouteBean bean;

    /**
     * Set in UpdateUI; addMyLike, deleteLike and queryIsLike check it for null, so before a
     * successful load they do nothing.
     */
    private NewTravelRouteDetailBean.DatasBean.RowsBean.ProductBean productBean;

    /**
     * What codes for the handler messages sent from the Volley callbacks; each maps to one case in
     * handleMessage.
     */
    private final int Success = 1, Fail = 2, NetError = 3;
    private MyDatabaseDao databaseDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_travel_route_detail);
        act = this;
        // Falls back to -1 when the extra is missing; the value is passed unchanged to
        // Constants.getLinesDetailSort when the URL is built.
        TravelRouteId = this.getIntent().getIntExtra("TravelRouteId", -1);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        book = (TextView) this.findViewById(R.id.book);
        book.setOnClickListener(this);
        title = (TextView) this.findViewById(R.id.title);
        title.setText("线路详情");
        btnReturn = (LinearLayout) this.findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(this);
        travelRouteImages = (LinearLayout) this.findViewById(R.id.travelRouteImages);
        travelRouteImages.setOnClickListener(this);
        Introduction = (TextView) this.findViewById(R.id.Introduction);
        Introduction.setOnClickListener(this);
        Price = (TextView) this.findViewById(R.id.Price);
        Price.setOnClickListener(this);
        btn_score_detail = (Button) this.findViewById(R.id.btn_score_detail);
        btn_score_detail.setOnClickListener(this);
        IntroductionIma = (ImageView) this.findViewById(R.id.IntroductionIma);
        PriceIma = (ImageView) this.findViewById(R.id.PriceIma);
        LineName = (TextView) this.findViewById(R.id.LineName);
        LinePrice = (TextView) this.findViewById(R.id.LinePrice);
        departureCity = (TextView) this.findViewById(R.id.departureCity);
        tenantName = (TextView) this.findViewById(R.id.tenantName);
        NetImage = (NetworkImageView) this.findViewById(R.id.NetImage);
        ImageCount = (TextView) this.findViewById(R.id.ImageCount);
        ShowIntroduction = (LinearLayout) this.findViewById(R.id.ShowIntroduction);
        CallPhone = (LinearLayout) this.findViewById(R.id.CallPhone);
        CallPhone.setOnClickListener(this);
        // The shared title bar's right icon is reused as the share button, so it is made visible
        // and given the share drawable here.
        iv_cell = (ImageView) findViewById(R.id.iv_cell);
        iv_cell.setVisibility(View.VISIBLE);
        iv_cell.setImageResource(R.drawable.icon_content_share);
        iv_cell.setOnClickListener(this);
        scrollView = (ScrollView) this.findViewById(R.id.scrollView);

        iv_like = (ImageView) findViewById(R.id.iv_like);//收藏
        iv_like.setVisibility(View.VISIBLE);
        iv_like.setOnClickListener(this);


        //创建数据库
        databaseDao = MyDatabaseDao.getInstance(getApplicationContext());
        // Runs after every view is bound, because a successful response ends in UpdateUI, which
        // writes to those views.
        getData();
    }

    @Override
    public void onClick(View v) {
        int x, y;
        switch (v.getId()) {
            //线路介绍
            case R.id.Introduction:
                // This tab and the next rely on manager and fragment1/fragment2, which exist only
                // after UpdateUI has run.
                select1();
                manager.beginTransaction().replace(R.id.replace, fragment1).commit();
                if (scrollView != null) {
                    x = scrollView.getScrollX();
                    // Scrolls to the current offsets, so the page stays at the same position while
                    // the tab's fragment is replaced.
                    y = scrollView.getScrollY();
                    scrollView.smoothScrollTo(x, y);
                }
                break;
            //费用说明
            case R.id.Price:
                select2();
                manager.beginTransaction().replace(R.id.replace, fragment2).commit();
                if (scrollView != null) {
                    x = scrollView.getScrollX();
                    y = scrollView.getScrollY();
                    scrollView.smoothScrollTo(x, y);
                }
                break;
            case R.id.iv_like:
                // The flag lives under one key shared by all routes; queryIsLike rewrites it from
                // the database on each load, so it reflects the route shown.
                boolean isLike = (boolean) SharedPreferencesUtils.getParam(act, "line_isLike", false);
                if (isLike) {
                    //取消收藏
                    deleteLike();
                    ToastUtils.showToast(act, "取消收藏");
                } else {
                    //添加收藏
                    addMyLike();
                    ToastUtils.showToast(act, "收藏成功");
                }
                break;
            //填写订单
            case R.id.book:
                // result stays null until the handler receives Success, so booking before the data
                // loads does nothing.
                if (result != null) {
                    Intent intent = new Intent(act, SelectDateAndPeopleNum.class);
                    intent.putExtra("pid", result.getDatas().getRows().getPid());
                    intent.putExtra("lineName", result.getDatas().getRows().getProduct().getFullName());
                    startActivity(intent);
                }
                break;
            case R.id.btnReturn:
                finish();
                break;
            //线路图片
            case R.id.travelRouteImages:
                if (result != null) {
                    StaggeredGridActivity.openMeForProduct(this, Integer.valueOf(result.getDatas().getRows().getPid()));
                }
                break;
            //分享
            case R.id.iv_cell:

                if (result != null) {
                    String title = result.getDatas().getRows().getProduct().getName();
                    String content = "";
                    // First image's large URL, or null when the product has no images, so get(0)
                    // is never called on an empty list.
                    String imgUrl = result.getDatas().getRows().getProduct().getProductImages().isEmpty() ? null : result.getDatas().getRows().getProduct().getProductImages().get(0).getLarge();

                    String url = "https://www.baidu.com/";
                    // content is always empty here, so the description is always "推荐旅行线路".
                    String description = TextUtils.isEmpty(content) ? "推荐旅行线路" : "";

                    new ShareWindow(TravelRouteDetailActivity.this, url, title, description, imgUrl).showWindow(v);
                }
                break;
        }
    }

    //只有被选中的时候才进行点亮
    private void select1() {
        Introduction.setTextColor(getResources().getColor(R.color.tab_font_sel_color));
        Price.setTextColor(getResources().getColor(R.color.EditTextColor));
        IntroductionIma.setVisibility(View.VISIBLE);
        PriceIma.setVisibility(View.INVISIBLE);
    }

    private void select2() {
        Introduction.setTextColor(getResources().getColor(R.color.EditTextColor));
        Price.setTextColor(getResources().getColor(R.color.tab_font_sel_color));
        IntroductionIma.setVisibility(View.INVISIBLE);
        PriceIma.setVisibility(View.VISIBLE);
    }

    private void getData() {
        showProgressDialog("正在加载");
        // Only the URL signing and queueing run on this thread; results reach the UI through the
        // handler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                String url = Utils.signTheUrlTwo(Constants.getLinesDetailSort(TravelRouteId), Constants.account);


                LogUtil.e("线路详情访问的地址" + url);
                Log.d("Test", "url=" + url);
                StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        NewTravelRouteDetailBean traveRouteBean;
                        // A JSON syntax error is folded into null so it takes the same Fail branch
                        // as a null parse result.
                        try {
                            traveRouteBean = gson.fromJson(response, NewTravelRouteDetailBean.class);
                        } catch (JsonSyntaxException e) {
                            traveRouteBean = null;
                        }
                        if (traveRouteBean == null) {
                            handler.sendEmptyMessage(Fail);
                        } else if (traveRouteBean.getCode() == 0) {
                            handler.sendMessage(handler.obtainMessage(Success, traveRouteBean));
                        } else {
                            handler.sendEmptyMessage(NetError);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport-level failures from Volley are reported the same way as a
                        // non-zero server code.
                        handler.sendEmptyMessage(NetError);
                    }
                });

                RequestManager.getRequestQueue().add(stringRequest);
            }
        }.start();
    }

    /**
     * Created on the main thread when the activity is constructed, so handleMessage runs there and
     * may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Success:
                    result = (NewTravelRouteDetailBean) msg.obj;
                    UpdateUI(result);
                    closeProgressDialog();
                    break;
                case Fail:
                    closeProgressDialog();
                    ToastUtils.showToast(act, R.string.Fail, 0);
                    // Both failure cases close the dialog, toast and close the page, so the user
                    // never sees an empty detail screen.
                    finish();
                    break;
                case NetError:
                    closeProgressDialog();
                    ToastUtils.showToast(act, R.string.NetError, 0);
                    finish();
                    break;
            }
        }
    };

    //分享
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the Umeng share SDK so shares started from ShareWindow can
        // finish their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }


    private void UpdateUI(NewTravelRouteDetailBean result) {
        // Fragments are created again on each call, so any earlier tab content is dropped.
        manager = getSupportFragmentManager();
        fragment1 = new F_travel_route_introduction();
        fragment2 = new F_TravelRouteExpense();
        String requestUrl = null;
        Bundle bundle;
        productBean = result.getDatas().getRows().getProduct();
        // Must follow the productBean assignment above, since queryIsLike does nothing while
        // productBean is null.
        queryIsLike();

        // The try catches the exception from get(0) on an empty image list; requestUrl then stays
        // null and no image is requested.
        try {
            //简介界面网络图片是第一张图片
            requestUrl = productBean.getProductImages().get(0).getSource();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(requestUrl)) {
            NetImage.setImageUrl(requestUrl, ImageCacheManager.getInstance().getImageLoader());
        }
        // Concatenating with "" shows a null name as the text "null" instead of throwing.
        LineName.setText("" + productBean.getFullName());
        LinePrice.setText("￥" + productBean.getMinSellPrice());
        departureCity.setText("出发地 " + productBean.getAreaName());
        tenantName.setText(productBean.getSupplierName());
        // Shows the total image count, e.g. a product with 5 images shows "5".
        ImageCount.setText("" + productBean.getProductImages().size());
        ShowIntroduction.setVisibility(View.GONE);

        bundle = new Bundle();
        //这里是第一个界面的内容
        StringBuffer sb = new StringBuffer();
        List<NewTravelRouteDetailBean.DatasBean.RowsBean.ProductBean.LineTravalsBean> LineTravals = productBean.getLineTravals();
        // Only the first activity of each day is used; for day index 0 with title T and content C
        // the text is "<br/>第 1天<br/>T<br/>C". Days with no activities are skipped.
        for (int i = 0; i < LineTravals.size(); i++) {
            // An exception on one day is caught inside the loop, so that day is skipped and the
            // other days are still appended.
            try {

                if (LineTravals.get(i).getActivities().size() > 0) {
                    NewTravelRouteDetailBean.DatasBean.RowsBean.ProductBean.LineTravalsBean.ActivitiesBean activitiesBean = LineTravals.get(i).getActivities().get(0);
                    if (activitiesBean != null) {
                        sb.append("<br/>第 " + (i + 1) + "天<br/>");
                        sb.append(activitiesBean.getTitle());
                        sb.append("<br/>" + activitiesBean.getContent());

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // One Bundle carries the keys for both fragments: "activities" for the introduction and
        // "content1" to "content3" for the costs.
        bundle.putString("activities", sb.toString());
        fragment1.setArguments(bundle);
        //这里是费用说明的内容 1为费用包含，2是费用不包含
        List<NewTravelRouteDetailBean.DatasBean.RowsBean.ProductBean.FeeIncludeBean> FeeIncludes = productBean.getFeeInclude();
        StringBuffer sb1 = new StringBuffer();
        // Each included item's content is appended directly before its name with no separator,
        // e.g. content "A" and name "B" give "AB".
        for (int i = 0; i < FeeIncludes.size(); i++) {
            sb1.append(FeeIncludes.get(i).getContent());
            sb1.append(FeeIncludes.get(i).getName());
        }
        StringBuffer sb2 = new StringBuffer();
        List<NewTravelRouteDetailBean.DatasBean.RowsBean.ProductBean.FeeExcludesBean> FeeExcludes = productBean.getFeeExcludes();
        // Excluded items are joined the same way into content2.
        for (int i = 0; i < FeeExcludes.size(); i++) {
            sb2.append(FeeExcludes.get(i).getContent());
            sb2.append(FeeExcludes.get(i).getName());

        }
        bundle.putString("content1", sb1.toString());
        bundle.putString("content2", sb2.toString());
        // content3 is the product's reminder text, taken straight from the product.
        bundle.putString("content3", result.getDatas().getRows().getProduct().getRemind());
        fragment2.setArguments(bundle);

        // After every load the introduction tab is selected and shown, and the page scrolls to the
        // top.
        select1();
        manager.beginTransaction().replace(R.id.replace, fragment1).commit();
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Saves the route to the favourites database with its id, the category label "线路", its full
     * name, its first image's source URL (or null when it has none) and its lowest price, then
     * sets the flag and the filled icon.
     */
    private void addMyLike() {
        if (productBean != null) {
            CollectGoodsBean collectGoodsBean = CollectGoodsBean.getInstance(productBean.getId(), "线路", productBean.getFullName(), productBean.getProductImages().isEmpty() ? null : productBean.getProductImages().get(0).getSource(), 4.0, "最佳旅行线路", productBean.getMinSellPrice());
            databaseDao.addCollectGoods(collectGoodsBean);
            // The flag is set only after the database insert, keeping the click handler's next
            // toggle in step with the stored state.
            SharedPreferencesUtils.setParam(act, "line_isLike", true);
            iv_like.setImageResource(R.drawable.icon_collection1);
        }
    }

    /**
     * Makes the icon and the shared flag match whether the database holds a favourite with this
     * product id.
     */
    private void queryIsLike() {
        if (productBean != null) {
            CollectGoodsBean goodsBean = databaseDao.queryCollectGood(productBean.getId());
            if (goodsBean != null) {
                iv_like.setImageResource(R.drawable.icon_collection1);
                SharedPreferencesUtils.setParam(act, "line_isLike", true);
            } else {
                iv_like.setImageResource(R.drawable.icon_collection);
                SharedPreferencesUtils.setParam(act, "line_isLike", false);
            }
        }
    }


    /**
     * Removes this product's favourite row, then clears the flag and shows the empty icon, the
     * reverse of addMyLike.
     */
    private void deleteLike() {
        if (productBean != null) {
            databaseDao.delectCollectGood(productBean.getId());
            iv_like.setImageResource(R.drawable.icon_collection);
            SharedPreferencesUtils.setParam(act, "line_isLike", false);
        }
    }
}
