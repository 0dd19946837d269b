/*
 * Lets the user pick a place name from a list. On creation it starts a location client, and every
 * location fix starts a thread with its own Looper that runs a nearby POI search around that fix.
 * Search results come back through onGetPoiResult, which posts them to the main-thread handler.
 * The handler appends them to dataList, the list shared with the adapter. Typing keeps one entry
 * holding the typed text at index 0 of the same list. Tapping a row returns that row's name with
 * result code 10 and finishes the activity.
 */
package elmerel.guide.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择界面
 *
 */
public class ChooseAddressActivity extends ActivityEx implements android.view.View.OnClickListener ,OnGetPoiSearchResultListener{
	
	/**
	 * Holds the activity itself, set in onCreate; the adapter's getView inflates rows from it.
	 */
	private Context mContext;

	private EditText editAddr;
	private TextView cancelText;
	private ListView addressView;
	private AddressListAdapter listAdapter;
	/**
	 * Last fix written by the location callback and read by searchNeayBy as the search centre;
	 * both stay 0 until the first fix arrives.
	 */
	private double currLat;
	private double currLon;

	private PoiSearch mPoiSearch;
	private LocationClient mLocationClient;
	/**
	 * Looper of the most recently started search thread, kept so onDestroy can quit it and let
	 * that thread end.
	 */
	private Looper searchLooper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_address);
		mContext = this;
		// initView must run after setContentView, because it looks up views from that layout.
		initView();
	}

	private void initView(){
		editAddr = (EditText) findViewById(R.id.edit_addr);
		editAddr.addTextChangedListener(textWatcher);
		cancelText = (TextView) findViewById(R.id.cancel_text);
		cancelText.setOnClickListener(this);
		addressView = (ListView) findViewById(R.id.addressView);
		// The adapter receives the same dataList reference, so later changes to dataList appear
		// once notifyDataSetChanged is called.
		listAdapter = new AddressListAdapter(mContext,dataList);
		addressView.setAdapter(listAdapter);
		getLongitdue();
	}

	/**
	 * Initialised with the instance, before onCreate, so it is never null when initView hands it
	 * to the adapter.
	 */
	private ArrayList<PoiInfo> dataList = new ArrayList<>();

	/**
	 * Configures and starts the location client; the listener registered here is what triggers
	 * each nearby search.
	 */
	public void getLongitdue() {
		// locationClient实例化
		mLocationClient = new LocationClient(this);
		// 声明LocationClientOption对象
		LocationClientOption option = new LocationClientOption();
		// 设置 是否打开Gps
		option.setOpenGps(true);
		// 设置坐标类型
		option.setCoorType("bd09ll");
		// 设置运行模式
		option.setPriority(LocationClientOption.NetWorkFirst);
		// 设置产品线名称
		option.setProdName(getString(R.string.app_name));
		// 设置locationClient定位时间间隔
		option.setScanSpan(100);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				currLat = location.getLatitude();
				currLon = location.getLongitude();

				String addre = location.getAddrStr();
				System.out.println("adder ====="+ addre);
				// Looper.prepare gives the new thread a message queue, and Looper.loop keeps the
				// thread alive after searchNeayBy returns, until onDestroy quits the stored
				// looper; a fresh thread is started for every fix received.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Looper.prepare();
						searchLooper = Looper.myLooper();
						searchNeayBy();
						Looper.loop();
					}
				}).start();
			}
		});
		// A client that is already running is stopped first, so that start begins again with the
		// option just set.
		if (mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
		mLocationClient.start();
		// Asks for a fix straight after start rather than waiting for the first scan interval.
		mLocationClient.requestLocation();
		mLocationClient.requestNotifyLocation();
	}

	/**
	 * 发起检索
	 */
	private void searchNeayBy() {
		// Each call creates a new search object and replaces the reference that onDestroy
		// destroys.
		mPoiSearch = PoiSearch.newInstance();
		// poi 搜索监听器
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		PoiNearbySearchOption nearby = new PoiNearbySearchOption();
		nearby.keyword("景点");
		nearby.location(new com.baidu.mapapi.model.LatLng(currLat,currLon));
		// 搜索半径
		nearby.radius(1000);
		// 每次搜索分页
		nearby.pageCapacity(10);
		// The result is delivered asynchronously to onGetPoiResult on this activity.
		mPoiSearch.searchNearby(nearby);
	}

	@Override
	protected void onDestroy() {
		// Location updates are stopped first, so no new fix can start another search thread during
		// teardown.
		mLocationClient.stop();
		if (searchLooper != null) searchLooper.quit();
		if (mPoiSearch != null) mPoiSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.cancel_text:
				finish();
				break;
         }

	}

	@Override
	public void onGetPoiResult(PoiResult poiresult) {
		// A null result or RESULT_NOT_FOUND shows a toast; any error other than NO_ERROR falls
		// through and nothing is added.
		if (poiresult == null
				|| poiresult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		if (poiresult.error == SearchResult.ERRORNO.NO_ERROR) {
			if (poiresult != null && poiresult.getAllPoi() != null && poiresult.getAllPoi().size() > 0) {
				System.out.println("poiresult======="+poiresult.getAllPoi());
				// The list is not changed here but handed to the handler, so dataList changes on
				// the main thread, where the adapter reads it.
				Message message = new Message();
				message.what = 0;
				message.obj = poiresult.getAllPoi();
				handler.sendMessage(message);
			}
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

	}

	/**
	 * getCount returns 0 for a null or empty list, so the ListView then shows no rows.
	 */
	class AddressListAdapter extends BaseAdapter {
		public ArrayList<PoiInfo> addrList = new ArrayList<>();
		public LayoutInflater mInflater;
		public Context context;

		public AddressListAdapter(Context context,ArrayList<PoiInfo> infolist) {
			super();
			this.context = context;
			mInflater = LayoutInflater.from(context);
			this.addrList = infolist;
		}

		@Override
		public int getCount() {
			if (addrList != null && addrList.size() > 0) {
				return addrList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (addrList != null && addrList.size() > 0) {
				return addrList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			if (addrList != null && addrList.size() > 0) {
				return position;
			}
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.address_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.addressName = (TextView) convertView.findViewById(R.id.address_name);
				viewHolder.addressDes = (TextView) convertView.findViewById(R.id.address_des);
				viewHolder.linAddr = (LinearLayout) convertView.findViewById(R.id.lin_addr);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.addressName.setText(addrList.get(position).name);
			viewHolder.addressDes.setText(addrList.get(position).address);
			viewHolder.linAddr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("name",addrList.get(position).name);
					// The caller reads the chosen place from the "name" extra under result code
					// 10.
					setResult(10,intent);
					finish();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView addressName;
			TextView addressDes;
			LinearLayout linAddr;

		}

	}

	/**
	 * This handler is built while the activity is constructed on the main thread, so handleMessage
	 * runs there. Results from the search thread are added to the adapter's list only here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 0 is ever sent, from onGetPoiResult; results are appended after any
			// existing entries, leaving the typed entry at index 0.
			if (msg.what == 0) {
				dataList.addAll((List<PoiInfo>) msg.obj);
				listAdapter.notifyDataSetChanged();
			}

		}
	};

	/**
	 * True once index 0 holds the typed-text entry, so later edits replace that entry instead of
	 * stacking new ones.
	 */
	Boolean isAdd = false;
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			System.out.println("-1-onTextChanged-->"+editAddr.getText().toString()+"<--");
			PoiInfo info = new PoiInfo();
			info.name = editAddr.getText().toString();
			info.address = "选择所填写地址";
			if (isAdd){
				dataList.remove(0);
			}
			dataList.add(0,info);
			listAdapter.notifyDataSetChanged();
            isAdd = true;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			System.out.println("-2-beforeTextChanged-->"+editAddr.getText().toString()+"<--");
		}

		@Override
		public void afterTextChanged(Editable s) {
			System.out.println("-3-afterTextChanged-->"+editAddr.getText().toString()+"<--");
		}
	};
}
