package elmerel.guide.widget.PinnedHeaderListView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a list in sections: the flat list holds, for each section, its header row followed by
 * its items. Subclasses describe the sections; this class maps flat positions onto them.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	/** {section, position in section}, the position being -1 for the section's header row. */
	private int[] locate(int position) {
		for (int section = 0; section < getSectionCount(); section++) {
			int rows = getCountForSection(section) + 1;
			if (position < rows) {
				return new int[] { section, position - 1 };
			}
			position -= rows;
		}
		return new int[] { -1, -1 };
	}

	public int getSectionForPosition(int position) {
		return locate(position)[0];
	}

	public boolean isSectionHeader(int position) {
		return locate(position)[1] == -1;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			count += getCountForSection(section) + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int[] at = locate(position);
		return at[1] == -1 ? null : getItem(at[0], at[1]);
	}

	@Override
	public long getItemId(int position) {
		int[] at = locate(position);
		return at[1] == -1 ? 0 : getItemId(at[0], at[1]);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		if (at[1] == -1) {
			return getSectionHeaderView(at[0], convertView, parent);
		}
		return getItemView(at[0], at[1], convertView, parent);
	}
}
