/*
 * Stand-in for Huawei HMS push (not served on Maven Central): HuaweiPush. getToken answers a connected client
 * with a token made on the device and kept for the app (the same on every call); a client that is not
 * connected gets a result without a token.
 */
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

import java.util.UUID;

public final class HuaweiPush {
    public static final Api PUSH_API = new Api("HuaweiPush.API");

    private static String sToken;

    private HuaweiPush() {
    }

    public static final class HuaweiPushApi {
        private HuaweiPushApi() {
        }

        public static synchronized PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            if (!client.isConnected()) {
                return new PendingResult<>(new TokenResult(null));
            }
            if (sToken == null) {
                sToken = UUID.randomUUID().toString().replace("-", "");
            }
            return new PendingResult<>(new TokenResult(sToken));
        }
    }
}
