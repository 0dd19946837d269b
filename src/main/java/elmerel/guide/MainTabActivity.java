package elmerel.guide;

import android.content.Intent;

import elmerel.guide.IbeanconUI.ScenicDxtcActivity;
import elmerel.guide.IbeanconUI.ServeGuideLineActivity;
import elmerel.guide.IbeanconUI.ServeScheduleActivity;

/**
 * Old tab host. DataManager hands it the UI page id looked up for a beacon, and it opens the
 * matching beacon page, in the same order as the map markers of MapFragment.
 */
public class MainTabActivity extends ActivityEx {

	public void displayInfoActivity(int id) {
		Class<?> page;
		if (id % 3 == 0) {
			page = ServeGuideLineActivity.class;
		} else if (id % 3 == 1) {
			page = ScenicDxtcActivity.class;
		} else {
			page = ServeScheduleActivity.class;
		}
		startActivity(new Intent(this, page));
	}
}
