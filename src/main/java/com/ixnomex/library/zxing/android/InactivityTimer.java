/*
 * Closes the given activity after five minutes with no scan activity. It does this with a single
 * delayed task on a main-thread handler. Construction starts the timer, and each onActivity call
 * restarts it from zero. Pause and shutdown cancel the pending task.
 */
package com.ixnomex.library.zxing.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码界面一段时间没有任何解码结果时关闭界面, 省电
 */
public final class InactivityTimer {

    /**
     * 5 * 60 * 1000 = 300000 ms, which is five minutes.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFinishTask = new Runnable() {
        @Override
        public void run() {
            mActivity.finish();
        }
    };

    public InactivityTimer(Activity activity) {
        this.mActivity = activity;
        onActivity();
    }

    /** 有新的扫码动作, 重新计时 */
    public void onActivity() {
        // Removing first keeps at most one pending finish task, so repeated calls only push the
        // deadline back.
        mHandler.removeCallbacks(mFinishTask);
        mHandler.postDelayed(mFinishTask, INACTIVITY_DELAY_MS);
    }

    public void onResume() {
        onActivity();
    }

    public void onPause() {
        mHandler.removeCallbacks(mFinishTask);
    }

    public void shutdown() {
        mHandler.removeCallbacks(mFinishTask);
    }
}
