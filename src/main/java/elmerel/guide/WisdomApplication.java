/*
 * Sets up the process and holds shared state. onCreate stores the instance that getInstance
 * returns, then initialises data managers, networking, the Baidu map and location SDKs, image
 * loading, sound, the image cache, sharing and crash handling. It keeps one LocationService that
 * activities fetch and drive, plus values that screens hand to one another through setters and
 * getters. Share platform keys are set in the constructor, before onCreate, and MultiDex is
 * installed earlier still in attachBaseContext; SDKReceiver only logs two SDK error broadcasts.
 */
package elmerel.guide;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.baidu.apistore.sdk.ApiStoreSDK;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import elmerel.guide.data.DataManager;
import elmerel.guide.data.StatusManager;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.TenantBean;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.SoundPoolClient;
import elmerel.guide.view.ArView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WisdomApplication extends Application {
	private static final String LTAG = "WisdomApplication";
	private Handler handler;

	// ///////////////imagecache_config/////////////////////////////
	private static int DISK_IMAGECACHE_SIZE = 1024 * 1024 * 10;
	/**
	 * PNG is lossless, so Bitmap.compress ignores the quality value of 100 passed alongside it;
	 * the size above is 10 × 1024 × 1024 = 10,485,760 bytes.
	 */
	private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
	private static int DISK_IMAGECACHE_QUALITY = 100;
	public static String networkType;
	public Vibrator mVibrator;
	/**
	 * Created once in onCreate and shared; screens register their own listeners and start or stop
	 * it, so one screen's stop affects every other user.
	 */
	public LocationService locationService;
	private Context context;
	private HashMap<String, String> filterParams;
	private SoundPoolClient client;
	private SDKReceiver mReceiver;
	private List<ArView> list = new ArrayList<ArView>();
	private MapFragment mapFragment;
	/**
	 * Null until other code assigns it; nothing in this class sets it.
	 */
	public BDLocation currlocation = null;

	/**
	 * Returns null if called before onCreate has run, since mInstance is only assigned there.
	 */
	public static WisdomApplication getInstance() {
		return mInstance;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public HashMap<String, String> getFilterParams() {
		return filterParams;
	}

	public void setFilterParams(HashMap<String, String> filterParams) {
		this.filterParams = filterParams;
	}

	private static WisdomApplication mInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so code run by the initialisers below can already reach getInstance().
		mInstance = this;
		context = getApplicationContext();
		StatusManager.init();

		DataManager.init(this);
		// 网络框架
		RequestManager.init(this);
		// The Baidu map SDK is initialised with the application context before LocationService is
		// built.
		SDKInitializer.initialize(context);
		locationService = new LocationService(context);
		// 初始化URL加载器
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
		ImageLoader.getInstance().init(config);
		// 初始化音效池
		SoundPoolClient.getInstance().initPool(context);
		// 初始化数据
		DataManager.getAllData();
		// 初始化GridViewImageCache
		createImageCache();
		// 百度 API Store
		ApiStoreSDK.init(this, "YOUR_APISTORE_KEY");
		UMShareAPI.get(this);
		CrashHandler.getInstance().init(getApplicationContext());// 初始化异常处理类
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		// Only the two action strings added above reach SDKReceiver.
		registerReceiver(mReceiver, iFilter);
		// On API level 22 and above, replaces the process VM policy with one built from a new,
		// unconfigured builder.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
			builder.detectFileUriExposure();
		}
	}


	/**
	 * Inner class, so each instance holds the application; registered once in onCreate and removed
	 * in onTerminate.
	 */
	public class SDKReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			Log.d(LTAG, "action: " + s);
			// The filter guarantees an action that is one of the two strings, so getAction() is
			// not null here.
			if (s.equals("permission check error")) {
				Log.d(LTAG, "action: key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
			} else if (s.equals("network error")) {
				Log.d(LTAG, "action: 网络出错");
			}
		}
	}


	private void createImageCache() {
		// Passes the APK path, the 10 MiB size, PNG and quality 100, and selects the MEMORY cache
		// type.
		ImageCacheManager.getInstance().init(this, this.getPackageCodePath(), DISK_IMAGECACHE_SIZE,
				DISK_IMAGECACHE_COMPRESS_FORMAT, DISK_IMAGECACHE_QUALITY, ImageCacheManager.CacheType.MEMORY);
	}

	/**
	 * Runs before attachBaseContext and onCreate, so the share platforms are configured before
	 * UMShareAPI.get in onCreate.
	 */
	public WisdomApplication() {
		PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
	}

	@Override
	public void onTerminate() {
		Log.v(LTAG, "onTerminate");
		super.onTerminate();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(mReceiver);
	}

	public void setList(List<ArView> list) {
		this.list = list;
	}

	public List<ArView> getList() {
		return list;
	}

	public void setMapFragment(MapFragment mapFragment) {
		this.mapFragment = mapFragment;
	}

	/**
	 * Forwards to the last MapFragment passed to setMapFragment and does nothing if none was set.
	 */
	public void setMapViewCenter() {
		if (mapFragment != null) {
			mapFragment.setMapViewCenter();
		}
	}

	private TenantBean tenantBean;

	/**
	 * Holds one TenantBean for another screen to read; each call replaces the previous one.
	 */
	public void setTechan(TenantBean bean) {
		this.tenantBean = bean;
	}

	public TenantBean getTechan() {
		return tenantBean;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs before onCreate, so classes in secondary dex files can be loaded before any
		// initialisation there touches them.
		MultiDex.install(this);
	}
}
