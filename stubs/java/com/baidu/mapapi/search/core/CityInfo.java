// Stand-in for the Baidu map SDK's CityInfo (no registry serves it): a city where a keyword has hits.
package com.baidu.mapapi.search.core;

public class CityInfo {
	public String city;
}
