/*
 * Loads items for the city saved in the "city" preferences, shows them in a ListView and opens
 * FindChinaDetail for a tapped row. The work runs as a chain on background threads. getToken
 * fetches an access token, getGoogsList posts the city's group id to get product ids, and one
 * thread per id runs getGoogsDetails. Those threads add to the shared productDetails list under
 * its lock and count replies in detailsDone. The last reply posts the list to myhandle, which
 * builds the adapter on the main thread and closes the progress dialog for every message it
 * handles.
 */
package elmerel.guide.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;

import elmerel.guide.Fragment.FindChinaDetail;
import elmerel.guide.R;
import elmerel.guide.model.WebServiceGetMananger;
import elmerel.guide.model.WebServicePostMananger;
import elmerel.guide.model.login.WeiXin_Token;
import elmerel.guide.model.productDetail;
import elmerel.guide.model.productIDlist;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.view.ShowProgress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListActivity extends Activity implements View.OnClickListener {
	private Activity act;
	private LinearLayout btnRetun;
	private TextView title;
	private mListAdapter adapter;
	private WeiXin_Token weiXin_Token;
	/**
	 * Replaced in onCreate by the name stored under "cityname", or by "-1" when none is stored.
	 */
	private String cityName = "";
	private ListView list;
	private String cityId = "";
	private String token;
	/**
	 * Maps city names to the group ids sent by getGoogsList, filled by setdata before any lookup.
	 * A name missing from the map gives a null cityId.
	 */
	private Map<String, String> cityIdMap = new HashMap<String, String>();
	private ArrayList<productDetail> productDetails = new ArrayList<productDetail>();
	/**
	 * Counts every detail reply received, failed ones included. It is read and written only inside
	 * synchronized(productDetails), so exactly one thread sees it reach the expected size.
	 */
	private int detailsDone = 0;
	/**
	 * Message codes handled by myhandle; handling any of them also closes the progress dialog.
	 */
	public static final int MSG_GET_DATA_SUCCEED = 0x001;
	public static final int MSG_GET_DATA_FAIL = 0x002;
	public static final int MSG_GET_NO_DATA = 0x003;

	/**
	 * Created during construction on the main thread, so handleMessage runs there. Background
	 * threads post results through it to reach the list view and toasts.
	 */
	private Handler myhandle = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_GET_DATA_SUCCEED:
				// msg.obj is the activity's shared productDetails list itself, handed straight to
				// the adapter.
				ArrayList<productDetail> productList = (ArrayList<productDetail>) msg.obj;
				adapter = new mListAdapter(NewsListActivity.this, productList);
				list.setAdapter(adapter);
				break;
			case MSG_GET_DATA_FAIL:
				Toast.makeText(NewsListActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				break;
			// Posted once for each failed detail reply, so it can arrive several times before the
			// success message.
			case MSG_GET_NO_DATA:
				Toast.makeText(NewsListActivity.this, "暂时没有数据，换个城市查看", Toast.LENGTH_SHORT).show();
			}
			ShowProgress.closeProgressDialog();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_findcate);
		act = this;
		btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("资讯");
		setdata();
		cityName = this.getSharedPreferences("city", Context.MODE_PRIVATE).getString("cityname", "-1");
		// When no city was saved, the 南昌 entry supplies the group id.
		if (cityName == "-1") {
			cityId = cityIdMap.get("南昌");
		} else {
			cityId = cityIdMap.get(cityName);
		}
		ConnectivityManager manager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
		// Loading starts only when an active network is available; otherwise only a toast is shown
		// and no request is made.
		if (activeNetwork != null && activeNetwork.isAvailable()) {
			ShowProgress.showProgressDialog("数据加载中", this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					getToken();
				}
			}).start();
			// Assigned after the worker starts, but handleMessage cannot run on the main thread
			// until onCreate returns, so list is set before any message uses it.
			list = (ListView) findViewById(R.id.findcate_list);
		} else {
			Toast.makeText(act, "未连接网络，请连接网络后再试。", Toast.LENGTH_SHORT).show();
		}

		super.onCreate(savedInstanceState);
	}

	private void setdata() {
		cityIdMap.put("南昌", "400101744");
		cityIdMap.put("九江", "400117672");
		cityIdMap.put("景德镇", "400106154");
		cityIdMap.put("萍乡", "400106159");
		cityIdMap.put("新余", "400106163");
		cityIdMap.put("鹰潭", "400106164");
		cityIdMap.put("赣州", "400106170");
		cityIdMap.put("宜春", "400106181");
		cityIdMap.put("上饶", "400106203");
		cityIdMap.put("吉安", "400106218");
		cityIdMap.put("抚州", "400106235");

	}

	/**
	 * Runs on a worker thread because OpenConnect blocks on the network. A null parse result or a
	 * reply without access_token posts MSG_GET_DATA_FAIL and ends the chain.
	 */
	private void getToken() {
		String url = "https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=YOUR_APP_ID&secret=YOUR_APP_SECRET";
		WebServiceGetMananger webServiceMananger = new WebServiceGetMananger(this, url);
		String WeiXin_Token_str = webServiceMananger.OpenConnect();
		weiXin_Token = new Gson().fromJson(WeiXin_Token_str, WeiXin_Token.class);
		token = weiXin_Token == null ? null : weiXin_Token.getAccess_token();
		if (token != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					getGoogsList();
				}
			}).start();
		} else {
			myhandle.sendEmptyMessage(MSG_GET_DATA_FAIL);
		}
	}

	/**
	 * Success is posted once size replies have arrived, carrying only the replies with errcode 0.
	 * With size 3, the first two replies post nothing and the third posts success. A missing reply
	 * or one with a non-zero errcode posts MSG_GET_NO_DATA at once, is not added to the list, and
	 * still counts toward size.
	 */
	private void getGoogsDetails(final String id, final int size) {
		// The token travels in the query string, and the body is a JSON object holding only
		// product_id.
		String url = "https://api.weixin.qq.com/merchant/get?access_token=" + token;
		JSONObject detailsobjet = new JSONObject();
		try {
			detailsobjet.put("product_id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		WebServicePostMananger webservicemenager = new WebServicePostMananger(url, detailsobjet.toString());
		String Productdetail_string = webservicemenager.OpenConnect();
		productDetail pd = new productDetail();
		pd = new Gson().fromJson(Productdetail_string, productDetail.class);
		// 多个线程同时写入列表
		synchronized (productDetails) {
			detailsDone++;
			if (pd != null && pd.getErrcode() == 0) {
				productDetails.add(pd);
			} else {
				myhandle.sendEmptyMessage(MSG_GET_NO_DATA);
			}
			if (detailsDone == size) {
				Message message = new Message();
				message.obj = productDetails;
				message.what = MSG_GET_DATA_SUCCEED;
				myhandle.sendMessage(message);
			}
		}
	}

	private void getGoogsList() {
		String url = "https://api.weixin.qq.com/merchant/group/getbyid?access_token=" + token;
		// cityId is inserted unquoted as the group_id value; a null cityId produces
		// {"group_id":null}.
		String info = "{\"group_id\":" + cityId + "}";
		WebServicePostMananger webservicemenager = new WebServicePostMananger(url, info);
		String ProductID_string = webservicemenager.OpenConnect();
		Log.e("微信返回结果", ProductID_string + "&&&&&&&&&&&");
		productIDlist product_id = new productIDlist();
		product_id = new Gson().fromJson(ProductID_string, productIDlist.class);
		// Detail threads start only for errcode 0 with a non-empty product_list. An empty list or
		// any other reply posts MSG_GET_DATA_FAIL instead.
		if (product_id != null && product_id.getErrcode() == 0) {
			if (product_id.getGroup_Detail().getProduct_list().size() > 0) {
				for (int i = 0; i < product_id.getGroup_Detail().getProduct_list().size(); i++) {
					final String id = product_id.getGroup_Detail().getProduct_list().get(i);
					// Every thread receives the full count. With four ids, four threads start, and
					// whichever reply brings detailsDone to 4 posts the success message.
					final int size = product_id.getGroup_Detail().getProduct_list().size();
					new Thread(new Runnable() {

						@Override
						public void run() {
							getGoogsDetails(id, size);
						}
					}).start();
				}
			} else {
				myhandle.sendEmptyMessage(MSG_GET_DATA_FAIL);
			}
		} else {
			myhandle.sendEmptyMessage(MSG_GET_DATA_FAIL);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Adapter over the list passed to it; getView reuses rows through a ViewHolder kept in each
	 * row's tag.
	 */
	class mListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;
		private ArrayList<productDetail> productDetails = new ArrayList<productDetail>();

		public mListAdapter(Context context, ArrayList<productDetail> productDetails) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			this.productDetails = productDetails;
		}

		@Override
		public int getCount() {
			if (productDetails.size() > 0)
				return productDetails.size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			if (productDetails.size() > 0)
				return productDetails.get(position);
			else
				return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Each row reads product_info.product_base: the main image URL loads through the
			// shared ImageLoader, and the detail HTML is rendered with Html.fromHtml.
			final productDetail postion = productDetails.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.findcate_listitem, null);
				holder.findcate_item_info = (RelativeLayout) convertView.findViewById(R.id.findcate_item_info);
				holder.icon = (NetworkImageView) convertView.findViewById(R.id.findcate_item_img);
				holder.title = (TextView) convertView.findViewById(R.id.findcate_title);
				holder.content = (TextView) convertView.findViewById(R.id.findcate_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.icon.setImageUrl(postion.getProduct_info().getProduct_base().getMain_img(), ImageCacheManager.getInstance().getImageLoader());
			holder.title.setText(postion.getProduct_info().getProduct_base().getName());
			holder.content.setText(Html.fromHtml(postion.getProduct_info().getProduct_base().getDetail_html()));
			// The click listener is set again on every bind, so a recycled row opens the item for
			// its current position.
			holder.findcate_item_info.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(mContext, FindChinaDetail.class);
							// The item is passed as a Serializable extra under "detail", so
							// productDetail must be Serializable for this cast to succeed.
							// "weixinpay" is set to "news" alongside it.
							intent.putExtra("detail", (Serializable) productDetails.get(position));
							intent.putExtra("weixinpay", "news");
							startActivity(intent);
						}
					}).start();
				}
			});
			return convertView;
		}

		class ViewHolder {
			RelativeLayout findcate_item_info;

			NetworkImageView icon;
			TextView title;
			TextView content;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any dialog still showing if the screen is left before a result message arrives.
		ShowProgress.closeProgressDialog();
	}

}
