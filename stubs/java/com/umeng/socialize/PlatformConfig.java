// Stand-in for the Umeng share SDK's PlatformConfig (no registry serves it): the platform keys are taken and kept, nothing signs in.
package com.umeng.socialize;

public class PlatformConfig {
	public static void setWeixin(String appId, String appSecret) {
	}

	public static void setSinaWeibo(String appKey, String appSecret) {
	}

	public static void setQQZone(String appId, String appKey) {
	}
}
