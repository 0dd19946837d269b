/*
 * Keeps a screen open while an order waits for traders to respond: it polls the server every five
 * seconds, counts down a time limit, shows the user's position on a Baidu map, and lets the user
 * open the responses or cancel the order. initView reads the intent extras, wires the views, and
 * starts location updates, the countdown and the polling timer. Each poll result goes from
 * upData's Volley callback to mHandler as MSG_SUCCESS, which updates the count, plays a sound when
 * the count rises, and broadcasts it. Each countdown tick broadcasts the remaining time and count,
 * and the countdown text "00:00" decides whether back or cancel closes the screen directly.
 * onDestroy stops the polling timer, the countdown, the RECYLE loop, the location client and the
 * map.
 */
package elmerel.guide.model.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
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
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.Fragment.Didi.ApplyActivity;
import elmerel.guide.Fragment.Didi.ApplyFoodActivity;
import elmerel.guide.R;
import elmerel.guide.model.ApplyBean;
import elmerel.guide.model.DidiCancel;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.NoticeDialog;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.SoundPoolClient;
import elmerel.guide.view.WhewView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 等待接单界面
 */
public class WaitorderActivity extends ActivityEx implements View.OnClickListener {

    /**
     * Set to this in onCreate; used as the Context in anonymous callbacks and dialogs, and to
     * finish the screen.
     */
    private Activity mActivity;
    private LinearLayout rl_order_receive;
    private TextView tv_order_charter;
    private WhewView whewView;

    //百度地图
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;
    /**
     * False until the first location fix, so the marker and camera move happen once, not on every
     * fix.
     */
    private boolean isFirst;
    /**
     * Latest location fix; stays null until the first callback, and taps on the receive row are
     * ignored until then.
     */
    private BDLocation Mylocation;
    private Marker mMarker;
    // 默认为Hight_Accuracy
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    // 百度地图支持的坐标系 默认为bd09ll
    private String tempcoor = "bd09ll";
    private String orderId = "";
    /**
     * Read from the intent in initView and compared with equals there, so the "type" extra must be
     * present.
     */
    private String type = "";
    /**
     * Taken from the "isFirst" extra; true starts a full two-minute countdown, false resumes from
     * a remaining time passed in the intent.
     */
    private boolean isPlay = false;
    private TextView didi_receive_num;
    private TextView didi_send_num;
    private TextView tv_order_time;
    /**
     * Highest trader count seen so far, seeded from the "num" extra when resuming, so the sound
     * only plays for traders not counted before.
     */
    private int sum = 0;//当前的派单数
    private List<ApplyBean.Traders> list;

