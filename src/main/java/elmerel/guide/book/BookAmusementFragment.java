/*
 * Shows a list of leisure entries, or a status text in place of the list. Every screen change goes
 * through mHandler by message code: 2, 3 and 4 hide the list and show the fail, error or no-data
 * string, and 5 shows the list. When its view is built, the fragment sends code 5 right away; that
 * case fills the list with three fixed placeholder strings and ignores any message payload.
 * getData parses a JSON array of HotelBean from a GET request and reports the outcome through the
 * same codes.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.R;
import elmerel.guide.book.bean.HotelBean;
import elmerel.guide.model.RequestManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BookAmusementFragment extends Fragment  {


    private ListView mListView;
    private Activity mActivity;
    private TextView tv_empty;
    private List<HotelBean> list;
    /**
     * Label set by the hosting activity through setData; it starts as an empty string.
     */
    private String text = "";

    public void setData(String text) {
        this.text = text;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with attachToRoot false leaves the view without a parent, for the fragment
        // manager to attach; the check below clears a parent's children only when one is set.
        View view = inflater.inflate(R.layout.fragment_hotel, container, false);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.lv_hotel);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        // Code 5 is posted rather than handled inline, so the list is filled on a later pass of
        // the message loop, after onCreateView returns.
        mHandler.sendEmptyMessage(5);
    }


    /**
     * This handler is created together with the fragment and runs its messages on the looper of
     * the thread that built it, so all view changes happen on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 2:
                    mListView.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                    tv_empty.setText(getString(R.string.fail));
                    break;
                case 3:
                    mListView.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                    tv_empty.setText(getString(R.string.error));
                    break;
                case 4:
                    mListView.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                    tv_empty.setText(getString(R.string.nodata));
                    break;

                case 5:
                    mListView.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.GONE);
                    ArrayList<String> arrayList = new ArrayList<String>();
                    for (int i = 0; i < 3; i++) {
                        arrayList.add("好烦。");
                    }
                    TempBookAmusementAdapter adapter = new TempBookAmusementAdapter(mActivity, arrayList);
                    mListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }

        ;
    };

    /**
     * Runs getData on a new thread; getData itself only queues a Volley request, and Volley does
     * the network work on its own threads.
     */
    private void getDataFromService(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getData(url);
            }
        }).start();
    }


    protected void getData(String url) {
        com.android.volley.Request request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // TypeToken keeps the generic element type so Gson builds HotelBean items rather
                // than plain maps.
                Type type = new TypeToken<ArrayList<HotelBean>>() {}.getType();
                Gson gson = new Gson();
                list = gson.fromJson(response.toString(), type);
                // An empty body makes Gson return null, which leads to code 4 just as an empty
                // array does.
                if (list != null && list.size() != 0) {
                    Message message = mHandler.obtainMessage(5, list);
                    mHandler.sendMessage(message);
                }
                else {
                    mHandler.sendEmptyMessage(4);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mHandler.sendEmptyMessage(3);
            }
        });
        // Initial timeout of 5000 ms, with Volley's default retry count and backoff multiplier.
        RetryPolicy retryPolicy =
                new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(retryPolicy);
        RequestManager.getRequestQueue().add(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
