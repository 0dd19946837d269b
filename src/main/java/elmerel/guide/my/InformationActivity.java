/*
 * Shows a messages screen: each time it starts, it reads stored push messages and order reminders
 * from the local database and binds them to two ListViews. The order list's adapter picks one of
 * four row layouts from each reminder's product type. Each row's detail button opens the matching
 * order screen with the saved phone and the order id. A separate location path, getLongitdue,
 * starts Baidu location updates, and each fix fires a Volley request on a new thread. Results come
 * back through the Handler, and its near-data cases call locationClient.stop(), so getLongitdue
 * must have run before those messages arrive or locationClient is still null.
 */
package elmerel.guide.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.bean.BaiduPsuhMsg;
import elmerel.guide.bean.OrderRemind;
import elmerel.guide.database.MyDatabaseDao;
import elmerel.guide.model.NearMsgBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.order.OrderLodging;
import elmerel.guide.model.order.OrderPlay;
import elmerel.guide.model.order.OrderTicket;
import elmerel.guide.model.order.OrderlineTravel;
import elmerel.guide.my.beans.UpStatusBean;
import elmerel.guide.util.Constants;
import elmerel.guide.util.ListViewUtility;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 消息详情
 */
public class InformationActivity extends ActivityEx implements View.OnClickListener {
	private LinearLayout btnReturn;
	/**
	 * Set in onCreate before initView. Toasts, layout inflation and the intents built by row click
	 * listeners all use it.
	 */
	private Activity mContext;
	private TextView titleString;
	private ListView lv_near, lv_album;
	/**
	 * currLat and currLon are overwritten by every location fix before the coordinates are passed
	 * on to getNearData.
	 */
	private double currLat;
	private double currLon;
	/**
	 * Created only in getLongitdue. The Handler's near-data cases dereference it, so it must be
	 * set before those messages are handled.
	 */
	private LocationClient locationClient;
	/**
	 * Date-only pattern used by car rows to turn start and end strings into a whole-day count. Any
	 * time part in the text is ignored.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); 
	/**
	 * Read once in initView from shared preferences, with "" as the default. Every detail intent
	 * sends it under the key "openId".
	 */
	private String phone;
	private MyDatabaseDao dao;//数据库对象
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline);
		ExitApplication.getInstance().addActivity(InformationActivity.this);//退出程序用
		initSystemBarTint(R.color.title_bar_color);// 沉侵式标题栏颜色
		mContext = InformationActivity.this;
		// Must follow the mContext assignment, because initView passes mContext to
		// SharedPreferencesUtils when it reads the phone.
		initView();
		//获取数据库数据
		dao = MyDatabaseDao.getInstance(mContext);
	}
	
	@Override
	protected void onStart() {
		// onStart runs again each time the activity becomes visible, for example on return from an
		// order detail screen. Both lists are then rebuilt with fresh adapters from the database,
		// and dao is already set because onCreate precedes onStart.
		super.onStart();
		//查询所有的推送消息
		QueryAllPushMsg();
		//查询所有的订单推送消息
		QueryAllOrderRemind();
	}

	/**
	 * 获取经纬度
	 */
	public void getLongitdue() {
		// Each call builds a new client with its own option set and listener.
		locationClient = new LocationClient(InformationActivity.this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");// 返回国测局经纬度坐标系：gcj02 返回百度墨卡托坐标系 ：
										// bd09 返回百度经纬度坐标系 ：bd09ll
		option.setPriority(LocationClientOption.NetWorkFirst);// 设置定位优先级
		option.setProdName(getString(R.string.app_name));

		// 设置发起定位请求的间隔时间为100ms
		option.setScanSpan(100);
		locationClient.setLocOption(option);
		// Every fix writes the current coordinates and calls getNearData, so each fix starts one
		// thread and one request until a Handler case stops the client.
		locationClient.registerLocationListener(new BDLocationListener() {
			// Not an override of the listener interface; it does nothing and is never called from
			// this code.
			public void onReceivePoi(BDLocation arg0) {
			}
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				currLat = bdLocation.getLatitude();
				currLon = bdLocation.getLongitude();
				getNearData(currLat, currLon);
			}

		});
		if (locationClient.isStarted()) {
			locationClient.stop();
		}
		locationClient.start();
	}
	
	/**
	 * 查询所有的推送消息
	 */
	private void QueryAllPushMsg() {
		//查询推送到设备的消息
		ArrayList<BaiduPsuhMsg> list = (ArrayList<BaiduPsuhMsg>) dao.QueryAllBaiduPushMsg();
		Log.e("Test", list.toString());
		// An empty or missing result shows a toast but still falls through, so an empty adapter
		// replaces rows from an earlier onStart instead of leaving them on screen.
		if(list == null || list.size() == 0){
			Toast.makeText(mContext, "消息内容为空", Toast.LENGTH_SHORT).show();
		}
		NearMsgAdapter adapter = new NearMsgAdapter(mContext, list);
		lv_near.setAdapter(adapter);
		ListViewUtility.setListViewHeightBasedOnChildren(lv_near);
	}
	
	/**
	 * 查询所有的推送订单消息
	 */
	private void QueryAllOrderRemind() {
		//查询推送到设备的消息
		ArrayList<OrderRemind> list = (ArrayList<OrderRemind>) dao.QueryAllOrderRemind();
		Log.e("Test", list.toString());
		if(list == null || list.size() == 0){
			Toast.makeText(mContext, "订单内容为空", Toast.LENGTH_SHORT).show();
		}
		// The adapter keeps the list reference rather than copying it, so getCount and getView
		// read this same list.
		MyBaseAdapter adapter = new MyBaseAdapter(list);
		lv_album.setAdapter(adapter);
		ListViewUtility.setListViewHeightBasedOnChildren(lv_album);
	}

	private String msgNum;
	private void initView() {
		msgNum = getIntent().getStringExtra("msg");
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		titleString = (TextView) findViewById(R.id.title);
		titleString.setText("消息");
		lv_near = (ListView) findViewById(R.id.lv_near);
		lv_album = (ListView) findViewById(R.id.lv_album);
		// Any later change to the stored phone is only picked up by a new initView call, not when
		// onStart refreshes the lists.
		phone = (String) SharedPreferencesUtils.getParam(mContext, "phone", "");
		//实现页面从顶部开始显示
		ScrollView mListView = (ScrollView) findViewById(R.id.scrollView);
		// Scrolls the enclosing ScrollView to a vertical offset of 20 pixels when the view is
		// first set up.
		mListView.smoothScrollTo(0, 20);
	}

	/**
	 * 获取附近消息（请求地址中的经纬度为固定值，不使用传入的坐标）
	 */
	private void getNearData(final double Lat, final double Long) {
		// The StringRequest is built and queued off the main thread, and Volley then delivers the
		// listener callbacks on the main thread.
		new Thread() {
			@Override
			public void run() {
				super.run();
				String url = "http://guide.example:8000/app/api/messagePush/list.jhtml?longitude=88.067808&latitude=44.114817";
				LogUtil.e("请求附近推送消息的地址" + url);
				StringRequest request = new StringRequest(url,
						new Response.Listener<String>() {
							// 当响应成功时回调该方法,在主线程中调用
							@Override
							public void onResponse(String response) {
								System.out.println("请求结果" + response);
								Gson gson = new Gson();
								// Gson reads the body as a JSON array into NearMsgBean[], and
								// Arrays.asList wraps that array as a fixed-size list.
								List<NearMsgBean> nearMsgBeans  = Arrays.asList(gson.fromJson(response,
										NearMsgBean[].class));
								LogUtil.e("附近推送消息解析后结果" + nearMsgBeans.toString());
								// A non-empty list goes to the Handler as NEARDATA_SUC with the
								// list in obj. Otherwise NO_HAVE_MSG is sent, and either way the
								// Handler stops location updates.
								if (nearMsgBeans != null  && nearMsgBeans.size() > 0) {
									handler.sendMessage(handler.obtainMessage(
											NEARDATA_SUC, nearMsgBeans));
								} else {
									handler.sendEmptyMessage(NO_HAVE_MSG);
								}
							}
						}, new Response.ErrorListener() {
							// 当请求返回异常时回调该方法
							@Override
							public void onErrorResponse(VolleyError error) {
								// Any Volley failure, such as a timeout or an error status, maps
								// to NET_ERROR_Near, which stops the location client and shows a
								// network toast.
								handler.sendEmptyMessage(NET_ERROR_Near);
							}
						});
				RequestManager.getRequestQueue().add(request);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * The id is captured by the anonymous thread, so it has to stay effectively final. The status
	 * bean's isStatus() decides between UPDATA_MSG_STATUS and GETDATA_FAI.
	 */
	public void UpdataStatus(String id) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				String url = Constants.getUpdateMessageStatusUrl(id);
				// 请求只被创建，未加入请求队列
				new StringRequest(Request.Method.POST, url,
						new Response.Listener<String>() {
							// 当响应成功时回调该方法,在主线程中调用
							@Override
							public void onResponse(String response) {
								Gson gson = new Gson();
								UpStatusBean mList = gson.fromJson(response,
										UpStatusBean.class);
								//允许为空
								if (mList != null && mList.isStatus()) {
									handler.sendMessage(handler.obtainMessage(
											UPDATA_MSG_STATUS, mList));
								} else {
									handler.sendEmptyMessage(GETDATA_FAI);
								}
							}
						}, new Response.ErrorListener() {
							// 当请求返回异常时回调该方法
							@Override
							public void onErrorResponse(VolleyError error) {
								handler.sendEmptyMessage(NET_ERROR);
							}
						});
			}
		}.start();
	}

	/**
	 * Message codes for the Handler. Each value is distinct, so its switch can tell every outcome
	 * apart.
	 */
	private final int GETDATA_FAI = 2;
	private final int NET_ERROR = 3;
	private final int NEARDATA_SUC = 4;
	private final int NO_HAVE_MSG = 5;
	private final int NET_ERROR_Near = 6;
	/**
	 * Row view types 11 to 14. The adapter returns them directly from getItemViewType, and they
	 * don't overlap the message codes.
	 */
	private final int HotelType = 11;
	private final int LineType = 12;
	private final int SightType = 13;
	private final int CarType = 14;
	private final int UPDATA_MSG_STATUS = 9;

	/**
	 * Built as a field initializer while the activity is created on the main thread, so it handles
	 * messages on the main looper. That lets the Volley callbacks safely show toasts through it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETDATA_FAI:
				Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case NET_ERROR:
				Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			case NEARDATA_SUC:
				// Stopping the client as soon as any near-data result arrives ends the chain of
				// fix, thread and request started by getLongitdue.
				locationClient.stop();
				List<NearMsgBean> nearMsgBeans = (List<NearMsgBean>) msg.obj;
				break;
			case NET_ERROR_Near:
				locationClient.stop();
				Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			case NO_HAVE_MSG:
				locationClient.stop();
				Toast.makeText(mContext, "暂时没有没有附近信息", Toast.LENGTH_SHORT)
						.show();
				break;

			case UPDATA_MSG_STATUS:
				break;
			}
		};
	};

	class MyBaseAdapter extends BaseAdapter {
		List<OrderRemind> list;

		private MyBaseAdapter(List<OrderRemind> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// Throws if the database returned null, since no null check is made here.
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The position doubles as the row id, so ids are only stable while the list is
			// unchanged.
			return arg0;
		}

		@Override
		public int getViewTypeCount() {
			// 类型值直接使用 HotelType ~ CarType，数量需覆盖到最大的类型值
			return CarType + 1;
		}

		/**
		 * Maps the product type to a view type. For example "hotel" gives 11, "line" 12 and
		 * "sight" 13, while "car" or any other string gives 14. The comparison is case-sensitive,
		 * so "Hotel" also gives 14.
		 */
		@Override
		public int getItemViewType(int position) {
			int ItemViewType = 0;
			String productType = list.get(position).getProductType();
			if (productType.equals("hotel"))
				ItemViewType = HotelType;
			else if (productType.equals("line"))
				ItemViewType = LineType;
			else if (productType.equals("sight"))
				ItemViewType = SightType;
			else
				ItemViewType = CarType;
			return ItemViewType;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// Declared final so each row's click listener captures this row's reminder for its
			// order id.
			final OrderRemind base = list.get(position);
			int type = getItemViewType(position);
			HotelViewHolder hotelViewHolder = null;
			LineViewHolder lineViewHolder = null;
			SightViewHolder sightViewHolder = null;
			CarViewHolder carViewHolder = null;
			// ListView only hands back a recycled view that had the same view type, which is why
			// each case can cast the tag to its own holder class.
			View view = convertView;
			switch (type) {
			case HotelType:
				// A null parent means the row's layout params are not taken from the ListView when
				// the row is inflated.
				if (view == null) {
					view = LayoutInflater.from(mContext).inflate(
							R.layout.msg_list_item_hotel_type, null, false);
					hotelViewHolder = new HotelViewHolder(view);
					view.setTag(hotelViewHolder);
				} else {
					hotelViewHolder = (HotelViewHolder) view.getTag();
				}
				// Concatenating with "" turns each getter result into a String for setText.
				hotelViewHolder.MesTitle.setText("酒店");
				hotelViewHolder.MesTitle.getPaint().setFakeBoldText(true);//加粗
				hotelViewHolder.HotelName.setText("" + base.getProductName());
				hotelViewHolder.RoomType.setText("" + base.getRoomType());
				hotelViewHolder.CheckInTime.setText("" + base.getTimeStart());
				// The listener is replaced on every bind, so a recycled row opens the order it
				// currently shows rather than the one it was first built for.
				hotelViewHolder.ShowDetail
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 跳转到酒店详情
								Intent intent = new Intent(mContext,
										OrderLodging.class);
								// The phone goes under "openId" and the order id under "sn". The
								// other three product types use the same two keys.
								intent.putExtra("openId", phone);
								intent.putExtra("sn", base.getOrderId());
								LogUtil.e("opneID" + phone + "订单id" + base.getOrderId());
								startActivity(intent);
							}
						});
				break;
			case LineType:
				if (view == null) {
					view = LayoutInflater.from(mContext).inflate(
							R.layout.msg_list_item_line_type, null, false);
					lineViewHolder = new LineViewHolder(view);
					view.setTag(lineViewHolder);
				} else {
					lineViewHolder = (LineViewHolder) view.getTag();
				}
				lineViewHolder.MesTitle.setText("线路");
				lineViewHolder.MesTitle.getPaint().setFakeBoldText(true);//加粗
				lineViewHolder.LineName.setText("" + base.getProductName());
				lineViewHolder.CheckInTime.setText("" + base.getTimeStart());
				lineViewHolder.ShowDetail
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
									Intent intent = new Intent(mContext,
											OrderlineTravel.class);
									intent.putExtra("openId", phone);
									intent.putExtra("sn", base.getOrderId());
									startActivity(intent);
							}
						});
				break;
			case SightType:
				if (view == null) {
					view = LayoutInflater.from(mContext).inflate(
							R.layout.msg_list_item_sight_type, null, false);
					sightViewHolder = new SightViewHolder(view);
					view.setTag(sightViewHolder);
				} else {
					sightViewHolder = (SightViewHolder) view.getTag();
				}
				sightViewHolder.MesTitle.setText("门票");
				sightViewHolder.MesTitle.getPaint().setFakeBoldText(true);//加粗
				sightViewHolder.TicketName.setText("" + base.getProductName());
				sightViewHolder.CheckInTime.setText("" + base.getTimeStart());
				sightViewHolder.TicketCount.setText("" + base.getTicketCount());
				sightViewHolder.ShowDetail
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
									Intent intent = new Intent(mContext,
											OrderTicket.class);
									intent.putExtra("openId", phone);
									intent.putExtra("sn", base.getOrderId());
									startActivity(intent);
							}
						});
				break;
			case CarType:
				if (view == null) {
					view = LayoutInflater.from(mContext).inflate(
							R.layout.msg_list_item_sight_type, null, false);
					carViewHolder = new CarViewHolder(view);
					view.setTag(carViewHolder);
				} else {
					carViewHolder = (CarViewHolder) view.getTag();
				}
				carViewHolder.MesTitle.setText("包车");
				carViewHolder.MesTitle.getPaint().setFakeBoldText(true);//加粗
				carViewHolder.CarName.setText("" + base.getProductName());
				carViewHolder.carAttribute.setText("" + base.getCarAttribute());
				// Both strings are parsed with the shared yyyy-MM-dd format. If start is
				// "2024-03-01" and end is "2024-03-04", the computed day count is 3.
				String timeStart = base.getTimeStart();
				String timeEnd = base.getTimeEnd();
				long day = 0;
				Date date;
				try {
					date = format.parse(timeStart);
					Date date1 = format.parse(timeEnd);
					// Subtracts start from end and truncates toward zero: a gap of 259,200,000 ms
					// divided by 86,400,000 ms per day gives 3. The format is "yyyy-MM-dd", so any
					// time of day is ignored. If either date fails to parse, day stays 0 and the
					// text still shows.
					day = (date1.getTime() - date.getTime())/(24*60*60*1000);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Shows the raw start string, then "包车", then the day count and "天", so a failed
				// parse still shows the start text with 0 days.
				carViewHolder.productDesc.setText(base.getTimeStart() + "包车"
						+ day + "天");
				carViewHolder.ShowDetail
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
									Intent intent = new Intent(mContext,
											OrderPlay.class);
									intent.putExtra("openId", phone);
									intent.putExtra("sn", base.getOrderId());
									startActivity(intent);
							}
						});
				break;
			}
			return view;
		}

		/**
		 * Each holder looks up its layout's child views once and is stored in the row's tag. Later
		 * binds of a recycled row reuse those references instead of searching the view tree again.
		 */
		class HotelViewHolder {
			TextView MesTitle;
			LinearLayout ShowDetail;
			TextView HotelName;
			TextView CheckInTime;
			TextView RoomType;

			public HotelViewHolder(View view) {
				MesTitle = (TextView) view.findViewById(R.id.MesTitle);
				ShowDetail = (LinearLayout) view.findViewById(R.id.ShowDetail);
				HotelName = (TextView) view.findViewById(R.id.HotelName);
				CheckInTime = (TextView) view.findViewById(R.id.CheckInTime);
				RoomType = (TextView) view.findViewById(R.id.RoomType);
			}
		}

		class LineViewHolder {
			TextView MesTitle;
			LinearLayout ShowDetail;
			TextView LineName;
			TextView CheckInTime;

			public LineViewHolder(View view) {
				MesTitle = (TextView) view.findViewById(R.id.MesTitle);
				ShowDetail = (LinearLayout) view.findViewById(R.id.ShowDetail);
				LineName = (TextView) view.findViewById(R.id.LineName);
				CheckInTime = (TextView) view.findViewById(R.id.CheckInTime);
			}
		}

		class SightViewHolder {
			TextView MesTitle;
			LinearLayout ShowDetail;
			TextView TicketName;
			TextView CheckInTime;
			TextView TicketCount;

			public SightViewHolder(View view) {
				MesTitle = (TextView) view.findViewById(R.id.MesTitle);
				ShowDetail = (LinearLayout) view.findViewById(R.id.ShowDetail);
				TicketName = (TextView) view.findViewById(R.id.TicketName);
				CheckInTime = (TextView) view.findViewById(R.id.CheckInTime);
				TicketCount = (TextView) view.findViewById(R.id.TicketCount);
			}
		}

		/**
		 * Looks up CarName, carAttribute and productDesc in the view inflated for car rows. The
		 * fields are filled by the CarType case of getView.
		 */
		class CarViewHolder {
			TextView MesTitle;
			LinearLayout ShowDetail;
			TextView CarName;
			TextView carAttribute;
			TextView productDesc;

			public CarViewHolder(View view) {
				MesTitle = (TextView) view.findViewById(R.id.MesTitle);
				ShowDetail = (LinearLayout) view.findViewById(R.id.ShowDetail);
				CarName = (TextView) view.findViewById(R.id.CarName);
				carAttribute = (TextView) view.findViewById(R.id.carAttribute);
				productDesc = (TextView) view.findViewById(R.id.productDesc);
			}
		}
	}
}
