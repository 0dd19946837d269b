/*
 * Shows a lookup screen with a horizontal weather list and shortcuts to bus, train and flight
 * search screens. On create it registers mListener with the location service held by the
 * application object, then starts that service. The first fix that names a city stops the service,
 * strips the 市 character from the name and posts it to mHandler. The handler calls getWeatherInfo
 * on the main thread, which requests that city's weather and passes the parsed result to the
 * adapter built in initView.
 */
package elmerel.guide.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.apistore.sdk.ApiCallBack;
import com.baidu.apistore.sdk.ApiStoreSDK;
import com.baidu.apistore.sdk.network.Parameters;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.WisdomApplication;
import elmerel.guide.model.BDWeather.WeatherDto;
import elmerel.guide.service.LocationService;
import elmerel.guide.view.HorizontalListView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class InquiryActivity extends ActivityEx implements View.OnClickListener{

	private LinearLayout btnReturn;
	private TextView title;
	private LinearLayout TrainSearch;
	private LinearLayout SearchTourisBus;
	private LinearLayout AirplaneSearch;
	private Activity mActivity;
	private BDLocation mLocation;
	private LocationService locationService;
	private static final int LOACTION_OK = 0;
	/**
	 * Created with the no-argument constructor while the activity is built, so it is bound to the
	 * main thread's looper and handleMessage runs there, whatever thread delivered the location
	 * fix.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOACTION_OK:
				String city = (String)msg.obj;
				getWeatherInfo(city);
				break;

			default:
				break;
			}
		};
	};

	private HorizontalListView list;
	private Ada_Inquiry adapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_inquiry);
		mActivity = this;
		// initView must run before the service starts, because a weather reply calls
		// adapter.refresh and the adapter is only created there; mActivity is set first because
		// initView hands it to the adapter.
		initView();
		// The service lives in the application object and outlives this screen, which is why
		// onDestroy removes mListener again.
		locationService = ((WisdomApplication) getApplication()).locationService;
		//注册监听
		locationService.registerListener(mListener);
		locationService.setLocationOption(locationService.getOption());
		locationService.start();
	}

	private void getWeatherInfo(String city) {
		Parameters para = new Parameters();
		para.put("city",city);

		ApiStoreSDK.execute("http://apis.baidu.com/heweather/weather/free",  		 
		"GET", 		
		para, 		
		new ApiCallBack() {
			@Override
			public void onSuccess(int status, String responseString) 
			{
				Log.i("sdkdemo", "onSuccess");
				try {
					Gson gson = new Gson();	
					// Keeps only the text between the first [ and the last ], so a reply shaped
					// like {"k":[{...}]} yields {...} for Gson; if either bracket is missing the
					// substring call throws, and the catch below leaves the adapter unchanged.
					String s =  responseString.substring(responseString.indexOf("[") + 1,responseString.lastIndexOf("]"));
					WeatherDto dto = gson.fromJson(s.trim(),WeatherDto.class);
					adapter.refresh(dto);
				}
				catch (Exception e){
					e.printStackTrace();
				}
			}
			@Override
			public void onComplete()
			{
				Log.i("sdkdemo", "onComplete");
			}
			@Override
			public void onError(int status, String responseString, Exception e)
			{
				// Failures are only logged, so the list keeps what it showed before, which is the
				// empty WeatherDto from initView if no request has succeeded.
				Log.i("sdkdemo", "onError, status: " + status);
				Log.i("sdkdemo", "errMsg: " + (e == null ? "" : e.getMessage()));
			}
		});
	}

	/**定位SDK监听函数*/
	private BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// Fixes without a city are skipped and the service keeps running, so only a fix that
			// names a city triggers the weather request.
			if (location == null || location.getCity() == null)
				return;
			else{
				mLocation = location;
				// Stops after the first fix with a city, so the weather is fetched once each time the
				// screen opens.
				locationService.stop();
				String city = location.getCity();
				// Removes every 市 character, so 北京市 becomes 北京 before it is sent as the city
				// parameter.
				String cty =Pattern.compile("[市]").matcher(city).replaceAll("");
				// The listener does not call getWeatherInfo itself; it posts the cleaned name to
				// mHandler so the request starts from the main thread.
				Message msg = mHandler.obtainMessage();
				msg.what = LOACTION_OK;
				msg.obj = cty;
				mHandler.sendMessage(msg);
			}
		}
	};

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onDestroy()
	{
		// stop() here also covers a screen closed before any fix with a city arrived, while the
		// service is still running.
		if (locationService != null) {
			/**退出时销毁定位*/
			locationService.unregisterListener(mListener);
			locationService.stop();
		}
		super.onDestroy();
	}


	private void initView()
	{

		title = (TextView) findViewById(R.id.title);
		title.setText("查一查");
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		SearchTourisBus = (LinearLayout) findViewById(R.id.SearchTourisBus);
		SearchTourisBus.setOnClickListener(this);
		TrainSearch = (LinearLayout) findViewById(R.id.TrainSearch);
		TrainSearch.setOnClickListener(this);

		AirplaneSearch = (LinearLayout) findViewById(R.id.AirplaneSearch);
		AirplaneSearch .setOnClickListener(this);

		//初始化listview
		list = (HorizontalListView) findViewById(R.id.WeatherList);

		WeatherDto dto = new WeatherDto();
		adapter = new Ada_Inquiry(mActivity,dto);
		list.setAdapter(adapter);
	}


	@Override
	public void onClick(View v)
	{
		// Each search shortcut starts its screen on top of this one without finishing it, so Back
		// returns here; only btnReturn closes this screen.
		switch (v.getId())
		{
		case R.id.btnReturn:
			finish();
			break;

		case R.id.SearchTourisBus:
			Intent i = new Intent(mActivity,TouristBus.class);
			startActivity(i);
			break;

		case R.id.TrainSearch:
			Intent j = new Intent(mActivity,TrainMomentSearchActivity.class);
			startActivity(j);
			break;

		case R.id.AirplaneSearch:
			Intent k = new Intent(mActivity,FlightSearchActivity.class);
            startActivity(k);
			break;

		default:
			break;
		}
	}



	private void Test(){

		StringRequest     stringRequest    =new    StringRequest(Request.Method.POST,"http://203.0.113.10:8001/api/User/Login", 
				new    Response.Listener<String>()    { 
			@Override 
			public    void    onResponse(String    response)    { 
			} 
		}, new    Response.ErrorListener()    { 
			@Override 
			public    void    onErrorResponse(VolleyError error)    { 
			} 
		})    { 
			@Override 
			protected    Map<String,    String>    getParams()    throws    AuthFailureError    { 
				Map<String,    String>    params    =    new    HashMap<String,    String>(); 

				return    params; 
			} 
		}; 
	}
}
