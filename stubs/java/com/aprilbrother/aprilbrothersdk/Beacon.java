// Stand-in for the AprilBrother SDK's Beacon (no registry serves it): one ranged iBeacon.
package com.aprilbrother.aprilbrothersdk;

public class Beacon {
	private final String proximityUUID;
	private final int major;
	private final int minor;
	private final int rssi;

	Beacon(String proximityUUID, int major, int minor, int rssi) {
		this.proximityUUID = proximityUUID;
		this.major = major;
		this.minor = minor;
		this.rssi = rssi;
	}

	public String getProximityUUID() {
		return proximityUUID;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public int getRssi() {
		return rssi;
	}
}
