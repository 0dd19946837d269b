/*
 * Records a walking track on a Baidu map. MyStart starts GPS location updates once a second and an
 * accelerometer step detector. The detector counts CURRENT_SETP and sets move, and each GPS fix
 * adds a point to latArray only if a step was seen since the last fix. Every location callback
 * first adds the pending steps to the shown total, and the callback draws the collected points as
 * a new polyline segment at most once every two seconds, each segment starting where the last
 * ended. Mystop, run from the stop button or onDestroy, draws what is left and labels the
 * straight-line distance from the first fix to the last drawn fix.
 */
package elmerel.guide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import elmerel.guide.service.DrawTrajectoryService;
import elmerel.guide.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 连续定位
 */
public class DrawLine extends Activity implements View.OnClickListener{

    MapView mMapView;
    BaiduMap mBaiduMap;
    private LocationClient mLocationClient;// 实现定位SDK接口的实例，所有的定位方法都包含在LocationClientf
    private MyLocationListener mMyLocationListener;
    private Activity act;
    /**
     * Fix taken when the last segment was drawn; it starts the next segment and is the end point
     * of the distance label.
     */
    private LatLng lastlat;
    private boolean serviceStart;

    //画出最初点
    private boolean first=false;

    //记录函数调用的时间
    long  LastTime=0;

    LinearLayout btnReturn;
    TextView title;
    ContentResolver cr;
    Button DrawStart;
    Button DrawStop;

    //轨迹线变量
    private  List<LatLng> latArray;
    Polyline mPolyline;

