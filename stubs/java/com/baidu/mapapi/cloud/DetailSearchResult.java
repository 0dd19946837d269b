// Stand-in for the Baidu map SDK's DetailSearchResult (no registry serves it); the code never asks for
// a detail search, so only the fields its callback reads exist.
package com.baidu.mapapi.cloud;

public class DetailSearchResult {
	public int status;
	public CloudPoiInfo poiInfo;
}
