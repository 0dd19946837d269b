/*
 * Wraps the shop server's account and receiving-address calls in Volley string requests that
 * report through Callback. sendCode, login and baseRequest build a fresh queue from the context on
 * each call, while getOrderDetail and baseRequest_2 use the shared queue from RequestManager.
 * Order and address calls read the stored username from preferences, sign the URL with
 * Utils.signTheUrlForOrder and append their parameters. The typed wrappers then reduce the reply
 * to success only when its code is 0. deliver parses through Gson and turns a parse error into
 * onFail with "数据出错".
 */
package elmerel.guide.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import elmerel.guide.bean.AddAddressResponse;
import elmerel.guide.bean.AddressInfo;
import elmerel.guide.bean.AddressListResponse;
import elmerel.guide.bean.CheckPhoneResponse;
import elmerel.guide.bean.DefaultAddressResponse;
import elmerel.guide.bean.EditAddressResponse;
import elmerel.guide.bean.LoginResponse;
import elmerel.guide.bean.SimpleResponse;
import elmerel.guide.bean.TeChanOrderDetailResponse;
import elmerel.guide.model.RequestManager;

public class VolleyUtils {
    private static String SEND_CODE = "http://shop.example/wapAPI/register/send-code.jhtml";// 发送验证码
    private static String LOGIN = "http://shop.example/wapAPI/login/loginDo.jhtml";// 登录
    /**
     * CHECK_PHONE and CHECK_USERNAME already end in "?name=", so callers append just the value.
     */
    private static String CHECK_PHONE = "http://shop.example/wapAPI/register/check-mobile.jhtml?mobile=";// 检测手机号是否已存在
    private static String CHECK_USERNAME = "http://shop.example/wapAPI/register/check-username.jhtml?username=";// 检测用户名是否已存在
    private static String REGIST = "http://test.example/wapAPI/register/add-vip.jhtml";// 注册

