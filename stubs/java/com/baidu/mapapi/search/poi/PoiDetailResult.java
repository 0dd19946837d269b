// Stand-in for the Baidu map SDK's PoiDetailResult (no registry serves it); the code never asks for
// a detail search, so only the type and its outcome exist.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
