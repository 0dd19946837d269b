// Stand-in for the Baidu location SDK's LocationClientOption (no registry serves it): the settings
// a LocationClient is started with. Only the scan span changes what the stand-in client does.
package com.baidu.location;

public class LocationClientOption {
	public static final int NetWorkFirst = 2;

	public enum LocationMode {
		Hight_Accuracy
	}

	int scanSpan;
	boolean openGps;
	String coorType = "gcj02", addrType, prodName;
	boolean needAddress, locationNotify, ignoreKillProcess;
	int priority;
	LocationMode mode = LocationMode.Hight_Accuracy;

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setLocationNotify(boolean locationNotify) {
		this.locationNotify = locationNotify;
	}

	public void setIgnoreKillProcess(boolean ignoreKillProcess) {
		this.ignoreKillProcess = ignoreKillProcess;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}
}
