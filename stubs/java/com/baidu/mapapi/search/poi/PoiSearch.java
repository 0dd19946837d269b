// Stand-in for the Baidu map SDK's PoiSearch (no registry serves it). Searches the places of the
// stand-in data file (see com.baidu.mapapi.StubPlaces): a nearby search keeps the places matching the
// keyword within the radius, nearest first; a city search keeps those of the city, or names the other
// cities with hits (AMBIGUOUS_KEYWORD). At most pageCapacity places; the result goes to the listener
// set at delivery time, on the main looper.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.StubPlaces;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		if (option.location == null)
			return false;
		final LatLng at = option.location;
		ArrayList<PoiInfo> found = new ArrayList<PoiInfo>();
		for (JSONObject p : StubPlaces.list("pois"))
			if (StubPlaces.matches(p, option.keyword) && DistanceUtil.getDistance(at, StubPlaces.latLng(p)) <= option.radius)
				found.add(StubPlaces.poiInfo(p));
		Collections.sort(found, new Comparator<PoiInfo>() {
			@Override
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(DistanceUtil.getDistance(at, a.location), DistanceUtil.getDistance(at, b.location));
			}
		});
		deliver(found, null, option.pageCapacity);
		return true;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		ArrayList<PoiInfo> found = new ArrayList<PoiInfo>();
		Map<String, CityInfo> others = new LinkedHashMap<String, CityInfo>();
		for (JSONObject p : StubPlaces.list("pois")) {
			if (!StubPlaces.matches(p, option.keyword))
				continue;
			String city = p.optString("city");
			if (StubPlaces.sameName(option.city, city)) {
				found.add(StubPlaces.poiInfo(p));
			} else {
				if (!others.containsKey(city)) {
					CityInfo c = new CityInfo();
					c.city = city;
					others.put(city, c);
				}
			}
		}
		deliver(found, found.isEmpty() && !others.isEmpty() ? new ArrayList<CityInfo>(others.values()) : null,
				option.pageCapacity);
		return true;
	}

	private void deliver(ArrayList<PoiInfo> found, ArrayList<CityInfo> suggest, int capacity) {
		final PoiResult r = new PoiResult();
		if (suggest != null) {
			r.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
			r.suggestCities = suggest;
		} else if (found.isEmpty()) {
			r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			r.pois = new ArrayList<PoiInfo>(found.subList(0, Math.min(capacity, found.size())));
		}
		StubPlaces.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null)
					listener.onGetPoiResult(r);
			}
		});
	}

	public void destroy() {
		destroyed = true;
	}
}
