/*
 * Opens a street-view panorama at a latitude and longitude passed in the starting Intent. When
 * either extra is missing, it opens at the first location a location client reports instead. init
 * must run only after currLat and currLon are set: it binds the panorama and registers this
 * activity for its change, finish and camera events. It also makes eight checkboxes mirror the
 * panorama's feature flags and then toggle them. The finish and change callbacks keep one flag
 * recording whether the scene has finished loading, and onDestroy stops the location client if one
 * was created.
 */
package elmerel.guide.homepage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.tencent.tencentmap.streetviewsdk.Marker;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanorama;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanoramaCamera;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanoramaView;

import elmerel.guide.R;

public class LiveActivity extends Activity implements 
StreetViewPanorama.OnStreetViewPanoramaChangeListener,
StreetViewPanorama.OnStreetViewPanoramaFinishListner,StreetViewPanorama.OnStreetViewPanoramaCameraChangeListener {
	
	/**
	 * Coordinates used to position the panorama; -1 in either one means no coordinate came with
	 * the Intent.
	 */
	private double currLat;
	private double currLon;
	private StreetViewPanoramaView mPanoramaView;
	private StreetViewPanorama mPanorama;
	private LocationClient mLocClient;
	/**
	 * Simple class name, written into the debug log line in onCreate.
	 */
	private String Tag = this.getClass().getSimpleName();
	private Animation controlAppear;
	private Animation controlVanish;
    /**
     * checkbox
     */
    private CheckBox cbGestures, cbGuidance, cbStreet, cbZoom, cbNavigation, cbGallery, cbScenceName, cbIndoorLink;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // getDoubleExtra returns the -1 default when the extra is absent, so a missing coordinate
        // shows up here as -1.
        currLat=getIntent().getDoubleExtra("Latitude",-1);
        currLon=getIntent().getDoubleExtra("Longitude",-1);
        Log.d("Test", "Tag="+Tag+"currLat="+currLat+"currLon="+currLon);
        // Either value at -1 sends control to the location request, whose callback calls init
        // later; otherwise init runs at once with the passed values.
        if(currLat==-1||currLon==-1){
        	getLongitdue();
        }else{
        	init();
        }
    }

    @Override
    protected void onDestroy() {
        // mLocClient is only created by getLongitdue, so it stays null when the coordinates came
        // from the Intent.
        if (mLocClient != null)
            mLocClient.stop();
        super.onDestroy();
    }
    /**
     * Requests the device location in gcj02 coordinates with GPS enabled. The first location
     * delivered stops the client, sets currLat and currLon and runs init().
     */
    public void getLongitdue() {
		mLocClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("gcj02"); // 设置坐标类型
		option.setPriority(LocationClientOption.NetWorkFirst);
		option.setProdName(this.getString(R.string.app_name));
		// The scan span asks the client for repeated fixes, but the listener stops the client on
		// the first fix it receives.
		option.setScanSpan(100);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				currLat=location.getLatitude();
				currLon = location.getLongitude();
				// Stopping the client before init keeps later fixes from reaching this listener
				// and running init again.
				mLocClient.stop();
				init();
			}

			public void onReceivePoi(BDLocation location) {
			}
		});
		// A client that is already running is stopped first, so start() begins a new session.
		if (mLocClient.isStarted())
			mLocClient.stop();
		mLocClient.start();
		mLocClient.requestLocation();
		mLocClient.requestNotifyLocation();
	}
    /**
     * Positions the panorama from currLat and currLon, so it is reached only after they hold
     * values: either directly from onCreate or from the location callback.
     */
    private void init(){         
        // 获取StreetViewPanoramaView
        mPanoramaView = (StreetViewPanoramaView) findViewById(R.id.panorama_view);
        // 获取StreetViewPanorama实例
        mPanorama = mPanoramaView.getStreetViewPanorama();
        //设置初始view的坐标
        mPanorama.setPosition(currLat, currLon);
        // Change and finish events drive streetViewPanoramaState; the camera callback runs an
        // empty task on the UI thread.
        mPanorama.setOnStreetViewPanoramaChangeListener(this);
        mPanorama.setOnStreetViewPanoramaFinishListener(this);
        mPanorama.setOnStreetViewPanoramaCameraChangeListener(this);
        // check box
        cbGestures = (CheckBox)findViewById(R.id.cb_gestures);
        cbGuidance = (CheckBox)findViewById(R.id.cb_guidance);
        cbStreet = (CheckBox)findViewById(R.id.cb_streetname);
        cbZoom = (CheckBox)findViewById(R.id.cb_zoom);
        cbNavigation = (CheckBox)findViewById(R.id.cb_navigation);
        cbGallery = (CheckBox)findViewById(R.id.cb_gallery);
        cbScenceName = (CheckBox)findViewById(R.id.cb_scence_name);
        cbIndoorLink = (CheckBox)findViewById(R.id.cb_indoor_link);
        
        // Each checkbox is set from the panorama's current setting before bindCheckBoxListener
        // attaches the listener. As a result, these setChecked calls do not write the values back
        // into the panorama.
        cbGestures.setChecked(mPanorama.isPanningGesturesEnabled());
        cbGuidance.setChecked(mPanorama.isIndoorGuidanceEnabled());
        cbStreet.setChecked(mPanorama.isStreetNamesEnabled());
        cbZoom.setChecked(mPanorama.isZoomGesturesEnabled());
        cbNavigation.setChecked(mPanorama.isUserNavigationEnabled());
        cbGallery.setChecked(mPanorama.isStreetGalleryEnabled());
        cbScenceName.setChecked(mPanorama.isScenceNameEnabled());
        cbIndoorLink.setChecked(mPanorama.isIndoorLinkPoiEnabled());
        
        // bindPanleListener has an empty body, so only the checkbox listener does any work here.
        bindPanleListener();
        bindCheckBoxListener();
        
    }
    
    private void addMarker() {
        Marker marker1 = new Marker(39.984122, 116.307894) {
            
            @Override
            public void onClick(float x, float y) {
                mPanorama.setPosition(39.984122, 116.307894);
                super.onClick(x, y);
            }
        };
        // 添加marker
        mPanorama.addMarker(marker1);

        Marker marker2 = new Marker(39.992932, 116.310211,
                convertViewToBitmap(getMarkerLayout("点我进如北京大学"))) {
            
            @Override
            public void onClick(float x, float y) {
                mPanorama.setPosition("10011009120328110539700");              
                marker1.updateIcon(convertViewToBitmap(getMarkerLayout("点我到中国技术交易大厦")));
                super.onClick(x, y);
            }
            
            @Override
            public float onGetItemScale(double distance, float curScale) {
                return super.onGetItemScale(distance * 0.2, curScale);
            }
            
        };
        mPanorama.addMarker(marker2);
        
        Marker marker3 = new Marker(39.984548, 116.309579);
        mPanorama.addMarker(marker3);
    }

    /**
     * bind checkbox linstener
     */
    private void bindCheckBoxListener() {
        // One listener serves all eight checkboxes. The button id chooses which panorama setting
        // receives the new checked state, and ids outside the eight are ignored.
        CompoundButton.OnCheckedChangeListener clistener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                switch (buttonView.getId()) {
                    case R.id.cb_gestures:
                        mPanorama.setPanningGesturesEnabled(isChecked);
                        break;
                    case R.id.cb_guidance:
                        mPanorama.setIndoorGuidanceEnabled(isChecked);
                        break;
                    case R.id.cb_streetname:
                        mPanorama.setStreetNamesEnabled(isChecked);
                        break;
                    case R.id.cb_zoom:
                        mPanorama.setZoomGesturesEnabled(isChecked);
                        break;
                    case R.id.cb_navigation:
                        mPanorama.setUserNavigationEnabled(isChecked);
                        break;
                    case R.id.cb_gallery:
                        mPanorama.setStreetGalleryEnabled(isChecked);
                        break;
                    case R.id.cb_scence_name:
                        mPanorama.setScenceNameEnabled(isChecked);
                        break;
                    case R.id.cb_indoor_link:
                        mPanorama.setIndoorLinkPoiEnabled(isChecked);
                        break;
                    default:
                        break;
                }
            }
        };
        // Attached only after the initial setChecked calls in init, so from here on every user
        // toggle goes straight to the panorama.
        cbGestures.setOnCheckedChangeListener(clistener);
        cbGuidance.setOnCheckedChangeListener(clistener);
        cbStreet.setOnCheckedChangeListener(clistener);
        cbZoom.setOnCheckedChangeListener(clistener);
        cbNavigation.setOnCheckedChangeListener(clistener);
        cbGallery.setOnCheckedChangeListener(clistener);
        cbScenceName.setOnCheckedChangeListener(clistener);
        cbIndoorLink.setOnCheckedChangeListener(clistener);
    }

    private void bindPanleListener() {
    }

    /**
     * 获取marker的布局
     */
    private LinearLayout getMarkerLayout(String title) {
        LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(R.layout.marker, null);
        ((TextView)layout.findViewById(R.id.marker_title)).setText(title);
        return layout;
    }
    
    /**
     * view转成bitmap
     */
    private Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }
    
    // 判断用户滑动后, streetViewPanorama场景加载是否完成
    private boolean streetViewPanoramaState = false;
    
    /**
     * 设置streetViewPanorama场景加载状态
     * @param state
     */
    private void setStreetViewPanoramaState(boolean state) {
        // Written only by the two panorama callbacks below: true when a scene finishes loading,
        // false when the panorama changes.
        streetViewPanoramaState = state;
    }
    
    /**
     * 判断streetViewPanorama场景加载是否完成
     */
    private boolean isStreetViewPanoramaFinish() {
        return streetViewPanoramaState;        
    }

    @Override
    public void OnStreetViewPanoramaFinish(boolean finished) {
        // 用户滑动后, streetViewPanorama场景加载完成
        Log.i("change", "panorama finish");
        // Marks the scene as loaded; the next onStreetViewPanoramaChange clears the flag again.
        setStreetViewPanoramaState(true);
    }

    @Override
    public void onStreetViewPanoramaChange(String panoramaId) {
        // 用户滑动后, streetViewPanorama场景加载尚在进行中
        setStreetViewPanoramaState(false);
    }

    @Override
    public void onStreetViewPanoramaCameraChange(
            StreetViewPanoramaCamera camera) {
        // Camera发生改变
        
       runOnUiThread(new Runnable() {
           
           @Override
           public void run() {
           }
       });
       
    }

}
