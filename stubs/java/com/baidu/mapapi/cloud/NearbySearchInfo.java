// Stand-in for the Baidu map SDK's NearbySearchInfo (no registry serves it): a cloud nearby search,
// location as "lng,lat", radius in metres.
package com.baidu.mapapi.cloud;

public class NearbySearchInfo {
	public String ak;
	public int geoTableId;
	public String location;
	public int radius;
}
