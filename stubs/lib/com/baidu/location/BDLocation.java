/*
 * Stand-in for the Baidu location SDK (not served on Maven Central in the form the code calls: the
 * served AARs need native libraries and a later API): BDLocation, one fix, built by LocationClient
 * from an Android Location (coordinates passed through as the fix gives them).
 */
package com.baidu.location;

public class BDLocation {
    double mLatitude;
    double mLongitude;
    float mRadius;
    float mDirection;
    String mAddrStr;

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return mRadius;
    }

    /** Bearing in degrees. */
    public float getDirection() {
        return mDirection;
    }

    /** The address of the fix, or null when none is known. */
    public String getAddrStr() {
        return mAddrStr;
    }

    @Override
    public String toString() {
        return "BDLocation{latitude=" + mLatitude + ", longitude=" + mLongitude + ", radius=" + mRadius
                + ", direction=" + mDirection + ", addr=" + mAddrStr + "}";
    }
}
