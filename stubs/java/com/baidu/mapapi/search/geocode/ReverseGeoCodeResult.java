// Stand-in for the Baidu map SDK's ReverseGeoCodeResult (no registry serves it): the address of a
// point and the places near it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
	String address;
	ArrayList<PoiInfo> poiList = new ArrayList<PoiInfo>();

	public String getAddress() {
		return address;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
