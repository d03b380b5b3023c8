/*
 * Stand-in for Huawei HMS push (not served on Maven Central): ConnectionResult, why HuaweiApiClient.connect
 * failed.
 */
package com.huawei.hms.api;

public final class ConnectionResult {
    private final int mErrorCode;

    ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
