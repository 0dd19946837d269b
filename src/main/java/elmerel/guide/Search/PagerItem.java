/*
 * Pairs a title string with a Fragment. Both are set once in the constructor and afterwards only
 * read back through getters.
 */
package elmerel.guide.Search;

import android.support.v4.app.Fragment;

public class PagerItem {
    private Fragment fragment;
    private String mTitle;

    public PagerItem(String title, Fragment fragment) {
        this.fragment = fragment;
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public Fragment getFragment() {
        return fragment;
    }

}
