/*
 * Shows one hotel's detail screen. On creation it reads the hotel id, start tab and application id
 * from the launching Intent, wires the views, starts location updates and fetches the hotel JSON
 * with a Volley GET. The reply is parsed with Gson and passed through mHandler, which fills the
 * header, builds the description and booking fragments and syncs the favourite icon. A failed or
 * unparsable reply closes the screen. Clicks switch tabs, dial, open the map, photo grid,
 * navigation or share window, or toggle a favourite kept in both the database and the
 * "hotel_isLike" preference.
 */
package elmerel.guide.Fragment.Didi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.Fragment.GoToGuide;
import elmerel.guide.Fragment.HotelDescription;
import elmerel.guide.Fragment.mLocation;
import elmerel.guide.MapActivity;
import elmerel.guide.R;
import elmerel.guide.WisdomApplication;
import elmerel.guide.bean.CollectGoodsBean;
import elmerel.guide.bean.CompanyImgs;
import elmerel.guide.bean.MapHotelDetailBean;
import elmerel.guide.bean.RoomTypes;
import elmerel.guide.database.MyDatabaseDao;
import elmerel.guide.model.RequestManager;
import elmerel.guide.photo.StaggeredGridActivity;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.Constants;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.ToastUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.view.ShareWindow;

import java.util.List;

public class HotelDetailActivity extends ActivityEx implements View.OnClickListener{
	
