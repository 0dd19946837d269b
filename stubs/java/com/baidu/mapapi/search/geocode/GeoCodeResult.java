// Stand-in for the Baidu map SDK's GeoCodeResult (no registry serves it); the code never geocodes an
// address, so only the type exists.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
