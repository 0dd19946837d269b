/*
 * Renders each sale row from a drawable resource id in mList. It strikes through the old price,
 * colours and resizes parts of the price label and the sold count, and restarts a countdown. It
 * relies on MyAdapter to supply mInflater, mList and mContext.
 */
package elmerel.guide.homepage;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.view.TimerTextView;

import java.util.List;

public class SalesAdapter extends MyAdapter<Integer> {
	public SalesAdapter(Context context, List<Integer> list) {
		super(context, list);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup viewGroup) {
		Viewholder v;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sales_item, viewGroup, false);
			v = new Viewholder(convertView);
			convertView.setTag(v);
		} else {
			v = (Viewholder) convertView.getTag();
		}
		v.iv_sales.setImageResource(mList.get(position));
		// Paint.setFlags replaces every paint flag with strike-through alone instead of adding to
		// the existing flags.
		v.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// Styles only the first character (0 to 1); the second span is the empty range 0 to 0.
		setTextStyle(v.tv_price, mContext.getResources().getColor(R.color.orange), 15, 0, 1, 0, 0);
		String num = v.tv_num.getText().toString().trim();
		// Colours and sizes the first two characters and colours the last one; for a 6-character
		// text the spans are 0–2 and 5–6. Text shorter than two characters makes setSpan throw.
		setTextStyle(v.tv_num, mContext.getResources().getColor(R.color.textcolor), 18, 0, 2, num.length()-1, num.length());
		
		// Set on every bind, so a recycled row starts again from 240,000 ms (four minutes).
		v.tv_time.setTimes(240 * 1000L);
		v.tv_time.start();
		return convertView;
	}
	
	
	//设置TextView部分的字体样式
	private void setTextStyle(TextView tv, int color, int size, int start1, int end1, int start2, int end2) {
		// Rebuilding from toString drops earlier spans, so binding a reused row again does not
		// stack styles; AbsoluteSizeSpan with one argument measures size in pixels.
		SpannableStringBuilder ssb = new SpannableStringBuilder(tv.getText().toString());
		ssb.setSpan(new ForegroundColorSpan(color), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(color), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new AbsoluteSizeSpan(size), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ssb);
	}

	/**
	 * Caches the five view lookups once for each inflated row.
	 */
	static class  Viewholder {
		//显示图片
		private ImageView iv_sales;
		//原价
		private TextView tv_price_old;
		//售出
		private TextView tv_num;
		//标签
		private TextView tv_price;
		//倒计时
		private TimerTextView tv_time;
		public Viewholder(View view) {
			iv_sales = (ImageView) view.findViewById(R.id.iv_sales);
			tv_price_old = (TextView) view.findViewById(R.id.tv_sales_price_old);
			tv_num = (TextView) view.findViewById(R.id.tv_sales_price_num);
			tv_time = (TimerTextView) view.findViewById(R.id.tv_sales_price_time);
			tv_price = (TextView) view.findViewById(R.id.tv_sales_price_zifu);
		}
	}
}
