/*
 * Activity that shows a live camera preview with nearby points of interest laid over it, plus a
 * radar bitmap and a compass that turn with the device. Once the application posts
 * MSG_LOCATION_SUCC to mHandler, search() starts a reverse geocode. Its POIs fill mCPoiInfos, and
 * then a cloud nearby search appends more; onGetSearchResult posts that shared list back as
 * MSG_NET_SUCC. parser turns each POI into an ArView, places it on the screen layout and on the
 * radar. While the activity is resumed, orientation events rotate the AR layout, radar and
 * compass. The camera is opened, sized and released by the SurfaceHolder callbacks.
 */
package elmerel.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Toast;

import com.aprilbrother.aprilbrothersdk.Beacon;
import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.cloud.NearbySearchInfo;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import elmerel.guide.bdapi.LBSLocation;
import elmerel.guide.decoding.CaptureActivityHandler;
import elmerel.guide.model.ArViewModel;
import elmerel.guide.util.ArUtils;
import elmerel.guide.util.ScreenPoi;
import elmerel.guide.view.ArAbsoluteLayout;
import elmerel.guide.view.ArView;
import elmerel.guide.view.CompassView;
import elmerel.guide.view.Radar;
import elmerel.guide.view.ViewfinderView;

import java.util.ArrayList;
import java.util.List;

