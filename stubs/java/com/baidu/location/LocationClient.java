// Stand-in for the Baidu location SDK's LocationClient (no registry serves it). The device position
// comes from System properties: stub.location.lat / stub.location.lng (bd09ll), stub.location.city,
// stub.location.addr, stub.location.radius, stub.location.direction, stub.location.type (61 = GPS,
// 161 = network; default 61 when the option opens GPS) and stub.location.satellites; the defaults
// are a point in 凯里市, Guizhou. Each fix is built when it is reported, so a changed property is
// seen by the next report. start() and requestLocation() post a report to the listeners on the main
// looper; with a scan span of 1000 ms or more, a started client reports again after each span.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started)
				return;
			BDLocation location = fix();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
				l.onReceiveLocation(location);
			if (option.scanSpan >= 1000) {
				handler.removeCallbacks(this);
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started)
			return;
		started = true;
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}

	/** 0 when a report is on its way, 1 when the client is not started. */
	public int requestLocation() {
		if (!started)
			return 1;
		handler.removeCallbacks(report);
		handler.post(report);
		return 0;
	}

	public void requestNotifyLocation() {
		requestLocation();
	}

	private BDLocation fix() {
		BDLocation l = new BDLocation();
		l.latitude = Double.parseDouble(System.getProperty("stub.location.lat", "26.5726"));
		l.longitude = Double.parseDouble(System.getProperty("stub.location.lng", "107.9882"));
		l.city = System.getProperty("stub.location.city", "凯里市");
		l.addrStr = System.getProperty("stub.location.addr", "贵州省黔东南苗族侗族自治州凯里市北京东路");
		l.radius = Float.parseFloat(System.getProperty("stub.location.radius", "30"));
		l.direction = Float.parseFloat(System.getProperty("stub.location.direction", "0"));
		l.locType = Integer.parseInt(System.getProperty("stub.location.type",
				String.valueOf(option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation)));
		l.satelliteNumber = Integer.parseInt(System.getProperty("stub.location.satellites",
				l.locType == BDLocation.TypeGpsLocation ? "8" : "0"));
		return l;
	}
}
