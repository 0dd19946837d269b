/*
 * Shows one travel news item. onCreate reads the item id and a title label from the launching
 * Intent, looks up the views, then starts the fetch. getStrechDetails enqueues a Volley GET from a
 * background thread, and the response or error callback posts a numbered message to mHandler. The
 * handler closes the progress dialog and either fills the views or shows a toast. initTitleBar
 * runs before the request is started, so the views already exist when setText uses them.
 */
package elmerel.guide;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import elmerel.guide.model.NewsBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.Constants;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.StringUtils;

/**
 * 旅游资讯详情页面
 */
public class StrechDetailActivity extends ActivityEx implements
        View.OnClickListener {

    private LinearLayout btnRetun;
    private TextView title;
    private Activity mActivity;
    private TextView tv_strech_detail_title;
    private TextView tv_strech_detail_time;
    private TextView tv_strech_detail_content;
    private NetworkImageView iv_strech_detail;
    /**
     * Item id from the Intent. It is -1 when the extra is absent and is passed unchanged into the
     * request URL.
     */
    private int id;
    /**
     * Label from the Intent, shown as the screen title. getStringExtra returns null when the extra
     * is missing.
     */
    private String flag = "";
    /**
     * Written by the Volley callback after parsing, then again by the handler from the message
     * object.
     */
    private NewsBean newsBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strech_detail);
        mActivity = this;
        id = this.getIntent().getExtras().getInt("id", -1);
        flag = this.getIntent().getStringExtra("flag");
        initTitleBar();
        getStrechDetails();
    }

    private void initTitleBar() {
        btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
        btnRetun.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(flag);
        tv_strech_detail_title = (TextView) findViewById(R.id.tv_strech_detail_title);
        tv_strech_detail_time = (TextView) findViewById(R.id.tv_strech_detail_time);
        tv_strech_detail_content = (TextView) findViewById(R.id.tv_strech_detail_content);
        iv_strech_detail = (NetworkImageView) findViewById(R.id.iv_strech_detail);

    }

    /**
     * Created as the activity is built on the UI thread, so its messages run there. Message 1
     * carries the parsed NewsBean in obj, 2 means the body gave no bean, and 3 means the request
     * failed. Every case closes the progress dialog opened by getStrechDetails.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                closeProgressDialog();
                newsBean = (NewsBean) msg.obj;
                setText(newsBean);
                break;
            case 2:
                closeProgressDialog();
                showToast("暂无数据");
                break;
            case 3:
                closeProgressDialog();
                showToast("网络错误");
                break;
            }
        }
    };

    /**
     * Fills the detail views. The picture loads through the shared image loader, and the body is
     * parsed as HTML so its markup shows as styled text.
     */
    private void setText(NewsBean newsBean) {
        tv_strech_detail_title.setText(newsBean.getTitle());
        String time = StringUtils.dateFotmat03(newsBean.getModifyDate());
        tv_strech_detail_time.setText(time);
        iv_strech_detail.setImageUrl(newsBean.getImage(), ImageCacheManager
                .getInstance().getImageLoader());
        tv_strech_detail_content.setText(Html.fromHtml(newsBean.getContent()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnReturn) {
            finish();
        }
    }

    /**
     * Shows the loading dialog first so the handler always has one to close. The started thread
     * only builds and enqueues the request; the network work itself runs on the request queue.
     */
    private void getStrechDetails() {
        showProgressDialog("正在加载中...");
        Thread mThread = new Thread(new Runnable() {

            @Override
            public void run() {
                getStrechDetailsFromService();
            }
        });
        mThread.start();
    }

    protected void getStrechDetailsFromService() {
        StringRequest stringRequest = new StringRequest(Method.GET,
                Constants.getStrechDetail(id),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        // Malformed JSON is caught and treated like an empty result, so both cases
                        // lead to message 2 instead of an uncaught exception.
                        try {
                            newsBean = gson.fromJson(response.toString(),
                                    NewsBean.class);
                        } catch (JsonSyntaxException e) {
                            newsBean = null;
                        }
                        // A body that parses to nothing also leaves newsBean null, which sends
                        // message 2.
                        if (newsBean != null) {
                            Message msg = mHandler.obtainMessage(1, newsBean);
                            mHandler.sendMessage(msg);
                        } else {
                            mHandler.sendEmptyMessage(2);
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mHandler.sendEmptyMessage(3);
                    }
                });

        // 设置请求的超时时间及最大尝试次数
        // Length of timeouts in milliseconds, Default maximum number of
        // retries, Default backoff multiplier
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1f));
        // The shared queue runs the request and later calls one of the two listeners above.
        RequestManager.getRequestQueue().add(stringRequest);
    }
}
