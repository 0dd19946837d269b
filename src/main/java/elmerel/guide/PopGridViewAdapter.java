/*
 * Adapter for a grid shown in a PopupWindow. Each cell shows an icon, a label and a background
 * colour chosen by its position. Tapping a cell marks it as the only selected one and moves the
 * ViewPager to the page with the same index. For some positions it also sets keywords, and it then
 * dismisses the popup. contentList sets the cell count; iconList and selectList are read at the
 * same positions.
 */
package elmerel.guide;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * popWindow GridView Adapter
 * */
public class PopGridViewAdapter extends BaseAdapter {
	private List<Integer> iconList;
	private List<String> contentList;
	/**
	 * Selection flag per cell, sized to contentList in the constructor and kept one-true-at-most
	 * by the click handler.
	 */
	private List<Boolean> selectList;
	private ViewPager ViewPager;
	private PopupWindow popupWindow;
	private Activity context;
	private String keywords = "";
	/**
	 * Background colours indexed by cell position; the array has 13 entries, covering positions 0
	 * to 12.
	 */
	private int[] backGroundColor = { R.color.Color_55adff, R.color.Color_f3548c,
			R.color.Color_1d91f1, R.color.Color_5bc949, R.color.Color_fa9640,
			R.color.Color_2ac211, R.color.Color_4cc8d7, R.color.Color_e568c3,
			R.color.Color_b48e29, R.color.Color_936ee3, R.color.Color_458ce5,
			R.color.Color_e74040, R.color.Color_27a9d3

	};

	public PopGridViewAdapter(Context mcontext, List<Integer> iconList,
			List<String> contentList, PopupWindow popupWindow, ViewPager vp) {
		this.context  = (Activity)mcontext;
		this.iconList = iconList;
		this.contentList = contentList;
		this.popupWindow = popupWindow;
		ViewPager = vp;
		selectList = new ArrayList<Boolean>();
		int length = contentList.size();
		for (int i = 0; i < length; i++) {
			selectList.add(false);
		}
	}

	@Override
	public int getCount() {
		return contentList != null ? contentList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TestViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pop_gridview_item, null);
			holder = new TestViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TestViewHolder) convertView.getTag();
		}
		int icon = iconList.get(position);
		String text = contentList.get(position);
		// An icon id of 0 skips setting a background, so a cell can have no icon.
		if (icon != 0)
			holder.icon.setBackgroundResource(icon);
		holder.text.setText(text + "");
		holder.Frame.setSelected(selectList.get(position));
		// For positions beyond the colour array, the index throws. The catch swallows it, and the
		// cell keeps whatever background it already had.
		try {
			holder.Frame.setBackgroundColor(context.getResources().getColor(backGroundColor[position]));
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.Frame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clears every flag and sets only the tapped one, then redraws so the selected
				// state moves to the new cell.
				for (int i = 0, len = selectList.size(); i < len; i++) {
					selectList.set(i, false);
					if (i == position) {
						selectList.set(i, true);
					}
				}
				notifyDataSetChanged();
				// Positions 0 to 15 each select the pager page with the same index, and only some
				// of them also set keywords. A position above 15 leaves the pager where it is.
				switch (position) {

				case 0:
					ViewPager.setCurrentItem(0);
					
					break;
				case 1:
					ViewPager.setCurrentItem(1);
					break;
				case 2:
					ViewPager.setCurrentItem(2);
					
					break;
				case 3:
					
					keywords = "1";
					ViewPager.setCurrentItem(3);
					break;
				case 4:
					
					keywords = "3";
					ViewPager.setCurrentItem(4);
					
					break;
				case 5:                        
					ViewPager.setCurrentItem(5);
					break;
				case 6:
					
					keywords = "5";
					ViewPager.setCurrentItem(6);
					break;
				case 7:
					
					keywords = "4";
					ViewPager.setCurrentItem(7);
					
					break;
				case 8:
					
					keywords = "6";
					ViewPager.setCurrentItem(8);
					
					break;
				case 9:
				
					keywords = "13";
					ViewPager.setCurrentItem(9);
					
					break;
				case 10:
				
					keywords = "7";
					ViewPager.setCurrentItem(10);
					
					break;
				case 11:
		
					keywords = "8";
					ViewPager.setCurrentItem(11);
					
					break;
				case 12:
					
					keywords = "10";
					ViewPager.setCurrentItem(12);
					
					break;
				case 13:
					
					keywords = "9";
					ViewPager.setCurrentItem(13);
					
					break;
				case 14:
					
					keywords = "11";
					ViewPager.setCurrentItem(14);
					
					break;
				case 15:
					
					keywords = "12";
					ViewPager.setCurrentItem(15);
					
					break;
				}
				
					// The popup closes on every tap, whatever the position.
					popupWindow.dismiss();
			
			}
		});
		return convertView;
	}

	public class TestViewHolder {
		public ImageView icon;
		public TextView text;
		public LinearLayout Frame;

		public TestViewHolder(View view) {
			icon = (ImageView) view.findViewById(R.id.icon);
			text = (TextView) view.findViewById(R.id.text);
			Frame = (LinearLayout) view.findViewById(R.id.Frame);
		}
	}

}
