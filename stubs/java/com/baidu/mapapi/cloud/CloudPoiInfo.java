// Stand-in for the Baidu map SDK's CloudPoiInfo (no registry serves it): one place of a cloud search.
package com.baidu.mapapi.cloud;

public class CloudPoiInfo {
	public String title;
	public String address;
	public double latitude;
	public double longitude;
}
