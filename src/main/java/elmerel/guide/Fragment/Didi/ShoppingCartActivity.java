/*
 * Shows one merchant's food cart and lets the user change quantities, delete lines, clear the cart
 * and go to checkout. The cart is loaded by POST from the list endpoint. Each request posts its
 * outcome as a Message to mHandler, which closes the progress dialog and updates the product
 * count, the formatted price and the list adapter. mCart and amount hold the latest server totals:
 * edit, delete and clear replies overwrite them, and checkout reads them to fill the order
 * screen's extras. Every request identifies the cart by the unionId and commercialTenantName
 * intent extras, which initView reads before the first load.
 */
package elmerel.guide.Fragment.Didi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.model.Cart.CartBean;
import elmerel.guide.model.Cart.DeleteCartBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.widget.SwipeListView.SwipeAdapter;
import elmerel.guide.widget.SwipeListView.SwipeListView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className: ShoppingCartActivity
 * @classDescription: 购物车页面
 */
public class ShoppingCartActivity extends ActivityEx implements View.OnClickListener {
    private String Tag = this.getClass().getSimpleName();
    // 获取商品列表成功返回
    private static final int MSG_GET_INFO_SUCCESS = 0;
    // 获取商品列表失败返回
    private static final int MSG_GET_INFO_FAILED = 1;
    // 获取商品列表为空
    private static final int MSG_GET_DATA_EMPTY = 2;
    // 增加购物车成功返回
    private static final int MSG_ADD_CART_SUCCESS = 3;
    // 增加购物车失败返回
    private static final int MSG_ADD_CART_FAILED = 4;
    // 修改购物车中商品数量成功返回
    private static final int MSG_EDIT_CART_SUCCESS = 5;
    // 修改购物车中商品数量失败返回
    private static final int MSG_EDIT_CART_FAILED = 6;
    // 删除购物车中一件商品
    private static final int MSG_DELETE_CART_SUCCESS = 7;
    /**
     * Sent when the delete reply's message type is anything but "success"; the handler answers
     * with the generic data-error toast, not the server's content text.
     */
    private static final int MSG_DELETE_CART_FAILED = 8;
    // 清空购物车
    private static final int MSG_CLEAR_CART_SUCCESS = 9;
    /**
     * Sent when the clear reply's top-level type is not "success"; it carries the server's content
     * string, but the handler only shows the data-error toast.
     */
    private static final int MSG_CLEAR_CART_FAILED = 10;
    /**
     * Shared by the list, delete and clear requests when Volley reports an error; the handler
     * closes the progress dialog and shows the NetError string, ignoring the text put in obj.
     */
    private static final int MSG_NETWORK_ERROR = 11;
    private RequestQueue mRequestQueue;

    /**
     * Latest cart from the list request; null until the first load succeeds, which is why checkout
     * checks it, and its product quantity is kept in step with every edit, delete and clear reply.
     */
    private CartBean mCart;

    private SwipeAdapter mAdapter;

    private SwipeListView mSwipeListView;

    private LinearLayout btnRetun;
    private TextView title;

    private String mCommercialTenantName; // 商户名称
    /**
     * Sent to the server as the "username" parameter of every cart request, together with the
     * merchant name above.
     */
    private String mUnionId;
    /**
     * The empty default is replaced in initView by the intent extra, which is null when the extra
     * is absent; it is only forwarded to the order screen.
     */
    private String applicationId = "";
    private Activity mActivity;
    /**
     * Read from the intent with 0 as default and passed on at checkout both as the bundle's "pid"
     * and as its own extra.
     */
    private int FoodsId;// 菜品ID

    private TextView tv_pay_food_num,pirce;
    /**
     * Effective price of the whole cart as last reported by the server; set by the list, edit and
     * delete replies, zeroed on clear, and sent to checkout as the total.
     */
    private double amount;

