// Stand-in for the AprilBrother SDK's BeaconManager (no registry serves it). The beacon "device": when ranging starts it
// reports, on the main looper, the beacons in the System property stub.beacons ("uuid,major,minor,rssi;..."), and again
// after each foreground scan period until ranging stops; a scan that finds none reports nothing.
package com.aprilbrother.aprilbrothersdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class BeaconManager {
	public interface ServiceReadyCallback {
		void onServiceReady();
	}

	public interface RangingListener {
		void onBeaconsDiscovered(Region region, List<Beacon> beacons);
	}

	public interface MonitoringListener {
		void onEnteredRegion(Region region, List<Beacon> beacons);

		void onExitedRegion(Region region);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private RangingListener rangingListener;
	private long scanPeriod;

	public BeaconManager(Context context) {
	}

	public boolean hasBluetooth() {
		return true;
	}

	public boolean isBluetoothEnabled() {
		return true;
	}

	public void setForegroundScanPeriod(long scanPeriodMillis, long waitTimeMillis) {
		scanPeriod = scanPeriodMillis + waitTimeMillis;
	}

	public void setRangingListener(RangingListener listener) {
		rangingListener = listener;
	}

	public void setMonitoringListener(MonitoringListener listener) {
	}

	public void connect(final ServiceReadyCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onServiceReady();
			}
		});
	}

	public void startRanging(final Region region) throws RemoteException {
		handler.removeCallbacksAndMessages(null);
		handler.post(new Runnable() {
			@Override
			public void run() {
				List<Beacon> beacons = new ArrayList<Beacon>();
				for (String b : System.getProperty("stub.beacons", "").split(";")) {
					String[] f = b.trim().split(",");
					if (f.length == 4)
						beacons.add(new Beacon(f[0].trim(), Integer.parseInt(f[1].trim()),
								Integer.parseInt(f[2].trim()), Integer.parseInt(f[3].trim())));
				}
				if (rangingListener != null && !beacons.isEmpty())
					rangingListener.onBeaconsDiscovered(region, beacons);
				if (scanPeriod > 0)
					handler.postDelayed(this, scanPeriod);
			}
		});
	}

	public void stopRanging(Region region) throws RemoteException {
		handler.removeCallbacksAndMessages(null);
	}
}
