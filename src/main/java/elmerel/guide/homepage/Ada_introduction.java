/*
 * Supplies one row per entry of the caller's list, so the list's size sets the row count. getView
 * binds nothing from the entry, and each row shows the adapter_introduction layout as inflated.
 */
package elmerel.guide.homepage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import elmerel.guide.R;

import java.util.List;

/**
 * Comment rows under an introduction page (IntroductionActivity, HistoryLiteraryQuotation): one
 * adapter_introduction row per entry of the caller's list.
 */
public class Ada_introduction extends BaseAdapter {
	private List<Object> data;
	private Activity act;

	public Ada_introduction(List<Object> data, Activity act) {
		this.data = data;
		this.act = act;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is returned unchanged, since no row holds per-item content.
		if (convertView == null) {
			convertView = View.inflate(act, R.layout.adapter_introduction, null);
		}
		return convertView;
	}
}
