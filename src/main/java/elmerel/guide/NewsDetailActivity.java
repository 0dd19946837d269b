/*
 * Shows one news item passed as a serialized NewsBean under the "news" extra: its title, a
 * formatted creation date, and its HTML content in a WebView with images stretched to full width.
 * When the content is null, placeholder text is shown instead. The title bar shows the "flag"
 * extra, and links tapped in the page load inside the same WebView.
 */
package elmerel.guide;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.model.NewsBean;
import elmerel.guide.util.StringUtils;

public class NewsDetailActivity extends Activity implements View.OnClickListener {
	private LinearLayout btnRetun;
	private TextView title;
	private TextView tv_news_name;
	private TextView tv_news_time;
	private WebView wv_detail;
	private NewsBean newsBean;
	private int id;
	private String flag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		id = getIntent().getIntExtra("id", -1);
		flag = getIntent().getStringExtra("flag");
		initTitleBar();
	}

	/* 初始化标题栏 */
	private void initTitleBar() {
		btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(flag);
		tv_news_name = (TextView) findViewById(R.id.tv_news_name);
		tv_news_time = (TextView) findViewById(R.id.tv_news_time);
		wv_detail = (WebView) findViewById(R.id.wv_detail);
		WebSettings settings = wv_detail.getSettings();
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setDefaultFontSize(14);
		Bundle bundle = getIntent().getExtras();
		// Without extras or a "news" bean the screen keeps only the title bar text.
		if (bundle != null) {
			newsBean = (NewsBean) bundle.getSerializable("news");
			if (newsBean != null) {
				setText(newsBean);
			}
		}
	}

	private void setText(NewsBean newsBean2) {
		String title2 = newsBean2.getTitle();
		long createDate = newsBean2.getCreateDate();
		String content = newsBean2.getContent();
		tv_news_name.setText(title2);
		tv_news_time.setText(StringUtils.dateFotmat07(createDate));
		if (content != null) {
			wv_detail.loadDataWithBaseURL("", AnalyzeContent(content),
					"text/html", "utf-8", "");
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			wv_detail.measure(w, h);
		} else {
			wv_detail.loadDataWithBaseURL("", "敬请期待", "text/html", "utf-8",
					"");
		}
		// Returning true after loadUrl keeps navigation inside this WebView instead of handing
		// links to another app.
		wv_detail.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		}
	}

	/**
	 * Adds " width=100% " right after each "<img". For example, "<img src=a>" becomes "<img
	 * width=100% src=a>". Each search resumes past the 12 inserted characters, so the same tag is
	 * never matched twice.
	 */
	private String AnalyzeContent(String content) {
			if(content==null){
				return "";
			}
		StringBuffer stringBuffer = new StringBuffer(content);
		int index = content.indexOf("<img");
		while (index != -1) {
			if (index != -1)
				stringBuffer.insert(index + 4, " width=100% ");
			index = stringBuffer.indexOf("<img", index + 15);
		}
		String str = stringBuffer.toString();
		Log.e("详情", str);
		return str;
	}
}
