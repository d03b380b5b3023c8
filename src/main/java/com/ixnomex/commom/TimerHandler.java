/*
 * Runs a Runnable repeatedly on the main thread. start() posts mTick after a delay, and each tick
 * runs the task and posts itself again one period later until pause() or stop() clears mRunning.
 * resume() restarts with the last period, but stop() sets that period to zero, so resume() does
 * nothing after stop().
 */
package com.ixnomex.commom;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程定时器：按周期重复执行Runnable，可暂停/恢复/停止
 */
public class TimerHandler extends Handler {
    private Runnable mTask;
    private long mPeriod;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mTask.run();
            // Checked again because the task itself may have called pause() or stop() while it
            // ran.
            if (mRunning) {
                postDelayed(this, mPeriod);
            }
        }
    };

    public TimerHandler(Runnable task) {
        super(Looper.getMainLooper());
        this.mTask = task;
    }

    public void start(long period) {
        start(0, period);
    }

    public void start(long delay, long period) {
        mPeriod = period;
        mRunning = true;
        // Removes any pending tick first, so calling start() twice never leaves two tick chains
        // running.
        removeCallbacks(mTick);
        postDelayed(mTick, delay);
    }

    public void pause() {
        mRunning = false;
        removeCallbacks(mTick);
    }

    public void resume(long delay) {
        if (mPeriod > 0) {
            start(delay, mPeriod);
        }
    }

    public void stop() {
        mRunning = false;
        mPeriod = 0;
        removeCallbacks(mTick);
    }
}
