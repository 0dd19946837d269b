// Stand-in for the Baidu map SDK's DistrictSearch (no registry serves it): looks the city up among the
// districts of the stand-in data file (see com.baidu.mapapi.StubPlaces; "凯里" finds "凯里市") and
// delivers its boundary (see StubPlaces.boundary), on the main looper, to the listener set at delivery
// time.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.StubPlaces;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DistrictSearch {
	private OnGetDistricSearchResultListener listener;

	public static DistrictSearch newInstance() {
		return new DistrictSearch();
	}

	public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchDistrict(DistrictSearchOption option) {
		final DistrictResult r = new DistrictResult();
		r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		for (JSONObject d : StubPlaces.list("districts")) {
			if (!StubPlaces.sameName(option.cityName, d.optString("name")))
				continue;
			List<LatLng> line = StubPlaces.boundary(d);
			line.add(line.get(0));
			r.polylines = new ArrayList<List<LatLng>>();
			r.polylines.add(line);
			r.error = SearchResult.ERRORNO.NO_ERROR;
			break;
		}
		StubPlaces.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetDistrictResult(r);
			}
		});
		return true;
	}
}
