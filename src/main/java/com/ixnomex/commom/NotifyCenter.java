/*
 * In-process event bus keyed by event name. Listeners register per event. signal copies that
 * event's list under the lock and posts one main-thread task, which calls each listener in
 * registration order. Registrations changed after signal do not affect that delivery.
 */
package com.ixnomex.commom;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用内事件通知：按事件名登记回调，signal时在主线程通知
 */
public class NotifyCenter {
    private static NotifyCenter mIns;

    public interface OnNotifyCenterListener {
        void onNotify(String event);
    }

    private final Map<String, List<OnNotifyCenterListener>> mCallbacks = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized NotifyCenter getInstance() {
        if (mIns == null) {
            mIns = new NotifyCenter();
        }
        return mIns;
    }

    private NotifyCenter() {
    }

    public synchronized void addCallback(String event, OnNotifyCenterListener listener) {
        List<OnNotifyCenterListener> list = mCallbacks.get(event);
        if (list == null) {
            list = new ArrayList<>();
            mCallbacks.put(event, list);
        }
        // Duplicates are ignored, so a listener is called once per signal of an event however
        // often it was added.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeCallback(String event, OnNotifyCenterListener listener) {
        List<OnNotifyCenterListener> list = mCallbacks.get(event);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void signal(final String event) {
        final List<OnNotifyCenterListener> list;
        synchronized (this) {
            List<OnNotifyCenterListener> l = mCallbacks.get(event);
            if (l == null || l.isEmpty()) {
                return;
            }
            // The copy is taken under the lock, so listeners that add or remove callbacks while
            // being notified, and other threads changing the map, do not disturb this iteration.
            list = new ArrayList<>(l);
        }
        // Delivery is asynchronous even when signal is called on the main thread; a listener
        // removed before the task runs is still called.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnNotifyCenterListener listener : list) {
                    listener.onNotify(event);
                }
            }
        });
    }
}
