package elmerel.guide.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the TheTabActivity pages. The pager tells a page when it becomes visible or hidden;
 * the first time it becomes visible with its activity created, onFirstUserVisible runs (that is
 * where a page loads its data), later showings run onUserVisible, hidings run onUserInvisible.
 */
public abstract class BaseFragment extends Fragment {
	private boolean isFirstResume = true;
	private boolean isFirstVisible = true;
	private boolean isFirstInvisible = true;
	private boolean isPrepared;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initPrepare();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isFirstResume) {
			isFirstResume = false;
			return;
		}
		if (getUserVisibleHint()) {
			onUserVisible();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getUserVisibleHint()) {
			onUserInvisible();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (isFirstVisible) {
				isFirstVisible = false;
				initPrepare();
			} else {
				onUserVisible();
			}
		} else {
			if (isFirstInvisible) {
				isFirstInvisible = false;
				onFirstUserInvisible();
			} else {
				onUserInvisible();
			}
		}
	}

	// Runs onFirstUserVisible on the second of the two calls: first showing and activity created.
	private synchronized void initPrepare() {
		if (isPrepared) {
			onFirstUserVisible();
		} else {
			isPrepared = true;
		}
	}

	public abstract void onFirstUserVisible();

	public abstract void onUserVisible();

	public void onFirstUserInvisible() {
	}

	public abstract void onUserInvisible();

	/**
	 * The user picked another area in the host's area chooser.
	 */
	public abstract void onAreaSelect(String area);
}
