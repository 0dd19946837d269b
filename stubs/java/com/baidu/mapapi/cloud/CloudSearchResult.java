// Stand-in for the Baidu map SDK's CloudSearchResult (no registry serves it).
package com.baidu.mapapi.cloud;

import java.util.ArrayList;
import java.util.List;

public class CloudSearchResult {
	public List<CloudPoiInfo> poiList = new ArrayList<CloudPoiInfo>();
}