    /**
     * Sends a GET with the number as mobile. The result is onSuccess(true) only for code 0; any
     * other code passes the server's own message to onFail.
     */
    public static void sendCode(Context context, String number, final Callback<Boolean> callback) {
        String URL = SEND_CODE + "?mobile=" + number;
        Log.d("wisely", "----url:" + URL);
        StringRequest request = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("wisely", "-----success");
                if (TextUtils.isEmpty(s)) {
                    callback.onFail("数据出错");
                    return;
                }
                SimpleResponse response = new Gson().fromJson(s, SimpleResponse.class);
                if (response != null) {
                    if (response.getCode() == 0) {
                        callback.onSuccess(true);
                    } else {
                        callback.onFail(response.getMessage());
                    }
                } else {
                    callback.onFail("获取数据出错");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("wisely", "-----fail-" + volleyError.getMessage());
                callback.onFail("网络出错");
            }
        });
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(request);
    }

    public static void login(Context context, String phone, String code, final Callback<LoginResponse> callback) {
        // The phone goes in as both username and mobile, with source=app.
        String URL = LOGIN + "?username=" + phone + "&mobile=" + phone + "&code=" + code + "&source=app";
        Log.d("wisely", "---success---" + LOGIN);
        StringRequest request = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("wisely", "-----ss:" + s);
                if (TextUtils.isEmpty(s)) {
                    callback.onFail("数据为空");
                    return;
                }
                LoginResponse loginResponse = new Gson().fromJson(s, LoginResponse.class);
                // The parsed reply goes to onSuccess whatever its code, so the caller must check
                // the code itself. Only an empty body or a network error reaches onFail.
                callback.onSuccess(loginResponse);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("wisely", "----fail");
                callback.onFail("网络出错");
            }
        });
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(request);
    }

    public static void checkPhone(Context context, String phone, final Callback<Boolean> callback) {
        // An empty or invalid number returns without calling either callback method, so the caller
        // hears nothing back.
        if (TextUtils.isEmpty(phone) || !StringUtil.isPhoneNumber(phone)) {
            Log.d("wisely", "请输入正确的手机号");
            return;
        }
        baseRequest(context, CHECK_PHONE + phone, CheckPhoneResponse.class, new Callback<CheckPhoneResponse>() {
            @Override
            public void onSuccess(CheckPhoneResponse checkPhoneResponse) {
                if (checkPhoneResponse != null) {
                    // The boolean is just "code == 0". What that means for an existing number is
                    // up to the server's reply.
                    callback.onSuccess(checkPhoneResponse.getCode() == 0);
                } else {
                    callback.onFail("获取数据出错");
                }
            }

            @Override
            public void onFail(String message) {
                // Every inner failure, including "数据获取为空" and "数据出错" from baseRequest, is reported
                // to the caller as "网络出错".
                callback.onFail("网络出错");
            }
        });
    }

    public static void checkUsername(Context context, String username, final Callback<Boolean> callback) {
        // The username is appended without validation or encoding.
        baseRequest(context, CHECK_USERNAME + username, CheckPhoneResponse.class, new Callback<CheckPhoneResponse>() {
            @Override
            public void onSuccess(CheckPhoneResponse checkPhoneResponse) {
                if (checkPhoneResponse != null) {
                    callback.onSuccess(checkPhoneResponse.getCode() == 0);
                } else {
                    callback.onFail("获取数据出错");
                }
            }

            @Override
            public void onFail(String message) {
                callback.onFail("网络出错");
            }
        });
    }

    public static void regist(Context context, String username, String password_1, String password_2, String phone, final Callback<Boolean> callback) {
        // Only the two passwords pass through Uri.encode; username and phone go in as given. The
        // request still goes out as a POST with all values in the query string.
        String URL = REGIST + "?username=" + username + "&pwd=" + Uri.encode(password_1) + "&pwdRepeat=" + Uri.encode(password_2) + "&mobile=" + phone + "&source=app";
        // The reply is read with CheckPhoneResponse because only its code is used.
        baseRequest(context, URL, CheckPhoneResponse.class, new Callback<CheckPhoneResponse>() {
            @Override
            public void onSuccess(CheckPhoneResponse checkPhoneResponse) {
                if (checkPhoneResponse != null) {
                    callback.onSuccess(checkPhoneResponse.getCode() == 0);
                } else {
                    callback.onFail("获取数据出错");
                }
            }

            @Override
            public void onFail(String message) {
                callback.onFail("网络出错");
            }
        });
    }

    private static <T> void baseRequest(Context context, String url, final Class<T> clazz, final Callback<T> callback) {
        // A new queue is built on every call instead of using the shared RequestManager queue.
        RequestQueue queue = Volley.newRequestQueue(context);
        // POST with every parameter in the URL and no body.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // An empty reply fails here, before Gson would turn it into a null result.
                if (TextUtils.isEmpty(s)) {
                    callback.onFail("数据获取为空");
                    return;
                }
                deliver(s, clazz, callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callback.onFail("网络出错");
            }
        });
        // 5000 ms timeout, one retry, backoff multiplier 1.0. Volley grows the timeout by timeout
        // × multiplier, so the retry waits 5000 + 5000 × 1.0 = 10000 ms, giving at most two
        // attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        queue.add(request);
    }

    public static void getOrderDetail(Context context, String orderId, final Callback<TeChanOrderDetailResponse> callback) {
        String url = "http://shop.example/wapAPI/order/order-details.jhtml?orderId=" + orderId;
        // A missing username yields "", which still gets signed and appended.
        String username = (String) SharedPreferencesUtils.getParam(context, "username", "");
        // The URL is signed before username is appended, so the signer sees only orderId. The
        // address calls sign with username already in the URL.
        url = Utils.signTheUrlForOrder(url, Constants.account, username);
        url = url + "&username=" + username;
        LogUtil.e("url=" + url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("wisely", "-----s:" + s);
                TeChanOrderDetailResponse response = new Gson().fromJson(s, TeChanOrderDetailResponse.class);
                // Success requires both a parsed reply and code 0. Anything else, including a null
                // parse of an empty body, becomes "数据获取错误".
                if (response != null && response.getCode() == 0) {
                    callback.onSuccess(response);
                } else {
                    callback.onFail("数据获取错误");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("wisely", "------error:");
                callback.onFail("网络错误");
            }
        });
        // Uses the shared queue, unlike sendCode, login and baseRequest.
        RequestQueue requestQueue = RequestManager.getRequestQueue();
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(request);
    }

    public static void getAddressList(Context context, final Callback<AddressListResponse> callback) {
        String username = (String) SharedPreferencesUtils.getParam(context, "username", "");
        String url = "http://shop.example/wapAPI/user/receiver.jhtml?username=" + username;
        // username is part of the URL handed to the signer here.
        url = Utils.signTheUrlForOrder(url, Constants.account, username);
        LogUtil.e("url=" + url);
        baseRequest_2(context, url, AddressListResponse.class, new Callback<AddressListResponse>() {
            @Override
            public void onSuccess(AddressListResponse addressListResponse) {
                // Only code 0 passes. Error messages from baseRequest_2 are forwarded unchanged,
                // unlike checkPhone, which replaces them.
                if (addressListResponse != null && addressListResponse.getCode() == 0) {
                    callback.onSuccess(addressListResponse);
                } else {
                    callback.onFail("数据出错");
                }
            }

            @Override
            public void onFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    public static void addAddress(Context context, String id, String address, String consignee, String mobile, String code, final Callback<Boolean> callback) {
        String username = (String) SharedPreferencesUtils.getParam(context, "username", "");
        String url = "http://shop.example/wapAPI/user/add-receiver.jhtml?username=" + username;
        url = Utils.signTheUrlForOrder(url, Constants.account, username);
        // Parameters are appended after signing. address and consignee are Uri.encode'd, while
        // areaId, phone and zipCode go in as given.
        url = url + "&areaId=" + id + "&address=" + Uri.encode(address) + "&consignee=" + Uri.encode(consignee) + "&phone=" + mobile + "&zipCode=" + code;
        baseRequest_2(context, url, AddAddressResponse.class, new Callback<AddAddressResponse>() {
            @Override
            public void onSuccess(AddAddressResponse addAddressResponse) {
                if (addAddressResponse != null && addAddressResponse.getCode() == 0) {
                    // Only the success flag reaches the caller; the AddAddressResponse body is
                    // dropped.
                    callback.onSuccess(true);
                } else {
                    callback.onFail("数据出错");
                }
            }

            @Override
            public void onFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    public static void getAddress(Context context, String addressId, final Callback<AddressInfo> callback) {
        String username = (String) SharedPreferencesUtils.getParam(context, "username", "");
        String url = "http://shop.example/wapAPI/user/pre-edit-receiver.jhtml?username=" + username;
        url = Utils.signTheUrlForOrder(url, Constants.account, username);
        url = url + "&id=" + addressId;
        // AddressInfo carries its own code, so the same object is checked and then returned.
        baseRequest_2(context, url, AddressInfo.class, new Callback<AddressInfo>() {
            @Override
            public void onSuccess(AddressInfo addressInfo) {
                if (addressInfo != null && addressInfo.getCode() == 0) {
                    callback.onSuccess(addressInfo);
                } else {
                    callback.onFail("数据出错");
                }
            }

            @Override
            public void onFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    public static void editAddress(Context context, String id, String areaId, String address, String consignee, String mobile, String code, final Callback<Boolean> callback) {
        String username = (String) SharedPreferencesUtils.getParam(context, "username", "");
        String url = "http://shop.example/wapAPI/user/edit-receiver.jhtml?username=" + username;
        url = Utils.signTheUrlForOrder(url, Constants.account, username);
        // Uses the same encoding rule as addAddress, with the address id appended last.
        url = url + "&areaId=" + areaId + "&address=" + Uri.encode(address) + "&consignee=" + Uri.encode(consignee) + "&phone=" + mobile + "&zipCode=" + code + "&id=" + id;
        baseRequest_2(context, url, EditAddressResponse.class, new Callback<EditAddressResponse>() {
            @Override
            public void onSuccess(EditAddressResponse editAddressResponse) {
                if (editAddressResponse != null && editAddressResponse.getCode() == 0) {
                    callback.onSuccess(true);
                } else {
                    callback.onFail("数据出错");
                }
            }

            @Override
            public void onFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    public static void deleteAddress(Context context, String addressId, final Callback<Boolean> callback) {
        String username = (String) SharedPreferencesUtils.getParam(context, "username", "");
        String url = "http://shop.example/wapAPI/user/delete-receiver.jhtml?username=" + username;
        url = Utils.signTheUrlForOrder(url, Constants.account, username);
        url = url + "&id=" + addressId;
        // Reuses EditAddressResponse because only its code is read.
        baseRequest_2(context, url, EditAddressResponse.class, new Callback<EditAddressResponse>() {

            @Override
            public void onSuccess(EditAddressResponse editAddressResponse) {
                if (editAddressResponse != null && editAddressResponse.getCode() == 0) {
                    callback.onSuccess(true);
                } else {
                    callback.onFail("数据出错");
                }
            }

            @Override
            public void onFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    public static void setDefaultAddress(Context context, String addressId, boolean isDefault, final Callback<Boolean> callback) {
        String username = (String) SharedPreferencesUtils.getParam(context, "username", "");
        String url = "http://shop.example/wapAPI/user/set-default.jhtml?username=" + username;
        url = Utils.signTheUrlForOrder(url, Constants.account, username);
        // The boolean is concatenated as text. For example, isDefault=false gives
        // "&isDefault=false".
        url = url + "&id=" + addressId + "&isDefault=" + isDefault;
        baseRequest_2(context, url, DefaultAddressResponse.class, new Callback<DefaultAddressResponse>() {
            @Override
            public void onSuccess(DefaultAddressResponse defaultAddressResponse) {
                if (defaultAddressResponse != null && defaultAddressResponse.getCode() == 0) {
                    callback.onSuccess(true);
                } else {
                    callback.onFail("数据出错");
                }
            }

            @Override
            public void onFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    /** Hands the parsed reply on, or fails the request when the reply is not JSON. */
    private static <T> void deliver(String s, Class<T> clazz, Callback<T> callback) {
        T response;
        try {
            response = new Gson().fromJson(s, clazz);
        } catch (JsonParseException e) {
            callback.onFail("数据出错");
            return;
        }
        // Gson yields null for an empty body, and baseRequest_2 does not filter empty replies. A
        // null response can therefore reach onSuccess here, which is why each wrapper checks for
        // null.
        callback.onSuccess(response);
    }

    /**
     * GET on the shared RequestManager queue, with the same retry policy as baseRequest. Parsing
     * goes through deliver without an empty-body check.
     */
    private static <T> void baseRequest_2(Context context, String url, final Class<T> clazz, final Callback<T> callback) {
        Log.d("wisely", "----address--url:" + url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("wisely", "-----s:" + s);
                deliver(s, clazz, callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("wisely", "------error:");
                callback.onFail("网络错误");
            }
        });

        RequestQueue requestQueue = RequestManager.getRequestQueue();
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(request);
    }


    /**
     * Each response or network error produces a call to onSuccess or onFail on the caller's
     * callback.
     */
    public static interface Callback<T> {
        void onSuccess(T response);

        void onFail(String message);
    }
}
