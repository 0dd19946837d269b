package elmerel.guide.widget.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView: ready to pull at the start when the list cannot scroll up,
 * at the end when it cannot scroll down.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return !mRefreshableView.canScrollVertically(-1);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return !mRefreshableView.canScrollVertically(1);
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}
}
