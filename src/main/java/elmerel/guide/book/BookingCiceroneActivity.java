/*
 * Shows a pull-to-refresh list of tour guides loaded from the server. onCreate and each swipe
 * refresh build the same URL through Constants.getCiceroneDataUrl and call getDataFormServer,
 * which opens a progress dialog and starts a thread that queues a Volley GET request. The response
 * is parsed with Gson into CiceroneBean items and turned into a message code for mHandler. The
 * handler stops the refresh spinner, closes the dialog and shows either the list or a status text.
 * Codes 2, 3 and 4 mean parse failure, request error and no data; code 5 carries the list.
 */
package elmerel.guide.book;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.book.bean.CiceroneBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.Constants;
import elmerel.guide.util.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Description: 预订导游的界面
 */
public class BookingCiceroneActivity extends ActivityEx {

    private ListView mListView;
    private ActivityEx mActivity;
    private LinearLayout btnReturn;
    private TextView title;
    private TextView tv_empty;
    private SwipeRefreshLayout swipeRefreshLayout;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_cicerone);
        initView();
        // The first load starts as soon as the views exist, with the arguments 1, 10 and an empty
        // string.
        String url = Constants.getCiceroneDataUrl(1, 10, "");
        getDataFormServer(url);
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

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
        // This activity serves as the click listener; the onClick override below handles the back
        // button.
        btnReturn.setOnClickListener(this);
        title.setText("导游");
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        mListView = (ListView) findViewById(R.id.lv_cicerone);

        // A swipe reloads with the same arguments as the first load, so the whole list is replaced
        // rather than extended.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String url = Constants.getCiceroneDataUrl(1, 10, "");
                getDataFormServer(url);
            }
        });
        // All four spinner colours use the same resource.
        swipeRefreshLayout.setColorScheme(R.color.order_person, R.color.order_person, R.color.order_person, R.color.order_person);
    }

    private void getDataFormServer(final String url) {
        Log.e("Test", "导游url=" + url);
        // The dialog opened here is closed in every known branch of mHandler, so each outcome of
        // the request has to end in a message.
        mActivity.showProgressDialog("正在加载中...");
        // The thread only queues the request; Volley makes the network call and runs the response
        // callbacks.
        new Thread() {
            public void run() {
                getData(url);
            }
        }.start();


    }

    private void getData(String url) {
        com.android.volley.Request request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("guideList = " + response);
                        ArrayList<CiceroneBean> list = null;
                        // TypeToken keeps the element type so Gson fills CiceroneBean objects
                        // rather than generic maps.
                        Type type = new TypeToken<ArrayList<CiceroneBean>>() {
                        }.getType();
                        Gson gson = new Gson();
                        try {
                            list = gson.fromJson(response.toString(), type);
                        } catch (JsonParseException e) {
                            // Code 2 reports a body that is not valid JSON for this type.
                            mHandler.sendEmptyMessage(2);
                            return;
                        }
                        // A null list (from an empty body) or an empty list leads to message 4.
                        // Malformed JSON throws inside fromJson and leads to message 2.
                        if (list != null && list.size() != 0) {
                            Message message = mHandler.obtainMessage(5, list);
                            mHandler.sendMessage(message);
                        } else {
                            mHandler.sendEmptyMessage(4);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure that Volley reports, such as a timeout or an error status, becomes
                // code 3.
                mHandler.sendEmptyMessage(3);
            }
        });
        // Initial timeout of 5000 ms, with Volley's default retry count and backoff multiplier.
        RetryPolicy retryPolicy =
                new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(retryPolicy);
        RequestManager.getRequestQueue().add(request);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The spinner is stopped before the switch so that it ends for every code, including
            // unknown ones.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 2:
                    mActivity.closeProgressDialog();
                    mListView.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                    tv_empty.setText(getString(R.string.fail));
                    break;
                case 3:
                    mActivity.closeProgressDialog();
                    mListView.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                    tv_empty.setText(getString(R.string.error));
                    break;
                case 4:
                    mActivity.closeProgressDialog();
                    mListView.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                    tv_empty.setText(getString(R.string.nodata));
                    break;

                case 5:
                    mActivity.closeProgressDialog();
                    mListView.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.GONE);
                    // Code 5 always carries the ArrayList built in onResponse as its payload; each
                    // load replaces the old adapter with a new one.
                    ArrayList<CiceroneBean> list = (ArrayList<CiceroneBean>) msg.obj;
                    CiceroneAdapter adapter = new CiceroneAdapter(list, mActivity);
                    mListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }

        ;
    };

    /**
     * Calls the ActivityEx handler first, then closes this screen when the back button is tapped.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnReturn:
                finish();
                break;
        }
    }
}