	/**
	 * Message codes for mHandler. REOK carries the parsed bean, ERROR follows a Volley failure and
	 * Fail follows a null parse result; ERROR and Fail each show a toast and finish the activity,
	 * while CLOSE_DIALOG only closes the progress dialog.
	 */
	protected static final int REOK = 1;
	private static final int CLOSE_DIALOG = 2;
	private static final int ERROR = 3;
	private static final int Fail = 4;
	private Activity mActivity;
	private LinearLayout btnReturn,CallPhone,Go2Map;
	private RelativeLayout hotelImages;
    private TextView     title,Introduction,Price,tv_tel_hotel_detail;
    private GoToGuide only;
    private NetworkImageView iv_bg_hotel_detail;
    private ImageView PriceIma,IntroductionIma,iv_cell,iv_like;
    private TextView tv_name_hotel_detail,tv_num_photo,tv_addr_hotel_detail,tv_ml_sales;
    private Button nav,btn_hotel_book;
	/**
	 * Stays null until a reply parses, so the click handlers that read it only have data after
	 * REOK has been handled.
	 */
	private MapHotelDetailBean hotelBean;
	private int id;
	private String applicationId="";
	/**
	 * Tab shown when data first arrives: 1 is description, 2 is booking, and any other value
	 * leaves the container empty. It comes from the Intent extra and defaults to 1.
	 */
	private int currFragment;
	private FragmentManager manager;
	HotelDescription fragment1;
	HotelBook fragment2;
	private TextView room_price;
	/**
	 * Company of the loaded bean; addMyLike, deleteLike and queryIsLike do nothing while it is
	 * null.
	 */
	private MapHotelDetailBean.Company companys;
	private MyDatabaseDao myDatabaseDao;
	private LocationService locationService;
	/**
	 * Last non-null fix delivered by mListener; while it is null the nav button only shows the
	 * GuideError toast.
	 */
	private BDLocation mLocation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_detail);
        ExitApplication.getInstance().addActivity(this);
		mActivity = this;
		initView();
	}
	/**
	 * 更新ui
	 * @param hotelBean
	 */
	protected void upDataUI(MapHotelDetailBean hotelBean) {
		
		// Caches the company for the favourite methods, then fills the header views, creates both
		// fragments, shows the starting tab and passes each fragment its arguments.
		companys = hotelBean.getDatas().getCompany();
		
		String cover=null;
		try {
			// Any failure reaching the first image, such as a null or empty list, is caught and
			// leaves cover null, so no image URL is set.
			cover = companys.getCompanyImgs().get(0).getCover();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(!TextUtils.isEmpty(cover)){
			iv_bg_hotel_detail.setImageUrl(cover,ImageCacheManager.getInstance().getImageLoader());
		}
		String name = companys.getName();
		if(!TextUtils.isEmpty(name)){
		
			// A name longer than 16 characters is cut to its first 15 plus "…", so a 20-character
			// name shows as 16 characters; a name of exactly 16 is kept whole.
			if(name.length()>16){
				name = name.substring(0,15)+"…";
			}
		}else {
			name="";
		}
		tv_name_hotel_detail.setText(name);
		// A null image list is shown as a count of 0.
		tv_num_photo.setText((companys.getCompanyImgs()==null?0:companys.getCompanyImgs().size())+"");
		tv_addr_hotel_detail.setText(companys.getAddress());
		if(companys.getPhone()!=null){
			tv_tel_hotel_detail.setText(companys.getPhone());
		}
		
		List<RoomTypes> roomTypes = companys.getRoomTypes();
		// The subtitle is the first room type's title, falling back to the possibly shortened name
		// when there are no room types.
		if(roomTypes!=null&&roomTypes.size()>0){
			String description = roomTypes.get(0).getTitle();
			tv_ml_sales.setText(description);
		}else {
			tv_ml_sales.setText(name);
		}
		room_price.setText("¥："+companys.getPrice());

		// The fragments are created only here, so the tab clicks in onClick depend on a reply
		// having been handled first.
		manager = getSupportFragmentManager();
//Fragment
fragment1 = new HotelDescription();
fragment2 = new HotelBook();
        fragment2.setApplicationId(applicationId);
scrollView = (ScrollView) findViewById(R.id.scrollView);
		// Cases 1 and 2 highlight their tab, put the fragment into R.id.replace and scroll to
		// y=20; case 3 and other values do nothing.
		switch (currFragment){
			case 1:
				select1();
				manager.beginTransaction().replace(R.id.replace, fragment1).commit();
				scrollView.smoothScrollTo(0,20);
				break;
			case 2:
				select2();
                fragment2.setApplicationId(applicationId);
				manager.beginTransaction().replace(R.id.replace, fragment2).commit();
				scrollView.smoothScrollTo(0,20);
				break;
			case 3:
				break;
		}
		//Fragment传值
		Bundle bundle =new Bundle();
		bundle.putString("url",companys.getDescription());
		fragment1.setArguments(bundle);
		//fragment2
		bundle.putSerializable("data",companys);
		fragment2.setArguments(bundle);
		
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// The location service belongs to WisdomApplication; this removes this screen's listener
		// before stopping it.
		locationService.unregisterListener(mListener);
		locationService.stop();
		super.onDestroy();
	}

	private  void initView() {
		
		 // A missing "id" extra gives 0, and getData2Service reads the same extra again.
		 id = getIntent().getIntExtra("id",0);
		currFragment = getIntent().getIntExtra("currFragment",1);
		// If the extra is absent this sets applicationId to null, replacing the "" default.
		applicationId = getIntent().getStringExtra("applicationId");
        title = (TextView) findViewById(R.id.title);
        title.setText("酒店详情");
        btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(this);
        Introduction = (TextView) findViewById(R.id.Introduction);//tab介绍
        Introduction.setOnClickListener(this);
        Price = (TextView) findViewById(R.id.Price);//tab价格
		Price.setOnClickListener(this);
		hotelImages = (RelativeLayout) findViewById(R.id.hotelImages);//图片浏览
		hotelImages.setOnClickListener(this);
        iv_bg_hotel_detail =(NetworkImageView) findViewById(R.id.iv_bg_hotel_detail);
        tv_name_hotel_detail = (TextView) findViewById(R.id.tv_name_hotel_detail);
        tv_num_photo =(TextView) findViewById(R.id.tv_num_photo);
		tv_num_photo.setOnClickListener(this);
        tv_addr_hotel_detail =(TextView) findViewById(R.id.tv_addr_hotel_detail);
        tv_tel_hotel_detail = (TextView) findViewById(R.id.tv_tel_hotel_detail);
		Go2Map=(LinearLayout)findViewById(R.id.Go2Map);
		Go2Map.setOnClickListener(this);
		CallPhone=(LinearLayout) findViewById(R.id.CallPhone);
		CallPhone.setOnClickListener(this);
        tv_ml_sales =(TextView) findViewById(R.id.tv_ml_sales);
        btn_hotel_book =(Button) findViewById(R.id.btn_hotel_book);
		btn_hotel_book.setOnClickListener(this);
        nav =(Button) findViewById(R.id.nav);
        nav.setOnClickListener(this);//导航
        iv_cell = (ImageView) findViewById(R.id.iv_cell);//分享
        iv_cell.setVisibility(View.VISIBLE);
        iv_cell.setImageResource(R.drawable.icon_content_share);
        iv_cell.setOnClickListener(this);
        iv_like = (ImageView) findViewById(R.id.iv_like);//收藏
        iv_like.setVisibility(View.VISIBLE);
		iv_like.setOnClickListener(this);
		// Location updates start before the data request, so a fix may already be stored by the
		// time navigation is tapped.
		locationService = ((WisdomApplication) mActivity.getApplication()).locationService;
		locationService.registerListener(mListener);
		locationService.setLocationOption(locationService.getOption());
        locationService.start();
		only = GoToGuide.getInstance(mActivity);
        IntroductionIma = (ImageView) findViewById(R.id.IntroductionIma);
        PriceIma = (ImageView) findViewById(R.id.PriceIma);
        // room_price is looked up after loading starts, which works because upDataUI only runs
        // later, from a main-thread handler message.
        udData();
        room_price = (TextView) findViewById(R.id.room_price);
		myDatabaseDao = MyDatabaseDao.getInstance(getApplicationContext());

    }

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;

		case R.id.Introduction:
			select1();
			manager.beginTransaction().replace(R.id.replace, fragment1).commit();
			if(scrollView!=null){
				int scrollX = scrollView.getScrollX();
				int scrollY = scrollView.getScrollY();
				scrollView.smoothScrollTo(scrollX,scrollY);
			}
			break;
			
		case R.id.btn_hotel_book:
			select2();
            fragment2.setApplicationId(applicationId);
			manager.beginTransaction().replace(R.id.replace, fragment2).commit();
			break;
			
		case R.id.Price:
			select2();
            fragment2.setApplicationId(applicationId);
			manager.beginTransaction().replace(R.id.replace, fragment2).commit();
			if(scrollView!=null){
				int scrollX = scrollView.getScrollX();
				int scrollY = scrollView.getScrollY();
				scrollView.smoothScrollTo(scrollX,scrollY);
			}
			break;
		case R.id.CallPhone:
		// ACTION_DIAL opens the dialer with the number filled in rather than placing the call; an
		// empty or null number does nothing.
		String phone = hotelBean.getDatas().getCompany().getPhone();
		if(phone!=null&&phone.length()>0){
			  Uri uri = Uri.parse("tel:" + phone);  
		        Intent intent = new Intent(Intent.ACTION_DIAL,uri);  
		        startActivity(intent);  
		}
		
			break;
		case R.id.Go2Map:
			MapHotelDetailBean.Company company = hotelBean.getDatas().getCompany();
			
			if(company==null){
				return;
			}
			// Both coordinates must be non-empty strings, because they are parsed with
			// Double.valueOf for MapActivity's "lat" and "lng" extras.
			if(TextUtils.isEmpty(company.getLat())||TextUtils.isEmpty(company.getLng())){
				return;
			}
			
			Intent intent = new Intent(mActivity,MapActivity.class);
			intent.putExtra("lat",Double.valueOf(company.getLat()));
			intent.putExtra("lng",Double.valueOf(company.getLng()));
			startActivity(intent);
			break;
		case R.id.hotelImages:
            if(hotelBean!=null){
            StaggeredGridActivity.openMeForResuorce(this, hotelBean.getDatas().getCompany().getCompanyId(),"hotel");
            }
			break;
			
		case R.id.nav:
		   company = hotelBean.getDatas().getCompany();
			Log.d("Test","Tag="+getClass().getName()+",company1="+company.toString());
			// falg stays false if parsing or routeplanToNavi throws, or if routeplanToNavi returns
			// false, and each of these ends in the GuideError toast. A missing location or company
			// shows the toast and returns early.
			boolean falg = false;
			if (mLocation != null && company != null) {
				try {
					LatLng s = new LatLng(mLocation.getLatitude(),
							mLocation.getLongitude());
					LatLng e = new LatLng(Double.valueOf(company.getLat()),
							Double.valueOf(company.getLng()));
					mLocation mLoc = new mLocation(
							s, e,
							mLocation.getAddrStr(),company.getAddress());
					falg = only.routeplanToNavi(mLoc);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}else{
				Toast.makeText(mActivity,R.string.GuideError, Toast.LENGTH_SHORT).show();
				return;
			}
			if (!falg){
				Toast.makeText(mActivity,R.string.GuideError, Toast.LENGTH_SHORT).show();
			}
			break;
        case R.id.iv_cell:
			LogUtil.e("分享点击");
			//分享
			  if(hotelBean!=null){
				  company = hotelBean.getDatas().getCompany();
				  String name = company.getName();
				  String des = company.getDescription();
				  // The share image is the first photo's large version, or null when there are no
				  // photos; an empty description is replaced by default text.
				  String cove = (company.getCompanyImgs()!=null&&company.getCompanyImgs().size()>0)?company.getCompanyImgs().get(0).getLarge():null;

				  if(des==null||TextUtils.isEmpty(des)){
					  des ="入住精美酒店，欢乐无时不在";
				  }
				  String url = "http://www.baidu.com";
				  ShareWindow shareWindow = new ShareWindow(mActivity,url,name,des,cove);
				  shareWindow.showWindow(v);
			  }
            break;
        case R.id.iv_like:

			// The preference flag, which queryIsLike sets for the loaded hotel, picks the
			// direction: true removes the favourite and false adds it.
			if((Boolean)SharedPreferencesUtils.getParam(mActivity,"hotel_isLike",false)){
				deleteLike();
				ToastUtils.showToast(mActivity,"取消收藏");
			}else{
				addMyLike();
				ToastUtils.showToast(mActivity,"收藏成功");
			}

            break;
		}
	
	}
	
	/**
	 * Highlights the description tab and its indicator and shows the book button.
	 */
	private void select1() {
		Introduction.setTextColor(getResources().getColor(R.color.tab_font_sel_color));
		Price.setTextColor(getResources().getColor(R.color.EditTextColor));
			IntroductionIma.setVisibility(View.VISIBLE);
			PriceIma.setVisibility(View.INVISIBLE);
			btn_hotel_book.setVisibility(View.VISIBLE);
	}

	/**
	 * Highlights the price tab and hides the book button. Once scrollView exists, it also posts
	 * runnable to scroll to the bottom 500 ms later.
	 */
	private void select2() {
		Introduction.setTextColor(getResources().getColor(R.color.EditTextColor));
		Price.setTextColor(getResources().getColor(R.color.tab_font_sel_color));
			IntroductionIma.setVisibility(View.INVISIBLE);
			PriceIma.setVisibility(View.VISIBLE);
			btn_hotel_book.setVisibility(View.GONE);

			if(scrollView!=null){
				int scrollX = scrollView.getScrollX();
				int scrollY = scrollView.getScrollY();
				scrollView.smoothScrollTo(scrollX,scrollY);
				mHandler.postDelayed(runnable, 500);
			}
	}
	
	/**
	 * Clears both tab highlights and shows the book button.
	 */
	private void select3() {
		Introduction.setTextColor(getResources().getColor(R.color.EditTextColor));
		Price.setTextColor(getResources().getColor(R.color.EditTextColor));
			IntroductionIma.setVisibility(View.INVISIBLE);
			PriceIma.setVisibility(View.INVISIBLE);
			btn_hotel_book.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows the loading dialog, then builds and enqueues the request on a new thread; results
	 * reach the UI only through mHandler messages.
	 */
	private void udData() {
		showProgressDialog("正在加载中...");
		new Thread(){
			public void run() {
				super.run();
				getData2Service();
			};
		}.start();
	}

	protected void getData2Service() {
		// companyId is appended with "&" after Utils.signTheUrl has processed the base URL and
		// Constants.account.
		final int id = getIntent().getIntExtra("id",0);
		String 		url =Utils.signTheUrl("http://www.hotel-guide.example/wapAPI/hotel/hotelProductList.jhtml", Constants.account);
		url +="&companyId="+id;
		LogUtil.e("酒店url="+url);
		StringRequest request = new StringRequest(
				Request.Method.GET,
				url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String reponse) {
                        LogUtil.e("reponse="+reponse);
						Gson mGson = new Gson();
						try {
							hotelBean = mGson.fromJson(reponse,MapHotelDetailBean.class);
						} catch (Exception e) {
							e.printStackTrace();
                            LogUtil.e("gson异常="+e);
						}
						
						// hotelBean is null when fromJson throws, or when it returns null as Gson
						// does for empty input, and then Fail is sent.
						if(hotelBean!=null){
							Message obtain = mHandler.obtainMessage(REOK,hotelBean);
							mHandler.sendMessage(obtain);
						}else if (hotelBean==null){
							mHandler.sendEmptyMessage(Fail);
						}
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendEmptyMessage(ERROR);
						
					}
				});
		
		// Timeout of 5000 ms, one retry and a backoff multiplier of 1.0, so the retry also waits
		// 5000 ms; the worst case is about two timeouts before ERROR.
		request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
		RequestManager.getRequestQueue().add(request);
		
	}

	
	/**
	 * Created on the main thread, so every message, and with it every UI update from the request,
	 * is handled there.
	 */
	private Handler mHandler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REOK:
				hotelBean = (MapHotelDetailBean) msg.obj;
				upDataUI(hotelBean);
				// Must follow upDataUI, which sets the companys field that queryIsLike reads.
				queryIsLike();
				
				closeProgressDialog();

				break;

			case CLOSE_DIALOG:
				closeProgressDialog();
				break;
				
			case ERROR:
				closeProgressDialog();
				Toast.makeText(mActivity,getString(R.string.error),Toast.LENGTH_SHORT).show();
				finish();
				break;
			case Fail:
				closeProgressDialog();
				Toast.makeText(mActivity, getString(R.string.fail),Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		};
	};
	/**
	 * Assigned only in upDataUI, so it is null before the first reply, which is why the scroll
	 * code checks it.
	 */
	ScrollView scrollView;
	
	/**
	 * Forwards activity results to UMShareAPI so the share SDK used by ShareWindow can complete
	 * its flow.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		Log.d("result", "onActivityResult");
	}
	
	/*** 延时滚动到scrollView底部*/
	private Runnable runnable=new Runnable()  
    {  
        // Posted by select2 to scroll to the bottom after the booking fragment has had time to lay
        // out.
        public void run()  
        {  
        	scrollView.fullScroll(ScrollView.FOCUS_DOWN); 
        }  
    };  

	/**
	 * Keeps the newest location fix; null fixes are ignored, so the previous fix stays available.
	 */
	private BDLocationListener mListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			if (bdLocation == null)
				return;
			mLocation = bdLocation;
		}
	};
	/**
	 * Stores a CollectGoodsBean with category "酒店", the first cover image or null, a fixed 5.0 and
	 * "推荐酒店" plus the price. It then sets the flag and shows the filled icon.
	 */
	private void addMyLike() {
		if(companys!=null){
			String cover = (companys.getCompanyImgs()!=null&&companys.getCompanyImgs().size()>0)?companys.getCompanyImgs().get(0).getCover():null;
			CollectGoodsBean goodsBean =CollectGoodsBean.getInstance(companys.getCompanyId(),"酒店",companys.getName(),cover,5.0,"推荐酒店",companys.getPrice());

			myDatabaseDao.addCollectGoods(goodsBean);
			SharedPreferencesUtils.setParam(mActivity,"hotel_isLike",true);
			iv_like.setImageResource(R.drawable.icon_collection1);
		}
	}
	/**
	 * Whether the database holds an entry for this company id decides the icon and overwrites the
	 * shared flag, so the flag matches the hotel now shown.
	 */
	private void queryIsLike(){
		if(companys!=null){
			CollectGoodsBean goodsBean = myDatabaseDao.queryCollectGood(companys.getCompanyId());
			if(goodsBean!=null){
				iv_like.setImageResource(R.drawable.icon_collection1);
				SharedPreferencesUtils.setParam(mActivity,"hotel_isLike",true);

			}else {
				iv_like.setImageResource(R.drawable.icon_collection);
				SharedPreferencesUtils.setParam(mActivity,"hotel_isLike",false);

			}
		}
	}
	/**
	 * 取消喜欢
	 */
	private void deleteLike(){
		if(companys!=null){

			// Removes the entry by company id, then resets the icon and clears the flag.
			myDatabaseDao.delectCollectGood(companys.getCompanyId());
			iv_like.setImageResource(R.drawable.icon_collection);
			SharedPreferencesUtils.setParam(mActivity,"hotel_isLike",false);

		}
	}
}
