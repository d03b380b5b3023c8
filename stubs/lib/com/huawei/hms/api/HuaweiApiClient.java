/*
 * Stand-in for Huawei HMS push (not served on Maven Central): HuaweiApiClient. No HMS service is reached:
 * connect(activity) marks the client connected and calls onConnected on the main looper; without an
 * activity, or with no Api added, it calls onConnectionFailed instead (error code 1). disconnect() marks
 * it disconnected. isConnected() reads the state back.
 */
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class HuaweiApiClient {
    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private static final int ERROR_CANNOT_CONNECT = 1;

    private final List<Api> mApis;
    private final List<ConnectionCallbacks> mCallbacks;
    private final List<OnConnectionFailedListener> mFailedListeners;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mConnected;

    private HuaweiApiClient(Builder builder) {
        mApis = new ArrayList<>(builder.mApis);
        mCallbacks = new ArrayList<>(builder.mCallbacks);
        mFailedListeners = new ArrayList<>(builder.mFailedListeners);
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void connect(Activity activity) {
        if (activity == null || mApis.isEmpty()) {
            final ConnectionResult result = new ConnectionResult(ERROR_CANNOT_CONNECT);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (OnConnectionFailedListener l : mFailedListeners) {
                        l.onConnectionFailed(result);
                    }
                }
            });
            return;
        }
        mConnected = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mConnected) {
                    return;
                }
                for (ConnectionCallbacks c : mCallbacks) {
                    c.onConnected();
                }
            }
        });
    }

    public void disconnect() {
        mConnected = false;
    }

    public static final class Builder {
        private final List<Api> mApis = new ArrayList<>();
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<>();

        /** No HMS service is reached, so the context is not needed. */
        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            mApis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mFailedListeners.add(listener);
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(this);
        }
    }
}
