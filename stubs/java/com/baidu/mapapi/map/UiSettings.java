// Stand-in for the Baidu map SDK's UiSettings (no registry serves it): which gestures the map takes.
package com.baidu.mapapi.map;

public class UiSettings {
	boolean overlooking = true, rotate = true;

	UiSettings() {
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlooking = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotate = enabled;
	}
}
