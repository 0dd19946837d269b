// Stand-in for the Baidu map SDK's Overlay (no registry serves it): something added to a BaiduMap;
// remove() takes it off the map again.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
	BaiduMap map;
	Bundle extraInfo;
	boolean visible = true;
	int zIndex;

	Overlay() {
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void remove() {
		if (map != null)
			map.overlays.remove(this);
		map = null;
	}
}
