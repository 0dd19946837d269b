package elmerel.guide;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the open screens so that exit() can finish all of them at once.
 */
public class ExitApplication {
	private static ExitApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private ExitApplication() {
	}

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * Finishes every registered screen that is still open and forgets them all.
	 */
	public void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
