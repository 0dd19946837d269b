// Stand-in for the Baidu map SDK's InfoWindow (no registry serves it); the code only declares a field
// of this type.
package com.baidu.mapapi.map;

public class InfoWindow {
}
