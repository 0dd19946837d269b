/*
 * Shows a list of ShoppingCartBean shops as groups, each with one checkable row per Goods, and
 * keeps the user's choices in a set of Goods objects. A row tap toggles one item. The adapter
 * listener, which the caller attaches to its select-all and checkout views, either toggles every
 * item at once or totals the chosen ones. After each selection change the
 * OnShoppingCartChangeListener, if set, is told whether everything is chosen; checkout reports the
 * chosen ids and their total. setList replaces the data and drops all choices.
 */
package elmerel.guide.techan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import elmerel.guide.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The specialty cart of TechanCartActivity: one group per shop, one checkable row per goods item.
 * The adapter listener serves the activity's select-all image (rb_pay_food_num) and checkout
 * button (btn_food_check); choices are reported to the OnShoppingCartChangeListener.
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	/**
	 * Groups in display order; a shop whose goods list is null would throw in the counts and row
	 * lookups, which read it directly.
	 */
	private List<ShoppingCartBean> list = new ArrayList<ShoppingCartBean>();
	/**
	 * Chosen items, kept by object; Goods does not override equals, so identity decides and items
	 * from a new list never match old choices.
	 */
	private Set<ShoppingCartBean.Goods> selected = new HashSet<ShoppingCartBean.Goods>();
	private OnShoppingCartChangeListener listener;

	public MyExpandableListAdapter(Context context) {
		this.mContext = context;
	}

	public void setList(List<ShoppingCartBean> list) {
		this.list = list;
		// Choices point at the old objects, so they are cleared together with the list.
		selected.clear();
	}

	public void setOnShoppingCartChangeListener(OnShoppingCartChangeListener listener) {
		this.listener = listener;
	}

	public View.OnClickListener getAdapterListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rb_pay_food_num:
					// Select-all toggles: when every item is chosen it clears them all, otherwise
					// it chooses all, e.g. 2 of 5 chosen becomes 5 of 5.
					boolean all = !isSelectAll();
					selected.clear();
					if (all) {
						for (ShoppingCartBean shop : list) {
							selected.addAll(shop.getGoods());
						}
					}
					notifyDataSetChanged();
					if (listener != null) listener.onSelectItem(all);
					break;
				case R.id.btn_food_check:
					// The chosen ids as "3,7" and their total, e.g. "25.5".
					StringBuilder ids = new StringBuilder();
					BigDecimal total = BigDecimal.ZERO;
					// Iterates in HashSet order, so the ids do not follow list order.
					for (ShoppingCartBean.Goods goods : selected) {
						ids.append(ids.length() == 0 ? "" : ",").append(goods.getId());
						// Price and quantity go through their decimal strings, which keeps binary
						// double error out of the sum, e.g. 8.5 x 3 adds exactly 25.5.
						total = total.add(new BigDecimal(String.valueOf(goods.getPrice()))
								.multiply(new BigDecimal(String.valueOf(goods.getQuantity()))));
					}
					// With nothing chosen this reports an empty id string and "0".
					if (listener != null) listener.onDataChange(ids.toString(), total.toPlainString());
					break;
				}
			}
		};
	}

	private boolean isSelectAll() {
		int count = 0;
		for (ShoppingCartBean shop : list) {
			count += shop.getGoods().size();
		}
		// An empty cart never counts as fully selected.
		return count > 0 && selected.size() == count;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).getGoods().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getGoods().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Built-in one-line layout whose root is a TextView, which the cast below relies on.
			convertView = View.inflate(mContext, android.R.layout.simple_expandable_list_item_1, null);
		}
		((TextView) convertView).setText(list.get(groupPosition).getCommercialTenantName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			// Built-in layout whose root is a CheckedTextView.
			convertView = View.inflate(mContext, android.R.layout.simple_list_item_multiple_choice, null);
		}
		final ShoppingCartBean.Goods goods = list.get(groupPosition).getGoods().get(childPosition);
		CheckedTextView item = (CheckedTextView) convertView;
		item.setText(goods.getName() + "  ¥" + goods.getPrice() + " x" + goods.getQuantity());
		// Rows are recycled, so the check state is set on every bind.
		item.setChecked(selected.contains(goods));
		// A new listener per bind captures this row's goods and replaces the one left by a
		// recycled row.
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove returns false when the item was not chosen, and then it is added, so one
				// tap toggles it.
				if (!selected.remove(goods)) {
					selected.add(goods);
				}
				notifyDataSetChanged();
				if (listener != null) listener.onSelectItem(isSelectAll());
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
