/*
 * Searches for nearby places around one point, one keyword at a time, collects all results in one
 * list and calls the subclass's isOK after the last keyword. The searches are chained through a
 * Handler. A message starts the search for the current index; the result listener appends the
 * results, advances the index, and posts either the next search or completion. MySerachPoi starts
 * a round, and PoiSerachDestroy releases the search object.
 */
package elmerel.guide.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public abstract class GetPoiUtil {
	private List<PoiInfo> PoiList = null;
	private OnGetPoiSearchResultListener poiListener;
	private PoiSearch mPoiSearch;
	private int size;
	private int index;
	private LatLng latlng;
	private Activity act;
	private String[] MykeyWord;
	private final int ok = 1;
	private final int again = 2;
	private BDLocation loca;
	public int State;

	public GetPoiUtil(Activity act, String[] keyWord) {
		this.act = act;
		this.MykeyWord = keyWord;
		PoiList = new ArrayList<PoiInfo>();
	}

	/**
	 * Bound to the looper of the constructing thread, so each search starts there and isOK runs
	 * there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ok:
				isOK();
				break;
			case again:
				PoiNearbySearchOption nearbyOption = new PoiNearbySearchOption();
				nearbyOption.keyword(MykeyWord[index]);
				nearbyOption.location(latlng);
				nearbyOption.radius(5000);
				mPoiSearch.searchNearby(nearbyOption);
				break;
			}

		}
	};

	private void initListener() {

		poiListener = new OnGetPoiSearchResultListener() {

			@Override
			public void onGetPoiResult(PoiResult result) {
				// A null or not-found result returns without advancing, so later keywords are not
				// searched and isOK is not called this round; other error codes end the chain the
				// same way.
				if (result == null
						|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
					return;
				}
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					List<PoiInfo> res = result.getAllPoi();
					// 开始添加
					PoiList.addAll(res);

					index++;
					if (index < size) {
						handler.sendEmptyMessage(again);
					} else
						handler.sendEmptyMessage(ok);
				}
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

			}
		};
	}

	// 全部关键字搜索完成后回调
	public abstract void isOK();

	// 按关键字依次在latlon周边5000米范围内搜索
	public void MySerachPoi(LatLng latlon) {
		// Needs at least one keyword, because the first message reads MykeyWord[0]; the list is
		// replaced so results from an earlier round are not mixed in.
		initListener();
		size = MykeyWord.length;
		index = 0;
		PoiList = new ArrayList<PoiInfo>();
		// 使用PoiSearch对象查找地点
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
		latlng = latlon;
		// 发送消息开始第一个关键字的搜索
		handler.sendEmptyMessage(again);
	}

	// 通过getData()获取Poi到的数组
	public List<PoiInfo> getData() {
		// Returns the live list, which grows as searches complete and is replaced by the next
		// MySerachPoi.
		return PoiList;
	}

	// 获取位置
	public BDLocation getLoca() {
		return loca;
	}

	private LatLng MygetLatlng(BDLocation location) {
		// 返回经纬坐标
		return new LatLng(location.getLatitude(), location.getLongitude());
	}
	
	// 销毁实例
	public void PoiSerachDestroy() {
		// Null until MySerachPoi has run once.
		if (mPoiSearch != null) {
			// 释放search对象
			mPoiSearch.destroy();
		}
	}

}
