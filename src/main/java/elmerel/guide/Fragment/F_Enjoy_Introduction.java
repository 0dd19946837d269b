/*
 * Displays an enjoy item's HTML introduction in a WebView. onCreateView reads the EnjoyDetailBean
 * from the "detail" argument, sets the default font size to 14, and loads the intro after
 * AnalyzeContent has given every img tag a full-width attribute.
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import elmerel.guide.R;
import elmerel.guide.model.EnjoyDetailBean;

public class F_Enjoy_Introduction extends Fragment {


    private Activity act;
    private View view;
    WebView content;
    private EnjoyDetailBean enjoyDetailBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        act = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(act, R.layout.f_speciatil_detail_goods_info, null);

        Bundle arguments = getArguments();

        if (arguments != null) {

            enjoyDetailBean = (EnjoyDetailBean) arguments.getSerializable("detail");
        }

        content = (WebView) view.findViewById(R.id.content);

        content.getSettings().setDefaultFontSize(14);
        if (enjoyDetailBean != null) {


            // Loads the markup as UTF-8 HTML with an empty base URL; a null intro loads as an
            // empty page.
            content.loadDataWithBaseURL("", AnalyzeContent(enjoyDetailBean.getResult().getIntro()), "text/html",
                    "utf-8", "");
            // Measures with UNSPECIFIED width and height so the WebView computes its unconstrained
            // size.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            content.measure(w, h);

        }
        return view;
    }


    // 解析webview内容
    private String AnalyzeContent(String tagContent) {
        if (tagContent == null)
            return "";
        StringBuffer sb = new StringBuffer(tagContent);

        // Inserts " width=100% " (12 characters) right after each "<img". Stepping 15 past the
        // match lands on the last space of that insertion, so the next search starts beyond the
        // current tag; "<p><img src=a>" becomes "<p><img width=100%  src=a>".
        int index = tagContent.indexOf("<img");
        while (index != -1) {
            if (index != -1) {
                sb.insert(index + 4, " width=100% ");
            }
            index += 15;
            index = sb.indexOf("<img", index);
        }
        tagContent = sb.toString();
        // Logs the whole processed HTML at error level under the tag "详情".
        Log.e("详情", tagContent);
        return tagContent;
    }
}
