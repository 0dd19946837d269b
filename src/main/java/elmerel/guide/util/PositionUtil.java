/*
 * Turns county names into map centres and GPS coordinates into the shifted coordinates used by
 * Chinese maps. chooseAreaPo looks a name up in AREAS and otherwise returns curr_point, which only
 * initCurrArea moves, so the fallback depends on the last area set. gps84_To_Gcj02 takes offsets
 * from transformLat and transformLon and turns them into degrees using the ellipsoid's semi-major
 * axis A and squared eccentricity EE.
 */
package elmerel.guide.util;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

/**
 * Area centres for the area picker and the WGS-84 to GCJ-02 conversion.
 * chooseAreaPo knows the counties of Qiandongnan (the area list of the app) and of Ji'an (the
 * default location); any other name gives the current area set by initCurrArea, at first Kaili.
 */
public class PositionUtil {
	public static final LatLng kaili_point = new LatLng(26.583880, 107.988380);
	public static final LatLng jizhou_point = new LatLng(27.150486, 115.001564);
	// 用户是否手动切换了区域
	public static boolean isClick = false;
	/**
	 * Fallback for unlisted names; it starts at kaili_point.
	 */
	private static LatLng curr_point = kaili_point;

	/**
	 * Keys must match exactly, suffix included: "凯里市" is found, "凯里" is not and gets curr_point.
	 */
	private static final Map<String, LatLng> AREAS = new HashMap<String, LatLng>();

	static {
		AREAS.put("凯里市", kaili_point);
		AREAS.put("黄平县", new LatLng(26.911, 107.922));
		AREAS.put("施秉县", new LatLng(27.039, 108.131));
		AREAS.put("三穗县", new LatLng(26.958, 108.683));
		AREAS.put("镇远县", new LatLng(27.055, 108.436));
		AREAS.put("岑巩县", new LatLng(27.180, 108.823));
		AREAS.put("天柱县", new LatLng(26.915, 109.214));
		AREAS.put("锦屏县", new LatLng(26.682, 109.207));
		AREAS.put("剑河县", new LatLng(26.734, 108.448));
		AREAS.put("台江县", new LatLng(26.673, 108.328));
		AREAS.put("黎平县", new LatLng(26.237, 109.143));
		AREAS.put("榕江县", new LatLng(25.937, 108.528));
		AREAS.put("从江县", new LatLng(25.760, 108.912));
		AREAS.put("雷山县", new LatLng(26.384, 108.084));
		AREAS.put("麻江县", new LatLng(26.497, 107.596));
		AREAS.put("丹寨县", new LatLng(26.204, 107.796));
		AREAS.put("吉州区", jizhou_point);
		AREAS.put("青原区", new LatLng(27.087, 115.022));
		AREAS.put("吉安县", new LatLng(27.046, 114.914));
		AREAS.put("吉水县", new LatLng(27.235, 115.142));
		AREAS.put("峡江县", new LatLng(27.588, 115.324));
		AREAS.put("新干县", new LatLng(27.747, 115.400));
		AREAS.put("永丰县", new LatLng(27.323, 115.448));
		AREAS.put("泰和县", new LatLng(26.796, 114.915));
		AREAS.put("遂川县", new LatLng(26.319, 114.527));
		AREAS.put("万安县", new LatLng(26.464, 114.793));
		AREAS.put("安福县", new LatLng(27.398, 114.626));
		AREAS.put("永新县", new LatLng(26.951, 114.250));
		AREAS.put("井冈山市", new LatLng(26.754, 114.296));
	}

	// 所选区域的中心坐标
	public static LatLng chooseAreaPo(String area) {
		LatLng point = AREAS.get(area);
		// Example: "黄平县" gives (26.911, 107.922); an unlisted name or null gives curr_point, which
		// is jizhou_point after initCurrArea("吉州区").
		return point != null ? point : curr_point;
	}

	// 刷新当前区域坐标
	public static void initCurrArea(String area) {
		// An unlisted name maps to curr_point itself, so it leaves the current area unchanged.
		curr_point = chooseAreaPo(area);
	}

	private static final double A = 6378245.0;
	private static final double EE = 0.00669342162296594323;

	/**
	 * WGS-84 (GPS) to GCJ-02. Points outside China are returned unchanged.
	 */
	public static Gps gps84_To_Gcj02(double lat, double lon) {
		// A plain longitude/latitude box: (48.85, 2.35) fails the longitude test and comes back
		// with no offset.
		if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
			return new Gps(lat, lon);
		}
		// Offsets are taken around 105°E, 35°N; for Kaili x = 2.98838 and y = -8.41612.
		double dLat = transformLat(lon - 105.0, lat - 35.0);
		double dLon = transformLon(lon - 105.0, lat - 35.0);
		double radLat = lat / 180.0 * Math.PI;
		double magic = Math.sin(radLat);
		magic = 1 - EE * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		// magic * sqrtMagic is (1 - EE·sin²φ)^1.5, so the divisor is the meridian radius of
		// curvature times π/180, turning the offset into degrees of latitude.
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		// The same for longitude, with the parallel's radius A/√(1 - EE·sin²φ)·cosφ.
		dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new Gps(lat + dLat, lon + dLon);
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	/**
	 * Its sine terms use x where transformLat uses y.
	 */
	private static double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		return ret;
	}
}
