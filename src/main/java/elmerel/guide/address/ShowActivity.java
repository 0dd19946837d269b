/*
 * Loads the address from the "webUrl" extra in a WebView with JavaScript on and the page fitted to
 * the screen width; the return button closes the screen.
 */
package elmerel.guide.address;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;

/**
 * Shows the page of the "webUrl" extra: a beacon page from ShakeActivity or a panorama from
 * PanoramaListActivity.
 */
public class ShowActivity extends ActivityEx {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_web);
		findViewById(R.id.btnReturn).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("详情");
		webView = (WebView) findViewById(R.id.web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("webUrl"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnReturn) {
			finish();
		}
	}
}
