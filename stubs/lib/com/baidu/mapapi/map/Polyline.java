/*
 * Stand-in for the Baidu map SDK (not served on Maven Central in the form the code calls: the served
 * AARs need native libraries and a later API): Polyline, made from PolylineOptions.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

public final class Polyline extends Overlay {
    private final List<LatLng> mPoints;
    private final int mWidth;
    private final int mColor;

    Polyline(BaiduMap map, List<LatLng> points, int width, int color) {
        super(map, 0);
        mPoints = Collections.unmodifiableList(points);
        mWidth = width;
        mColor = color;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getColor() {
        return mColor;
    }
}
