/*
 * Handles Baidu push callbacks. On bind, the channel id is saved to shared preferences and the
 * database DAO is fetched; on unbind, the saved id is cleared. Pass-through messages are parsed as
 * JSON and routed by the msgType field of their "pushMessage" object. Order reminders and position
 * feedback are written through the DAO, while createOrder messages are only logged. Tapping a
 * notification opens InformationActivity.
 */
package elmerel.guide;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.Gson;

import elmerel.guide.bean.BaiduPsuhMsg;
import elmerel.guide.bean.BaiduPushResult;
import elmerel.guide.bean.CreateOrderMsg;
import elmerel.guide.bean.OrderRemind;
import elmerel.guide.database.MyDatabaseDao;
import elmerel.guide.my.InformationActivity;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度推送接收器
 */

public class PushReceiver extends PushMessageReceiver {

    /**
     * Null until onBind runs on this instance or DatabaseAdd fetches it lazily.
     */
    private MyDatabaseDao dao;

    //接受绑定的响应
    @Override
    public void onBind(Context context, int i, String appId, String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + i + " appid="
                + appId + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        // Other code can read this stored channel id; onUnbind overwrites it with an empty string.
        SharedPreferencesUtils.setParam(context, "channelId", channelId);
        dao = MyDatabaseDao.getInstance(context);
        Log.d(TAG, responseString);
        LogUtil.e("百度推送相应消息" + responseString);
    }

    @Override
    public void onUnbind(Context context, int i, String s) {
        // An empty string, rather than removing the key, marks the unbound state.
        SharedPreferencesUtils.setParam(context, "channelId", "");
    }

    //接受透传消息
    @Override
    public void onMessage(Context context, String s, String s1) {
        final Gson gson = new Gson();
        Log.e("Test", "百度推送消息" + s);
        LogUtil.e("百度推送相应消息" + s);
        try {
            // The payload must be an object holding a "pushMessage" object with a "msgType"
            // string. A missing key throws JSONException, which the catch below only prints, so
            // the message is dropped.
            JSONObject jsonObject = new JSONObject(s);
            JSONObject pushObject = jsonObject.getJSONObject("pushMessage");
            String msgType = pushObject.getString("msgType");
            // A msgType matching none of the three branches is ignored.
            if (msgType.equals("createOrder")) {  //创建订单
                // Parsed only for logging; nothing is stored for this type.
                CreateOrderMsg create = gson.fromJson(pushObject.toString(), CreateOrderMsg.class);
                Log.e("Test", "百度推送订单创建消息Bean类" + create.toString());
            } else if (msgType.equals("order")) {  //订单提醒
                OrderRemind orderRemind = gson.fromJson(pushObject.toString(), OrderRemind.class);
                Log.e("Test", "百度推送订单提醒消息Bean类" + orderRemind.toString());
                if (orderRemind != null) {
                    DatabaseAdd(orderRemind, context);
                }
            } else if (msgType.equals("position")) {   //位置反馈
                // This branch parses the whole payload into a wrapper and then takes its
                // pushMessage, while the other branches parse the inner object directly.
                BaiduPushResult baiduPushResult = gson.fromJson(s, BaiduPushResult.class);
                if (baiduPushResult != null) {
                    BaiduPsuhMsg baiduPsuhMsg = baiduPushResult.getPushMessage();
                    if (baiduPsuhMsg != null) {
                        Log.e("Test", "百度推送位置消息Bean类" + baiduPsuhMsg.toString());
                        DatabaseAdd(baiduPsuhMsg, context);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the DAO call by runtime type. Position messages are inserted only when
     * QueryIsHavePushMsg reports no match, order reminders are inserted every time, and any other
     * type does nothing.
     */
    private void DatabaseAdd(Object object, Context context) {
        // A message can arrive on an instance where onBind never ran, so the DAO is fetched here
        // as well.
        if (dao == null) {
            dao = MyDatabaseDao.getInstance(context);
        }
        if (object instanceof BaiduPsuhMsg) {
            if (!dao.QueryIsHavePushMsg((BaiduPsuhMsg) object)) {
                dao.addBaiduPushMsg((BaiduPsuhMsg) object);
            }
        } else if (object instanceof OrderRemind) {
            dao.addOrderRemind((OrderRemind) object);
        }
    }

    @Override
    public void onNotificationClicked(Context context, String s, String s1, String s2) {
        Intent in = new Intent(context.getApplicationContext(), InformationActivity.class);
        in.putExtra("msg", "2");
        // Starting an activity from the application context, outside any activity, requires a new
        // task.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(in);

    }

    /**
     * The arrival and tag callbacks below are empty overrides of the base receiver.
     */
    @Override
    public void onNotificationArrived(Context context, String s, String s1, String s2) {

    }

    @Override
    public void onSetTags(Context context, int i, List<String> list, List<String> list1, String s) {

    }

    @Override
    public void onDelTags(Context context, int i, List<String> list, List<String> list1, String s) {

    }

    @Override
    public void onListTags(Context context, int i, List<String> list, String s) {

    }
}
