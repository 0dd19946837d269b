/*
 * Renders an HTML string in a full-screen platform WebView. OpenActivity stores the markup under
 * the "html" extra, and initView reads it back and loads it with no base URL. Clicked links with
 * an http or https scheme stay inside the WebView, and any other scheme is handed to the system as
 * an ACTION_VIEW intent.
 */
package elmerel.guide.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class PayWebViewActivity extends Activity {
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
		String content = getIntent().getStringExtra("html");
		webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false on a null URL leaves the load to the WebView's default handling.
				if (url == null)
					return false;
				try {
					if (url.startsWith("http:") || url.startsWith("https:")) {
						view.loadUrl(url);
						return true;
					}
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					// Lets another installed app open non-web schemes, for example a tel: or
					// app-specific link.
					startActivity(intent);
					return true;
				} catch (Exception e) {
					// If startActivity throws, for example because no app handles the scheme,
					// false gives the URL back to the WebView.
					return false;
				}
			}
		});
		webView.setWebChromeClient(new WebChromeClient());
	}

	/**
	 * Entry point for callers, which must pass the full markup, since this is the only content the
	 * screen shows.
	 */
	public static void OpenActivity(Context context, String html) {
		Intent intent = new Intent(context, PayWebViewActivity.class);
		intent.putExtra("html", html);
		context.startActivity(intent);
	}
}
