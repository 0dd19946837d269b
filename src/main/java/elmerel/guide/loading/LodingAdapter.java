/*
 * Serves a fragment list to a ViewPager page by page, keeping the caller's list by reference.
 */
package elmerel.guide.loading;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class LodingAdapter extends FragmentPagerAdapter{

	private ArrayList< Fragment> allFragment;

	public LodingAdapter(FragmentManager supportFragmentManager, ArrayList< Fragment> allFragment2) {
		super(supportFragmentManager);	
		this.allFragment= allFragment2;
	}

	@Override
	public Fragment getItem(int i) {
		// FragmentPagerAdapter calls this only when the FragmentManager does not already hold the
		// page's fragment, and i must be below getCount.
		return this.allFragment.get(i);
	}

	@Override
	public int getCount() {
		// A null list reports zero pages, so the pager never calls getItem.
		return this.allFragment==null?0:this.allFragment.size();
	}
}
