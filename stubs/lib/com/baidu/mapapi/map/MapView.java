/*
 * Stand-in for the Baidu map SDK (not served on Maven Central in the form the code calls: the served
 * AARs need native libraries and a later API): MapView. No map is drawn: it is a plain FrameLayout
 * that holds the BaiduMap keeping what the code sets, so that the code runs and a test can read it back.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap mMap = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /** Nothing is drawn, so there are no zoom buttons to show or hide. */
    public void showZoomControls(boolean show) {
    }

    /** Nothing is drawn, so there is nothing to resume. */
    public void onResume() {
    }

    /** Nothing is drawn, so there is nothing to pause. */
    public void onPause() {
    }

    /** Drops what the map keeps. */
    public void onDestroy() {
        mMap.clear();
        mMap.setMyLocationData(null);
    }
}
