/*
 * Turns the sight spot's description lines into one HTML text block. setContents and onCreateView
 * can arrive in either order, and whichever runs second fills the view through showContents.
 */
package elmerel.guide.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import elmerel.guide.R;

/**
 * 景点介绍 tab of SightSpotDetailActivity. The detail arrives after the tab is shown, so
 * setContents also fills a view that already exists.
 */
public class F_SightSpotIntroduction extends Fragment {
	private String[] contents;
	private TextView content;

	public void setContents(String[] contents) {
		this.contents = contents;
		showContents();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.f_sightspot_intro, container, false);
		content = (TextView) view.findViewById(R.id.content);
		showContents();
		return view;
	}

	/**
	 * Needs both the view and the lines. Each line is followed by <br/>, so ["a","b"] becomes
	 * "a<br/>b<br/>" and shows as two lines; an empty array gives empty text.
	 */
	private void showContents() {
		if (content == null || contents == null) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (String s : contents) {
			sb.append(s).append("<br/>");
		}
		content.setText(Html.fromHtml(sb.toString()));
	}
}