    private int num = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        ExitApplication.getInstance().addActivity(this);
        // Kept so the anonymous request callbacks can call runOnUiThread on this activity.
        mActivity = this;
        FoodsId = getIntent().getIntExtra("FoodsId", 0);
        // Must come after setContentView, because it looks up views and immediately starts the
        // first cart load through udData.
        initView();

    }

    private void initView() {
        btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
        btnRetun.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        title.setText("菜品购物车");
        // The merchant name and unionId read here are the identity sent with every cart request,
        // so they must be set before udData runs at the end of this method.
        mCommercialTenantName = getIntent().getStringExtra(
                "commercialTenantName");
        mUnionId = getIntent().getStringExtra("unionId");
        applicationId = getIntent().getStringExtra("applicationId");
        // The title bar's right-hand text view serves as the Clear action, which asks for
        // confirmation before calling the clear endpoint.
        TextView tv_cell = (TextView) findViewById(R.id.tv_cell);
        tv_cell.setVisibility(View.VISIBLE);
        tv_cell.setText("清空");
        tv_cell.setOnClickListener(this);

        tv_pay_food_num = (TextView) findViewById(R.id.tv_pay_food_num);
        pirce = (TextView) findViewById(R.id.pirce);
        //去结算按钮
        btn_food_check = (Button) findViewById(R.id.btn_food_check);
        btn_food_check.setOnClickListener(this);
        mSwipeListView = (SwipeListView) findViewById(R.id.lv_list);
        // Starts the first load; the views the handler writes into must already be found, because
        // its success branch uses them.
        udData();
    }

    // 获取商品列表的json测试类
    private void getCartInfoTestJson(String username, String commercialTenantName) {
        try {
            // Reads the bundled asset in one go, sizing the buffer from available(), decodes it as
            // UTF-8 and posts the parsed CartBean through the same success message as the network
            // load, so the screen behaves as if the server had answered.
            InputStream is = getAssets().open("cart_list.json");
            int lenght = 0;
            lenght = is.available();

            byte[] buffer = new byte[lenght];

            is.read(buffer);

            String f = new String(buffer, "UTF-8");

            Gson gson = new Gson();
            Message message = mHandler.obtainMessage(MSG_GET_INFO_SUCCESS,
                    gson.fromJson(f, CartBean.class));
            mHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getCartInfo(final String username,
                             final String commercialTenantName) {
        // POSTs the form fields from getParams to the list endpoint; success and failure are both
        // reported to mHandler rather than touching views here.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://api-host.example:8000/app/api/foodsCart/list.jhtml",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Test", "Tag=" + getClass().getSimpleName()
                                + ",获取购物车" + "response=" + response);
                        Gson gson = new Gson();
                        // The whole body is parsed into a CartBean, whose data list, product
                        // quantity and effective price the handler's success branch reads.
                        Message message = mHandler
                                .obtainMessage(MSG_GET_INFO_SUCCESS, gson
                                        .fromJson(response.toString(),
                                                CartBean.class));
                        mHandler.sendMessage(message);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Message message = new Message();
                message.obj = "请检查网络连接！";
                message.what = MSG_NETWORK_ERROR;
                mHandler.sendMessage(message);

            }
        }) {
            // Volley calls this to build the form-encoded POST body; the two values are the final
            // arguments captured when the request was built.
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                map.put("username", username);
                map.put("commercialTenantName", commercialTenantName);
                Log.d("Tets", "Tag=" + getClass().getSimpleName()
                        + ",获取购物车" + "map=" + map.toString());
                return map;
            };
        };

        RequestManager.getRequestQueue().add(stringRequest);
    }

    // 修改购物车中商品数量
    private void editCartItem(final int id, final int quantity,
                              final SwipeAdapter.IResultListener listener) {
        // Sends the new count for one cart line and reports the outcome twice: to the row's
        // listener with true or false, and to mHandler, which updates the totals or shows a toast.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://api-host.example:8000/app/api/foodsCart/edit.jhtml",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Test", "Tag=" + getClass().getSimpleName()
                                + ",修改购物车" + "response=" + response);
                        try {
                            // The expected reply nests a message object with type and content next
                            // to the new totals, e.g.
                            // {"message":{"type":"success"},"effectivePrice":12.5,"productQuantity":3};
                            // getString returns the nested object as text, which is parsed again
                            // here.
                            JSONObject jsonObject = new JSONObject(response.toString());
                            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("message"));
                            if (jsonObject1.getString("type").equals("success")) {
                                // The whole top-level object is passed on because EditCartSucess
                                // reads effectivePrice and productQuantity from it.
                                Message message = mHandler.obtainMessage(MSG_EDIT_CART_SUCCESS, jsonObject);
                                mHandler.sendMessage(message);
                                mActivity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        listener.onResult(true);
                                    }
                                });
                            } else {
                                mActivity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        listener.onResult(false);
                                    }
                                });
                                // The server's content text travels with the message, though the
                                // handler shows its own ModifyCarFail string.
                                Message message = mHandler.obtainMessage(MSG_EDIT_CART_FAILED, jsonObject1.getString("content"));
                                mHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport error counts as a failed edit: the row's listener is told false and
                // the handler shows the same edit-failure toast.
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        listener.onResult(false);
                    }
                });
                Message message = new Message();
                message.obj = "获取购物车信息失败！";
                message.what = MSG_EDIT_CART_FAILED;
                mHandler.sendMessage(message);
            }
        }) {
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The cart line id and the count from the adapter are sent with the same user and
                // merchant fields as the other requests.
                map.put("id", String.valueOf(id));
                Log.d("Test", "Tag=" + getClass().getSimpleName()
                        + ",修改购物车" + "quantity=" + quantity);
                map.put("quantity", String.valueOf(quantity));
                map.put("username", mUnionId);
                map.put("commercialTenantName", mCommercialTenantName);
                return map;
            }

            ;
        };

        RequestManager.getRequestQueue().add(stringRequest);
    }

    // 删除购物车中一件商品
    private void deleteCart(final int id) {
        // Deletes one cart line on the server; the reply carries the refreshed line list and
        // totals, which DeleteCartSucess applies.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://api-host.example:8000/app/api/foodsCart/delete.jhtml",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Test", "删除购物车一项" + response);
                        Gson gson = new Gson();
                        // DeleteCartBean holds a message with type and content, plus the new
                        // product quantity, effective price and cart list.
                        DeleteCartBean deleteCart = gson.fromJson(response.toString(), DeleteCartBean.class);
                        if (deleteCart.getMessage().getType().equals("success")) {
                            Message message = mHandler.obtainMessage(MSG_DELETE_CART_SUCCESS, deleteCart);
                            mHandler.sendMessage(message);
                        } else {
                            Message message = mHandler.obtainMessage(MSG_DELETE_CART_FAILED, deleteCart.getMessage().getContent());
                            mHandler.sendMessage(message);
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Message message = new Message();
                message.obj = "请检查网络连接！";
                message.what = MSG_NETWORK_ERROR;
                mHandler.sendMessage(message);

            }
        }) {
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                map.put("id", String.valueOf(id));
                map.put("username", mUnionId);
                map.put("commercialTenantName", mCommercialTenantName);
                Log.d("Tets", "Tag=" + getClass().getSimpleName()
                        + ",删除购车参数map=" + map.toString());
                return map;
            }

            ;
        };

        RequestManager.getRequestQueue().add(stringRequest);
    }

    // 清空购物车
    private void clearCart(final String username,
                           final String commercialTenantName) {
        // Empties the whole cart for this user and merchant; the handler then zeroes the totals
        // and reloads the list.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://api-host.example:8000/app/api/foodsCart/clear.jhtml",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // Unlike the edit reply, type and content are read from the top level
                            // of this response, not from a nested message object.
                            if (jsonObject.getString("type").equals("success")) {
                                Message message = mHandler.obtainMessage(MSG_CLEAR_CART_SUCCESS, jsonObject);
                                mHandler.sendMessage(message);
                            } else {
                                Message message = mHandler.obtainMessage(MSG_CLEAR_CART_FAILED, jsonObject.getString("content"));
                                mHandler.sendMessage(message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Message message = new Message();
                message.obj = "请检查网络连接！";
                message.what = MSG_NETWORK_ERROR;
                mHandler.sendMessage(message);

            }
        }) {
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                map.put("username", username);
                map.put("commercialTenantName", commercialTenantName);

                return map;
            }

            ;
        };

        RequestManager.getRequestQueue().add(stringRequest);
    }

    /**
     * Created on the thread that constructs the activity, which is the UI thread, so every message
     * below is handled there and may touch views; each branch closes the progress dialog opened
     * before its request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_INFO_SUCCESS:
                    closeProgressDialog();
                    // Each successful load replaces the adapter and registers its listeners again,
                    // so a reload after clearing starts from the fresh server list.
                    mCart = (CartBean) msg.obj;
                    amount = mCart.getEffectivePrice();
                    tv_pay_food_num.setText(mCart.getProductQuantity()+" 个菜品");
                    // Prices are shown with two decimals, e.g. 12.5 becomes ¥12.50.
                    pirce.setText("¥"+String.format("%.2f",mCart.getEffectivePrice()));
                    mAdapter = new SwipeAdapter(ShoppingCartActivity.this, mCart.getData(),
                            mSwipeListView);
                    mSwipeListView.setAdapter(mAdapter);
                    // Positions from the adapter index into mCart's data list; the line is removed
                    // locally first and its id sent to the server, whose reply then replaces the
                    // adapter's list.
                    mAdapter.setItemDeleteListener(new SwipeAdapter.ItemDeleteListener() {

                        @Override
                        public void onItemDelete(int position) {
                            int id = mCart.getData().get(position).getId();
                            mCart.getData().remove(position);
                            deleteCart(id);

                        }
                    });
                    mAdapter.setItemCountChangeListener(new SwipeAdapter.ItemCountChangeListener() {


                        @Override
                        public void onItemCountChanged(final int count, final int position, final SwipeAdapter.IResultListener listener) {
                            // The dialog is closed by the edit success or failure message; the new
                            // thread only queues the request.
                            showProgressDialog("请稍候...");
                            new Thread() {
                                public void run() {
                                    super.run();
                                    // The id is looked up by position in mCart's data list at the
                                    // moment the thread runs.
                                    int id = mCart.getData().get(position).getId();
                                    editCartItem(id, count, listener);
                                }
                            }.start();
                        }
                    });
                    break;

                case MSG_EDIT_CART_SUCCESS:
                    closeProgressDialog();
                    EditCartSucess(msg);
                    break;
                case MSG_EDIT_CART_FAILED:
                    closeProgressDialog();
                    showToast(R.string.ModifyCarFail);
                    break;
                case MSG_DELETE_CART_SUCCESS:
                    closeProgressDialog();
                    DeleteCartSucess(msg);
                    break;
                case MSG_DELETE_CART_FAILED:
                    closeProgressDialog();
                    showToast(R.string.DataError);
                    break;
                case MSG_CLEAR_CART_SUCCESS:
                    closeProgressDialog();
                    // Zeroing the quantity makes checkout refuse until the reload started by
                    // udData brings fresh numbers; the null check covers a clear pressed before
                    // any load succeeded.
                    if (mCart != null) {
                        mCart.setProductQuantity(0);
                    }
                    tv_pay_food_num.setText("0个菜品");
                    pirce.setText("¥0.00");
                    amount=0.00;
                    udData();
                    showToast("已清空购物车");
                    break;
                case MSG_CLEAR_CART_FAILED:
                    closeProgressDialog();
                    showToast(R.string.DataError);
                    break;
                case MSG_NETWORK_ERROR:
                    closeProgressDialog();
                    showToast(R.string.NetError);
                    break;
            }
        }
    };
    private Button btn_food_check;

    @Override
    public void onClick(View v) {
        Object object = v.getTag();
        int res = v.getId();
        switch (res) {
            case R.id.btnReturn:
                finish();
                break;
            case R.id.tv_cell:
                showClearCartDialog();
                break;
            case R.id.btn_food_check:
                // Checkout needs a loaded cart with at least one product, which also keeps the
                // per-item division below from dividing by zero.
                if (mCart != null && mCart.getProductQuantity() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pid", "" + FoodsId);
                    bundle.putString("name", mCommercialTenantName);
                    bundle.putString("quantity", "" + mCart.getProductQuantity());
                    // Prices go through string concatenation, so with amount 60.0 and quantity 3,
                    // totalPrice is "60.0" and onePrice is 60.0 / 3 = "20.0", an average over all
                    // products rather than a single item's price.
                    bundle.putString("totalPrice", "" + amount);
                    bundle.putString("onePrice", "" + amount / mCart.getProductQuantity());
                    // The order screen gets the merchant, user, total, application id and FoodsId
                    // as extras, plus the bundle above; this activity then finishes, so Back does
                    // not return to the cart.
                    startActivity(new Intent(mActivity, FoodOrderActivity.class).putExtra("commercialTenantName", mCommercialTenantName).putExtra("unionId", mUnionId).putExtra("amount", amount).putExtra("applicationId", applicationId).putExtra("FoodsId",FoodsId).putExtra("bundle", bundle));
                    Log.e("Test","Tag="+Tag+",FoodsId="+FoodsId);
                    finish();
                } else {
                    showToast("菜品购物车为空!");
                }
                break;
        }
    }

    private void showClearCartDialog() {
        // Only the positive button sends the clear request; either button dismisses the dialog.
        new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("确定要清空购物车吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        clearCart(mUnionId, mCommercialTenantName);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Shows the loading dialog, then queues the list request from a new thread; the dialog is
     * closed when the success or network-error message arrives.
     */
    private void udData() {
        showProgressDialog("正在加载中...");
        new Thread() {
            public void run() {
                super.run();
                getCartInfo(mUnionId, mCommercialTenantName);
            }
        }.start();
    }

    /**
     * Applies the totals from an edit reply: getString returns the numbers as text, e.g. "3" and
     * "12.5", which are parsed into the quantity and amount and shown as "3 个菜品" and "¥12.50".
     */
    private void EditCartSucess(Message msg) {
        closeProgressDialog();
        JSONObject jsonObject =(JSONObject)msg.obj;
        try {
            String effectivePrice =jsonObject.getString("effectivePrice");
            String productQuantity =jsonObject.getString("productQuantity");
            tv_pay_food_num.setText(productQuantity+" 个菜品");
            mCart.setProductQuantity(Integer.valueOf(productQuantity));
            amount =Double.valueOf(effectivePrice);
            pirce.setText("¥"+String.format("%.2f",Double.valueOf(effectivePrice)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Applies a delete reply: the server's quantity and effective price replace the local totals,
     * and its cart list replaces the adapter's rows, overriding the local removal; mAdapter is set
     * because deletes start only from its listener.
     */
    private void DeleteCartSucess(Message msg){
        closeProgressDialog();
        DeleteCartBean mDeleteCart = (DeleteCartBean)msg.obj;
        Log.d("Tets", "Tag=" + getClass().getSimpleName()
                + ",mDeleteCart=" + mDeleteCart.toString());
        tv_pay_food_num.setText(mDeleteCart.getProductQuantity()+" 个菜品");
        mCart.setProductQuantity(mDeleteCart.getProductQuantity());
        amount =mDeleteCart.getEffectivePrice();
        pirce.setText("¥"+String.format("%.2f",mDeleteCart.getEffectivePrice()));
        mAdapter.updateList(mDeleteCart.getCartList());

    }
}
