/*
 * On creation this screen only sets its layout and loads a fixed 12306 page into a WebView. It
 * also holds a native train-number lookup. `onClick` reads the entered code, and `getTrainInfo`
 * sends it to a Qunar endpoint through `ApiStoreSDK`. The success callback parses the JSON, fills
 * the header text views, sorts the schedule rows by distance and shows them in `listView`. A date
 * dialog keeps the chosen date in the `year`, `month`, `day` and `mDate` fields. These paths use
 * view fields that are assigned only in `initView`, so `initView` must run before any click or
 * callback reaches them.
 */
package elmerel.guide.find;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.apistore.sdk.ApiCallBack;
import com.baidu.apistore.sdk.ApiStoreSDK;
import com.baidu.apistore.sdk.network.Parameters;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.model.QRTrain.TrainBean;
import elmerel.guide.util.AllCapTransformationMethod;
import elmerel.guide.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainMomentSearchActivity extends ActivityEx implements View.OnClickListener {

	private LinearLayout btnReturn;
	private TextView title;
	private ListView listView;
	private Activity mActivity;
	Ada_TrainMomentSearch adapter;
	TrainBean data;
	private LinearLayout SelectDate;//日期选择
	private Calendar calendar;
	/**
	 * Holds the chosen date. `month` is the zero-based Calendar value, so it is shown as month+1;
	 * for example, a value of 2 is displayed as 3.
	 */
	private int year,month,day;
	private String mDate;
	private DatePicker datePicker;// 以下是选择日期的控件,可修改其大小
	private TextView Search;
	private LinearLayout showResult,showError;
	private TextView tvDate,tvWeek;
	private TextView dptStationName,dptTime,arrStationName,arrTime,trainNo,lishiValue;
	
	EditText TrainNumber;//车次编号 输入框
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_tourist_bus);
		mActivity = TrainMomentSearchActivity.this;
		
		initWeb();
		
	}

	/**
	 * Uses a local WebView with a default `WebViewClient`. Nothing keeps a reference to it after
	 * this method returns.
	 */
	private void initWeb() {
		WebView webView = (WebView) findViewById(R.id.web);
		
		webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		webView.getSettings().setJavaScriptEnabled(true); // 设置允许JS权限
		webView.setWebViewClient(new WebViewClient());
		
		webView.loadUrl("http://mobile.12306.cn/weixin/wxcore/init"); // 设置要访问的网页地址
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		initData();
	}
	
	private void initView() {
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        
        // The date string is not zero-padded: a month index of 2 and day 5 give "-3-5" after the
        // year.
        mDate = year+"-"+(month+1)+"-"+day;
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("车次查询");
		
		SelectDate = (LinearLayout) findViewById(R.id.SelectDate);
		SelectDate.setOnClickListener(this);
		
		showResult = (LinearLayout) findViewById(R.id.showResult);
		showError = (LinearLayout) findViewById(R.id.showError);
		
		tvDate = (TextView) findViewById(R.id.date);
		tvDate.setText(mDate);
		tvWeek = (TextView) findViewById(R.id.week);
		// `DateUtil.getWeek` receives the same unpadded "year-month-day" form as `mDate`.
		tvWeek.setText(DateUtil.getWeek(year+"-"+(month+1)+"-"+day));
		Search = (TextView) findViewById(R.id.Search);
		Search.setOnClickListener(this);
		
		TrainNumber = (EditText) findViewById(R.id.TrainNumber);
		TrainNumber.setTransformationMethod(new AllCapTransformationMethod (true));  //转换大写字母
		
		listView = (ListView) findViewById(R.id.listView);
		
		dptStationName = (TextView) findViewById(R.id.dptStationName);
		dptTime = (TextView) findViewById(R.id.dptTime);
		trainNo = (TextView) findViewById(R.id.trainNo);
		lishiValue = (TextView) findViewById(R.id.lishiValue);
		arrStationName = (TextView) findViewById(R.id.arrStationName);
		arrTime = (TextView) findViewById(R.id.arrTime);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		case R.id.SelectDate://日期选择
			showDateDialog();
			break;
		case R.id.Search://车次查询
			// The text is trimmed and uppercased here because `getText` returns the raw input, not
			// what the transformation method displays.
			String trCode = TrainNumber.getText().toString().trim().toUpperCase();
			getTrainInfo(trCode);
			break;
		default:
			break;
		}
	}
	private void showDateDialog() {
		LinearLayout view = (LinearLayout) mActivity.getLayoutInflater()
				.inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) view.findViewById(R.id.myDatePicker);

		// The dialog opens on the current `year`, `month` and `day` fields. `onDateSet` writes the
		// chosen date back, so the next dialog opens on the last chosen date.
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				setTitle(year + "-" + (monthOfYear + 1) 
						+ "-" + dayOfMonth);
				// `mDate`, the three date fields and both text views are updated together so they
				// stay consistent.
				mDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
				// Qualified with the class name because the `year` parameter shadows the field.
				TrainMomentSearchActivity.this.year = year;
				month = monthOfYear;
				day = dayOfMonth;
				tvDate.setText(mDate);
				tvWeek.setText(DateUtil.getWeek(mDate));
			}
		}, year, month, day).show();
	}
	
	private void initData() {

	}
	
	private void getTrainInfo(String trCode) {
		Parameters parameters = new Parameters();
		parameters.put("ex_track", "");
		// Only "q" varies: it carries the trimmed, uppercased train code. The other values are
		// sent unchanged on every call.
		parameters.put("q", trCode);
		parameters.put("format", "json");
		parameters.put("cityname", "123456");
		parameters.put("ver", "1373813217828");
		parameters.put("callback", "XQScript_5");
		
		ApiStoreSDK.execute("http://train.qunar.com/qunar/checiInfo.jsp?", "GET", parameters, new ApiCallBack() {
			
			@Override
			public void onSuccess(int status, String responseString) {
				Log.i("sdkdemo", "onSuccess");
				try {
					JSONObject obj = new JSONObject(responseString);
					
					// A "count" of "0" shows the error panel and stops. If "count" is missing,
					// parsing continues.
					if(obj.has("count")) {
						String count = obj.getString("count");
						if(count.equals("0")) {
							showError.setVisibility(View.VISIBLE);
							return;
						}
					}
					
					String info1 = obj.getString("trainInfo");
					// The value of "trainInfo" is cut from just after its first ':' to just before
					// its last '}' and then parsed as an object. For example, '{"x":{"a":1}}'
					// becomes '{"a":1}'.
					info1 = info1.substring(info1.indexOf(":")+1,info1.lastIndexOf("}")).trim();
					
					JSONObject obj2 = new JSONObject(info1);
					
				    dptStationName.setText(obj2.getString("deptStation"));
				    arrStationName.setText(obj2.getString("arriStation"));
				    dptTime.setText(obj2.getString("deptTime")+"始发");
				    arrTime.setText(obj2.getString("arriTime")+"终到");
				    trainNo.setText(obj2.getString("code"));
				    // `info1` is reused to hold the total travel time taken from `extInfo`.
				    info1 = obj.getJSONObject("extInfo").getString("allTime");
				    lishiValue.setText(info1);
				    
					JSONArray jArray = obj.getJSONArray("trainScheduleBody");//获取车次信息行车时刻表
					JSONArray jArray2 = new JSONArray();
					
					// The rows are copied into a List because `JSONArray` cannot be sorted
					// directly.
					List<JSONObject> list = new ArrayList<JSONObject>();
					for(int i=0;i<jArray.length();i++) {
						list.add(jArray.getJSONObject(i));
					}
					
					// 按里程升序排列
					Comparator<JSONObject> com = new Comparator<JSONObject>() {

						@Override
						public int compare(JSONObject first, JSONObject second) {
							int firstDistance = 0,secondDistance = 0;
							try {
								 // Element 6 of each row's "content" array is the distance with
								 // "公里" stripped, so "120公里" becomes 120. If a `JSONException`
								 // occurs, both distances stay 0.
								 firstDistance = Integer.valueOf(first.getJSONArray("content").get(6).toString().replace("公里", ""));
								 secondDistance = Integer.valueOf(second.getJSONArray("content").get(6).toString().replace("公里", ""));
							} catch (JSONException e) {
							}
							// Returns -1 only when the first distance is strictly smaller; in
							// every other case it returns 1.
							return firstDistance<secondDistance?-1:1;
						}
					};
					
					Collections.sort(list,com);
					
					// Rebuilds a `JSONArray` in sorted order, because the adapter takes a
					// `JSONArray`.
					for(int i=0;i<jArray.length();i++) {
						jArray2.put(list.get(i));				
					}
					
					adapter = new Ada_TrainMomentSearch(jArray2,mActivity);
					listView.setAdapter(adapter);
					
					// The result panel is shown only after every field and the list have been
					// filled.
					showResult.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onComplete() {
				Log.i("sdkdemo", "onComplete");
				
			}

			@Override
			public void onError(int status, String responseString, Exception e) {
				Log.i("sdkdemo", "onError, status: " + status);
				Log.i("sdkdemo", "errMsg: " + (e == null ? "" : e.getMessage()));
				// Shows the error panel when the request itself fails.
				showError.setVisibility(View.VISIBLE);
			}

		});
	}
	
	
}
