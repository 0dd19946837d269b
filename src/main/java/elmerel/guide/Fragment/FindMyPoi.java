/*
 * Shows a Baidu map centred on a city taken from a fixed table, searches for POIs matching a
 * keyword within 3000 m of that centre, and marks one randomly picked result. onCreate and
 * onNewIntent read the keyword and display name from the intent and the city from the "city"
 * preferences, then call Work. Work moves the camera, issues the search, and on success draws a
 * circle, places the marker and installs a marker listener that opens a popup with navigation and
 * dialling actions. A LocationClient started in setLocationOption feeds MyLocationListener, which
 * updates the map's location layer and keeps the latest fix in loca for the navigation action.
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import elmerel.guide.R;
import elmerel.guide.util.PoiOverlay;
import elmerel.guide.view.ShowProgress;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class FindMyPoi extends Activity implements OnClickListener{

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Read only by setLocationOption when building the client options.
	 */
	private LocationMode tempMode = LocationMode.Hight_Accuracy;
	private String tempcoor="gcj02";	//设置返回经纬度坐标类型
										//gcj02：国测局坐标；
										//bd09ll：百度经纬度坐标；
										//bd09：百度墨卡托坐标；
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	private PoiSearch mPoiSearch;
	private TextView recreation,grogshop,scenery,cate;
	private Activity act;
	/**
	 * Latest location fix; stays null until MyLocationListener receives its first callback.
	 */
	private BDLocation loca;
	/**
	 * Search keyword from the "TitleContent" extra, passed to searchNearby in Work.
	 */
	private String PoiSerach;
	private GoToGuide only;
	private CircleOptions circle;
	private String city;
	private String cityname;
	/**
	 * Display name from the "Name" extra; the popup shows this instead of the result's own name.
	 */
	private String poiName;
	/**
	 * Replaced on every marker click; closed by a map click, a click on the popup, or onResume.
	 */
	private PopupWindow pWindow2;
	/**
	 * Each city array holds {longitude, latitude}, so callers read [1] as latitude and [0] as
	 * longitude.
	 */
	private float[] nanChang;
	private float[] jingDeZhen;
	private float[] pingXiang;
	private float[] jiuJiang;
	private float[] xinYu;
	private float[] yingTan;
	private float[] ganZhou;
	private float[] jiAn;
	private float[] yiChun;
	private float[] fuZhou;
	private float[] shangRao;
	/**
	 * Keyed by Chinese city name; Work looks up the current city here to get the map centre.
	 */
	private HashMap<String,float[]> cityLocation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_find_my_poi);
		act=this;
		Intent it=getIntent();
		PoiSerach=it.getStringExtra("TitleContent");
		poiName=it.getStringExtra("Name");
		mMapView = (MapView) this.findViewById(R.id.bmapView);  
		mBaiduMap = mMapView.getMap();  
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Must run before Work, which reads cityLocation.
		prepare();
	    initView();
        // Singleton used by the popup's navigation action.
        only=GoToGuide.getInstance(act);
        mLocationClient = new LocationClient(getApplicationContext());
        mMyLocationListener = new MyLocationListener();

        // The listener is registered before setLocationOption starts the client, so the first fix
        // already reaches it.
        mLocationClient.registerLocationListener(mMyLocationListener);
        setLocationOption();
        // Falls back to 南昌 when the preference still holds its "-1" default.
        cityname = this.getSharedPreferences("city", Context.MODE_PRIVATE)  
                 .getString("cityname", "-1");  
		 if(cityname == "-1"){
		   city="南昌";
	     }else{
		   city=cityname;
	     }
        Work();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A reused instance refreshes keyword, name and city, then reruns Work, which creates a
		// new PoiSearch and listeners.
		PoiSerach=intent.getStringExtra("TitleContent");
		poiName=intent.getStringExtra("Name");
		cityname = this.getSharedPreferences("city", Context.MODE_PRIVATE)  
                .getString("cityname", "-1");  
		if(cityname == "-1"){
			city="南昌";
		}else{
			city=cityname;
		}
        Work();
		super.onNewIntent(intent);
	}
	private void prepare(){
		nanChang=new float[]{(float) 115.85897,(float) 28.690210};
		jingDeZhen= new float[]{(float) 117.18619,(float) 29.274527};
		pingXiang = new float[]{(float) 113.86063,(float) 27.629099};
		jiuJiang = new float[]{(float) 116.01159,(float) 29.71346};
		xinYu = new float[]{(float) 114.923805,(float) 27.82418};
		yingTan = new float[]{(float) 117.07533,(float) 28.265753};
		ganZhou = new float[]{(float) 114.941690,(float) 25.837309};
		jiAn = new float[]{(float) 115.00013,(float) 27.119366};
		yiChun = new float[]{(float) 114.422540,(float) 27.819962};
		fuZhou = new float[]{(float) 116.36707,(float) 27.953476};
		shangRao = new float[]{(float) 117.951035,(float) 28.460990};
		cityLocation= new HashMap<String, float[]>();
		cityLocation.put("南昌", nanChang);
		cityLocation.put("景德镇", jingDeZhen);
		cityLocation.put("萍乡", pingXiang);
		cityLocation.put("九江", jiuJiang);
		cityLocation.put("新余", xinYu);
		cityLocation.put("鹰潭", yingTan);
		cityLocation.put("赣州", ganZhou);
		cityLocation.put("吉安", jiAn);
		cityLocation.put("宜春", yiChun);
		cityLocation.put("抚州", fuZhou);
		cityLocation.put("上饶", shangRao);
	}
	private void initView() {
		recreation=(TextView) findViewById(R.id.find_myPoi_recreation);
		recreation.setOnClickListener(this);
		grogshop=(TextView) findViewById(R.id.find_myPoi_grogshop);
		grogshop.setOnClickListener(this);
		scenery=(TextView) findViewById(R.id.find_myPoi_scenery);
		scenery.setOnClickListener(this);
		cate=(TextView) findViewById(R.id.find_myPoi_cate);
		cate.setOnClickListener(this);

	}
	private  void Work() {
        // Captured by the search listener for the circle centre. Example: 南昌 {115.85897,
        // 28.690210} becomes LatLng(28.69021, 115.85897) at zoom 15.
        final  float []  cityposition=cityLocation.get(city);
		MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(new LatLng(  
				  cityposition[1],cityposition[0]), 15.0f);  
		mBaiduMap.setMapStatus(status);  
	    // A fresh PoiSearch is created on each Work call.
	    mPoiSearch= PoiSearch.newInstance();
	    OnGetPoiSearchResultListener listener=new OnGetPoiSearchResultListener() {
			
			@Override
			public void onGetPoiResult(PoiResult arg0) {
				// A null or not-found result leaves the map as it is.
				if (  arg0==null ||arg0.error ==SearchResult.ERRORNO.RESULT_NOT_FOUND) {
					
					return;
				}
				if (  arg0.error == SearchResult.ERRORNO.NO_ERROR) {  
				// Removes overlays from an earlier search before the new circle and marker are
				// added.
				mBaiduMap.clear();
			    // The circle uses the same 3000 m radius and centre as the search; zIndex 1 keeps
			    // it below the marker at zIndex 5.
			    circle = new CircleOptions();
   	 	        circle.center(new LatLng(cityposition[1], cityposition[0]));  
   	 	        circle.fillColor(152245255);  
   	 	        circle.radius(3000);  
   	 	        circle.stroke(new Stroke(5, 152245255));  
   	 	        circle.visible(true);  
   	 	        circle.zIndex(1);  
   	 	        circle.getFillColor();  
   	 	        if (circle!=null) {  
   	 	        mBaiduMap.addOverlay(circle);  
   	 	        }
		        final  List <PoiInfo>list=arg0.getAllPoi();
                final PoiOverlay overlay = new PoiOverlay(mBaiduMap);
                Random rand=new Random();
                // nextInt(size) yields 0..size-1, and the modulo by size+1 leaves it unchanged
                // (size 10 gives 0..9). Every later use reads list.get(i), so the marker, popup
                // and navigation refer to the same POI.
                final  int i=rand.nextInt(list.size())%(list.size()-0+1)+0;
               BitmapDescriptor bitmap = BitmapDescriptorFactory.
     					fromResource(R.drawable.icon_gcoding);
     			OverlayOptions option1 = new MarkerOptions()
     					.position(list.get(i).location).icon(bitmap)
     					.zIndex(5);
     					mBaiduMap.addOverlay(option1);
               // Moves the camera from the city centre to the chosen POI.
               MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(list.get(i).location, 15.0f);
               mBaiduMap.setMapStatus(status);
               // Set again on each successful result; the popup always shows POI i, while the
               // camera centres on the clicked marker.
               mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
					
					@Override
					public boolean onMarkerClick(Marker arg0) {
						// Each click zooms in one level, e.g. 15 to 16.
						float zoom = mBaiduMap.getMapStatus().zoom + 1.0f;
						MapStatusUpdate status = MapStatusUpdateFactory.
							newLatLngZoom(arg0.getPosition(), zoom);
						mBaiduMap.setMapStatus(status);
						final  String Address=list.get(i).address;
						final  String City=list.get(i).city;
						final String Name=list.get(i).name;
						final   String phoneNum=list.get(i).phoneNum;
		        	   	// A new popup view is inflated on each click.
		        	   	View v=View.inflate(act, R.layout.popwindow_guide_poi, null);
			       	   	//找到View 塞进值
						TextView  poi_add=(TextView) v.findViewById(R.id.poi_Address);

						poi_add.setText(Address);
						TextView  poi_city=(TextView) v.findViewById(R.id.poi_City);
						poi_city.setText(City);
						TextView  poi_name=(TextView) v.findViewById(R.id.poi_Name);
						poi_name.setText(poiName);
						TextView  poi_phoneNum=(TextView) v.findViewById(R.id.poi_phoneNum);
						poi_phoneNum.setText(phoneNum);
			       	 		//导航
			       	 	
			       	 		RelativeLayout  rl_guide=(RelativeLayout) v.findViewById(R.id.poi_Guide);
			       	 		rl_guide.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
							   	  //提示框
					              ShowProgress.showProgressDialog("数据加载中", FindMyPoi.this);
						          // loca is set only by MyLocationListener; before the first location
						          // callback the tap only shows a toast.
						          if(loca==null){
						        	  ShowProgress.closeProgressDialog();
						        	  Toast.makeText(act, "正在定位，请稍候", Toast.LENGTH_SHORT).show();
						        	  return;
						          }
						          // The route runs from the latest device fix to the chosen POI;
						          // mLocation also carries the fix's address string and the POI
						          // address.
						          LatLng pSt=new LatLng(loca.getLatitude(),loca.getLongitude());
						          LatLng pEd=list.get(i).location;
						          mLocation mLoc=new mLocation(pSt, pEd, 
						        		  loca.getAddrStr(), Address);
						          // The progress dialog opened above stays up here; onResume
						          // closes it when the user returns.
						          only.routeplanToNavi(mLoc);
						          only.Work();
									
								}
							});
			       	 	
			       	 		
			       	 	
			       	 	
			       	 	// 打电话
					RelativeLayout  rl_CallPhone=(RelativeLayout) v.findViewById(R.id.poi_CallPhone);
					rl_CallPhone.setOnClickListener(new OnClickListener() {
		        		
		        		@Override
		        		public void onClick(View v) {
		        		// Several numbers are stored comma-separated, e.g. "123,456" dials
		        		// tel:123. Only this branch shows the progress dialog.
		        		if(phoneNum.contains(",")){
		        			//多个号码时只拨第一个
		        		ShowProgress.showProgressDialog("数据加载中", FindMyPoi.this);
		        			String []   arr=phoneNum.split(",");
		        			String Realphone=arr[0];
		        			// ACTION_DIAL opens the dialer with the number filled in and does not
		        			// place the call itself.
		        			Intent intent = new Intent(Intent.ACTION_DIAL, Uri  
		                            .parse("tel:" + Realphone));  
		        			
		                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		                    startActivity(intent);  
		        		}else{
		        			
		        			Intent intent = new Intent(Intent.ACTION_DIAL, Uri  
		                            .parse("tel:" + phoneNum));  
		        			
		                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		                    startActivity(intent);  
		        		}
		        			
		        			}
		        	});
					
					
					
		        	//点击弹窗任意处即消失
		        	RelativeLayout rl=(RelativeLayout) v.findViewById(R.id.poi_Relat);
		        	rl.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							popDismiss2();
							
						}
					});
		        	
		        	// Each click builds a new window and overwrites the previous reference.
		        	pWindow2 = new PopupWindow(v,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		    		pWindow2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		    		// Anchored to the map view and centred on it.
		    		pWindow2.showAtLocation((View) findViewById(R.id.bmapView), Gravity.CENTER, 0, 0); 
		    		//淡入
		    		AlphaAnimation AlAn=new AlphaAnimation(0.0f, 1.0f);
		    		AlAn.setDuration(100);
		    		//缩放
		    		ScaleAnimation Sc=new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
		    				Animation.RELATIVE_TO_SELF, 0.0f,
		    				Animation.RELATIVE_TO_SELF, 0.5f);
		    		Sc.setDuration(100);
		    		//动画集合
		    		AnimationSet as=new AnimationSet(false);
		    		as.addAnimation(AlAn);
		    		as.addAnimation(Sc);
		    		v.startAnimation(as);
						// Returning true consumes the marker click.
						return true;
					}
				});
               
		    
				}
				// Lists the suggested cities with a trailing comma before the suffix, e.g. cities
				// A and B give "在A,B,找到结果".
				if (  arg0.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {  
					// 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表  
					String strInfo = "在";  
					for (CityInfo cityInfo : arg0.getSuggestCityList()) {  
					strInfo += cityInfo.city;  
					strInfo += ",";  
					}  
					strInfo += "找到结果";  
					Toast.makeText(act, strInfo, Toast.LENGTH_LONG)  
					.show();  
				}
			}
			
			@Override
			public void onGetPoiDetailResult(PoiDetailResult arg0) {
				// Work only calls searchNearby, so this callback only reports an error if a detail
				// result arrives.
				if (arg0.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(act, "检索失败", Toast.LENGTH_SHORT).show();
				}
				
			}
		} ;
		mPoiSearch.setOnGetPoiSearchResultListener(listener);
		// Searches around the fixed city centre, not the device location; the radius matches the
		// drawn circle.
		PoiNearbySearchOption option=new PoiNearbySearchOption().
				keyword(PoiSerach).location(new LatLng(  
						cityposition[1],cityposition[0])).
						radius(3000);
		 mPoiSearch.searchNearby(option);
		 //点击地图任意处----消失弹窗
			mBaiduMap.setOnMapClickListener(new   BaiduMap.OnMapClickListener() {
				
				@Override
				public boolean onMapPoiClick(MapPoi arg0) {
					return false;
				}
				
				@Override
				public void onMapClick(LatLng arg0) {
					popDismiss2();
				}
			});
	      
	}
	/**
	 * Does nothing when no popup exists or it is already hidden.
	 */
	private void popDismiss2() {
   	   	if(pWindow2!=null&&pWindow2.isShowing()){
   	   		pWindow2.dismiss();
   	   		
   	   	}
   }
	 /**
	  * Requests a fix every 3000 ms in gcj02 with address data; the address is what navigation
	  * reads through getAddrStr.
	  */
	 private void setLocationOption() {
    	LocationClientOption option = new LocationClientOption();  
		 option.setLocationMode(tempMode);//设置定位模式 
        option.setCoorType(tempcoor);//设置坐标类型
		 option.setScanSpan(3000);//设置发起定位请求的间隔时间为3000ms  
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息  
		 option.setOpenGps(true);//打开gps
		 option.setLocationNotify(true);//设置是否当GPS有效时按照1S1次频率输出GPS结果

		 option.setIgnoreKillProcess(false);
		 mLocationClient.setLocOption(option);//设置定位参数  
		 mLocationClient.start();//调用位置服务启动 
		 // 设置定位数据, 只有先允许定位图层后设置数据才会生效，参见 setMyLocationEnabled(boolean)  
	     mBaiduMap.setMyLocationEnabled(true);  
	     mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(  
		         MyLocationConfiguration.LocationMode.NORMAL, true, null));  
	    
	     //发起定位 调用BDLocationListener 的 onReceiveLocation方法  
	     mLocationClient.requestLocation();  
    }
	
	  /**
	   * Each fix overwrites loca, so navigation always starts from the most recent location.
	   */
	  public class MyLocationListener implements BDLocationListener{  
		         @Override  
		  public void onReceiveLocation(BDLocation location) {  
				//已经绑定了数据  的  MyLocationData  的 实例data  

		               MyLocationData data=new MyLocationData.Builder().accuracy(  
		                   location.getRadius())  
		                   // 此处设置开发者获取到的方向信息，顺时针0-360  
		                   .direction(location.getDirection())   
		                   .latitude(location.getLatitude())  
		                   .longitude(location.getLongitude()).build();  
		               mBaiduMap.setMyLocationData(data);
		                 loca=location;

		  }  
	             

	  } 

	@Override
	protected void onResume() {
		// Forwards the lifecycle to MapView, as the map SDK expects.
		mMapView.onResume();
		super.onResume();
		// Closes the dialog left open by the navigation or dialling actions and hides the popup
		// when the user comes back.
		ShowProgress.closeProgressDialog();
		if(pWindow2 != null){
			pWindow2.dismiss();
		}
	   
	}
	
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Location updates stop first, so the listener no longer pushes data while the layer is
		// disabled and the view is destroyed.
		mLocationClient.stop();  
		mBaiduMap.setMyLocationEnabled(false);  
		mBaiduMap.clear();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.find_myPoi_recreation:
			
			break;
		case R.id.find_myPoi_grogshop:
			
			break;
		case R.id.find_myPoi_scenery:
			
			break;
		case R.id.find_myPoi_cate:
			
			break;
		}
		
	}

}
