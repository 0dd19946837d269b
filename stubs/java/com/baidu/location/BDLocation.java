// Stand-in for the Baidu location SDK's BDLocation (no registry serves it): one position fix as
// LocationClient reports it.
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeOffLineLocation = 66;

	double latitude, longitude;
	float radius, direction;
	int locType, satelliteNumber;
	String addrStr, city;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getCity() {
		return city;
	}

	public float getRadius() {
		return radius;
	}

	public float getDirection() {
		return direction;
	}

	public int getLocType() {
		return locType;
	}

	public int getSatelliteNumber() {
		return satelliteNumber;
	}
}
