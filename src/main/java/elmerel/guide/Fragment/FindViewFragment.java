/*
 * Builds a discovery screen with a looping image banner, fixed tiles that open other activities, a
 * live location label and a product list for the chosen city. The list is read first from
 * CacheHelper, keyed by the city's group id. When online and the cache is empty, a worker thread
 * fetches an access token, then the group's product ids, then each product's details. After each
 * detail arrives, the list and the cache are refreshed on the UI thread. setdata must run before
 * initView because initView looks up the city id in cityIdMap, and myhandle carries failures and
 * banner ticks back to the UI.
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.NewShakeFragment;
import elmerel.guide.R;
import elmerel.guide.cache.CacheHelper;
import elmerel.guide.find.Destination;
import elmerel.guide.find.Travels;
import elmerel.guide.homepage.Find_NCActivity;
import elmerel.guide.homepage.Find_TWGActivity;
import elmerel.guide.model.WebServiceGetMananger;
import elmerel.guide.model.WebServicePostMananger;
import elmerel.guide.model.login.WeiXin_Token;
import elmerel.guide.model.productDetail;
import elmerel.guide.model.productIDlist;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.view.CycleViewPagerAdapter;
import elmerel.guide.view.ListViewForScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindViewFragment extends Fragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	/**
	 * Message codes handled by myhandle; they differ from AUTO (0), so data results and banner
	 * ticks can share one Handler, and MSG_GET_DATA_SUCCEED leads to no action there.
	 */
	public static final int MSG_GET_DATA_SUCCEED = 1;
	public static final int MSG_GET_DATA_FAIL = 2;
	public static final int MSG_GET_NO_DATA = 3;
	private View fragmentView;
	private LinearLayout shake;
	private LinearLayout spread;
	private LinearLayout scan;
	private LinearLayout WC;
	private String cityName = "";
	private String cityId = "";
	private String dataUrl = "";
	private String token;
	private WeiXin_Token weiXin_Token;
	private Context context;
	private Activity activity;
	private TextView tv_location;
	private RelativeLayout rl_location;
	private NetworkImageView ll_twg, ll_ml, ll_pyh, ll_fhg, iv_nceat,
			iv_lushan, iv_taoci;
	private ListViewForScrollView list;
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	/**
	 * Filled by setdata with city names as keys; the value is both the cache key in CacheHelper
	 * and the group_id posted in getGoogsList.
	 */
	private Map<String, String> cityIdMap = new HashMap<String, String>();
	/**
	 * Grows by one entry per getGoogsDetails call on the worker thread; the UI only receives
	 * copies of it.
	 */
	private ArrayList<productDetail> productDetails = new ArrayList<productDetail>();
	private mListAdapter adapter;

	/**
	 * 播放时间间隔
	 */
	private static final long delay = 5000;
	/**
	 * What code of the self-repeating banner message; myhandle re-posts it every delay (5000 ms)
	 * until removeMessages(AUTO) is called.
	 */
	private static final int AUTO = 0;

	/**
	 * Each drawable is shown by two ImageView rows built in initBanner.
	 */
	private int[] mImageRes = new int[] { R.drawable.topview1,
			R.drawable.topview2, R.drawable.topview3, R.drawable.banner_wuyuan };
	private CycleViewPagerAdapter mViewPagerAdp;
	private ImageView[][] mImageViews;
	/**
	 * 扫码标示
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;
	/**
	 * Static, so myhandle always moves the pager most recently assigned in initBanner.
	 */
	private static ViewPager mViewpager;

	final Runnable mUpdateAttractions = new Runnable() {
		public void run() {
			Toast.makeText(activity, "扫描成功，正在加载数据", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 数据获取完成处理
	 */
	private Handler myhandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// AUTO advances the banner one page and schedules the next tick, so a single posted
			// AUTO keeps the banner rolling until onPause or stopBanner removes it.
			switch (msg.what) {
			case AUTO:
				int currentItem = mViewpager.getCurrentItem();
				mViewpager.setCurrentItem(currentItem + 1);
				myhandle.sendEmptyMessageDelayed(AUTO, delay);

				break;
			case MSG_GET_DATA_SUCCEED:

				break;
			case MSG_GET_DATA_FAIL:
				Toast.makeText(activity, "数据加载失败", Toast.LENGTH_SHORT).show();
				break;
			case MSG_GET_NO_DATA:
				Toast.makeText(activity, "暂时没有数据，换个城市查看", Toast.LENGTH_SHORT)
						.show();
				break;

			}

		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Permitting all thread-policy checks lets blocking network work run without StrictMode
		// raising on newer platforms.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

		}
		// The container is passed only for layout parameters; attachToRoot is false, so the
		// fragment manager attaches the returned view.
		fragmentView = inflater.inflate(R.layout.activity_find,
				(ViewGroup) getActivity().findViewById(R.id.home_viewPager111),
				false);
		ViewGroup parent = (ViewGroup) fragmentView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		context = fragmentView.getContext();
		activity = getActivity();

		// Order matters: the city map must exist before initView resolves cityId, and initBanner
		// needs fragmentView already inflated.
		setdata();
		initView(fragmentView);
		initBanner();
		return fragmentView;
	}

	/**
	 * 顶部图片轮播
	 */
	private void initBanner() {
		// Two rows of ImageViews with identical images are handed to CycleViewPagerAdapter
		// together with the drawable ids.
		mImageViews = new ImageView[2][];
		mImageViews[0] = new ImageView[mImageRes.length];
		mImageViews[1] = new ImageView[mImageRes.length];
		for (int i = 0; i < mImageViews.length; i++) {
			for (int j = 0; j < mImageViews[i].length; j++) {
				ImageView iv = new ImageView(getActivity());
				iv.setBackgroundResource(mImageRes[j]);
				mImageViews[i][j] = iv;
			}
		}

		mViewPagerAdp = new CycleViewPagerAdapter(mImageViews, mImageRes);
		mViewpager = (ViewPager) fragmentView.findViewById(R.id.home_viewpager);
		mViewpager.setAdapter(mViewPagerAdp);
		// With four images the pager starts at item 4 × 50 = 200, and each AUTO tick moves it to
		// 201, 202 and so on.
		mViewpager.setCurrentItem(mImageRes.length * 50);

	}

	private void initView(View view) {

		list = (ListViewForScrollView) fragmentView.findViewById(R.id.lv_find);

		shake = (LinearLayout) view.findViewById(R.id.find_shake);
		shake.setOnClickListener(this);
		shake.setFocusable(true);
		shake.setFocusableInTouchMode(true);
		shake.requestFocus();
		spread = (LinearLayout) view.findViewById(R.id.find_spread);
		spread.setOnClickListener(this);
		scan = (LinearLayout) view.findViewById(R.id.find_scan);
		scan.setOnClickListener(this);
		WC = (LinearLayout) view.findViewById(R.id.find_find_wc);
		WC.setOnClickListener(this);
		ll_twg = (NetworkImageView) view.findViewById(R.id.ll_twg);
		ll_twg.setOnClickListener(this);

		ll_ml = (NetworkImageView) view.findViewById(R.id.ll_ml);
		ll_ml.setOnClickListener(this);
		ll_pyh = (NetworkImageView) view.findViewById(R.id.ll_pyh);
		ll_pyh.setOnClickListener(this);
		ll_fhg = (NetworkImageView) view.findViewById(R.id.ll_fhg);
		ll_fhg.setOnClickListener(this);
		iv_nceat = (NetworkImageView) view.findViewById(R.id.iv_nceat);
		iv_nceat.setOnClickListener(this);
		iv_lushan = (NetworkImageView) view.findViewById(R.id.iv_lushan);
		iv_lushan.setOnClickListener(this);
		iv_taoci = (NetworkImageView) view.findViewById(R.id.iv_taoci);
		iv_taoci.setOnClickListener(this);

		// All tiles load through the one shared Volley ImageLoader from ImageCacheManager, so
		// repeated URLs can be served from its cache.
		ll_twg.setImageUrl(
				"http://img.example/public/images/ad01.png",
				ImageCacheManager.getInstance().getImageLoader());
		ll_ml.setImageUrl("http://img.example/public/images/ad02.png",
				ImageCacheManager.getInstance().getImageLoader());
		ll_pyh.setImageUrl(
				"http://img.example/public/images/ad07.jpg",
				ImageCacheManager.getInstance().getImageLoader());
		ll_fhg.setImageUrl(
				"http://img.example/public/images/ad09.jpg",
				ImageCacheManager.getInstance().getImageLoader());
		iv_nceat.setImageUrl(
				"http://img.example/public/images/ad03.png",
				ImageCacheManager.getInstance().getImageLoader());
		iv_lushan.setImageUrl(
				"http://img.example/public/images/ad04.png",
				ImageCacheManager.getInstance().getImageLoader());
		iv_taoci.setImageUrl(
				"http://img.example/public/images/ad05.png",
				ImageCacheManager.getInstance().getImageLoader());

		rl_location = (RelativeLayout) view.findViewById(R.id.rl_location);
		rl_location.setOnClickListener(this);
		tv_location = (TextView) view.findViewById(R.id.tv_location);

		// The listener is registered before setLocationOption starts the client, so the first fix
		// reaches tv_location.
		mLocationClient = new LocationClient(getActivity()
				.getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		setLocationOption();

		// A stored value of "-1" means no city was saved, and the id for 景德镇 is used; a saved name
		// missing from cityIdMap leaves cityId null.
		SharedPreferences preferences = activity.getSharedPreferences("city",
				Context.MODE_PRIVATE);
		cityName = preferences.getString("cityname", "-1");
		if (cityName == "-1") {
			cityId = cityIdMap.get("景德镇");
		} else {
			cityId = cityIdMap.get(cityName);
		}
		// 有网的情况下
		ConnectivityManager connManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		// When online, the cache is tried first and the network is used only when the cache
		// returns nothing for this cityId.
		if (networkInfo != null && networkInfo.isAvailable()) {
			// This Handler is created on the main thread, so its callback may touch the list
			// directly; msg.obj holds the cached JSON string or null.
			CacheHelper.init(activity).getJson(cityId, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					String json = (String) msg.obj;
					if (json != null) {
						Gson gson = new Gson();
						// The TypeToken keeps the element type, so Gson builds productDetail
						// objects rather than generic maps.
						ArrayList<productDetail> objects = gson.fromJson(json,
								new TypeToken<ArrayList<productDetail>>() {
								}.getType());
						adapter = new mListAdapter(activity);
						adapter.setData(objects);
						list.setAdapter(adapter);
					} else {
						// 如果缓存中获取不到数据，则从网络上获取
						new Thread(new Runnable() {
							@Override
							public void run() {
								getToken();
							}
						}).start();
					}
				}
			});
			// 没网络的情况，从缓存获取数据
		} else {
			// When offline, only the cache is used: a hit fills the list, and a miss leaves it
			// empty while the toast below still shows.
			CacheHelper.init(activity).getJson(cityId, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					String json = (String) msg.obj;
					if (json != null) {
						Gson gson = new Gson();
						ArrayList<productDetail> objects = gson.fromJson(json,
								new TypeToken<ArrayList<productDetail>>() {
								}.getType());
						adapter = new mListAdapter(activity);
						adapter.setData(objects);
						list.setAdapter(adapter);
					}
				}
			});
			Toast.makeText(activity, "未连接网络，请连接网络后再试。", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 设置定位的参数
	 */
	private void setLocationOption() {
		// One location fix every 60000 ms (one per minute), with an address string included so
		// MyLocationListener can show it.
		LocationClientOption option = new LocationClientOption();
		option.setScanSpan(60000); // 时间间隔
		option.setIsNeedAddress(true); // 是否返回地址
		option.setOpenGps(true); // 是否打开gps
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();

				// 显示扫描到的内容
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("扫描结果");
				final String message = bundle.getString("result");
				builder.setMessage(message);
				// The positive slot carries the 取消 label and only dismisses; the action is wired
				// to the negative 确定 button.
				builder.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								if (message.contains("http://")
										|| message.contains("https://")) {
									Intent intent = new Intent();
									intent.setAction("android.intent.action.VIEW");
									Uri url = Uri.parse(message);
									intent.setData(url);
									startActivity(intent);
								}
							}
						});
				builder.create().show();
			}
			break;
		}

	}

	@Override
	public void onClick(View v) {

		// Each tile opens its own screen; the five attraction tiles share Find_TWGActivity and
		// differ only in the "attraction" extra naming the spot.
		switch (v.getId()) {
		case R.id.find_find_wc:
			startActivity(new Intent(activity, FindWC.class));
			break;
		case R.id.find_scan:
			startActivity(new Intent(activity, Travels.class));
			break;
		case R.id.find_shake:
			startActivity(new Intent(activity, Destination.class));
			break;
		case R.id.find_spread:
			startActivity(new Intent(activity, NewShakeFragment.class));
			break;
		case R.id.rl_location:
			startActivity(new Intent(activity, FindMyLocation.class));
			break;
		case R.id.ll_twg:
			Intent intent1 = new Intent(activity, Find_TWGActivity.class);
			intent1.putExtra("attraction", "滕王阁");
			startActivity(intent1);
			break;

		case R.id.ll_ml:
			Intent intent2 = new Intent(activity, Find_TWGActivity.class);
			intent2.putExtra("attraction", "梅岭");
			startActivity(intent2);
			break;
		case R.id.ll_pyh:
			Intent intent3 = new Intent(activity, Find_TWGActivity.class);
			intent3.putExtra("attraction", "鄱阳湖");
			startActivity(intent3);
			break;
		case R.id.ll_fhg:
			Intent intent4 = new Intent(activity, Find_TWGActivity.class);
			intent4.putExtra("attraction", "凤凰沟");
			startActivity(intent4);
			break;
		case R.id.iv_nceat:
			startActivity(new Intent(activity, Find_NCActivity.class));
			break;
		case R.id.iv_lushan:
			Intent intent5 = new Intent(activity, Find_TWGActivity.class);
			intent5.putExtra("attraction", "庐山");
			startActivity(intent5);
			break;
		case R.id.iv_taoci:
			startActivity(new Intent(getActivity(), FindChina.class));
			break;
		default:
			break;
		}
	}

	private void setdata() {
		// City name to group id; getGoogsList sends the value unquoted, e.g. 南昌 gives
		// {"group_id":400101744}.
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
	 * Runs on the worker thread: a blocking GET returns JSON with access_token, which gates the
	 * rest of the chain.
	 */
	private void getToken() {
		WebServiceGetMananger get = new WebServiceGetMananger(
				activity,
				"https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=YOUR_APP_ID&secret=YOUR_APP_SECRET");
		String data = get.OpenConnect();
		Gson gson = new Gson();
		this.weiXin_Token = gson.fromJson(data, WeiXin_Token.class);
		// If the response could not be parsed into WeiXin_Token, token stays null and the UI gets
		// MSG_GET_DATA_FAIL instead of an exception.
		token = weiXin_Token != null ? weiXin_Token.getAccess_token() : null;
		if (token != null) {
			getGoogsList();
		} else {
			myhandle.sendEmptyMessage(MSG_GET_DATA_FAIL);
		}

	}

	/**
	 * Posts {"product_id": id} with the current token, parses the reply and appends it, then
	 * publishes the list so far.
	 */
	private void getGoogsDetails(String product_id, int length) {

		String uri = "https://api.weixin.qq.com/merchant/get?access_token="
				+ token;
		JSONObject object = new JSONObject();
		try {
			object.put("product_id", product_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		WebServicePostMananger post = new WebServicePostMananger(uri,
				object.toString());
		String product_data = post.OpenConnect();
		productDetail productDetail = new productDetail();
		Gson gson = new Gson();
		productDetail = gson.fromJson(product_data, productDetail.class);
		productDetails.add(productDetail);

		if (productDetails.size() > 0) {
			// The copy lets the UI thread bind and serialise a stable list while this thread keeps
			// appending. With three products the list is rebuilt three times, with 1, 2 and 3
			// items, and the cache ends up holding all three.
			final ArrayList<productDetail> snapshot = new ArrayList<productDetail>(
					productDetails);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter = new mListAdapter(activity);
					adapter.addData(snapshot);
					list.setAdapter(adapter);
					Gson gson2 = new Gson();
					String json = gson2.toJson(snapshot);
					CacheHelper.init(activity).setJson(cityId, json);
				}
			});
		} else {
			myhandle.sendEmptyMessage(MSG_GET_NO_DATA);
		}
	}

	/**
	 * Fetches the product ids of the city's group and then loads each product in order on this
	 * same worker thread.
	 */
	private void getGoogsList() {
		String uri = "https://api.weixin.qq.com/merchant/group/getbyid?access_token="
				+ token;
		String data = "{\"group_id\":" + cityId + "}";
		WebServicePostMananger post = new WebServicePostMananger(uri, data);
		String string = post.OpenConnect();
		Log.e("微信返回结果", string + "&&&&&&&&&&&");
		productIDlist productIDlist = new productIDlist();
		Gson gson = new Gson();
		productIDlist = gson.fromJson(string, productIDlist.class);
		// Any null level, a non-zero errcode or an empty product list counts as failure and ends
		// the chain with one toast.
		if (productIDlist == null || productIDlist.getErrcode() != 0
				|| productIDlist.getGroup_Detail() == null
				|| productIDlist.getGroup_Detail().getProduct_list() == null
				|| (productIDlist.getGroup_Detail().getProduct_list().size() <= 0)) {
			myhandle.sendEmptyMessage(MSG_GET_DATA_FAIL);
		} else {
			for (int i = 0; i < productIDlist.getGroup_Detail().getProduct_list()
					.size(); i++) {
				getGoogsDetails(productIDlist.getGroup_Detail()
						.getProduct_list().get(i), productIDlist
						.getGroup_Detail().getProduct_list().size());
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Schedules the first banner tick when none is pending; if one is already pending, it is
		// removed instead.
		if (myhandle.hasMessages(AUTO)) {
			myhandle.removeMessages(AUTO);
		} else {
			myhandle.sendEmptyMessageDelayed(AUTO, delay);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removing pending AUTO messages stops the banner while the fragment is not visible.
		myhandle.removeMessages(AUTO);
	}

	/**
	 * Same toggle as onResume, for callers outside the fragment lifecycle.
	 */
	public void startBanner() {
		if (myhandle.hasMessages(AUTO)) {
			myhandle.removeMessages(AUTO);
		} else {
			myhandle.sendEmptyMessageDelayed(AUTO, delay);
		}
	}

	public void stopBanner() {
		myhandle.removeMessages(AUTO);
	};

	/**
	 * Called by the location client about once per minute; the address text exists because
	 * setIsNeedAddress(true) was set.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			tv_location.setText(location.getAddrStr());
		}
	}

	/**
	 * Binds productDetail entries to list rows; setData keeps a shallow clone of the list it
	 * receives, while addData keeps the passed list itself.
	 */
	class mListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private ArrayList<productDetail> productDetails;

		public void setData(ArrayList<productDetail> list) {
			if (list != null) {
				ArrayList<productDetail> clone = (ArrayList<productDetail>) list
						.clone();
				productDetails = clone;
				this.notifyDataSetChanged();
			}
		}

		public mListAdapter(Context c) {
			this.mContext = c;
			mInflater = LayoutInflater.from(this.mContext);
		}

		public void addData(ArrayList<productDetail> productDetails) {
			this.productDetails = productDetails;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Returns the item count, or 0 for an empty list.
			if (productDetails.size() > 0) {
				return productDetails.size();

			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (productDetails.size() > 0) {
				return productDetails.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row is inflated only when convertView is null, and its
			// child views are looked up once and kept in a ViewHolder tag.
			productDetail detail = productDetails.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.findcate_listitem,
						null);

				holder.findcate_item_info = (RelativeLayout) convertView
						.findViewById(R.id.findcate_item_info);
				holder.icon = (NetworkImageView) convertView
						.findViewById(R.id.findcate_item_img);
				holder.title = (TextView) convertView
						.findViewById(R.id.findcate_title);
				holder.content = (TextView) convertView
						.findViewById(R.id.findcate_content);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			// Image, title and HTML-rendered description all come from product_info.product_base
			// of the entry at this position.
			holder.icon.setImageUrl(detail.getProduct_info().getProduct_base()
					.getMain_img(), ImageCacheManager.getInstance()
					.getImageLoader());
			holder.title.setText(detail.getProduct_info().getProduct_base()
					.getName());
			holder.content.setText(Html.fromHtml(detail.getProduct_info()
					.getProduct_base().getDetail_html()));
			// A new listener is attached on every bind, so a recycled row always opens the product
			// at its current position.
			holder.findcate_item_info.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The selected product travels as a Serializable extra, with
							// "weixinpay" set to "news", to FindChinaDetail.
							Intent intent = new Intent(mContext,
									FindChinaDetail.class);
							intent.putExtra("detail", (Serializable) productDetails
									.get(position));
							intent.putExtra("weixinpay", "news");
							startActivity(intent);
						}
					}).start();
				}
			});
			return convertView;
		}

		/**
		 * Holds the row's child views so getView avoids findViewById on recycled rows.
		 */
		class ViewHolder {
			RelativeLayout findcate_item_info;
			NetworkImageView icon;
			TextView title;
			TextView content;
		}
	}

	/**
	 * Page-change callbacks have no behaviour; the banner advances only through myhandle.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

}
