// Stand-in for the Baidu map SDK's CloudManager (no registry serves it). A nearby search reads the
// places of the stand-in data file (see com.baidu.mapapi.StubPlaces) as the cloud table, whatever the
// ak and table id: those within the radius of the "lng,lat" location, nearest first.
// The result goes to the listener on the main looper.
package com.baidu.mapapi.cloud;

import com.baidu.mapapi.StubPlaces;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Comparator;

public class CloudManager {
	private static final CloudManager instance = new CloudManager();
	private CloudListener listener;

	public static CloudManager getInstance() {
		return instance;
	}

	public void init(CloudListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public boolean nearbySearch(NearbySearchInfo info) {
		final CloudSearchResult r = new CloudSearchResult();
		String[] lngLat = info.location.split(",");
		final LatLng at = new LatLng(Double.parseDouble(lngLat[1].trim()), Double.parseDouble(lngLat[0].trim()));
		for (JSONObject p : StubPlaces.list("pois")) {
			if (DistanceUtil.getDistance(at, StubPlaces.latLng(p)) > info.radius)
				continue;
			CloudPoiInfo c = new CloudPoiInfo();
			c.title = p.optString("name");
			c.address = p.optString("address");
			c.latitude = p.optDouble("lat");
			c.longitude = p.optDouble("lng");
			r.poiList.add(c);
		}
		Collections.sort(r.poiList, new Comparator<CloudPoiInfo>() {
			@Override
			public int compare(CloudPoiInfo a, CloudPoiInfo b) {
				return Double.compare(DistanceUtil.getDistance(at, new LatLng(a.latitude, a.longitude)),
						DistanceUtil.getDistance(at, new LatLng(b.latitude, b.longitude)));
			}
		});
		StubPlaces.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetSearchResult(r, 0);
			}
		});
		return true;
	}
}
