/*
 * Opens a URL in a full-screen WebView from the com.tencent.smtt.sdk library. OpenActivity signs
 * the given URL with Utils.signTheUrl and the value of Utils.getPhone, then stores it under the
 * "baseUrl" extra, and initView loads that signed URL. Every later navigation is reloaded into the
 * same WebView and logged, so links never leave this activity.
 */
package elmerel.guide.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import elmerel.guide.util.Utils;

public class WebViewActivity extends Activity {
	public WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		webView = new WebView(this);
		webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		setContentView(webView);
		initView();
		super.onCreate(savedInstanceState);
	}

	private void initView() {
		webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		String content = getIntent().getStringExtra("baseUrl");
		webView.loadUrl(content);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this WebView
				// instead of an external browser.
				webView.loadUrl(url);
				Log.e("test","url="+url);
				return true;
			}
		});
	}

	/**
	 * Callers pass the unsigned URL, because signing happens here before the intent is sent.
	 */
	public static void OpenActivity(Context context, String baseUrl) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("baseUrl", Utils.signTheUrl(baseUrl,Utils.getPhone(context)));
		context.startActivity(intent);
	}
}
