// Stand-in for the Baidu map SDK's GeoCoder (no registry serves it). A reverse geocode answers from
// the stand-in data file (see com.baidu.mapapi.StubPlaces): the places within 1000 m, nearest first,
// and the address of the nearest one ("<address>附近"); with none that close, the name of the district
// whose boundary (see StubPlaces.boundary) holds the point, or RESULT_NOT_FOUND. Delivered on the main looper.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.StubPlaces;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final LatLng at = option.location;
		if (at == null)
			return false;
		final ReverseGeoCodeResult r = new ReverseGeoCodeResult();
		for (JSONObject p : StubPlaces.list("pois"))
			if (DistanceUtil.getDistance(at, StubPlaces.latLng(p)) <= 1000)
				r.poiList.add(StubPlaces.poiInfo(p));
		Collections.sort(r.poiList, new Comparator<PoiInfo>() {
			@Override
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(DistanceUtil.getDistance(at, a.location), DistanceUtil.getDistance(at, b.location));
			}
		});
		if (!r.poiList.isEmpty())
			r.address = r.poiList.get(0).address + "附近";
		else
			for (JSONObject d : StubPlaces.list("districts"))
				if (r.address == null && inside(at, StubPlaces.boundary(d)))
					r.address = d.optString("name");
		if (r.address == null)
			r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		StubPlaces.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetReverseGeoCodeResult(r);
			}
		});
		return true;
	}

	/** Ray casting over the [lat, lng] corners. */
	private static boolean inside(LatLng p, List<LatLng> b) {
		boolean in = false;
		for (int i = 0, j = b.size() - 1; i < b.size(); j = i++) {
			double yi = b.get(i).latitude, xi = b.get(i).longitude;
			double yj = b.get(j).latitude, xj = b.get(j).longitude;
			if ((yi > p.latitude) != (yj > p.latitude)
					&& p.longitude < (xj - xi) * (p.latitude - yi) / (yj - yi) + xi)
				in = !in;
		}
		return in;
	}
}
