/*
 * Runs in the background and, while Bluetooth is present and on, ranges every beacon in reach.
 * Each ranging result takes the beacon that the comparator sorts first and builds a
 * "_major/_minor" key from it. Only when that key differs from the previous one does the service
 * request that beacon's record from the beacon server. A reply with a "Result" other than -1 and a
 * non-empty "url" opens ShowActivity on that page in a new task. Ranging stops when the service is
 * destroyed.
 */
package elmerel.guide.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.aprilbrother.aprilbrothersdk.Beacon;
import com.aprilbrother.aprilbrothersdk.BeaconManager;
import com.aprilbrother.aprilbrothersdk.Region;

import elmerel.guide.ComparatorBeaconByRssi;
import elmerel.guide.address.ShowActivity;
import elmerel.guide.model.RequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started by ShakeActivity: ranges all beacons in reach and, when the nearest one (strongest
 * signal) changes, looks up its page on the beacon server and opens it in ShowActivity.
 */
public class AutoFindIbeaconService extends Service {
	/**
	 * Null uuid, major and minor make this region match every beacon.
	 */
	private static final Region ALL_BEACONS_REGION = new Region("apr", null, null, null);

	private BeaconManager beaconManager;
	/**
	 * Key of the last beacon looked up. Built keys always start with "_", so the first result
	 * always triggers a lookup, and a nearest beacon that stays the same never triggers another.
	 */
	private String lastBeacon = "";

	@Override
	public void onCreate() {
		super.onCreate();
		beaconManager = new BeaconManager(this);
		// Foreground scan periods of 2000 ms with no wait between them.
		beaconManager.setForegroundScanPeriod(2000, 0);
		beaconManager.setRangingListener(new BeaconManager.RangingListener() {
			@Override
			public void onBeaconsDiscovered(Region region, List<Beacon> beacons) {
				if (beacons == null || beacons.isEmpty()) {
					return;
				}
				// Sorts a copy, leaving the SDK's list untouched; which beacon comes first depends
				// on ComparatorBeaconByRssi.
				List<Beacon> sorted = new ArrayList<Beacon>(beacons);
				Collections.sort(sorted, new ComparatorBeaconByRssi());
				Beacon nearest = sorted.get(0);
				// E.g. major 10 and minor 3 give "_10/_3", appended to the server path.
				String key = "_" + nearest.getMajor() + "/_" + nearest.getMinor();
				if (!key.equals(lastBeacon)) {
					lastBeacon = key;
					loadPage("http://beacon-api.example/api/beacon/" + key);
				}
			}
		});
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without Bluetooth, or with it switched off, the service stays started but never ranges;
		// START_STICKY asks the system to restart it if it is killed.
		if (beaconManager.hasBluetooth() && beaconManager.isBluetoothEnabled()) {
			// Ranging can begin only after the SDK's service has connected, so it is started from
			// the ready callback.
			beaconManager.connect(new BeaconManager.ServiceReadyCallback() {
				@Override
				public void onServiceReady() {
					try {
						beaconManager.startRanging(ALL_BEACONS_REGION);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			});
		}
		return START_STICKY;
	}

	/**
	 * Like ShakeActivity's lookup: a "Result" of -1 or an empty "url" means the beacon has no page.
	 */
	private void loadPage(String url) {
		// No error listener is given, so a failed lookup is dropped while lastBeacon keeps its
		// key; that beacon is looked up again only after another one has been nearest.
		RequestManager.getRequestQueue().add(new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					// optString gives "" for a missing url, so such a record opens nothing. A
					// missing or non-numeric "Result" throws and is only logged.
					String webUrl = object.optString("url");
					if (object.getInt("Result") != -1 && !webUrl.equals("")) {
						Intent intent = new Intent(AutoFindIbeaconService.this, ShowActivity.class);
						intent.putExtra("webUrl", webUrl);
						// Starting an activity from a service context needs
						// FLAG_ACTIVITY_NEW_TASK.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null));
	}

	@Override
	public void onDestroy() {
		try {
			beaconManager.stopRanging(ALL_BEACONS_REGION);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
