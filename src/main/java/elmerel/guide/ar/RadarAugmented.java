package elmerel.guide.ar;

import android.os.Handler;

import com.baidu.location.BDLocation;

import elmerel.guide.RadarFragment;
import elmerel.guide.WisdomApplication;

/**
 * Looks for places around a position fix for the radar and the camera view, and tells the open
 * radar screen (the application's handler) that a fix has come.
 */
public class RadarAugmented {
	/** 检索关键字 */
	private static final String QUERY = "景点";
	/** 检索半径，单位米 */
	private static final int RADIUS = 30000;
	private static NetworkDataSource dataSource;

	/**
	 * Searches the places within RADIUS of the fix; the first page of results replaces ARData's
	 * markers when the reply arrives.
	 */
	public static void startCloudSearch(BDLocation location) {
		if (dataSource == null) {
			dataSource = new WikipediaDataSource(WisdomApplication.getInstance().getResources());
		}
		dataSource.request(dataSource.createRequestURL(QUERY, location.getLatitude(),
				location.getLongitude(), RADIUS, 0));
		Handler radar = WisdomApplication.getInstance().getHandler();
		if (radar != null) {
			radar.sendEmptyMessage(RadarFragment.MSG_LOCATION_SUCC);
		}
	}
}
