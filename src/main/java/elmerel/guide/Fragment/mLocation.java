/*
 * Holds a route's two LatLng points and their address labels, with no setters.
 * GoToGuide.routeplanToNavi passes them on to the navigation launcher.
 */
package elmerel.guide.Fragment;

import com.baidu.mapapi.model.LatLng;

/**
 * A route to navigate: start and end points with their addresses.
 */
public class mLocation {
	private LatLng start;
	private LatLng end;
	private String startAddr;
	private String endAddr;

	public mLocation(LatLng start, LatLng end, String startAddr, String endAddr) {
		this.start = start;
		this.end = end;
		this.startAddr = startAddr;
		this.endAddr = endAddr;
	}

	public LatLng getStart() {
		return start;
	}

	public LatLng getEnd() {
		return end;
	}

	public String getStartAddr() {
		return startAddr;
	}

	public String getEndAddr() {
		return endAddr;
	}
}
