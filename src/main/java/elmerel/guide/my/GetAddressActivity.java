/*
 * Shows the user's saved delivery addresses in a list and lets them add, delete or set a default
 * address. Each server call runs through a VolleyUtils or Volley callback, which posts a numbered
 * message to mHandler. The handler then updates the views on the main thread and closes the
 * progress dialog. The list is loaded again on every onResume, so it refreshes when the user comes
 * back from the new-address screen opened by tv_cell. The views for the highlighted row, iv_addr
 * and tv_addr, are shared between setDefault and the item click listener.
 */
package elmerel.guide.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.Fragment.FindChina;
import elmerel.guide.R;
import elmerel.guide.bean.AddressListResponse;
import elmerel.guide.book.SpecialityBookActivity;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.login.RegistrationGetCodeResult;
import elmerel.guide.util.VolleyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetAddressActivity extends ActivityEx implements View.OnClickListener {
	private String content;
	ImageView iv_addr;
	TextView tv_addr;
	private String[] name = { "王小明", "李四" };
	private String openId = "";
	private LinearLayout btnReturn;
	private TextView titleString;
	private TextView tv_cell;
	private ListView lv_address;
	TextView tv_empty;
	private Activity mActivity;
	private AddressAdapter mAdapter;
	private boolean chooseadd;
	public static final int REQUSETCODE = 100;
	private AddressListResponse.DatasBean beans;

	/**
	 * Message codes: 1 fills the list from a DatasBean, 2 and 3 show an empty-state text instead
	 * of the list, and 4 reloads after a success. Code 5 shows the String in obj as a toast and
	 * redraws the list, and 6 shows a network error toast. Codes 9 and 16 carry row actions. Code
	 * 9 holds an address id in obj, and 16 holds an id and an isDefault flag in its data Bundle.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				closeProgressDialog();
				tv_empty.setVisibility(View.GONE);
				lv_address.setVisibility(View.VISIBLE);
				beans = (AddressListResponse.DatasBean) msg.obj;
				List<AddressListResponse.DatasBean.ReceiverBean> receiver = beans.getReceiver();
				// The adapter gets this handler so that row actions can reach it as messages 9 and
				// 16.
				mAdapter = new AddressAdapter(mActivity, receiver, mHandler);
				lv_address.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				// Runs after the adapter is set, so the first row of the new list gets the
				// highlight.
				setDefault();
				break;
			case 2:
				closeProgressDialog();
				tv_empty.setVisibility(View.VISIBLE);
				tv_empty.setText("暂无数据");
				lv_address.setVisibility(View.GONE);
				break;
			case 3:
				closeProgressDialog();
				tv_empty.setVisibility(View.VISIBLE);
				tv_empty.setText("网络错误");
				lv_address.setVisibility(View.GONE);
				break;
			case 4:
				closeProgressDialog();
				showToast("操作成功");
				getRecommend();
				break;
			case 5:
				closeProgressDialog();
				content = (String) msg.obj;
				showToast(content);
				mAdapter.notifyDataSetChanged();
				lv_address.setAdapter(mAdapter);
				break;
			case 6:
				closeProgressDialog();
				showToast("网络错误");
				break;
			case 9:
				// Unlike the other cases, this one opens no progress dialog, so case 5 or 6 closes
				// one that may not be showing.
				String id = (String) msg.obj;
				Log.e("test", "id=" + id);
				deleteAddress(id);
				break;
			case 16:
				String id2 = msg.getData().getString("id");
				boolean isDefault = msg.getData().getBoolean("isDefault");
				Log.e("test", "id=" + id2 + "--isdeafult=" + isDefault);
				isDefaultAddress(id2, isDefault);
				break;

			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with ExitApplication so this screen can be finished along with the other
		// registered activities.
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_about_us);
		mActivity = GetAddressActivity.this;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Calling this from onResume rebinds the views and fetches the addresses again each time
		// the screen comes back into view.
		initView();
	}

	private void initView() {
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		titleString = (TextView) findViewById(R.id.title);
		titleString.setText("收货地址");
		tv_cell = (TextView) findViewById(R.id.tv_cell);
		tv_cell.setVisibility(View.VISIBLE);
		tv_cell.setText("新建");
		tv_cell.setOnClickListener(this);
		lv_address = (ListView) findViewById(R.id.lv_address);
		lv_address.setOnItemClickListener(itemListener);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		getRecommend();
	}

	private void setDefault() {
		// Posted to the list so it runs after layout, when the row views exist and getChildAt can
		// return them.
		lv_address.post(new Runnable() {
			@Override
			public void run() {
				// an empty address list has no first row to mark
				View first = lv_address.getChildAt(0);
				if (first == null) {
					return;
				}
				iv_addr = (ImageView) first.findViewById(
						R.id.iv_addr);
				iv_addr.setImageResource(R.drawable.icon_map_checkall_2);
				tv_addr = (TextView) first.findViewById(
						R.id.tv_addr);
				tv_addr.setSelected(true);
				lv_address.setItemChecked(1, true);
			}
		});
	}

	/**
	 * While chooseadd is set, a tap returns result code 0 to the caller and closes the screen.
	 * Otherwise the tap moves the highlight: the previous row's icon and label are reset, then the
	 * tapped row's views are marked and kept as the new current ones.
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (chooseadd) {
				Intent intent = new Intent(GetAddressActivity.this,
						SpecialityBookActivity.class);
				setResult(0, intent);
				finish();
			} else {
				if (iv_addr != null)
					iv_addr.setImageResource(R.drawable.icon_map_check_all_1);
				if (tv_addr != null)
					tv_addr.setSelected(false);
				iv_addr = (ImageView) view.findViewById(R.id.iv_addr);
				iv_addr.setImageResource(R.drawable.icon_map_checkall_2);
				tv_addr = (TextView) view.findViewById(R.id.tv_addr);
				tv_addr.setSelected(true);
				lv_address.setItemChecked(1, true);
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		case R.id.tv_cell:
			Intent intent = new Intent(this, FindChina.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Shows the loading dialog first. Then it starts the request on a worker thread, and the
	 * result comes back through mHandler as code 1 or 2.
	 */
	private void getRecommend() {
		showProgressDialog("正在加载数据...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				getgetRecommendFromService();
			}
		}).start();
	}

	/**
	 * Sends message 1 only when the response holds a non-null DatasBean. A null body and a failed
	 * request both send message 2, so each shows the same empty state.
	 */
	protected void getgetRecommendFromService() {
		VolleyUtils.getAddressList(this, new VolleyUtils.Callback<AddressListResponse>() {
			@Override
			public void onSuccess(AddressListResponse data) {
				AddressListResponse.DatasBean datas = data.getDatas();
				if (datas != null) {
					Message msg = mHandler.obtainMessage(1, datas);
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(2);
				}

			}

			@Override
			public void onFail(String error) {
				mHandler.sendEmptyMessage(2);
			}
		});
	}

	/**
	 * Whether the delete succeeds or fails, the server's answer goes to message 5 with a different
	 * toast text, and the list is only redrawn, not reloaded. A failed request goes to message 6.
	 */
	private void deleteAddress(String id) {
		VolleyUtils.deleteAddress(this, id, new VolleyUtils.Callback<Boolean>() {
			@Override
			public void onSuccess(Boolean data) {
				if (data) {
					Message msg = mHandler.obtainMessage(5, "删除成功");
					mHandler.sendMessage(msg);
				}
				else {
					Message msg = mHandler.obtainMessage(5, "删除失败");
					mHandler.sendMessage(msg);
				}
			}

			@Override
			public void onFail(String error) {
				mHandler.sendEmptyMessage(6);
			}
		});
	}

	/**
	 * A true result goes to message 5. A false result goes to message 3, which hides the list
	 * behind the network error text. A failed request goes to message 6.
	 */
	private void isDefaultAddress(String id, boolean isDefault) {
		showProgressDialog("正在设置...");
		VolleyUtils.setDefaultAddress(this, id, isDefault, new VolleyUtils.Callback<Boolean>() {
			@Override
			public void onSuccess(Boolean data) {
				if (data) {
					Message msg = mHandler.obtainMessage(5, "设置成功");
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(3);
				}
			}

			@Override
			public void onFail(String error) {
				mHandler.sendEmptyMessage(6);
			}
		});
	}

	/**
	 * Posts openId and the numeric id as form parameters, then parses the reply with Gson. A type
	 * of "success" sends message 4, which reloads the whole list. Any other type sends the
	 * server's content text to message 5. If Gson returns null, no message is sent and the
	 * progress dialog stays open.
	 */
	protected void getDefaultAddressFromService(String url, final int id) {
		Log.d("Test", "Tag=" + this.getClass().getSimpleName() + "url=" + url
				+ ",id=" + id);
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						RegistrationGetCodeResult result = gson.fromJson(
								response.toString(),
								RegistrationGetCodeResult.class);
						if (result != null) {
							String type = result.getType();
							String content = result.getContent();
							if (type.equals("success")) {
								mHandler.sendEmptyMessage(4);
							} else {
								Message msg = mHandler.obtainMessage(5,
										content);
								mHandler.sendMessage(msg);
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendEmptyMessage(6);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("openId", openId);
				map.put("id", String.valueOf(id));
				return map;
			}
		};
		// Add the request to the RequestQueue.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestManager.getRequestQueue().add(stringRequest);
	}

}
