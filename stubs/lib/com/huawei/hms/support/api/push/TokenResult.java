/*
 * Stand-in for Huawei HMS push (not served on Maven Central): TokenResult, the answer to
 * HuaweiPush.HuaweiPushApi.getToken.
 */
package com.huawei.hms.support.api.push;

public final class TokenResult {
    private final String mToken;

    TokenResult(String token) {
        mToken = token;
    }

    /** The push token, or null when the client was not connected. */
    public String getToken() {
        return mToken;
    }
}