public class RadarFragment extends Activity implements CloudListener,
        SurfaceHolder.Callback {
    private static final String TAG = "RadarFragment";
    /**
     * Message codes for mHandler. Only MSG_NET_SUCC and MSG_LOCATION_SUCC have cases there; codes
     * 100 and 200 fall to the default branch and do nothing.
     */
    public static final int MSG_NET_SUCC = 1;
    public static final int MSG_LOCATION_SUCC = 2;
    public static final int MSG_NET_TIMEOUT = 100;
    public static final int MSG_NET_STATUS_ERROR = 200;

    private CaptureActivityHandler handler;

    // 雷达
    public Radar radar;
    public AbsoluteLayout layout;
    // 指南针
    public CompassView compassView;
    private ViewfinderView viewfinderView;
    /**
     * Set by renderView to the list from app.getList(), so this field and the application share
     * one list object; resetView reads it.
     */
    public List<ArView> arViews;
    // 转向
    private ArAbsoluteLayout arLayout;

    private Sensor mOrientationSensor;
    private SensorManager mSensorManager;

    private ReverseGeoCodeOption mOption;
    private NearbySearchInfo mInfo;
    // 获取tab是否可用标记
    private boolean mIsVisibleToUser = false;
    private WisdomApplication app;
    /**
     * Shared POI accumulator: the reverse-geocode callback clears and refills it,
     * onGetSearchResult appends to it, and the same list object is handed to parser in the
     * MSG_NET_SUCC message.
     */
    private ArrayList<CloudPoiInfo> mCPoiInfos = new ArrayList<CloudPoiInfo>();
    private GeoCoder mPoiSearch = null;
    private View mView;
    private Activity mActivity;
    /**
     * Device resolution from ArUtils; parser reads index 0 as width and index 1 as height.
     */
    public int[] screenPixels;
    private SurfaceView mSurfaceview = null; // SurfaceView
    private SurfaceHolder mSurfaceHolder = null; // SurfaceHolder
    private Camera mCamera = null; // Camera

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The layout is inflated into mView first because initSurfaceView and initRadar look their
        // views up through mView, so mView must be set before they run.
        mView = View.inflate(mActivity, R.layout.radar_fragment, null);
        setContentView(mView);
        layout = (AbsoluteLayout) findViewById(R.id.view);
        // initRadar also fills screenPixels, which parser needs before any search result arrives.
        initSurfaceView();
        initRadar(mView);
        initServices();

        // The application gets mHandler so that MSG_LOCATION_SUCC can trigger search() and
        // MSG_NET_SUCC can trigger parser on this activity's handler.
        WisdomApplication.getInstance().setHandler(mHandler);
        app = (WisdomApplication) mActivity.getApplication();
        // Location starts here, but app.currlocation may still be null when searches run; search
        // and startCloudSearch then use fixed fallback coordinates.
        LBSLocation.getInstance(app).startLocation();
        // Registers this activity as the cloud listener, so nearby results come back through
        // onGetSearchResult; onDestroy calls destroy to undo this.
        CloudManager.getInstance().init(this);
        // Both objects must exist before the first message arrives: search returns early without
        // the GeoCoder, and startCloudSearch does nothing without mInfo.
        initGeocodeSearch();
        initCloudSearch();
    }

    private void initSurfaceView() {
        // 已经初始化过了，直接返回
        if (mSurfaceHolder != null)
            return;
        // 获取一个用于拍照预览的SurfaceView对象
        mSurfaceview = (SurfaceView) mView.findViewById(R.id.preview_view);

        // 获取SurfaceView对象的SurfaceHolder对象
        mSurfaceHolder = mSurfaceview.getHolder();
        // This activity's surfaceCreated, surfaceChanged and surfaceDestroyed then open, size and
        // release the camera.
        mSurfaceHolder.addCallback(this);
        // Push-buffer surfaces are what the old Camera preview API expects on early Android
        // versions; later versions ignore this setting.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// Surface类型
    }

    /**
     * Only starts the request; the POIs arrive later in onGetReverseGeoCodeResult inside
     * initGeocodeSearch.
     */
    private void search() {
        Log.d("xixi", "------search------");
        if (mPoiSearch == null)
            return;
        LatLng latLng = null;
        if (app.currlocation != null) {
            latLng = new LatLng(app.currlocation.getLatitude(),
                    app.currlocation.getLongitude());
        } else {
            // Fixed point used before the first fix, in (latitude, longitude) order.
            // startCloudSearch writes the same point as "longitude,latitude".
            latLng = new LatLng(31.356262, 120.418145);
        }
        mOption = new ReverseGeoCodeOption();
        mOption.location(latLng);
        mPoiSearch.reverseGeoCode(mOption);
    }

    /**
     * Builds one ArView per POI, from its distance and angle relative to the current fix. It then
     * positions the views on screen, adds them to the layout and redraws the radar. An empty list
     * only shows a toast and leaves the previous views in place.
     */
    private void parser(List<CloudPoiInfo> castPois) {
        List<ArView> arViews = app.getList();
        if (castPois == null || castPois.size() > 0) {
            arViews.clear();

            for (CloudPoiInfo castPoi : castPois) {// 通过周围的兴趣点列表构建对应的兴趣点图层视图
                double latitude = castPoi.latitude;
                double lontitude = castPoi.longitude;
                // b[0] stays 0 when there is no fix, so the distance becomes 0 metres.
                float[] b = new float[1];
                if (app.currlocation != null) {
                    Location.distanceBetween(app.currlocation.getLatitude(),
                            app.currlocation.getLongitude(), latitude,
                            lontitude, b);
                }
                ArViewModel avm = new ArViewModel();
                // The distance is truncated to whole metres, e.g. 152.8 becomes 152.
                avm.distance = (int) b[0];
                avm.latitude = latitude;
                avm.longitude = lontitude;
                avm.sAddress = castPoi.address;
                avm.sName = castPoi.title;

                ArView arView = new ArView(mActivity, avm, 1);
                // Latitude is passed as x and longitude as y; getAngle returns degrees in the
                // range -90..90.
                arView.angle = getAngle(app.currlocation.getLatitude(),
                        app.currlocation.getLongitude(), latitude, lontitude);
                arViews.add(arView);
            }
            
            int sfWidth = screenPixels[0];
            int sfHeight = screenPixels[1];
            int centerX = sfWidth / 2;
            int centerY = sfHeight / 2;
            ScreenPoi base = new ScreenPoi(1, (double) centerX,
                    (double) centerY);
            // centerY is passed as the height argument, so the scale there is ratio = centerY /
            // min.
            gpsPoi2screenPoi(arViews, sfWidth, centerY, base);

            // renderView must run before drawRadar: it sets the layout params from the screen x/y,
            // and drawRadar then overwrites the same x/y fields with radar coordinates.
            renderView(arViews);
            drawRadar(arViews, radar);
        } else {
            Toast.makeText(mActivity, "没有符合要求的数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Converts both points to radians. k is the cosine of their central angle (spherical law of
     * cosines), l its sine, and h = cos(lat2)·sin(Δlon); asin(h/l) is returned in degrees.
     * Example: (0,0) to (0,1) gives h = l, so asin(1) = 90; (0,0) to (1,0) gives h = 0, so 0. For
     * identical points l is 0 and the division yields NaN.
     */
    public double getAngle(double x1, double y1, double x2, double y2) {
        double PI = Math.PI;
        double a = x1 * PI / 180;
        double b = y1 * PI / 180;
        double c = x2 * PI / 180;
        double d = y2 * PI / 180;

        double k = Math.sin(a) * Math.sin(c) + Math.cos(a) * Math.cos(c)
                * Math.cos(d - b);
        double l = Math.sqrt(1.0 - k * k);
        // 计算活动的角度
        double h = Math.cos(c) * Math.sin(d - b);
        k = h / l;
        double angle = Math.asin(k);
        angle = angle * 180 / PI;
        return angle;
    }

    /**
     * angle is the azimuth from 0 to 360. Both branches give a value equal to -angle modulo 360,
     * so the radar and compass turn against the heading. Example: 90 gives 270; 270 gives -270.
     */
    public void resetRadar(int angle) {
        if (angle >= 0 && angle <= 180) {
            radar.setRound(360 - angle);
            compassView.updateDirection(360 - angle);
            radar.postInvalidate();
        } else {
            radar.setRound(-angle);
            compassView.updateDirection(-angle);
            radar.postInvalidate();
        }
    }

    /**
     * The viewfinder is turned to 180 minus the angle, e.g. 30 gives 150.
     */
    public void resetfinderView(int angle) {
        viewfinderView.setDegree(180 - angle);
        viewfinderView.postInvalidate();
    }

    /**
     * Passes azimuth, pitch and roll straight to the AR layout and asks for a redraw from any
     * thread.
     */
    public void resetArViewLayout(float x, float y, float z) {
        arLayout.setDegree(x, y, z);
        arLayout.postInvalidate();
    }

    /**
     * Creates the GeoCoder only once, so repeat calls keep the first instance and listener.
     */
    public void initGeocodeSearch() {
        if (mPoiSearch != null) {
            return;
        }

        mPoiSearch = GeoCoder.newInstance();

        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            public void onGetGeoCodeResult(GeoCodeResult result) {
                Log.d("xixi", "-------onGetGeoCodeResult-------" + result);

            }

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                Log.d("xixi", "-------onGetReverseGeoCodeResult------"
                        + result.getPoiList().size());

                // Clearing here means each round starts with only the reverse-geocode POIs. Those
                // carry a title and coordinates but no address, and the cloud results are added
                // after them.
                mCPoiInfos.clear();
                for (PoiInfo poii : result.getPoiList()) {
                    CloudPoiInfo info = new CloudPoiInfo();
                    info.title = poii.name;
                    info.latitude = poii.location.latitude;
                    info.longitude = poii.location.longitude;
                    mCPoiInfos.add(info);
                }

                // 再云检索
                startCloudSearch();
            }
        };

        mPoiSearch.setOnGetGeoCodeResultListener(listener);
    }

    private void startCloudSearch() {
        if (mInfo != null) {
            // The key, geotable id and 30000 m radius are written into the shared NearbySearchInfo
            // on every call.
            mInfo.ak = "YOUR_BAIDU_AK";
            mInfo.geoTableId = 106596;
            mInfo.radius = 30000;
            if (app.currlocation != null) {
                // The cloud location string is "longitude,latitude", the reverse of LatLng's
                // argument order.
                mInfo.location = app.currlocation.getLongitude() + ","
                        + app.currlocation.getLatitude();
            } else {
                mInfo.location = "120.418145,31.356262";
            }
            CloudManager.getInstance().nearbySearch(mInfo);
        }
    }

    // 初始化检索功能
    public void initCloudSearch() {
        // Created once and reused; startCloudSearch refills its fields before each search.
        mInfo = new NearbySearchInfo();
    }

    public void initRadar(View v) {
        // The resolution is cached here because parser uses it to find the screen centre.
        screenPixels = ArUtils.getDeviceResolution(mActivity);
        radar = (Radar) mView.findViewById(R.id.radar);

        compassView = (CompassView) mView.findViewById(R.id.compassView);
        compassView.setImageResource(R.drawable.north);

        viewfinderView = (ViewfinderView) v.findViewById(R.id.viewfinder_view);
        // This uses the same id as layout in onCreate, and that view must be an ArAbsoluteLayout
        // for this cast to work.
        arLayout = (ArAbsoluteLayout) v.findViewById(R.id.view);
    }

    // 获取方向
    private void initServices() {
        mSensorManager = (SensorManager) mActivity
                .getSystemService(Context.SENSOR_SERVICE);
        // This can be null on devices without an orientation sensor, which is why onResume and
        // onPause check it.
        mOrientationSensor = mSensorManager
                .getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    @Override
    public void onResume() {
        super.onResume();
        // For TYPE_ORIENTATION, values are azimuth (0 to 360), pitch and roll in degrees,
        // delivered as fast as the sensor allows. onPause unregisters the listener again.
        if (mOrientationSensor != null) {
            mSensorManager.registerListener(mOrientationSensorEventListener,
                    mOrientationSensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
        // onSensorChanged also checks this flag, so events that arrive after onPause are ignored.
        mIsVisibleToUser = true;
        Log.d("xixi", "------onResume------");
    }

    @Override
    public void onPause() {
        if (mOrientationSensor != null) {
            mSensorManager.unregisterListener(mOrientationSensorEventListener);
        }
        mIsVisibleToUser = false;
        super.onPause();
        Log.d("xixi", "------onPause------");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("xixi", "------onDestroy------");

        // Pairs with CloudManager init in onCreate.
        CloudManager.getInstance().destroy();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        Log.i(TAG, "SurfaceHolder.Callback：Surface Changed");

        // 选用高宽比最小的预览大小
        Camera.Parameters parameters = mCamera.getParameters();
        List<Camera.Size> arry = parameters.getSupportedPreviewSizes();
        float porDiff = 100f;
        Camera.Size finalSize = null;
        for (Camera.Size size : arry) {
            float r = Math.abs((float) size.height / size.width);
            if (r < porDiff) {
                porDiff = r;
                finalSize = size;
            }
        }
        parameters.setPreviewSize(finalSize.width, finalSize.height);
        mCamera.setParameters(parameters);
        mCamera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 获取camera对象
        mCamera = Camera.open();
        try {
            Log.i(TAG, "SurfaceHolder.Callback：surface Created");
            // 通过surfaceview显示取景画面
            mCamera.setPreviewDisplay(mSurfaceHolder);
            // 控制横竖屏显示
            int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
            int degress = 0;
            // Maps the display rotation to a preview rotation: 0 to 90, 90 to 0, 180 to 270, 270
            // to 180.
            switch (rotation)// 获取手机的旋转角度
            {
            case Surface.ROTATION_0:
                degress = 90;
                break;
            case Surface.ROTATION_90:
                degress = 0;
                break;
            case Surface.ROTATION_180:
                degress = 270;
                break;
            case Surface.ROTATION_270:
                degress = 180;
                break;
            }
            mCamera.setDisplayOrientation(degress);// 设置相机显示的角度（相机默认是为横向显示的，这里还原他的显示角度）
        } catch (Exception ex) {
            // On failure the camera is released and set to null, so surfaceDestroyed skips it.
            if (null != mCamera) {
                mCamera.release();
                mCamera = null;
            }
            Log.i(TAG + "initCamera", ex.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(TAG, "SurfaceHolder.Callback：Surface Destroyed");
        if (null != mCamera) {
            mCamera.setPreviewCallback(null); // ！！这个必须在前，不然退出出错
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Forwards beacons only when the list is non-empty and the viewfinder exists.
     */
    public void foundPossibleResultPoint(ArrayList<Beacon> beacons) {
        if (beacons != null && beacons.size() > 0 && viewfinderView != null) {
            viewfinderView.addPossibleResultPoint(beacons);
        }
    }

    /**
     * Recomputes each ArView's x/y in the radar's own pixel space, then paints a fresh bitmap with
     * one icon per POI. The radar must already have a non-zero size, because createBitmap rejects
     * a zero width or height.
     */
    public void drawRadar(List<ArView> castPois, Radar radar) {
        int width = radar.getWidth();
        int height = radar.getHeight();
        int centerX = width / 2;
        int centerY = height / 2;
        ScreenPoi base = new ScreenPoi(1, (double) centerX, (double) centerY);

        // As in parser, the half height is passed as the height argument.
        mapPoi2screenPoi(castPois, width, centerY, base);
        Bitmap b1 = null, b2 = null, b3 = null;
        Bitmap bgbmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bgbmp); // 构造一个画布
        Paint paint = new Paint();
        paint.setAntiAlias(true); // 设置画笔为抗锯齿
        if (castPois.size() > 0) {
            b1 = BitmapFactory.decodeResource(mActivity.getResources(),
                    R.drawable.point1);
            b2 = BitmapFactory.decodeResource(mActivity.getResources(),
                    R.drawable.point2);
            b3 = BitmapFactory.decodeResource(mActivity.getResources(),
                    R.drawable.point3);
            for (ArView castPoi : castPois) {
                int m = castPoi.x;// 目标地的横坐标
                int k = castPoi.y;// 目标地的纵坐标
                Log.d("gaga", "k=" + m + " m= " + k + " =level="
                        + castPoi.level);
                // level picks the icon. Levels other than 1, 2 or 3 are not drawn.
                if (castPoi.level == 1) {
                    // Subtracting half the icon size centres the icon on the POI point.
                    canvas.drawBitmap(b1, m - b1.getWidth() / 2, k
                            - b1.getHeight() / 2, paint);
                } else if (castPoi.level == 2) {
                    canvas.drawBitmap(b2, m - b2.getWidth() / 2, k
                            - b2.getHeight() / 2, paint);
                } else if (castPoi.level == 3) {
                    canvas.drawBitmap(b3, m - b3.getWidth() / 2, k
                            - b3.getHeight() / 2, paint);
                }
            }
        }
        radar.setBgbmp(bgbmp);
    }

    // ///ARVIEW//////////////////////////
    public void renderView(List<ArView> arViews) {
        Log.i(TAG, "获取到" + arViews.size() + "个arView");
        this.arViews = null;
        this.arViews = arViews;
        layout.removeAllViews();

        for (ArView vw : this.arViews) {
            layout.addView(vw);
        }

        for (ArView v : this.arViews) {
            AbsoluteLayout.LayoutParams p = getLayoutParams(v);
            v.setLayoutParams(p);
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-applies each view's current x/y to its layout params. A null or empty list returns at
     * once, and the angle argument is not read.
     */
    public void resetView(double angle) {
        if (arViews == null)
            return;
        if (arViews.size() <= 0)
            return;

        for (ArView v : this.arViews) {
            AbsoluteLayout.LayoutParams p = getLayoutParams(v);
            v.setLayoutParams(p);
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Edits the view's existing params so that (x, y) is its centre. Before the first layout,
     * width and height are 0, so the top-left corner sits at (x, y).
     */
    public AbsoluteLayout.LayoutParams getLayoutParams(ArView v) {
        AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        p.y = v.y - v.getHeight() / 2;
        p.x = v.x - v.getWidth() / 2;
        return p;
    }

    /**
     * Fills each ArView's x/y from its zone distance and angle. The loop ends when i reaches the
     * list size, or when anything throws. For an empty list, get(0) throws and the catch returns.
     * min is the smaller of the first POI's distance and the current one's.
     */
    public void mapPoi2screenPoi(List<ArView> pois, int width, int height,
            ScreenPoi base) {
        int i = 0;
        while (true) {
            try {
                // 取第一个与当前兴趣点距离中较小的值
                double min = pois.get(0).zone.getDistance();
                if (i >= pois.size()) {
                    return;
                }
                if (min > pois.get(i).zone.getDistance()) {
                    min = pois.get(i).zone.getDistance();
                }
                // 计算比例值
                double ratio = height / min;
                // 得到未反转的坐标
                ScreenPoi poi = new ScreenPoi();
                poi.x = base.x;
                // y = height - ratio·d, so the POI at distance min lands at y = 0. Example: height
                // 400, min 100 gives ratio 4; d = 200 gives -(800 - 400) = -400.
                poi.y = -(int) (ratio * pois.get(i).zone.getDistance() - height);
                ScreenPoi re = rotatePoi(pois.get(i).zone.getDistance(), poi,
                        pois.get(i).angle);
                pois.get(i).x = (int) re.x;
                pois.get(i).y = (int) re.y;
                i++;
            } catch (Exception e) {
                Log.d("gaga", "-----gpsPoi2screenPoi error----");
                return;
            }
        }
    }

    /**
     * Same as mapPoi2screenPoi, but uses rotateGpsPoi, which stretches the vertical offset.
     */
    public void gpsPoi2screenPoi(List<ArView> pois, int width, int height,
            ScreenPoi base) {
        int i = 0;
        while (true) {
            try {
                // 取第一个与当前兴趣点距离中较小的值
                double min = pois.get(0).zone.getDistance();
                if (i >= pois.size()) {
                    return;
                }
                if (min > pois.get(i).zone.getDistance()) {
                    min = pois.get(i).zone.getDistance();
                }
                // 计算比例值
                double ratio = height / min;
                // 得到未反转的坐标
                ScreenPoi poi = new ScreenPoi();
                poi.x = base.x;
                poi.y = -(int) (ratio * pois.get(i).zone.getDistance() - height);

                // Example: the nearest POI (y = 0) with distance 100 at angle 90 moves to y = 100
                // ×10 = 1000, while x stays at base.x.
                ScreenPoi re = rotateGpsPoi(pois.get(i).zone.getDistance(), poi,
                        pois.get(i).angle);
                pois.get(i).x = (int) re.x;
                pois.get(i).y = (int) re.y;
                i++;
            } catch (Exception e) {
                Log.d("gaga", "-----gpsPoi2screenPoi error----");
                return;
            }
        }
    }

    /**
     * Moves poi by distance·cos(angle) in x and distance·sin(angle) in y, and returns the same
     * object. Example: distance 100 at angle 0 adds 100 to x only.
     */
    public ScreenPoi rotatePoi(int distanceg, ScreenPoi poi, double angle) {
        angle = angle * Math.PI / 180;
        double ty = Math.sin(angle); // 得到旋转之后到y
        double tx = Math.cos(angle); // 得到旋转之后到x
        poi.y = distanceg * ty + poi.y;
        poi.x = distanceg * tx + poi.x;
        return poi;
    }

    /**
     * Like rotatePoi, but the y offset is multiplied by 10. Example: distance 50 at 30 degrees
     * adds 250 to y and about 43.3 to x.
     */
    public ScreenPoi rotateGpsPoi(int distanceg, ScreenPoi poi, double angle) {
        angle = angle * Math.PI / 180;
        double ty = Math.sin(angle); // 得到旋转之后到y
        double tx = Math.cos(angle); // 得到旋转之后到x
        poi.y = distanceg * ty * 10 + poi.y;
        poi.x = distanceg * tx + poi.x;
        return poi;
    }

    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_NET_SUCC:
                // The unchecked cast expects a CloudPoiInfo list; onGetSearchResult sends
                // mCPoiInfos itself.
                List<CloudPoiInfo> l = (List<CloudPoiInfo>) msg.obj;
                parser(l);
                break;
            case MSG_LOCATION_SUCC:
                search();
                break;
            default:
                break;
            }
        }
    };
    
    private SensorEventListener mOrientationSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION
                    && mIsVisibleToUser) {
                // For TYPE_ORIENTATION, indexes X, Y and Z hold azimuth, pitch and roll in
                // degrees.
                float x = event.values[SensorManager.DATA_X];
                float y = event.values[SensorManager.DATA_Y];
                float z = event.values[SensorManager.DATA_Z];

                resetArViewLayout(x, y, z);
                // Casting to int truncates the azimuth, e.g. 359.7 becomes 359.
                resetRadar((int) x);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    public void onGetDetailSearchResult(DetailSearchResult result, int errorCode) {
        if (result != null) {
            if (result.poiInfo != null) {
                Toast.makeText(mActivity, result.poiInfo.title, Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(mActivity, "status:" + result.status,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onGetSearchResult(CloudSearchResult result, int errorCode) {
        // An empty or missing cloud result still posts MSG_NET_SUCC with only the reverse-geocode
        // POIs. A non-empty result with no current fix returns without posting anything.
        if (result != null && result.poiList != null && result.poiList.size() > 0) {
            Log.d(TAG, "onGetSearchResult, result length: "
                    + result.poiList.size());
            if (app.currlocation == null) {
                return;
            }
            mCPoiInfos.addAll(result.poiList);
        }

        // The message carries the shared list itself, so parser reads whatever mCPoiInfos holds
        // when the message is handled.
        Message msg = mHandler.obtainMessage(MSG_NET_SUCC);
        msg.obj = mCPoiInfos;
        msg.sendToTarget();
    }
}
