package elmerel.guide.Fragment;

import android.app.Activity;

import com.baidu.navisdk.adapter.base.BaiduNaviSDKProxy;

/**
 * Starts turn-by-turn navigation through the Baidu navigation SDK. One instance serves the app;
 * getInstance hands it the current screen and makes sure the navigation engine is initialised
 * (the map pages release the engine again in onDestroy).
 */
public class GoToGuide {
	private static GoToGuide instance;
	private Activity mActivity;

	private GoToGuide(Activity activity) {
		mActivity = activity;
	}

	public static GoToGuide getInstance(Activity activity) {
		if (instance == null) {
			instance = new GoToGuide(activity);
		} else {
			instance.mActivity = activity;
		}
		instance.Work();
		return instance;
	}

	/**
	 * 初始化导航引擎（已初始化时不再重复）
	 */
	public void Work() {
		if (!BaiduNaviSDKProxy.isNaviInited()) {
			BaiduNaviSDKProxy.init(mActivity);
		}
	}

	/**
	 * 规划路线并开始导航
	 *
	 * @return false when the engine is not initialised or navigation could not start
	 */
	public boolean routeplanToNavi(mLocation location) {
		if (!BaiduNaviSDKProxy.isNaviInited()) {
			return false;
		}
		return BaiduNaviSDKProxy.launchNavigator(mActivity, location.getStart(), location.getStartAddr(),
				location.getEnd(), location.getEndAddr());
	}
}
