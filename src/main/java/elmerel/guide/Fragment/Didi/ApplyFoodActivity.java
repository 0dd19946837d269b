/*
 * Shows the restaurants matched to one food application order, based on two chained GET requests.
 * onCreate reads the order id and coordinates from the Intent and starts a nearby-restaurant
 * request (up to 100, nearest first) through getDataFromService and getData. A non-empty result
 * reaches mHandler as message 5, which stores it and calls upData to fetch the order's committed
 * applications. A non-empty application list comes back as MSG_SUCCESS, and modifyData joins both
 * lists by goods id to fill the ListView. Each later step relies on hotelBeans and list being set
 * by the earlier one, and failures end at messages 2, 3 or 4.
 */
package elmerel.guide.Fragment.Didi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.model.ApplyBean;
import elmerel.guide.model.DidiBean;
import elmerel.guide.model.RestaurantBean;
import elmerel.guide.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 美食申请单对应的商家列表
 */
public class ApplyFoodActivity extends ActivityEx {
    private final String TAG = this.getClass().getSimpleName();
    private ListView lv;
    /**
     * Application ids for the restaurants in allList, kept index-for-index with allList so the
     * adapter can pair each row with its application.
     */
    private List<String> applicationIds;
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_FAILED = 1;
    private Handler myHandler;
    private RequestQueue queue;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Activity act;
    private int[] images = {R.drawable.u63, R.drawable.u65, R.drawable.u63};
    private String orderId = "";
    private String applicationId = "";
    /**
     * Applications from the second request; modifyData matches their goods ids against hotelBeans.
     */
    private List<ApplyBean.Traders> list;
    private List<DidiBean> didiBean;
    /**
     * hotelBeans holds the nearby restaurants from the first request, and allList holds the subset
     * that matched an application.
     */
    private List<RestaurantBean.FoodResult> hotelBeans, allList;
    private double latitude, longitude;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find__ml);
        ExitApplication.getInstance().addActivity(this);
        act = this;
        myHandler = new Handler();
        // The order id is later sent as the contractId query parameter in upData.
        orderId = getIntent().getStringExtra("id");
        // Missing coordinates default to 0, and the doubles are joined into the URL as text, so a
        // longitude of 116.4 is sent as "116.4".
        latitude = getIntent().getDoubleExtra("latitude",0);
        longitude = getIntent().getDoubleExtra("longitude",0);
        LogUtil.e("美食申请单页面传过来的Id" + orderId + "位置" + latitude + longitude);
        initTitleBar();
        getDataFromService("http://restaurant-api.example:8000/app/api/restaurant/ddlist.jhtml?rankType=distanceAsc&pageNumber=1&pageSize=100&longitude=" + longitude + "&latitude=" + latitude);
        LogUtil.e("======农家乐======" + "http://restaurant-api.example:8000/app/api/restaurant/ddlist.jhtml?rankType=distanceAsc&pageNumber=1&pageSize=100&longitude=" + longitude + "&latitude=" + latitude);
    }

    /**
     * Runs on MSG_SUCCESS and does nothing unless both lists are set. Each application is compared
     * with every restaurant, and on an equal goods id the restaurant takes the application's desc
     * and dining_env. For 3 applications and 10 restaurants that is 30 comparisons, and only the
     * matches are shown.
     */
    protected void modifyData() {
        allList = new ArrayList<>();
        // Rebuilt on every call, so rows from an earlier run are not carried over.
        applicationIds = new ArrayList<>();
        String id;
        if (list != null && hotelBeans != null) {
            for (int i = 0; i < list.size(); i++) {
                id = list.get(i).getGoodsId();
                // Read before the inner loop so every restaurant matched in that loop records this
                // application's id.
                applicationId = String.valueOf(list.get(i).getId());
                for (int j = 0; j < hotelBeans.size(); j++) {
                    if (id.equals(hotelBeans.get(j).getId())) {
                        applicationIds.add(applicationId);
                        hotelBeans.get(j).setDesc(list.get(i).getDesc());
                        hotelBeans.get(j).setDining_env(list.get(i).getDining_env());
                        Log.e("Test", "申请单信息" + list.get(i).toString());
                        Log.e("Test", "转移申请单信息" + hotelBeans.get(j).toString());
                        allList.add(hotelBeans.get(j));
                    }
                }
            }
            LogUtil.e("商家列表" + allList.toString());
            if (allList.size() == 0) {
                Toast.makeText(act, "没有找到对应的商家信息", Toast.LENGTH_SHORT).show();
            }
            // A new adapter is set even when allList is empty, so the list is cleared after the
            // toast.
            ApplyFoodAdapter adapter = new ApplyFoodAdapter(act, allList, applicationIds);
            lv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化工具条
     */
    private void initTitleBar() {
        // 设置标题
        int applyNumber = getIntent().getIntExtra("receive", 0);
        ((TextView) findViewById(R.id.title)).setText(applyNumber + "个店小二接单");

        // Both request methods add to this queue, so it must be created here before
        // getDataFromService runs in onCreate.
        queue = Volley.newRequestQueue(this);
        //返回键监听
        ((LinearLayout) findViewById(R.id.btnReturn)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ApplyFoodActivity.this.finish();
            }
        });

        //SwipeRefreshLayout监听
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Pulling to refresh only stops the spinner after 2000 ms and issues no
                        // new request.
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }, 2000);
                    }
                });
        //设置下拉刷新颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.order_person);

        lv = (ListView) findViewById(R.id.lv_ml);
    }

    /**
     * 从服务器上获取美食的数据
     *
     * @param url
     */
    private void getDataFromService(final String url) {
        // The dialog stays up until the handler handles message 2, 3, 4 or 5.
        showProgressDialog("正在加载中...");

        new Thread(new Runnable() {

            @Override
            public void run() {
                // 请求网络
                getData(url);
            }
        }).start();
    }

    /**
     * Only enqueues the request. Volley sends the result to the listener on the main thread, which
     * turns it into a handler message: 5 with the list, 4 for an empty list, or 3 on error.
     */
    protected void getData(final String url) {
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("======农家乐======" + response);
                        RestaurantBean restaurant = new Gson().fromJson(response, RestaurantBean.class);
                        if (restaurant != null) {
                            hotelBeans = restaurant.getResult();
                            if (hotelBeans != null && hotelBeans.size() != 0) {
                                Message message = mHandler.obtainMessage(5, hotelBeans);
                                mHandler.sendMessage(message);
                            } else {
                                mHandler.sendEmptyMessage(4);
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // 向handler发送请求失败的标记
                mHandler.sendEmptyMessage(3);
            }
        });
        // 设置连接超时：5秒，重试1次
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        // With a 5000 ms timeout, one retry and a multiplier of 1.0, Volley gives the retry a
        // 10000 ms timeout, so a failure reaches message 3 after about 15 s.
        queue.add(request);
    }

    /**
     * Only type 0 is handled, and other values ignore the response. A parsed bean with status true
     * and a non-empty result gives MSG_SUCCESS, an empty result gives 4, and a false status or a
     * null bean gives 2.
     */
    private void upData(final String url, final int type) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d(TAG, s);
                if (type == 0) {
                    Gson gson = new Gson();
                    ApplyBean applyBean = gson.fromJson(s.toString(), ApplyBean.class);
                    // The status flag is checked before the result, so a rejected request shows
                    // the failure toast rather than the no-data toast.
                    if (applyBean != null && applyBean.isStatus()) {
                        list = applyBean.getResult();
                        if (list != null && list.size() != 0) {
                            Message msg = new Message();
                            msg.what = MSG_SUCCESS;
                            msg.obj = list;
                            mHandler.sendMessage(msg);
                        } else {
                            mHandler.sendEmptyMessage(4);
                        }
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // 向handler发送请求失败的标记
                mHandler.sendEmptyMessage(3);
            }
        });
        queue.add(request);
    }


    // 自定义handler，传递数据使用message
    @SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
        // Because the handler is created with the activity on the main thread, these cases can
        // update views and show toasts directly.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // This case does not close the progress dialog; case 5 closed it before the second
                // request began.
                case MSG_SUCCESS:  // 提交成功
                    Log.d(TAG, "提交成功");
                    list = (List<ApplyBean.Traders>) msg.obj;
                    modifyData();
                    break;
                case 2:
                    closeProgressDialog();
                    Toast.makeText(act, getString(R.string.fail), Toast.LENGTH_SHORT).show();
                    break;
                // Network errors from either request only close the dialog and show no message.
                case 3:
                    closeProgressDialog();
                    break;
                case 4:
                    closeProgressDialog();
                    Toast.makeText(act, getString(R.string.nodata), Toast.LENGTH_SHORT).show();
                    break;
                // The dialog closes here while the application request is still running, and this
                // is the only place upData is called.
                case 5:
                    closeProgressDialog();
                    hotelBeans = (List<RestaurantBean.FoodResult>) msg.obj;
                    // Asks only for applications with committed status under this order's id.
                    upData("http://203.0.113.10:8066/api/application/check?contractId=" + orderId + "&status=committed", 0);
                    break;
            }
        }
    };
}
