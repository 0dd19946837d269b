// Stand-in for the Tencent X5 WebSettings (no registry serves it): hands each setting on to android.webkit.WebSettings.
package com.tencent.smtt.sdk;

/**
 * Only these six setters exist here, each passed straight to Android's settings; the X5
 * WebSettings offers many more.
 */
public class WebSettings {
	private final android.webkit.WebSettings settings;

	WebSettings(android.webkit.WebSettings settings) {
		this.settings = settings;
	}

	public void setJavaScriptEnabled(boolean flag) {
		settings.setJavaScriptEnabled(flag);
	}

	public void setDomStorageEnabled(boolean flag) {
		settings.setDomStorageEnabled(flag);
	}

	public void setUseWideViewPort(boolean use) {
		settings.setUseWideViewPort(use);
	}

	public void setLoadWithOverviewMode(boolean overview) {
		settings.setLoadWithOverviewMode(overview);
	}

	public void setLoadsImagesAutomatically(boolean flag) {
		settings.setLoadsImagesAutomatically(flag);
	}

	public void setDefaultTextEncodingName(String encoding) {
		settings.setDefaultTextEncodingName(encoding);
	}
}
