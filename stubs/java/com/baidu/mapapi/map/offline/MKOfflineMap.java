// Stand-in for the Baidu map SDK's MKOfflineMap (no registry serves it). The cities come from the
// "offlineCities" of the stand-in data file (see com.baidu.mapapi.StubPlaces). A download is
// simulated: on the main looper its ratio grows by 10 every 500 ms until 100 (then FINISHED), and each
// step is reported to the listener as TYPE_DOWNLOAD_UPDATE with the city id. Download states are kept
// for the whole process, so a new MKOfflineMap sees earlier downloads.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StubPlaces;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {
	public static final int TYPE_DOWNLOAD_UPDATE = 0;

	private static final Map<Integer, MKOLUpdateElement> downloads = new LinkedHashMap<Integer, MKOLUpdateElement>();
	private static final Map<Integer, Runnable> running = new LinkedHashMap<Integer, Runnable>();
	private MKOfflineMapListener listener;

	public boolean init(MKOfflineMapListener listener) {
		this.listener = listener;
		return true;
	}

	public ArrayList<MKOLSearchRecord> searchCity(String name) {
		ArrayList<MKOLSearchRecord> out = new ArrayList<MKOLSearchRecord>();
		for (JSONObject c : StubPlaces.list("offlineCities")) {
			if (StubPlaces.sameName(name, c.optString("name"))) {
				MKOLSearchRecord r = new MKOLSearchRecord();
				r.cityID = c.optInt("id");
				out.add(r);
			}
		}
		return out.isEmpty() ? null : out;
	}

	public boolean start(final int cityID) {
		MKOLUpdateElement e = downloads.get(cityID);
		if (e == null) {
			for (JSONObject c : StubPlaces.list("offlineCities")) {
				if (c.optInt("id") == cityID) {
					e = new MKOLUpdateElement();
					e.cityID = cityID;
					e.cityName = c.optString("name");
					downloads.put(cityID, e);
				}
			}
		}
		if (e == null || e.status == MKOLUpdateElement.FINISHED || running.containsKey(cityID))
			return false;
		final MKOLUpdateElement element = e;
		element.status = MKOLUpdateElement.DOWNLOADING;
		Runnable step = new Runnable() {
			@Override
			public void run() {
				if (running.get(cityID) != this)
					return;
				element.ratio = Math.min(100, element.ratio + 10);
				if (element.ratio == 100) {
					element.status = MKOLUpdateElement.FINISHED;
					running.remove(cityID);
				} else {
					new Handler(Looper.getMainLooper()).postDelayed(this, 500);
				}
				if (listener != null)
					listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
			}
		};
		running.put(cityID, step);
		new Handler(Looper.getMainLooper()).postDelayed(step, 500);
		return true;
	}

	public boolean pause(int cityID) {
		if (running.remove(cityID) == null)
			return false;
		downloads.get(cityID).status = MKOLUpdateElement.SUSPENDED;
		return true;
	}

	public MKOLUpdateElement getUpdateInfo(int cityID) {
		return downloads.get(cityID);
	}

	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		return downloads.isEmpty() ? null : new ArrayList<MKOLUpdateElement>(downloads.values());
	}

	public void destroy() {
		listener = null;
	}
}
