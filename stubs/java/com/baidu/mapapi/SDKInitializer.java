// Stand-in for the Baidu map SDK's SDKInitializer (no registry serves the SDK): the real one loads the
// native map engine and checks the app key; this one only records that the map may be used.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static boolean initialized;

	public static void initialize(Context context) {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
