package elmerel.guide.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.Collections;
import java.util.List;

import elmerel.guide.R;

/**
 * Shows the places of a POI search on a map: addToMap puts one marker per place, zoomToSpan fits
 * the map to them. Subclasses may override onPoiClick(index of the place in the result).
 */
public class PoiOverlay {
	private BaiduMap baiduMap;
	private PoiResult poiResult;

	public PoiOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void setData(PoiResult poiResult) {
		this.poiResult = poiResult;
	}

	public PoiResult getPoiResult() {
		return poiResult;
	}

	public void addToMap() {
		for (PoiInfo info : pois()) {
			if (info.location != null) {
				baiduMap.addOverlay(new MarkerOptions().position(info.location)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
			}
		}
	}

	public void zoomToSpan() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		boolean any = false;
		for (PoiInfo info : pois()) {
			if (info.location != null) {
				builder.include(info.location);
				any = true;
			}
		}
		if (any) {
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
		}
	}

	public boolean onPoiClick(int index) {
		return false;
	}

	private List<PoiInfo> pois() {
		List<PoiInfo> list = poiResult == null ? null : poiResult.getAllPoi();
		return list == null ? Collections.<PoiInfo>emptyList() : list;
	}
}
