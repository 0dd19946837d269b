package elmerel.guide.techan;

import android.content.Context;

import elmerel.guide.database.MyDatabaseDao;

/**
 * Opens the app's database once for the cart screens.
 */
public class DBHelper {
	private static MyDatabaseDao dao;

	public static void init(Context context) {
		if (dao == null) {
			dao = MyDatabaseDao.getInstance(context);
		}
	}
}
