/*
 * Orders beacons by descending signal strength and breaks ties on UUID, then major, then minor.
 * Equal results come only for beacons that match on all four values.
 */
package elmerel.guide;

import com.aprilbrother.aprilbrothersdk.Beacon;

import java.util.Comparator;

/**
 * 按信号强度从大到小, 对添加到扫描结果列表里的Beacon进行排序
 *
 */

public class ComparatorBeaconByRssi implements Comparator<Beacon> {

    @Override
    public int compare(Beacon beacon1, Beacon beacon2) {
        // On equal RSSI the UUID string comparison decides first, then major and minor ascending,
        // each by subtracting one value from the other.
        if (beacon1.getRssi() == beacon2.getRssi()) {
            int compareUUID = beacon1.getProximityUUID().compareTo(beacon2.getProximityUUID());
            if (compareUUID == 0) {
                //相同UUID, 比较major
                if (beacon1.getMajor() == beacon2.getMajor()) {
                    //相同major, 比较minor
                    if (beacon1.getMinor() == beacon2.getMinor()) {
                        return 0;
                    } else {
                        return (beacon1.getMinor() - beacon2.getMinor());
                    }
                } else {
                    return (beacon1.getMajor() - beacon2.getMajor());
                }
            } else {
                return compareUUID;
            }
        }

        //否则按信号强度从大到小排列
        return (beacon2.getRssi() - beacon1.getRssi());
    }
}
