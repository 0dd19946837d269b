// Stand-in for the Tencent X5 WebViewClient (no registry serves it): WebView hands Android's URL-loading callback on to it.
package com.tencent.smtt.sdk;

public class WebViewClient {
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
}
