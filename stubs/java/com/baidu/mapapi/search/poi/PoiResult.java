// Stand-in for the Baidu map SDK's PoiResult (no registry serves it).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
	ArrayList<PoiInfo> pois;
	ArrayList<CityInfo> suggestCities;

	public List<PoiInfo> getAllPoi() {
		return pois;
	}

	public List<CityInfo> getSuggestCityList() {
		return suggestCities;
	}
}
