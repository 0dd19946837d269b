/*
 * Shows a paged list of cars in one of two modes picked by the "type" argument: "popular" (a
 * rental list filtered by area and device position) or "diatance" (a charter list shown with a
 * chosen date and day count). Startup asks the location client for a fix, and its callback loads
 * page 1; pull-to-refresh, area taps and scrolling to the end load later pages. Each load starts a
 * worker thread that queues a Volley GET, parses the JSON with Gson and posts a message code to
 * mHandler. mHandler shows a toast for failures or binds the merged list. Wheel dialogs edit the
 * take/return times and the day count, and each confirmed choice is saved to shared preferences.
 */
package elmerel.guide.book;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.model.CarBean;
import elmerel.guide.model.RentalCarListResult;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.EncodeUrl;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.PopupWindowUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.StringUtils;
import elmerel.guide.wheel.widget.adapters.ArrayWheelAdapter;
import elmerel.guide.wheel.widget.adapters.NumericWheelAdapter;
import elmerel.guide.widget.OnWheelChangedListener;
import elmerel.guide.widget.WheelView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for its own views, the area popup and the dialog panels, and as the
 * wheel listener for the time dialog, so onClick dispatches by view id and onChanged by timeType.
 */
public class RentalCarFragment extends Fragment implements View.OnClickListener, OnWheelChangedListener {
	private ActivityEx mActivity;
	private ListView mListView;
	private List<CarBean> list;
	/**
	 * Rows for "diatance" mode; page 1 replaces it with the parsed list and later pages append to
	 * that same object.
	 */
	private List<CarBean> allList = new ArrayList<CarBean>();
	/**
	 * Rows for "popular" mode; page 1 points it at that page's result list, which is also the list
	 * handed to adapter1, and later pages append to that same object.
	 */
	private List<RentalCarListResult.RentalListResult> Rentallist = new ArrayList<RentalCarListResult.RentalListResult>();
	/**
	 * Most recent page from the rental response, before it is merged into Rentallist.
	 */
	private ArrayList<RentalCarListResult.RentalListResult> rentalResults = new ArrayList<RentalCarListResult.RentalListResult>();
	private Temp_RentalCarAdapter adapter;
	private Temp_RentalCarAdapter1 adapter1;
	private RentalCarListResult rentalCarListResults;
	private LinearLayout llTopView;
	private LinearLayout llTopView1;
	private RelativeLayout rl_car_date, rl_car_day;
	private TextView tv_car_date, tv_car_day, takeCarTime, returnCarTime;
	private LinearLayout rental_time;
	private WheelView date, hour, minute;
	private TextView tv_car_cancel, tv_car_confirm;
	private LinearLayout take_car_time, return_car_time;
	private TextView take_car_time_text, return_car_time_text;
	private TextView tv_rent_area;
	private Button areaAll;
	private ImageView AreaClose;
	private LinearLayout rentalCarTitle;
	private ImageView anfu_icon, xiajiang_icon, jian_icon, jinggang_icon, jishui_icon, jizhou_icon, qingyuan_icon,
			yongfeng_icon, taihe_icon, wanan_icon, suichuan_icon, yongxin_icon, xingan_icon;
	private String text = "";
	/**
	 * Both coordinates are filled by the location callback; until the first fix they keep 0.0 and
	 * are sent as such in the rental URL.
	 */
	private double currLat;// 当前纬度
	private double currLon;// 当前经度
	private PopupWindow areaWindow;
	private PopupWindowUtil areaPop;
	/**
	 * One-based page index shared by every loader; fresh loads reset it to 1 and the scroll
	 * listener increments it.
	 */
	private int pageNumber = 1;
	private String areaname = "";
	/**
	 * Sent only in the rental URL.
	 */
	private int pageSize = 10;
	/**
	 * Either "popular" or "diatance", read from the arguments; every branch calls equals on it, so
	 * the argument must be supplied.
	 */
	private String type;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Set in onScroll: lastItem counts the rows through the last visible one and totalItem is the
	 * row count, so equal values mean the list's end is on screen.
	 */
	private int lastItem;
	private int totalItem;
	/**
	 * Blocks a second page request from the scroll listener while one is pending; set there and
	 * cleared only when code 5 is handled.
	 */
	private boolean isLoading = false;

