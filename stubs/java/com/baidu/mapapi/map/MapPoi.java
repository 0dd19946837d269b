// Stand-in for the Baidu map SDK's MapPoi (no registry serves it): a labelled place tapped on the
// map; the stand-in map shows no labels, so none is ever reported.
package com.baidu.mapapi.map;

public class MapPoi {
}
