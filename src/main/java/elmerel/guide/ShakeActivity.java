/*
 * Runs a shake-to-discover screen that offers two ways to open content. In the first, a shake
 * plays an animation, a vibration and a sound, then sends the last known Baidu location to a
 * server. The reply is a JSON array; the entries whose message type is "success" become pages in
 * an auto-scrolling pager, and tapping a page opens a detail screen for its category. In the
 * second, while the screen is in front, a timer posts message 0 every five seconds to mHandler,
 * which installs the beacon ranging listeners. A ranging result then either looks up one random
 * beacon, which may open a web page, or opens a random detail screen. The flag show, the
 * coordinates currLat/currLon and the list shakeResults are shared between these callbacks, and
 * onStart, onActivityResult and onStop decide when beacon ranging runs.
 */
package elmerel.guide;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.aprilbrother.aprilbrothersdk.Beacon;
import com.aprilbrother.aprilbrothersdk.BeaconManager;
import com.aprilbrother.aprilbrothersdk.Region;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import elmerel.guide.Fragment.Didi.HotelDetailActivity;
import elmerel.guide.Fragment.findFoodDetail;
import elmerel.guide.IbeanconUI.ServeGuideLineActivity;
import elmerel.guide.address.ShowActivity;
import elmerel.guide.book.SightSpotDetailActivity;
import elmerel.guide.book.SpecialityDetailActivity_2;
import elmerel.guide.book.TravelRouteDetailActivity;
import elmerel.guide.model.ShakeResult;
import elmerel.guide.photo.ShowPhotoActivity;
import elmerel.guide.service.AutoFindIbeaconService;
import elmerel.guide.shakeDetail.FoodDetailActivity;
import elmerel.guide.util.NetworkUtils;
import elmerel.guide.view.AutoScrollViewPager;
import elmerel.guide.view.MyPagerAdapter;
import elmerel.guide.view.RoundAngleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeActivity extends Activity implements View.OnClickListener {

	/**
	 * Built in onCreate, before onStart runs, because onStart, mHandler and onStop all call it
	 * without a null check.
	 */
	private BeaconManager beaconManager;
	private TextView together, jiangxi, history, meitu, deliciousfood, hotel,
			shopping, entertainment;
	private LinearLayout btnRetun;
	private TextView title;
	private MediaPlayer mp;
	private LocationClient mLocClient;
	private RequestQueue mRequestQueue;
	private RelativeLayout mImgUp;
	private RelativeLayout mImgDn;
	private boolean isGoMap;
	private AutoScrollViewPager header_viewPager;
	private List<View> views;
	/**
	 * Replaced with the latest ranged list on each ranging callback, and emptied in onStop.
	 */
	private ArrayList<Beacon> myBeacons;
	private MyPagerAdapter mAdapter;
	/**
	 * Request code that ties the Bluetooth-enable prompt in onStart to its answer in
	 * onActivityResult.
	 */
	private static final int REQUEST_ENABLE_BT = 1234;
	/**
	 * The same Region instance is passed to startRanging and stopRanging, so both calls refer to
	 * one region.
	 */
	private static final Region ALL_BEACONS_REGION = new Region("apr", null,
			null, null);
	private LinearLayout ll_icon;
	/**
	 * 小圆点
	 */
	private ImageView[] icons;
	private String[] titles = { "天山天池", "天山天池", "天山天池" };
	/**
	 * Written by the location callback and read by getData. Both stay 0.0 until the first fix, so
	 * a shake before that sends latitude=0.0 and longitude=0.0.
	 */
	private double currLat;
	private double currLon;
	/**
	 * mHandler has cases only for 1 and 0, so message 2 from a failed request matches none and the
	 * pager keeps its previous pages.
	 */
	private static final int GETDATA_SUCCESS = 1;
	private static final int GETDATA_FAIL = 2;

	/**
	 * Cleared and refilled by each server reply. Its size sets how many pages and dots initData
	 * builds.
	 */
	private ArrayList<ShakeResult> shakeResults = new ArrayList<ShakeResult>();
	/**
	 * Taken from the launching intent. When true, onStart does not connect to the beacon service,
	 * so no ranging results arrive.
	 */
	boolean data = false;
	boolean show = true;

	/**
	 * Stopped for the two seconds of each shake sequence so the sequence cannot restart while it
	 * is running.
	 */
	ShakeListener mShakeListener = null;
	Vibrator mVibrator;

	/**
	 * Set to 1 by the history tab and to 2 by the food tab.
	 */
	private int index = 0;

	/**
	 * Has three outcomes: with no Bluetooth hardware it returns without ranging; with Bluetooth
	 * off it asks the user and continues in onActivityResult; with Bluetooth on it connects unless
	 * data is set.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (!beaconManager.hasBluetooth()) {
			return;
		}

		if (!beaconManager.isBluetoothEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		} else {
			if (!data) {
				connectToService();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		isGoMap = false;

		setContentView(R.layout.activity_shake);
		mRequestQueue = Volley.newRequestQueue(this);

		// Starts the background beacon service each time this activity is created.
		startService(new Intent(this, AutoFindIbeaconService.class));
		// No timer exists yet here, so this call only resets isTaskRun; onResume starts the real
		// timer.
		stopTask();
		data = getIntent().getBooleanExtra("data", false);
		if (data) {
			startActivity(new Intent(this, ServeGuideLineActivity.class));
		}
		initView();
		myBeacons = new ArrayList<Beacon>();
		// This must happen in onCreate because onStart, which runs next, dereferences
		// beaconManager.
		beaconManager = new BeaconManager(this);
		// The two arguments, 2000 and 0, set the foreground scan timing used for ranging
		// callbacks.
		beaconManager.setForegroundScanPeriod(2000, 0);
		btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.shakeit);
		together = (TextView) findViewById(R.id.together);
		together.setOnClickListener(this);
		// The first tab starts out selected so that exactly one of the eight tabs shows as
		// selected, as onClick keeps them.
		together.setSelected(true);
		jiangxi = (TextView) findViewById(R.id.jiangxi);
		jiangxi.setOnClickListener(this);

		history = (TextView) findViewById(R.id.history);
		history.setOnClickListener(this);

		meitu = (TextView) findViewById(R.id.meitu);
		meitu.setOnClickListener(this);

		deliciousfood = (TextView) findViewById(R.id.deliciousfood);
		deliciousfood.setOnClickListener(this);

		hotel = (TextView) findViewById(R.id.hotel);
		hotel.setOnClickListener(this);

		shopping = (TextView) findViewById(R.id.shopping);
		shopping.setOnClickListener(this);

		entertainment = (TextView) findViewById(R.id.entertainment);
		entertainment.setOnClickListener(this);

		mVibrator = (Vibrator) getApplication().getSystemService(
				VIBRATOR_SERVICE);

		mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
		mImgDn = (RelativeLayout) findViewById(R.id.shakeImgDown);
		// Sounds load on a worker thread, so loading runs while the layout and shake listener are
		// being set up.
		loadSound();
		mShakeListener = new ShakeListener(this);
		// A shake runs the two-second sequence: the split animation and the data request start,
		// then vibration and sound play, and after 2000 ms the pager appears and shake detection
		// resumes.
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

			@Override
			public void onShake() {
				startAnim();
				mShakeListener.stop();
				startVibrato(); // 开始 震动
				// Plays sound id 0 at volume 0.2 on both channels, with priority 2, no loop and
				// playback rate 0.6.
				sndPool.play(soundPoolMap.get(0), 0.2f, 0.2f, 2, 0, 0.6f);
				Handler handler = new Handler();

				// The 2000 ms delay equals the two 1000 ms halves of the animation, so the pager
				// appears once the halves have moved back.
				handler.postDelayed(new Runnable() {
					public void run() {
						header_viewPager.setVisibility(View.VISIBLE);
						ll_icon.setVisibility(View.VISIBLE);
						// Setting show back to true lets the next ranging result open one page
						// again.
						show = true;
						mVibrator.cancel();
						mShakeListener.start();

					}
				}, 2000);

			}
		});
	}

	/**
	 * Plays the shake sound through mp, which onDestroy stops and releases. Any exception is
	 * printed and then ignored.
	 */
	private void play() {
		try {
			AssetFileDescriptor descriptor = this.getAssets().openFd(
					"shake_sound.mp3");
			mp = new MediaPlayer();
			mp.setDataSource(descriptor.getFileDescriptor());
			mp.prepare();
			mp.start();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Hides the pager and dots until the first shake sequence ends, then starts location updates.
	 */
	private void initView() {
		header_viewPager = (AutoScrollViewPager) findViewById(R.id.header_viewpager);
		header_viewPager.setVisibility(View.INVISIBLE);
		ll_icon = (LinearLayout) findViewById(R.id.head_layout_icon);
		ll_icon.setVisibility(View.INVISIBLE);
		getLongitdue();
	}

	/**
	 * Configures the Baidu client with GPS on, bd09ll coordinates and network-first priority, and
	 * registers a listener that only stores the coordinates.
	 */
	public void getLongitdue() {

		mLocClient = new LocationClient(this);// 声明LocationClient类

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(LocationClientOption.NetWorkFirst);
		option.setProdName(this.getString(R.string.app_name));
		option.setScanSpan(100);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(new BDLocationListener() {

			public void onReceivePoi(BDLocation poiLocation) {

			}

			@Override
			public void onReceiveLocation(BDLocation loc) {
				currLat = loc.getLatitude();
				currLon = loc.getLongitude();

			}
		});
		// Stopping first means a repeated call restarts the client rather than starting it twice.
		if (mLocClient.isStarted()) {
			mLocClient.stop();
		}
		mLocClient.start();
		mLocClient.requestLocation();

		mLocClient.requestNotifyLocation();

	}

	/**
	 * Runs on the main thread, where view work happens. Message 1 comes from the data reply and
	 * builds the pager; message 0 comes from the timer.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETDATA_SUCCESS:
				initData();
				break;
			case 0:
				// The timer keeps running on a device without Bluetooth, so this toast repeats on
				// every five-second tick.
				if (!beaconManager.hasBluetooth()) {
					Toast.makeText(getApplicationContext(), "蓝牙版本过低",
							Toast.LENGTH_LONG).show();

					return;
				}

				// Only installs the ranging listeners again. Ranging itself is started in
				// connectToService.
				findIBeacon("auto");
				break;
			}
		};
	};

	/**
	 * Rebuilds all pages, the dots and a new adapter from shakeResults, so each reply fully
	 * replaces the previous carousel.
	 */
	private void initData() {
		views = new ArrayList<View>();

		for (int i = 0; i < shakeResults.size(); i++) {
			final ShakeResult shakeResult = shakeResults.get(i);
			View view = LayoutInflater.from(this).inflate(
					R.layout.findcate_listitem, null);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Category 1 opens a sight spot, 2 a photo (given the whole result as a
					// Serializable), 3 food, 4 a hotel and 5 a speciality. Any other value makes
					// the tap do nothing.
					switch (shakeResult.getCategory()) {
					// 景点
					case 1:

						Intent intent = new Intent(getApplicationContext(),
								SightSpotDetailActivity.class);
						intent.putExtra("SpotId", shakeResult.getId());
						startActivity(intent);

						break;

					// 美图
					case 2:

						Intent i = new Intent(getApplicationContext(),
								ShowPhotoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("shakeResult", shakeResult);
						bundle.putString("tag", "shake");
						i.putExtras(bundle);
						i.setClass(getApplication(), ShowPhotoActivity.class);
						startActivity(i);

						break;

					// 美食
					case 3:
						Intent foodIntent = new Intent(getApplicationContext(),
								FoodDetailActivity.class);
						foodIntent.putExtra("id", shakeResult.getId());
						startActivity(foodIntent);
						break;

					// 住宿
					case 4:

						Intent hotelIntent = new Intent(
								getApplicationContext(),
								HotelDetailActivity.class);
						hotelIntent.putExtra("id", shakeResult.getId());
						startActivity(hotelIntent);
						break;

					// 土特产
					case 5:

						Intent usecarIntent = new Intent(
								getApplicationContext(),
								SpecialityDetailActivity_2.class);
						usecarIntent.putExtra("id", shakeResult.getId());
						startActivity(usecarIntent);
						break;

					}

				}
			});

			TextView findcate_title = (TextView) view
					.findViewById(R.id.findcate_title);
			ImageView findcate_item_img = (ImageView) view
					.findViewById(R.id.findcate_item_img);

			TextView findcate_content = (TextView) view
					.findViewById(R.id.findcate_content);

			Drawable drawable = null;

			switch (shakeResult.getCategory()) {

			case 1:
				drawable = this.getResources().getDrawable(
						R.drawable.icon_shake_spot_3);
				break;

			case 2:
				drawable = this.getResources().getDrawable(
						R.drawable.icon_shake_beauty_3);
				break;

			case 3:
				drawable = this.getResources().getDrawable(
						R.drawable.icon_shake_food_3);
				break;

			case 4:
				drawable = this.getResources().getDrawable(
						R.drawable.icon_shake_hotel_3);
				break;

			case 5:
				drawable = this.getResources().getDrawable(
						R.drawable.icon_shake_shopping_3);
				break;

			}
			findcate_title.setText(shakeResult.getName());

			// setCompoundDrawables uses the drawable's bounds as given, so they are set to its
			// minimum size first, or the icon would not be drawn at a proper size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			findcate_title.setCompoundDrawables(drawable, null, null, null);

			findcate_content.setText(shakeResult.getDescription());

			String imageLogo = shakeResult.getImage();

			if (imageLogo == null) {
				ImageLoader.getInstance().displayImage(
						"drawable://" + R.drawable.detaillist_default,
						findcate_item_img);
			} else {

				ImageLoader.getInstance().displayImage(imageLogo,
						findcate_item_img);
			}

			views.add(view);
		}

		// The dots must exist before the page listener below can index icons.
		initIcon();
		mAdapter = new MyPagerAdapter(views);
		header_viewPager.setAdapter(mAdapter);

		header_viewPager.setCurrentItem(0);
		header_viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {

						// Marks every dot except the selected one as inactive. With three results
						// and position 1, dots 0 and 2 get dot2 and dot 1 gets dot1.
						for (int i = 0; i < shakeResults.size(); i++) {

							if (i != position) {
								icons[i].setImageResource(R.drawable.icon_shake_dot2);
							}

						}

						icons[position]
								.setImageResource(R.drawable.icon_shake_dot1);

					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});

		// Touching the pager stops its automatic scrolling.
		header_viewPager.setStopScrollWhenTouch(true);
		header_viewPager.setBorderAnimation(true);
	}

	/**
	 * 初始化小圆点
	 */
	private void initIcon() {
		// Builds one dot per page with the first one active. removeAllViews keeps the old dots
		// from piling up when a later shake rebuilds the pager.
		icons = new ImageView[views.size()];

		ll_icon.removeAllViews();
		for (int i = 0; i < icons.length; i++) {
			icons[i] = new ImageView(this);
			icons[i].setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			if (i == 0) {
				icons[i].setImageResource(R.drawable.icon_shake_dot1);
			} else {
				icons[i].setImageResource(R.drawable.icon_shake_dot2);
			}
			icons[i].setPadding(5, 0, 5, 0);
			icons[i].setAdjustViewBounds(true);
			ll_icon.addView(icons[i]);
		}
	}

	// 定时任务
	Timer mTimer;
	TimerTask mTask;

	/**
	 * A cancelled Timer cannot be scheduled again, which is why startTask creates a new Timer each
	 * time.
	 */
	private void stopTask() {

		isTaskRun = false;
		if (mTimer != null) {

			mTimer.cancel();

		}
	}

	/**
	 * 开启定时器
	 */
	boolean isTaskRun;

	/**
	 * The TimerTask runs on the Timer's own thread, so it only posts message 0 and leaves the
	 * beacon work to mHandler. With a resume at t=0, the ticks fall at 2 s, 7 s, 12 s and so on.
	 */
	private void startTask() {

		isTaskRun = true;
		mTimer = new Timer();
		mTask = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
			}
		};
		// 参数：
		// task
		// 要安排的任务。
		// delay
		// 执行任务前的延迟时间，单位是毫秒。
		// period
		// 执行各后续任务之间的时间间隔，单位是毫秒。

		mTimer.schedule(mTask, 2000, 5000);

	}

	/**
	 * Each half is shifted sideways by half its own width for 1000 ms, then a second translation
	 * that starts at 1000 ms moves it the opposite way, so the halves part and then close over two
	 * seconds. The data request starts at the same time as the animation.
	 */
	public void startAnim() {
		// 上面的动画效果图
		AnimationSet animup = new AnimationSet(true);
		TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF,
				0f,Animation.RELATIVE_TO_SELF, 
				-0.5f, 
				Animation.RELATIVE_TO_SELF,
				0f, 
				Animation.RELATIVE_TO_SELF, 0f);
		mytranslateanimup0.setDuration(1000);
		TranslateAnimation mytranslateanimup1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF,
				0f,
				Animation.RELATIVE_TO_SELF, 
				0f);
		mytranslateanimup1.setDuration(1000);
		mytranslateanimup1.setStartOffset(1000);
		animup.addAnimation(mytranslateanimup0);
		animup.addAnimation(mytranslateanimup1);
		mImgUp.startAnimation(animup);

		// 下面的动画效果图
		AnimationSet animdn = new AnimationSet(true);
		TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		mytranslateanimdn0.setDuration(1000);
		TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -0.5f, 
				Animation.RELATIVE_TO_SELF,
				0f,
				Animation.RELATIVE_TO_SELF, 0f);
		mytranslateanimdn1.setDuration(1000);
		mytranslateanimdn1.setStartOffset(1000);
		animdn.addAnimation(mytranslateanimdn0);
		animdn.addAnimation(mytranslateanimdn1);
		mImgDn.startAnimation(animdn);

		new Thread(new Runnable() {
			@Override
			public void run() {
				// getData only queues a Volley request, and Volley runs it asynchronously.
				getData();
			}
		}).start();
	}

	// 从服务器端请求数据
	private void getData() {

		// The coordinates are added as Double.toString text, for example latitude=0.0 before any
		// fix.
		String url = "http://shake-api.example:8000/app/api/shaking/list.jhtml?latitude="
				+ currLat + "&longitude=" + currLon;

		Log.d("Test", "url=" + url);

		StringRequest getDataRequest = new StringRequest(url,
				new Response.Listener<String>() {
					public void onResponse(String response) {

						System.out.println("请求结果:" + response);

						Gson gson = new Gson();

						JsonParser parser = new JsonParser();
						// The reply is expected to be a top-level JSON array.
						JsonArray array = parser.parse(response)
								.getAsJsonArray();

						ShakeResult msg = new ShakeResult();
						// The list is cleared before refilling, so only entries from the latest
						// reply remain. For example, four items of which three have type "success"
						// give three pages.
						shakeResults.clear();
						for (JsonElement shopitem : array) {
							msg = gson.fromJson(shopitem, ShakeResult.class);

							if (msg.getMessage().getType().equals("success")) {
								shakeResults.add(msg);
							}
						}

						System.out.println("解析结果:" + shakeResults.toString());
						// The pages are built in mHandler rather than here.
						mHandler.sendEmptyMessage(GETDATA_SUCCESS);

					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						System.out.println("请求错误:" + error.toString());
						mHandler.sendEmptyMessage(GETDATA_FAIL);

					}
				});

		mRequestQueue.add(getDataRequest);
	}

	/**
	 * Fallback used when no beacon page can be shown. nextInt(4) gives 0 to 3, so the default
	 * branch is never reached. Only case 0 adds extras.
	 */
	private void showPage() {
		Intent intent = new Intent();
		Random random = new Random();
		int rand = random.nextInt(4);
		switch (rand) {
		case 0:
			intent.setClass(this, findFoodDetail.class);
			intent.putExtra("position", 4);
			intent.putExtra("flag", "当地美食");
			break;
		case 1:
			intent.setClass(this, TravelRouteDetailActivity.class);
			break;
		case 2:
			intent.setClass(this, SightSpotDetailActivity.class);
			break;
		case 3:
			intent.setClass(this, HotelDetailActivity.class);
			break;
		default:
			intent.setClass(this, SightSpotDetailActivity.class);
			break;
		}
		startActivity(intent);
	}

	/**
	 * Called on every timer tick, and each call installs new listeners on the same beaconManager.
	 */
	private void findIBeacon(final String tag) {
		beaconManager.setRangingListener(new BeaconManager.RangingListener() {
			@Override
			public void onBeaconsDiscovered(Region region,
					final List<Beacon> rangedBeacons) {

				myBeacons.clear();
				myBeacons.addAll(rangedBeacons);

				if (rangedBeacons != null && rangedBeacons.size() > 0) {

					// show lets at most one page open per shake. It is set false after the first
					// ranging result, and onShake sets it back to true after two
					// seconds.
					if (show) {
						// Choosing an index in 0..size-1: with three beacons, buildRandom(2) calls
						// nextInt(3), which returns 0, 1 or 2.
						int rand = buildRandom(rangedBeacons.size() - 1);
						String url = "http://beacon-api.example/api/beacon/_"
								+ rangedBeacons.get(rand).getMajor() + "/_"
								+ rangedBeacons.get(rand).getMinor();

						// With no network, a random page opens instead of a lookup request.
						if (!NetworkUtils.isNetworkConnected(ShakeActivity.this)) {
							showPage();
						} else {
							loadData(url);
						}

						show = false;
					}

				} else {
					// An empty ranging result also opens one random page per shake.
					if (show) {
						showPage();
						show = false;
					}

				}

			}
		});
		// Shows short toasts when the region is exited or entered.
		beaconManager.setMonitoringListener(new BeaconManager.MonitoringListener() {

			@Override
			public void onExitedRegion(Region region) {
				Toast.makeText(ShakeActivity.this, "Notify in", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onEnteredRegion(Region region, List<Beacon> beacons) {
				Toast.makeText(ShakeActivity.this, "Notify out", Toast.LENGTH_SHORT).show();

			}
		});
	}

	// 返回 0 到 max（含）之间的随机数
	private static int buildRandom(int max) {
		Random random = new Random();

		int a;

		a = random.nextInt(max + 1);

		return a;
	}

	/**
	 * Expects a JSON object. A Result of -1 or an empty url opens a random page; any other url
	 * opens ShowActivity with it. The error listener is null, so a failed request opens nothing,
	 * and a JSON parse error is printed.
	 */
	private void loadData(String url) {

		StringRequest getesignRequest = new StringRequest(url,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						JSONObject object;
						try {
							object = new JSONObject(response);
							if (object.getInt("Result") == -1) {
								showPage();
							} else {
								String weburl = object.getString("url");
								if (weburl.equals("") || "".equals(weburl)) {
									showPage();
								} else {

									Intent intent = new Intent();
									intent.setClass(ShakeActivity.this,
											ShowActivity.class);
									intent.putExtra("webUrl", weburl);
									startActivity(intent);

								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, null);

		// 加入请求队列
		mRequestQueue.add(getesignRequest);
	}

	/**
	 * The timer and shake listener are already stopped in onPause, so teardown here covers only
	 * the player, the location client and the request queue.
	 */
	@Override
	protected void onDestroy() {

		if (mp != null) {
			if (mp.isPlaying())
				mp.stop();
			mp.release();
		}
		if (mLocClient != null) {
			mLocClient.stop();
		}
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * 连接服务
	 */
	private void connectToService() {
		// Ranging can start only once the service reports ready, so startRanging sits inside this
		// callback. A RemoteException is ignored and leaves ranging off.
		beaconManager.connect(new BeaconManager.ServiceReadyCallback() {
			@Override
			public void onServiceReady() {
				try {
					beaconManager.startRanging(ALL_BEACONS_REGION);
				} catch (RemoteException e) {
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK shows a toast and leaves ranging off until the next
		// onStart.
		if (requestCode == REQUEST_ENABLE_BT) {
			if (resultCode == RESULT_OK) {
				connectToService();
			} else {
				Toast.makeText(this, "没有打开蓝牙", Toast.LENGTH_LONG).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Stops ranging and empties the beacon list while the screen is not visible. onStart connects
	 * again on return.
	 */
	@Override
	protected void onStop() {

		try {
			myBeacons.clear();
			beaconManager.stopRanging(ALL_BEACONS_REGION);
		} catch (RemoteException e) {
		}
		super.onStop();
	}

	/**
	 * Holds the loaded shake sound. onShake plays the id stored under key 0.
	 */
	private SoundPool sndPool;
	/**
	 * Maps the keys 0 and 1 to SoundPool ids. Both keys load the same asset.
	 */
	private HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();

	/**
	 * Creates the pool for up to 2 streams on the music stream, then loads the asset twice on a
	 * worker thread. An IOException is printed and leaves the map without those ids.
	 */
	private void loadSound() {
		// 设置初始参数
		sndPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 5);
		// 开启线程，进行加载声音
		new Thread() {
			public void run() {
				try {
					// 向播放池添加音频文件
					soundPoolMap.put(0, sndPool.load(getApplication()
							.getAssets().openFd("shake_sound.mp3"), 1));
					soundPoolMap.put(1, sndPool.load(getApplication()
							.getAssets().openFd("shake_sound.mp3"), 1));
				} catch (IOException e) {
					// 输出错误信息
					e.printStackTrace();
				}
			}
		}.start(); // 开始线程
	}

	/**
	 * The pattern waits 500 ms, vibrates 200 ms, waits 500 ms and vibrates 200 ms, 1400 ms in all.
	 * That ends before the 2000 ms callback in onShake calls cancel.
	 */
	public void startVibrato() {
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1); // 第一个｛｝里面是节奏数组，
																	// 第二个参数是重复次数，-1为不重复，0为一直震动

	}

	@Override
	public void onPause() {
		// The timer and the shake sensor are stopped while the activity is not in front, and
		// onResume starts both again.
		stopTask();

		mShakeListener.stop();

		super.onPause();

	}

	/**
	 * Paired with onPause, so one Timer and one active shake listener run only while the screen is
	 * in front.
	 */
	@Override
	protected void onResume() {
		mShakeListener.start();
		startTask();
		super.onResume();
	}

	/**
	 * The return button finishes the activity. Each tab selects itself and clears the other seven;
	 * only the first tab sets isGoMap to true, and the history and food tabs also set index.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.btnReturn:
			finish();
			break;

		case R.id.together:
			together.setSelected(true);
			jiangxi.setSelected(false);
			history.setSelected(false);
			meitu.setSelected(false);
			deliciousfood.setSelected(false);
			hotel.setSelected(false);
			shopping.setSelected(false);
			entertainment.setSelected(false);
			isGoMap = true;
			break;

		case R.id.jiangxi:
			together.setSelected(false);
			jiangxi.setSelected(true);
			history.setSelected(false);
			meitu.setSelected(false);
			deliciousfood.setSelected(false);
			hotel.setSelected(false);
			shopping.setSelected(false);
			entertainment.setSelected(false);
			isGoMap = false;
			break;

		case R.id.history:
			together.setSelected(false);
			jiangxi.setSelected(false);
			history.setSelected(true);
			meitu.setSelected(false);
			deliciousfood.setSelected(false);
			hotel.setSelected(false);
			shopping.setSelected(false);
			entertainment.setSelected(false);
			isGoMap = false;
			index = 1;
			break;

		case R.id.meitu:
			together.setSelected(false);
			jiangxi.setSelected(false);
			history.setSelected(false);
			meitu.setSelected(true);
			deliciousfood.setSelected(false);
			hotel.setSelected(false);
			shopping.setSelected(false);
			entertainment.setSelected(false);
			isGoMap = false;
			break;

		case R.id.deliciousfood:
			together.setSelected(false);
			jiangxi.setSelected(false);
			history.setSelected(false);
			meitu.setSelected(false);
			deliciousfood.setSelected(true);
			hotel.setSelected(false);
			shopping.setSelected(false);
			entertainment.setSelected(false);
			isGoMap = false;
			index = 2;
			break;

		case R.id.hotel:
			together.setSelected(false);
			jiangxi.setSelected(false);
			history.setSelected(false);
			meitu.setSelected(false);
			deliciousfood.setSelected(false);
			hotel.setSelected(true);
			shopping.setSelected(false);
			entertainment.setSelected(false);
			isGoMap = false;
			break;

		case R.id.shopping:
			together.setSelected(false);
			jiangxi.setSelected(false);
			history.setSelected(false);
			meitu.setSelected(false);
			deliciousfood.setSelected(false);
			hotel.setSelected(false);
			shopping.setSelected(true);
			entertainment.setSelected(false);
			isGoMap = false;
			break;

		case R.id.entertainment:
			together.setSelected(false);
			jiangxi.setSelected(false);
			history.setSelected(false);
			meitu.setSelected(false);
			deliciousfood.setSelected(false);
			hotel.setSelected(false);
			shopping.setSelected(false);
			entertainment.setSelected(true);
			isGoMap = false;
			break;

		default:
			break;

		}

	}

}
