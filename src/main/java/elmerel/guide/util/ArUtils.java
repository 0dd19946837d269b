/*
 * Static geometry helpers: direction angles between two points, great-circle distance in metres
 * between two latitude/longitude pairs, rotation of a screen point about a centre, display size in
 * pixels, and truncation of a double to an int. The methods share no state.
 */
package elmerel.guide.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.math.BigDecimal;

public class ArUtils {

	private static final String TAG = "ArTool";

	/**
	 * 求角度
	 */
	public static double getAngle(double x1, double y1, double x2, double y2,
			int fixedCount) {
		// The angle runs anticlockwise from the positive x axis in 0–360 degrees. For example,
		// (0,0)→(1,1) gives 45, and (1,0)→(0,1) gives 180-45=135. Points sharing an x or y value
		// match no branch and return 0.
		double Angle = 0;
		double k;
		// 斜率
		k = Math.abs(y1 - y2) / Math.abs(x1 - x2);

		if (x1 < x2 && y1 < y2) {
			Angle = Math.atan(k) * 180 / Math.PI;

		} else if (x1 > x2 && y1 < y2) {

			Angle = 180 - Math.atan(k) * 180 / Math.PI;

		} else if (x1 > x2 && y1 > y2) {

			Angle = 180 + Math.atan(k) * 180 / Math.PI;

		} else if (x1 < x2 && y1 > y2) {
			Angle = 360 - Math.atan(k) * 180 / Math.PI;

		}

		return Angle;

	}
	
	
	/**
	 * 求角度，取整
	 */
	public static int getAngle(double x1, double y1, double x2, double y2
			) {
		// Uses the same quadrant rules as the double version, but each result is cast to int,
		// which truncates: 149.04 becomes 149.
		int Angle = 0;
		double k;
		// 斜率
		k = Math.abs(y1 - y2) / Math.abs(x1 - x2);

		if (x1 < x2 && y1 < y2) {
			Angle = (int) (Math.atan(k) * 180 / Math.PI);

		} else if (x1 > x2 && y1 < y2) {

			Angle = (int) ((180 - Math.atan(k) * 180 / Math.PI));

		} else if (x1 > x2 && y1 > y2) {

			Angle = (int) ((180 + Math.atan(k) * 180 / Math.PI));

		} else if (x1 < x2 && y1 > y2) {
			Angle = (int) ((360 - Math.atan(k) * 180 / Math.PI));

		}

		return Angle;

	}

	/**
	 * 获取设备分辨率
	 * 
	 * @return int[0]：宽 int[1]：高
	 */
	public static int[] getDeviceResolution(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 窗口的宽度
		int screenWidth = dm.widthPixels;
		// 窗口高度
		int screenHeight = dm.heightPixels;

		return new int[] { screenWidth, screenHeight };

	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * @param lat0
	 *            中心点的纬度
	 * @param lng0
	 *            中心点的经度
	 * @param lat1
	 *            要求结果的点的纬度
	 * @param lng1
	 *            要求结果的点的经度
	 * @return 单位米
	 */
	public static double getDistance(double lat0, double lng0, double lat1,
			double lng1) {
		double radLat1 = rad(lat0);
		double radLat2 = rad(lat1);
		double r_lng = radLat1 - radLat2;
		double r_lat = rad(lng0) - rad(lng1);
		// s is the central angle in radians from the haversine formula. r_lng holds the latitude
		// difference and r_lat the longitude difference.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(r_lng / 2), 2) + Math.cos(radLat1)
				* Math.cos(radLat2) * Math.pow(Math.sin(r_lat / 2), 2)));
		// 地球半径 6378.137 千米，换算为米
		s = s * 6378.137 * 1000.0;
		// 截断保留两位小数
		s = (int) (s * 100.0) / 100.0;
		return s;
	}

	public static int sswr(double value) {
		// The double passes through its string form, and ROUND_DOWN drops the fraction toward
		// zero, so 2.9 gives 2 and -2.9 gives -2.
		BigDecimal temp = new BigDecimal(value + "");
		BigDecimal ret = temp.setScale(0, BigDecimal.ROUND_DOWN);
		return ret.intValue();
	}
	/**
	 * 计算新点位置
	 * 
	 * @param center
	 *            旋转中心点
	 * @param p
	 *            要计算点
	 * @param rotateAngle
	 *            旋转角度
	 * @return
	 */

	public static ScreenPoi rotatePoi(ScreenPoi center, ScreenPoi p,
			float rotateAngle) {

		// newPoi is p itself, so p is changed in place and returned. px and py are saved first so
		// the new y does not feed the x formula; centre (0,0), p (1,0) and 90 degrees give roughly
		// (0,1).
		ScreenPoi newPoi = p;

		double sin, cos;
		double ox, oy, px, py;

		sin = Math.sin(rotateAngle * Math.PI / 180.0);
		cos = Math.cos(rotateAngle * Math.PI / 180.0);
		ox = center.x;
		oy = center.y;
		px = p.x;
		py = p.y;

		newPoi.y = (px - ox) * sin + (py - oy) * cos + oy;
		newPoi.x = (px - ox) * cos - (py - oy) * sin + ox;

		return newPoi;

	}

}
