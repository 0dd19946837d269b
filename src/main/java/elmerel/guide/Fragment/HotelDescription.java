/*
 * Loads the HTML string passed as the "url" argument straight into a WebView as page content, not
 * as an address to fetch. A missing argument loads an empty page.
 */
package elmerel.guide.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import elmerel.guide.R;

/**
 * 酒店介绍 tab of Didi.HotelDetailActivity: the hotel description (HTML) of the "url" argument.
 */
public class HotelDescription extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.f_hotel_description, container, false);
		WebView content = (WebView) view.findViewById(R.id.content);
		content.loadDataWithBaseURL("", getArguments().getString("url", ""), "text/html", "utf-8", "");
		return view;
	}
}
