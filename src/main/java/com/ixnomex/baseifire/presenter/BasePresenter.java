/*
 * Base of all presenters: startTask takes a new id from a process-wide counter, shows the loading
 * view on the main thread and runs doTask on a MultiTaskTool worker. Subclasses report through
 * postResult or postProcess, which move to the main thread and drop results whose task id is no
 * longer valid. Validity is one threshold that onParamChanged raises to the last issued id; after
 * destory nothing is delivered.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixnomex.baseifire.api.ApiImpl;
import com.ixnomex.commom.MultiTaskTool;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.concurrent.atomic.AtomicLong;

/**
 * presenter 基类: startTask 在工作线程执行 doTask, 结果经 postResult 回到主线程
 */
public abstract class BasePresenter implements IPresenter {

    /**
     * Static, so ids grow across all presenters; validity only compares ids, so gaps left by other
     * presenters do not matter.
     */
    private static final AtomicLong TASK_ID = new AtomicLong();

    protected Context mContext;
    protected ApiImpl mApiImpl;
    private OnLoadDataListener mLoadDataListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    //参数变化前(该 id 及之前)启动的任务, 结果作废
    private volatile long mInvalidTaskId = 0;
    private volatile boolean isDestoryed = false;

    protected BasePresenter(Context context, OnLoadDataListener loadListener) {
        this.mContext = context;
        this.mLoadDataListener = loadListener;
        this.mApiImpl = SessionProxy.getInstance().mApiImpl;
    }

    /**
     * 显示加载框并在工作线程执行 doTask
     *
     * @return 任务 id
     */
    protected long startTask() {
        final long taskId = TASK_ID.incrementAndGet();
        // Validity is checked again on the main thread, so a task invalidated before this runs
        // never shows the loading view.
        runOnMain(() -> {
            if (mLoadDataListener != null && isValid(taskId))
                mLoadDataListener.showLoading();
        });
        MultiTaskTool.getInstance().addTask(() -> doTask(taskId));
        return taskId;
    }

    protected abstract void doTask(long taskId);

    /**
     * 回到主线程: flag 为 0 回调 onSuccess, 否则 showError 并回调 onFailed
     */
    protected void postResult(final long taskId, final int flag, final String msg, final Object obj, final OnGetDataListener callback) {
        // The check runs at delivery time: a task that finished its work but was invalidated
        // meanwhile, or whose presenter was destroyed, is dropped without hiding loading or
        // calling back.
        mMainHandler.post(() -> {
            if (!isValid(taskId))
                return;
            if (mLoadDataListener != null)
                mLoadDataListener.hideLoading();
            // Only flag 0 reaches onSuccess; any other value goes to showError and then onFailed
            // with the flag as error code.
            if (flag == 0) {
                if (callback != null)
                    callback.onSuccess(msg, obj);
            } else {
                if (mLoadDataListener != null)
                    mLoadDataListener.showError(msg, flag);
                if (callback != null)
                    callback.onFailed(msg, flag, obj);
            }
        });
    }

    protected void postResult(long taskId, int flag, int msgResId, Object obj, OnGetDataListener callback) {
        postResult(taskId, flag, mContext.getString(msgResId), obj, callback);
    }

    /**
     * 任务进行中的提示(如逐张上传), 不结束任务
     */
    protected void postProcess(final long taskId, final int flag, final String msg) {
        // Unlike postResult this leaves the loading view up, so one task can report progress
        // several times.
        mMainHandler.post(() -> {
            if (mLoadDataListener != null && isValid(taskId))
                mLoadDataListener.showError(msg, flag);
        });
    }

    /**
     * 参数已改变, 之前启动的任务结果不再回调
     */
    protected void onParamChanged() {
        // Example: with tasks 5 and 6 started this sets the threshold to 6 and both are ignored;
        // the next startTask gets 7 and is delivered.
        mInvalidTaskId = TASK_ID.get();
    }

    boolean isValid(long taskId) {
        return !isDestoryed && taskId > mInvalidTaskId;
    }

    /**
     * Gives an id above the current threshold for replies posted without a worker task, such as
     * the no-more-data reply or the cached list on trunk.
     */
    static long newTaskId() {
        return TASK_ID.incrementAndGet();
    }

    void runOnMain(Runnable runnable) {
        // Runs inline on the main thread, so startTask called from the UI shows loading before the
        // task is queued; other threads post it.
        if (Looper.myLooper() == Looper.getMainLooper())
            runnable.run();
        else
            mMainHandler.post(runnable);
    }

    protected long getLoginUserId() {
        SessionProxy.SessionInfo sessionInfo = SessionProxy.getInstance().getSessionInfo();
        // 0 when no session is held, and that 0 is passed to the API as is.
        return sessionInfo != null ? sessionInfo.getUserId() : 0;
    }

    protected long getLoginAgencyId() {
        SessionProxy.SessionInfo sessionInfo = SessionProxy.getInstance().getSessionInfo();
        return sessionInfo != null ? sessionInfo.getAgencyId() : 0;
    }

    protected long getLoginGridId() {
        SessionProxy.SessionInfo sessionInfo = SessionProxy.getInstance().getSessionInfo();
        return sessionInfo != null ? sessionInfo.getGridId() : 0;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destory() {
        isDestoryed = true;
    }
}
