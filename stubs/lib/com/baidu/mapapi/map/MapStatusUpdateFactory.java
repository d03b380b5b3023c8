/*
 * Stand-in for the Baidu map SDK (not served on Maven Central in the form the code calls: the served
 * AARs need native libraries and a later API): MapStatusUpdateFactory.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status.target, status.zoom, null);
    }

    /**
     * Centres the camera on the bounds and keeps them in the status. Nothing is drawn, so the zoom
     * stays as it is. Bounds built from no point change nothing.
     */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        LatLng center = bounds.getCenter();
        return new MapStatusUpdate(center, Float.NaN, center != null ? bounds : null);
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(null, zoom, null);
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(target, Float.NaN, null);
    }
}
