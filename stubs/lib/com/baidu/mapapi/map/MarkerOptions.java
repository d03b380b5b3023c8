/*
 * Stand-in for the Baidu map SDK (not served on Maven Central in the form the code calls: the served
 * AARs need native libraries and a later API): MarkerOptions. A marker needs a position and
 * an icon: adding one without either throws IllegalStateException.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private int mZIndex;
    private boolean mDraggable;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        mDraggable = draggable;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    Overlay createOverlay(BaiduMap map) {
        if (mPosition == null) {
            throw new IllegalStateException("a marker needs a position");
        }
        if (mIcon == null) {
            throw new IllegalStateException("a marker needs an icon");
        }
        return new Marker(map, mZIndex, mPosition, mIcon, mDraggable);
    }
}
