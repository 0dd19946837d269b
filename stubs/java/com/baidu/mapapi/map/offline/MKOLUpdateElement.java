// Stand-in for the Baidu map SDK's MKOLUpdateElement (no registry serves it): the download state of a
// city's offline map.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
	public static final int DOWNLOADING = 1;
	static final int SUSPENDED = 3;
	static final int FINISHED = 4;

	public int cityID;
	public String cityName;
	public int ratio;
	public int status;
}
