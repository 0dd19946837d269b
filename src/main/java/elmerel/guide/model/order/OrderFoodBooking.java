/*
 * Loads and shows one order's details. onCreate takes openId and sn from the launching Intent,
 * binds the views, then starts a thread that queues a Volley POST carrying both values. The
 * response listener parses the JSON body into result with Gson and posts a message to mHandler,
 * which either fills the views through setdata or shows a toast. setdata picks the prompt and
 * button visibility from the status text. The pay button passes result to PayOnlineActivity, and
 * the cancel button hands openId, sn and mHandler to CancelOrder.
 */
package elmerel.guide.model.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.homepage.PayOnlineActivity;
import elmerel.guide.model.OrderDetailTrcBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 预订订单详情
 */
public class OrderFoodBooking extends ActivityEx implements View.OnClickListener{
	/** 接收到结果 **/
	public static final int MSG_GET_DATA_SUCCEED = 1;
	/** 获取失败 **/
    public static final int MSG_GET_DATA_FAIL = 2;
	/** 没有结果 **/
	public static final int MSG_GET_NO_DATA = 3;
	private TextView title;// 标题栏
	private LinearLayout btnRetun;// 返回
	/**订单详情请求结果*/
	private OrderDetailTrcBean result = null;
	private Activity act;
	/**
	 * Read from the Intent extra "openId" in onCreate, sent as a POST parameter and passed to
	 * CancelOrder; it is null if the caller did not put the extra.
	 */
	private String openId;
	private String sn;
	private TextView tv_sn;
	private TextView tv_status;
	private TextView tv_price;
	private TextView tv_outtime;
	private TextView tv_name;
	private TextView tv_roomtype;
	private TextView tv_inroom;
	private TextView tv_outroom;
	private TextView tv_people;
	private TextView tv_phone;
	private TextView btn_order_pay;
	private TextView btn_order_cancel;
	private LinearLayout ll_prompt;
	private LinearLayout ll_prompt_time;
	private TextView tv_prompt_text;
	/**获得数据*/
	private Handler mHandler = new Handler()
	{
		// The handler is created while the activity is built on the main thread, so this runs
		// there and may touch views. Failure and no-data show the same toast, and any other what
		// value is ignored.
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case MSG_GET_DATA_SUCCEED:
				setdata();
				break;
			case MSG_GET_DATA_FAIL:// 请求失败
				Toast.makeText(act, "网络有问题", Toast.LENGTH_SHORT).show();
				break;
			case MSG_GET_NO_DATA:// 没有数据
				Toast.makeText(act, "网络有问题", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * Expects result to be non-null; mHandler reaches it after onResponse has parsed a body.
	 */
	protected void setdata() {
		tv_sn.setText(result.getSn());
		tv_price.setText("￥"+result.getAmount());
		tv_outtime.setText(StringUtil.dateFotmat(result.getExpire())+")");
		tv_status.setText(result.getStatus());
		if(result.getStatus()!=null){
			// Pending payment (等待付款) shows the prompt and both buttons. The time row is not
			// touched here, so it keeps whatever visibility the layout or an earlier call gave it.
			if(result.getStatus().equals("等待付款")){
				ll_prompt.setVisibility(View.VISIBLE);//显示提示框
				btn_order_pay.setVisibility(View.VISIBLE);//显示按钮
				btn_order_cancel.setVisibility(View.VISIBLE);//显示按钮
			}else if(result.getStatus().equals("等待审核")){
				// Awaiting review (等待审核) keeps the prompt visible without its time row and with
				// replaced text, while INVISIBLE keeps the buttons' space in the layout.
				ll_prompt_time.setVisibility(View.GONE);//隐藏时间
				ll_prompt.setVisibility(View.VISIBLE);//显示提示框
				tv_prompt_text.setText("尊敬的客户，您的订单正在审核中，审核通过后请及时支付完成预订。");
				btn_order_pay.setVisibility(View.INVISIBLE);//隐藏按钮
				btn_order_cancel.setVisibility(View.INVISIBLE);//隐藏按钮
			}else{
				ll_prompt.setVisibility(View.GONE);//隐藏提示框
				btn_order_pay.setVisibility(View.INVISIBLE);//隐藏按钮
				btn_order_cancel.setVisibility(View.INVISIBLE);//隐藏按钮
			}
		}else{
			// With no status the buttons are hidden, but the prompt box keeps its current
			// visibility.
			btn_order_pay.setVisibility(View.INVISIBLE);//隐藏按钮
			btn_order_cancel.setVisibility(View.INVISIBLE);//隐藏按钮
		}
		// The hotel fields are filled only when the nested order object is present; otherwise
		// those views keep their layout text.
		if(result.getHoter_order()!=null){
			tv_name.setText(result.getHoter_order().getHotelName());
			tv_roomtype.setText(result.getHoter_order().getHotelRoom());
			tv_phone.setText(result.getHoter_order().getPhone());
			tv_inroom.setText(result.getHoter_order().getStartDate());
			// Joins the end date, a space, the night count and 晚, so an end date D with 3 days
			// shows as "D 3晚".
			tv_outroom.setText(result.getHoter_order().getEndDate()+" "+result.getHoter_order().getDays()+"晚");
			tv_people.setText(result.getHoter_order().getCustomers());
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_lodging);
		act=this;
		openId = getIntent().getStringExtra("openId");
		sn = getIntent().getStringExtra("sn");
		LogUtil.e("订单详情收到的ID"+openId+"订单编号"+sn);
		// 关闭时加入任务栈
		ExitApplication.getInstance().addActivity(this);
		initTitleBar();// 初始化顶栏
		initView();
		//获取数据
		new Thread(){
			public void run() {
				// getOrderDetail only builds the request and adds it to the shared queue. Volley
				// does the network work and delivers the listeners on the main thread.
				getOrderDetail();
			};
		}.start();
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		ll_prompt=(LinearLayout) findViewById(R.id.ll_prompt);
		tv_prompt_text=(TextView) findViewById(R.id.tv_prompt_text);
		ll_prompt_time=(LinearLayout) findViewById(R.id.ll_prompt_time);
		tv_sn=(TextView) findViewById(R.id.tv_sn);
		tv_price=(TextView) findViewById(R.id.tv_price);
		tv_status=(TextView) findViewById(R.id.tv_status);
		tv_outtime=(TextView) findViewById(R.id.tv_outtime);
		btn_order_pay=(TextView) findViewById(R.id.btn_order_pay);
		btn_order_pay.setOnClickListener(this);
		btn_order_cancel=(TextView) findViewById(R.id.btn_order_cancel);
		btn_order_cancel.setOnClickListener(this);
		
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_roomtype=(TextView) findViewById(R.id.tv_roomtype);
		tv_inroom=(TextView) findViewById(R.id.tv_inroom);
		tv_outroom=(TextView) findViewById(R.id.tv_outroom);
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		tv_people=(TextView) findViewById(R.id.tv_people);
	}

	/**
     * 获取订单详情
     */
    private void getOrderDetail()
    {
    	//POST请求参数处理
    	StringRequest request=new StringRequest(Request.Method.POST, "https://www.guide.example/wapAPI/order/order-details.jhtml", new Response.Listener<String>() {

			// A body that fails to parse and one that Gson maps to null, such as an empty string,
			// both end as MSG_GET_NO_DATA.
			@Override
			public void onResponse(String result) {
			//请求结果
			System.out.println("请求结果:" + result.toString());
			Gson gson = new Gson();
			try {
				// The qualified name is needed because the parameter named result shadows the
				// field.
				OrderFoodBooking.this.result = gson.fromJson(result, OrderDetailTrcBean.class);
			} catch (JsonParseException e) {
				OrderFoodBooking.this.result = null;
			}
			if (OrderFoodBooking.this.result != null) {// 得到结果，通知ui更新
				Message m = new Message();
				m.what = OrderFoodBooking.MSG_GET_DATA_SUCCEED;
				mHandler.sendMessage(m);
			} else {
				Message m = new Message();
				m.what = OrderFoodBooking.MSG_GET_NO_DATA;
				mHandler.sendMessage(m);
			}
			}
    		
    	}, new Response.ErrorListener() {

			// Reached on network errors, on timeouts after the retry, and on responses Volley
			// treats as errors, such as non-2xx codes. result is left unchanged.
			@Override
			public void onErrorResponse(VolleyError error) {
				//失败处理
				Message m = new Message();
				m.what = OrderFoodBooking.MSG_GET_DATA_FAIL;
				mHandler.sendMessage(m);
			}
    		
    	}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				//访问参数
				Map<String, String> map = new HashMap<String, String>();
				map.put("openId", openId);
				map.put("sn", sn);
				return map;
			}
    		
    	};
    	//超时与重试设置
    	request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		// With the policy above, each attempt times out after 5000 ms and is retried once at the
		// same timeout, since the multiplier is 1.0. A server that never answers therefore reaches
		// the error listener after about 10 seconds.
		RequestManager.getRequestQueue().add(request);
    }

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				OrderFoodBooking.this.finish();
			}
		});

		title = (TextView) findViewById(R.id.title);
		title.setText("订单详情");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_order_pay:
			//点击支付
			//支付页面显示
			Intent payIntent= new Intent(act, PayOnlineActivity.class);
			// Sends the currently loaded result, which stays null until a response has parsed.
			payIntent.putExtra("bean",result);
			payIntent.putExtra("orderFrom", 102);//传到支付页面
			startActivity(payIntent);
			break;
		case R.id.btn_order_cancel:
			//点击取消
			new CancelOrder().cancelOrder(act,openId,sn,mHandler);
			break;
		}
	}
}
