/*
 * Shows three HTML text blocks taken from the fragment arguments, so the arguments must be set
 * before the view is built. A missing key falls back to an empty string and shows nothing.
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
 * 费用说明 tab of TravelRouteDetailActivity: the arguments content1 (费用包含), content2 (费用不包含)
 * and content3 (温馨提示), each HTML.
 */
public class F_TravelRouteExpense extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.f_travel_route_expense, container, false);
		// The arguments are read once, when the view is created, so later changes to the Bundle
		// are not shown.
		Bundle args = getArguments();
		((TextView) view.findViewById(R.id.content1)).setText(Html.fromHtml(args.getString("content1", "")));
		((TextView) view.findViewById(R.id.content2)).setText(Html.fromHtml(args.getString("content2", "")));
		((TextView) view.findViewById(R.id.content3)).setText(Html.fromHtml(args.getString("content3", "")));
		return view;
	}
}
