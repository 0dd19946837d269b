// Stand-in for the Baidu map SDK's PoiCitySearchOption (no registry serves it).
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
	String city, keyword;
	int pageCapacity = 10;

	public PoiCitySearchOption city(String city) {
		this.city = city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}
}
