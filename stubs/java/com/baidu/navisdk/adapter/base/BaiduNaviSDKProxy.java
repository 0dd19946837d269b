// Stand-in for the Baidu navigation SDK's BaiduNaviSDKProxy (no registry serves it): init() always
// succeeds; launchNavigator() shows nothing and answers whether a navigation could start (engine
// initialised, both ends given); uninit() releases the engine.
package com.baidu.navisdk.adapter.base;

import android.app.Activity;

import com.baidu.mapapi.model.LatLng;

public class BaiduNaviSDKProxy {
	private static boolean inited;

	public static void init(Activity activity) {
		inited = true;
	}

	public static boolean isNaviInited() {
		return inited;
	}

	public static boolean launchNavigator(Activity activity, LatLng start, String startAddr, LatLng end, String endAddr) {
		return inited && start != null && end != null;
	}

	public static void uninit() {
		inited = false;
	}
}
