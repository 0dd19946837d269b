/*
 * Shows one food detail record: onCreate reads an "id" extra, builds a detail URL from it and
 * starts a fetch through the shared Volley queue from RequestManager. The response listener parses
 * the JSON with Gson into the foodDetailResult field and posts GOT_SUCCESS or GOT_FAIL to
 * myhandle. Only the handler writes to the views. It sets the title, loads the HTML content into
 * the WebView and re-measures it. The return button finishes the activity.
 */
package elmerel.guide.shakeDetail;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.ShakeFoodDetailResult;

/**
*名称：美食详情
*/
public class FoodDetailActivity extends ActivityEx implements View.OnClickListener{
	private Activity activity;
	private LinearLayout btnRetun;
	private TextView title;
	private TextView cateNameText;//分类名称
	private WebView content;//内容
	private ShakeFoodDetailResult foodDetailResult;//数据集合
	private int id;
	/**
	 * Message codes shared by the request callbacks and myhandle; they only need to be distinct
	 * from each other.
	 */
	private final int GOT_SUCCESS=101;
	private final int GOT_FAIL=102;
	/**
	 * Built as a field with no Looper argument, so it binds to the thread that constructs the
	 * activity, and view updates run there.
	 */
	Handler myhandle=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GOT_SUCCESS:
				if(foodDetailResult!=null){
					cateNameText.setText(foodDetailResult.getTitle());
					// The content first passes through AnalyzeContent, so every img tag gets a
					// full-width attribute before loading; null content becomes an empty page.
					content.loadDataWithBaseURL("", AnalyzeContent(foodDetailResult.getContent()), "text/html", "utf-8", "");
					// Both specs are UNSPECIFIED with size 0, so the WebView computes its own
					// height from the loaded content.
					int w = View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					int h = View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					//重新测量
					content.measure(w, h);
				}
				break;

			case GOT_FAIL:
				// Both failure paths end here, the server rejecting the request and a network
				// error, and both show the same fixed text.
				content.loadDataWithBaseURL("", "敬请期待", "text/html", "utf-8", "");
				break;
			}
		};
	};
	private int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake_foodetail);	
		activity=this;
		// Falls back to -1 when the extra is absent; getExtras() must return a bundle or this line
		// throws.
		id=this.getIntent().getExtras().getInt("id",-1);
		initTitleBar();
		initView();
	}

	/**
	 * 初始化页面部件
	 */
	private void initView() {
		cateNameText=(TextView)findViewById(R.id.cateNameText);
		content=(WebView)findViewById(R.id.content);
		content.getSettings().setDefaultFontSize(14);
		// The id goes straight into the path; with id 7 the request goes to .../detail/7/3.jhtml.
		getDataFromService("http://service.example:8000/app/api/shaking/detail/"+id+"/3.jhtml");
	}
	
	
	
	/**
	 * 网络请求数据
	 * @param url
	 */
	private void getDataFromService(final String url) {
		// The thread only builds and enqueues the request; the response arrives later through the
		// listeners.
		new Thread(new Runnable() {

			@Override
			public void run() {
				getData(url);
			}
		}).start();
	}
	
	protected void getData(final String url) {
			StringRequest request = new StringRequest(Request.Method.GET,
					url, new Response.Listener<String>() {
							@Override
							public void onResponse(String arg0) {
								System.out.println("请求结果:" + arg0);
								final Gson gson=new Gson();
								// The parsed object is shared through this field, which the
								// handler reads after GOT_SUCCESS.
								foodDetailResult=gson.fromJson(arg0.toString(), ShakeFoodDetailResult.class);
								// Only a message type of exactly "success" counts as success; any
								// other type sends GOT_FAIL with the server's message text.
								if(foodDetailResult.getMessage().getType().equals("success")){
									Message msg = new Message();
									msg.what=GOT_SUCCESS;
									myhandle.sendMessage(msg);
								}else{
									Message msg = new Message();
									msg.obj=foodDetailResult.getMessage().getContent();
									msg.what=GOT_FAIL;
									myhandle.sendMessage(msg);
								}
								
								
							}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							Message msg = new Message();
							msg.obj="获取数据失败请检查网络连接！";
							msg.what=GOT_FAIL;
							myhandle.sendMessage(msg);
						}
					});
			// 5000 ms timeout, one retry, backoff multiplier 1.0.
			request.setRetryPolicy(new DefaultRetryPolicy(5000,1,1.0f));
			RequestManager.getRequestQueue().add(request);
		
	}
	


	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("餐饮美食");
	}

	//为HTML文本中的图片加上宽度，使图片自适应大小
		private String AnalyzeContent(String str){
			if(str==null){
				return "";
			}
			StringBuffer sb = new StringBuffer(str);
			int inde = str.indexOf("<img");
			while (inde!=-1) {
				if(inde!=-1){
					sb.insert(inde+4, " width=100% ");
				}
				// The inserted text is 12 characters, so searching from inde+15 skips past it and
				// the current tag.
				inde = sb.indexOf("<img", inde+15);
			}
			String s=sb.toString();
			Log.e("详情", s);
			return s;
		}

	@Override
	public void onClick(View v) {
		// Only the return button is handled; other clicks do nothing.
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;

		default:
			break;
		}
	}

	
}
