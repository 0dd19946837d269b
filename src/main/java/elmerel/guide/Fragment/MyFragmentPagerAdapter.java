/*
 * Supplies a fixed list of fragments to a ViewPager, with tab titles taken from the
 * nearbyListNames string array. It records the page the pager marks as primary so callers can
 * fetch it as a BaseFragment. It also keeps every page alive by ignoring destroyItem.
 */
package elmerel.guide.Fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import elmerel.guide.R;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter{

	private String[] title=null;
	private ArrayList<Fragment> fragments;

	/**
	 * This constructor leaves fragments and title null.
	 */
	public MyFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	public MyFragmentPagerAdapter(Context ctx,FragmentManager fm,ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments=fragments;
		// getPageTitle indexes this array by page position, so it needs at least as many entries
		// as there are fragments.
		title = ctx.getResources().getStringArray(R.array.nearbyListNames);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return title[position];
	}
	Fragment currentFragment;
	/**
	 * Returns null until the pager first calls setPrimaryItem, and throws ClassCastException if
	 * the current page is not a BaseFragment.
	 */
	public BaseFragment getCurrentFragment(){
		return (BaseFragment)currentFragment;
	}
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The ViewPager calls this with the page being shown, so currentFragment follows swipes.
		currentFragment=(Fragment)object;
		super.setPrimaryItem(container, position, object);
	}
	/**
	 * The empty body skips the superclass detach, so fragments that leave the offscreen range keep
	 * their views in the FragmentManager.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {}
}
