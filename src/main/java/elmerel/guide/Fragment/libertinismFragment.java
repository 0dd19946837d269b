/*
 * Shows nearby places of one category as map markers and lets the user open a detail card or a
 * popup grid of recommendations, and from there dial a number, open a detail screen or start
 * navigation. A location fix from the shared location service, or the stored mLocation when the
 * tab is shown again, builds a list URL. getDataFromService queues a Volley GET, Gson parses the
 * response, and the result is posted to mHandler, which replaces the markers and stores
 * hotelListData. Each marker carries its list index in extraInfo, so marker clicks, showDialog and
 * the popup grid all read the same hotelListData. Visibility callbacks start and stop location
 * updates, and choosing an area moves the camera to that district's bounds.
 */
package elmerel.guide.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.navisdk.adapter.base.BaiduNaviSDKProxy;
import com.baidu.vi.VDeviceAPI;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import elmerel.guide.R;
import elmerel.guide.TheTabActivity;
import elmerel.guide.WisdomApplication;
import elmerel.guide.book.BookingEnjoyActivity;
import elmerel.guide.book.EnjoyDetailActivity;
import elmerel.guide.complaints.ComplaintsActivity;
import elmerel.guide.find.Find_newActivity;
import elmerel.guide.model.NearBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class libertinismFragment extends BaseFragment implements View.OnClickListener {


	/**
	 * Last location fix from mListener, null until the first fix arrives; the listener treats null
	 * as "list not loaded yet" and fetches once.
	 */
	private BDLocation mLocation;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Holds only the most recently added marker; the full current batch is in hotelMarkList.
	 */
	private Marker mMarker;
	private BDLocation mAreaLocation;
	private LinearLayout linear1;
	private LinearLayout linear2;
	private LinearLayout TheBottom;
	private TextView HotRecommend;
	private TextView theList;
	private LinearLayout ShowHot;
	private PopupWindow mPop;
	/**
	 * Navigation helper obtained in onFirstUserVisible and used by the detail card's navigate
	 * action.
	 */
	private GoToGuide only;
	private LinearLayout didi_focus;
	/**
	 * Sent as the category query parameter on every list request.
	 */
	private int mCategory;
	private TheTabActivity mActivity;
	private final String TAG = getClass().getSimpleName();
	private LinearLayout ll_home_find;
	private LinearLayout complain;//投诉
	/**
	 * Stays 0 in this class and is sent as childCategory.
	 */
	private int mChildCategory = 0;
	private View view;

	/**
	 * 获取实例
	 */
	public static Fragment getInstance(String type) {

		Fragment fragment = new libertinismFragment();

		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		fragment.setArguments(bundle);

		return fragment;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The host activity must be a TheTabActivity, or this cast throws ClassCastException.
		mActivity = (TheTabActivity) getActivity();

		// Bundle.getInt returns 0 when no int is stored under this key, so the category then
		// defaults to 0.
		mCategory = getArguments().getInt("category");

	}

	private List<Marker> hotelMarkList = new ArrayList<Marker>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_private_house, container,
				false);
		// Inflating with attachToRoot false normally leaves no parent; if one exists, its children
		// are cleared.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Clears overlays left on the map before initView registers its listeners.
		mBaiduMap.clear();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL); // 普通地图
		initView(view);
		return view;
	}

	/**
	 * Must run after mBaiduMap is set in onCreateView, because it registers listeners on the map
	 * and passes it to the activity's UI settings.
	 */
	private void initView(View view) {

		mActivity.MapUiSettings(mBaiduMap, mMapView);
		showDetail = view.findViewById(R.id.content_detail);
		ll_home_find = (LinearLayout) view.findViewById(R.id.ll_home_find);
		ll_home_find.setOnClickListener(this);

		complain = (LinearLayout) view.findViewById(R.id.complain);//投诉
		complain.setOnClickListener(this);

		linear1 = (LinearLayout) view.findViewById(R.id.linear1);
		linear2= (LinearLayout) view.findViewById(R.id.linear2);
		HotRecommend= (TextView) view.findViewById(R.id.HotRecommend);
		theList= (TextView) view.findViewById(R.id.theList);
		theList.setText("购物列表");
		linear1.setOnClickListener(this);
		linear2.setOnClickListener(this);
		TheBottom= (LinearLayout) view.findViewById(R.id.TheBottom);
		didi_focus= (LinearLayout) view.findViewById(R.id.didi_focus);
		didi_focus.setOnClickListener(this);
		ShowHot= (LinearLayout) view.findViewById(R.id.ShowHot);
		
		// A tap on empty map hides the detail card and restores every marker's normal icon.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				
				// Returning false leaves POI taps unhandled by this listener.
				return false;
			}
			
			@Override
			public void onMapClick(LatLng latLng) {
				//隐藏对话框
				showDetail.setVisibility(View.GONE);
				resetAllOverlay();
				
			}
		});
		
		// markerClick
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {

				// Resetting first means only the tapped marker ends up with the highlighted icon.
				resetAllOverlay();
				marker.setIcon(BitmapDescriptorFactory
						.fromResource(R.drawable.icon_map_play_4));

				Bundle extraInfo = marker.getExtraInfo();
				if (extraInfo != null) {
					// Dismissing the popup keeps it from covering the detail card.
					if (mPop != null) {
						mPop.dismiss();
					}

					showDialog(extraInfo);
				} else {
					Toast.makeText(mActivity, "兴趣物下标丢失", Toast.LENGTH_SHORT).show();
				}

				// Returning true consumes the marker click.
				return true;
			}

		});
	}


	/**
	 * 重置所有覆盖物图标
	 */
	private void resetAllOverlay() {

		// Only markers of the current batch are reset, because mHandler clears this list on every
		// reload.
		for (Marker marker : hotelMarkList) {
			marker.setIcon(BitmapDescriptorFactory
					.fromResource(R.drawable.icon_map_play_3));

		}

	}

	/**
	 * Receives results from the request callbacks and touches markers and toasts: 5 carries a
	 * parsed list, 4 means empty or unparsable data, 3 means a network error.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

				case 5:

					// Old markers are removed before the new batch is added, so repeated loads do
					// not stack markers.
					for (Marker oldMarker : hotelMarkList) {
						oldMarker.remove();
					}
					hotelMarkList.clear();

					hotelListData = (List<NearBean>) msg.obj;

					for (int i = 0; i < hotelListData.size(); i++) {
						NearBean bean = hotelListData.get(i);
						// A null or non-numeric coordinate string throws here and ends the message
						// handling.
						double latitude2 = Double.valueOf(bean.getLatitude());
						double longitude2 = Double.valueOf(bean.getLongitude());
						LatLng latLng = new LatLng(latitude2, longitude2);

						BitmapDescriptor bitmap = BitmapDescriptorFactory
								.fromResource(R.drawable.icon_map_play_3);

						Bundle bundle = new Bundle();
						// The tag is the index into hotelListData, and showDialog reads the bean
						// back by this index. The marker list and the data list must stay in the
						// same order.
						bundle.putInt("tag", i); // 附带下标 , 用于判断点击的是哪个下标
						// zIndex 9 and the normal icon; the highlighted icon is set only on click.
						MarkerOptions option = new MarkerOptions()
								.position(latLng).icon(bitmap).zIndex(9)
								.extraInfo(bundle);

						mMarker = (Marker) mBaiduMap.addOverlay(option);

						hotelMarkList.add(mMarker);
					}

					break;

				case 4:
					Toast.makeText(mActivity, R.string.PaserDataFial,
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(mActivity, R.string.error,
							Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	/**
	 * The new thread only enqueues the Volley request; the network work itself runs on Volley's
	 * queue.
	 */
	private void getDataFromService(final String url) {
		Log.d("Test", "Tag=" + getClass().getSimpleName() + ",url=" + url);

		new Thread(new Runnable() {

			@Override
			public void run() {
				getData(url);
			}
		}).start();
	}

	private String Tag = getClass().getSimpleName();
	private List<NearBean> hotelListData;

	/**
	 * On success the body is parsed as a JSON array of NearBean; on failure message 3 is sent.
	 */
	private void getData(String url) {
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					public void onResponse(String response) {
						Log.d("Test", "Tag=" + Tag + ",response=" + response);
						Gson g = new Gson();

						List<NearBean> list = null;

						try {

							list = g.fromJson(response.toString(),
									new TypeToken<ArrayList<NearBean>>() {
									}.getType());
						} catch (JsonSyntaxException e) {

							e.printStackTrace();

						} catch (Exception e) {
							e.printStackTrace();

						} finally {

							// finally runs even after a parse exception, so a malformed body and
							// an empty array both end as message 4.
							if (list == null || list.size() == 0) {

								// 数据解析为空
								mHandler.sendEmptyMessage(4);
							} else {
								Message msg = mHandler.obtainMessage(5, list);
								mHandler.sendMessage(msg);
							}

						}
					}
				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {
						mHandler.sendEmptyMessage(3);
					}
				});

		// 设置 响应超时时间 和 超时重试次数
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		RequestManager.getRequestQueue().add(request);
	}

	/**
	 * Shared handler for the layout's buttons and the popup's close button.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.CloseWindows://关闭
				if (mPop != null) {
					mPop.dismiss();
				}
				break;
			case R.id.didi_focus://定位
				setMapViewCenter();
				break;
			case R.id.complain://投诉
				 intent = new Intent(mActivity, ComplaintsActivity.class);
				startActivity(intent);
				break;
			case R.id.linear1:
				// The popup is built from hotelListData, so nothing opens until a list has loaded.
				if(hotelListData == null || hotelListData.size() == 0){
					Log.d("Test", "Tag=" + Tag + ",hotelListData=null");
					return;
				}

				// Toggles the popup: the first call builds it, and later calls show or hide it.
				ShowHotRecommend();//弹起PopupWindow

				break;
			case R.id.linear2:
				intent = new Intent(mActivity, BookingEnjoyActivity.class);
				intent.putExtra("Category", 0);
				startActivity(intent);
				break;
			case R.id.ll_home_find:
				 intent = new Intent(mActivity, Find_newActivity.class);
				startActivity(intent);
				break;
		}

	}

	/**
	 * Setting isFirstLoc to false makes the next fix animate the camera to the user at zoom 17.
	 */
	private void setMapViewCenter() {
		Toast.makeText(mActivity, "正在定位", Toast.LENGTH_SHORT).show();
		mBaiduMap.setMyLocationEnabled(true);
		isFirstLoc = false;
		locationService.start();
	}


	private View popView;
	/**
	 * Detail card container; it is looked up in initView and again in showDialog.
	 */
	private View showDetail;

	/**
	 * 根据标示show景点
	 */
	private void showDialog(final Bundle bundle) {
		
		int tag = bundle.getInt("tag");
		final NearBean bean = hotelListData.get(tag);
		Log.d("Test", "Tag=" + getClass().getName() + ",bean=" + bean.toString());

		if (popView != null) {
			
			popView.setVisibility(View.GONE);
		}

		showDetail = view.findViewById(R.id.content_detail);
		showDetail.setVisibility(View.VISIBLE);

		TextView name = (TextView) showDetail
				.findViewById(R.id.tv_didi_detail_name);
		TextView score = (TextView) showDetail
				.findViewById(R.id.tv_didi_detail_score);

		TextView content = (TextView) showDetail
				.findViewById(R.id.tv_didi_detail_content);
		TextView price = (TextView) showDetail
				.findViewById(R.id.tv_didi_detail_price02);

		TextView distance = (TextView) showDetail
				.findViewById(R.id.tv_didi_detail_distance);
		TextView unit = (TextView) showDetail
				.findViewById(R.id.hotel_distance_util);
		ImageView Img = (ImageView) showDetail.findViewById(R.id.hotelImg);//id是对话框的
		LinearLayout hotel_advice_view = (LinearLayout) showDetail.findViewById(R.id.hotel_advice_view);//id是对话框的



		LinearLayout detail = (LinearLayout) showDetail.findViewById(R.id.ll_detail);
		detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, EnjoyDetailActivity.class);
				intent.putExtra("id",bean.getId());
				mActivity.startActivity(intent);
			}
		});


		hotel_advice_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// ACTION_DIAL only opens the dialer with the number filled in; it does not place
				// the call.
				if(bean!=null&&bean.getPhone().length()>0) {
					Uri uri = Uri.parse("tel:" + bean.getPhone());
					Intent intent = new Intent(Intent.ACTION_DIAL,uri);
					startActivity(intent);
				}else {
					Toast.makeText(mActivity,"电话号码出错！", Toast.LENGTH_LONG).show();
				}
			}
		});
		LinearLayout hotel_order_view = (LinearLayout) showDetail.findViewById(R.id.hotel_order_view);
		hotel_order_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!Utils.CanClick(view)){
					return;
				}
				// Saves the place id in shared preferences under id before opening the detail
				// screen.
				SharedPreferencesUtils.setParam(mActivity,"id",bean.getId());
				Intent intent = new Intent(mActivity, EnjoyDetailActivity.class);
				Log.d("Test", "id="+bean.getId());
				intent.putExtra("id", bean.getId());
				mActivity.startActivity(intent);
			}
		});
		LinearLayout hotel_go_view = (LinearLayout) showDetail.findViewById(R.id.hotel_go_view);//导航
		hotel_go_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!Utils.CanClick(view)){
					return;
				}
				// The route origin is mLocation, the last fix, and the target is the bean's
				// coordinates; the result of routeplanToNavi decides the failure toast.
				boolean bonde=false;
				if (!TextUtils.isEmpty(bean.getAddress())) {
					LatLng sLatLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
					LatLng eLatLng = new LatLng(Double.valueOf(bean.getLatitude()), Double.valueOf(bean.getLongitude()));
					mLocation beginLoc = new mLocation(sLatLng, eLatLng, mLocation.getAddrStr(), bean.getAddress());
					bonde = only.routeplanToNavi(beginLoc);
				} else {
					Toast.makeText(mActivity, "导航失败！", Toast.LENGTH_LONG).show();
				}
				if (bonde == false) {
					Toast.makeText(mActivity, "导航失败！", Toast.LENGTH_LONG).show();
					Log.d("Test","购物地,mLocation="+mLocation.toString()+"bean="+bean.toString());
				}
			}
		});
		
		
		name.setText(bean.getName());

		// Two fixed decimals: a score string of 4.5 shows as 4.50分 and 3.456 as 3.46分. A score
		// that does not parse is only logged, so the field keeps its previous text.
		DecimalFormat df = new DecimalFormat("#0.00");
		try {
			score.setText(df.format(Double.valueOf(bean.getScore()))+"分");
		} catch (Exception e) {
			e.printStackTrace();
		}

		price.setText(df.format(bean.getPrice()));

		String description = bean.getDescription();
		if (description != null && !TextUtils.isEmpty(description)) {

			// The description is rendered as HTML markup; null or empty shows a placeholder text
			// instead.
			content.setText(Html.fromHtml(description));
		} else {
			content.setText("暂无介绍");
		}
		distance
				.setText((bean.getDistance() != null) ? bean.getDistance() : "");
		unit.setText((bean.getUnit() != null) ? bean.getUnit() : "");

		String imageUrl = bean.getImage();
		// One placeholder covers loading, failure and an empty URL. RGB_565 uses 2 bytes per pixel
		// instead of 4, halving bitmap memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defultimg) //正在加载的图片
				.showImageOnFail(R.drawable.defultimg) //下载过程出现异常
				.showImageForEmptyUri(R.drawable.defultimg) //网址出错
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(imageUrl,Img,options);
	}


	/**
	 * True means no recentring is pending; only the locate button sets it to false for one fix.
	 */
	private boolean isFirstLoc = true;
	/**
	 * App-wide location service from WisdomApplication, null until onFirstUserVisible, which is
	 * why other callbacks check for null.
	 */
	private LocationService locationService;
	@Override
	public void onFirstUserVisible() {
		synchroMap();
		locationService = ((WisdomApplication) mActivity.getApplication()).locationService;
		locationService.registerListener(mListener);
		locationService.setLocationOption(locationService.getOption());
		locationService.start();
		only = GoToGuide.getInstance(mActivity);
	}

	/**
	 * Uses the area text currently shown in the activity's area picker to fit the camera.
	 */
	private void synchroMap() {
		TextView tv = (TextView) mActivity.findViewById(R.id.tv_choice_area);
		getDataByArea(tv.getText().toString(), false);
	}

	@Override
	public void onUserVisible() {

		if (mBaiduMap != null) {
			// Hides the my-location layer until the locate button turns it on again.
			mBaiduMap.setMyLocationEnabled(false);
		}

		if (mMapView != null) {
			mMapView.onResume();
		}
		synchroMap();

		if (locationService != null) {
			locationService.registerListener(mListener);
			if (mLocation == null) {
				locationService.start();
			}
		}
		
		try {

			getDataFromService("http://api.example:8000/app/api/place/newlist.jhtml?category="
					+ mCategory
					+ "&childCategory="
					+ mChildCategory
					+ "&geohashLen=1&longitude="
					+ mLocation.getLongitude()
					+ "&latitude=" + mLocation.getLatitude());
		} catch (Exception e) {

			e.printStackTrace();
			Log.e("Test", "e="+e.toString());
		}

		resetAllOverlay();
		
		Log.e("Test", "mLocation="+mLocation);

	}

	@Override
	public void onUserInvisible() {

		Log.e("Test", "执行onUserInvisible");

		if (mPop != null) {
			mPop.dismiss();
		}

		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);
		}

		if (locationService != null) {
			locationService.unregisterListener(mListener); // 注销掉监听
			locationService.stop(); // 停止定位服务
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	private BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null) {
				return;
			}

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			// Recentres only when the locate button asked for it, then sets the flag back so later
			// fixes leave the camera alone.
			if (!isFirstLoc) {
				isFirstLoc = true;

				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLngZoom(
								new LatLng(location.getLatitude(), location
										.getLongitude()), 17.0f);
				mBaiduMap.animateMapStatus(u);

			}

			// 数据还没有加载
			if (mLocation == null) {
				
				getDataFromService("http://api.example:8000/app/api/place/newlist.jhtml?category="
								+ mCategory
								+ "&childCategory="
								+ mChildCategory
								+ "&geohashLen=1&longitude="
								+ location.getLongitude()
								+ "&latitude="
								+ location.getLatitude());

			}
			mLocation = location;// 将定位位置 传给mLocation objcet

			// Stops after one fix, so each start call yields a single location update.
			locationService.stop(); // 停止定位服务
		}
	};

	@Override
	public void onFirstUserInvisible() {

	}

	@Override
	public void onAreaSelect(String area) {
		getDataByArea(area, true);
		mActivity.closeAreaChoice();
	}

	/**
	 * 根据 区域数据 移动 中心位置
	 * 
	 * @param area
	 */
	private void getDataByArea(String area, final boolean isMove) {
		if (locationService != null) {
			locationService.stop();
		}
		DistrictSearch search = DistrictSearch.newInstance();
		search.searchDistrict((new DistrictSearchOption()).cityName(area));
		search.setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {

			public void onGetDistrictResult(DistrictResult result) {

				if (result.error == SearchResult.ERRORNO.NO_ERROR) {

					List<List<LatLng>> listes = result.getPolylines();
					if (listes == null) {

						return;
					}

					// 移动到当前范围区域中
					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					for (List<LatLng> list : listes) {
						for (LatLng latLng : list) {
							builder.include(latLng);
						}
					}
					// build throws when no point was included, for example with empty polylines;
					// the exception is caught and the camera stays where it was.
					try {
						LatLngBounds latLngBounds = builder.build();
						
						MapStatusUpdate updateNewLatLngBounds = MapStatusUpdateFactory
								.newLatLngBounds(latLngBounds);
						mBaiduMap.setMapStatus(updateNewLatLngBounds);
					} catch (Exception e) {
						
						e.printStackTrace();
					}
				}

			}
		});
	}
	
	@Override
	public void onDestroy() {

		VDeviceAPI.unsetNetworkChangedCallback();

		// 资源回收
		if (BaiduNaviSDKProxy.isNaviInited()) {
			BaiduNaviSDKProxy.uninit();
		}

		if (locationService != null) {
			locationService.unregisterListener(mListener); // 注销掉监听
			locationService.stop(); // 停止定位服务
		}

		mBaiduMap.setMyLocationEnabled(false);
		mBaiduMap.clear();
		mMapView.onDestroy();
		// With mMapView null, the listener's null check ignores any fix that arrives late.
		mMapView = null;
		super.onDestroy();
	}
	
	
	/**
	 * 弹起热门消费
	 */
	private void ShowHotRecommend()
	{
		// 弹出热门推荐
		if (mPop == null) {

			View popView = LayoutInflater.from(mActivity).inflate(
					R.layout.pop_recommend_public, null);
			// 初始化
			initHotRecommend(popView);

			// 关闭pop
			popView.findViewById(R.id.CloseWindows).setOnClickListener(this);
			
			mPop = new PopupWindow(popView,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		}
		
		// 显示出热门推荐 , 同时隐身
		if (mPop.isShowing()) {
			
			mPop.dismiss();
		} else {
			
			if (showDetail != null) {
				
				showDetail.setVisibility(View.GONE);
			}
			
			// Offsets the popup by the bottom bar's height so it sits above the bar; the height is
			// 0 if the bar has not been laid out.
			int height = TheBottom.getHeight();
			
			Log.d("Test", "height="+height);
			
			mPop.showAtLocation(ShowHot, Gravity.BOTTOM, 0, height);
			
		}
	
		
	}
	
	/**
	 * Takes at most the first six places: a list of 10 gives 6 grid items, and a list of 4 gives
	 * 4.
	 */
	private void initHotRecommend(View contentView)
	{
		final List<NearBean> modifyLis =new ArrayList<NearBean>();

		for (NearBean bean: hotelListData)
		{
			if (modifyLis.size() == 6)
			{
				break;
			}
			modifyLis.add(bean);
		}

		GridView list = (GridView) contentView.findViewById(R.id.HotRecomList);
		list.setAdapter(new GuideSpotsAdapter(mActivity, modifyLis));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent,
									View itemView, int position, long id)
			{
				// The grid position indexes modifyLis, the same list given to the adapter.
				ClickForHotRecom(position, modifyLis);

			}
		});
	}
	

	/**
	 * Returns 0 after starting the detail screen and 1 when the list or item is missing or the id
	 * cannot be added; the grid listener ignores the value.
	 */
	private int ClickForHotRecom(int position, List<NearBean> hotRec) {
		//未能获取点击的消费地
		if(hotRec == null)
		{
			return 1;
		}
		//获取消费地信息 并传递
		NearBean nbean= hotRec.get(position);
		Intent intent = new Intent(mActivity,
				EnjoyDetailActivity.class);
		if(nbean == null)
		{
			return 1;
		}
		try
		{
			intent.putExtra("id", nbean.getId());
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			return 1;
		} catch (Exception e)
		{
			return 1;
		}
		startActivity(intent);

		return 0;
	}



}
