/*
 * Shows a product's HTML introduction in a WebView, taking the data from the Serializable argument
 * "detail". onCreateView reads the bean, widens every image tag with AnalyzeContent, loads the
 * result as UTF-8 HTML and measures the WebView with unconstrained specs. Without arguments the
 * WebView stays empty.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import elmerel.guide.R;
import elmerel.guide.book.bean.SpecialtyDetailBean;

//图文详情
public class GoodsIntroduce extends Fragment {

	private View view;
	private Activity act;
	WebView content;
	SpecialtyDetailBean specialtyDetailBean;
	private String Tag = getClass().getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept because onCreateView inflates against this activity, so the fragment must be
		// attached first.
		this.act = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(act, R.layout.f_speciatil_detail_goods_info, null);
		// 获取由Activity传过来的值
		Bundle ubundle = this.getArguments();
		if (ubundle != null) {
			specialtyDetailBean = (SpecialtyDetailBean) ubundle
					.getSerializable("detail");
		}
		content = (WebView) view.findViewById(R.id.content);
		content.getSettings().setDefaultFontSize(13);
		if (specialtyDetailBean != null) {
			// The base URL is empty, so relative links in the introduction have no base to resolve
			// against.
			content.loadDataWithBaseURL("",
					AnalyzeContent(specialtyDetailBean.getIntroduction()),
					"text/html", "utf-8", "");
			// Both specs are UNSPECIFIED with size 0, letting the WebView measure at its own
			// desired size.
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			content.measure(w, h);
		}
		return view;
	}

	// 给网页内容中的图片加上宽度，使其按屏幕宽度显示
	private String AnalyzeContent(String strVal) {
		if (strVal == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(strVal);
		int start = strVal.indexOf("<img");// 查找开始位置
		while (start != -1) {
			if (start != -1) {
				// The inserted text is 12 characters, so for "<p><img src=a>" the first tag at 3
				// gets " width=100% " at index 7.
				sb.insert(start + 4, " width=100% ");
				// Searching from start + 15 starts past the current "<img", which ends at start +
				// 3, and within the 12 inserted characters, so the same tag is never matched twice
				// and the loop ends after the last tag.
				start = sb.indexOf("<img", start + 15);
			}
		}
		String res = sb.toString();
		Log.e("Test", "Tag=" + this.Tag + ",res=" + res);
		return res;
	}

}
