/*
 * Shows one order's details, with the order id taken from the "id" intent extra, and lets the user
 * start payment for it. onCreate binds the views and calls getdata, which runs getOrderDetail on a
 * new thread. The VolleyUtils callback posts either MSG_GET_DATA_SUCCEED with the response or
 * MSG_GET_DATA_FAIL to mHandler, and on success the handler stores the response and calls setdata
 * to fill the views. Pull-to-refresh repeats the same fetch. The pay button reads the amount and
 * sn from the stored response and posts them from Utils.pool, then passes the server's reply
 * string to PayWebViewActivity.
 */
package elmerel.guide.model.order;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.bean.TeChanOrderDetailResponse;
import elmerel.guide.util.Constants;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.RequestTool;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.util.VolleyUtils;
import elmerel.guide.view.RefreshableView;
import elmerel.guide.webview.PayWebViewActivity;

import java.util.HashMap;

public class OrderlineTravel extends ActivityEx implements View.OnClickListener, RefreshableView.RefreshListener {
    private LinearLayout btnRetun;
    private TextView title;

    /**
     * Stays 0 when the intent carries no "id" extra, because the current value is passed as the
     * default to getIntExtra.
     */
    private int id;

    private RefreshableView mRefreshableView;
    /**
     * Null until the first successful fetch; setdata and the pay click both read through it.
     */
    private TeChanOrderDetailResponse teChanOrderDetailResponse;
    private Activity act;
    //编号
    private TextView tv_sn;
    //金额
    private TextView tv_price;
    //过期时间
    private TextView tv_outtime;
    //状态
    private TextView tv_status;
    //名称
    private TextView tv_name;
    //游玩日期
    private TextView tv_playtime;
    //手机号
    private TextView tv_phone;
    //游客名
    private TextView tv_people;
    //提示
    private TextView tv_prompt_text;
    //立即付款
    private TextView btn_order_pay;
    //取消订单
    private TextView btn_order_cancel;

    private LinearLayout ll_prompt;

	public static final int MSG_GET_DATA_SUCCEED = 1;
	public static final int MSG_GET_DATA_FAIL = 2;// 获取失败
	public static final int MSG_GET_NO_DATA = 3;// 代表没有更多数据了
	public static final int Refresh = 5;// 结束刷新
    /**
     * Built in a field initializer, so it binds to the thread that constructs the activity, and
     * setdata and every Toast run there.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
        	switch (msg.what) {
			case MSG_GET_DATA_FAIL:
				Toast.makeText(act, "网络有问题", Toast.LENGTH_SHORT).show();
				break;
			case MSG_GET_NO_DATA:
				Toast.makeText(act, "网络有问题", Toast.LENGTH_SHORT).show();
				break;
			case MSG_GET_DATA_SUCCEED:
				teChanOrderDetailResponse=(TeChanOrderDetailResponse) msg.obj;
				setdata();
				break;
			// The two numeric codes below are not among this class's constants; the first shows
			// the same network toast, and the second toasts whatever String arrives in msg.obj.
			case 0X00100010:
				Toast.makeText(act, "网络有问题", Toast.LENGTH_SHORT).show();
				break;
			case 1048585:// 显示消息中的文字
				String result = (String) msg.obj;
				Toast.makeText(act, result, Toast.LENGTH_SHORT).show();
				break;

			// Sent by onRefresh after a fixed 2000 ms delay, whether or not the fetch has finished
			// by then.
			case Refresh:
				mRefreshableView.finishRefresh();
				break;
			}
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_linetravel);
        this.act = this;
        id=getIntent().getIntExtra("id",id);
        ExitApplication.getInstance().addActivity(this);
        initTitleBar();
        mRefreshableView = (RefreshableView)findViewById(R.id.refresh);
        mRefreshableView.setRefreshListener(this);
        initView();
        // Must come after initView, because a successful fetch leads to setdata, which writes to
        // the views bound there.
        getdata();
	}

    /**
     * Each call starts a new thread. Repeated refreshes can therefore run overlapping fetches, and
     * whichever success message arrives last decides what setdata shows.
     */
    private void getdata(){
        new Thread()
        {
            public void run() {
                getOrderDetail();

            }
        }.start();
    }

	@Override
	public void onRefresh(RefreshableView view) {
		getdata();
		mHandler.sendEmptyMessageDelayed(Refresh, 2000);
	}

