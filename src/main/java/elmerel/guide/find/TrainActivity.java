/*
 * Loads a fixed 12306 mobile page into a Tencent SDK WebView with JavaScript and automatic image
 * loading turned on. It also installs a client whose `shouldOverrideUrlLoading` loads the
 * requested URL into the same view.
 */
package elmerel.guide.find;

import android.graphics.Color;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;

public class TrainActivity extends ActivityEx {

	private WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tourist_bus);
		
		initWeb();
		
	}
	
	
	private void initWeb() {
		webView = (WebView) findViewById(R.id.web);
		
		webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		webView.getSettings().setJavaScriptEnabled(true); // 设置允许JS权限
		webView.getSettings().setLoadsImagesAutomatically(true); // 加载图片
		// Wide viewport together with overview mode makes the page scale to the view's width.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true); // webview与网页大小一致
		
		webView.loadUrl("http://mobile.12306.cn/weixin/wxcore/init"); // 设置要访问的网页地址
		// The client is installed after `loadUrl` has been called.
		webView.setWebViewClient(new WebViewClient() {

					public boolean shouldOverrideUrlLoading(android.webkit.WebView view,
							String url) {
						// Loads the URL into the same field-held view and returns true, so the
						// caller does not load it again.
						webView.loadUrl(url);
						return true;
					}
				});
	}
	
	
}