	public void setData(String msg) {
		text = msg;
	}

	/**
	 * Chooses which dialog label onChanged writes to; showTimeDialog resets it to 0 and the two
	 * dialog panels switch it.
	 */
	private int timeType = 0;// 0：取车；1：还车
	/**
	 * "Car" hides the rental title row in the time dialog, "RentalCar" shows it.
	 */
	private String dateType;
	private TextView tv_empty;
	/**
	 * Created on the thread that builds the fragment, so handleMessage runs there and may touch
	 * views; code 3 is a network error, 4 no data, 5 a ready list in msg.obj, and 2 shows the fail
	 * string.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The spinner is stopped first, for every code, so it ends whatever the outcome.
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case 2:
				Toast.makeText(mActivity, mActivity.getString(R.string.fail), Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(mActivity, mActivity.getString(R.string.error), Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(mActivity, mActivity.getString(R.string.nodata), Toast.LENGTH_SHORT).show();
				break;
			case 5:
				mListView.setVisibility(View.VISIBLE);
				// Only the header matching the mode is shown: "popular" shows ll_top1, "diatance"
				// shows ll_top.
				if (type.equals("popular")) {
					llTopView.setVisibility(View.GONE);
					llTopView1.setVisibility(View.VISIBLE);
					// The label ends with a one-character suffix, so dropping the last character
					// stores only the time, e.g. "3月05日\t09:07取" becomes "3月05日\t09:07".
					String take = takeCarTime.getText().toString().trim();
					SharedPreferencesUtils.setParam(mActivity, "car_date", take.substring(0, take.length() - 1));
					String back = returnCarTime.getText().toString().trim();
					SharedPreferencesUtils.setParam(mActivity, "car_date01", back.substring(0, back.length() - 1));
					isLoading = false;
					Rentallist = (List<RentalCarListResult.RentalListResult>) msg.obj;
					// Page 1 builds a new adapter on the fresh list; later pages were already
					// appended in place to the list given to adapter1, so a notify is enough.
					if (pageNumber == 1) {
						adapter1 = new Temp_RentalCarAdapter1(mActivity, Rentallist);
						mListView.setAdapter(adapter1);
					} else {
						adapter1.notifyDataSetChanged();
					}
				} else if (type.equals("diatance")) {
					llTopView1.setVisibility(View.GONE);
					llTopView.setVisibility(View.VISIBLE);
					String dates = tv_car_date.getText().toString();
					String days = tv_car_day.getText().toString();
					isLoading = false;
					allList = (List<CarBean>) msg.obj;
					// As in the popular branch, page 1 builds the adapter on allList along with
					// the current date and day labels, and later pages were appended to that same
					// list before this message.
					if (pageNumber == 1) {
						adapter = new Temp_RentalCarAdapter(mActivity, allList, dates, days);
						mListView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}

				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity must be an ActivityEx, or this cast fails.
		mActivity = (ActivityEx) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.f_rental_car1, container, false);

		// This only has an effect when the inflated view already has a parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		// Without arguments, type stays null.
		Bundle bundle = getArguments();
		if (bundle != null) {
			type = bundle.getString("type");
		}

		initView(rootView);
		return rootView;

	}

	private void initView(View convertView) {
		dateType = "Car";
		mListView = (ListView) convertView.findViewById(R.id.CarList);
		tv_empty = (TextView) convertView.findViewById(R.id.tv_empty);
		// The message is queued rather than handled now, so handleMessage runs after initView
		// returns and every view field below is assigned; it carries no list.
		mHandler.sendEmptyMessage(5);

		rl_car_date = (RelativeLayout) convertView.findViewById(R.id.rl_car_date);
		rl_car_date.setOnClickListener(this);
		rl_car_day = (RelativeLayout) convertView.findViewById(R.id.rl_car_day);
		rl_car_day.setOnClickListener(this);
		tv_car_date = (TextView) convertView.findViewById(R.id.tv_car_date);
		String strGetData = StringUtils.dateFotmat05(System.currentTimeMillis());
		// The default take time is now and the return time is 24 hours later (86,400,000 ms); each
		// label gets its suffix so showTimeDialog can cut at it.
		String nextDay = StringUtils.dateFotmat05(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
		tv_car_date.setText(strGetData);
		tv_car_day = (TextView) convertView.findViewById(R.id.tv_car_day);
		takeCarTime = (TextView) convertView.findViewById(R.id.takeCarTime);
		takeCarTime.setText(strGetData + "取");
		returnCarTime = (TextView) convertView.findViewById(R.id.returnCarTime);
		returnCarTime.setText(nextDay + "还");
		date = (WheelView) convertView.findViewById(R.id.id_date);
		hour = (WheelView) convertView.findViewById(R.id.id_hour);
		minute = (WheelView) convertView.findViewById(R.id.id_minute);
		rental_time = (LinearLayout) convertView.findViewById(R.id.rental_time);
		rental_time.setOnClickListener(this);
		llTopView = (LinearLayout) convertView.findViewById(R.id.ll_top);
		llTopView1 = (LinearLayout) convertView.findViewById(R.id.ll_top1);
		String days = tv_car_day.getText().toString();
		// Saves the initial day-count label before any dialog has been opened.
		SharedPreferencesUtils.setParam(mActivity, "car_days", days);
		RelativeLayout rlRentAreaChoice = (RelativeLayout) convertView.findViewById(R.id.rl_rent_area_choice);
		rlRentAreaChoice.setOnClickListener(this);
		tv_rent_area = (TextView) convertView.findViewById(R.id.tv_rent_area);
		swipeRefreshLayout = (SwipeRefreshLayout) convertView.findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh always restarts at page 1, so a successful load replaces the rows
				// shown.
				pageNumber = 1;
				if (type.equals("popular")) {
					getZDataFromService(pageNumber, areaname);
				} else if (type.equals("diatance")) {
					getDataFromService(pageNumber);
				}
			}
		});
		swipeRefreshLayout.setColorSchemeResources(R.color.order_person);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page loads only when scrolling stops with the last row visible, e.g.
				// first 5 + visible 5 = 10 of 10 rows asks for page 2.
				if (lastItem == totalItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (!isLoading) {
						isLoading = true;
						// Incremented before the request is sent, so the number passed is the page
						// being fetched.
						pageNumber++;
						if (type.equals("popular")) {
							getZDataFromService(pageNumber, areaname);
						} else if (type.equals("diatance")) {
							getDataFromService(pageNumber);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
				totalItem = totalItemCount;
				boolean enable = true;
				// Pull-to-refresh is enabled only when the list is empty or scrolled fully to the
				// top, so a downward swipe in mid-list scrolls instead of reloading.
				if (mListView != null && mListView.getChildCount() > 0) {
					// check if the first item of the list is visible
					boolean firstItemVisible = mListView.getFirstVisiblePosition() == 0;
					// check if the top of the first item is visible
					boolean topOfFirstItemVisible = mListView.getChildAt(0).getTop() == 0;
					// enabling or disabling the refresh layout
					enable = firstItemVisible && topOfFirstItemVisible;
				}
				swipeRefreshLayout.setEnabled(enable);
			}
		});
		// Data loading starts from the location callback, so the first page waits for a fix.
		getLongitdue();
	}

	public void getLongitdue() {
		// The client is final so that the listener can stop it.
		final LocationClient locationClient = new LocationClient(mActivity); // 实例化LocationClient类
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型，百度坐标系bd09ll；
		option.setPriority(LocationClientOption.NetWorkFirst); // 设置定位优先级
		option.setProdName(getString(R.string.app_name));// 设置产品线名称
		// The fix interval is 30000 ms, but the listener stops the client on its first callback.
		option.setScanSpan(30000);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {
			public void onReceivePoi(BDLocation arg0) {
			}

			@Override
			public void onReceiveLocation(BDLocation arg0) {
				// Each callback stores the position, stops the client and reloads page 1 in the
				// current mode.
				currLat = arg0.getLatitude();
				currLon = arg0.getLongitude();
				locationClient.stop();
				if (type.equals("popular")) {
					pageNumber = 1;
					getZDataFromService(pageNumber, areaname);
				} else if (type.equals("diatance")) {
					pageNumber = 1;
					getDataFromService(pageNumber);
				}
			};
		});
		locationClient.start();
		locationClient.requestLocation();
		locationClient.requestNotifyLocation();
	}

	/**
	 * The new thread only builds the URL and queues the request; results come back through
	 * mHandler.
	 */
	private void getZDataFromService(final int pageNumber, final String areaname) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				getZData(pageNumber, areaname);
			}
		}).start();
	}

	private void getDataFromService(final int pageNumber) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				getData(pageNumber);
			}
		}).start();
	}

	protected void getData(final int pageNumber) {
		// Only the page number is sent for charter cars; neither position nor area is used.
		String url = "http://api.example:8000/app/api/charterCar/list.jhtml?pageNumber=" + pageNumber;
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				// The body is parsed as a bare JSON array of CarBean.
				Type type = new TypeToken<ArrayList<CarBean>>() {
				}.getType();
				Gson json = new Gson();
				list = json.fromJson(arg0.toString(), type);
				// A null or empty page posts code 4 and leaves allList unchanged; otherwise page 1
				// replaces it and later pages append.
				if (list != null && list.size() != 0) {
					if (pageNumber == 1) {
						allList = list;
					} else {
						allList.addAll(list);
					}
					Message message = mHandler.obtainMessage(5, allList);
					mHandler.sendMessage(message);
				} else {
					mHandler.sendEmptyMessage(4);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				mHandler.sendEmptyMessage(3);
			}
		});
		// A 5000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry also gets
		// 5000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		RequestManager.getRequestQueue().add(request);
	}

	protected void getZData(final int pageNumber, final String areaname) {
		// An empty areaname means no area filter; the "AreaAll" button sets it.
		String codeArea = EncodeUrl.getInstance().Encode(areaname);
		// The URL carries the page, pageSize, the last stored position and the encoded area name.
		String url = "http://api.example:8000/app/api/rentCar/list.jhtml?pageNumber=" + pageNumber + "&pageSize="
				+ pageSize + "&latitude=" + currLat + "&longitude=" + currLon + "&&areaname=" + codeArea;
		LogUtil.e("租车url=" + url);
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				Gson json = new Gson();
				rentalCarListResults = json.fromJson(arg0, RentalCarListResult.class);
				// A null result or a false status posts code 4.
				if (rentalCarListResults != null && rentalCarListResults.getStatus()) {
					rentalResults = rentalCarListResults.getResult();
					// With status true but no rows, nothing is merged, but code 5 is still posted.
					if (rentalResults != null && rentalResults.size() > 0) {
						if (pageNumber == 1) {
							Rentallist = rentalResults;
						} else {
							Rentallist.addAll(rentalResults);
						}

					}
					// Page 1 posts the fresh page, which Rentallist now points at; later pages
					// post the merged Rentallist.
					Message message = mHandler.obtainMessage(5, pageNumber == 1 ? rentalResults : Rentallist);
					mHandler.sendMessage(message);
				} else {
					mHandler.sendEmptyMessage(4);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				mHandler.sendEmptyMessage(3);
			}
		});
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		RequestManager.getRequestQueue().add(request);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		// Each area tap sets the name and label, resets to page 1, requests the rental list
		// whatever the mode, and closes the popup.
		switch (v.getId()) {
		case R.id.rl_car_date:
			dateType = "Car";
			showTimeDialog();
			break;
		case R.id.rl_car_day:
			showDaysDialog();
			break;
		case R.id.rental_time:
			dateType = "RentalCar";
			showTimeDialog();
			break;
		case R.id.rl_rent_area_choice:
			showAreaChoice();
			break;
		// Clears the filter and shows the label for all areas.
		case R.id.AreaAll:
			areaname = "";
			tv_rent_area.setText("全部");
			pageNumber = 1;
			getZDataFromService(pageNumber, areaname);
			closeAreaChoice();
			break;
		case R.id.AreaClose:
			closeAreaChoice();
			break;
		case R.id.anfu_icon:
			areaname = "安福县";
			tv_rent_area.setText(areaname);
			pageNumber = 1;
			getZDataFromService(pageNumber, areaname);
			closeAreaChoice();
			break;
		case R.id.xiajiang_icon:
			areaname = "峡江县";
			tv_rent_area.setText(areaname);
			pageNumber = 1;
			getZDataFromService(pageNumber, areaname);
			closeAreaChoice();
			break;
		case R.id.jian_icon:
			areaname = "吉安县";
			tv_rent_area.setText(areaname);
			pageNumber = 1;
			getZDataFromService(pageNumber, areaname);
			closeAreaChoice();
			break;
		case R.id.jinggang_icon:
			areaname = "井冈山市";
			tv_rent_area.setText(areaname);
			pageNumber = 1;
			getZDataFromService(pageNumber, areaname);
			closeAreaChoice();
			break;
		case R.id.jishui_icon:
			areaname = "吉水县";
			tv_rent_area.setText(areaname);
			pageNumber = 1;
			getZDataFromService(pageNumber, areaname);
			closeAreaChoice();
			break;
		case R.id.jizhou_icon:
			areaname = "吉州区";
			tv_rent_area.setText(areaname);
			pageNumber = 1;
			getZDataFromService(pageNumber, areaname);
			closeAreaChoice();
			break;
		case R.id.qingyuan_icon:
			areaname = "青原区";
			tv_rent_area.setText(areaname);
			pageNumber = 1;
			getZDataFromService(pageNumber, areaname);
			closeAreaChoice();
			break;
		case R.id.yongfeng_icon:
			areaname = "永丰县";
			tv_rent_area.setText(areaname);
			pageNumber = 1;
			getZDataFromService(pageNumber, areaname);
			closeAreaChoice();
			break;
		case R.id.taihe_icon:
			areaname = "泰和县";
			tv_rent_area.setText(areaname);
			pageNumber = 1;
			getZDataFromService(pageNumber, areaname);
			closeAreaChoice();
			break;
		case R.id.wanan_icon:
			areaname = "万安县";
			tv_rent_area.setText(areaname);
			pageNumber = 1;
			getZDataFromService(pageNumber, areaname);
			closeAreaChoice();
			break;
		case R.id.suichuan_icon:
			areaname = "遂川县";
			tv_rent_area.setText(areaname);
			pageNumber = 1;
			getZDataFromService(pageNumber, areaname);
			closeAreaChoice();
			break;
		case R.id.yongxin_icon:
			areaname = "永新县";
			tv_rent_area.setText(areaname);
			pageNumber = 1;
			getZDataFromService(pageNumber, areaname);
			closeAreaChoice();
			break;
		case R.id.xingan_icon:
			areaname = "新干县";
			tv_rent_area.setText(areaname);
			pageNumber = 1;
			getZDataFromService(pageNumber, areaname);
			closeAreaChoice();
			break;
		// These two panels live in the time dialog; a tap picks which label the wheels write to
		// and marks the active panel in white.
		case R.id.take_car_time:
			timeType = 0;
			take_car_time.setBackgroundColor(getResources().getColor(R.color.white));
			return_car_time.setBackgroundColor(getResources().getColor(R.color.bg_color));
			break;
		case R.id.return_car_time:
			timeType = 1;
			take_car_time.setBackgroundColor(getResources().getColor(R.color.bg_color));
			return_car_time.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		default:
			break;
		}

	}

	/**
	 * Dismisses the popup and drops the reference, so a second call does nothing.
	 */
	public void closeAreaChoice() {
		if (areaWindow != null) {
			areaWindow.dismiss();
			areaWindow = null;
		}
	}

	public void showAreaChoice() {
		// A fresh layout is inflated and bound on every call, while areaPop is created only on the
		// first call and reused after that.
		View convertView = LayoutInflater.from(mActivity).inflate(R.layout.pop_choice_area1, null);
		if (areaPop == null) {
			areaPop = new PopupWindowUtil(mActivity, convertView);
		}
		// The popup is anchored below the activity's title bar view.
		areaWindow = areaPop.Builder().showAtViewDown(mActivity.findViewById(R.id.titleBar), 0, 0);
		areaWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

			}

		});
		// Each icon routes to onClick, where its view id picks the area name.
		AreaClose = (ImageView) convertView.findViewById(R.id.AreaClose);
		AreaClose.setOnClickListener(this);
		anfu_icon = (ImageView) convertView.findViewById(R.id.anfu_icon);
		anfu_icon.setOnClickListener(this);
		xiajiang_icon = (ImageView) convertView.findViewById(R.id.xiajiang_icon);
		xiajiang_icon.setOnClickListener(this);
		jian_icon = (ImageView) convertView.findViewById(R.id.jian_icon);
		jian_icon.setOnClickListener(this);
		jinggang_icon = (ImageView) convertView.findViewById(R.id.jinggang_icon);
		jinggang_icon.setOnClickListener(this);
		jishui_icon = (ImageView) convertView.findViewById(R.id.jishui_icon);
		jishui_icon.setOnClickListener(this);
		jizhou_icon = (ImageView) convertView.findViewById(R.id.jizhou_icon);
		jizhou_icon.setOnClickListener(this);
		qingyuan_icon = (ImageView) convertView.findViewById(R.id.qingyuan_icon);
		qingyuan_icon.setOnClickListener(this);
		yongfeng_icon = (ImageView) convertView.findViewById(R.id.yongfeng_icon);
		yongfeng_icon.setOnClickListener(this);
		taihe_icon = (ImageView) convertView.findViewById(R.id.taihe_icon);
		taihe_icon.setOnClickListener(this);
		wanan_icon = (ImageView) convertView.findViewById(R.id.wanan_icon);
		wanan_icon.setOnClickListener(this);
		suichuan_icon = (ImageView) convertView.findViewById(R.id.suichuan_icon);
		suichuan_icon.setOnClickListener(this);
		yongxin_icon = (ImageView) convertView.findViewById(R.id.yongxin_icon);
		yongxin_icon.setOnClickListener(this);
		xingan_icon = (ImageView) convertView.findViewById(R.id.xingan_icon);
		xingan_icon.setOnClickListener(this);
		xingan_icon = (ImageView) convertView.findViewById(R.id.xingan_icon);
		xingan_icon.setOnClickListener(this);
		areaAll = (Button) convertView.findViewById(R.id.AreaAll);
		areaAll.setOnClickListener(this);
	}

	/**
	 * Shared by both dialogs: they reset it to 0, DateArrayAdapter.getItem overwrites it with the
	 * index it last drew, and showTimeDialog then selects that index on the date wheel.
	 */
	int currentItem = 0;
	private String[] days = null;

	/**
	 * Reuses the time dialog layout, hides the date and minute wheels, and fills the hour wheel
	 * with day counts.
	 */
	private void showDaysDialog() {
		currentItem = 0;
		final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
		// The window's content is replaced only after show(), then stretched to the full screen
		// with a bottom animation.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.pop_time_dialog);
		window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		window.setWindowAnimations(R.style.AnimBottom);
		date = (WheelView) window.findViewById(R.id.id_date);
		date.setVisibility(View.GONE);
		hour = (WheelView) window.findViewById(R.id.id_hour);
		initDays();
		minute = (WheelView) window.findViewById(R.id.id_minute);
		minute.setVisibility(View.GONE);
		hour.setCurrentItem(currentItem);
		hour.setVisibleItems(7);
		TextView car_use = (TextView) window.findViewById(R.id.tv_car_use);
		car_use.setText("修改包车天数");
		tv_car_cancel = (TextView) window.findViewById(R.id.tv_car_cancel);
		tv_car_confirm = (TextView) window.findViewById(R.id.tv_car_confirm);
		tv_car_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The wheel index maps straight into days, e.g. index 0 gives "0.5天" and index 3
				// gives "3天".
				String days_car = days[hour.getCurrentItem()];
				tv_car_day.setText(days_car);
				SharedPreferencesUtils.setParam(mActivity, "car_days", days_car);
				dialog.cancel();
			}
		});

		tv_car_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		LinearLayout view_none = (LinearLayout) window.findViewById(R.id.view_none);

		// Touching the empty area cancels the dialog; returning false leaves the touch unconsumed.
		view_none.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				dialog.cancel();
				return false;
			}
		});
	}

	private void initDays() {
		// Sixteen options: index 0 is half a day and each index n of 1 or more is n days.
		days = new String[] { "0.5天", "1天", "2天", "3天", "4天", "5天", "6天", "7天", "8天", "9天", "10天", "11天", "12天", "13天",
				"14天", "15天" };
		DateArrayAdapter adapter = new DateArrayAdapter(mActivity, days, currentItem);
		hour.setViewAdapter(adapter);
	}

	/**
	 * The dialog labels start from the current take/return labels; the wheels start at date index
	 * currentItem and at the current hour and minute.
	 */
	private void showTimeDialog() {
		currentItem = 0;
		timeType = 0;
		StringUtils.dateFotmat05(System.currentTimeMillis());
		final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.pop_time_dialog);
		window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		window.setWindowAnimations(R.style.AnimBottom);
		Calendar c = Calendar.getInstance();
		c.get(Calendar.YEAR);
		c.get(Calendar.MONTH);
		c.get(Calendar.DATE);
		int curHour = c.get(Calendar.HOUR_OF_DAY);
		int curMinute = c.get(Calendar.MINUTE);
		rentalCarTitle = (LinearLayout) window.findViewById(R.id.rental_car_title);
		if (dateType.equals("Car")) {
			rentalCarTitle.setVisibility(View.GONE);
		} else {
			rentalCarTitle.setVisibility(View.VISIBLE);
		}
		take_car_time_text = (TextView) window.findViewById(R.id.take_car_time_text);
		String take_car_time_text1 = takeCarTime.getText().toString();
		// The cut happens at the suffix character, so substring needs that suffix present in the
		// label.
		take_car_time_text1 = take_car_time_text1.substring(0, take_car_time_text1.indexOf("取"));
		take_car_time_text.setText(take_car_time_text1);
		return_car_time_text = (TextView) window.findViewById(R.id.return_car_time_text);
		String return_car_time_text1 = returnCarTime.getText().toString();
		return_car_time_text1 = return_car_time_text1.substring(0, return_car_time_text1.indexOf("还"));
		return_car_time_text.setText(return_car_time_text1);
		take_car_time = (LinearLayout) window.findViewById(R.id.take_car_time);
		take_car_time.setOnClickListener(this);
		return_car_time = (LinearLayout) window.findViewById(R.id.return_car_time);
		return_car_time.setOnClickListener(this);
		date = (WheelView) window.findViewById(R.id.id_date);
		// Every wheel reports to onChanged, which rebuilds the active label from all three wheels.
		date.addChangingListener(this);
		initMonth();
		hour = (WheelView) window.findViewById(R.id.id_hour);
		hour.addChangingListener(this);
		initHour();
		minute = (WheelView) window.findViewById(R.id.id_minute);
		minute.addChangingListener(this);
		initMins();
		date.setCurrentItem(currentItem);
		// Hour and minute indexes equal their values because both adapters start at 0.
		hour.setCurrentItem(curHour);
		minute.setCurrentItem(curMinute);
		date.setVisibleItems(7);
		hour.setVisibleItems(7);
		minute.setVisibleItems(7);

		tv_car_cancel = (TextView) window.findViewById(R.id.tv_car_cancel);
		tv_car_confirm = (TextView) window.findViewById(R.id.tv_car_confirm);
		tv_car_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies the dialog labels back with their suffixes, then saves each text without
				// its last character under "car_date" and "car_date01".
				takeCarTime.setText(take_car_time_text.getText().toString() + "取");
				returnCarTime.setText(return_car_time_text.getText().toString() + "还");
				String take = takeCarTime.getText().toString().trim();
				SharedPreferencesUtils.setParam(mActivity, "car_date", take.substring(0, take.length() - 1));
				String back = returnCarTime.getText().toString().trim();
				SharedPreferencesUtils.setParam(mActivity, "car_date01", back.substring(0, back.length() - 1));

				dialog.cancel();
			}
		});

		tv_car_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		LinearLayout view_none = (LinearLayout) window.findViewById(R.id.view_none);

		view_none.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				dialog.cancel();
				return false;
			}
		});
	}

	/**
	 * Returns the day count of a 1-based month: 31 for 1, 3, 5, 7, 8, 10 and 12, 30 for the
	 * others, and for 2, 29 when year % 4 == 0, else 28.
	 */
	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;

		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	/**
	 * Calendar months start at 0, hence the +1; the labels read "M月dd日" with the day zero-padded,
	 * e.g. month 3 gives "3月01日" through "3月31日".
	 */
	private List<String> getList() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = getDay(year, month);
		List<String> list = new ArrayList<String>();
		for (int i = 1; i <= day; i++) {
			if (i < 10) {
				list.add(month + "月0" + i + "日");
			} else {
				list.add(month + "月" + i + "日");
			}
		}
		return list;
	}

	/**
	 * The date wheel therefore offers only days of the current month, with index 0 being the 1st.
	 */
	private void initMonth() {
		List<String> list = getList();
		String[] days = list.toArray(new String[list.size()]);
		DateArrayAdapter adapter = new DateArrayAdapter(mActivity, days, currentItem);
		date.setViewAdapter(adapter);
	}

	private void initHour() {
		// Values 0 to 23 in two-digit form, so the index equals the hour; cyclic so 23 wraps back
		// to 00.
		NumericWheelAdapter adapter = new NumericWheelAdapter(mActivity, 0, 23, "%02d");
		adapter.setLabel("");
		hour.setViewAdapter(adapter);
		hour.setCyclic(true);
	}

	private void initMins() {
		NumericWheelAdapter adapter = new NumericWheelAdapter(mActivity, 0, 59, "%02d");
		adapter.setLabel("");
		minute.setViewAdapter(adapter);
		minute.setCyclic(true);
	}

	/**
	 * Builds "date\tHH:mm" from the three wheels, e.g. date index 4 in month 3, hour 9 and minute
	 * 7 give "3月05日\t09:07", and writes it to the take or return label by timeType.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		String str_hour = String.format(Locale.CHINA, "%02d:%02d", hour.getCurrentItem(), minute.getCurrentItem());
		// getList is rebuilt on each change, so the index maps into the current month.
		String time = getList().get(date.getCurrentItem()) + "\t" + str_hour;
		if (timeType == 0) {
			take_car_time_text.setText(time);
		} else {
			return_car_time_text.setText(time);
		}
	}

	/**
	 * Wheel adapter that pads each item by 3 px above and below; getItem also records each drawn
	 * index in the fragment's currentItem.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		int currentValue;

		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setPadding(0, 3, 0, 3);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Overwrites the shared field on every item draw, so currentItem ends at the last
			// index drawn.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}
}