	/**
	 * Expects teChanOrderDetailResponse and its order info to be set. When the status is exactly
	 * "未支付", it shows the pay button and hides cancel. Any other status hides the prompt row and
	 * makes both buttons INVISIBLE, so they keep their layout space.
	 */
	protected void setdata() {
		TeChanOrderDetailResponse.DatasBean.OrderInfoBean orderInfoBean = teChanOrderDetailResponse.getDatas().getOrderInfo();
		tv_sn.setText(orderInfoBean.getSn());
		// The amount is concatenated as a number, so a total of 128.5 displays as "￥128.5" and a
		// total of 100 as "￥100.0".
		tv_price.setText("￥"+orderInfoBean.getTotalAmount());
		tv_outtime.setText(orderInfoBean.getEdate());
		tv_status.setText(orderInfoBean.getOrderStatus());
		if (orderInfoBean.getOrderStatus().equals("未支付")) {
			btn_order_pay.setVisibility(View.VISIBLE);
			btn_order_cancel.setVisibility(View.GONE);
		}else {
			ll_prompt.setVisibility(View.GONE);
			btn_order_pay.setVisibility(View.INVISIBLE);
			btn_order_cancel.setVisibility(View.INVISIBLE);
		}
		tv_name.setText(orderInfoBean.getProductName());
		tv_playtime.setText(orderInfoBean.getDate());
		tv_phone.setText(orderInfoBean.getContactMobile());
		tv_people.setText(orderInfoBean.getContactName());
	}

	private void initView() {
		ll_prompt = (LinearLayout)findViewById(R.id.ll_prompt);
		tv_prompt_text = (TextView)findViewById(R.id.tv_prompt_text);
		tv_sn = (TextView)findViewById(R.id.tv_sn);
		tv_price = (TextView)findViewById(R.id.tv_price);
		tv_status = (TextView)findViewById(R.id.tv_status);
		tv_outtime = (TextView)findViewById(R.id.tv_outtime);
		btn_order_pay = (TextView)findViewById(R.id.btn_order_pay);
		btn_order_pay.setOnClickListener(this);
		btn_order_cancel = (TextView)findViewById(R.id.btn_order_cancel);
		btn_order_cancel.setOnClickListener(this);
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_playtime = (TextView)findViewById(R.id.tv_playtime);
		tv_phone = (TextView)findViewById(R.id.tv_phone);
		tv_people = (TextView)findViewById(R.id.tv_people);
	}


	/**
	 * 获取订单详细信息
	 */
	private void getOrderDetail() {
		// The int id is sent as a string, so 42 becomes "42"; an id that was never passed in is
		// sent as "0".
		VolleyUtils.getOrderDetail(act, id+"", new VolleyUtils.Callback<TeChanOrderDetailResponse>() {
			@Override
			public void onSuccess(TeChanOrderDetailResponse specialtyOrderDetailResponse) {
				mHandler.sendMessage(
						mHandler.obtainMessage(MSG_GET_DATA_SUCCEED, specialtyOrderDetailResponse));
			}

			@Override
			public void onFail(String error) {
				mHandler.sendEmptyMessage(MSG_GET_DATA_FAIL);
			}
		});
	}

	private void initTitleBar() {
		btnRetun = (LinearLayout) this.findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				OrderlineTravel.this.finish();
			}
		});
		title = (TextView) this.findViewById(R.id.title);
		title.setText("订单详情");
	}
	@Override
	public void onClick(View v) {
		// Only the pay button has an action here. If it is tapped before any data loads, the null
		// response throws inside the try, and the catch only prints the stack trace.
		switch (v.getId()) {
		case R.id.btn_order_pay:
			try {
				PayOrder(teChanOrderDetailResponse.getDatas().getOrderInfo().getTotalAmount(),teChanOrderDetailResponse.getDatas().getOrderInfo().getSn());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	
	}
	
	/**
	 * Builds the POST form on the shared pool thread. The signature comes from Utils.getSign
	 * applied to the username stored in SharedPreferences, which defaults to "" when absent. A
	 * successful response body is handed unchanged to PayWebViewActivity.OpenActivity; errors are
	 * only logged, and the user sees nothing.
	 */
	private void PayOrder(final double TotalAmount,final String sn){
		Utils.pool.execute(new Runnable() {
			
			@Override
			public void run() {
				String url = "https://www.guide.example/wapAPI/" +  Constants.PayOrderUrl;
				LogUtil.e("url="+url);
				HashMap<String, String> params = new HashMap<String, String>();
				// The double is turned into text by concatenation, so 128.5 is sent as "128.5" and
				// 100 as "100.0".
				params.put("amount", ""+TotalAmount);
				params.put("sn", sn);
				params.put("paymentPluginId", "alipayDirectPlugin");
				params.put("type", "payment");
				String username = (String) SharedPreferencesUtils.getParam(getBaseContext(), "username", "");
				params.put("sign", Utils.getSign(username));
				params.put("appkeys", "YOUR_APP_KEY");
				params.put("account", Constants.account);
				params.put("username", username);
				RequestTool.getInstance().Request2NetForPost(url, params, new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						LogUtil.e("s="+s);
						
						PayWebViewActivity.OpenActivity(act, s);
					}
				}, new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						LogUtil.e("volleyError="+volleyError);
					}
				});


			}
		});
	}


}
