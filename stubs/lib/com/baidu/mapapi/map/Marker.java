/*
 * Stand-in for the Baidu map SDK (not served on Maven Central in the form the code calls: the served
 * AARs need native libraries and a later API): Marker, made from MarkerOptions; getIcon
 * gives back the very descriptor the options held.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;
    private final boolean mDraggable;

    Marker(BaiduMap map, int zIndex, LatLng position, BitmapDescriptor icon, boolean draggable) {
        super(map, zIndex);
        mPosition = position;
        mIcon = icon;
        mDraggable = draggable;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    /** Draws this marker above the map's other overlays: it goes to the end of BaiduMap.getOverlays. */
    public void setToTop() {
        mMap.moveToTop(this);
    }
}
