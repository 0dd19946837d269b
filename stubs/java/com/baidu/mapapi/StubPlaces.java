// Part of the stand-in for the Baidu map SDK (no registry serves it): the place data that the
// stand-in search services answer from, read once from baidu-pois.json in the directory named by the
// System property stubs.data (default stubs/data under the working directory), and the main-looper
// delivery of their answers.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class StubPlaces {
	private static JSONObject data;

	private static synchronized JSONObject data() {
		if (data == null) {
			File f = new File(System.getProperty("stubs.data", "stubs/data"), "baidu-pois.json");
			try {
				data = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			} catch (Exception e) {
				throw new IllegalStateException("cannot read " + f.getAbsolutePath(), e);
			}
		}
		return data;
	}

	public static List<JSONObject> list(String key) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray a = data().optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++)
			out.add(a.optJSONObject(i));
		return out;
	}

	public static LatLng latLng(JSONObject poi) {
		return new LatLng(poi.optDouble("lat"), poi.optDouble("lng"));
	}

	/** A district's corners: the boundary that the data gives, else a square 0.2° either way of its centre. */
	public static List<LatLng> boundary(JSONObject district) {
		List<LatLng> corners = new ArrayList<LatLng>();
		JSONArray b = district.optJSONArray("boundary");
		for (int i = 0; b != null && i < b.length(); i++)
			corners.add(new LatLng(b.optJSONArray(i).optDouble(0), b.optJSONArray(i).optDouble(1)));
		double lat = district.optDouble("lat"), lng = district.optDouble("lng");
		if (b == null)
			for (double[] c : new double[][] {{0.2, -0.2}, {0.2, 0.2}, {-0.2, 0.2}, {-0.2, -0.2}})
				corners.add(new LatLng(lat + c[0], lng + c[1]));
		return corners;
	}

	/** An empty keyword matches every place; otherwise name, category or address must contain it. */
	public static boolean matches(JSONObject poi, String keyword) {
		if (keyword == null || keyword.trim().isEmpty())
			return true;
		String k = keyword.trim();
		return poi.optString("name").contains(k) || poi.optString("category").contains(k)
				|| poi.optString("address").contains(k);
	}

	/** "凯里" and "凯里市" name the same place. */
	public static boolean sameName(String a, String b) {
		if (a == null || b == null || a.trim().isEmpty())
			return false;
		return strip(a).equals(strip(b));
	}

	private static String strip(String s) {
		s = s.trim();
		return s.length() > 2 && (s.endsWith("市") || s.endsWith("省") || s.endsWith("县")) ? s.substring(0, s.length() - 1) : s;
	}

	public static PoiInfo poiInfo(JSONObject poi) {
		PoiInfo p = new PoiInfo();
		p.name = poi.optString("name");
		p.address = poi.optString("address");
		p.city = poi.optString("city");
		p.phoneNum = poi.optString("phone");
		p.location = latLng(poi);
		return p;
	}

	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
