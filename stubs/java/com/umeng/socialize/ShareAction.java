// Stand-in for the Umeng share SDK's ShareAction (no registry serves it): plain share; no platform client is present,
// so share() sends nothing and reports an error to the callback on the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
	private SHARE_MEDIA platform;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public ShareAction withTitle(String title) {
		return this;
	}

	public ShareAction withText(String text) {
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		return this;
	}

	public void share() {
		if (listener == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(platform, new Throwable("no share client for " + platform));
			}
		});
	}
}
