/*
 * Loads one product from the WeChat merchant API for the scenic spot named by the "attraction"
 * extra and shows its picture, price, rating, address and HTML details. onCreate maps the name to
 * a merchant group id, hides the scroll view and, if a network is active, starts a chain of
 * background threads. getToken fetches an access token, getGoogsList reads the group and takes its
 * first product id, and getGoogsDetails fetches that product into productDetail. Each stage either
 * starts the next on a new thread or posts a failure code to myhandle, which runs on the main
 * thread and, on success, reveals the view and fills it through setData. The buy button then hands
 * productDetail to the payment screen.
 */
package elmerel.guide.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import elmerel.guide.Fragment.FindMyPoi;
import elmerel.guide.R;
import elmerel.guide.model.WebServiceGetMananger;
import elmerel.guide.model.WebServicePostMananger;
import elmerel.guide.model.login.WeiXin_Token;
import elmerel.guide.model.productDetail;
import elmerel.guide.model.productIDlist;
import elmerel.guide.pay.TicketPayActivity;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.view.ShowProgress;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 景点商品详情
 */
public class Find_TWGActivity extends Activity implements View.OnClickListener {
    /**
     * Message codes posted by the worker threads. 0x01 is sent after a product detail parses with
     * errcode 0. 0x02 is sent when the token or the detail request fails. 0x03 is sent when the
     * group lookup yields no product.
     */
    public static final int MSG_GET_DATA_SUCCEED = 0x01;
    public static final int MSG_GET_DATA_FAIL = 0x02;
    public static final int MSG_GET_NO_DATA = 0x03;
    private TextView price, addr_distence, address_text;
    private RatingBar score;
    private Button btn_buy;
    String attraction;
    String group_id;
    private NetworkImageView ceramic_imageId;
    private WebView wv_detail;
    private String token;
    private TextView tv_news_name;
    private WeiXin_Token weiXin_Token;
    /**
     * Written on a background thread by getGoogsDetails and read on the main thread by setData and
     * the click handlers, all of which are reached only after MSG_GET_DATA_SUCCEED.
     */
    private productDetail productDetail;
    RelativeLayout layout_title, layout_addr, layout_tel, layout_introduce;
    private String weixinpay = "";
    private PayReq req;
    private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    private Map<String, String> resultunifiedorder;
    private StringBuffer sb;
    private float scoreValue;
    private String phoneNum;
    ScrollView sv_layout;
    /**
     * Label passed to FindMyPoi together with the product name.
     */
    private String TitleContent = "景点"; // 图片上标注的名称

