/*
 * Stand-in for Huawei HMS push (not served on Maven Central): ResultCallback, what a PendingResult hands its
 * result to.
 */
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
