/*
 * Shows a ticket page as two lists: description rows that pair fixed headings with the text given
 * to setDes, and ticket kinds from setSpecificValues, each with a formatted price and a booking
 * button. The host hands in data through the setters. onAttach keeps the activity. onCreateView
 * inflates the layout, and initView attaches both adapters, which read the fragment's fields each
 * time a row is drawn. A tap on a row's booking button opens EnjoyPayActivity with the stored bean
 * and that row's position.
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.R;
import elmerel.guide.model.EnjoyDetailBean;
import elmerel.guide.model.EnjoyDetailBean.result.spec_items;
import elmerel.guide.pay.EnjoyPayActivity;
import elmerel.guide.pay.TicketPayActivity;
import elmerel.guide.view.ListViewForScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class F_Enjoy_TicketPrice extends Fragment implements OnClickListener {
	private Activity act;
	private View view;
	private ListViewForScrollView listView,TicketList;
	private List<Object> data;
	private LinearLayout btn_booking_ticket01,btn_booking_ticket02;
	Adapter adapter;
	String[] des;
	/**
	 * Headings for the description list; Adapter.getView picks the one at the same index as the
	 * des entry it shows.
	 */
	String[] content = new String[] { "演出时间", "预订须知" };
	int[] text = new int[] { R.string.FeatureSpotDetail_kaifangshijian,
			R.string.FeatureSpotDetail_yudingxuzhi };
	private String[] modifyContent;
	TicketAdapter ticketAdapter;
	private EnjoyDetailBean bean;
	/**
	 * Starts empty, so TicketAdapter.getCount returns 0 until setSpecificValues replaces this
	 * list.
	 */
	private List<spec_items> specificValues = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
	    // Redraws both lists so data passed to the setters after the views were built is shown.
	    // Skipped until initView has created both adapters; they read the current data when built.
	    if(isVisibleToUser && adapter != null && ticketAdapter != null){
	    	//刷新适配器
			adapter.notifyDataSetChanged();
			ticketAdapter.notifyDataSetChanged();

	    }
	}

	/**
	 * Only the reference is swapped; rows already on screen change on the next redraw, such as the
	 * one setUserVisibleHint triggers.
	 */
	public void setSpecificValues(List<spec_items> specificValues) {
		this.specificValues = specificValues;
	}

	/**
	 * des sets the description list's row count, and modifyContent is sized to match it; strings
	 * must not be null because its length is read here.
	 */
	public void setDes(String[] strings) {
		this.des = strings;
		modifyContent = new String[strings.length];

	}
	/**
	 * Kept so the booking button can put it into the intent under the extra "bean".
	 */
	public void setBean(EnjoyDetailBean bean){
		this.bean = bean;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// act is the context for every inflate and intent in this fragment, so it must be set
		// before onCreateView runs.
		this.act = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(act, R.layout.f_bookingticket, null);
		initView();
		return view;
	}

	/**
	 * Both adapters are built here, after the layout exists; from then on setUserVisibleHint can
	 * refresh them.
	 */
	private void initView() {
		listView = (ListViewForScrollView) view.findViewById(R.id.listView);
		adapter = new Adapter();
		listView.setAdapter(adapter);
		
		TicketList = (ListViewForScrollView) view.findViewById(R.id.ticketList);
		ticketAdapter = new TicketAdapter();
		TicketList.setAdapter(ticketAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_booking_ticket01:
			startActivity(new Intent(act, TicketPayActivity.class));
			
			break;
		case R.id.btn_booking_ticket02:
			startActivity(new Intent(act, TicketPayActivity.class));
			break;
		}
	}
	
	/**
	 * Caches the four views of one ticket row so a recycled row skips findViewById.
	 */
	class ViewHolder {
		TextView ticketType;		
		TextView ticketPrice;
		ImageView ticketLine;
		LinearLayout bookingBtn;
		ViewHolder(View view) {
			ticketType = (TextView) view.findViewById(R.id.ticketType);
			ticketPrice = (TextView) view.findViewById(R.id.ticketPrice);
			ticketLine = (ImageView) view.findViewById(R.id.ticketLine);
			bookingBtn = (LinearLayout) view.findViewById(R.id.btn_booking_ticket);
		}
	}
	/**
	 * One row per entry of specificValues, with name, price, separator line and booking button.
	 */
	class TicketAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return specificValues.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder;
			// A null convertView means a fresh row: inflate it and store a new holder in its tag;
			// otherwise reuse the holder already tagged on it.
			if(convertView==null){
				convertView = View.inflate(act, R.layout.ticket_list_item, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.ticketType.setText(specificValues.get(position).getName());			
			// The pattern always shows two decimals and at least one integer digit, so a price of
			// 12.5 prints as ￥12.50 and 0.456 as ￥0.46.
			DecimalFormat df = new DecimalFormat("######0.00");   
			Double d = Double.valueOf(specificValues.get(position).getPrice());
			viewHolder.ticketPrice.setText("￥"+df.format(d));
			
			// The last row hides its separator. Other rows set it visible again because a recycled
			// view may have been the last row before.
			if(position==specificValues.size()-1){
				viewHolder.ticketLine.setVisibility(View.GONE);
			}else{
				viewHolder.ticketLine.setVisibility(View.VISIBLE);
			}		
			//设置预约触发事件
			viewHolder.bookingBtn.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					// position is final so the listener keeps the row it was bound for; it travels
					// as the "type" extra next to the bean.
					Intent intent = new Intent(act, EnjoyPayActivity.class);
					intent.putExtra("bean", bean);
					intent.putExtra("type", position);
					startActivity(intent);				
				}
			});
			
			return convertView;
		}
		
	}
	
	/**
	 * Holds the heading and text views of one description row.
	 */
	class mViewH {
		TextView item_describe;
		TextView ShouText1;

		mViewH(View v) {
			item_describe = (TextView) v.findViewById(R.id.item_describe);
			ShouText1 = (TextView) v.findViewById(R.id.ShouText1);
		}
	}
	/**
	 * Row count follows des, and each row shows content and des entries at the same index.
	 */
	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			// des stays null until setDes is called, so the list shows no rows before then.
			if(des==null){
				return 0;
			}
			return des.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View v, ViewGroup arg2) {
			mViewH mh;
			if (v == null) {
				v = View.inflate(act, R.layout.ada_ticket_price, null);
				mh = new mViewH(v);
				v.setTag(mh);
			} else {
				mh = (mViewH) v.getTag();
			}
			mh.item_describe.setText(content[arg0]);
			mh.ShouText1.setText(des[arg0]);

			return v;
		}

	}
}
