/*
 * Shows one restaurant's dishes grouped by type in a pinned-header list, with a row of type tabs
 * that scroll the list and a footer with the cart's item count and total price. The dish data
 * either comes in the launching intent (actId 0) or is fetched by restaurant id (actId 1). Both
 * paths end in markData, which builds the type-to-dishes map and the ordered key list newList that
 * the tabs, the tab jump arithmetic and FoodSectionedAdapter all share, and then udData, which
 * loads the cart totals. Volley callbacks post their results to mHandler, which closes the
 * progress dialog and updates the views. When the user is not logged in, state is saved to the
 * "FoodCache" ACache before LoginActivity opens, and a later launch with a resultCode extra
 * restores it and resumes the pending action.
 */
package elmerel.guide.Fragment.Didi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.book.bean.FoodDetailBean;
import elmerel.guide.book.bean.FoodsBean;
import elmerel.guide.model.Cart.CartBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.my.LoginActivity;
import elmerel.guide.util.ACache;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.view.RoundAngleImageView1;
import elmerel.guide.widget.PinnedHeaderListView.PinnedHeaderListView;
import elmerel.guide.widget.PinnedHeaderListView.SectionedBaseAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BookFoodActivity extends ActivityEx implements View.OnClickListener {


    private PinnedHeaderListView listView;
    private LinearLayout top_choice;// 标签布局
    private LinearLayout btnRetun;
    private Activity mActivity;
    private FoodDetailBean foodDetail;
    /**
     * Distinct food types returned by Utils.removeDuplicate; it is used only to decide which keys
     * go into map.
     */
    private List<String> list;
    /**
     * Maps each type name to the dishes of that type. As a HashMap, its iteration order need not
     * match the order of the types in the data, so newList records the order actually used.
     */
    private Map<String, ArrayList<FoodsBean>> map;// 循环后的新数据
    /**
     * Keys of map in the order the map iterated them, filled by initMarksView. Adapter section i
     * is newList.get(i), which keeps list sections in the same order as the tabs and the tab jump
     * count.
     */
    private List<String> newList;// 用于存放map解析后的key
    private Button btn_food_check;// 立即点餐按钮
    private TextView quantity;// 总数量
    private TextView price;// 总价
    private TextView title;// 页面标题
    private CartBean mCart;//购物车信息
    /**
     * The "phone" preference, sent as the cart username. It is reread in onResume so that a login
     * done in between is picked up.
     */
    private String unionId;
    private FoodDetailBean mDetail;
    /**
     * Passed through to ShoppingCartActivity. It is cached as applicationId + "", so a null value
     * is stored as the text "null".
     */
    private String applicationId = "";
    private String commercialTenantName = "";// 商户名称
    /**
     * Product chosen in the list. While logged out it is cached under "currProductId" and read
     * back when the screen is relaunched with resultCode 2.
     */
    private int currProductId;
    /**
     * The "FoodCache" store that carries actId, applicationId, mDetail and currProductId across
     * the login screen; it is cleared once a pending action has been resumed.
     */
    private ACache cache;
    /**
     * Restaurant id: taken from mDetail when actId is 0, or from the intent when actId is 1; used
     * in the detail request URL and passed to the cart screen.
     */
    private int FoodsId;
    /**
     * 0 means the dish detail was supplied; 1 means it must be fetched by FoodsId; any other value
     * only wires up the buttons.
     */
    private int actId;

    // 消息池
    private static final int MSG_GET_INFO_SUCCESS = 0;
    /**
     * Message codes for mHandler; each handled case closes the progress dialog first.
     */
    private static final int MSG_GET_INFO_FAILED = 1;
    private static final int MSG_GET_DATA_EMPTY = 2;
    private static final int MSG_ADD_CART_SUCCESS = 3;
    private static final int MSG_ADD_CART_FAILED = 4;
    private static final int MSG_NETWORK_ERROR = 5;
    private static final int MSG_GET_DATA_SUCCESS = 6;
    private static final int MSG_GET_DATA_FAILED = 7;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_order);
        ExitApplication.getInstance().addActivity(this);
        mActivity = this;
        // The cache must exist before initView, because a relaunch after login reads actId,
        // applicationId and mDetail from it there.
        cache = ACache.get(mActivity, "FoodCache");
        initView();// 初始化view
    }

    private void initView() {
        btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
        btnRetun.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("点菜");
        quantity = (TextView) findViewById(R.id.quantity);
        price = (TextView) findViewById(R.id.price);
        top_choice = (LinearLayout) findViewById(R.id.linearLayout);// 标签
        // A missing extra gives -1, which means a normal launch with everything in the intent. Any
        // other value means a relaunch after login, so values come from the cache. For example, a
        // cached actId of "1" becomes 1, and a missing entry becomes 0.
        int resultCode = this.getIntent().getIntExtra("resultCode", -1);
        if (resultCode == -1) {
            actId = getIntent().getIntExtra("actId", 0);
            applicationId = getIntent().getStringExtra("applicationId");
            Log.e("Test", "申请Id=" + applicationId);
        } else {
            actId = cache.getAsString("actId") != null ? Integer.valueOf(cache.getAsString("actId")) : 0;
            applicationId = cache.getAsString("applicationId");
        }
        switch (actId) {
            case 0:
                if (resultCode == -1) {
                    // On a normal launch the detail object is in the intent; on a relaunch it is
                    // the copy that onClick or the item cart button cached.
                    mDetail = (FoodDetailBean) getIntent().getSerializableExtra("foodDetail");
                } else {
                    mDetail = (FoodDetailBean) cache.getAsObject("mDetail");
                }

                commercialTenantName = mDetail.getCommercialTenantName();
                FoodsId = mDetail.getId();

                unionId = (String) SharedPreferencesUtils.getParam(BookFoodActivity.this, "phone", "");
                if (unionId == null | unionId.equals("")) {
                    Log.e("Test", "unionId=" + unionId);
                }
                // The menu is built from mDetail before the cart totals are requested; the totals
                // request also reads the merchant name from mDetail.
                markData();
                udData();
                // resultCode 2 follows the logged-out item cart button, so the saved product is
                // added now that a login has happened.
                if (resultCode == 2) {// 返回时需要加入购物车
                    currProductId = cache.getAsString("currProductId") != null ? Integer.valueOf(cache.getAsString("currProductId")) : 0;
                    showProgressDialog("请稍后...");
                    new Thread() {
                        public void run() {
                            super.run();
                            addToCart(currProductId);
                        }

                        ;
                    }.start();
                    // The add thread uses currProductId and mDetail, which are already held in
                    // fields, not the cache. Clearing here leaves the add unaffected and keeps
                    // stale state out of the next launch.
                    cache.clear();
                }

                // resultCode 1 skips the menu and goes straight to the cart; finish keeps Back
                // from returning to this screen.
                if (resultCode == 1) {
                    startActivity(new Intent(mActivity, ShoppingCartActivity.class)
                            .putExtra("commercialTenantName", commercialTenantName)
                            .putExtra("unionId", unionId)
                            .putExtra("applicationId", applicationId)
                            .putExtra("FoodsId", FoodsId));
                    cache.clear();
                    finish();
                }
                break;
            case 1:
                // The restaurant id and name come from the intent. udData1 fetches the detail, and
                // mHandler's MSG_GET_DATA_SUCCESS case then runs markData and udData.
                FoodsId = getIntent().getIntExtra("FoodsId", -1);
                commercialTenantName = getIntent().getStringExtra("commercialTenantName");
                unionId = (String) SharedPreferencesUtils.getParam(BookFoodActivity.this, "phone", "");
                udData1();
                break;
            default:
                break;
        }
        // The button is wired after the switch, so it works in every actId branch, including
        // default.
        btn_food_check = (Button) findViewById(R.id.btn_food_check);
        btn_food_check.setOnClickListener(this);
    }

    /**
     * Groups mDetail's foods by type. For example, foods typed Hot, Cold, Hot give the distinct
     * types Hot and Cold, so map becomes Hot to [first, third] and Cold to [second]. When
     * getFoods() is null, nothing is built and the list gets no adapter.
     */
    private void markData() {
        listView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
        List<String> type = new ArrayList<>();
        if (mDetail.getFoods() != null) {
            for (int i = 0; i < mDetail.getFoods().size(); i++) {// 归类后的名称
                String t = mDetail.getFoods().get(i).getType();
                type.add(t);
            }
            list = Utils.removeDuplicate(type);
            newList = new ArrayList<>();
            map = new HashMap<>();
            // Each type rescans the whole food list, so the cost is the number of types times the
            // number of foods.
            for (String t : list) {
                ArrayList<FoodsBean> foods = new ArrayList<>();
                for (FoodsBean foodsBean : mDetail.getFoods()) {
                    if (t.equals(foodsBean.getType())) {
                        foods.add(foodsBean);
                    }
                }
                map.put(t, foods);
            }

            // This must come before the adapter is created, because it fills newList and every
            // section lookup in the adapter goes through newList.
            initMarksView();// 初始化标签

            LogUtil.e("点菜Adapter=" + map);

            FoodSectionedAdapter adapter = new FoodSectionedAdapter(mActivity, map);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Runs getFoodsDetail off the main thread; the request itself runs on RequestManager's queue.
     */
    private void udData1() {
        new Thread() {
            public void run() {
                super.run();
                getFoodsDetail();
            }

            ;
        }.start();
    }

    /**
     * Fetches the restaurant detail by FoodsId. A body containing "message" is treated as a
     * failure, and the message object's "content" becomes the Message obj. Any other body is
     * parsed whole into FoodDetailBean. A JSONException is only printed, and then no message is
     * sent.
     */
    private void getFoodsDetail() {
        LogUtil.e("点菜" + "http://tourshop.example:8000/app/api/restaurant/detail/" + FoodsId + ".jhtml");
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringRequest request = new StringRequest(Request.Method.GET, "http://tourshop.example:8000/app/api/restaurant/detail/" + FoodsId + ".jhtml", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response.toString());
                            if (json.has("message")) {
                                JSONObject json1 = new JSONObject(json.getString("message"));
                                Message msg = mHandler.obtainMessage(MSG_GET_DATA_FAILED, json1.getString("content"));
                                mHandler.sendMessage(msg);

                            } else {
                                Gson gson = new Gson();
                                Message msg = mHandler.obtainMessage(MSG_GET_DATA_SUCCESS,
                                        gson.fromJson(response.toString(), FoodDetailBean.class));
                                mHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mHandler.sendEmptyMessage(MSG_GET_DATA_FAILED);
                    }
                });
                // Allows a 5000 ms timeout and one retry; with a multiplier of 1.0, Volley grows
                // the retry's timeout to 10000 ms.
                request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
                RequestManager.getRequestQueue().add(request);
            }
        }).start();
    }

    /**
     * Inflates one mark_layout tab per map entry, in the map's iteration order, and appends each
     * key to newList in that same order.
     */
    private void initMarksView() {
		/* 每一个标签所在的tab项*/
        Iterator<Map.Entry<String, ArrayList<FoodsBean>>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            View mark_flow_layout = View.inflate(mActivity, R.layout.mark_layout, null);
            TextView textView = (TextView) mark_flow_layout.findViewById(R.id.textView);
            Map.Entry<String, ArrayList<FoodsBean>> next = iterator.next();
            textView.setText(next.getKey());
            newList.add(next.getKey());
            // Clears every tab (tag false, text disabled) and then marks the tapped one, so
            // exactly one tab is enabled after a tap.
            mark_flow_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView textView = (TextView) v.findViewById(R.id.textView);
                    for (int i = 0; i < top_choice.getChildCount(); i++) {
                        View tab_layout = top_choice.getChildAt(i);
                        tab_layout.setTag(false);
                        TextView tv = (TextView) tab_layout.findViewById(R.id.textView);
                        tv.setEnabled(false);
                    }
                    v.setTag(true);
                    textView.setEnabled(true);
                    // The field keeps its value between taps, so it must be reset before counting
                    // again.
                    NeedJumpPosition = 0;
                    int NeedToJump = 0;
                    Iterator<Map.Entry<String, ArrayList<FoodsBean>>> iterator = map.entrySet().iterator();
                    Log.d("Test", "map=" + map.toString());
                    Log.d("Test", "newList=" + newList.toString());
                    Log.d("Test", "Foods=" + mDetail.getFoods());
                    // Walks map in the same order used for the tabs and the adapter, adding up the
                    // items of every section before the tapped key. For example, with A(3), B(2),
                    // C(4) and C tapped, the loop adds 3 and 2, then breaks with NeedToJump at 2.
                    // setSelection(5 + 2 = 7) then lands on C's header, since the flat positions
                    // are header A 0, items 1–3, header B 4, items 5–6, header C 7.
                    for (; iterator.hasNext(); NeedToJump++) {
                        Map.Entry<String, ArrayList<FoodsBean>> next = iterator.next();
                        String key = next.getKey();
                        List<FoodsBean> value = next.getValue();
                        if (key.equals(textView.getText().toString())) {
                            break;
                        }
                        NeedJumpPosition += value.size();
                    }
            /*计算需要跳转的个数*/
                    if (NeedToJump < map.size()) {
                        listView.setSelection(NeedJumpPosition + NeedToJump/*加需要跳过的头数量*/);
                    }

                    Log.d("Test", "NeedJumpPosition=" + NeedJumpPosition);
                    Toast.makeText(mActivity, "你选择了标签" + textView.getText().toString(), Toast.LENGTH_SHORT)
                            .show();
                }
            });
            top_choice.addView(mark_flow_layout);
        }
    }

    /**
     * 需要跳转的标签位置，item数量
     */
    private int NeedJumpPosition = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the phone preference, which a login screen in front of this one may have just
        // set.
        unionId = (String) SharedPreferencesUtils.getParam(BookFoodActivity.this, "phone", "");

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReturn:
                finish();
                break;
            case R.id.btn_food_check:
                // An empty or missing "pwd" preference is treated as not logged in.
                String pwd = (String) SharedPreferencesUtils.getParam(mActivity, "pwd", "");
                if (pwd == null || pwd.length() == 0) {// 需要登录
                    // Saves what initView needs to rebuild the menu when this screen is relaunched
                    // with a resultCode extra.
                    cache.put("actId", actId + "");
                    cache.put("applicationId", applicationId + "");
                    cache.put("mDetail", mDetail);
                    Intent it = new Intent(this, LoginActivity.class);
                    it.putExtra("resultCode", 5);
                    startActivity(it);
                } else {
                    startActivity(new Intent(mActivity, ShoppingCartActivity.class)
                            .putExtra("commercialTenantName", commercialTenantName)
                            .putExtra("unionId", unionId)
                            .putExtra("applicationId", applicationId)
                            .putExtra("FoodsId", FoodsId));
                    // Finishes after opening the cart, so Back from the cart does not return to
                    // this menu.
                    finish();
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on requestCode alone: 2 adds currProductId to the cart, and 1 opens the cart
        // without finishing this screen.
        switch (requestCode) {
            case 2:
                showProgressDialog("请稍后...");
                new Thread() {
                    public void run() {
                        super.run();
                        addToCart(currProductId);
                    }

                    ;
                }.start();
                break;
            case 1:
                startActivity(new Intent(mActivity, ShoppingCartActivity.class)
                        .putExtra("commercialTenantName", mDetail.getCommercialTenantName())
                        .putExtra("unionId", unionId)
                        .putExtra("applicationId", applicationId)
                        .putExtra("FoodsId", FoodsId));
                break;
            default:
                break;
        }
    }

    /**
     * Posts the username and merchant name as form parameters to load the cart summary. This call
     * builds a new Volley queue from the application context, whereas addToCart uses
     * RequestManager's shared queue. A success is parsed into CartBean for MSG_GET_INFO_SUCCESS; a
     * Volley error sends MSG_GET_INFO_FAILED with a network hint.
     */
    private void getCartInfo(final String username, final String commercialTenantName) {
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        final StringRequest request = new StringRequest(Request.Method.POST, "http://tourshop.example:8000/app/api/foodsCart/list.jhtml", new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Log.d("Test", "购物车内容=" + result);
                Gson gson = new Gson();
                Message msg = mHandler.obtainMessage(MSG_GET_INFO_SUCCESS, gson.fromJson(result, CartBean.class));
                mHandler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Test", "购物车内容=" + error.toString());
                Message msg = new Message();
                msg.obj = "请检查网络连接！";
                msg.what = MSG_GET_INFO_FAILED;
                mHandler.sendMessage(msg);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", username);
                params.put("commercialTenantName", commercialTenantName);
                Log.d("Test", "购物车参数=" + "username=" + username
                        + "commercialTenantName=" + commercialTenantName);
                return params;
            }
        };
        queue.add(request);
    }

    private void getCartInfoTestJson(final String username, final String commercialTenantName) {
        try {
            InputStream inputStream = getAssets().open("cart_list.json");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            String str = new String(buffer, "UTF-8");
            Gson gson = new Gson();
            Message msg = mHandler.obtainMessage(MSG_GET_INFO_SUCCESS, gson.fromJson(str, CartBean.class));
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加产品到购物车
     *
     * @param productId
     */
    private void addToCart(final int productId) {
        RequestQueue queue = RequestManager.getRequestQueue();
        final StringRequest request = new StringRequest(Request.Method.POST, "http://tourshop.example:8000/app/api/foodsCart/add.jhtml", new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result.toString());
                    JSONObject json1 = new JSONObject(json.getString("message"));
                    if (json1.getString("type").equals("success")) {
                        Message msg = mHandler.obtainMessage(MSG_ADD_CART_SUCCESS, json);
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = mHandler.obtainMessage(MSG_ADD_CART_FAILED, json1.getString("content"));
                        mHandler.sendMessage(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Message msg = new Message();
                msg.obj = "请检查网络连接！";
                msg.what = MSG_NETWORK_ERROR;
                mHandler.sendMessage(msg);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();// 向后台发送post数据
                map.put("productId", String.valueOf(productId));
                map.put("quantity", "1");
                map.put("username", unionId);
                map.put("commercialTenantName", mDetail.getCommercialTenantName());
                Log.e("Test", "post参数=" + map.toString());
                return map;
            }

            ;
        };
        queue.add(request);
    }

    /**
     * 设置数据
     */
    private void udData() {
        showProgressDialog("正在加载中...");
        new Thread() {
            public void run() {
                super.run();
                getCartInfo(unionId, (mDetail.getCommercialTenantName() != null ? mDetail
                        .getCommercialTenantName() : "未知商户"));
            };
        }.start();
    }

    /**
     * The Handler is created during field initialisation on the main thread, so handleMessage can
     * touch views. Every case closes the progress dialog before anything else.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_GET_INFO_SUCCESS:// 获取购物车信息成功
                    closeProgressDialog();
                    mCart = (CartBean) msg.obj;
                    quantity.setText(String.valueOf(mCart.getProductQuantity()));
                    // effectivePrice is parsed and shown with two decimals; for example, "12.5"
                    // becomes "¥12.50".
                    price.setText("¥" + String.format("%.2f", Double.valueOf(mCart.getEffectivePrice())));
                    break;
                case MSG_GET_INFO_FAILED:// 获取购物车信息失败
                    closeProgressDialog();
                    break;
                case MSG_ADD_CART_SUCCESS:// 添加到购物车成功反显
                    closeProgressDialog();
                    // obj is the full add-to-cart response, and the new totals are read from its
                    // top level.
                    JSONObject json = (JSONObject) msg.obj;
                    try {
                        String effectivePrice = json.getString("effectivePrice");// 购物车总价
                        String productQuantity = json.getString("productQuantity");// 购物车总数量
                        quantity.setText(productQuantity);
                        price.setText("¥" + String.format("%.2f", Double.valueOf(effectivePrice)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_ADD_CART_FAILED:// 添加到购物车失败
                    closeProgressDialog();
                    break;
                case MSG_NETWORK_ERROR:// 网络异常
                    closeProgressDialog();
                    break;
                case MSG_GET_DATA_EMPTY:
                    closeProgressDialog();
                    break;
                // The fetched detail replaces mDetail and then follows the same path as actId 0:
                // markData builds the menu and udData loads the cart totals.
                case MSG_GET_DATA_SUCCESS:
                    closeProgressDialog();
                    foodDetail = (FoodDetailBean) msg.obj;
                    Log.e("Test", "打印返回的美食内容" + foodDetail.toString());
                    mDetail = foodDetail;
                    commercialTenantName = mDetail.getCommercialTenantName();
                    markData();
                    udData();
                    break;
                case MSG_GET_DATA_FAILED:
                    closeProgressDialog();
                    break;
            }
        }

        ;
    };

    /**
     * Shows one section per newList entry, each listing that type's dishes from the same map
     * markData built. The map is held by reference, and section order is always taken from the
     * outer newList.
     */
    class FoodSectionedAdapter extends SectionedBaseAdapter {

        private Context mContext;
        private Map<String, ArrayList<FoodsBean>> mHashMap;

        public FoodSectionedAdapter(Context context, Map<String, ArrayList<FoodsBean>> map) {
            this.mContext = context;
            this.mHashMap = map;
        }

        @Override
        public Object getItem(int section, int position) {
            return null;
        }

        @Override
        public long getItemId(int section, int position) {
            return 0;
        }

        @Override
        public int getSectionCount() {
            // The result is the map size in both branches, so an empty map gives 0 sections.
            if (mHashMap.size() > 0) {
                return mHashMap.size();
            }
            return 0;
        }

        @Override
        public int getCountForSection(int section) {
            if (mHashMap.size() > 0) {
                // Looks up the key through newList, so section i is the i-th tab's type.
                return mHashMap.get(newList.get(section)).size();
            }
            return 0;
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            RelativeLayout item;

            // Reuses a recycled row when the list passes one in; otherwise it inflates
            // ml_food_item04.
            if (convertView == null) {
                LayoutInflater inflater =
                        (LayoutInflater) parent.getContext().getSystemService
                                (Context.LAYOUT_INFLATER_SERVICE);
                item = (RelativeLayout) inflater.inflate(R.layout.ml_food_item04, null);
            } else {
                item = (RelativeLayout) convertView;
            }

            // One placeholder covers loading, failure and empty URIs. Images are cached in memory
            // and on disk, and RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.defultimg2) //设置图片在下载期间显示的图片
                    .showImageOnFail(R.drawable.defultimg2)//设置图片加载/解码过程中错误时候显示的图片
                    .showImageForEmptyUri(R.drawable.defultimg2)//设置图片Uri为空或是错误的时候显示的图片
                    .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                    .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
                    .build();


            ImageViewAware mImageViewAware = new ImageViewAware((RoundAngleImageView1) item.findViewById(R.id.thumbnail), false);
            ImageLoader.getInstance().displayImage(mHashMap.get(newList.get(section)).get(position).getThumbnail(), mImageViewAware, options);
            ((TextView) item.findViewById(R.id.food_name)).setText(mHashMap.get(newList.get(section)).get(position).getSpecificationName());
            ((TextView) item.findViewById(R.id.food_price)).setText("¥ " + String.format("%.2f", Double.valueOf(mHashMap.get(newList.get(section)).get(position).getPrice())));
            ((TextView) item.findViewById(R.id.sold)).setText("库存量 " + String.valueOf(mHashMap.get(newList.get(section)).get(position).getStock()));
            ((TextView) item.findViewById(R.id.recommend)).setText("推荐");
            // The listener is set on every bind. On a recycled row this replaces the old listener,
            // so the button always targets the product now shown.
            item.findViewById(R.id.cart_under_shape).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen id is stored in the field so that onActivityResult or a relaunch
                    // with resultCode 2 can add it later.
                    currProductId = mHashMap.get(newList.get(section)).get(position).getId();
                    String pwd = (String) SharedPreferencesUtils.getParam(mActivity, "pwd", "");
                    // Saves the product and the screen state, then opens login with resultCode 2,
                    // which initView uses on relaunch to add this product.
                    if (pwd == null || pwd.length() == 0) {// 添加购物车，用户未登录
                        cache.put("currProductId", currProductId + "");
                        cache.put("actId", actId + "");
                        cache.put("applicationId", applicationId + "");
                        cache.put("mDetail", mDetail);
                        Intent it = new Intent(mContext, LoginActivity.class);
                        it.putExtra("resultCode", 2);
                        startActivity(it);
                    } else {// 正常流程
                        Log.e("Test", "登录后的正常流程");
                        showProgressDialog("请稍后...");
                        new Thread() {
                            public void run() {
                                super.run();
                                addToCart(mHashMap.get(newList.get(section)).get(position).getId());
                            }

                            ;
                        }.start();
                    }
                }
            });

            return item;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            LinearLayout layout = null;
            if (convertView == null) {
                LayoutInflater inflator = (LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                layout = (LinearLayout) inflator.inflate(R.layout.book_food_header_item, null);
            } else {
                layout = (LinearLayout) convertView;
            }
            ((TextView) layout.findViewById(R.id.textItem)).setText(newList.get(section));
            return layout;
        }

    }
}
