/*
 * Shows a waiting screen for a placed hotel or food order and watches, until a countdown ends, how
 * many traders have taken it. initView reads the order id, type and countdown state from the
 * launching Intent, starts the map location client, the countdown and a 5-second polling timer.
 * Each poll enqueues a Volley GET whose parsed trader list goes through mHandler, which updates
 * the count, plays a sound when the count grows and broadcasts it. TimeCount broadcasts the
 * remaining time on each tick and stops polling when it ends. Back, return and cancel act on the
 * shown time: at "00:00" they just close the screen.
 */
package elmerel.guide.model.homepage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.baidu.mapapi.utils.SpatialRelationUtil;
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
 * 等待接单的界面
 */
public class WaitFoodorderActivity extends ActivityEx implements View.OnClickListener {

    private LinearLayout rl_order_receive;
    /**
     * Read only by setLocationOption when the location client is configured.
     */
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "bd09ll";
    private Activity mActivity;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;
    /**
     * Null until the first location fix arrives, and the receive click is ignored while it is
     * null.
     */
    private BDLocation Mylocation;
    private Marker mMarker;
    private WhewView whewView;
    private TextView tv_order_time;
    private TextView tv_order_charter;
    /**
     * Set true after the first fix is drawn, so every later fix from the 3-second scan is ignored.
     */
    private boolean isFirst;
    /**
     * Comes from the "id" extra and is URL-encoded into both the check and the cancel request.
     */
    private String orderId = "";
    private Timer mSend;
    private Timer mReceive;
    private TimeCount timeCount;
    private TextView didi_receive_num;
    private TextView didi_send_num;
    private String type = "";
    private List<ApplyBean.Traders> list;
    /**
     * Taken from the "isFirst" extra: true starts a fresh two-minute countdown, false resumes one
     * from the "time_food" and "num" extras.
     */
    private boolean isPlay = false;
    /**
     * Highest trader count seen so far, used to decide when to play the sound and sent with every
     * broadcast.
     */
    private int sum = 0;
    /**
     * Built in a field initializer while the activity is constructed, so its messages are handled
     * on the thread that created the activity.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SUCCESS:
                    list = (List<ApplyBean.Traders>) msg.obj;
                    didi_receive_num.setText(list.size() + "");
                    // The sound plays only when the list grows, for example sum 2 and a new list
                    // of 3 plays once and sets sum to 3, while a list that shrinks to 1 leaves sum
                    // at 2.
                    if (sum < list.size()) {
                        SoundPoolClient.getInstance().playSound();
                        sum = list.size();
                    }
                    // Broadcast after every successful poll, not only when the count rises,
                    // carrying the current sum and order type.
                    Intent intent = new Intent();
                    intent.setAction("elmerel.guide.didi.food");
                    intent.setPackage(getPackageName());
                    intent.putExtra("foodsum", sum);
                    intent.putExtra("type", type);
                    sendBroadcast(intent);
                    break;
                case MSG_FAILED:
                    Toast.makeText(mActivity, "获取失败", Toast.LENGTH_SHORT).show();
                    break;
                // Re-posts itself every 5 seconds while the ripple view runs, and onDestroy
                // removes the pending one.
                case RECYLE:
                    mHandler.sendEmptyMessageDelayed(RECYLE, 5000);
                    break;
                // MSG_LEAVE closes this screen; this handler is handed to every NoticeDialog
                // shown on back.
                case NoticeDialog.MSG_LEAVE:
                    mActivity.finish();
                    break;
            }
        }
    };
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_FAILED = 1;
    private static final int RECYLE = 2;
    private int send = 0;
    private int receive = 0;
    private String time = "";
    private TimerTask mTimerTask_send;
    private TimerTask mTimerTask_receive;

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
        // Stops polling and the countdown before releasing the location client and map, so no
        // timer callback runs after teardown.
        stopTimer();
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        mHandler.removeMessages(RECYLE);
        // The listener is detached before the client stops, so no late fix reaches the destroyed
        // map.
        mLocationClient.unRegisterLocationListener(mMyLocationListener);
        mLocationClient.stop();
        mMapView.onDestroy();
    }

    /**
     * Cancels only the receive timer and nulls it, so calling this again from onFinish, cancel and
     * onDestroy does nothing extra.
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
            public void run() {
            }
        };
        mSend.schedule(mTimerTask_send, 1 * 1000, 5 * 1000);
    }

    private void startReceive() {
        mReceive = new Timer();
        mTimerTask_receive = new TimerTask() {
            public void run() {
                //获取接收订单
                getDataFromService();
            }
        };

        // First poll runs at once, then every 5 seconds on the Timer's own background thread.
        mReceive.schedule(mTimerTask_receive, 0, 5 * 1000);
    }

    protected void getDataFromService() {

        // The thread only builds the URL and enqueues the request, and the result comes back
        // through upData's listeners.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Asks for the committed-status check of this order, and the response lists the
                // traders who took it.
                String mapUrl = "http://203.0.113.1:8066/api/application/check?contractId=" + Uri.encode(orderId) + "&status=committed";
                LogUtil.e("刷新抢单状态地址" + mapUrl);
                upData(mapUrl);
            }
        }).start();
    }

    private void initView() {
        // All three extras are read before anything else uses orderId, type or isPlay.
        orderId = getIntent().getStringExtra("id");
        LogUtil.e("传来的参数id" + orderId);
        type = getIntent().getStringExtra("type");
        isPlay = getIntent().getBooleanExtra("isFirst", false);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("等待接单");
        LinearLayout btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(this);
        TextView tv_cell = (TextView) findViewById(R.id.tv_cell);
        tv_cell.setVisibility(View.VISIBLE);
        tv_cell.setText("取消");
        tv_cell.setOnClickListener(this);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        mLocationClient = new LocationClient(getApplicationContext());
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        setLocationOption();

        whewView = (WhewView) findViewById(R.id.whewView);
        rl_order_receive = (LinearLayout) findViewById(R.id.rl_order_receive);
        rl_order_receive.setOnClickListener(this);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_charter = (TextView) findViewById(R.id.tv_order_charter);
        // The type chooses the wording after the count, and any other value keeps the layout's
        // text.
        if (type.equals("hotel")) {
            tv_order_charter.setText("个管家已接单，去看看~~");
        } else if (type.equals("food")) {
            tv_order_charter.setText("个店小二已接单，去看看~~");
        }


        didi_receive_num = (TextView) findViewById(R.id.didi_receive_num);
        didi_receive_num.setText("0");
        didi_send_num = (TextView) findViewById(R.id.didi_send_num);
        if (isPlay) {
            timeCount = new TimeCount(2 * 60 * 1000, 1000);// 构造CountDownTimer对象
            timeCount.start();
        } else {
            // A missing "time_food" extra gives 0, and a CountDownTimer of 0 calls onFinish
            // directly from start(), so the screen opens already expired.
            long time = getIntent().getLongExtra("time_food", 0);
            sum = getIntent().getIntExtra("num", 0);
            timeCount = new TimeCount(time, 1000);// 构造CountDownTimer对象
            timeCount.start();
        }

        //开始接收点滴
        startReceive();
        // Toggles the ripple animation and starts or stops the RECYLE loop with it.
        if (whewView.isStarting()) {
            whewView.stop();
            mHandler.removeMessages(RECYLE);
        } else {
            whewView.start();
            mHandler.sendEmptyMessage(RECYLE);
        }

    }

    /*
   * 获取点滴数据
   */
    private void upData(String newUrl) {

        StringRequest sr = new StringRequest(Request.Method.GET, newUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("刷新抢单状态" + response);
                        Gson gson = new Gson();
                        ApplyBean applyBean = gson.fromJson(response.toString(), ApplyBean.class);
                        // A true status carries the trader list to MSG_SUCCESS, and any other
                        // status shows the failure toast through MSG_FAILED.
                        if (applyBean.isStatus()) {
                            list = applyBean.getResult();
                            Message msg = mHandler.obtainMessage(MSG_SUCCESS, list);
                            mHandler.sendMessage(msg);
                        } else {
                            mHandler.sendEmptyMessage(MSG_FAILED);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mActivity, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

        RequestManager.getRequestQueue().add(sr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReturn:
                // "00:00" is only written by TimeCount.onFinish, so this test means the countdown
                // has ended.
                time = tv_order_time.getText().toString().trim();
                if (time.equals("00:00")) {
                    finish();
                } else {
                    // While time remains, the dialog decides, and it can send MSG_LEAVE to
                    // mHandler to close the screen.
                    new NoticeDialog(mActivity, mHandler).showDialog();
                }
                break;
            case R.id.rl_order_receive:
                // The count is read back from the label that MSG_SUCCESS fills, which starts at
                // "0".
                int conut = Integer.parseInt(didi_receive_num.getText().toString());
                // Without a first location fix there are no coordinates to pass, so the click does
                // nothing.
                if (Mylocation == null) {
                    break;
                }
                // Hotel orders open the hotel apply screen and food orders open the food one, both
                // with the count, order id and current position.
                if (type.equals("hotel")) {
                    Intent intent = new Intent(mActivity, ApplyActivity.class);
                    intent.putExtra("receive", conut);
                    intent.putExtra("id", orderId);
                    intent.putExtra("latitude", Mylocation.getLatitude());
                    intent.putExtra("longitude", Mylocation.getLongitude());
                    startActivity(intent);
                } else if (type.equals("food")) {
                    Intent intent = new Intent(mActivity, ApplyFoodActivity.class);
                    intent.putExtra("receive", conut);
                    intent.putExtra("latitude", Mylocation.getLatitude());
                    intent.putExtra("longitude", Mylocation.getLongitude());
                    intent.putExtra("id", orderId);
                    startActivity(intent);
                }
                break;
            case R.id.tv_cell:
                time = tv_order_time.getText().toString().trim();
                if (time.equals("00:00")) {
                    finish();
                } else {
                    // Cancelling on the server is tried only while the countdown still runs.
                    getCancel();
                }
                break;
        }

    }

    /**
     * 设置定位参数
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);//设置定位模式
        option.setCoorType(tempcoor);//返回的定位结果是百度经纬度,默认值gcj02
        option.setScanSpan(3 * 1000);//设置发起定位请求的间隔时间为3000ms
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        option.setOpenGps(true);//设置打开gps
        option.setLocationNotify(true);//设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(false);//定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only the first fix is drawn, and later fixes return here at once.
            if (isFirst) {
                return;
            }
            //默认中心点
            LatLng center = new LatLng(27.150486, 115.001564);
            //判断是否在100公里内，不在则使用默认中心点
            boolean isContain = SpatialRelationUtil.isCircleContainsPoint(center, 100000, new LatLng(location.getLatitude(), location.getLongitude()));
            // A fix more than 100000 m from the center, say 150 km away, is replaced by the center
            // itself, so the marker and camera land there.
            if (!isContain) {
                location.setLatitude(center.latitude);
                location.setLongitude(center.longitude);
            }
            BitmapDescriptor currentMarker = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_gcoding);
            MarkerOptions options = new MarkerOptions().position(getLat(location)).icon(currentMarker).zIndex(5);
            // The marker is placed at zIndex 5 and the camera zooms to level 17 on the same point.
            mMarker = (Marker) mBaiduMap.addOverlay(options);
            MapStatus status = new MapStatus.Builder().target(getLat(location)).zoom(17f).build();
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
            // Storing the fix here is what enables the receive click.
            Mylocation = location;
            isFirst = true;

        }
    }

    private LatLng getLat(BDLocation location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Runs on a new thread, which only enqueues the cancel request.
     */
    private void getCancel() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getCancelFromService();
            }

        }).start();
    }

    protected void getCancelFromService() {
        // POSTs the cancel for this order, with the id URL-encoded into the path.
        StringRequest sr = new StringRequest(Request.Method.POST, "http://203.0.113.1:8066/api/contract/cancel/" + Uri.encode(orderId),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DidiCancel didiCancel = new Gson().fromJson(response.toString(), DidiCancel.class);
                        // Each level of the parsed reply is checked for null before reading the
                        // status inside it.
                        if (didiCancel != null) {
                            DidiCancel.DidiResult didiResult = didiCancel.getResult();
                            if (didiResult != null) {
                                DidiCancel.DidiResult.ResultDetail resultDetail = didiResult.getResult();
                                if (resultDetail != null) {
                                    String status = resultDetail.getStatus();
                                    // Only the status "canceled" counts as success, and any other
                                    // status shows the failure toast and keeps the screen open.
                                    if (status.equals("canceled")) {
                                        //清空订单号
                                        SharedPreferencesUtils.setParam(mActivity, "food_didi_id", "");
                                        showToast("订单取消成功");
                                        mActivity.finish();
                                        stopTimer();
                                    } else {
                                        showToast("订单取消失败");
                                    }
                                }
                            }
                        } else {
                            // A reply that parses to null posts RECYLE instead of a toast.
                            mHandler.sendEmptyMessage(RECYLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mHandler.sendEmptyMessage(3);
            }
        });
        // 5000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry also waits 5000
        // ms.
        sr.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        RequestManager.getRequestQueue().add(sr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same rule as the return button: close at once when expired, otherwise
        // show the confirm dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            time = tv_order_time.getText().toString().trim();
            if (time.equals("00:00")) {
                finish();
            } else {
                new NoticeDialog(mActivity, mHandler).showDialog();
            }
            // Returning true consumes the back key, so the default finish does not run as well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Counts down the order's waiting time once per second, showing it as mm:ss and broadcasting
     * it so the state can be picked up outside this screen.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Writing "00:00" marks the screen expired for the back, return and cancel handlers.
            tv_order_time.setText("00:00");
            // Polling stops here, so the trader count freezes at its last value.
            stopTimer();
            String time = tv_order_time.getText().toString().trim();
            Intent it = new Intent();
            it.setAction("elmerel.guide.didi.food.timeout");
            it.setPackage(getPackageName());
            it.putExtra("time", time);
            it.putExtra("foodsum", sum);
            sendBroadcast(it);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Formats the remaining millis as minutes and seconds, for example 125000 ms shows as
            // "02:05".
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            String dateString = formatter.format(millisUntilFinished);
            tv_order_time.setText(dateString);
            String time = tv_order_time.getText().toString().trim();
            Intent it = new Intent();
            it.setAction("elmerel.guide.didi.food.timeout");
            it.setPackage(getPackageName());
            // "time_food" and "foodsum" match the extras initView reads when it resumes a
            // countdown.
            it.putExtra("time_food", millisUntilFinished);
            it.putExtra("time", time);
            it.putExtra("foodsum", sum);
            it.putExtra("time_food", millisUntilFinished);
            sendBroadcast(it);
        }
    }

}
