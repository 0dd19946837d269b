// Stand-in for the Baidu map SDK's OnGetPoiSearchResultListener (no registry serves it).
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
