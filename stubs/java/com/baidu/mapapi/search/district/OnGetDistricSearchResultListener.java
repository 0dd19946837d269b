// Stand-in for the Baidu map SDK's OnGetDistricSearchResultListener (no registry serves it).
package com.baidu.mapapi.search.district;

public interface OnGetDistricSearchResultListener {
	void onGetDistrictResult(DistrictResult result);
}
