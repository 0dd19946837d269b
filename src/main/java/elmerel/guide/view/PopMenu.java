/*
 * Wraps a ListView of strings in a focusable PopupWindow 160 dp wide. addItems appends to the
 * backing list and refreshes the adapter, whose getView colours each row by comparing its position
 * with mChecked. The wrapper installed by setOnItemClickListener records the clicked position and
 * redraws before passing the click on, so the caller already sees the new check. A click does not
 * close the popup; callers do that with dismiss.
 */
package elmerel.guide.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Drop-down list of choices shown under an anchor view. The checked item (given at creation, then
 * the last one clicked) is drawn in orange.
 */
public class PopMenu {
	private final ArrayList<String> mItems = new ArrayList<String>();
	private final ArrayAdapter<String> mAdapter;
	private final ListView mList;
	private final PopupWindow mPopup;
	private int mChecked;

	public PopMenu(Context context, int checked) {
		mChecked = checked;
		// The adapter wraps mItems itself, so addItems must notify it after appending.
		mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, mItems) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				// A checked index outside the list, such as -1, leaves every row grey.
				view.setTextColor(position == mChecked ? 0xFFFF8800 : 0xFF333333);
				return view;
			}
		};
		mList = new ListView(context);
		mList.setBackgroundColor(Color.WHITE);
		mList.setAdapter(mAdapter);
		// The last argument makes the window focusable; with the background drawable and outside
		// touches enabled below, a tap outside the list closes it.
		mPopup = new PopupWindow(mList, (int) (160 * context.getResources().getDisplayMetrics().density),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mPopup.setOutsideTouchable(true);
	}

	public void addItems(String[] items) {
		Collections.addAll(mItems, items);
		mAdapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mChecked = position;
				mAdapter.notifyDataSetChanged();
				listener.onItemClick(parent, view, position, id);
			}
		});
	}

	public void showAsDropDown(View anchor) {
		mPopup.showAsDropDown(anchor);
	}

	public void dismiss() {
		mPopup.dismiss();
	}
}
