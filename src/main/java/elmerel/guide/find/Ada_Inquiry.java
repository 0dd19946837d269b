/*
 * Turns a weather record's daily forecast list into list rows, one row per forecast day. getCount
 * sizes the list from that forecast list. getView reuses inflated rows through a ViewHolder and
 * fills each row with a remote condition icon, the weekday, a month-day date, the condition text,
 * the wind direction and scale, and a temperature range. refresh swaps in a new record and asks
 * the list to redraw.
 */
package elmerel.guide.find;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import elmerel.guide.R;
import elmerel.guide.model.BDWeather.WeatherDto;
import elmerel.guide.util.DateUtil;
import elmerel.guide.util.ImageCacheManager;

public class Ada_Inquiry extends BaseAdapter {
	private Activity mActivity;
	/**
	 * Holds the whole weather record, but only its daily forecast list is read, indexed by row
	 * position.
	 */
	private WeatherDto data;
	public Ada_Inquiry(Activity mActivity, WeatherDto data) {
		this.mActivity = mActivity;
		this.data = data;
	}
	/*刷新*/
	public void refresh(WeatherDto data) {
		this.data = data;
		// Without this call an attached list keeps showing rows built from the old record.
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A record with no forecast list gives an empty list, so getView is never asked for a row.
		if (data.getDaily_forecast()!=null)
		{
			return data.getDaily_forecast().size();
		}
		else
		{
			return 0;
		}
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
		ViewHolder holder;
		// Each row is inflated and its child views looked up only once; a recycled row gets its
		// holder back from the view tag.
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.ada_inquiry, null);
			holder = new ViewHolder();
			
			holder.cond_icon = (NetworkImageView) convertView.findViewById(R.id.cond_icon);
			holder.day = (TextView) convertView.findViewById(R.id.day);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.cond = (TextView) convertView.findViewById(R.id.cond);
			holder.wind= (TextView) convertView.findViewById(R.id.wind);
			holder.wind_sc= (TextView) convertView.findViewById(R.id.wind_sc);
			holder.tmp= (TextView) convertView.findViewById(R.id.tmp);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The icon address is built from the day's condition code plus a .png suffix, and the
		// image is loaded through the shared image loader and its cache.
		holder.cond_icon.setImageUrl("http://files.heweather.com/cond_icon/"+data.getDaily_forecast().get(position).getCond().getCode_d()+".png", ImageCacheManager.getInstance().getImageLoader());
		holder.cond_icon.setScaleType(ImageView.ScaleType.MATRIX);
		
		holder.day.setText(DateUtil.getWeek(data.getDaily_forecast().get(position).getDate()));
		holder.date.setText(DateUtil.dateFormatMMDD(data.getDaily_forecast().get(position).getDate()));
		holder.cond.setText(data.getDaily_forecast().get(position).getCond().getTxt_d());
		holder.wind.setText(data.getDaily_forecast().get(position).getWind().getDir());
		holder.wind_sc.setText(data.getDaily_forecast().get(position).getWind().getSc());
		// A day with no temperature block shows "NA". Otherwise min and max are joined, so min 3
		// and max 12 give "3-12℃".
		holder.tmp.setText(data.getDaily_forecast().get(position).getTem()!=null?data.getDaily_forecast().get(position).getTem().getMin()+"-"+data.getDaily_forecast().get(position).getTem().getMax()+"℃":"NA");
		return convertView;
	}
	
	class ViewHolder {
		NetworkImageView cond_icon;
		TextView day;
		TextView date;
		TextView cond;
		TextView wind;
		TextView wind_sc;
		TextView tmp;
	}
}
