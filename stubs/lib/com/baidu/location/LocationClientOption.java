/*
 * Stand-in for the Baidu location SDK (not served on Maven Central in the form the code calls: the
 * served AARs need native libraries and a later API): LocationClientOption.
 */
package com.baidu.location;

public class LocationClientOption {
    boolean mOpenGps;
    String mCoorType;
    int mScanSpan;

    /** With true, LocationClient asks the GPS provider as well as the network provider. */
    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    /** Kept only: fixes are passed through in the coordinates Android gives them. */
    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    /** Milliseconds between fixes; below 1000, LocationClient hands on one fix only. */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }
}
