/*
 * Fetches a news list from a URL with a Volley GET, parses the JSON array into NewsBean objects
 * with Gson, and posts the outcome to a Handler. The Handler shows the list, a no-data text or a
 * network-error text. setUrl must be called before onStart, since the request reads url and the
 * adapter reads type. Each onStart looks up the views again and sends a new request. When at least
 * three items arrive, their titles are saved to SharedPreferences.
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.R;
import elmerel.guide.model.NewsBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.SharedPreferencesUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class F_NewsInformation extends Fragment {
	private Activity act;
	private View view;
	private ListView mylist;
	private String url;
	private List<NewsBean> dataList;
	private Adapter_F_NewsInfomation adapter;
	private TextView tv_empty;
	private int type;
	/**
	 * The Handler binds to the Looper of the thread that builds the fragment. what 1 carries the
	 * list in obj, 2 means empty or unparseable data, 3 means a request error.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				tv_empty.setVisibility(View.GONE);
				mylist.setVisibility(View.VISIBLE);
				dataList  = (List<NewsBean>) msg.obj;
				//缓存前3条新闻标题
				if(dataList.size()>2){
					SharedPreferencesUtils.setParam(act, "news01",
							dataList.get(0).getTitle());
					SharedPreferencesUtils.setParam(act, "news02",
							dataList.get(1).getTitle());
					SharedPreferencesUtils.setParam(act, "news03",
							dataList.get(2).getTitle());
				}
				
				// A new adapter is built for every successful result, using the type set through
				// setUrl.
				adapter = new Adapter_F_NewsInfomation(act,dataList,type);
				mylist.setAdapter(adapter);
				break;
			// 暂无数据
			case 2:
				tv_empty.setVisibility(View.VISIBLE);
				tv_empty.setText("暂无数据");
				mylist.setVisibility(View.GONE);
				break;
			// 网络错误
			case 3:
				tv_empty.setVisibility(View.VISIBLE);
				tv_empty.setText("网络错误");
				mylist.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.act = activity;
	}

	// 设置新闻URL的方法
	public void setUrl(String url,int type) {
		this.url = url;
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(act, R.layout.f_news_information, null);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Running in onStart rather than onCreateView means the news is fetched again each time
		// the fragment starts.
		initView();
	}

	private void initView() {
		mylist = (ListView) view.findViewById(R.id.MylistView);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		getNews();		
	}
	// 获取网络数据
	private void getNews() {
		// 开启获取网络新闻线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				getNewsFromService();
			}
		}).start();
		
	}

	protected void getNewsFromService() {
		// 新建一个StringRequest的实例
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						// The anonymous TypeToken subclass keeps the generic type
						// ArrayList<NewsBean>, which Gson needs to build typed elements.
						Type entityType = new TypeToken<ArrayList<NewsBean>>() {
						}.getType();
                        Gson gson = new Gson();
                        try {
                            // Malformed JSON becomes null here, so it takes the same no-data path
                            // as an empty array.
                            dataList  = gson.fromJson(response.toString(), entityType);
                        } catch (JsonParseException e) {
                            dataList = null;
                        }
                        if ((dataList != null) && (dataList.size() != 0)) {
            				Message msg = mHandler.obtainMessage(1, dataList);
            				mHandler.sendMessage(msg);
            			} else {
            				mHandler.sendEmptyMessage(2);
            			}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// 网络错误
						mHandler.sendEmptyMessage(3);
					}
				});
		// Each attempt times out after 5 seconds, with at most one retry and a backoff multiplier
		// of 1.0.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				5 * 1000, 1, 1.0f));
		// 加入请求队列
		RequestManager.getRequestQueue().add(stringRequest);
	}

}
