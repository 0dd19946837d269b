// Stand-in for the Tencent street view SDK's StreetViewPanoramaCamera (no registry serves it): the camera a change listener is told of.
package com.tencent.tencentmap.streetviewsdk;

public class StreetViewPanoramaCamera {
}
