/*
 * Accepts one plan on behalf of the logged-in user and agency. accept() starts the task, and
 * doTask sends the plan id and the inspect-agency count from the config, then hands the server's
 * flag, message and returned id to the callback through postResult.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.TaskConfig;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 接受计划
 */
public class PlanAcceptPresenter extends BasePresenter {
    private long mPlanId;
    private TaskConfig mConfig;
    private OnGetDataListener<Long> mCallback;

    public PlanAcceptPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<Long> callback, long planId, TaskConfig config) {
        super(context, loadListener);
        this.mCallback = callback;
        this.mPlanId = planId;
        this.mConfig = config;
    }

    public void accept() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // The config is read only here, so it must not be null when the task runs.
        ApiResponse<Long> response = mApiImpl.submitPlanAccept(getLoginUserId(), getLoginAgencyId(), mPlanId, mConfig.getInspectAgencyCount());
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mCallback);
    }
}
