/*
 * Activity that lists guide entries for an id passed in the intent. It fetches JSON from
 * Constants.getGuideBooks(id) through Volley, with the request enqueued on a worker thread. Gson
 * parses the response into GuideBean objects, and the callback posts GOT_SUCCESS or GOT_FAIL to
 * myhandle. On GOT_SUCCESS the handler binds a DetailAdapter; on GOT_FAIL it shows a toast.
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.R;
import elmerel.guide.model.GuideBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.Constants;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//找点-美食-列表

public class findCateDetail extends Activity implements View.OnClickListener{

	private String flag = "";
	private int position;
	private LinearLayout btnRetun;
	private LinearLayout btn_check_time;
	private TextView title;
	private ListView lv_detail;
	private final int GOT_SUCCESS = 101;
	private final int GOT_FAIL = 102;
	private int id = 0;
	/**
	 * Written by the Volley callback before it sends GOT_SUCCESS, then read by the handler to
	 * build the adapter.
	 */
	private List<GuideBean> list;
	private Activity activity;
	private Handler myhandle = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GOT_SUCCESS:
				DetailAdapter adapter = new DetailAdapter(activity, list);
				lv_detail.setAdapter(adapter);
				break;
			case GOT_FAIL:
				Toast.makeText(activity, "暂时没有数据", Toast.LENGTH_SHORT).show();
			default:
				break;
			}
			
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findcate_detail);
		activity = this;
		Bundle bundle = getIntent().getExtras();
		// Falls back to -1 when the extra is missing, and that value still goes into the URL.
		id = bundle.getInt("id", -1);
		position = bundle.getInt("position", -1);
		flag = getIntent().getStringExtra("flag");
		initView();
		getDataFromService(Constants.getGuideBooks(id));
	}

	private void getDataFromService(String url) {
		final String url2 = url;
		new Thread(new Runnable() {
			@Override
			public void run() {
				getData(url2);
			}
		}).start();
	}
	/**
	 * 发送网络请求
	 * 
	 * @param url
	 */
	protected void getData(String url) {
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.println("请求结果:"+response);
						Type listType = new TypeToken<ArrayList<GuideBean>>() {
						}.getType();
						Gson gson = new Gson();
						
						try {
							// Bad JSON throws JsonParseException and leaves list null; an empty
							// array gives size 0, and both cases post GOT_FAIL.
							list = gson.fromJson(response.toString(), listType);
						} catch (JsonParseException e) {
							list = null;
						}

						if(list==null||list.size()<=0){//没有数据则显示 该地区暂时没有数据
							Message msg =new Message();//获取消息对象
							msg.what = GOT_FAIL;//设置消息码
							myhandle.sendMessage(msg);//发送消息
						}else {
							Message msg =new Message();//获取消息对象
							msg.what = GOT_SUCCESS;//设置消息码
							myhandle.sendMessage(msg);//发送消息
							
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors and timeouts also post GOT_FAIL, so the user sees the
						// same no-data toast as for an empty result.
						Message msg =new Message();//获取消息对象
						msg.what = GOT_FAIL;//设置消息码
						myhandle.sendMessage(msg);//发送消息
					}

				});
		// 5000 ms timeout with one retry; multiplier 1.0 raises the retry timeout to 10000 ms.
		stringRequest
				.setRetryPolicy(new DefaultRetryPolicy(
						5000, 1,
						1.0f));
		RequestManager.getRequestQueue().add(stringRequest);
	}

	
	private void initView() {
		btnRetun = (LinearLayout)findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		// The title bar shows the "flag" extra from the intent.
		title.setText(flag);
		btn_check_time = (LinearLayout)findViewById(R.id.btn_check_time);
		// onClick handles only btnReturn, so this listener matches no case.
		btn_check_time.setOnClickListener(this);
		lv_detail = (ListView)findViewById(R.id.lv_detail);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		}
	}
	
	
}
