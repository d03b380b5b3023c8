/*
 * Stand-in for the Baidu map SDK (not served on Maven Central in the form the code calls: the served
 * AARs need native libraries and a later API): OverlayOptions, what BaiduMap.addOverlay
 * takes (MarkerOptions or PolylineOptions).
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    OverlayOptions() {
    }

    abstract Overlay createOverlay(BaiduMap map);
}
