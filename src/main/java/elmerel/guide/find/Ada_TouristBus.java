/*
 * Shows bus-route rows whose line number, first stop and last stop come from three parallel fixed
 * arrays, indexed by row position; the list passed in supplies only the row count. Each row has a
 * header that toggles a hidden route panel and bottom text, and swaps the arrow icon between down
 * and up. Rows reuse inflated views through a VH holder kept in the view tag.
 */
package elmerel.guide.find;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.R;
import elmerel.guide.view.DashedLineView;

import java.util.List;

public class Ada_TouristBus extends BaseAdapter {
	private Activity act;
	private List<Object> data;
	/**
	 * These three arrays are parallel, so index i in each describes the same route, and a row
	 * reads all three at its own position.
	 */
	private String[] nums = new String[] { "2路", "3路", "1路", "4路" };
	private String[] startStations = new String[] { "头工村", "中央粮食库", "水磨沟", "商贸城" };
	private String[] endStations = new String[] { "铁南村", "东大桥", "棉麻公司", "机电市场" };
	
	public Ada_TouristBus( Activity act, List<Object> data) {
		this.act = act;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VH holder;
		if (convertView == null) {
			convertView = View.inflate(act, R.layout.ada_tourist_bus, null);
			holder = new VH();
			
			holder.showBusRouteEnable = (LinearLayout) convertView.findViewById(R.id.showBusRouteEnable);
			holder.showBottom = (LinearLayout) convertView.findViewById(R.id.showBottom);
			holder.BusRoute = (LinearLayout) convertView.findViewById(R.id.BusRoute);
			holder.BottomText = (LinearLayout) convertView.findViewById(R.id.BottomText);
			
			holder.showArrow = (ImageView) convertView.findViewById(R.id.showArrow);
			holder.tv_bus_num = (TextView) convertView.findViewById(R.id.tv_bus_num);
			holder.tv_bus_start = (TextView) convertView.findViewById(R.id.tv_bus_start);
			holder.tv_bus_end = (TextView) convertView.findViewById(R.id.tv_bus_end);
			convertView.setTag(holder);
		} else {
			holder = (VH) convertView.getTag();
		}
		holder.tv_bus_num.setText(nums[position]);
		holder.tv_bus_start.setText(startStations[position]);
		holder.tv_bus_end.setText(endStations[position]);
		// Every bind resets the row to collapsed, so a recycled view that was expanded for another
		// position does not carry its open state over.
		holder.showArrow.setImageResource(R.drawable.icon_arrow_down_home);
		holder.BottomText.setVisibility(View.GONE);
		holder.BusRoute.setVisibility(View.GONE);
		// A new listener is set on every bind and replaces the one from the view's previous use.
		// It captures this row's holder, so a tap toggles only this row's views.
		holder.showBusRouteEnable.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The route panel's visibility is the toggle state: gone means collapsed and a tap
				// expands it, while visible means expanded and a tap collapses it again.
				if(holder.BusRoute.getVisibility() == View.GONE){
					holder.showArrow.setImageResource(R.drawable.icon_arrow_up_home);
					holder.BottomText.setVisibility(View.VISIBLE);
					holder.BusRoute.setVisibility(View.VISIBLE);
				}else if(holder.BusRoute.getVisibility() == View.VISIBLE){
					holder.showArrow.setImageResource(R.drawable.icon_arrow_down_home);
					holder.BottomText.setVisibility(View.GONE);
					holder.BusRoute.setVisibility(View.GONE);
				}
			}
		});
		
		return convertView;
	}
	/**
	 * Keeps the looked-up child views of one row, so rebinding a recycled row skips the
	 * findViewById calls.
	 */
	private class VH {
		LinearLayout showBusRouteEnable,showBottom,BusRoute,BottomText;
		ImageView showArrow;
		TextView tv_bus_num;
		TextView tv_bus_start;
		TextView tv_bus_end;
		DashedLineView DashedLine;
	}
}
