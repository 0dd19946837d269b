/*
 * Declares a source that supplies a list of Baidu map coordinates.
 */
package elmerel.guide;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * 获取地图坐标
 */

public interface IgetLatArray {

    List<LatLng> getLatArray();

}
