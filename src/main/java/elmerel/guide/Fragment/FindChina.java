/*
 * Screen for creating or editing a delivery address. On start it fetches the province list and
 * fills the province wheel, then fetches the cities of the selected province, keeping the area
 * label and areaId in step with the wheel choice. Network replies become Handler messages (what 1
 * to 6), so parsing and UI updates meet in one switch. In edit mode (intent extra "type" equal to
 * 1) the stored address is loaded by the "id" extra. Its comma-joined address string is split back
 * into area, street and detail. Saving validates the form, copies values to shared preferences and
 * posts an add or an edit through VolleyUtils.
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.BaseActivity;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.bean.AddressInfo;
import elmerel.guide.bean.CityListBean;
import elmerel.guide.bean.ProvinceListBean;
import elmerel.guide.model.AddressBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.login.RegistrationGetCodeResult;
import elmerel.guide.util.Constants;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.RequestTool;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.ToastUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.util.VolleyUtils;
import elmerel.guide.wheel.widget.adapters.ArrayWheelAdapter;
import elmerel.guide.widget.OnWheelChangedListener;
import elmerel.guide.widget.WheelView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * 【类的简要描述】:  新增地址，编辑
 */
public class FindChina extends BaseActivity implements View.OnClickListener,
		OnWheelChangedListener {

	private static final String TAG = "FindChina";
	/**
	 * Request-code constants, not read anywhere in this class.
	 */
	private static final int CODE_PROVINCE = 1;
	private static final int CODE_CITY = 2;
	private Activity act;
	private EditText et_addr_name, et_addr_tel, et_addr_code, et_addr_mall,
			et_addr_detail;
	private TextView tv_addr_city, tv_cell, title;
	private RelativeLayout rl_addr_save;
	private LinearLayout ll_province, btnRetun;
	/**
	 * Tap counter for the area label: an even count shows the wheel panel and an odd count hides
	 * it.
	 */
	private int count = 0;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	/**
	 * openId is read from shared preferences under "phone"; id is the address being edited and is
	 * only used when type is 1.
	 */
	private String openId = "", id = "" ;
	/**
	 * 1 means edit an existing address; any other value means create a new one.
	 */
	private int type = 0;
	/**
	 * Static stage marker: 1 while only the province list has been requested, 2 once a city list
	 * has been requested. Handler case 5 uses it to decide whether to fall back to the province as
	 * the chosen area.
	 */
	private static int index;
	private ProvinceListBean cityBeans;

	private CityListBean cityListBean;
	/**
	 * Form values captured at save time; getParams reads them when building the POST body.
	 */
	private String consignee = "", areaname = "", street = "", address = "",
			zipcode = "", phone = "", areaId = "";
	/**
	 * Maps each province name to its numeric code; updateCities uses it to build the city-list URL
	 * and case 5 uses it for the fallback areaId.
	 */
	private Map<String, Integer> mProvinceId;
	/**
	 * Maps each city name to its code; it stays null until the first city list arrives, which
	 * onChanged checks before using it.
	 */
	private Map<String, Integer> mCityId;

	private String msgtype, msgcontent;
	private AddressBean addressBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// On API levels above 9, StrictMode thread checks are lifted, so disk or network work on
		// the UI thread is not flagged.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		super.setContentView(R.layout.activity_build);
		act = FindChina.this;
		ExitApplication.getInstance().addActivity(act);
		openId = (String) SharedPreferencesUtils.getParam(act,
				"phone", "");
		// A missing "type" extra defaults to 0, which means create mode.
		type = getIntent().getIntExtra("type", 0);
		id = this.getIntent().getStringExtra("id");

		title = (TextView) this.findViewById(R.id.title);
		btnRetun = (LinearLayout) this.findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(this);
		tv_cell = (TextView) findViewById(R.id.tv_cell);
		tv_cell.setVisibility(View.GONE);
		tv_cell.setText("删除");
		tv_cell.setOnClickListener(this);
		tv_addr_city = (TextView) findViewById(R.id.tv_addr_city);
		tv_addr_city.setOnClickListener(this);
		rl_addr_save = (RelativeLayout) findViewById(R.id.rl_addr_save);
		rl_addr_save.setOnClickListener(this);
		et_addr_name = (EditText) findViewById(R.id.et_addr_name);
		et_addr_tel = (EditText) findViewById(R.id.et_addr_tel);
		et_addr_code = (EditText) findViewById(R.id.et_addr_code);
		et_addr_mall = (EditText) findViewById(R.id.et_addr_mall);
		et_addr_detail = (EditText) findViewById(R.id.et_addr_detail);

		// Reset to 1 because index is static and may still hold 2 from an earlier instance.
		index = 1;
		setUpViews();
		setUpListener();

		// The province request starts in both modes, because the wheels are needed for editing as
		// well.
		String url = Utils.signTheUrl(Constants.getProvinceList(),
				Constants.account);
		LogUtil.e("url=" + url);
		getProvince(url);
		if (type == 1) {// 修改
			title.setText("修改收货地址");
			loadAddressInfo(id);
		} else {
			title.setText("新建收货地址");
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * Fetches one stored address and fills the form. Example: "A,B,C" gives area A, street B and
	 * detail C. "A,B" gives area A and detail B with an empty street. Any parts after the third
	 * are dropped.
	 */
	private void loadAddressInfo(String addressId) {
		VolleyUtils.getAddress(this, addressId,
				new VolleyUtils.Callback<AddressInfo>() {
					@Override
					public void onSuccess(AddressInfo resource) {
						Log.d("wisely", "-----success------");
						AddressInfo.DatasBean.ReceiverBean receiver = resource.getDatas().getReceiver();
						String areaname = "", street = "", address = "";
						String[] ss = receiver.getAddress().split(",");
						if (ss.length == 0) {
						} else if (ss.length == 1) {
							areaname = ss[0];
						} else if (ss.length == 2) {
							areaname = ss[0];
							address = ss[1];
						} else {
							areaname = ss[0];
							street = ss[1];
							address = ss[2];
						}
						setInfo(receiver.getConsignee(),
								receiver.getPhone(),
								receiver.getZipCode(), areaname,
								street, address);
					}

					@Override
					public void onFail(String errorMsg) {
						ToastUtils.showToast(FindChina.this, errorMsg);
					}
				});
	}

	/**
	 * areaId is taken from the field set by the wheel logic, not from a parameter. The area name
	 * and the rest are joined with a comma, so SaveAddress's "street,address" arrives as
	 * "area,street,address", the same form loadAddressInfo splits.
	 */
	public void addAddress(String consignee, String phone, String zipCode, String areaname, String address) {
		VolleyUtils.addAddress(this, areaId, areaname + "," + address, consignee, phone, zipCode, new VolleyUtils.Callback<Boolean>() {
			@Override
			public void onSuccess(Boolean resource) {
				ToastUtils.showToast(FindChina.this, "添加地址成功");
				finish();
			}

			@Override
			public void onFail(String errorMsg) {
				ToastUtils.showToast(FindChina.this, errorMsg);
			}
		});
	}

	/**
	 * Same join and areaId source as addAddress, plus the id of the address being replaced. On
	 * success the screen closes.
	 */
	public void editAddress(String id, String consignee, String phone, String zipCode, String areaname, String address) {
		VolleyUtils.editAddress(this, id, areaId, areaname + "," + address, consignee, phone, zipCode, new VolleyUtils.Callback<Boolean>() {
			@Override
			public void onSuccess(Boolean resource) {
				ToastUtils.showToast(FindChina.this, "编辑地址成功");
				finish();
			}

			@Override
			public void onFail(String errorMsg) {
				ToastUtils.showToast(FindChina.this, errorMsg);
			}
		});
	}

	private void setInfo(String consignee, String phone, String zipcode,
			String areaname, String street, String address) {
		et_addr_name.setText(consignee);
		et_addr_tel.setText(phone);
		et_addr_code.setText(zipcode);
		tv_addr_city.setText(areaname);
		et_addr_mall.setText(street);
		et_addr_detail.setText(address);

	}

	/**
	 * Fills the form from an AddressBean, using the same field mapping as setInfo.
	 */
	private void setUI(AddressBean bean) {
		setInfo(bean.getConsignee(), bean.getPhone(), bean.getZipCode(),
				bean.getAreaname(), bean.getStreet(), bean.getAddress());

	}

	/**
	 * 
	 * 【方法的简要描述】:[控件初始化 ]
	 */
	private void setUpViews() {
		mViewProvince = (WheelView) findViewById(R.id.id_province);
		mViewCity = (WheelView) findViewById(R.id.id_city);
		mViewDistrict = (WheelView) findViewById(R.id.id_district);
		ll_province = (LinearLayout) findViewById(R.id.ll_province);
	}

	/**
	 * 
	 * 【方法的简要描述】: [设置监听事件]
	 */
	private void setUpListener() {
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
		// 添加change事件
		mViewDistrict.addChangingListener(this);
	}

	/**
	 * 
	 * 【方法的简要描述】:[设置省份数据 ]
	 */
	private void setUpData(ProvinceListBean listBean) {
		// Builds the province name array and the name-to-code map in the same order as the wheel
		// shows them. If two provinces share a name, the map keeps the later code.
		List<ProvinceListBean.DatasBean.AreaBean> areaBean = listBean.getDatas().getArea();
		mProvinceDatas = new String[areaBean.size()];
		mProvinceId = new HashMap<String, Integer>();
		for (int i = 0; i < areaBean.size(); i++) {
			mProvinceDatas[i] = areaBean.get(i).getValue();
			mProvinceId.put(areaBean.get(i).getValue(), Integer.valueOf(areaBean.get(i)
					.getCode()));
		}
		if (mProvinceDatas == null) {
			mProvinceDatas = new String[] { "" };
		}
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mProvinceDatas));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		// Requests the cities of the province currently under the wheel, which is the first one on
		// initial load.
		updateCities();
	}

	/**
	 * 
	 * 【方法的简要描述】: [更新镇/区 地区]
	 */
	private void updateAreas() {
		// Uses the city wheel position to look up the city name and its district list in the maps.
		// A city with no districts gets a single blank entry, so the adapter is never empty.
		int pCurrent = mViewCity.getCurrentItem();
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);

		if (areas == null) {
			areas = new String[] { "" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mViewDistrict.setCurrentItem(0);
	}

	/**
	 * 
	 * 【方法的简要描述】: [市]
	 */
	private void updateCities() {
		// Marks that a city list is now pending, so a "no data" reply falls back to the province
		// as the area.
		index = 2;
		int pCurrent = mViewProvince.getCurrentItem();
		// Turns the wheel position into a province name, then into its code through mProvinceId,
		// and puts that code in the signed URL.
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String url = Utils.signTheUrlTwo(
				Constants.getCityList(mProvinceId.get(mCurrentProviceName)),
				Constants.account);
		LogUtil.e("获取省份对应的城市列表地址=" + url);
		getCityList(url);
	}

	private String[] cities;

	private void setCitys(CityListBean cityListBean) {
		// An empty or missing area list, or an empty city list in the first area, is treated like
		// a failed reply: case 5 then uses the province alone as the area.
		if (cityListBean.getDatas().getArea() == null
				|| cityListBean.getDatas().getArea().isEmpty()
				|| cityListBean.getDatas().getArea().get(0).getCities() == null
				|| cityListBean.getDatas().getArea().get(0).getCities().isEmpty()) {
			mHandler.sendEmptyMessage(5);
			return;
		}
		// Only the first area entry of the reply is read.
		List<CityListBean.DatasBean.AreaBean.CitiesBean> citiesBean = cityListBean.getDatas().getArea()
				.get(0).getCities();
		cities = new String[citiesBean.size()];
		mCityId = new HashMap<String, Integer>();
		for (int i = 0; i < citiesBean.size(); i++) {
			cities[i] = citiesBean.get(i).getValue();
			mCityId.put(citiesBean.get(i).getValue(), Integer.valueOf(citiesBean.get(i)
					.getCode()));
		}
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
		// The first city is selected by default. Example: province P and city C make the label
		// "PC", and areaId becomes C's code.
		mCurrentCityName = cities[0];
		tv_addr_city.setText(mCurrentProviceName + mCurrentCityName);
		areaId = String.valueOf(mCityId.get(mCurrentCityName));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		case R.id.rl_addr_save:
			consignee = et_addr_name.getText().toString().trim();
			phone = et_addr_tel.getText().toString().trim();
			zipcode = et_addr_code.getText().toString().trim();
			// The area label text, not a wheel value, is what gets validated and saved as
			// areaname.
			String s_areaname = tv_addr_city.getText().toString().trim();
			String s_street = et_addr_mall.getText().toString().trim();
			String s_address = et_addr_detail.getText().toString().trim();
			// Checks run in order: empty fields, then phone format, then postal code. Only the
			// first failure is reported, and nothing is saved until all pass.
			if (!isCheckEmpty(consignee, phone, zipcode, s_areaname, s_street,
					s_address)) {
				if (!(Utils.isMobileNO(phone))) {
					Toast.makeText(act, R.string.NotPhone, Toast.LENGTH_SHORT)
							.show();
				} else if (!Utils.isPostalcode(zipcode)) {
					Toast.makeText(act, R.string.NotPostalcode,
							Toast.LENGTH_SHORT).show();
				} else {
					// These fields are only overwritten once validation has passed, so a rejected
					// attempt leaves the earlier values in place.
					areaname = s_areaname;
					street = s_street;
					address = s_address;
					SaveAddress();
				}
			}

			break;
		case R.id.tv_addr_city:
			// Example: the first tap (count 0) shows the wheels and the second tap (count 1) hides
			// them.
			if (count % 2 == 0) {
				ll_province.setVisibility(View.VISIBLE);
			} else {
				ll_province.setVisibility(View.GONE);
			}
			count++;
			break;
		// The delete label is hidden in onCreate. When shown, it clears the form but does not
		// delete anything on the server.
		case R.id.tv_cell:
			et_addr_name.setText("");
			et_addr_tel.setText("");
			et_addr_code.setText("");
			et_addr_mall.setText("");
			et_addr_detail.setText("");
			tv_addr_city.setText("");
			break;
		}
	}

	/**
	 * Returns true after showing a toast for the first blank field. Area, street and detail all
	 * share the same message.
	 */
	private boolean isCheckEmpty(String consignee, String phone,
			String zipcode, String areaname, String street, String address) {
		if (TextUtils.isEmpty(consignee)) {
			Toast.makeText(act, "名字不能为空", Toast.LENGTH_SHORT).show();
			return true;
		}
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(act, "电话不能为空", Toast.LENGTH_SHORT).show();
			return true;
		}
		if (TextUtils.isEmpty(zipcode)) {
			Toast.makeText(act, "邮编不能为空", Toast.LENGTH_SHORT).show();
			return true;
		}
		if (TextUtils.isEmpty(areaname)) {
			Toast.makeText(act, "地址不能为空", Toast.LENGTH_SHORT).show();
			return true;
		}
		if (TextUtils.isEmpty(street)) {
			Toast.makeText(act, "地址不能为空", Toast.LENGTH_SHORT).show();
			return true;
		}
		if (TextUtils.isEmpty(address)) {
			Toast.makeText(act, "地址不能为空", Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A province change triggers a new city request. The label set below briefly pairs the new
		// province with the old city name until setCitys overwrites it.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			// An empty city list hides the city wheel and clears the city name, so the label shows
			// the province alone.
			if (cities == null || cities.length == 0) {
				mCurrentCityName = "";
				mViewCity.setVisibility(View.GONE);
			} else {
				mViewCity.setVisibility(View.VISIBLE);
				int pCurrent = mViewCity.getCurrentItem();
				mCurrentCityName = cities[pCurrent];
			}
		}
		tv_addr_city.setText(mCurrentProviceName + mCurrentCityName);
		// mCityId is null until the first city list is parsed. Before then, areaId keeps whatever
		// value it already had.
		if (mCityId != null) {
			areaId = String.valueOf(mCityId.get(mCurrentCityName));
		}

	}

	private void getSaveAddress(final String url) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				getSaveAddressFromService(url);

			}
		}).start();
	}

	/**
	 * POSTs the form fields. In create mode (type 0) the reply's message.type and message.content
	 * are read with JSONObject; otherwise the reply is parsed with Gson into
	 * RegistrationGetCodeResult. "success" sends message 1, anything else sends 2 with the
	 * content, and a transport error sends 3.
	 */
	protected void getSaveAddressFromService(String url) {
		Log.d("Test", getClass().getSimpleName() + ",url=" + url);
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						Log.d("Test", getClass().getSimpleName() + ",response=" + arg0);
						if (type == 0) {
							try {
								JSONObject response = new JSONObject(arg0
										.toString());
								JSONObject message = response
										.getJSONObject("message");
								msgtype = message.getString("type");
								msgcontent = message.getString("content");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Gson gson = new Gson();
							RegistrationGetCodeResult getCodeResult = gson
									.fromJson(arg0.toString(),
											RegistrationGetCodeResult.class);
							if (getCodeResult != null) {
								msgtype = getCodeResult.getType();
								msgcontent = getCodeResult.getContent();
							}
						}
						if (msgtype.equals("success")) {
							mHandler.sendEmptyMessage(1);
						} else {
							Message msg = mHandler.obtainMessage(2,
									msgcontent);
							mHandler.sendMessage(msg);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						mHandler.sendEmptyMessage(3);
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("openId", openId);
				// The address id is only sent when editing, so the server can tell an update from
				// an insert.
				if (type != 0) {
					map.put("id", id);
				}
				map.put("consignee", consignee);
				map.put("areaname", areaname);
				map.put("street", street);
				map.put("address", address);
				map.put("phone", phone);
				map.put("zipcode", zipcode);
				map.put("isDefault", "true");
				map.put("areaId", areaId);
				Log.d("Test", getClass().getSimpleName() + ",parmas=" + map);
				return map;
			};
		};
		// Five-second timeout, one retry, and a backoff multiplier of 1.0, so the retry also waits
		// 5 seconds.
		request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
		RequestManager.getRequestQueue().add(request);
	}

	private void getProvince(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getProvinceFromService(url);
			}
		}).start();
	}

	/**
	 * GETs the province list. A reply with code 0 goes to case 4 to fill the wheel. A parse
	 * failure or any other code hides the city wheel and goes to case 5; a transport error goes to
	 * case 3.
	 */
	protected void getProvinceFromService(String url) {
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						Type type = new TypeToken<ProvinceListBean>() {
						}.getType();
						Gson gson = new Gson();
						try {
							cityBeans = gson.fromJson(arg0.toString(), type);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							cityBeans = null;
						}
						if (cityBeans != null && cityBeans.getCode() == 0) {
							mViewCity.setVisibility(View.VISIBLE);
							Message msg = mHandler.obtainMessage(
									4, cityBeans);
							mHandler.sendMessage(msg);
						} else {
							mViewCity.setVisibility(View.GONE);
							mHandler.sendEmptyMessage(5);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {
						mHandler.sendEmptyMessage(3);
					}
				});
		request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
		RequestManager.getRequestQueue().add(request);
	}

	/**
	 * 获取省份对应的城市列表
	 **/
	private void getCityList(String url) {
		// A transport error is reported as "no data" (case 5) rather than a network error, so the
		// province fallback still applies.
		RequestTool.getInstance().Request2NetForGet(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						LogUtil.e("s=" + s);
						Gson gson = new Gson();
						CityListBean cityListBean = null;
						try {
							cityListBean = gson.fromJson(s, CityListBean.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if (cityListBean != null && cityListBean.getCode() == 0) {
							Message msg = mHandler.obtainMessage(
									6, cityListBean);
							mHandler.sendMessage(msg);
						} else {
							mHandler.sendEmptyMessage(5);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						LogUtil.e("volleyError=" + volleyError.getMessage());
						mHandler.sendEmptyMessage(5);
					}

				});
	}

	/**
	 * Every network result ends up here: 1 saved and close, 2 show the server message, 3 network
	 * error, 4 province list ready, 5 no data, 6 city list ready.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ToastUtils.showToast(getApplicationContext(), "提交成功");
				FindChina.this.finish();
				break;
			case 2:
				String content = (String) msg.obj;
				ToastUtils.showToast(getApplicationContext(), content);
				break;
			case 3:
				ToastUtils.showToast(getApplicationContext(), "网络错误");
				break;
			case 4:
				cityBeans = (ProvinceListBean) msg.obj;
				setUpData(cityBeans);
				break;
			case 5:
				ToastUtils.showToast(getApplicationContext(), "暂无数据");
				// Only after a city request (index 2): the province stands in as the chosen area,
				// and areaId becomes the province's code.
				if (index == 2) {
					tv_addr_city.setText("" + mCurrentProviceName);
					areaId = String.valueOf(mProvinceId.get(mCurrentProviceName));
				}
				break;
			case 6:// 市
				cityListBean = (CityListBean) msg.obj;
				setCitys(cityListBean);

				break;
			default:
				break;
			}
		};
	};

	/**
	 * Saves the values to shared preferences before the request. The stored detail address joins
	 * street and address with no separator. The network call then uses a comma-joined form and
	 * picks edit or add by type.
	 */
	private void SaveAddress() {
		SharedPreferencesUtils.setParam(this, "consignee",
				consignee);
		SharedPreferencesUtils.setParam(this, "consigneePhone",
				phone);
		SharedPreferencesUtils.setParam(this, "consigneeAreaId",
				areaId);
		SharedPreferencesUtils.setParam(this,
				"consigneeDetailAddress", street + address);
		SharedPreferencesUtils.setParam(this, "areaName", areaname);
		if (type == 1) {
			editAddress(id, consignee, phone, zipcode, areaname, street + "," + address);
		} else {
			addAddress(consignee, phone, zipcode, areaname, street + "," + address);
		}
	}
}
