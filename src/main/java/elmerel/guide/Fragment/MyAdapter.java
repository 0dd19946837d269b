/*
 * Base list adapter that leaves row creation to subclasses through createView and answers count,
 * item and id queries from a shared list, treating a null list as empty.
 */
package elmerel.guide.Fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class MyAdapter<T> extends BaseAdapter {

	public Context mContext;
	public List<T> mList;
	public LayoutInflater mInflater;

	public MyAdapter(Context context, List<T> list) {
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Subclasses inflate or reuse convertView here; getView only forwards to this method.
	 */
	public abstract View createView(int position, View convertView,
			ViewGroup parent);

	@Override
	public int getCount() {
		return null == mList ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list gives null, but a position outside a non-null list throws from List.get.
		return null == mList ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids are not stable if the list is reordered.
		return null == mList ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = createView(position, convertView, parent);
		return view;
	}
	
	
}
