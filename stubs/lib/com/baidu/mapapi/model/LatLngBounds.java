/*
 * Stand-in for the Baidu map SDK (not served on Maven Central in the form the code calls):
 * LatLngBounds, the smallest box holding the points given to its Builder. Built from no point, both
 * corners are null.
 */
package com.baidu.mapapi.model;

public class LatLngBounds {
    public final LatLng northeast;
    public final LatLng southwest;

    LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    /** The middle of the box, or null for a box built from no point. */
    public LatLng getCenter() {
        if (northeast == null || southwest == null) {
            return null;
        }
        return new LatLng((northeast.latitude + southwest.latitude) / 2,
                (northeast.longitude + southwest.longitude) / 2);
    }

    @Override
    public String toString() {
        return "LatLngBounds{northeast=" + northeast + ", southwest=" + southwest + "}";
    }

    public static final class Builder {
        private boolean mEmpty = true;
        private double mNorth, mSouth, mEast, mWest;

        public Builder include(LatLng point) {
            if (mEmpty) {
                mNorth = mSouth = point.latitude;
                mEast = mWest = point.longitude;
                mEmpty = false;
            } else {
                mNorth = Math.max(mNorth, point.latitude);
                mSouth = Math.min(mSouth, point.latitude);
                mEast = Math.max(mEast, point.longitude);
                mWest = Math.min(mWest, point.longitude);
            }
            return this;
        }

        public LatLngBounds build() {
            if (mEmpty) {
                return new LatLngBounds(null, null);
            }
            return new LatLngBounds(new LatLng(mNorth, mEast), new LatLng(mSouth, mWest));
        }
    }
}
