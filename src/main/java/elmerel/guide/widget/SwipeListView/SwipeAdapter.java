/*
 * Builds each row as a HorizontalScrollView holding a content strip as wide as the list, followed
 * by a fixed 80 dp delete button, so the button is off screen until the row is scrolled left. A
 * Row holder, stored as the scroll view's tag, keeps the row's views and current position; getView
 * rebinds them and scrolls the row back closed. Releasing a touch snaps the row open or closed and
 * tells the SwipeListView which row is open. Step and delete clicks read the position from the
 * holder when clicked.
 */
package elmerel.guide.widget.SwipeListView;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.model.Cart.CartDataBean;

import java.util.List;

/**
 * Cart rows for a SwipeListView: name, price and a - count + stepper, with a 删除 button revealed by
 * sliding the row left. A count change is only shown once the ItemCountChangeListener answers
 * true through its IResultListener; 删除 reports the row to the ItemDeleteListener.
 */
public class SwipeAdapter extends BaseAdapter {

	public interface ItemDeleteListener {
		void onItemDelete(int position);
	}

	public interface ItemCountChangeListener {
		void onItemCountChanged(int count, int position, IResultListener listener);
	}

	public interface IResultListener {
		void onResult(boolean result);
	}

	private final Context mContext;
	private final SwipeListView mListView;
	private final float mDensity;
	/**
	 * Held by reference: updateList replaces it, and step clicks change quantities in the beans it
	 * holds.
	 */
	private List<CartDataBean> mList;
	private ItemDeleteListener mDeleteListener;
	private ItemCountChangeListener mCountListener;

	public SwipeAdapter(Context context, List<CartDataBean> list, SwipeListView listView) {
		mContext = context;
		mList = list;
		mListView = listView;
		mDensity = context.getResources().getDisplayMetrics().density;
	}

	public void setItemDeleteListener(ItemDeleteListener listener) {
		mDeleteListener = listener;
	}

	public void setItemCountChangeListener(ItemCountChangeListener listener) {
		mCountListener = listener;
	}

	public void updateList(List<CartDataBean> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Views of one row, kept as the row's tag. */
	private class Row {
		HorizontalScrollView scroll;
		LinearLayout content;
		TextView name, price, count;
		/**
		 * Set on every bind, so the listeners, created once per row, always act on the position
		 * the row currently shows.
		 */
		int position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is a scroll view returned earlier by getView, and its tag holds its Row.
		Row row = convertView == null ? newRow() : (Row) convertView.getTag();
		row.position = position;
		CartDataBean bean = mList.get(position);
		row.name.setText(bean.getName());
		row.price.setText("¥" + bean.getPrice());
		row.count.setText(String.valueOf(bean.getQuantity()));
		// Falls back to the screen width before the list has been laid out, while getWidth is
		// still 0.
		row.content.getLayoutParams().width = mListView.getWidth() > 0 ? mListView.getWidth()
				: mContext.getResources().getDisplayMetrics().widthPixels;
		// A recycled row may have been left open, so each bind starts it closed.
		row.scroll.scrollTo(0, 0);
		return row.scroll;
	}

	private Row newRow() {
		final Row row = new Row();
		int pad = (int) (10 * mDensity);
		row.scroll = new HorizontalScrollView(mContext);
		row.scroll.setHorizontalScrollBarEnabled(false);
		row.scroll.setTag(row);
		LinearLayout line = new LinearLayout(mContext);
		row.scroll.addView(line);

		row.content = new LinearLayout(mContext);
		row.content.setGravity(Gravity.CENTER_VERTICAL);
		row.content.setPadding(pad, pad, pad, pad);
		LinearLayout texts = new LinearLayout(mContext);
		texts.setOrientation(LinearLayout.VERTICAL);
		row.name = new TextView(mContext);
		row.name.setTextSize(16);
		row.price = new TextView(mContext);
		row.price.setTextColor(0xFFFF6600);
		texts.addView(row.name);
		texts.addView(row.price);
		row.content.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		row.content.addView(stepButton(row, "-", -1));
		row.count = new TextView(mContext);
		row.count.setGravity(Gravity.CENTER);
		row.count.setMinWidth((int) (36 * mDensity));
		row.content.addView(row.count);
		row.content.addView(stepButton(row, "+", 1));
		// The width of 0 is replaced in getView before the row is shown.
		line.addView(row.content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));

		final int deleteWidth = (int) (80 * mDensity);
		TextView delete = new TextView(mContext);
		delete.setText("删除");
		delete.setTextColor(Color.WHITE);
		delete.setBackgroundColor(Color.RED);
		delete.setGravity(Gravity.CENTER);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter doesn't remove the bean itself; notifyDataSetChanged redraws
				// whatever the listener left in the list, and nothing is redrawn when no listener
				// is set.
				row.scroll.scrollTo(0, 0);
				if (mDeleteListener != null) {
					mDeleteListener.onItemDelete(row.position);
					notifyDataSetChanged();
				}
			}
		});
		line.addView(delete, new LinearLayout.LayoutParams(deleteWidth, ViewGroup.LayoutParams.MATCH_PARENT));

		row.scroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					// Snaps open once dragged past half the button: with an 80 dp button at
					// density 2 (160 px), a scroll of 81 px opens and 80 px closes.
					boolean open = row.scroll.getScrollX() > deleteWidth / 2;
					row.scroll.smoothScrollTo(open ? deleteWidth : 0, 0);
					mListView.setOpenRow(open ? row.scroll : null);
					// Returning true uses up the release, so the scroll view's own handling of it
					// doesn't run.
					return true;
				}
				return false;
			}
		});
		return row;
	}

	private TextView stepButton(final Row row, String text, final int step) {
		TextView button = new TextView(mContext);
		button.setText(text);
		button.setTextSize(18);
		button.setGravity(Gravity.CENTER);
		button.setMinWidth((int) (32 * mDensity));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final CartDataBean bean = mList.get(row.position);
				final int count = bean.getQuantity() + step;
				// Counts below 1 are refused without asking: minus at quantity 1 does nothing, and
				// neither does any step when no listener is set.
				if (count < 1 || mCountListener == null) {
					return;
				}
				// The bean and count are captured now, so a late answer still updates the bean
				// that was clicked, even if the row has since been rebound.
				mCountListener.onItemCountChanged(count, row.position, new IResultListener() {
					@Override
					public void onResult(boolean result) {
						if (result) {
							bean.setQuantity(count);
							notifyDataSetChanged();
						}
					}
				});
			}
		});
		return button;
	}
}
