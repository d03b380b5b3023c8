/*
 * Deletes one plan on the server for the logged-in user and agency, with the plan id fixed at
 * construction. delete() only starts the task; doTask sends the request and passes the server's
 * flag, message and returned id with the callback to postResult.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 删除计划
 */
public class DelPlanPresenter extends BasePresenter {
    private long mPlanId;
    private OnGetDataListener<Long> mCallback;

    public DelPlanPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<Long> callback, long planId) {
        super(context, loadListener);
        this.mCallback = callback;
        this.mPlanId = planId;
    }

    public void delete() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<Long> response = mApiImpl.delPlan(getLoginUserId(), getLoginAgencyId(), mPlanId);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mCallback);
    }
}
