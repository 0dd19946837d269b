// Stand-in for the Baidu map SDK's CloudListener (no registry serves it).
package com.baidu.mapapi.cloud;

public interface CloudListener {
	void onGetSearchResult(CloudSearchResult result, int errorCode);

	void onGetDetailSearchResult(DetailSearchResult result, int errorCode);
}
