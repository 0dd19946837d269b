/*
 * Binds GuideBean items to rows that show a title in a TextView and the item's HTML content in a
 * WebView. createView reuses the row's ViewHolder and sets the WebView to a default font size of
 * 13, a monospace fixed family and JavaScript off. It then loads the content after AnalyzeContent
 * adds a width attribute to each <img tag. A bean without content shows the fixed text "敬请期待"
 * instead, and the long-text view is hidden on every bind.
 */
package elmerel.guide.Fragment;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import elmerel.guide.R;
import elmerel.guide.model.GuideBean;

import java.util.List;

/**
 * 详情的适配器
 */
public class DetailAdapter extends MyAdapter<GuideBean> {

	private boolean isShowShortText = true;
	private boolean isInit = false;

	public DetailAdapter(Context con, List<GuideBean> list) {
		super(con, list);
	}

	@Override
	public View createView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {

			// Inflated against parent without attaching, so the row gets the list's layout
			// parameters.
			convertView = mInflater.inflate(R.layout.item_list_detail, parent, false);

			holder = new ViewHolder(convertView);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_intro.setText(mList.get(position).getTitle());
		// Settings are applied on every bind, since a recycled row's WebView keeps whatever was
		// set before.
		WebSettings set = holder.tv_desc_short.getSettings();  
		set.setDefaultFontSize(13);  
		set.setFixedFontFamily("monospace");  
		set.setJavaScriptEnabled(false);
	
		
		if (null != mList.get(position).getContent()) {
			holder.tv_desc_short.loadDataWithBaseURL("", AnalyzeContent(mList
					.get(position).getContent()), "text/html", "utf-8", "");
			// Size 0 with UNSPECIFIED lets the WebView measure to its own wanted size once the new
			// content is loaded.
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			// 重新measure
			holder.tv_desc_short.measure(w,h);
			
		}else{
			
			holder.tv_desc_short.loadDataWithBaseURL("", "敬请期待", "text/html", "utf-8", "");
		}

		holder.tv_desc_long.setVisibility(View.GONE);
		
		return convertView;
	}

	/**
	 * 返回更多和收起按钮
	 * 
	 * @param textView
	 */
	private void toogleMoreButton(TextView textView) {
		// Any text other than "全文" switches to "全文".
		if ("全文".equals((String) textView.getText())) {
			textView.setText("收起");
		} else {
			textView.setText("全文");
		}
	}

	/**
	 * 判断是否显示更多
	 * 
	 * @param longText
	 * @param textView
	 */
	private boolean mesureDescription(TextView longText, TextView textView) {
		int h = longText.getHeight();
		int lines = textView.getHeight();

		// Shows the collapsed view when it is taller than the long text and returns true;
		// otherwise shows the long text and returns false.
		if (lines > h) {
			longText.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			return true;
		} else {
			longText.setVisibility(View.VISIBLE);
			textView.setVisibility(View.GONE);
			return false;
		}
	}

	static class ViewHolder {
		TextView tv_intro, tv_desc_long, tv_more;
		WebView tv_desc_short;
		FrameLayout fl_desc;

		public ViewHolder(View view) {
			tv_intro = (TextView) view.findViewById(R.id.tv_intro);
			tv_desc_long = (TextView) view.findViewById(R.id.tv_desc_long);
			tv_desc_short = (WebView) view.findViewById(R.id.tv_desc_short);
			tv_more = (TextView) view.findViewById(R.id.tv_more);
			fl_desc = (FrameLayout) view.findViewById(R.id.fl_desc);
		}
	}
	// 给每个<img标签加上宽度100%
	private String AnalyzeContent(String ITME_CONTENT) {
		if(ITME_CONTENT==null)
			return "";
		
		StringBuffer sb = new StringBuffer(ITME_CONTENT);
		  // The first search runs on the input string; later ones run on sb, where earlier
		  // insertions have shifted the positions.
		  int indexBegin = ITME_CONTENT.indexOf("<img");
		  while(indexBegin!=-1){
		   if(indexBegin!=-1)
		    sb.insert(indexBegin+"<img".length(), " width=100% ");
		   // The next search starts 15 characters past the match, inside the inserted attribute,
		   // so the same tag is not matched again. Example: for "<img src=a><img src=b>", the
		   // attribute goes in at index 4, and the second tag, moved from 11 to 23, is found by
		   // the search from 15.
		   indexBegin = sb.indexOf("<img",indexBegin+"<img width=100%".length());
		  }
		  String content=sb.toString();
		  Log.e("详情",content);
		return content;
	}
}
