/*
 * Shows the user's shopping cart as an expandable list and offers to clear it. onCreate binds the
 * views and reads the stored phone value. Each onResume builds a new adapter and requests the cart
 * list for that value, and the callback either fills the adapter or shows the empty text. Clearing
 * goes through a confirmation dialog, a POST request and mHandler, which turns the server reply
 * into messages that update the price and list views.
 */
package elmerel.guide.techan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.model.Cart.CartBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.Constants;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TechanCartActivity extends ActivityEx implements View.OnClickListener {
	private Activity mActivity;

	private String Tag = getClass().getSimpleName();
	private ExpandableListView expandableListView;
	private LinearLayout btnRetun;
	private TextView title;
	private TextView tv_empty;
	/**
	 * Running total, set back to 0.00 when the cart is cleared.
	 */
	private double amount;
	private TextView pirce;
	private CartBean mCart;
	private RequestQueue mRequestQueue;
	private String mCommercialTenantName;
	private String mUnionId;

	private Button btn_food_check;
	private ImageView rb_pay_food_num;
	private int num = 1;
	private String applicationId = "";
	private MyExpandableListAdapter adapter;

	private boolean isChecked = false;
	private String user = "";
	/**
	 * Replaced by every list response, and may become null when handleOrderList rejects the reply.
	 */
	private List<ShoppingCartBean> mListGoods = new ArrayList<ShoppingCartBean>();

	/**
	 * Message codes posted to mHandler; codes without a case in handleMessage are ignored there.
	 */
	private static final int MSG_GET_INFO_SUCCESS = 0;
	private static final int MSG_GET_INFO_FAILED = 1;
	private static final int MSG_GET_DATA_EMPTY = 2;
	private static final int MSG_ADD_CART_SUCCESS = 3;
	private static final int MSG_ADD_CART_FAILED = 4;
	private static final int MSG_EDIT_CART_SUCCESS = 5;
	private static final int MSG_EDIT_CART_FAILED = 6;
	private static final int MSG_DELETE_CART_SUCCESS = 7;
	private static final int MSG_DELETE_CART_FAILED = 8;
	private static final int MSG_CLEAR_CART_SUCCESS = 9;
	private static final int MSG_CLEAR_CART_FAILED = 10;
	private static final int MSG_NETWORK_ERROR = 11;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_techan_cart);

		ExitApplication.getInstance().addActivity(this);

		DBHelper.init(getApplicationContext());
		mActivity = this;
		// initView must run here, before onResume, because setAdapter and the list request use the
		// views and the user value it sets.
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh adapter is created on every resume, so the list starts empty until the new
		// request answers.
		setAdapter();
		requestShoppingCartList();

	}

	private void requestShoppingCartList() {
		// user may be the empty string if no phone value was stored.
		String url = Constants.getTCartList(user);
		LogUtil.e("获取购物车=" + url);
		ShoppingCartHttpBiz.requestOrderList(url, this, new ResponseCallBack() {

			@Override
			public void handleResponse(Object data, int code) {
				mListGoods = ShoppingCartHttpBiz.handleOrderList((JSONObject) data, code);
				// Both a null list and an empty list show the empty-text view; the list view
				// itself is left as it is.
				if (mListGoods == null || mListGoods.size() == 0) {
					tv_empty.setVisibility(View.VISIBLE);
				} else {
					tv_empty.setVisibility(View.GONE);
					updateListView();
				}
			}
		});

	}

	private void updateListView() {

		adapter.setList(mListGoods);
		adapter.notifyDataSetChanged();
		// Runs after notifyDataSetChanged so the group positions exist in the adapter.
		expandAllGroup();

	}

	private void expandAllGroup() {
		// Expands positions 0 to size-1 of mListGoods; with three entries it calls expandGroup(0),
		// expandGroup(1) and expandGroup(2).
		for (int i = 0; i < mListGoods.size(); i++) {
			expandableListView.expandGroup(i);
		}
	}

	private void setAdapter() {
		adapter = new MyExpandableListAdapter(this);
		expandableListView.setAdapter(adapter);
		adapter.setOnShoppingCartChangeListener(new OnShoppingCartChangeListener() {

			@Override
			public void onDataChange(String data, String who) {

			}

			@Override
			public void onSelectItem(boolean isSelectAll) {

			}
		});

		// When the adapter supplies a listener, it replaces the activity's own click handlers that
		// initView set on these two views.
		if (adapter.getAdapterListener() != null) {
			rb_pay_food_num.setOnClickListener(adapter.getAdapterListener());
			btn_food_check.setOnClickListener(adapter.getAdapterListener());
		}
		expandableListView.setGroupIndicator(null); // 删除父item前面的指示标示

		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click, so tapping a group header never collapses the
				// groups opened by expandAllGroup.
				return true;
			}

		});

	}

	/**
	 * 初始化控件
	 */

	private void initView() {
		// The stored phone value identifies the cart owner in the list URL built by
		// requestShoppingCartList.
		user = (String) SharedPreferencesUtils.getParam(mActivity, "phone", "");
		btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("购物车");
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		TextView tv_cell = (TextView) findViewById(R.id.tv_cell);
		// Hidden but still wired to onClick, where tv_cell opens the clear-cart dialog.
		tv_cell.setVisibility(View.GONE);
		tv_cell.setText("清空");
		tv_cell.setOnClickListener(this);

		rb_pay_food_num = (ImageView) findViewById(R.id.rb_pay_food_num);

		rb_pay_food_num.setOnClickListener(this);

		pirce = (TextView) findViewById(R.id.pirce);

		btn_food_check = (Button) findViewById(R.id.btn_food_check);
		btn_food_check.setOnClickListener(this);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
	}

	/**
	 * 清空购物车
	 */
	private void clearCart(final String unionId,
			final String mRestaurantName) {

		StringRequest mCleanCartRequest = new StringRequest(Request.Method.POST,
				"http://shop.example:8000/app/api/foodsCart/clear.jhtml",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String s) {
						try {
							JSONObject jsonObject = new JSONObject(s.toString());
							// A reply whose type is not success passes its content text to the
							// failure message. A reply without a type or content key throws
							// JSONException, which is only printed, so no message is sent.
							if (jsonObject.getString("type").equals("success")) {
								Message message = mHandler.obtainMessage(
										MSG_CLEAR_CART_SUCCESS, jsonObject);
								mHandler.sendMessage(message);
							} else {
								Message message = mHandler.obtainMessage(
										MSG_CLEAR_CART_FAILED,
										jsonObject.getString("content"));
								mHandler.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Any Volley error, including a timeout, is reported as a network error
						// message with a fixed text.
						Message message = new Message();
						message.obj = "请检查网络连接！";
						message.what = MSG_NETWORK_ERROR;
						mHandler.sendMessage(message);
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				// Sent as form fields of the POST body: the user name and the tenant name passed
				// in.
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", unionId);
				params.put("commercialTenantName", mRestaurantName);
				return params;
			}
		};
		RequestManager.getRequestQueue().add(mCleanCartRequest);

	}

	@Override
	public void onClick(View v) {
		v.getTag();
		// Only the return and clear views are handled here; other clicks, such as those on the pay
		// and check views set in initView, do nothing.
		switch (v.getId()) {

		case R.id.btnReturn:
			finish();
			break;

		case R.id.tv_cell:// 清空
			showClearCartDialog();
			break;

		default:
			break;
		}

	}

	private void showClearCartDialog() {
		new AlertDialog.Builder(mActivity)
				.setTitle("确定要清空购物车吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Passes the field values as they are at the moment of the tap.
						clearCart(mUnionId, mCommercialTenantName);
						dialog.dismiss();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs there
	 * and may touch views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_GET_INFO_SUCCESS:
				closeProgressDialog();
				break;

			case MSG_EDIT_CART_SUCCESS:
				closeProgressDialog();
				break;

			case MSG_DELETE_CART_SUCCESS:
				closeProgressDialog();
				break;

			case MSG_CLEAR_CART_SUCCESS:
				closeProgressDialog();
				// Resets the shown price and the stored total together, and hides the list rather
				// than clearing the adapter.
				pirce.setText("¥:0.00");
				amount = 0.00;
				expandableListView.setVisibility(View.GONE);
				showToast("已清空购物车");
				break;
			// Failure cases only dismiss the progress dialog; the message text they carry is not
			// shown.
			case MSG_EDIT_CART_FAILED:
			case MSG_DELETE_CART_FAILED:
			case MSG_CLEAR_CART_FAILED:
				closeProgressDialog();
				break;
			}
		}
	};
}
