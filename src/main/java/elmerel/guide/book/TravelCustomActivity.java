/*
 * Collects a custom travel request (start date, trip length, adult and child counts, name, phone,
 * origin, destination and budget), posts it to a server with Volley, and shows the outcome in a
 * popup inside the layout. The plus and minus buttons change int counters and copy them into the
 * matching EditTexts. The start date comes back from CalendarActivity through
 * startActivityForResult. A single onClick routes every button. The network callbacks send a
 * Message to the Handler, whose what code decides the popup's text and buttons. The popup's
 * confirm button then dismisses or resubmits depending on the label the Handler gave it.
 */
package elmerel.guide.book;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.model.CommitData;
import elmerel.guide.pay.CalendarActivity;
import elmerel.guide.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TravelCustomActivity extends ActivityEx implements View.OnClickListener{
	private LinearLayout btnReturn;
	private TextView title;
	private LinearLayout startTime;
	private TextView editStarttime;
	private ImageView daySub;
	private ImageView dayAdd;
	private ImageView perSub;
	private ImageView perAdd;
	private ImageView chilSub;
	private ImageView chilAdd;
	private EditText dayNum;
	private EditText perNum;
	private EditText chilNum;
	private EditText editName;
	private EditText editPhone;
	private EditText editStarLocation;
	private EditText editEndLocation;
	private EditText editPerPrice;
	private TextView textSubmit;
	private RelativeLayout popView;
	private TextView submitResult;
	private TextView submitMsg;
	private TextView sureText;
	private TextView cancelText;
	private LinearLayout popLine;
	/**
	 * REQUEST_CODE tags the calendar request checked in onActivityResult; the other three
	 * constants are Message.what codes sent to the handler.
	 */
	public static final int REQUEST_CODE = 1;
	public static final int SUBMITINTO_SUCCESS = 2;
	public static final int SUBMITINTO_FAIL = 3;
	public static final int SUBMITINTO_NET_FAIL = 4;
	/**
	 * These counters start at 1, 1 and 0 no matter what text the layout puts in the EditTexts; the
	 * submit path sends the EditText text, not these ints.
	 */
	private int dayN = 1;//天数
	private int perN = 1;//大人数
	private int chilN = 0;//小孩数
	private CommitData.Message message;
	/**
	 * Bound to the looper of the thread that creates the activity, so the popup views are updated
	 * on that thread. Each case fills in the popup, and the sureText label it sets ("知道了" or "重试")
	 * later selects what onClick does.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUBMITINTO_SUCCESS:
				String resultMsg = msg.obj.toString();
				popView.setVisibility(View.VISIBLE);
				submitResult.setText(resultMsg);
				submitMsg.setText("我们将尽快联系您，并给您旅行建议。");
				sureText.setText("知道了");
				// On success only the confirm button is shown, so the cancel text and its divider
				// line are hidden.
				cancelText.setVisibility(View.GONE);
				popLine.setVisibility(View.GONE);
				break;

			case SUBMITINTO_FAIL:
				String resultMsgFail = msg.obj.toString();
				popView.setVisibility(View.VISIBLE);
				submitResult.setText(resultMsgFail);
				submitMsg.setText("请重新修改信息并重试。");
				sureText.setText("知道了");
				cancelText.setText("取消");
				cancelText.setVisibility(View.VISIBLE);
				popLine.setVisibility(View.VISIBLE);
				break;
			case SUBMITINTO_NET_FAIL:
				String resultMsgNetFail = msg.obj.toString();
				popView.setVisibility(View.VISIBLE);
				submitResult.setText(resultMsgNetFail);
				submitMsg.setText("再试一次吧！");
				// The "重试" label is what makes the sure_text branch in onClick resubmit the
				// request.
				sureText.setText("重试");
				cancelText.setText("取消");
				cancelText.setVisibility(View.VISIBLE);
				popLine.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_travel);
		initView();
	}
	private void initView() {
		btnReturn = (LinearLayout)findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		title.setText("旅行定制");
		startTime = (LinearLayout)findViewById(R.id.startTime);
		startTime.setOnClickListener(this);
		editStarttime = (TextView)findViewById(R.id.edit_starttime);
		daySub = (ImageView)findViewById(R.id.edit_daysub);
		daySub.setOnClickListener(this);
		dayAdd = (ImageView)findViewById(R.id.edit_dayadd);
		dayAdd.setOnClickListener(this);
		perSub = (ImageView)findViewById(R.id.edit_persub);
		perSub.setOnClickListener(this);
		perAdd = (ImageView)findViewById(R.id.edit_peradd);
		perAdd.setOnClickListener(this);
		chilSub = (ImageView)findViewById(R.id.edit_chilsub);
		chilSub.setOnClickListener(this);
		chilAdd = (ImageView)findViewById(R.id.edit_chiladd);
		chilAdd.setOnClickListener(this);
		dayNum = (EditText)findViewById(R.id.edit_daynum);
		perNum = (EditText)findViewById(R.id.edit_pernum);
		chilNum = (EditText)findViewById(R.id.edit_chilnum);
		// The layout's initial counter text must parse as an integer or Integer.valueOf throws.
		// The greyed icon_reduce_2 marks a counter at its minimum: 1 for days and adults, 0 for
		// children.
		if(Integer.valueOf(dayNum.getText().toString())<=1){
			daySub.setImageResource(R.drawable.icon_reduce_2);
		}
		else{
			daySub.setImageResource(R.drawable.icon_reduce_1);
		}
		if(Integer.valueOf(perNum.getText().toString())<=1){
			perSub.setImageResource(R.drawable.icon_reduce_2);
		}
		else{
			perSub.setImageResource(R.drawable.icon_reduce_1);
		}
		if(Integer.valueOf(chilNum.getText().toString())<=0){
			chilSub.setImageResource(R.drawable.icon_reduce_2);
		}
		else{
			chilSub.setImageResource(R.drawable.icon_reduce_1);
		}
		editName = (EditText)findViewById(R.id.edit_name);
		editPhone = (EditText)findViewById(R.id.edit_phone);
		editStarLocation = (EditText)findViewById(R.id.edit_startlocation);
		editEndLocation = (EditText)findViewById(R.id.edit_endlocation);
		editPerPrice = (EditText)findViewById(R.id.edit_perprice);
		textSubmit = (TextView)findViewById(R.id.text_submit);
		textSubmit.setOnClickListener(this);
		popView = (RelativeLayout)findViewById(R.id.popView);
		popView.setOnClickListener(this);
		submitResult = (TextView)findViewById(R.id.submit_result);
		submitMsg = (TextView)findViewById(R.id.submit_msg);
		sureText = (TextView)findViewById(R.id.sure_text);
		sureText.setOnClickListener(this);
		cancelText = (TextView)findViewById(R.id.cancel_text);
		cancelText.setOnClickListener(this);
		popLine = (LinearLayout)findViewById(R.id.pop_line);
       //以当前日期作为默认出发日期
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // The default start date is today, in the same "yyyy-MM-dd 星期X" form that onActivityResult
        // writes and that onClick splits on the space.
        Date date = new Date(System.currentTimeMillis());
        String dateTime = formatter.format(date);
        String weekStr = getWeek(dateTime);
        editStarttime.setText(dateTime+" "+"星期"+weekStr);
	}
	/**
	 * Each call builds a new RequestQueue and queues one form POST. A response is parsed with Gson
	 * as CommitData.Message: type "success" sends SUBMITINTO_SUCCESS, and any other type sends
	 * SUBMITINTO_FAIL with the server's content plus "!".
	 */
	private void submitInfo(final String name, final String phone, final String startDate, 
			                final String dayN, final String adult, final String children, final String budget, 
			                final String startLocation, final String endLocation) {
		TextUtils.isEmpty(name);
		RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
		StringRequest request = new StringRequest(Request.Method.POST, "http://tourshop.example:8000/app/api/customtour/save.jhtml", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
            Log.d("send success", "response -> " + response);
            Gson gson = new Gson();
            message = gson.fromJson(response, CommitData.Message.class);
            if(message.getType().equals("success")){
                Message msg = new Message();
                msg.obj = "您的旅行需求已经成功提交！";
                msg.what = SUBMITINTO_SUCCESS;
                handler.sendMessage(msg);
            }
            else{//保存失败，返回错误信息
                Message msg = new Message();
                msg.obj = message.getContent()+"!";
                msg.what = SUBMITINTO_FAIL;
                handler.sendMessage(msg);
            }
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any Volley error, such as a timeout or no connection, ends up in the
				// SUBMITINTO_NET_FAIL popup, which offers a retry.
				Log.e("send fail", error.getMessage(), error);
                Message msg = new Message();
                msg.obj = "网络不给力上传失败！";
                msg.what = SUBMITINTO_NET_FAIL;
                handler.sendMessage(msg);
			}
		}){
			// Volley form-encodes this map as the POST body. The optional fields and "content" are
			// sent as empty strings rather than being left out.
			@Override
			protected Map<String, String> getParams() {
//				areaName：目的地
//				fromCity：出发地
//				startDate：出发日期
//				dayNum：出行天数
//				adultNum：成人数
//				childNum：儿童数
//				budget：预算
//				dayNumChange：旅游天数弹性
//				remark：备注
//				realname：姓名
//				phone：手机号
				Map<String, String> map = new HashMap<String, String>();
				map.put("areaName", endLocation);
				map.put("fromCity", startLocation);
				map.put("startDate", startDate);
				map.put("dayNum", dayN);
				map.put("adultNum", adult);
				map.put("childNum", children);
				map.put("budget", budget);
				map.put("dayNumChange", "");//旅游天数弹性（可选）
				map.put("remark", "");//备注（可选）
				map.put("realname", name);
				map.put("phone", phone);
				map.put("content", "");
				return map;
			}
			
		};
		requestQueue.add(request);	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the calendar request changes the date. The "result" extra
		// must be yyyy-MM-dd so that getWeek can parse it.
		if(resultCode==RESULT_OK){
			if(requestCode==REQUEST_CODE){
				String dateTime = data.getStringExtra("result");
				String weekStr = getWeek(dateTime);
	            editStarttime.setText(dateTime+" "+"星期"+weekStr);
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	/**
	 * Returns the Chinese weekday character for a yyyy-MM-dd string. For example, a date falling
	 * on Calendar.SUNDAY gives "日". DAY_OF_WEEK is always one of the seven constants, so exactly
	 * one branch appends. If parsing fails, the calendar keeps the current time and today's
	 * weekday is returned.
	 */
	private String getWeek(String time){
		//输入日期的格式
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		Date date = null;
		try {
			//必须捕获异常
			date = formatter.parse(time);
			c.setTime(date);
		} catch(ParseException px) {
			px.printStackTrace();
		}
		String weekStr = "";
		if(c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
			weekStr+="日";
		}
		if(c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY){
			weekStr+="一";
		}
		if(c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY){
			weekStr+="二";
		}
		if(c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY){
			weekStr+="三";
		}
		if(c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY){
			weekStr+="四";
		}
		if(c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY){
			weekStr+="五";
		}
		if(c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY){
			weekStr+="六";
		}
		return weekStr;
	}
	@Override
	public void onClick(View v) {
		// Every click rereads all form fields, even for the counter buttons. The values are final
		// so the submit and retry threads can capture them.
		final String name = editName.getText().toString();
		final String phone = editPhone.getText().toString();
		// Keeps only the date part of text like "yyyy-MM-dd 星期一", dropping the weekday label
		// before it is sent.
		final String startDate = editStarttime.getText().toString().split(" ")[0];
		final String dayNu = dayNum.getText().toString();
		final String adultNu = perNum.getText().toString();
		final String childNu = chilNum.getText().toString();
		final String budget = editPerPrice.getText().toString();
		final String startLoc = editStarLocation.getText().toString();
		final String endLoc = editEndLocation.getText().toString();
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
			//选择预计出发时间
		case R.id.startTime:
			Intent intent1 = new Intent(TravelCustomActivity.this,CalendarActivity.class);
			startActivityForResult(intent1,REQUEST_CODE);
			break;
		case R.id.edit_daysub://减少天数
			// Days cannot go below 1; at the floor the click only refreshes the greyed icon and
			// returns. Going from 2 down to 1 shows 1 and greys the icon.
			if(dayN==1){
				daySub.setImageResource(R.drawable.icon_reduce_2);
				return;
			}
			else{
				dayN = dayN - 1;
				if(dayN==1){
					daySub.setImageResource(R.drawable.icon_reduce_2);
				}
				dayNum.setText(""+dayN);
			}
			break;
		case R.id.edit_dayadd://增加天数
			// Leaving the minimum turns the minus icon back on before the increment, for example 1
			// to 2.
			if(dayN==1){
				daySub.setImageResource(R.drawable.icon_reduce_1);
			}
			dayN = dayN + 1;
			dayNum.setText(""+dayN);
			break;
		case R.id.edit_persub://减少成人数
			// Adults follow the same floor-of-1 rule as days.
			if(perN==1){
				perSub.setImageResource(R.drawable.icon_reduce_2);
				return;
			}
			else{
				perN = perN - 1;
				if(perN==1){
					perSub.setImageResource(R.drawable.icon_reduce_2);
				}
				perNum.setText(""+perN);
			}
			break;
		case R.id.edit_peradd://增加成人数
			if(perN==1){
				perSub.setImageResource(R.drawable.icon_reduce_1);
			}
			perN = perN + 1;
			perNum.setText(""+perN);
			break;
		case R.id.edit_chilsub://减少儿童数
			// Children can go down to 0 rather than 1, so the greyed-icon check uses 0.
			if(chilN==0){
				chilSub.setImageResource(R.drawable.icon_reduce_2);
				return;
			}
			else{
				chilN = chilN - 1;
				if(chilN==0){
					chilSub.setImageResource(R.drawable.icon_reduce_2);
				}
				chilNum.setText(""+chilN);
			}
			break;
		case R.id.edit_chiladd://增加儿童数
			if(chilN==0){
				chilSub.setImageResource(R.drawable.icon_reduce_1);
			}
			chilN = chilN + 1;
			chilNum.setText(""+chilN);
			break;
		case R.id.text_submit://提交申请
			//判断姓名和电话号码是否填写
			if(TextUtils.isEmpty(name)){
				showToast("请填写姓名！");
				return;
			}
			else if(TextUtils.isEmpty(phone)){
				showToast("请填写电话号码！");
				return;
			}
			else if(!StringUtil.isPhoneNumber(phone)){
				showToast("电话号码格式错误！");
				return ;
			}
			// submitInfo runs on a new thread. Its result arrives later through the handler, not
			// here.
			new Thread(new Runnable() {
				@Override
				public void run() {
					submitInfo(name, phone, startDate, dayNu, adultNu, childNu, budget, startLoc, endLoc);
				}
			}).start();
			break;
		// Tapping the popup's backdrop dismisses the popup without resubmitting.
		case R.id.popView://点击弹框背景隐藏弹框
			popView.setVisibility(View.GONE);
			break;
		case R.id.sure_text:
			String sure = sureText.getText().toString();
			// After a success or server rejection the popup only closes. After a network failure
			// ("重试") it closes and resubmits with the field values read on this click, so any
			// edits made in between are included.
			if(sure.equals("知道了")){
				popView.setVisibility(View.GONE);
			}
			if(sure.equals("重试")){//网络失败重试
				popView.setVisibility(View.GONE);
				new Thread(new Runnable() {
					@Override
					public void run() {
						submitInfo(name, phone, startDate, dayNu, adultNu, childNu, budget, startLoc, endLoc);
					}
				}).start();
			}
			break;
		case R.id.cancel_text:
			popView.setVisibility(View.GONE);
			break;
		}
	}

}
