// Stand-in for the Baidu map SDK's MKOfflineMapListener (no registry serves it).
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
	void onGetOfflineMapState(int type, int state);
}
