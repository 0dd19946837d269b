/*
 * Shows an HTML text passed in the fragment arguments under the key "text" inside a WebView that
 * is built in code rather than inflated. onAttach keeps the host activity, onCreate reads the
 * argument, and onCreateView uses both: it runs the text through StringUtil.AnalyzeContent and
 * loads the result as HTML.
 */
package elmerel.guide.Fragment.Didi;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import elmerel.guide.ActivityEx;
import elmerel.guide.util.StringUtil;

public class CiceroneSericeContentFragment extends Fragment{

	private ActivityEx mActivity;
	private String text;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be an ActivityEx; any other host throws ClassCastException
		// here.
		mActivity = (ActivityEx) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before creation; a missing "text" key falls back to an empty
		// string.
		text = getArguments().getString("text", "");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		WebView webView = new WebView(mActivity);
		WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultFontSize(13);
        // A null base URL means the page has no origin of its own to resolve relative links
        // against.
        webView.loadDataWithBaseURL(null, StringUtil.AnalyzeContent(text), "text/html", "UTF-8", null);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT));
		return webView;
	}
}
