/*
 * Shows shopping places as markers on a Baidu map, a detail panel for the tapped place, and a
 * popup grid of specialty products. A location fix supplies the coordinates for a Volley GET. Gson
 * parses the JSON reply, and mHandler turns the result into markers. Each marker carries its list
 * index, which showDialog uses to read the same bean back from hotelListData. Specialty data is
 * fetched separately and cached in SpecialtyData until the "linear1" button opens it. BaseFragment
 * visibility callbacks start and stop the shared LocationService around the user's time on this
 * tab.
 */
package elmerel.guide.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import elmerel.guide.bean.SpecialtyListBean;
import elmerel.guide.book.BookingSpecialtyActivity;
import elmerel.guide.book.SpecialityDetailActivity_2;
import elmerel.guide.complaints.ComplaintsActivity;
import elmerel.guide.find.Find_newActivity;
import elmerel.guide.homepage.SiteDetailActivity;
import elmerel.guide.model.NearBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.Constants;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.Utils;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物地
 */

public class ShoppingFragment extends BaseFragment implements View.OnClickListener {
    private View view;//Fragment 布局
	private MapView mMapView;
    private BaiduMap mBaiduMap;
    private Marker mMarker;
    private final String TAG = getClass().getSimpleName();
    private View showDetail;
    private int mCategory;
    private int mChildCategory = 0;
    private List<NearBean> hotelListData;
    private List<Marker> hotelMarkList = new ArrayList<Marker>();
    private BDLocation mLocation;
    private boolean isFirstLoc = true;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment. The network callbacks post to it by message code: 3 means the request
     * failed, 4 means the reply could not be parsed or was rejected, 5 means a place list arrived
     * and 6 means specialty data arrived.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3://获取网络数据失败
                	Toast.makeText(mActivity, R.string.error, Toast.LENGTH_SHORT).show();
                	break;
                case 4://对返回的数据解析出错
                	Toast.makeText(mActivity,R.string.PaserDataFial, Toast.LENGTH_SHORT).show();
                	break;
                case 5://下载某一种购物地
                    // Old markers are removed before hotelListData is replaced, so every live
                    // marker's "tag" index points into the current list.
                    for (Marker oldMarker : hotelMarkList) {
                        oldMarker.remove();
                    }
                    hotelMarkList.clear();
                	hotelListData=(List<NearBean>) msg.obj;
                	BitmapDescriptor mci = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_shopping_3);
                    for (int i = 0; i < hotelListData.size(); i++) {
                    	NearBean bean=hotelListData.get(i);
                    	// The strings are parsed here, and LatLng takes latitude first, so the two
                    	// values are swapped when the point is built below.
                    	double lg=Double.valueOf(bean.getLongitude());
                    	double la=Double.valueOf(bean.getLatitude());
                    	
                        LatLng llA = new LatLng(la,lg);
                        Bundle mBundle = new Bundle();
                        // The marker's index in hotelListData is stored here. Marker clicks hand
                        // this bundle to showDialog, which uses it as the list position.
                        mBundle.putInt("tag", i);
                        final MarkerOptions ooA = new MarkerOptions().position(llA).icon(mci).zIndex(9).extraInfo(mBundle);
                        mMarker = (Marker) (mBaiduMap.addOverlay(ooA));
                        hotelMarkList.add(mMarker);
                    } 
                    break;
                case 6://下载获取所有的特产信息 返回code=0的时候正确
                	// The sender posts code 6 only when getCode() is 0. The stored bean is what
                	// the linear1 click checks before it opens the popup.
                	SpecialtyData = (SpecialtyListBean) msg.obj;
                	break;
            }
        }
    };
	private LinearLayout didi_focus;
	private LinearLayout ShowHot;
	private TheTabActivity mActivity;
	private View popView;
	private PopupWindow mPop;
	private TextView theList;
	private TextView HotRecommend;
	private LinearLayout TheBottom;
	private LinearLayout ll_home_find;
	private LinearLayout complain;
	private LinearLayout linear1;
	private LinearLayout linear2;
	private GoToGuide only;
	private String Tag = getClass().getSimpleName();
	//定位信息
    private LocationService locationService;
    private BDLocation mAreaLocation;
	private SpecialtyListBean SpecialtyData;

    public ShoppingFragment() {
    }

    public static Fragment getInstance(String title) {
        ShoppingFragment sf = new ShoppingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", title);
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	mActivity = (TheTabActivity) getActivity();
		// Bundle.getInt returns 0 when the "category" key is absent. getArguments() must be
		// non-null here.
		mCategory = getArguments().getInt("category");
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_private_house, container, false);
        ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
        // 初始化地图
        mMapView = (MapView) view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Removes any overlays left on the map, so markers are only drawn again once a new place
        // list arrives in case 5.
        mBaiduMap.clear();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		initView(view);
        return view;
    }

	private void initView(View view) {
		mActivity.MapUiSettings(mBaiduMap,mMapView);
		//点击事件
		showDetail = view.findViewById(R.id.content_detail);
		ll_home_find = (LinearLayout) view.findViewById(R.id.ll_home_find);
		ll_home_find.setOnClickListener(this);
		complain = (LinearLayout) view.findViewById(R.id.complain);
		complain.setOnClickListener(this);
		linear1 = (LinearLayout) view.findViewById(R.id.linear1);
		linear2= (LinearLayout) view.findViewById(R.id.linear2);
		HotRecommend= (TextView) view.findViewById(R.id.HotRecommend);
		theList= (TextView) view.findViewById(R.id.theList);
		theList.setText("特产列表");
		linear1.setOnClickListener(this);
		linear2.setOnClickListener(this);
		TheBottom= (LinearLayout) view.findViewById(R.id.TheBottom);
		didi_focus = (LinearLayout) view.findViewById(R.id.didi_focus);
		didi_focus.setOnClickListener(this);
		ShowHot= (LinearLayout) view.findViewById(R.id.ShowHot);
		//点击地图的时候将图标恢复以前的那样
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {//地图单击触发响应事件
    		@Override
    		public void onMapClick(LatLng latLng) {
    			// Tapping empty map hides the detail panel and gives every marker the normal icon
    			// again.
    			showDetail.setVisibility(View.GONE);
    			resetAllOverlay();
    		}
    		@Override
    		public boolean onMapPoiClick(MapPoi mapPoi) {
    			return false;
    		}
        });
    	//地图上marker点击触发响应事件
    	mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
            public boolean onMarkerClick(Marker marker) {
				// All icons are reset first, so only the tapped marker shows the selected icon.
				resetAllOverlay();
            	marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_shopping_4));
                Bundle extraInfo=marker.getExtraInfo();
                if(extraInfo!=null){
                	 if(mPop!=null){
                     	mPop.dismiss();
                     }
                	 // Any open specialty popup is dismissed first, so the detail panel and the
                	 // popup are never both visible from a marker tap.
                	 showDialog(extraInfo);
                }else{
                	Toast.makeText(mActivity, "兴趣物下标丢失", Toast.LENGTH_SHORT).show();
                }
               
                // Returning true consumes the tap, so the map does no default handling for it.
                return true;
            }
        });
	}

	//将所有的重新设置
	private void resetAllOverlay(){
		// Resets every marker in hotelMarkList to the unselected shopping icon. A new descriptor
		// is created for each marker.
		for(Marker mark:hotelMarkList){
			mark.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_shopping_3));
		}
	}
	//获取数据
	private void getDataFromService(final String url) {
		LogUtil.e("购物地url="+url);	
		// The worker thread only builds the request and adds it to the queue. The result comes
		// back through mHandler messages, so the UI work runs on the handler's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getData(url);
			} 
		}).start();
		
	}
	private void getData(String url){
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,  
		        new Response.Listener<String>() {  
		            @Override  
		            public void onResponse(String response){
		            	Log.d("Test","Tag="+Tag+",response="+response);
	                	Type type = new TypeToken<ArrayList<NearBean>>() {  
	                    }.getType();
	                	Gson gson = new Gson();
	                	List<NearBean> list=null;
						try {
							// A parse failure leaves list null. The finally block then sends code
							// 4 in place of code 5.
							list = gson.fromJson(response.toString(), type);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							// The return inside finally ends the callback after posting code 5, so
							// code 4 is sent only when list is still null.
							if(list!=null){
			        			Message msg=mHandler.obtainMessage(5, list);
			        			mHandler.sendMessage(msg);
								return;
			        		}
		            		mHandler.sendEmptyMessage(4);
						}
		            }  
		   }, new Response.ErrorListener() {
		        @Override
		        public void onErrorResponse(VolleyError error) {
	        		 mHandler.sendEmptyMessage(3);
		        }  
		    });
		// Volley times out after 5000 ms and retries once. With a backoff multiplier of 1.0, the
		// timeout doubles, so the retry waits up to 10000 ms.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		RequestManager.getRequestQueue().add(stringRequest);  
	}
	
	//获取功能推荐有关的东西
	public void getSpecialData(){
		// Runs on the shared Utils.pool. The parsed result reaches the fragment only through
		// mHandler codes 6, 4 or 3.
		Utils.pool.execute(new Runnable() {
			@Override
			public void run() {
				String mListUrl=Constants.getSpecialtyGoodsSaleSort("desc", 6, 1);
		    	mListUrl=Utils.signTheUrlTwo(mListUrl,Constants.account);
		    	LogUtil.e("url="+mListUrl);	
				StringRequest stringRequest = new StringRequest(Request.Method.GET, mListUrl,  
				        new Response.Listener<String>() {  
				            @Override  
				            public void onResponse(String response){
			                	Type type=new TypeToken<SpecialtyListBean>(){}.getType();
			                	Gson gson = new Gson();  
			                	SpecialtyListBean bean=null;
								try {
									bean = gson.fromJson(response.toString(), type);
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}finally{
									// A bean with a nonzero code is treated like a parse failure
									// and reported with code 4. Only code 0 is cached.
									if(bean!=null&&bean.getCode()==0){
					        			Message msg=mHandler.obtainMessage(6, bean);
					        			mHandler.sendMessage(msg);
										return;
				            		}
				            		mHandler.sendEmptyMessage(4);
								}
				            }  
				   }, new Response.ErrorListener() {
				        @Override
				        public void onErrorResponse(VolleyError error) {
			        		 mHandler.sendEmptyMessage(3);
				        }  
				    });
				stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
				RequestManager.getRequestQueue().add(stringRequest);  
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// CloseWindows is the close icon inside the popup layout. Its listener is set to this
		// fragment in ShowHotRecommend.
		case R.id.CloseWindows:
			if (mPop != null) {
				mPop.dismiss();
			}
			break;
		case R.id.complain:
			//跳转到投诉界面
			startActivity(new Intent(mActivity,ComplaintsActivity.class));
			break;
		case R.id.ll_home_find:
			startActivity(new Intent(mActivity,Find_newActivity.class));
			break;
		case R.id.linear1://特产展示
			//查看是否能获取到特产信息
			if(SpecialtyData==null||SpecialtyData.getCode()!=0){
				LogUtil.e("重新获取特产列表");
				try {
					getSpecialData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				ShowHotRecommend();
			}
			break;
		case R.id.linear2://特产预定
			Intent intent=new Intent(mActivity,BookingSpecialtyActivity.class);
			startActivity(intent);
			break;
		case R.id.didi_focus:
			setMapViewCenter();
			break;
		}
	}

	/**
	 * 地图调整到中心点位
	 */
    private void setMapViewCenter() {
    	// Turns the location layer on and starts one fix. isFirstLoc is set to false so the next
    	// fix pans the map.
    	Toast.makeText(mActivity, "正在定位", Toast.LENGTH_SHORT).show();
		mBaiduMap.setMyLocationEnabled(true);
		//定位中心点，
		isFirstLoc=false;
		locationService.start();
	}

    
/**
 * These detail-panel views are looked up again on each showDialog call and keep the last shown
 * place's values.
 */
private TextView nameView ;
private TextView scoreView ;
private TextView contentView ;
private TextView price01View ;
private TextView price02View ;
private TextView price03View;
private TextView distanceView ;
private TextView unitView;
private ImageView hotelImageView;
private LinearLayout linear;
private View theLine1;
private View theLine2;
private LinearLayout mView;
private LinearLayout linearView;
    private void showDialog(Bundle bundle) {
    	// The position comes from the marker bundle written in case 5, so it indexes the same list
    	// the markers were built from.
    	int pos=bundle.getInt("tag");
		final NearBean bean=hotelListData.get(pos);
		Log.d("Test","Tag="+getClass().getName()+",bean="+bean.toString());
		if(popView!=null){
    		popView.setVisibility(View.GONE);
    	}
		// The panel is found again from the fragment's root view, which keeps the reference tied
		// to the current view.
		showDetail = view.findViewById(R.id.content_detail);
        showDetail.setVisibility(View.VISIBLE);

         nameView = (TextView) showDetail.findViewById(R.id.tv_didi_detail_name); // 名字
         scoreView = (TextView) showDetail.findViewById(R.id.tv_didi_detail_score); // 评分
         contentView = (TextView) showDetail.findViewById(R.id.tv_didi_detail_content); // 内容
         price01View = (TextView) showDetail.findViewById(R.id.tv_didi_detail_price01); // 价格
         price02View = (TextView) showDetail.findViewById(R.id.tv_didi_detail_price02); // 价格
         price03View = (TextView) showDetail.findViewById(R.id.tv_didi_detail_price03); // 价格
         distanceView = (TextView) showDetail.findViewById(R.id.tv_didi_detail_distance); // 距离
         unitView = (TextView) showDetail.findViewById(R.id.hotel_distance_util); // 距离
         hotelImageView = (ImageView) showDetail.findViewById(R.id.hotelImg);//图片
	     linearView = (LinearLayout) showDetail.findViewById(R.id.hotel_advice_view);
	     linearView.setVisibility(View.GONE);
		 //分割线
	     theLine1 = showDetail.findViewById(R.id.theLine1);
	     theLine2 = showDetail.findViewById(R.id.theLine2);
	     theLine1.setVisibility(View.GONE);
	     theLine2.setVisibility(View.GONE);
	     //根据不同的item显示不同的内容
	     mView = (LinearLayout) showDetail.findViewById(R.id.ll_detail);
			mView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 打开详情页
					Intent intent=new Intent(mActivity,SiteDetailActivity.class);
					intent.putExtra("bean", bean);
					mActivity.startActivity(intent);
				}
			});
	     linear = (LinearLayout) showDetail.findViewById(R.id.hotel_order_view);
	     linear.setVisibility(View.GONE);
	     linear = (LinearLayout) showDetail.findViewById(R.id.hotel_go_view);
	     linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Utils.CanClick gates the tap, and the handler returns early when it is
					// false.
					if(!Utils.CanClick(v)){
						return;
					}
					boolean boo=false;
					if(!TextUtils.isEmpty(bean.getAddress())){
						// 构造导航起终点参数对象
				        LatLng sNode = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
				        LatLng eNode = new LatLng(Double.valueOf(bean.getLatitude()), Double.valueOf(bean.getLongitude()));
				        mLocation mLoc=new mLocation(sNode, eNode,mLocation.getAddrStr(), bean.getAddress());
						boo=only.routeplanToNavi(mLoc);	
					}else{
						Toast.makeText(mActivity, "导航失败！", Toast.LENGTH_LONG).show();
					}
					// boo stays false when the address is empty or when only.routeplanToNavi
					// returns false. In both cases the failure toast is shown.
					if (!boo) {
						Toast.makeText(mActivity, "导航失败！", Toast.LENGTH_LONG).show();
						Log.d("Test","购物地,mLocation="+mLocation.toString()+"bean="+bean.toString());
					} 
				}
		 });
	    
	    //获取数据填次数据
	     
	     nameView.setText(bean.getName());
	     // The pattern "#0.0" keeps one decimal. For example, a score of "4" shows as "4.0分" and
	     // "3.86" as "3.9分". A null or unparsable score is caught and the text is left unchanged.
	     DecimalFormat df=new DecimalFormat("#0.0");
	     try {
	    	 scoreView.setText(df.format(Double.valueOf(bean.getScore()))+"分");
		} catch (Exception e) {
			e.printStackTrace();
		}
	     contentView.setText(bean.getDescription()!=null?bean.getDescription():"");
	     // INVISIBLE hides the price views but keeps the space they take in the layout.
	     price01View.setVisibility(View.INVISIBLE);
	     price02View.setVisibility(View.INVISIBLE);
	     price03View.setVisibility(View.INVISIBLE);
	     distanceView.setText(bean.getDistance()!=null?bean.getDistance():"");
	     unitView.setText(bean.getUnit()!=null?bean.getUnit():"");
	     //图片数据
	     String imagUrl=bean.getImage();
	     // The same placeholder is used while loading, on failure and for an empty URL. RGB_565
	     // uses 2 bytes per pixel instead of 4 for ARGB_8888.
	     DisplayImageOptions options = new DisplayImageOptions.Builder()  
			  .showImageOnLoading(R.drawable.defultimg) // 设置图片下载期间显示的图片  
			  .showImageOnFail(R.drawable.defultimg) // 设置图片加载或解码过程中发生错误显示的图片  
			  .showImageForEmptyUri(R.drawable.defultimg) // 设置图片Uri为空或是错误的时候显示的图片  
			  .cacheInMemory(true) // 设置下载的图片是否缓存在内存中  
			  .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中  
			  .bitmapConfig(Bitmap.Config.RGB_565)
			  .build(); // 创建配置过得DisplayImageOption对象  
	     ImageLoader.getInstance().displayImage(imagUrl, hotelImageView, options);
    }

    @Override
    public void onFirstUserVisible() {
		// On first visibility, the map is first fitted to the area chosen in the activity. After
		// that, location tracking starts.
		synchroMap();
		locationService = ((WisdomApplication) mActivity.getApplication()).locationService;
		locationService.registerListener(mListener);
		// Place data is not requested here. The listener requests it when the first fix arrives,
		// because mLocation is still null.
		locationService.setLocationOption(locationService.getOption());
        locationService.start();
		only=GoToGuide.getInstance(mActivity);
    }

	private void synchroMap() {
		// Reads the area name from the hosting activity's view, so this needs the activity's
		// layout to contain tv_choice_area.
		TextView tvChoiceArea = (TextView) mActivity.findViewById(R.id.tv_choice_area);
    	String areaStr = tvChoiceArea.getText().toString();
    	getDataByArea(areaStr,false);
	}

    @Override
    public void onUserVisible() {
    	// The location layer is switched off on each return. It comes back on only when the user
    	// taps didi_focus.
    	if(mBaiduMap!=null){
    		mBaiduMap.setMyLocationEnabled(false);
    	}
    	if(mMapView!=null){
    		mMapView.onResume();
    	}
		synchroMap();
        // 定位初始化
		if(locationService!=null){
			locationService.registerListener(mListener);
			// A new fix is requested only if none has been received yet. Otherwise the cached
			// mLocation is reused for the URL below.
			if(mLocation==null){
				locationService.start();
			}
		}
         // Before the first fix, mLocation is null and building the URL throws. The catch then
         // skips the place request, and the first fix makes it.
         try {
        	 String url="http://api.example:8000/app/api/place/newlist.jhtml?" 
        	 		+"category="+mCategory
        	 		+"&childCategory="+mChildCategory
        	 		+"&geohashLen="+"1"
        	 		+"&longitude="+mLocation.getLongitude()
        	 		+"&latitude="+mLocation.getLatitude();
				getDataFromService(url);
 		} catch (Exception e) {
 			e.printStackTrace();
 		}  
         // The specialty list is refetched on each return to the tab, which replaces SpecialtyData
         // through code 6.
         try {
        	 // 特产数据加载
        	 getSpecialData();
 		} catch (Exception e) {
 			e.printStackTrace();
 		}  
		//将标注恢复
		resetAllOverlay();
         	Log.e("Test","mLocation="+mLocation);
    }

	
	
	
    @Override
    public void onUserInvisible() {
    	Log.e("Test","执行onUserInvisible");
    	// Stops the popup and location updates while the tab is hidden. onUserVisible registers
    	// the listener again.
    	if(mPop != null){
    		mPop.dismiss();
    	}
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
    }

    private BDLocationListener mListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// mMapView becomes null in onDestroy, so late fixes that arrive after destruction are
			// ignored.
			if (bdLocation == null || mMapView == null){
				return;
			}
			// The heading passed to direction(100) is a constant and does not come from the fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(bdLocation.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(bdLocation.getLatitude())
					.longitude(bdLocation.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// 地图移到自己所在的位置
			if (!isFirstLoc) {
				isFirstLoc = true;
				LatLng ll = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
				// 有动画
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(ll, 17);
				mBaiduMap.animateMapStatus(msu);
			}
			if (mLocation == null) {
				// The first fix loads the places that could not be asked for without it.
				getDataFromService("http://api.example:8000/app/api/place/newlist.jhtml?" + "category=" + mCategory
						+ "&childCategory=" + mChildCategory + "&geohashLen=" + "1" + "&longitude="
						+ bdLocation.getLongitude() + "&latitude=" + bdLocation.getLatitude());
			}
			// mLocation is updated after the null check, so the place request above fires only for
			// the first fix.
			mLocation = bdLocation;
			// Each fix stops the service, so each start() call gives a single update.
			locationService.stop();
		}
	};
	@Override
	public void onAreaSelect(String text) {
		// A user-chosen area refits the map to that district, and the area picker is then closed.
		getDataByArea(text,true);
		mActivity.closeAreaChoice();
	}

	
	// 获取地区数据
		private void getDataByArea(String areaStr,boolean isShow) {
			// 关闭定位
			if(locationService!=null){
				// Location is stopped so that a pending fix does not pan the map away from the
				// district being shown.
				locationService.stop();
			}
			
			DistrictSearch mDistrictSearch = DistrictSearch.newInstance();
			// The search result arrives asynchronously through the listener attached below. Only a
			// NO_ERROR result moves the map.
			mDistrictSearch.searchDistrict(new DistrictSearchOption().cityName(areaStr));
			mDistrictSearch.setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {
				@Override
				public void onGetDistrictResult(DistrictResult districtResult) {
					if (districtResult.error == SearchResult.ERRORNO.NO_ERROR) {
						// 按区域边界调整地图显示范围
						List<List<LatLng>> polyLines = districtResult.getPolylines();
						if (polyLines == null) {
							return;
						} 
						// The bounds take in every point of every boundary polyline, so the view
						// covers the whole district outline.
						LatLngBounds.Builder bdBuilder=new LatLngBounds.Builder();
						for (List<LatLng> polyline : polyLines) {
							for(LatLng mLL:polyline){
								bdBuilder.include(mLL);
							}
						}
						// Any exception from building the bounds or moving the map is caught, and
						// the map keeps its previous view.
						try {
							mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bdBuilder.build()));
						} catch (Exception e) {
							e.printStackTrace();
						}						
					}
				}
			});

			
		}

    @Override
    public void onDestroy() {
    	// 进行资源注销
    	VDeviceAPI.unsetNetworkChangedCallback();
		// The navigation SDK is torn down only if it was initialised.
		if (BaiduNaviSDKProxy.isNaviInited()){
			BaiduNaviSDKProxy.uninit();
		}
        if(locationService!=null){
        	locationService.unregisterListener(mListener);
        	locationService.stop();
        }
    	mBaiduMap.setMyLocationEnabled(false);
    	mBaiduMap.clear();
    	//地图销毁
    	mMapView.onDestroy();
    	// Setting the map view to null makes the location listener's null guard skip any fix that
    	// arrives after this.
    	mMapView=null;
		super.onDestroy();
	}

	@Override
	public void onFirstUserInvisible() {
	}

	/**显示特产的推荐
	 * 
	 */
	private void ShowHotRecommend() {
		//查看是否有数据
		if(mPop==null){
			 // The popup and its grid are built once, from the SpecialtyData present at that time.
			 // Later refreshes do not rebuild the grid.
			 View popLayout = LayoutInflater.from(mActivity).inflate(R.layout.pop_recommend_public, null);
			 initHotRecommend(popLayout);
			 ((ImageView)popLayout.findViewById(R.id.CloseWindows)).setOnClickListener(this);
			 mPop=new PopupWindow(popLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		//判断pop是否处于显示状态
		if(mPop.isShowing()){
			mPop.dismiss();
		}
		else{
			if(showDetail!=null){
				showDetail.setVisibility(View.GONE);
			}
			// The bottom bar's height is used as the y offset, which places the popup just above
			// the bar. For example, a 120 px bar puts the popup's bottom edge 120 px above the
			// window bottom.
			int height=TheBottom.getHeight();
			Log.d("Test","height="+height);
			mPop.showAtLocation(ShowHot, Gravity.BOTTOM,0,height);
		}
	}
	private void initHotRecommend(View popView) {
		GridView hotRcommend= (GridView)popView.findViewById(R.id.HotRecomList);
		//适配器
		final List<SpecialtyListBean.Product> products=SpecialtyData.getDatas().getProduct();
		RecommendSpecialtyAdapter adapter=new RecommendSpecialtyAdapter(mActivity, products);
		hotRcommend.setAdapter(adapter);
		hotRcommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//点击事件
				 ClickForHotRecom(position,products);
			}
		});
	}
	/**热卖列表返回 1表示参数出现错误，0表示成功
	 * @param position
	 * @param data
	 */
	private int ClickForHotRecom(int position, List<SpecialtyListBean.Product> data) {
		// Returns 1 when the list or the item is null or when putting the id fails. It returns 0
		// after the detail screen starts.
		if(data==null){
			return 1;
		}
		SpecialtyListBean.Product product=data.get(position);
		Intent intent=new Intent(mActivity,SpecialityDetailActivity_2.class);
		if(product==null){
			return 1;
		}
		try {
			// The product's pid is passed under "id" to SpecialityDetailActivity_2.
			intent.putExtra("id", product.getPid());
 		} catch (NumberFormatException e) {
 			e.printStackTrace();
 			return 1;
		} catch (Exception e) {
			return 1;
		}
		startActivity(intent);
		return 0;
	}

}
