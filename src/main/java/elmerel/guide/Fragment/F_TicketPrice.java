/*
 * Builds one row per ticket kind inside a LinearLayout. setSpecificValues and onCreateView may
 * arrive in either order, and both call showTickets. showTickets draws only once the layout and
 * the list both exist, and it clears old rows first, so a new list replaces the old rows instead
 * of adding to them.
 */
package elmerel.guide.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.R;
import elmerel.guide.model.NewGetSpotDetailResult.DatasBean.CompanyBean.CompanyTypesBean;
import elmerel.guide.pay.TicketPayActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 票价 tab of SightSpotDetailActivity: one row per ticket kind with its price; 预订 opens
 * TicketPayActivity for that kind. The kinds arrive after the tab may already be shown.
 */
public class F_TicketPrice extends Fragment {
	private List<CompanyTypesBean> specificValues = new ArrayList<CompanyTypesBean>();
	private int companyId;
	private LinearLayout ticketList;

	public void setSpecificValues(List<CompanyTypesBean> specificValues) {
		this.specificValues = specificValues;
		showTickets();
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.f_ticket_price, container, false);
		ticketList = (LinearLayout) view.findViewById(R.id.ticketList);
		showTickets();
		return view;
	}

	/**
	 * Prices get two decimals and at least one integer digit, so 35 shows as "￥35.00", 12.5 as
	 * "￥12.50" and 0.5 as "￥0.50".
	 */
	private void showTickets() {
		if (ticketList == null || specificValues == null) {
			return;
		}
		// Without this, every later call would add a second set of rows below the first.
		ticketList.removeAllViews();
		DecimalFormat df = new DecimalFormat("######0.00");
		for (final CompanyTypesBean ticket : specificValues) {
			View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_ticket_price, ticketList, false);
			((TextView) row.findViewById(R.id.ticketType)).setText(ticket.getName());
			((TextView) row.findViewById(R.id.ticketPrice)).setText("￥" + df.format(ticket.getPrice()));
			// The listener captures this row's ticket, so each button books its own kind, passing
			// that kind's name and price as extras.
			row.findViewById(R.id.btn_booking_ticket).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), TicketPayActivity.class);
					intent.putExtra("name", ticket.getName());
					intent.putExtra("price", ticket.getPrice());
					startActivity(intent);
				}
			});
			ticketList.addView(row);
		}
	}
}
