package elmerel.guide.util;

import android.widget.ListView;

/**
 * Same as ListViewUtility, under the name the comment screens use.
 */
public class LvHeightUtil {
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListViewUtility.setListViewHeightBasedOnChildren(listView);
	}
}
