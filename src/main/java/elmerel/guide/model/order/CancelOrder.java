/*
 * Cancels one order by sending the user's openId and the order number sn as a POST form to the
 * cancel endpoint through the shared Volley queue, then reports the outcome to the caller's
 * Handler. A reply whose type is "success" shows a toast and posts what 1048584. Any other reply
 * posts 1048585 with the server's content text in obj, and a network error posts 1048592. The
 * caller's handler decides what each code triggers, so the screen that owns it must handle
 * whichever codes it cares about.
 */
package elmerel.guide.model.order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import elmerel.guide.model.CancelOrderBean;
import elmerel.guide.model.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class CancelOrder {


    /**
     * The thread only builds and enqueues the request, so it ends at once, and the outcome arrives
     * later through the listeners and mHandler. The user argument is sent as the openId field.
     */
    public void cancelOrder(final Context context, final String user, final String sn, final Handler mHandler) {
        new Thread() {
            public void run() {
                final StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.example:8000/app/api//order/cancel.jhtml",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                System.out.println("请求结果:" + s.toString());
                                // Only a type exactly equal to "success" counts as cancelled.
                                // Every other type falls into the failure branch.
                                CancelOrderBean mResult = new Gson().fromJson(s, CancelOrderBean.class);
                                if (mResult.getType().equals("success")){
                                    Toast.makeText(context, "订单取消成功", Toast.LENGTH_SHORT).show();
                                    Message msg_cancel_scuess=new Message();
                                    // order cancelled
                                    msg_cancel_scuess.what=1048584;
                                    mHandler.sendMessage(msg_cancel_scuess);
                                }else{
                                    Message msg_cancel_fail=new Message();
                                    // The server's content text rides in obj so the receiving
                                    // handler can show why the cancel was refused.
                                    msg_cancel_fail.obj=mResult.getContent();
                                    // cancel rejected by the server
                                    msg_cancel_fail.what=1048585;
                                    mHandler.sendMessage(msg_cancel_fail);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                Message message = new Message();
                                // network failure
                                message.what = 1048592;
                                mHandler.sendMessage(message);
                            }
                        }

                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("openId", user);
                        map.put("sn", sn);
                        return map;
                    }
                };
                // With a 5000 ms initial timeout, one retry and a backoff multiplier of 1.0, the
                // retry waits 5000 + 5000 × 1.0 = 10000 ms before Volley gives up and calls the
                // error listener.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
                RequestManager.getRequestQueue().add(stringRequest);
            }
        }.start();
    }
}
