/*
 * Stand-in for Huawei HMS push (not served on Maven Central): Api, the name of a service a HuaweiApiClient is
 * built for (HuaweiPush.PUSH_API).
 */
package com.huawei.hms.api;

public final class Api {
    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
