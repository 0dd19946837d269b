// Stand-in for the Baidu map SDK's MKOLSearchRecord (no registry serves it): a city whose offline map
// can be downloaded.
package com.baidu.mapapi.map.offline;

public class MKOLSearchRecord {
	public int cityID;
}
