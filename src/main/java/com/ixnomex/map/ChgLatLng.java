/*
 * Latitude and longitude pair, with a bounds check that tells whether a coordinate falls inside a
 * fixed rectangle around China.
 */
package com.ixnomex.map;

/**
 * 经纬度(百度 bd09ll 坐标), 在模型与地图界面之间传递
 */
public class ChgLatLng {
    public double lat;
    public double lng;

    // 中国境内的经纬度范围
    private static final double CHINA_LAT_MIN = 3.86, CHINA_LAT_MAX = 53.55;
    private static final double CHINA_LNG_MIN = 73.66, CHINA_LNG_MAX = 135.05;

    /**
     * @return true 坐标在中国境内(未定位的 0,0 不在)
     */
    public static boolean isChinaLatLng(double lat, double lng) {
        // The bounds are inclusive. An unset 0,0 fails the latitude test, and the object overload
        // also rejects null.
        return lat >= CHINA_LAT_MIN && lat <= CHINA_LAT_MAX && lng >= CHINA_LNG_MIN && lng <= CHINA_LNG_MAX;
    }

    public static boolean isChinaLatLng(ChgLatLng latLng) {
        return latLng != null && isChinaLatLng(latLng.lat, latLng.lng);
    }
}