    //initlisten 内部变量,提示信息
    TextView showToast;
    /**
     * Message codes for handler: showMes puts the String in msg.obj into showToast and shows it,
     * hideMes hides it.
     */
    private final int showMes=0;
    private final int hideMes=4;
    private Handler handler=new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what){
                case showMes:
                    String str=(String)msg.obj;
                    showToast.setText(str);
                    showToast.setVisibility(View.VISIBLE);
                    break;
                case hideMes:
                    showToast.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };
    


    // initlisten函数内部变量
    private float[] mLastValues=new float[6];
    /**
     * init sets mYOffset to 240 and mScale[1] to -240/SensorManager.MAGNETIC_FIELD_EARTH_MAX,
     * which is -4, so an axis reading a maps to 240 - 4a; the step detector uses only mScale[1].
     */
    private float mYOffset;
    private float[] mScale=new float[2];
    public static final float mGravity=9.80665f;
    /**
     * 人的平均单步长度，单位：cm
     * 这个值在运动时应该是变化的，可以根据加速度的大小而动态改变
     * 不过这个算法比较复杂
     */
    private int step_length=70;
    /**
     * Step detector state kept per channel, of which only index 0 is read or written: last
     * direction of change, latest minimum [0] and maximum [1], and the last min-max swing.
     */
    private float[] mLastDirections=new float[6];
    private float[][] mLastExtremes = { new float[3*2], new float[3*2] };
    private float[] mLastDiff = new float[3*2];
    /**
     * Extreme type (0 minimum, 1 maximum) at which the last step was counted, or -1 after a
     * rejected swing.
     */
    private int mLastMatch = -1;
    /**
     * Steps detected since the last location callback; countDistance folds them into stepNum and
     * zeroes this.
     */
    public static int CURRENT_SETP=0;
    /**
     * start is the time of the last counted step; a new step counts only if end is more than 500
     * ms later.
     */
    private static long end = 0;
    private static long start = 0;
    public static float SENSITIVITY = 0;  //SENSITIVITY灵敏度
    /**
     * Set when a step is counted and cleared when the next GPS fix adds its point to latArray.
     */
    boolean move=false;
    Sensor acceleration;

    // MyStart() 内部变量
    private SensorManager sm;
            /*
             * 串联服务通道，获取连续位置的Array
             */
    private ServiceConnection conn;
            /*
             * 用于接收从service中传递过来的类
             */
    private IgetLatArray binder;

    private SensorEventListener Senlis;

    // count距离变量
    int step;
    /**
     * stepNum is the running total shown in showToast; step is what the last countDistance call
     * added.
     */
    int stepNum;

    // 保持屏幕变量
    private PowerManager.WakeLock mWakeLock;

    private String TAG="AccleratePersist";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_draw_line);

        mMapView = (MapView)findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        act=this;
        // initListener creates mMyLocationListener, so it must run before registerLocationListener
        // receives it.
        initListener();
        /**
         * 绑定LocationListner 获得精确位置
         */
        mLocationClient = new LocationClient(act);     //声明LocationClient类
        mLocationClient.registerLocationListener(mMyLocationListener);    //注册监听函数
        // init creates latArray and conn, which the location callback and onStop rely on.
        init();

        intiLocation();

        PowerManager pm=(PowerManager)getSystemService(Context.POWER_SERVICE);
        // Keeps the screen on, dimmed, until onDestroy releases the lock.
        mWakeLock=pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,TAG);
        mWakeLock.acquire();
        cr=this.getContentResolver();

    }

    private void init(){
        btnReturn=(LinearLayout)findViewById(R.id.btnReturn);
        title=(TextView)findViewById(R.id.title);
        showToast=(TextView)findViewById(R.id.showToast);
        DrawStart=(Button)findViewById(R.id.start);
        DrawStop=(Button)findViewById(R.id.stop);
        btnReturn.setOnClickListener(this);
        title.setText("运动轨迹");
        DrawStart.setOnClickListener(this);
        DrawStop.setOnClickListener(this);
        latArray= new ArrayList<>();

        mYOffset=480*0.5f;
        mScale[0]=  -(480*0.5f*(1.0f / (SensorManager.STANDARD_GRAVITY * 2)));
        mScale[1] = -(480*0.5f*(1.0f / SensorManager.MAGNETIC_FIELD_EARTH_MAX));

        SENSITIVITY=3;
        conn=new getLatArrConnection();
    }



    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        LogUtil.d("获得焦点");
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }


    @Override
    protected  void onStop(){
        super.onStop();
        //后台服务开启
        Intent intent=new Intent(act,DrawTrajectoryService.class);
        // Runs on every onStop, so each time the activity leaves the screen the service is bound,
        // and created if needed, through conn.
        bindService(intent,conn,Context.BIND_AUTO_CREATE);
        serviceStart=true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 再activity销毁过程中都关闭
        Mystop();
        // One unbind releases every bind that onStop made through conn.
        if(serviceStart)unbindService(conn);
        mWakeLock.release();
        mMapView.onDestroy();
        LogUtil.d("销毁");
    }


    /**
     * 配置location属性
     */
    private void intiLocation(){
        LocationClientOption option = new LocationClientOption();  //配置location属性
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度,默认值gcj02
        option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        option.setOpenGps(true);//openGPSA
        option.setLocationNotify(true); //当GPS有效时按照1S/1次的频率输出GPS结果
        option.setIgnoreKillProcess(false);
        mLocationClient.setLocOption(option);//注册option
    }

    /**
     * 绘制轨迹段，不绘制两段轨迹间的轨迹
     */
    private void DrawOne(){
        // The first point of latArray is kept as is and every later point is replaced by
        // calculateAngle's result for its pair; e.g. fixes A, B, C give A, f(A,B), f(B,C).
        List<LatLng> points=new ArrayList<>();
        for(int i=0;i<latArray.size()-1;i++){
            //以在点的connectPoint为中心，向points中增加点
            LatLng startPoint=latArray.get(i);
            LatLng connectPoint=calculateAngle(startPoint,latArray.get(i+1));
            if(i==0)points.add(startPoint);
            points.add(connectPoint);
        }
        // A lone fix yields one point, so no line is drawn.
        if(points.size()>1){
            PolylineOptions polylineOption=new PolylineOptions().width(10).color(0xAAFF0000).points(points);
            // Every call adds a new overlay; mPolyline keeps only the latest.
            mPolyline=(Polyline)mBaiduMap.addOverlay(polylineOption);
        }
    }

    private void DrawStop(){
        try{
            // Puts the label 0.0005 degrees of latitude north of the first fix.
            LatLng text_lat=new LatLng(startLat.latitude+0.0005,startLat.longitude);
            // Straight-line metres from the first fix to the last drawn fix, not the length of the
            // drawn track.
            double distance=DistanceUtil.getDistance(startLat, lastlat);
            TextOptions textOption=new TextOptions().bgColor(0xAAFFFF00).fontSize(24).fontColor(0xFFFF00FF).text("两点间的距离是"+distance+"米").rotate(0).position(text_lat);
            mBaiduMap.addOverlay(textOption);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    private LatLng change(BDLocation location){
        LatLng Lat=new LatLng(location.getLatitude(),location.getLongitude());
        return Lat;
    }


    /**
     * 加速传感器监听器，监听是否在走动，过滤掉不相干的位置信息
     */
    private void initListener(){
        mMyLocationListener=new MyLocationListener();
        Senlis=new SensorEventListener(){

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }

            @Override
            public void onSensorChanged(SensorEvent event) {

                Sensor sensor=event.sensor;
                synchronized (this) {
                    if(sensor.getType()!=Sensor.TYPE_ORIENTATION){
                        // Only accelerometer events go further; j is 1 for them and selects
                        // mScale[1].
                        int j=(sensor.getType()==Sensor.TYPE_ACCELEROMETER)?1:0;
                        if(j==1){
                            float vSum=0;
                            for(int i=0;i<3;i++){
                                // Mean of the three mapped axes; e.g. a phone at rest reading (0,
                                // 0, 9.8) maps to 240, 240 and 200.8, mean about 226.9.
                                final float v=mYOffset+event.values[i]*mScale[j];
                                vSum+=v;
                            }
                            int k=0;
                            float v=vSum/3;
                            float direction = (v > mLastValues[k] ? 1
                                    : (v < mLastValues[k] ? -1 : 0));
                            // A reversal marks the previous sample as an extreme: rising now means
                            // it was a minimum (extType 0), falling now means a maximum (1).
                            if (direction == -mLastDirections[k]) {
                                // Direction changed
                                int extType = (direction > 0 ? 0 : 1); // minumum or
                                // maximum?
                                mLastExtremes[extType][k] = mLastValues[k];
                                float diff = Math.abs(mLastExtremes[extType][k]
                                        - mLastExtremes[1 - extType][k]);

                                if (diff > SENSITIVITY) {
                                    // A swing counts only if it is more than two thirds and less
                                    // than three times the previous swing and the last step was
                                    // not at the opposite extreme type; a previous swing of 6
                                    // accepts between 4 and 18.
                                    boolean isAlmostAsLargeAsPrevious = diff > (mLastDiff[k] * 2 / 3);
                                    boolean isPreviousLargeEnough = mLastDiff[k] > (diff / 3);
                                    boolean isNotContra = (mLastMatch != 1 - extType);

                                    if (isAlmostAsLargeAsPrevious
                                            && isPreviousLargeEnough
                                            && isNotContra) {
                                        end= System.currentTimeMillis();
                                        // Swings within 500 ms of the last counted step are
                                        // ignored, so at most two steps per second are counted.
                                        if (end - start > 500) {
                                            Log.i("StepDetector", "CURRENT_SETP:"
                                                    + (CURRENT_SETP));
                                            CURRENT_SETP++;
                                            mLastMatch = extType;
                                            start = end;
                                            move=true;
                                        }
                                    } else {
                                        // Clearing mLastMatch keeps isNotContra from blocking the
                                        // next swing.
                                        mLastMatch = -1;
                                    }
                                }
                                // Stored even for swings below SENSITIVITY, so they become the
                                // reference for the next comparison.
                                mLastDiff[k] = diff;
                            }
                            mLastDirections[k] = direction;
                            mLastValues[k] = v;
                        }
                    }
                }
            }
        };
    }


    private LatLng calculateAngle(LatLng startPoint,LatLng endPoint){
        //保证最后的lat在originalPoint lastPoint 的连线的左右方向上
        double lon1=startPoint.longitude,  lan1=startPoint.latitude;
        double lon2=endPoint.longitude,  lan2=endPoint.latitude;
        // 第二点在第一点的左方向
        //经度与纬度正好相反
        LatLng connectPoint=new LatLng(lan2, lon1);
        double LineA=DistanceUtil.getDistance(startPoint, endPoint);
        double LineB=DistanceUtil.getDistance(endPoint, connectPoint);
        double LineC=DistanceUtil.getDistance(startPoint, connectPoint);
        // Law of cosines for the angle at endPoint between the side back to startPoint and the
        // east-west side; sides 100, 99 and 14 m give about 8 degrees.
        double Cos_degree=(LineA*LineA+LineB*LineB-LineC*LineC)/(2*LineA*LineB);
        double degree=Math.acos(Cos_degree);
        //转化成angel角度
        degree=Math.toDegrees(degree);
        // Under 15 degrees the move was mostly east-west and the corner point, due north or south
        // of startPoint, replaces endPoint. A zero LineA or LineB makes the division NaN or
        // infinite, acos gives NaN, the test fails and endPoint is returned.
        if(degree<15)return new LatLng(lan2, lon1);
        else return  endPoint;
    }

    private class getLatArrConnection implements ServiceConnection{
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Holds the service's binder while connected and null after a disconnect.
            binder=(IgetLatArray) service;
        }

        public void onServiceDisconnected(ComponentName name) {
            binder=null;
        }
    }

    /**
     * onStart()->Mystart()当位置信息回来后，开始计步。
     */
    private void MyStart(){
        // 开启定位函数
        mLocationClient.start();

        // 开启加速传感器监听
        sm = (SensorManager)act.getSystemService(Context.SENSOR_SERVICE);
        //加速度传感器
        acceleration = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        sm.registerListener(Senlis, acceleration , SensorManager.SENSOR_DELAY_NORMAL);

        // Resets the map and all track state so the next GPS fix becomes a new start point.
        mBaiduMap.clear();  //清除所有
        latArray.clear();
        startLat=null;
        first=false;
        lastlat=null;

        showMessage("正在定位，请稍等", 2000);
    }

    private void Mystop(){
        mLocationClient.stop();
        //关闭计步
        if(sm!=null)sm.unregisterListener(Senlis);

        // Draws points gathered since the last two-second draw, then the distance label.
        if(latArray.size()>1)DrawOne();
        DrawStop();
    }

    /**
     * First GPS fix after MyStart; null until then.
     */
    private LatLng startLat ;
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            /**
             *  目的：位置接收函数传入后粗调整两点间角度和步长后计算距离
             */
            countDistance();

            //判断是否是GPS定位成功的类型，如果不是则不进行画线处理。
            boolean isdefine=location.getLocType()==BDLocation.TypeGpsLocation;
            if(isdefine){
                location.getSatelliteNumber();
                final LatLng locationed=change(location);
                //第一个坐标作为起点,不进行滤波操作,直接加入
                if(!first){
                    startLat=locationed;
                    first=true;	
                    latArray.add(startLat);
                    showMessage("GPS定位成功", 3000);
                }            	

                // Without a step since the last fix the point is dropped, so standing still adds
                // nothing.
                if(move){
                    //滤波操作，在测试中可以关闭判断
                    latArray.add(locationed);
                    move=false;
                }

                long Now_Time=System.currentTimeMillis();
                long try_time=0;

                if(LastTime!=0){
                    try_time=Now_Time-LastTime;
                }

                /**
                 * 绘制
                 * 1.每两秒画一次连续线。这样可以避免进度条读条时间过长
                 * 2.每隔2秒绘制线，画线刚开始时立即绘制线，不等待两秒。
                 */
                if(LastTime==0||try_time>2000){
                    // The current fix starts the next segment even if it was not added to
                    // latArray, so segments join end to end.
                    lastlat = locationed;      //在paintTrace运行时，接收最后一个点
                    //绘制轨迹线
                    DrawOne();
                    //更换新线，而不是把点延长
                    latArray.clear();
                    latArray.add(lastlat);
                    // LastTime is zero only before the first draw, so the first GPS fix draws at
                    // once.
                    LastTime=Now_Time;
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.start:MyStart();break;
            case R.id.stop:Mystop();break;
            case R.id.btnReturn:finish();break;
        }
    }
    private void showMessage(String text,long time){
        Message msg=handler.obtainMessage();
        msg.obj=text;
        msg.what=showMes;
        handler.sendMessage(msg);
    }
    private void countDistance(){
        if(CURRENT_SETP%2==0)
        {
            step=CURRENT_SETP*step_length/100;
        }else{
            //判断为奇数，加1
            step=(CURRENT_SETP+=1)*step_length/100;
        }
        stepNum+=step;
        showToast.setText("步数:"+stepNum);
        showToast.setVisibility(View.VISIBLE);
        //计步清零
        CURRENT_SETP=0;
    }

    /**
     * 启动屏幕锁定
     * @param enabled
     */
    public void setLockPatternEnabled(boolean enabled) {
        // Writes lock_pattern_autolock through setBoolean, which needs cr from onCreate.
        setBoolean("lock_pattern_autolock", enabled);
    }

    private void setBoolean(String key,boolean var){
        Settings.System.putInt(cr, key, var? 1:0);
    }
}