    /**
     * Created during onCreate, so it runs on the main thread; both the polling callback and
     * NoticeDialog post to it.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SUCCESS: {
                    list = (List<ApplyBean.Traders>) msg.obj;
                    didi_receive_num.setText(list.size() + "");
                    // Example: sum is 2 and the poll returns 3 traders, so the sound plays and sum
                    // becomes 3; if a later poll returns 1, the view shows 1 but sum stays 3 and
                    // the broadcast still carries 3.
                    if (sum < list.size()) {
                        SoundPoolClient.getInstance().playSound();
                        sum = list.size();//更新当前订单数
                    }
                    // Each successful poll tells listeners of "elmerel.guide.didi" the current
                    // count and the order type.
                    Intent intent = new Intent();
                    intent.setAction("elmerel.guide.didi");
                    intent.putExtra("sum", sum);
                    intent.putExtra("type", type);
                    sendBroadcast(intent);
                }
                break;

                case MSG_FAILED: {
                    Toast.makeText(mActivity, "获取失败", Toast.LENGTH_SHORT).show();
                }
                break;

                case RECYLE: {
                    // Re-posts itself every 5000 ms and does no other work here; the loop only
                    // ends when onDestroy removes pending RECYLE messages.
                    mHandler.sendEmptyMessageDelayed(RECYLE, 5000);
                }
                break;
                // MSG_LEAVE closes the screen. This handler is passed to NoticeDialog below.
                case NoticeDialog.MSG_LEAVE: {
                    mActivity.finish();
                }
                break;
            }
        }
    };
    private static final int MSG_SUCCESS = 0;//获取订单成功
    private static final int MSG_FAILED = 1;//获取订单失败
    private static final int RECYLE = 2;//扫描动画
    private int send = 0;
    private TimeCount timeCount;
    private int receive = 0;
    /**
     * Polling timer; stopTimer cancels it after a successful cancel, on countdown finish and in
     * onDestroy.
     */
    private Timer mSend;
    private TimerTask mTimerTask_send;
    private TimerTask mTimerTask_receive;
    private Timer mReceive;
    /**
     * Countdown text read on clicks and back presses to decide whether the wait is over.
     */
    private String time = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waitorder);
        mActivity = this;
        ExitApplication.getInstance().addActivity(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The polling timer is cancelled first so no new requests are queued while the rest is
        // torn down.
        stopTimer();
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        mHandler.removeMessages(RECYLE);
        // The listener is unregistered before the client stops, so no late fix reaches the map
        // after mMapView.onDestroy.
        mLocationClient.unRegisterLocationListener(mMyLocationListener);
        mLocationClient.stop();
        mMapView.onDestroy();
    }

    /**
     * Cancels only the polling timer, not the countdown; nulling the field makes repeated calls do
     * nothing.
     */
    private void stopTimer() {
        if (mReceive != null) {
            mReceive.cancel();
            mReceive = null;
        }
    }

    private void startSend() {
        mSend = new Timer();
        mTimerTask_send = new TimerTask() {
            @Override
            public void run() {
            }
        };
        mSend.schedule(mTimerTask_send, 1000, 5000);
    }

    private void startReceive() {
        mReceive = new Timer();
        mTimerTask_receive = new TimerTask() {
            @Override
            public void run() {
                getDataFromService();
            }
        };
        // First poll runs at once (delay 0), then every 5000 ms on the Timer's own background
        // thread.
        mReceive.schedule(mTimerTask_receive, 0, 5000);
    }

    /**
     * 请求订单列表，由定时器每5秒调用一次
     */
    protected void getDataFromService() {
        // Builds the check URL from orderId with status committed and hands it to upData; Volley
        // runs the request on its own threads and delivers the listeners on the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 更新抢单状态
                String url = "http://203.0.113.10:8066/api/application/check?contractId=" + orderId + "&status=committed";//服务器完成路径
                LogUtil.e("刷新抢单状态地址" + url);
                upData(url);
            }
        }).start();
    }

    private void initView() {
        // 获取id
        orderId = getIntent().getStringExtra("id");
        LogUtil.e("传来的参数id" + orderId);
        type = getIntent().getStringExtra("type");//获取订单类型
        isPlay = getIntent().getBooleanExtra("isFirst", false);
        // 设置标题
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("等待接单");
        // 返回按钮
        LinearLayout button = (LinearLayout) findViewById(R.id.btnReturn);
        button.setOnClickListener(this);
        // 设置右边取消按钮
        TextView tv_cell = (TextView) findViewById(R.id.tv_cell);
        tv_cell.setVisibility(View.VISIBLE);
        tv_cell.setText("取消");
        tv_cell.setOnClickListener(this);

        // 百度地图
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mLocationClient = new LocationClient(getApplicationContext());
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        setLocationOption();

        // 扫描视图
        whewView = (WhewView) findViewById(R.id.whewView);
        // 点击查看
        rl_order_receive = (LinearLayout) findViewById(R.id.rl_order_receive);
        rl_order_receive.setOnClickListener(this);
        //时间
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_charter = (TextView) findViewById(R.id.tv_order_charter);
        //根据订单类型设置文字显示
        if (type.equals("hotel")) {
            tv_order_charter.setText("个管家已接单，去看看~~");
        } else if (type.equals("food")) {
            tv_order_charter.setText("个店小二已接单，去看看~~");
        }
        didi_receive_num = (TextView) findViewById(R.id.didi_receive_num);
        didi_receive_num.setText("0");
        didi_send_num = (TextView) findViewById(R.id.didi_send_num);

        // Fresh start: 1000 * 60 * 2 = 120000 ms. Resumed: the remaining milliseconds come from
        // "time_hotel", and a missing extra gives 0, so the countdown ends almost at once and
        // shows "00:00".
        if (isPlay) {
            timeCount = new TimeCount(1000 * 60 * 2, 1000);
            timeCount.start();
        } else {//从后台返回过来
            long time = getIntent().getLongExtra("time_hotel", 0L);
            sum = getIntent().getIntExtra("num", 0);
            timeCount = new TimeCount(time, 1000);
            timeCount.start();
        }
        startReceive();
        // 启动屏幕加状条
        if (whewView.isStarting()) {// 停止滚动
            whewView.stop();
            mHandler.removeMessages(RECYLE);
        } else {// 启动滚动
            whewView.start();
            mHandler.sendEmptyMessage(RECYLE);
        }
    }

    // 接收请求数据
    private void upData(String url) {

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("刷新抢单状态" + response);
                        Gson gson = new Gson();
                        // 解析数据
                        ApplyBean bean = gson.fromJson(response.toString(),
                                ApplyBean.class);
                        // A false status only shows the failure toast; the next scheduled poll
                        // tries again.
                        if (bean.isStatus()) {
                            list = bean.getResult();
                            // The trader list travels as msg.obj, and the handler case casts it
                            // back to List<ApplyBean.Traders>.
                            Message msg = mHandler.obtainMessage(MSG_SUCCESS,
                                    list);
                            mHandler.sendMessage(msg);
                        } else {
                            mHandler.sendEmptyMessage(MSG_FAILED);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only show a toast; the timer keeps polling every five seconds.
                Toast.makeText(mActivity, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        RequestManager.getRequestQueue().add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReturn://顶部返回按钮
            {
                time = tv_order_time.getText().toString().trim();
                // The text reads "00:00" once the countdown has ended, so the screen closes
                // directly; otherwise NoticeDialog asks first and posts MSG_LEAVE to mHandler to
                // finish.
                if (time.equals("00:00")) {
                    finish();
                } else {
                    new NoticeDialog(mActivity, mHandler).showDialog();
                }
            }
            break;

            case R.id.tv_cell: //右侧取消按钮
            {
                time = tv_order_time.getText().toString().trim();
                // While time remains, cancelling needs the server's confirmation, which
                // getCancelFromService handles.
                if (time.equals("00:00")) {
                    finish();
                } else {
                    getCancel();
                }
            }
            break;

            case R.id.rl_order_receive: {
                if (Mylocation == null) {
                    break;
                }
                // The count comes from the view text, which starts as "0" and is set from
                // list.size() on each successful poll.
                int receive = Integer.parseInt(didi_receive_num.getText().toString());
                // Hotel orders open ApplyActivity and food orders open ApplyFoodActivity; both get
                // the count, the order id and the current coordinates.
                if (type.equals("hotel")) {
                    Intent intent = new Intent(mActivity, ApplyActivity.class);
                    intent.putExtra("receive", receive);
                    intent.putExtra("id", orderId);
                    intent.putExtra("latitude", Mylocation.getLatitude());
                    intent.putExtra("longitude", Mylocation.getLongitude());
                    startActivity(intent);
                } else if (type.equals("food")) {
                    Intent intent = new Intent(mActivity, ApplyFoodActivity.class);
                    intent.putExtra("receive", receive);
                    intent.putExtra("latitude", Mylocation.getLatitude());
                    intent.putExtra("longitude", Mylocation.getLongitude());
                    intent.putExtra("id", orderId);
                    startActivity(intent);
                }


            }
            break;
        }
    }

    /**
     * 显示地图定位设置
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);// 设置定位模式
        option.setCoorType(tempcoor);// 返回的定位结果是百度经纬度
        // With a 3000 ms scan span the client reports repeatedly, so Mylocation is refreshed every
        // few seconds, not only once.
        option.setScanSpan(3000);// 设置发起定位请求的间隔时间为3000ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true);// 打开gps
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }


    /**
     * 由BDLocation获取LatLng
     */
    private LatLng getLat(BDLocation location) {
        // Builds a map coordinate from a fix; the client is set to bd09ll, so these coordinates
        // fit the Baidu map directly.
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * 百度定位回调函数
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // On the first fix only: add the custom marker and center the map there at zoom 17.
            if (!isFirst) {
                //自定义定位点
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
                //定位点
                MarkerOptions mMarkerOptions = new MarkerOptions().position(getLat(bdLocation)).icon(bitmap).zIndex(5);
                //将定位点加载到地图上
                mMarker = (Marker) mBaiduMap.addOverlay(mMarkerOptions);
                //将地图移动到指定区域
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(getLat(bdLocation)).zoom(17).build()));
                isFirst = true;
            }
            Mylocation = bdLocation;
        }
    }

    //取消订单
    private void getCancel() {
        // Runs the cancel request from a new thread; the Volley listeners below still run on the
        // main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                getCancelFromService();
            }
        }).start();
    }

    /**
     * 向服务器发送取消订单请求
     */
    protected void getCancelFromService() {
        // 取消订单
        String url = "http://203.0.113.10:8066/api/contract/cancel/" + orderId;//服务器完成路径
        // Cancellation counts as done only when the nested result.result.status equals "canceled";
        // then the saved "hotel_didi_id" preference is cleared, the screen finishes and polling
        // stops.
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // 解析数据
                        Gson gson = new Gson();
                        DidiCancel bean = gson.fromJson(response.toString(),
                                DidiCancel.class);
                        if (bean != null) {
                            DidiCancel.DidiResult result = bean.getResult();
                            if (result != null) {
                                DidiCancel.DidiResult.ResultDetail result2 = result.getResult();
                                if (result2 != null) {
                                    String status = result2.getStatus();
                                    if (status.equals("canceled")) {
                                        SharedPreferencesUtils.setParam(mActivity, "hotel_didi_id", "");
                                        showToast("订单取消成功");
                                        mActivity.finish();
                                        stopTimer();
                                    } else {
                                        showToast("订单取消失败");
                                    }
                                }
                            }

                        } else {
                            // A null parsed body posts RECYLE, which starts one more five-second
                            // RECYLE loop.
                            mHandler.sendEmptyMessage(RECYLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mHandler.sendEmptyMessage(3);
            }
        });
        // Each attempt times out after 5000 ms, with one retry and the default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // 将请求加入全局队列中
        RequestManager.getRequestQueue().add(request);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the top return button; returning true keeps the screen open while the dialog
        // shows, and in the "00:00" case finish runs and the key still reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            time = tv_order_time.getText().toString().trim();
            if (time.equals("00:00")) {
                finish();
            } else {
                new NoticeDialog(mActivity, mHandler).showDialog();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // The text is set by hand because onTick may not run for the final second; this
            // "00:00" is what the click and back handlers check.
            tv_order_time.setText("00:00");
            // When the time is up, polling stops, but the RECYLE loop and location updates go on
            // until onDestroy.
            stopTimer();
            String s = tv_order_time.getText().toString().trim();
            Intent intent = new Intent();
            intent.setAction("elmerel.guide.didi.hotel.timeout");
            intent.putExtra("time", s);
            // The final broadcast has no "time_hotel" extra, only "00:00" and the last count.
            intent.putExtra("sum", sum);
            sendBroadcast(intent);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
            // The remaining milliseconds are formatted as a date, so 95000 ms shows as "01:35" in
            // whole-hour time zones.
            String str = sdf.format(millisUntilFinished);
            tv_order_time.setText(str);
            String s = tv_order_time.getText().toString().trim();
            Intent intent = new Intent();
            intent.setAction("elmerel.guide.didi.hotel.timeout");
            // Carries the same "time_hotel" and count values that initView reads when it is
            // started with isFirst false.
            intent.putExtra("time_hotel", millisUntilFinished);
            intent.putExtra("time", s);
            intent.putExtra("sum", sum);
            sendBroadcast(intent);
        }
    }
}
