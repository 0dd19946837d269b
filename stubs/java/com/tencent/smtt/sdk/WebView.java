// Stand-in for the Tencent X5 WebView (no registry serves it): hands on to an android.webkit.WebView it holds.
// It holds rather than extends one because getSettings() must return the X5 WebSettings type.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {
	private final android.webkit.WebView view;
	private final WebSettings settings;

	public WebView(Context context) {
		this(context, null);
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = new android.webkit.WebView(context);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		settings = new WebSettings(view.getSettings());
	}

	public WebSettings getSettings() {
		return settings;
	}

	public void loadUrl(String url) {
		view.loadUrl(url);
	}

	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		view.setBackgroundColor(color);
	}

	public void setWebViewClient(final WebViewClient client) {
		view.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
				return client.shouldOverrideUrlLoading(WebView.this, url);
			}
		});
	}

	public void setWebChromeClient(WebChromeClient client) {
		view.setWebChromeClient(client);
	}
}
