/*
 * Process-wide singleton that shares one location client among any number of listeners. start
 * registers a listener and creates a client only when none exists, or when exact GPS positioning
 * is asked for while the running client is not exact. stop removes a listener and shuts the client
 * down once the list is empty. Each fix goes to a snapshot of the listeners, and in exact mode
 * each listener also gets onExactLocation.
 */
package com.ixnomex.map;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixnomex.baseifire.IfireApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位服务: 所有界面共用一个 LocationClient, 有监听者时定位, 最后一个监听者 stop 后停止
 */
public class LocationService {

    public interface IOnLocationListener {
        void onReceiveLocation(BDLocation location);

        /**
         * 精确定位(打开 GPS 启动)时, 每个定位结果之后回调
         */
        void onExactLocation();
    }

    // 定位间隔(毫秒)
    private static final int SCAN_SPAN = 3000;

    private static LocationService mInstance;

    public static synchronized LocationService getInstance() {
        if (mInstance == null) {
            mInstance = new LocationService();
        }
        return mInstance;
    }

    private final List<IOnLocationListener> mListeners = new ArrayList<>();
    private LocationClient mClient;
    private boolean isExact;

    private LocationService() {
    }

    public void start(IOnLocationListener listener) {
        start(listener, false, IfireApplication.getGobalApplication());
    }

    /**
     * @param exact true 打开 GPS 精确定位
     */
    public synchronized void start(IOnLocationListener listener, boolean exact, Context context) {
        // A listener added twice is kept once, so a single stop call removes it.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        // 已在定位: 需要精确定位而当前不是时重新启动
        if (mClient != null && (isExact || !exact)) {
            return;
        }
        if (mClient != null) {
            // Upgrading stops the old client and builds a new one with GPS enabled, registering
            // the same internal listener on it.
            mClient.stop();
        }
        isExact = exact;
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(exact);
        option.setCoorType("bd09ll");
        option.setScanSpan(SCAN_SPAN);
        mClient = new LocationClient(context);
        mClient.setLocOption(option);
        mClient.registerLocationListener(mLocationListener);
        mClient.start();
    }

    public synchronized void stop(IOnLocationListener listener) {
        mListeners.remove(listener);
        if (mListeners.isEmpty() && mClient != null) {
            mClient.stop();
            mClient = null;
            // Resetting exactness lets the next start choose the mode afresh.
            isExact = false;
        }
    }

    private final BDAbstractLocationListener mLocationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 监听者可能在回调中 stop, 所以遍历副本
            IOnLocationListener[] listeners;
            boolean exact;
            synchronized (LocationService.this) {
                listeners = mListeners.toArray(new IOnLocationListener[0]);
                // The mode is read under the same lock, so onExactLocation matches the mode at the
                // moment the fix arrives.
                exact = isExact;
            }
            for (IOnLocationListener l : listeners) {
                l.onReceiveLocation(location);
                if (exact) {
                    l.onExactLocation();
                }
            }
        }
    };
}
