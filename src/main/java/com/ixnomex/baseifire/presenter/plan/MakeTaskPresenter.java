/*
 * Creates an inspection task from one plan. The plan id is fixed at construction, while the start
 * and end dates are the inherited mStartDate and mEndDate read when doTask runs, so they carry
 * whatever was set before make(). The server's flag, message and returned id go to the callback.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 按计划生成检查任务, 起止时间由 setTime 给出
 */
public class MakeTaskPresenter extends CondPresenter {
    private long mPlanId;
    private OnGetDataListener<Long> mCallback;

    public MakeTaskPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<Long> callback, long planId) {
        super(context, loadListener);
        this.mCallback = callback;
        this.mPlanId = planId;
    }

    public void make() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<Long> response = mApiImpl.saveTask(getLoginUserId(), getLoginAgencyId(), mPlanId, mStartDate, mEndDate);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mCallback);
    }
}