    // 定义Handler对象
    private Handler myhandle = new Handler() {
        @Override
        // 当有消息发送出来的时候就执行Handler的这个方法
        public void handleMessage(Message msg) {
            // Every case closes the progress dialog opened in onCreate. Only success makes
            // sv_layout visible and calls setData, which depends on productDetail already being
            // set.
            switch (msg.what) {
                case MSG_GET_DATA_SUCCEED:
                    sv_layout.setVisibility(View.VISIBLE);
                    setData();
                    ShowProgress.closeProgressDialog();
                    break;
                case MSG_GET_DATA_FAIL:
                    ShowProgress.closeProgressDialog();
                    Toast.makeText(Find_TWGActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_GET_NO_DATA:
                    ShowProgress.closeProgressDialog();
                    Toast.makeText(Find_TWGActivity.this, "暂时没有数据",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find__twg);
        Intent intent = getIntent();
        attraction = intent.getStringExtra("attraction");
        initTitleBar();

        // Only these five names set group_id, the merchant group whose first product is shown.
        if (attraction.equals("滕王阁")) {
            group_id = "400161112";
        } else if (attraction.equals("梅岭")) {
            group_id = "400161116";
        } else if (attraction.equals("鄱阳湖")) {
            group_id = "400169167";
        } else if (attraction.equals("凤凰沟")) {
            group_id = "400169173";
        } else if (attraction.equals("庐山")) {
            group_id = "400161130";
        }
        req = new PayReq();
        sb = new StringBuffer();
        msgApi.registerApp("YOUR_WX_APP_ID");
        sv_layout = (ScrollView) findViewById(R.id.sv_layout);
        // Kept invisible until MSG_GET_DATA_SUCCEED, so unfilled views are not shown while
        // loading.
        sv_layout.setVisibility(View.INVISIBLE);
        // 获取系统的连接服务
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取网络的连接情况
        NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
        // Without an active network nothing is requested and no progress dialog opens, so the
        // content stays hidden behind the toast.
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            ShowProgress.showProgressDialog("数据加载中", this);
            // Network calls run off the main thread; results reach the UI only through myhandle
            // messages.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getToken();
                }
            }).start();
        } else {
            Toast.makeText(this, "未连接网络，请连接网络后再试。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds the views and fills them from productDetail. btn_buy gets its listener only here, so
     * buying becomes possible only once data has loaded.
     */
    protected void setData() {
        ceramic_imageId = (NetworkImageView) findViewById(R.id.ceramic_imageId);
        price = (TextView) findViewById(R.id.price);
        addr_distence = (TextView) findViewById(R.id.addr_distence);
        address_text = (TextView) findViewById(R.id.address_text);
        btn_buy = (Button) findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(this);
        score = (RatingBar) findViewById(R.id.score);
        // The title row and the address row both open FindMyPoi with TitleContent and the product
        // name.
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        wv_detail = (WebView) findViewById(R.id.wv_detail);
        wv_detail.getSettings().setDefaultFontSize(16);
        // 设置添加点击地图 图显示详细景点
        layout_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Find_TWGActivity.this,
                        FindMyPoi.class);
                intent.putExtra("TitleContent", TitleContent);
                intent.putExtra("Name", productDetail.getProduct_info()
                        .getProduct_base().getName());
                startActivity(intent);
            }
        });
        layout_addr = (RelativeLayout) findViewById(R.id.layout_addr);
        layout_addr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Find_TWGActivity.this,
                        FindMyPoi.class);
                intent.putExtra("TitleContent", TitleContent);
                intent.putExtra("Name", productDetail.getProduct_info()
                        .getProduct_base().getName());
                startActivity(intent);
            }
        });
        layout_tel = (RelativeLayout) findViewById(R.id.layout_tel);
        layout_introduce = (RelativeLayout) findViewById(R.id.layout_introduce);
        tv_news_name = (TextView) findViewById(R.id.tv_news_name);
        // When attrext is absent, the address text keeps whatever the layout gives it.
        if (productDetail.getProduct_info().getAttrext() != null) {
            address_text.setText(productDetail.getProduct_info().getAttrext().getLocation().getProvince() + productDetail.getProduct_info().getAttrext().getLocation().getCity());
        }
        ceramic_imageId.setImageUrl(productDetail.getProduct_info().getProduct_base().getMain_img(), ImageCacheManager.getInstance().getImageLoader());
        tv_news_name.setText(productDetail.getProduct_info().getProduct_base().getName());
        // Only the first SKU is used for the displayed price, which is the SKU price divided by
        // 100.
        ArrayList<productDetail.Product_info.sku_list> sku_list = productDetail.getProduct_info().getSku_list();
        if (sku_list.get(0).getPrice() / 100L == 0.1) {
            price.setText("¥0元");
        } else {
            price.setText("¥" + productDetail.getProduct_info().getSku_list().get(0).getPrice() / 100L + "元");
        }
        // Scans every property for the id 评分 and parses its vid as the star rating; if several
        // match, the last one wins.
        for (int i = 0; i < productDetail.getProduct_info().getProduct_base().getProperty().size(); i++) {
            if (productDetail.getProduct_info().getProduct_base().getProperty().get(i).getId().equals("评分")) {
                score.setRating(Float.valueOf(productDetail.getProduct_info().getProduct_base().getProperty().get(i).getVid()));
            }
        }

        // Null or blank detail HTML falls back to a placeholder page. Both branches load with
        // utf-8 so the Chinese text renders.
        if ((productDetail.getProduct_info().getProduct_base().getDetail_html() == null || productDetail.getProduct_info().getProduct_base().getDetail_html().trim().length() == 0)) {
            wv_detail.loadDataWithBaseURL("", "<html> <body> <p style=\"margin-bottom:11px;margin-top:11px;\">   小编正在添加详情中，敬请期待 。</p> </body></html>", "text/html", "utf-8", "");
        } else {
            wv_detail.loadDataWithBaseURL("", productDetail.getProduct_info().getProduct_base().getDetail_html(), "text/html", "utf-8", "");
        }
    }

    /**
     * 获取微信access_token
     */
    private void getToken() {
        // Client-credential token request; the JSON reply is parsed into WeiXin_Token.
        String url = "https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET";
        // 实例化WebServiceGetMananger工具类
        WebServiceGetMananger util = new WebServiceGetMananger(this, url);
        String result = util.OpenConnect();
        Gson tokenGson = new Gson();
        weiXin_Token = tokenGson.fromJson(result, WeiXin_Token.class);
        // A reply that parses to null, or one without access_token, ends the chain with
        // MSG_GET_DATA_FAIL.
        token = weiXin_Token == null ? null : weiXin_Token.getAccess_token();
        if (token != null) {
            // Each stage starts the next on a fresh thread, and the current thread ends right
            // after.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getGoogsList();
                }
            }).start();
        } else {
            Message msg = new Message();
            msg.what = Find_TWGActivity.MSG_GET_DATA_FAIL;
            myhandle.sendMessage(msg);
        }

    }

    private void getGoogsList() {
        String url = "https://api.weixin.qq.com/merchant/group/getbyid?access_token="
                + token;
        // Built by concatenation, so group_id is written unquoted, as a JSON number.
        String json = "{\"group_id\":"+group_id+"}";
        WebServicePostMananger util = new WebServicePostMananger(url, json);
        String result = util.OpenConnect();
        Log.e("微信返回结果", result+"&&&&&&&&&&&");
        productIDlist productID = new productIDlist();
        Gson productIDGson = new Gson();
        productID = productIDGson.fromJson(result, productIDlist.class);
        // Continues only on errcode 0 with a non-empty product list, and only the first product id
        // is used. Anything else posts MSG_GET_NO_DATA.
        if (productID != null && productID.getErrcode() == 0
                && productID.getGroup_Detail().getProduct_list().size() > 0) {
            final String id = productID.getGroup_Detail().getProduct_list().get(0);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getGoogsDetails(id);
                }
            }).start();
        } else {
            Message msg = new Message();
            msg.what = Find_TWGActivity.MSG_GET_NO_DATA;
            myhandle.sendMessage(msg);
        }
    }

    /**
     * productId列表获取时就就行productId查询
     */
    private void getGoogsDetails(String productId) {
        String url = "https://api.weixin.qq.com/merchant/get?access_token=";
        url = url + token;
        // JSONObject quotes and escapes the id as a JSON string.
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("product_id", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WebServicePostMananger util = new WebServicePostMananger(url, mJsonObject.toString());
        String result = util.OpenConnect();
        productDetail = new elmerel.guide.model.productDetail();
        Gson tokenGson = new Gson();
        productDetail = tokenGson.fromJson(result, elmerel.guide.model.productDetail.class);
        // msg.obj also carries the detail, but handleMessage reads the productDetail field set
        // just above.
        if (productDetail != null && productDetail.getErrcode() == 0) {
            Message msg = new Message();
            msg.what = Find_TWGActivity.MSG_GET_DATA_SUCCEED;
            msg.obj = productDetail;
            myhandle.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = Find_TWGActivity.MSG_GET_DATA_FAIL;
            myhandle.sendMessage(msg);
        }
    }

    /**
     * Reads attraction, so onCreate must fetch the extra before calling this.
     */
    private void initTitleBar() {
        ((TextView) findViewById(R.id.title)).setText(attraction);
        ((LinearLayout) findViewById(R.id.btnReturn)).setOnClickListener(this);
    }

    /**
     * Shared by the return button, registered in initTitleBar, and btn_buy, registered in setData.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnReturn:
                finish();
                break;
            case R.id.btn_buy:
                // 跳转到购买页面
                Intent intent = new Intent();
                intent.setClass(Find_TWGActivity.this, TicketPayActivity.class);
                // TicketPayActivity receives the whole product detail under the key "pay".
                intent.putExtra("pay", productDetail);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
