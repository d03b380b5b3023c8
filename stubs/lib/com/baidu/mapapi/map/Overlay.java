/*
 * Stand-in for the Baidu map SDK (not served on Maven Central in the form the code calls: the served
 * AARs need native libraries and a later API): Overlay, what BaiduMap.addOverlay returns
 * (a Marker or a Polyline).
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
    final BaiduMap mMap;
    int mZIndex;

    Overlay(BaiduMap map, int zIndex) {
        mMap = map;
        mZIndex = zIndex;
    }

    public void setZIndex(int zIndex) {
        mZIndex = zIndex;
    }
}
